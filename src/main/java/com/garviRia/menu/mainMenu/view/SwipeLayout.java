package com.garviRia.menu.mainMenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garviRia.menu.mainMenu.interfaces.SwipeLayoutInterface;

/**
 * List item that slides its front (second) child to the left to uncover the back (first) child,
 * e.g. a delete button.
 */
public class SwipeLayout extends FrameLayout implements SwipeLayoutInterface {

    public enum Status {
        Close, Open, Swiping
    }

    private Status mStatus = Status.Close;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void open() {
        View back = getChildAt(0);
        View front = getChildAt(1);
        front.setTranslationX(-back.getWidth());
        mStatus = Status.Open;
    }

    @Override
    public void close() {
        getChildAt(1).setTranslationX(0);
        mStatus = Status.Close;
    }

    @Override
    public Status getCurrentStatus() {
        return mStatus;
    }
}
