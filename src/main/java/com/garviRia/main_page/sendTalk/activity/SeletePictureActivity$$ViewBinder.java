/*
 * Binds SeletePictureActivity's title, confirm, cancel and grid views by resource id and fails if
 * a required view is absent. Clicks on confirm and cancel go to the activity's onClick through a
 * debouncing listener, and unbind clears the same four fields.
 */
package com.garviRia.main_page.sendTalk.activity;

import com.garviRia.activity.R;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SeletePictureActivity$$ViewBinder<T extends SeletePictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.garviRia.activity.R.id.done_vinfo, "field 'doneVinfo' and method 'onClick'");
    target.doneVinfo = finder.castView(view, com.garviRia.activity.R.id.done_vinfo, "field 'doneVinfo'");
    // The debouncing wrapper ignores a click that comes too soon after one it has just accepted,
    // so a quick double tap runs onClick only once.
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
    view = finder.findRequiredView(source, com.garviRia.activity.R.id.gridView_vedio, "field 'gridViewVedio'");
    target.gridViewVedio = finder.castView(view, com.garviRia.activity.R.id.gridView_vedio, "field 'gridViewVedio'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.doneVinfo = null;
    target.cancelVinfo = null;
    target.gridViewVedio = null;
  }
}
