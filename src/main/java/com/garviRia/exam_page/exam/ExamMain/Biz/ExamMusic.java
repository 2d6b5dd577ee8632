package com.garviRia.exam_page.exam.ExamMain.Biz;

import java.util.List;

/**
 * A list of instruments, as instrument/findExamInstrumentList.action (all instruments with exams)
 * and instrument/findExamInstrumentByInstitution.action (one organisation's instruments) return
 * it. Gson fills it by the JSON names.
 */
public class ExamMusic {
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
     * One instrument: its id, name and logo address.
     */
    public static class ResultBean {
        String id;
        String instrname;
        String instrlogo;

        public String getId() {
            return id;
        }

        public String getInstrname() {
            return instrname;
        }

        public String getInstrlogo() {
            return instrlogo;
        }
    }
}
