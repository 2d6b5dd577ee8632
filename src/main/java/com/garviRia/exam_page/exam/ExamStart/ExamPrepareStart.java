/*
 * Activity that only runs the base-class creation and sets no content view or state of its own.
 */
package com.garviRia.exam_page.exam.ExamStart;

import android.os.Bundle;

import com.garviRia.yrld.base.YrldBaseActivity;

public class ExamPrepareStart extends YrldBaseActivity {
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );

    }
}
