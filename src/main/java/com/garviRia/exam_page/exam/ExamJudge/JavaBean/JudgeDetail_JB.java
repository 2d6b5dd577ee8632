package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

import java.util.List;

/**
 * Answer of examinationCandidate/judgesfindCanCheckExaminationCandidate.action ("my marking"): the
 * judge's process picture and one page of the level batches, over all exams, whose candidates
 * this judge marks. The rows have the shape of JudgeChoose_JB's.
 */
public class JudgeDetail_JB {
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
        String epjudgespicurl;
        List<JudgeChoose_JB.ResultBean.ExaminationCandidateLevelListBean> examinationCandidateLevelList;

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }

        public List<JudgeChoose_JB.ResultBean.ExaminationCandidateLevelListBean> getExaminationCandidateLevelList() {
            return examinationCandidateLevelList;
        }
    }
}
