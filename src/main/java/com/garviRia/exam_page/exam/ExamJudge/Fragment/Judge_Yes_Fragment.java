package com.garviRia.exam_page.exam.ExamJudge.Fragment;

/**
 * JudgeActivity's second tab: the papers of the batch ("3999") that this judge has marked, with
 * their verdicts; a tap opens the marking result.
 */
public class Judge_Yes_Fragment extends Judge_No_Fragment {

    @Override
    protected boolean isChecked() {
        return true;
    }
}
