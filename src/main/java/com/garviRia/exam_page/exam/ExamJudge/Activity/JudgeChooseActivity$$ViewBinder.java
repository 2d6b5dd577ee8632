/*
 * Binds the views of JudgeChooseActivity through ButterKnife. bind looks up each view by resource
 * id in the source, casts it, stores it in the matching field of the target, and gives the back
 * arrow and the blue icon click listeners that forward to target.onClick. unbind sets the same
 * eight fields back to null, so the activity stops holding the views.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garviRia.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class JudgeChooseActivity$$ViewBinder<T extends JudgeChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted description
    // names the field in that error. The field is assigned only after the lookup succeeds.
    view = finder.findRequiredView(source, R.id.judgechoose_title, "field 'title'");
    target.title = finder.castView(view, R.id.judgechoose_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.judgechoose_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.judgechoose_back, "field 'back'");
    // DebouncingOnClickListener ignores rapid repeat taps. Each tap reaches onClick once with the
    // tapped view, and onClick switches on its id to choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // chooseBlue follows the same pattern as back: a required lookup, a cast, and then a listener
    // that forwards to onClick.
    view = finder.findRequiredView(source, R.id.judgechoose_blue, "field 'chooseBlue' and method 'onClick'");
    target.chooseBlue = finder.castView(view, R.id.judgechoose_blue, "field 'chooseBlue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.judgechoose_bannerview, "field 'bannerview'");
    target.bannerview = finder.castView(view, R.id.judgechoose_bannerview, "field 'bannerview'");
    view = finder.findRequiredView(source, R.id.judgechoose_process_img, "field 'processImg'");
    target.processImg = finder.castView(view, R.id.judgechoose_process_img, "field 'processImg'");
    view = finder.findRequiredView(source, R.id.judgechoose_listview, "field 'judgechooseListview'");
    target.judgechooseListview = finder.castView(view, R.id.judgechoose_listview, "field 'judgechooseListview'");
    view = finder.findRequiredView(source, R.id.back_layout, "field 'backLayout'");
    target.backLayout = finder.castView(view, R.id.back_layout, "field 'backLayout'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
  }

  /**
   * Every field assigned in bind is cleared here, so reading any of these views after unbind gives
   * null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.chooseBlue = null;
    target.bannerview = null;
    target.processImg = null;
    target.judgechooseListview = null;
    target.backLayout = null;
    target.titleLayout = null;
  }
}
