package com.garviRia.exam_page.exam.ExamJudge.Adapter;

import android.content.Context;

import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeChoose_JB;

/**
 * "My marking": the level batches a judge marks over all exams, as JudgeChooseAdapter shows them
 * but titled with the exam as well as the level.
 */
public class JudgeDetailAdapter extends JudgeChooseAdapter {

    public JudgeDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getTitle(JudgeChoose_JB.ResultBean.ExaminationCandidateLevelListBean info) {
        return info.getExatitle() + "  " + info.getElname();
    }
}
