/*
 * Holds one parsed response as plain mutable fields: the top-level msg, flag, error and yzCode
 * values, plus a nested Result that carries the record's own values. Every member is a
 * setter/getter pair with no checks or conversion, so each getter returns exactly what was last
 * set. Object fields left unset stay null and int fields stay 0. Result is a non-static inner
 * class, so each Result instance is bound to an enclosing ExamDetailLevel_JB and is created
 * through one.
 */
package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel;

public class ExamDetailLevel_JB {

    private String msg;
    /**
     * Null until setResult is called, so callers reading nested values must null-check this first.
     */
    private Result result;
    private String flag;
    /**
     * Primitive int, so it reads 0 when never set, and a caller cannot tell "set to 0" apart from
     * "absent".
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
     * Non-static, so it keeps a hidden reference to its outer object. Code outside this class must
     * write outerInstance.new Result() to build one.
     */
    public class Result {

        private String elbstanderdesc;
        private String bvvid;
        private String elbrlues;
        private String apply;
        private String epcode;
        private String elname;
        /**
         * The only int in Result: it defaults to 0 when never set, while the String fields default
         * to null.
         */
        private int elbisvideo;
        private String epjudgespicurl;
        private String processid;
        private String epcandidatepicurl;
        private String epmsg;
        private String id;
        /**
         * Kept as a String here, whereas ExamDetail_JB.Result stores elbprice as an int. Values
         * cannot be copied field-for-field between the two types without conversion.
         */
        private String elbprice;
        private String elbcontent;
        private String elbcontentpicurl;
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

        public void setApply(String apply) {
            this.apply = apply;
        }

        public String getApply() {
            return apply;
        }

        public void setElbcontentpicurl(String elbcontentpicurl) {
            this.elbcontentpicurl = elbcontentpicurl;
        }

        public String getElbcontentpicurl() {
            return elbcontentpicurl;
        }

        public void setEpcode(String epcode) {
            this.epcode = epcode;
        }

        public String getEpcode() {
            return epcode;
        }

        public void setElname(String elname) {
            this.elname = elname;
        }

        public String getElname() {
            return elname;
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

        public void setEpmsg(String epmsg) {
            this.epmsg = epmsg;
        }

        public String getEpmsg() {
            return epmsg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setElbprice(String elbprice) {
            this.elbprice = elbprice;
        }

        public String getElbprice() {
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
