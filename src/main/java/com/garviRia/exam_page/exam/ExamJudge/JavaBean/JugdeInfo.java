/*
 * Plain holder read only through its getters; its single result object carries one picture
 * address, and there is no message field to read.
 */
package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

/**
 * Answer of examinationProcess/findJudgesSelectExaminationProcess.action: the picture of the
 * judges' marking process.
 */
public class JugdeInfo {
    int error;
    String flag;
    ResultBean result;

    public int getError() {
        return error;
    }

    public String getFlag() {
        return flag;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        String epjudgespicurl;

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }
    }
}
