package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

/**
 * Answer of examinationJudges/findExaminationJudgesByMemid.action: the judge record of the member
 * logged in, with its id, name and the addresses of its standard photo, id card front and back and
 * certificate.
 */
public class JudgeInfo {
    int error;
    String flag;
    String msg;
    ResultBean result;

    public int getError() {
        return error;
    }

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        String id;
        String name;
        String ejstanderpicurl;
        String ejcardfacepicurl;
        String ejcardtailspicurl;
        String ejcertificatepicurl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEjstanderpicurl() {
            return ejstanderpicurl;
        }

        public String getEjcardfacepicurl() {
            return ejcardfacepicurl;
        }

        public String getEjcardtailspicurl() {
            return ejcardtailspicurl;
        }

        public String getEjcertificatepicurl() {
            return ejcertificatepicurl;
        }
    }
}
