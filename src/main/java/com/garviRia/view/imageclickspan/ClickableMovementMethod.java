/*
 * Turns the point where the finger lifts into a character offset of the TextView's text. If an
 * image span covers that offset, the span's onClick runs instead of the link handling.
 */
package com.garviRia.view.imageclickspan;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that passes a tap on a ClickableImageSpan to its onClick (links work as with
 * LinkMovementMethod).
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static ClickableMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are made relative to the text layout by subtracting the padding
            // and adding the scroll, so a scrolled view still maps to the right character.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // getSpans(off, off) gives the spans touching that offset; only the first gets the
            // click, and returning true ends handling of this UP, so link handling is skipped.
            ClickableImageSpan[] spans = buffer.getSpans(off, off, ClickableImageSpan.class);
            if (spans.length != 0) {
                spans[0].onClick(widget);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
