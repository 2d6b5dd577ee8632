/*
 * Binds the views of JudgeDetailActivity through ButterKnife. bind finds five required views by
 * id, casts them into the target's fields, and gives the back arrow and the blue icon click
 * listeners that forward to target.onClick. unbind sets those five fields back to null.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garviRia.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class JudgeDetailActivity$$ViewBinder<T extends JudgeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.judgedetail_title, "field 'title'");
    target.title = finder.castView(view, R.id.judgedetail_title, "field 'title'");
    // The lookup fails if judgedetail_back is absent, and the message names both the field and the
    // onClick method.
    view = finder.findRequiredView(source, R.id.judgedetail_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.judgedetail_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // detailBlue gets the same required lookup and the same onClick forwarding as back.
    view = finder.findRequiredView(source, R.id.judgedetail_blue, "field 'detailBlue' and method 'onClick'");
    target.detailBlue = finder.castView(view, R.id.judgedetail_blue, "field 'detailBlue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.judgedetail_process_img, "field 'processImg'");
    target.processImg = finder.castView(view, R.id.judgedetail_process_img, "field 'processImg'");
    view = finder.findRequiredView(source, R.id.judgedetail_listview, "field 'judgedetailListview'");
    target.judgedetailListview = finder.castView(view, R.id.judgedetail_listview, "field 'judgedetailListview'");
  }

  /**
   * Every field set in bind is cleared, so the views are unreachable after unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.detailBlue = null;
    target.processImg = null;
    target.judgedetailListview = null;
  }
}
