/*
 * Holds the decoded outcome of a judging request: an outer object with a status code, a message, a
 * flag and one nested Result record whose every attribute is a String. The outer class has getters
 * but no setters or value-taking constructor, so its fields can be filled only from inside the
 * class or by field-level access such as reflection. The nested Result has both getters and
 * setters, so it can be built either way. Callers read getResult() and then the string fields they
 * need, converting any numeric or flag-like text themselves.
 */
package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

/**
 * A new instance has result, msg and flag set to null and error set to 0 until something assigns
 * them.
 */
public class JudgeResult {

    /**
     * Null when no record was assigned, so callers should check it before reading its fields.
     */
    private Result result;
    private String msg;
    /**
     * A primitive int, so an absent value cannot be told apart from an explicit 0.
     */
    private int error;
    private String flag;


    public Result getResult() {
        return result;
    }


    public String getMsg() {
        return msg;
    }


    /**
     * Returns the raw code; this class attaches no meaning to any particular value.
     */
    public int getError() {
        return error;
    }


    public String getFlag() {
        return flag;
    }


    /**
     * Being static, a Result can be created without an enclosing JudgeResult and built or passed
     * around on its own.
     */
    public static class Result {

        /**
         * These fields are package-private, so code in this package can read or write them
         * directly and bypass the accessors below; each starts as null.
         */
        String judgesmsg;
        String addtime;
        String epjudgespicurl;
        String epcandidatepicurl;
        String id;
        String bvdhqurl;
        String bvid;
        String bvdfluenturl;
        String elbmarkinglimit;
        String ejppaperdesc;
        String bvvid;
        String bvpicurl;
        String cdaddress;
        String bvdhdurl;
        String ecispassed;
        String ecticketnumber;
        String epcode;
        String elname;
        String cdcarded;
        String epmsg;
        String cdmobile;
        String processid;
        String cdname;
        String batchid;

        /**
         * Each getter returns the stored reference unchanged, null included, with no trimming or
         * parsing.
         */
        public String getJudgesmsg() {
            return judgesmsg;
        }

        /**
         * Setters accept any value, including null and empty strings, with no validation; the last
         * call wins.
         */
        public void setJudgesmsg(String judgesmsg) {
            this.judgesmsg = judgesmsg;
        }

        public String getProcessid() {
            return processid;
        }

        public void setProcessid(String processid) {
            this.processid = processid;
        }

        public String getEpcode() {
            return epcode;
        }

        public void setEpcode(String epcode) {
            this.epcode = epcode;
        }

        public String getEpmsg() {
            return epmsg;
        }

        public void setEpmsg(String epmsg) {
            this.epmsg = epmsg;
        }

        public String getElbmarkinglimit() {
            return elbmarkinglimit;
        }

        public void setElbmarkinglimit(String elbmarkinglimit) {
            this.elbmarkinglimit = elbmarkinglimit;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCdmobile() {
            return cdmobile;
        }

        public void setCdmobile(String cdmobile) {
            this.cdmobile = cdmobile;
        }

        public String getCdaddress() {
            return cdaddress;
        }

        public void setCdaddress(String cdaddress) {
            this.cdaddress = cdaddress;
        }

        public String getElname() {
            return elname;
        }

        public void setElname(String elname) {
            this.elname = elname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        /**
         * Kept as text rather than a boolean or number, so any check on it is a string comparison
         * done by the caller.
         */
        public String getEcispassed() {
            return ecispassed;
        }

        public void setEcispassed(String ecispassed) {
            this.ecispassed = ecispassed;
        }

        public String getBvdhqurl() {
            return bvdhqurl;
        }

        public void setBvdhqurl(String bvdhqurl) {
            this.bvdhqurl = bvdhqurl;
        }

        public String getBvdhdurl() {
            return bvdhdurl;
        }

        public void setBvdhdurl(String bvdhdurl) {
            this.bvdhdurl = bvdhdurl;
        }

        public String getBvpicurl() {
            return bvpicurl;
        }

        public void setBvpicurl(String bvpicurl) {
            this.bvpicurl = bvpicurl;
        }

        public String getBatchid() {
            return batchid;
        }

        public void setBatchid(String batchid) {
            this.batchid = batchid;
        }

        public String getEcticketnumber() {
            return ecticketnumber;
        }


        public void setEcticketnumber(String ecticketnumber) {
            this.ecticketnumber = ecticketnumber;
        }

        public String getCdcarded() {
            return cdcarded;
        }

        public void setCdcarded(String cdcarded) {
            this.cdcarded = cdcarded;
        }

        public String getCdname() {
            return cdname;
        }

        public void setCdname(String cdname) {
            this.cdname = cdname;
        }

        public String getBvid() {
            return bvid;
        }

        public void setBvid(String bvid) {
            this.bvid = bvid;
        }

        public String getBvvid() {
            return bvvid;
        }

        public void setBvvid(String bvvid) {
            this.bvvid = bvvid;
        }

        public String getBvdfluenturl() {
            return bvdfluenturl;
        }

        public void setBvdfluenturl(String bvdfluenturl) {
            this.bvdfluenturl = bvdfluenturl;
        }

        /**
         * Result defines no equals, hashCode or toString, so two instances with identical fields
         * still compare unequal and print in the default Object form.
         */
        public String getEjppaperdesc() {
            return ejppaperdesc;
        }

        public void setEjppaperdesc(String ejppaperdesc) {
            this.ejppaperdesc = ejppaperdesc;
        }
    }
}
