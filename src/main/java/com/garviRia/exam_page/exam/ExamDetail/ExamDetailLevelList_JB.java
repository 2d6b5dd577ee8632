/*
 * Gson binding target for the exam detail response, parsed in ExamDetail_Activity.initData_values.
 * The outer envelope carries the status fields error, flag and msg. The nested Result carries the
 * payload: a progress picture URL, a list of GradeExamList rows that feed ExamDetailLevel_Adapter,
 * and a list of SwitchPic banner entries. The nested classes hold only the fields the screens read
 * or forward as intent extras. Gson matches field names to JSON keys, so renaming a field breaks
 * parsing.
 */
package com.garviRia.exam_page.exam.ExamDetail;

import java.util.List;

public class ExamDetailLevelList_JB {

    /**
     * Server text that the activity shows as a toast when error is 1 and flag is "2".
     */
    private String msg;
    private Result result;
    /**
     * The activity compares this with "1" and "2" via flag.equals, so it must be present whenever
     * error is 1.
     */
    private String flag;
    /**
     * When the key is missing it stays 0, and the activity treats anything other than 1 as a
     * failed request.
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
     * Payload of a successful response; the activity reads it only when error is 1 and flag is
     * "1".
     */
    public class Result {

        private String epjudgespicurl;
        /**
         * Image URL that the activity loads into its process image view through BitmapUtils.
         */
        private String epcandidatepicurl;
        private String epcode;
        private String id;
        /**
         * Can be null in the response; the activity checks for null before handing it to the
         * adapter, leaving an empty list.
         */
        private List<GradeExamList> gradeExamList;
        /**
         * A null or empty list means the activity adds no banner at all.
         */
        private List<SwitchPic> switchPic;

        public void setEpjudgespicurl(String epjudgespicurl) {
            this.epjudgespicurl = epjudgespicurl;
        }

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }

        public void setEpcandidatepicurl(String epcandidatepicurl) {
            this.epcandidatepicurl = epcandidatepicurl;
        }

        public String getEpcandidatepicurl() {
            return epcandidatepicurl;
        }

        public void setGradeExamList(List<GradeExamList> gradeExamList) {
            this.gradeExamList = gradeExamList;
        }

        public List<GradeExamList> getGradeExamList() {
            return gradeExamList;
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

        public void setSwitchPic(List<SwitchPic> switchPic) {
            this.switchPic = switchPic;
        }

        public List<SwitchPic> getSwitchPic() {
            return switchPic;
        }

        /**
         * One row of the level list: elname and elbname are shown as the row's title and notice,
         * and the remaining ids and epcode are forwarded as extras when the row is tapped.
         */
        public class GradeExamList {

            /**
             * Has only a getter, so this value is set solely by Gson's reflective field filling.
             */
            private String ecid;
            /**
             * Status code in the range E001 to E009 that the adapter switches on to choose the
             * target screen; a switch on a null String throws NullPointerException.
             */
            private String epcode;
            private String id;
            /**
             * Sent to JudgeActivity for teachers and used as the key for the live status lookup in
             * ExamDetailLevel_Adapter.isExamState.
             */
            private String elbid;
            private String elname;
            private String elbname;


            public String getEcid() {
                return ecid;
            }

            public void setEpcode(String epcode) {
                this.epcode = epcode;
            }

            public String getEpcode() {
                return epcode;
            }

            public void setElbid(String elbid) {
                this.elbid = elbid;
            }

            public String getElbid() {
                return elbid;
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

            public void setElbname(String elbname) {
                this.elbname = elbname;
            }

            public String getElbname() {
                return elbname;
            }
        }

        /**
         * One banner picture: scimageurl is displayed, and sctitle plus id are passed to
         * ExamDeatailHtml5_Activity when the picture is tapped.
         */
        public class SwitchPic {

            private String id;
            private String scimageurl;
            private String sctitle;

            public String getSctitle() {
                return sctitle;
            }

            public void setSctitle(String sctitle) {
                this.sctitle = sctitle;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setScimageurl(String scimageurl) {
                this.scimageurl = scimageurl;
            }

            public String getScimageurl() {
                return scimageurl;
            }

            /**
             * Produces the readable text for the addBannerview log line, which calls toString on
             * the whole list.
             */
            @Override
            public String toString() {
                return "SwitchPic{" +
                        "id='" + id + '\'' +
                        ", scimageurl='" + scimageurl + '\'' +
                        ", sctitle='" + sctitle + '\'' +
                        '}';
            }
        }
    }
}
