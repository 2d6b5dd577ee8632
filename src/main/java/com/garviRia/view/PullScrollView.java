/*
 * Stretches a header ImageView while the scroll view is at the top and the finger pulls down, then
 * restores its height on release. onTouchEvent keeps the pull state across events in mStartY,
 * mHeaderHeight and mPulled. A long enough pull calls the listener once the header is restored.
 * Without a header set, touch handling is plain ScrollView.
 */
package com.garviRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView with a header picture: pulling down at the top stretches the header, and letting go
 * after pulling far enough tells the listener to turn (reload).
 */
public class PullScrollView extends ScrollView {

    public interface OnTurnListener {
        void onTurn();
    }

    private static final float DAMPING = 0.5f;

    private ImageView mHeader;
    private int mHeaderHeight;
    private OnTurnListener mOnTurnListener;
    /**
     * -1 means no pull in progress; the first move at the top records the start point and the
     * header's original height.
     */
    private float mStartY = -1;
    private int mPulled;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(ImageView header) {
        mHeader = header;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        mOnTurnListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (mStartY < 0) {
                            mStartY = ev.getY();
                            mHeaderHeight = mHeader.getHeight();
                        }
                        // Half of the finger travel goes to the header: moving 120 px down adds 60
                        // px, and moving back above the start gives 0.
                        mPulled = (int) Math.max(0, (ev.getY() - mStartY) * DAMPING);
                        if (mPulled > 0) {
                            setHeaderHeight(mHeaderHeight + mPulled);
                            // Consuming the event keeps the ScrollView from scrolling while the
                            // header is stretched.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Turning needs a pull longer than a third of the original height: a 300 px
                    // header needs more than 100 px pulled, which is over 200 px of finger travel.
                    // A header of height 0 never turns.
                    boolean turn = mPulled > mHeaderHeight / 3 && mHeaderHeight > 0;
                    if (mPulled > 0) {
                        setHeaderHeight(mHeaderHeight);
                    }
                    // The reset happens before the listener runs, so the next gesture starts fresh
                    // even if onTurn changes the view.
                    mStartY = -1;
                    mPulled = 0;
                    if (turn && mOnTurnListener != null) {
                        mOnTurnListener.onTurn();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            mHeader.setLayoutParams(lp);
        }
    }
}
