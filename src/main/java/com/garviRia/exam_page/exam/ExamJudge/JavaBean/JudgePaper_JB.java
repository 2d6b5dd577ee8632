package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

import java.util.List;

/**
 * One page of a batch's papers for the judge, unmarked
 * (examinationCandidate/findJudgesCheckParperByJudgesMemid.action) or marked
 * (.../findJudgesCheckedParperByJudgesMemid.action): flag "1" rows, "2" none, "4" no more.
 */
public class JudgePaper_JB {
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
     * One candidate's paper: the candidate id, name and ticket number, the hand-in time and, once
     * marked, ecispassed ("1" passed, "2" not passed).
     */
    public static class ResultBean {
        String id;
        String cdname;
        String ecticketnumber;
        String addtime;
        String ecispassed;

        public String getId() {
            return id;
        }

        public String getCdname() {
            return cdname;
        }

        public String getEcticketnumber() {
            return ecticketnumber;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getEcispassed() {
            return ecispassed;
        }
    }
}
