/*
 * Holds a parsed registration response in three levels of plain mutable objects. The outer
 * envelope has msg, flag, error and yzCode; Result has a Candidates object and an
 * examinationCandidate string; Candidates has string fields for one record. Each level only stores
 * and returns values through setters and getters, with no validation, so unset references are null
 * and error is 0. Result and Candidates are both non-static inner classes, so a Candidates exists
 * only inside a Result, which exists only inside a RegisterExam_JB. Building one by hand takes
 * outer.new Result() and then result.new Candidates().
 */
package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel;

public class RegisterExam_JB {

    private String msg;
    /**
     * Null until set, so reading getResult().getCandidates() needs a null check at both steps.
     */
    private Result result;
    private String flag;
    /**
     * int, so an unset value reads as 0.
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
     * Non-static inner class that holds an implicit reference to the enclosing RegisterExam_JB.
     */
    public class Result {

        /**
         * Null until setCandidates is called. examinationCandidate is kept separately as a plain
         * String and is not derived from this object.
         */
        private Candidates candidates;
        private String examinationCandidate;

        public void setCandidates(Candidates candidates) {
            this.candidates = candidates;
        }

        public Candidates getCandidates() {
            return candidates;
        }

        public void setExaminationCandidate(String examinationCandidate) {
            this.examinationCandidate = examinationCandidate;
        }

        public String getExaminationCandidate() {
            return examinationCandidate;
        }

        /**
         * Nested one level deeper as another non-static inner class, so creating one needs a
         * Result instance: result.new Candidates().
         */
        public class Candidates {

            /**
             * Every field in Candidates is a String, including id, so numeric-looking values are
             * stored and returned as text with no parsing.
             */
            private String cdaddress;
            private String cdareaid;
            private String cdcardedtailsurl;
            private String cddetailedaddress;
            private String cdmobile;
            private String cdnation;
            private String cdcarded;
            private String cdstandardpicurl;
            private String id;
            private String cdcardedfaceurl;
            private String cdsex;
            private String cdname;
            private String rmname;
            private String rmmobile;


            public void setCdcardedtailsurl(String cdcardedtailsurl) {
                this.cdcardedtailsurl = cdcardedtailsurl;
            }

            public String getCdcardedtailsurl() {
                return cdcardedtailsurl;
            }


            public void setCddetailedaddress(String cddetailedaddress) {
                this.cddetailedaddress = cddetailedaddress;
            }

            public String getCddetailedaddress() {
                return cddetailedaddress;
            }


            public void setCdareaid(String cdareaid) {
                this.cdareaid = cdareaid;
            }

            public String getCdareaid() {
                return cdareaid;
            }


            public void setCdaddress(String cdaddress) {
                this.cdaddress = cdaddress;
            }

            public String getCdaddress() {
                return cdaddress;
            }


            public void setCdsex(String cdsex) {
                this.cdsex = cdsex;
            }

            public String getCdsex() {
                return cdsex;
            }

            public void setCdname(String cdname) {
                this.cdname = cdname;
            }

            public String getCdname() {
                return cdname;
            }

            public void setCdstandardpicurl(String cdstandardpicurl) {
                this.cdstandardpicurl = cdstandardpicurl;
            }

            public String getCdstandardpicurl() {
                return cdstandardpicurl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setCdcardedfaceurl(String cdcardedfaceurl) {
                this.cdcardedfaceurl = cdcardedfaceurl;
            }

            public String getCdcardedfaceurl() {
                return cdcardedfaceurl;
            }

            public void setCdmobile(String cdmobile) {
                this.cdmobile = cdmobile;
            }

            public String getCdmobile() {
                return cdmobile;
            }

            public void setCdnation(String cdnation) {
                this.cdnation = cdnation;
            }

            public String getCdnation() {
                return cdnation;
            }

            public void setCdcarded(String cdcarded) {
                this.cdcarded = cdcarded;
            }

            public String getCdcarded() {
                return cdcarded;
            }

            /**
             * rmname and rmmobile list their getter before their setter, unlike the other fields;
             * the order has no effect on behaviour.
             */
            public String getRmname() {
                return rmname;
            }

            public void setRmname(String rmname) {
                this.rmname = rmname;
            }

            public String getRmmobile() {
                return rmmobile;
            }

            public void setRmmobile(String rmmobile) {
                this.rmmobile = rmmobile;
            }
        }

    }
}
