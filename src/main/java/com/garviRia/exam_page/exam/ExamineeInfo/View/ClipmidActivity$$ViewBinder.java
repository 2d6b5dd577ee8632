/*
 * Wires up ClipmidActivity's views after its layout is inflated. bind looks up four required views
 * by id in source, casts each one and stores it in the matching field of the target. For blue_more
 * and back it also attaches a click listener that forwards to target.onClick. unbind nulls the
 * same four fields but leaves the listeners in place.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garviRia.activity.R;
import com.garviRia.view.photoview.PhotoView;

public class ClipmidActivity$$ViewBinder<T extends ClipmidActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string goes into the error that findRequiredView raises when the id is
        // missing from the layout, so a failed lookup names both the field and the click method.
        view = finder.findRequiredView(source, R.id.blue_more, "field 'blueMore' and method 'onClick'");
        target.blueMore = finder.castView(view, R.id.blue_more, "field 'blueMore'");
        // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap
        // opens the source dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.showImage, "field 'showImage'");
        target.showImage = finder.castView(view, R.id.showImage, "field 'showImage'");
        view = finder.findRequiredView(source, R.id.photo_title, "field 'photoTitle'");
        target.photoTitle = finder.castView(view, R.id.photo_title, "field 'photoTitle'");
    }

    @Override public void unbind(T target) {
        target.blueMore = null;
        target.back = null;
        target.showImage = null;
        target.photoTitle = null;
    }
}
