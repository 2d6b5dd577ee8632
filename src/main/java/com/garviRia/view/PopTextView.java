/*
 * Styles a TextView as a red oval badge with centred white text, built in code.
 */
package com.garviRia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red round badge with a number (unread count).
 */
public class PopTextView extends TextView {

    public PopTextView(Context context) {
        this(context, null);
    }

    public PopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        // The oval stretches to the view's bounds, so it forms a circle only when width and height
        // are equal.
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
