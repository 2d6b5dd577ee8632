/*
 * Holds one response envelope: a list of Result records plus the flag, error, msg and yzCode
 * status fields. Each Result has id, inname, inlogourl, mainid, main, cccount and isconcern. Every
 * member is a plain getter or setter that stores or returns its field untouched.
 */
package com.garviRia.find_page.teacher.teacherDetail.bean;

import java.util.List;

/**
 * 类描述：此人加入的培训信息
 */

public class MyCtrain {

    /**
     * Stored and returned by reference with no copy, and null until setResult is called.
     */
    private List<Result> result;
    private String flag;
    private int error;
    private String msg;
    private String yzCode;

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setYzCode(String yzCode) {
        this.yzCode = yzCode;
    }

    public String getYzCode() {
        return yzCode;
    }

    /**
     * Unlike the Result classes in MyCpeople and MyFans, this is an inner (non-static) class, so
     * each instance needs an enclosing MyCtrain, as in outer.new Result(). Code outside MyCtrain
     * cannot create one with a plain new Result().
     */
    public class Result {

        private String inlogourl;
        private String id;
        private String inname;
        private String mainid;
        /**
         * A primitive int, so a missing count reads as 0.
         */
        private int cccount;
        private String main;
        private String isconcern;

        public String getIsconcern() {
            return isconcern;
        }

        public void setIsconcern(String isconcern) {
            this.isconcern = isconcern;
        }

        public void setInlogourl(String inlogourl) {
            this.inlogourl = inlogourl;
        }

        public String getInlogourl() {
            return inlogourl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setInname(String inname) {
            this.inname = inname;
        }

        public String getInname() {
            return inname;
        }

        public void setMainid(String mainid) {
            this.mainid = mainid;
        }

        public String getMainid() {
            return mainid;
        }

        public void setCccount(int cccount) {
            this.cccount = cccount;
        }

        public int getCccount() {
            return cccount;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public String getMain() {
            return main;
        }
    }
}
