/*
 * Holds the reply to a latest-exam-result request: a status envelope of message, error code and
 * flag that wraps one Result record with exam, examinee, verification and grading details. The
 * outer class has getters only and no setters or constructor, so its fields are filled only by
 * writing them directly, such as by reflection-based JSON binding, and otherwise stay null or 0.
 * Result has both getters and setters, so callers can also build or change one by hand. Every
 * value except ecispassed is a String, including times, pass lines and identifiers, so any parsing
 * is left to the caller.
 */
package com.garviRia.exam_page.exam.ExamResult.JavaBean;

/**
 * @describe 最新考试结果bean
 */

public class seleteExamResult_JB {

    /**
     * msg : 请求成功
     * error : 0
     * flag : success
     */

    private Result result;
    private String msg;
    /**
     * Numeric status code. A missing value binds to 0, the same as the success sample above, so
     * reading 0 alone does not prove the reply carried the field.
     */
    private int error;
    /**
     * Nothing in this class checks that flag agrees with error; each is returned exactly as
     * received.
     */
    private String flag;

    /**
     * Returns the nested record, or null when the reply carried none, so check it before reading
     * its fields.
     */
    public Result getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }

    public String getFlag() {
        return flag;
    }



    /**
     * One result record. Its fields are package-private, so code in this package can read and
     * write them without the accessors below.
     */
    public static class Result {

        /**
         * ecticketnumber : 电子准考证号
         * epcode : 考试编号
         * epmsg : 考试消息
         * epjudgespicurl : 考官关系照路径
         * epcandidatepicurl : 考员关系照路径
         * cdname : 考生姓名
         * cdcarded : 考生身份证
         * cdaddress : 考生地址
         * bvvid : VID
         * bvpicurl : 考验证件照路径
         * bvdhdurl : 身核身图片url
         * bvdhqurl : 身核数据url
         * bvdfluenturl : 身核流程url
         * batchid : 批次号
         * bvid : 告警
         * elblogisticsinfo : 物流信息
         * elbnopassedinfo : 不通过事由
         * elbmarkinglimit : 合格线
         * ejppaperdesc : 试卷简介
         */
        String id;
        String processid;
        String elname;
        /**
         * addtime is kept as a String, like every field here except ecispassed, so sorting or
         * comparing results by time needs the caller to parse it first.
         */
        String addtime;
        String apply;
        String ecticketnumber;
        String epcode;
        String epmsg;
        String epjudgespicurl;
        String epcandidatepicurl;
        /**
         * The only numeric field in Result. An absent value reads as 0, which cannot be told apart
         * from a 0 that was actually sent.
         */
        int ecispassed;
        String cdname;
        String cdcarded;
        String cdmobile;
        String cdaddress;
        /**
         * bvvid and bvid differ by one letter but are separate values; getBvvid and getBvid each
         * return their own field.
         */
        String bvvid;
        String bvpicurl;
        String bvdhdurl;
        String bvdhqurl;
        String bvdfluenturl;
        String batchid;
        String bvid;
        String elblogisticsinfo;
        /**
         * elbpassedinfo and elbnopassedinfo are separate strings, and nothing here keeps them
         * consistent with ecispassed.
         */
        String elbpassedinfo;
        String elbnopassedinfo;
        /**
         * The pass line is text, not a number, so comparing it with a score needs parsing first.
         */
        String elbmarkinglimit;
        String ejppaperdesc;

        public String getEcticketnumber() {
            return ecticketnumber;
        }

        public void setEcticketnumber(String ecticketnumber) {
            this.ecticketnumber = ecticketnumber;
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

        public String getEpcandidatepicurl() {
            return epcandidatepicurl;
        }

        public void setEpcandidatepicurl(String epcandidatepicurl) {
            this.epcandidatepicurl = epcandidatepicurl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getElbmarkinglimit() {
            return elbmarkinglimit;
        }

        public void setElbmarkinglimit(String elbmarkinglimit) {
            this.elbmarkinglimit = elbmarkinglimit;
        }

        public String getEpmsg() {
            return epmsg;
        }

        public void setEpmsg(String epmsg) {
            this.epmsg = epmsg;
        }

        public String getCdname() {
            return cdname;
        }

        public void setCdname(String cdname) {
            this.cdname = cdname;
        }

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }

        public void setEpjudgespicurl(String epjudgespicurl) {
            this.epjudgespicurl = epjudgespicurl;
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

        public String getCdcarded() {
            return cdcarded;
        }

        public void setCdcarded(String cdcarded) {
            this.cdcarded = cdcarded;
        }

        public String getElname() {
            return elname;
        }

        public void setElname(String elname) {
            this.elname = elname;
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

        public String getBatchid() {
            return batchid;
        }

        public void setBatchid(String batchid) {
            this.batchid = batchid;
        }

        public String getBvdfluenturl() {
            return bvdfluenturl;
        }

        public void setBvdfluenturl(String bvdfluenturl) {
            this.bvdfluenturl = bvdfluenturl;
        }

        /**
         * Returns the raw int. The class defines no constants for its values, so callers interpret
         * it themselves.
         */
        public int getEcispassed() {
            return ecispassed;
        }

        public void setEcispassed(int ecispassed) {
            this.ecispassed = ecispassed;
        }

        public String getBvdhdurl() {
            return bvdhdurl;
        }

        public void setBvdhdurl(String bvdhdurl) {
            this.bvdhdurl = bvdhdurl;
        }

        public String getBvdhqurl() {
            return bvdhqurl;
        }

        public void setBvdhqurl(String bvdhqurl) {
            this.bvdhqurl = bvdhqurl;
        }

        public String getApply() {
            return apply;
        }

        public void setApply(String apply) {
            this.apply = apply;
        }

        public String getElbpassedinfo() {
            return elbpassedinfo;
        }

        public void setElbpassedinfo(String elbpassedinfo) {
            this.elbpassedinfo = elbpassedinfo;
        }

        public String getElblogisticsinfo() {
            return elblogisticsinfo;
        }

        public void setElblogisticsinfo(String elblogisticsinfo) {
            this.elblogisticsinfo = elblogisticsinfo;
        }

        public String getElbnopassedinfo() {
            return elbnopassedinfo;
        }

        public void setElbnopassedinfo(String elbnopassedinfo) {
            this.elbnopassedinfo = elbnopassedinfo;
        }

        public String getEjppaperdesc() {
            return ejppaperdesc;
        }

        public void setEjppaperdesc(String ejppaperdesc) {
            this.ejppaperdesc = ejppaperdesc;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
