/*
 * ButterKnife binder for MapSchoolActivity. bind looks up the back button, the title and the map
 * container by id, stores them in the activity's fields, and makes a back-button click call
 * onClick. unbind clears those fields again.
 */
package com.garviRia.find_page.nearTrain.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garviRia.activity.R;

public class MapSchoolActivity$$ViewBinder<T extends MapSchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.back_mapschool, "field 'backMapschool' and method 'onClick'");
    target.backMapschool = finder.castView(view, R.id.back_mapschool, "field 'backMapschool'");
    // The debouncing listener drops taps that come in quick succession, so a burst of taps runs
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_mapschool, "field 'titleMapschool'");
    target.titleMapschool = finder.castView(view, R.id.title_mapschool, "field 'titleMapschool'");
    view = finder.findRequiredView(source, R.id.schoolmap, "field 'schoolmap'");
    target.schoolmap = finder.castView(view, R.id.schoolmap, "field 'schoolmap'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.backMapschool = null;
    target.titleMapschool = null;
    target.schoolmap = null;
  }
}
