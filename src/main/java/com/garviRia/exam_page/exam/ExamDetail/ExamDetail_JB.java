/*
 * Holds one parsed detail response as plain mutable fields: the msg, flag, error and yzCode
 * envelope values, plus a nested Result with the record's own values. Setters store and getters
 * return values unchanged, so unset object fields read null and int fields read 0. Result is a
 * non-static inner class, so it is tied to an enclosing ExamDetail_JB instance. Its fields overlap
 * ExamDetailLevel_JB.Result but omit apply, elname, epmsg and elbcontentpicurl, and elbprice is
 * stored as an int rather than a String.
 */
package com.garviRia.exam_page.exam.ExamDetail;

public class ExamDetail_JB {

    private String msg;
    /**
     * Null until setResult is called.
     */
    private Result result;
    private String flag;
    /**
     * Primitive int, so an absent value cannot be told apart from 0.
     */
    private int error;
    private String yzCode;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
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

    public void setYzCode(String yzCode) {
        this.yzCode = yzCode;
    }

    public String getYzCode() {
        return yzCode;
    }

    /**
     * Non-static, so it keeps a hidden link to its outer object, and code outside the class must
     * create it with outer.new Result().
     */
    public class Result {

        private String elbstanderdesc;
        private String bvvid;
        private String elbrlues;
        private String epcode;
        /**
         * int, so it reads 0 when never set.
         */
        private int elbisvideo;
        private String epjudgespicurl;
        private String processid;
        private String epcandidatepicurl;
        private String id;
        /**
         * An int here, so it holds whole numbers only and an unset price reads 0. A text or
         * decimal value from the String elbprice in ExamDetailLevel_JB.Result cannot be stored
         * without conversion.
         */
        private int elbprice;
        private String elbcontent;
        private String elbpricedesc;
        private String bvpicurl;

        public void setElbstanderdesc(String elbstanderdesc) {
            this.elbstanderdesc = elbstanderdesc;
        }

        public String getElbstanderdesc() {
            return elbstanderdesc;
        }

        public void setBvvid(String bvvid) {
            this.bvvid = bvvid;
        }

        public String getBvvid() {
            return bvvid;
        }

        public void setElbrlues(String elbrlues) {
            this.elbrlues = elbrlues;
        }

        public String getElbrlues() {
            return elbrlues;
        }

        public void setEpcode(String epcode) {
            this.epcode = epcode;
        }

        public String getEpcode() {
            return epcode;
        }

        public void setElbisvideo(int elbisvideo) {
            this.elbisvideo = elbisvideo;
        }

        public int getElbisvideo() {
            return elbisvideo;
        }

        public void setEpjudgespicurl(String epjudgespicurl) {
            this.epjudgespicurl = epjudgespicurl;
        }

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }

        public void setProcessid(String processid) {
            this.processid = processid;
        }

        public String getProcessid() {
            return processid;
        }

        public void setEpcandidatepicurl(String epcandidatepicurl) {
            this.epcandidatepicurl = epcandidatepicurl;
        }

        public String getEpcandidatepicurl() {
            return epcandidatepicurl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setElbprice(int elbprice) {
            this.elbprice = elbprice;
        }

        public int getElbprice() {
            return elbprice;
        }

        public void setElbcontent(String elbcontent) {
            this.elbcontent = elbcontent;
        }

        public String getElbcontent() {
            return elbcontent;
        }

        public void setElbpricedesc(String elbpricedesc) {
            this.elbpricedesc = elbpricedesc;
        }

        public String getElbpricedesc() {
            return elbpricedesc;
        }

        public void setBvpicurl(String bvpicurl) {
            this.bvpicurl = bvpicurl;
        }

        public String getBvpicurl() {
            return bvpicurl;
        }

    }
}
