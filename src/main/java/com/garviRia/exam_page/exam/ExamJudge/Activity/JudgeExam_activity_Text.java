/*
 * Displays the activity_judge_expandablelv layout and looks up its expandable list view. No
 * adapter or data is attached to that list anywhere in this class, so the list shows no rows.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.garviRia.activity.R;

public class JudgeExam_activity_Text extends Activity {
    private ExpandableListView expandable_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judge_expandablelv);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        expandable_listview = (ExpandableListView) findViewById(R.id.expandable_listview);
    }
}
