package com.garviRia.exam_page.exam.ExamMain.Biz;

import java.util.List;

/**
 * A list of exam organisations, as institution/findExamInstitution.action (all of them) and
 * institution/findExamInstitutionByInstrument.action (those with exams for one instrument)
 * return it. Gson fills it by the JSON names.
 */
public class ExamOrganization {
    int error;
    String flag;
    String msg;
    List<ResultBean> result;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One organisation: its id, name and logo address.
     */
    public static class ResultBean {
        String id;
        String inname;
        String inlogourl;

        public String getId() {
            return id;
        }

        public String getInname() {
            return inname;
        }

        public String getInlogourl() {
            return inlogourl;
        }
    }
}
