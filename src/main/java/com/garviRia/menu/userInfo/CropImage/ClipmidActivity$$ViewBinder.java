/*
 * Binds ClipmidActivity's four layout views to its fields and routes clicks on blue_more and back
 * through debouncing listeners to the activity's onClick; unbind clears the same four fields.
 */
package com.garviRia.menu.userInfo.CropImage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garviRia.activity.R;

public class ClipmidActivity$$ViewBinder<T extends ClipmidActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder,
                                    final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field and method in that error; the same View then receives the click listener.
    view = finder.findRequiredView(source, R.id.blue_more, "field 'blueMore' and method 'onClick'");
    target.blueMore = finder.castView(view, R.id.blue_more, "field 'blueMore'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    // showImage and photoTitle are only assigned, with no listener.
    view = finder.findRequiredView(source, R.id.showImage, "field 'showImage'");
    target.showImage = finder.castView(view, R.id.showImage, "field 'showImage'");
    view = finder.findRequiredView(source, R.id.photo_title, "field 'photoTitle'");
    target.photoTitle = finder.castView(view, R.id.photo_title, "field 'photoTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the activity keeps no view references after unbinding.
    target.blueMore = null;
    target.back = null;
    target.showImage = null;
    target.photoTitle = null;
  }
}
