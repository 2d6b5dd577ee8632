package com.garviRia.exam_page.exam.ExamMain.Biz;

import java.util.List;

/**
 * A list of exams, as examination/findExamination.action (hot exams) and
 * examination/findExaminationByMechanismidAndInstrumentid.action (one organisation's exams for
 * one instrument) return it. Gson fills it by the JSON names.
 */
public class ExamHot {
    int error;
    String flag;
    String msg;
    List<ResultBean> result;

    public int getError() {
        return error;
    }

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
     * One exam: its id, title, subtitle and logo address.
     */
    public static class ResultBean {
        String id;
        String exatitle;
        String exasubtitle;
        String exalogourl;

        public String getId() {
            return id;
        }

        public String getExatitle() {
            return exatitle;
        }

        public String getExasubtitle() {
            return exasubtitle;
        }

        public String getExalogourl() {
            return exalogourl;
        }
    }
}
