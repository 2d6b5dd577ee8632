/*
 * Keeps its text on one line and scrolls it endlessly with a marquee, with no need for focus or
 * selection.
 */
package com.garviRia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView that scrolls its text (news bar) without needing focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always reports focus, because TextView runs a marquee only while focused or selected; a
        // repeat limit of -1 means no limit.
        return true;
    }
}
