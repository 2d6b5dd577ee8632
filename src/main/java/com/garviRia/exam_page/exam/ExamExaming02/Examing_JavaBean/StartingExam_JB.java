/*
 * Holds a server reply with the same top-level status fields as ExamDetail_JB (msg, flag, error,
 * yzCode) plus its own Result record of string values. Accessors store and return values
 * unchanged, and error, being an int, reads 0 until set.
 */
package com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean;

public class StartingExam_JB {

    private String msg;
    private Result result;
    private String flag;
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
     * Result is a non-static inner class, so each instance is tied to an enclosing
     * StartingExam_JB; outside the outer class it must be created through an outer instance, for
     * example outer.new Result(), and a bare new Result() there will not compile.
     */
    public class Result {
        /**
         * Unlike the fields of ExamDetail_JB.Result these are private, so only code in
         * StartingExam_JB itself, the accessors below, or reflection can reach them.
         */
        private String id;
        private String elname;
        private String elbcontent;
        private String epcode;
        private String elbnote;
        private String epcandidatepicurl;
        private String epmsg;
        private String ecticketnumber;
        private String epjudgespicurl;
        private String processid;
        /**
         * elbvideolimit has a getter but no setter, and nothing in this class assigns it, so it
         * stays null unless written reflectively.
         */
        private String elbvideolimit;


        public String getElbvideolimit() {
            return elbvideolimit;
        }

        public void setElbnote(String elbnote) {
            this.elbnote = elbnote;
        }

        public String getElbnote() {
            return elbnote;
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

        public void setEcticketnumber(String ecticketnumber) {
            this.ecticketnumber = ecticketnumber;
        }

        public String getEcticketnumber() {
            return ecticketnumber;
        }

        public void setEpcode(String epcode) {
            this.epcode = epcode;
        }

        public String getEpcode() {
            return epcode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setElname(String elname) {
            this.elname = elname;
        }

        public String getElname() {
            return elname;
        }

        public void setElbcontent(String elbcontent) {
            this.elbcontent = elbcontent;
        }

        public String getElbcontent() {
            return elbcontent;
        }
    }
}
