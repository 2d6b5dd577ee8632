package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

import java.util.List;

/**
 * The "result" of examinationCandidate/findExaminationCandidateNoCheckById.action: one candidate's
 * paper to mark (level name and content, the video and its picture, the process pictures) and the
 * level's standards, each with the items a judge picks one of.
 */
public class JudgeExam_Activity_JB {
    String epcandidatepicurl;
    String epjudgespicurl;
    String bvpicurl;
    String bvvid;
    String elname;
    String elbcontent;
    List<ExaminationLevelStandardBean> examinationLevelStandard;

    public String getEpcandidatepicurl() {
        return epcandidatepicurl;
    }

    public String getEpjudgespicurl() {
        return epjudgespicurl;
    }

    public String getBvpicurl() {
        return bvpicurl;
    }

    public String getBvvid() {
        return bvvid;
    }

    public String getElname() {
        return elname;
    }

    public String getElbcontent() {
        return elbcontent;
    }

    public List<ExaminationLevelStandardBean> getExaminationLevelStandard() {
        return examinationLevelStandard;
    }

    /**
     * One standard (e.g. intonation) with its name and its items.
     */
    public static class ExaminationLevelStandardBean {
        String standardname;
        List<ExaminationLevelItemsListBean> examinationLevelItemsList;

        public String getStandardname() {
            return standardname;
        }

        public List<ExaminationLevelItemsListBean> getExaminationLevelItemsList() {
            return examinationLevelItemsList;
        }

        /**
         * One item of a standard: its id (rsiid), its standard's id, its name and its score.
         */
        public static class ExaminationLevelItemsListBean {
            String rsiid;
            String standardid;
            String rsiname;
            String rsiscore;

            public String getRsiid() {
                return rsiid;
            }

            public String getStandardid() {
                return standardid;
            }

            public String getRsiname() {
                return rsiname;
            }

            public String getRsiscore() {
                return rsiscore;
            }
        }
    }
}
