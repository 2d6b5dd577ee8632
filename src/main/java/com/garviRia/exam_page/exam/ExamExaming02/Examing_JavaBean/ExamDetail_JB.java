/*
 * Holds a server reply in two levels: top-level status fields (msg, flag, error, yzCode) and a
 * nested Result that carries one record of string values. Every getter returns the stored value
 * unchanged and every setter stores its argument as given, with no checks or conversion, so null
 * and empty strings pass straight through. Callers reach the record through getResult(), which
 * returns null until setResult is called.
 */
package com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean;

public class ExamDetail_JB {

    private String msg;
    private Result result;
    private String flag;
    /**
     * A primitive int, so it reads 0 when never set while the String fields read null; code
     * testing getError() cannot tell an unset value from an explicit 0.
     */
    private int error;
    private String yzCode;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getYzCode() {
        return yzCode;
    }

    public void setYzCode(String yzCode) {
        this.yzCode = yzCode;
    }



    /**
     * Declared static, so a Result can be created on its own, without an enclosing ExamDetail_JB,
     * and attached afterwards with setResult.
     */
    public static class Result{

        /**
         * These fields have no access modifier, so any class in this package can read or assign
         * them directly without going through the accessors.
         */
        String addtime;
        String apply;
        String batchid;
        String bvdfluenturl;
        String bvdhdurl;
        String bvdhqurl;
        String bvid;
        String bvpicurl;
        String bvvid;
        String cdaddress;
        String cdcarded;
        String cdmobile;
        String cdname;
        String ecticketnumber;
        String elbcontentpicurl;
        /**
         * Like addtime and limittime, this time value is kept as raw text; nothing here parses or
         * compares it, so whatever format the sender uses is stored as is.
         */
        String elbexamendtime;
        String elbvideolimit;
        String elname;
        String epcandidatepicurl;
        String epcode;
        String epjudgespicurl;
        String epmsg;
        /**
         * Identifiers such as id, batchid and processid are held as strings, so a value like 007
         * is kept exactly as received rather than becoming the number 7.
         */
        String id;
        String limittime;
        String processid;

        public String getProcessid() {
            return processid;
        }

        public void setProcessid(String processid) {
            this.processid = processid;
        }

        public String getEpcandidatepicurl() {
            return epcandidatepicurl;
        }

        public void setEpcandidatepicurl(String epcandidatepicurl) {
            this.epcandidatepicurl = epcandidatepicurl;
        }

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }

        public void setEpjudgespicurl(String epjudgespicurl) {
            this.epjudgespicurl = epjudgespicurl;
        }

        public String getEpmsg() {
            return epmsg;
        }

        public void setEpmsg(String epmsg) {
            this.epmsg = epmsg;
        }

        public String getEcticketnumber() {
            return ecticketnumber;
        }

        public void setEcticketnumber(String ecticketnumber) {
            this.ecticketnumber = ecticketnumber;
        }

        public String getApply() {
            return apply;
        }

        public void setApply(String apply) {
            this.apply = apply;
        }

        public String getElname() {
            return elname;
        }

        public void setElname(String elname) {
            this.elname = elname;
        }

        public String getBatchid() {
            return batchid;
        }

        public void setBatchid(String batchid) {
            this.batchid = batchid;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getCdaddress() {
            return cdaddress;
        }

        public void setCdaddress(String cdaddress) {
            this.cdaddress = cdaddress;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCdname() {
            return cdname;
        }

        public void setCdname(String cdname) {
            this.cdname = cdname;
        }

        public String getCdcarded() {
            return cdcarded;
        }

        public void setCdcarded(String cdcarded) {
            this.cdcarded = cdcarded;
        }

        public String getCdmobile() {
            return cdmobile;
        }

        public void setCdmobile(String cdmobile) {
            this.cdmobile = cdmobile;
        }

        public String getEpcode() {
            return epcode;
        }

        public void setEpcode(String epcode) {
            this.epcode = epcode;
        }

        public String getBvid() {
            return bvid;
        }

        public void setBvid(String bvid) {
            this.bvid = bvid;
        }

        public String getBvpicurl() {
            return bvpicurl;
        }

        public void setBvpicurl(String bvpicurl) {
            this.bvpicurl = bvpicurl;
        }

        public String getBvvid() {
            return bvvid;
        }

        public void setBvvid(String bvvid) {
            this.bvvid = bvvid;
        }

        public String getBvdhdurl() {
            return bvdhdurl;
        }

        public void setBvdhdurl(String bvdhdurl) {
            this.bvdhdurl = bvdhdurl;
        }

        public String getBvdfluenturl() {
            return bvdfluenturl;
        }

        public void setBvdfluenturl(String bvdfluenturl) {
            this.bvdfluenturl = bvdfluenturl;
        }

        public String getBvdhqurl() {
            return bvdhqurl;
        }

        public void setBvdhqurl(String bvdhqurl) {
            this.bvdhqurl = bvdhqurl;
        }

        public String getElbcontentpicurl() {
            return elbcontentpicurl;
        }

        public void setElbcontentpicurl(String elbcontentpicurl) {
            this.elbcontentpicurl = elbcontentpicurl;
        }

        public String getElbvideolimit() {
            return elbvideolimit;
        }

        public void setElbvideolimit(String elbvideolimit) {
            this.elbvideolimit = elbvideolimit;
        }

        /**
         * limittime has a getter but no setter, so code outside this package can read it but not
         * assign it; it stays null unless something writes the field directly.
         */
        public String getLimittime() {
            return limittime;
        }

        /**
         * elbexamendtime likewise has no setter and follows the same rule as limittime.
         */
        public String getElbexamendtime() {
            return elbexamendtime;
        }
    }
}
