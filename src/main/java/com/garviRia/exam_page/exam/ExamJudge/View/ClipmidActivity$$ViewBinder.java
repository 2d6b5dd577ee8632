/*
 * Finds the four views of ClipmidActivity in a source by resource id and stores each in the
 * matching field of the target. Clicks on blue_more and back go to the target's onClick through a
 * debouncing listener. unbind clears the same four fields so the target stops holding the views.
 */
package com.garviRia.exam_page.exam.ExamJudge.View;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garviRia.activity.R;

public class ClipmidActivity$$ViewBinder<T extends com.garviRia.exam_page.exam.ExamJudge.View.ClipmidActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, so the listener
    // set below always has a view. The description string only names the purpose of the lookup in
    // that failure message.
    view = finder.findRequiredView(source, R.id.blue_more, "field 'blueMore' and method 'onClick'");
    target.blueMore = finder.castView(view, R.id.blue_more, "field 'blueMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.showImage, "field 'showImage'");
    target.showImage = finder.castView(view, R.id.showImage, "field 'showImage'");
    view = finder.findRequiredView(source, R.id.photo_title, "field 'photoTitle'");
    target.photoTitle = finder.castView(view, R.id.photo_title, "field 'photoTitle'");
  }

  /**
   * Clears exactly the fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.blueMore = null;
    target.back = null;
    target.showImage = null;
    target.photoTitle = null;
  }
}
