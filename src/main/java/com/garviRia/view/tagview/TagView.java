/*
 * Styles a TextView as a tag in code: a white rounded rectangle with a 1dp light grey border, dark
 * grey text and padding, with every size given in dp and turned into pixels by the display
 * density.
 */
package com.garviRia.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tag of a TagListView: its title in a rounded frame.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        bg.setCornerRadius(12 * density);
        bg.setStroke((int) density, Color.LTGRAY);
        bg.setColor(Color.WHITE);
        setBackgroundDrawable(bg);
        // 10dp of padding at the sides and 4dp above and below keep the text clear of the rounded
        // corners.
        int h = (int) (10 * density);
        int v = (int) (4 * density);
        setPadding(h, v, h, v);
        setTextColor(Color.DKGRAY);
    }
}
