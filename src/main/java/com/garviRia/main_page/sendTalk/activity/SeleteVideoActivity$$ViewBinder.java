/*
 * Binds the video picker's title, done button, cancel button and grid to their layout views, and
 * sends taps on the title, done and cancel views to the target's onClick. bind has to run after
 * the layout is set, because each lookup requires its view to exist. unbind clears the same four
 * fields.
 */
package com.garviRia.main_page.sendTalk.activity;

import com.garviRia.activity.R;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SeleteVideoActivity$$ViewBinder<T extends SeleteVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout. The text names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The debouncing listener passes on only the first of several rapid taps, so onClick does not
    // run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.garviRia.activity.R.id.done_vinfo, "field 'doneVinfo' and method 'onClick'");
    target.doneVinfo = finder.castView(view, com.garviRia.activity.R.id.done_vinfo, "field 'doneVinfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.garviRia.activity.R.id.cancel_vinfo, "field 'cancelVinfo' and method 'onClick'");
    target.cancelVinfo = finder.castView(view, com.garviRia.activity.R.id.cancel_vinfo, "field 'cancelVinfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid only gets its field here; it has no click handler.
    view = finder.findRequiredView(source, com.garviRia.activity.R.id.gridView_vedio, "field 'gridViewVedio'");
    target.gridViewVedio = finder.castView(view, com.garviRia.activity.R.id.gridView_vedio, "field 'gridViewVedio'");
  }

  /**
   * The fields are nulled so the activity stops holding the views. The click listeners set in bind
   * stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.doneVinfo = null;
    target.cancelVinfo = null;
    target.gridViewVedio = null;
  }
}
