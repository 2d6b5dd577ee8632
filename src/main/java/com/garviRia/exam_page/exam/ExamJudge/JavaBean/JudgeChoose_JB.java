package com.garviRia.exam_page.exam.ExamJudge.JavaBean;

import java.util.List;

/**
 * Answer of examinationCandidate/judgesfindCanCheckExaminationCandidateByExaminationid.action: the
 * judge's process picture, the exam's banner pictures and the level batches of the exam whose
 * candidates this judge marks. Gson fills it by the JSON names.
 */
public class JudgeChoose_JB {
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
        List<ExaminationCandidateLevelListBean> examinationCandidateLevelList;
        List<SwitchPicBean> switchPic;

        public String getEpjudgespicurl() {
            return epjudgespicurl;
        }

        public List<ExaminationCandidateLevelListBean> getExaminationCandidateLevelList() {
            return examinationCandidateLevelList;
        }

        public List<SwitchPicBean> getSwitchPic() {
            return switchPic;
        }

        /**
         * One level batch to mark: the batch id (elbid), the level and batch names, the exam
         * title, and how many of its candidates wait for this judge's marks (nochecknum).
         */
        public static class ExaminationCandidateLevelListBean {
            String elbid;
            String elname;
            String elbname;
            String exatitle;
            String nochecknum;

            public String getElbid() {
                return elbid;
            }

            public String getElname() {
                return elname;
            }

            public String getElbname() {
                return elbname;
            }

            public String getExatitle() {
                return exatitle;
            }

            public String getNochecknum() {
                return nochecknum;
            }
        }

        /**
         * One banner picture: its address, title and id (the id of its page).
         */
        public static class SwitchPicBean {
            String scimageurl;
            String sctitle;
            String id;

            public String getScimageurl() {
                return scimageurl;
            }

            public String getSctitle() {
                return sctitle;
            }

            public String getId() {
                return id;
            }
        }
    }
}
