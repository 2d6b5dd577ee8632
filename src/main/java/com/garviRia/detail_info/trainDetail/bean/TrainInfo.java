/*
 * Holds one parsed response as plain fields with setters and getters: top-level status fields
 * (flag, error, msg, yzCode) plus one Result, which carries scalar details and two lists of
 * CoureList and Trainpic entries. Nothing here validates or computes. Each setter stores its
 * argument as given and each getter returns that same reference, so lists are shared with the
 * caller, not copied. Unset object fields read as null, and unset numeric fields read as 0 or 0.0.
 */
package com.garviRia.detail_info.trainDetail.bean;

import java.util.List;

/**
 * 类描述:
 * Bean
 */

public class TrainInfo {
    /**
     * Stays null until setResult is called, so callers must check it before reading any Result
     * field.
     */
    private Result result;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Primitive int, so a response that never sets it reads as 0, the same as an explicit 0.
     */
    private int error;

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    private String yzCode;

    public void setYzCode(String yzCode) {
        this.yzCode = yzCode;
    }

    public String getYzCode() {
        return yzCode;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing TrainInfo, written as
     * trainInfo.new Result().
     */
    public class Result {
        private String inname;

        public void setInname(String inname) {
            this.inname = inname;
        }

        public String getInname() {
            return inname;
        }

        private String inphone;

        public void setInphone(String inphone) {
            this.inphone = inphone;
        }

        public String getInphone() {
            return inphone;
        }

        /**
         * Null until set; the getter hands back the stored list itself, so changes made through it
         * are seen by this object.
         */
        private List<CoureList> coureList;

        public void setCoureList(List<CoureList> coureList) {
            this.coureList = coureList;
        }

        public List<CoureList> getCoureList() {
            return coureList;
        }

        /**
         * Inner class of Result, so an instance needs an enclosing Result, written as result.new
         * CoureList().
         */
        public class CoureList {
            private String icname;

            public void setIcname(String icname) {
                this.icname = icname;
            }

            public String getIcname() {
                return icname;
            }

            private String icpicpath;

            public void setIcpicpath(String icpicpath) {
                this.icpicpath = icpicpath;
            }

            public String getIcpicpath() {
                return icpicpath;
            }

            private String id;

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            /**
             * Held as an int, so only whole values fit; it reads 0 when never set.
             */
            private int icprice;

            public void setIcprice(int icprice) {
                this.icprice = icprice;
            }

            public int getIcprice() {
                return icprice;
            }
        }

        private String inaddress;

        public void setInaddress(String inaddress) {
            this.inaddress = inaddress;
        }

        public String getInaddress() {
            return inaddress;
        }

        private String innote;

        public void setInnote(String innote) {
            this.innote = innote;
        }

        public String getInnote() {
            return innote;
        }

        /**
         * A double that defaults to 0.0, so an unset value cannot be told apart from a real 0.0.
         */
        private double inlongitude;

        public void setInlongitude(double inlongitude) {
            this.inlongitude = inlongitude;
        }

        public double getInlongitude() {
            return inlongitude;
        }

        private String mainid;

        public void setMainid(String mainid) {
            this.mainid = mainid;
        }

        public String getMainid() {
            return mainid;
        }

        /**
         * Int count that defaults to 0; nothing ties it to the size of coureList or trainpic.
         */
        private int cccount;

        public void setCccount(int cccount) {
            this.cccount = cccount;
        }

        public int getCccount() {
            return cccount;
        }

        private String main;

        public void setMain(String main) {
            this.main = main;
        }

        public String getMain() {
            return main;
        }

        /**
         * Separate from the id fields of CoureList and Trainpic, even though all three have the
         * same name.
         */
        private String id;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        private String inlogourl;

        public void setInlogourl(String inlogourl) {
            this.inlogourl = inlogourl;
        }

        public String getInlogourl() {
            return inlogourl;
        }

        /**
         * Like inlongitude, this is 0.0 until set.
         */
        private double inglatitude;

        public void setInglatitude(double inglatitude) {
            this.inglatitude = inglatitude;
        }

        public double getInglatitude() {
            return inglatitude;
        }

        private String inlabel;

        public void setInlabel(String inlabel) {
            this.inlabel = inlabel;
        }

        public String getInlabel() {
            return inlabel;
        }

        private List<Trainpic> trainpic;

        public void setTrainpic(List<Trainpic> trainpic) {
            this.trainpic = trainpic;
        }

        public List<Trainpic> getTrainpic() {
            return trainpic;
        }

        /**
         * Inner class of Result holding an id and furl pair, one for each entry of the trainpic
         * list.
         */
        public class Trainpic {
            private String id;

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            private String furl;

            public void setFurl(String furl) {
                this.furl = furl;
            }

            public String getFurl() {
                return furl;
            }
        }

        private String inofficialurl;

        public void setInofficialurl(String inofficialurl) {
            this.inofficialurl = inofficialurl;
        }

        public String getInofficialurl() {
            return inofficialurl;
        }

        /**
         * Kept as a String rather than a boolean, so it must be compared as text.
         */
        private String isconcern;

        public void setIsconcern(String isconcern) {
            this.isconcern = isconcern;
        }

        public String getIsconcern() {
            return isconcern;
        }

        private String inworktime;

        public void setInworktime(String inworktime) {
            this.inworktime = inworktime;
        }

        public String getInworktime() {
            return inworktime;
        }

    }

}
