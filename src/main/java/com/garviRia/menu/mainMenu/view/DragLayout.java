/*
 * Lets the second child slide right over the first with a ViewDragHelper, between a left offset of
 * 0 and mRange, which is 60% of the width, and turns that offset into a fraction from 0 to 1.
 * Every move, whether by finger, by settling after a release or by open and close, reaches
 * dispatchDragEvent through onViewPositionChanged or slideTo. dispatchDragEvent then scales,
 * shifts and fades the two children, reports the fraction and updates mStatus. onFinishInflate
 * picks the children and onSizeChanged sets the range, and both must run before open or close can
 * move anything.
 */
package com.garviRia.menu.mainMenu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu layout: the first child is the menu, the second the main content. Dragging the main
 * content to the right (or open()) uncovers the menu; with the scale effect on, the main content
 * shrinks and the menu grows as it opens.
 */
public class DragLayout extends FrameLayout {

    /**
     * Close means an offset of 0, Open means an offset of exactly mRange, and Draging means
     * anything in between.
     */
    public enum Status {
        Close, Open, Draging
    }

    /**
     * Right is the only value the shown code passes, through onStartOpen.
     */
    public enum Direction {
        Left, Right, Default
    }

    public interface OnDragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);

        /**
         * Fires when the layout leaves Close for Draging.
         */
        void onStartOpen(Direction direction);
    }

    private final ViewDragHelper mDragHelper;
    private ViewGroup mMenuView;
    private ViewGroup mMainView;
    private OnDragListener mDragListener;
    /**
     * Set only in dispatchDragEvent, which derives it from mMainLeft each time.
     */
    private Status mStatus = Status.Close;
    private boolean mScaleEnable = true;
    private int mWidth;
    private int mHeight;
    /**
     * Stays 0 until the first size change, so open before that slides to offset 0.
     */
    private int mRange;
    /**
     * The main child's current left edge; onLayout uses it so that a relayout keeps the drawer
     * where it is.
     */
    private int mMainLeft;

    /**
     * Each run advances the settle animation by one step and posts itself for the next frame until
     * continueSettling reports that it is done.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(DragLayout.this, this);
            }
        }
    };

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main child can be grabbed; the menu is never dragged directly.
                return child == mMainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A range above 0 lets the helper start horizontal drags on the child.
                return mRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With a width of 1000 and a range of 600, a left edge of -30 clamps to 0 and 700
                // clamps to 600.
                return Math.max(0, Math.min(left, mRange));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mMainLeft = left;
                dispatchDragEvent();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens and a leftward fling closes; with no speed, the half
                // mark decides, so with a range of 600 a left edge of 301 opens and 300 closes.
                if (xvel > 0 || (xvel == 0 && mMainLeft > mRange / 2)) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    public void setDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** Turns the scale effect on or off. */
    public void switchScaleEnable() {
        // Dispatching again applies the new scale at once at the current offset.
        mScaleEnable = !mScaleEnable;
        dispatchDragEvent();
    }

    public void open() {
        open(true);
    }

    public void open(boolean isSmooth) {
        slideTo(mRange, isSmooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean isSmooth) {
        slideTo(0, isSmooth);
    }

    private void slideTo(int left, boolean isSmooth) {
        if (mMainView == null) {
            return;
        }
        // smoothSlideViewTo returns false when no movement is needed, and then the direct path
        // below just dispatches again.
        if (isSmooth && mDragHelper.smoothSlideViewTo(mMainView, left, 0)) {
            ViewCompat.postOnAnimation(this, mSettle);
        } else {
            // Moves by the difference from the current left edge; mMainLeft is set by hand because
            // no helper callback runs on this path.
            mMainView.offsetLeftAndRight(left - mMainView.getLeft());
            mMainLeft = left;
            dispatchDragEvent();
        }
    }

    private void dispatchDragEvent() {
        // With a range of 600, an offset of 300 gives 0.5; the check for 0 avoids a division by
        // zero before the first sizing.
        float percent = mRange == 0 ? 0 : mMainLeft * 1f / mRange;
        if (mMainView != null && mMenuView != null) {
            // At 0.5 with scaling on, the main child is at 0.9 and the menu at 0.75, shifted by
            // -250 for a width of 1000, with alpha 0.6.
            float mainScale = mScaleEnable ? 1 - 0.2f * percent : 1f;
            mMainView.setScaleX(mainScale);
            mMainView.setScaleY(mainScale);
            // With scaling off both children stay at full size, but the menu still slides in and
            // fades in.
            float menuScale = mScaleEnable ? 0.5f + 0.5f * percent : 1f;
            mMenuView.setScaleX(menuScale);
            mMenuView.setScaleY(menuScale);
            mMenuView.setTranslationX(-mWidth / 2f + mWidth / 2f * percent);
            mMenuView.setAlpha(0.2f + 0.8f * percent);
        }
        if (mDragListener != null) {
            mDragListener.onDrag(percent);
        }
        Status last = mStatus;
        // Exact comparisons work because the helper clamps every drag to the range 0 to mRange.
        if (mMainLeft == 0) {
            mStatus = Status.Close;
        } else if (mMainLeft == mRange) {
            mStatus = Status.Open;
        } else {
            mStatus = Status.Draging;
        }
        // Callbacks fire only when the status changes; moving from Open into Draging fires none.
        if (mDragListener != null && last != mStatus) {
            if (mStatus == Status.Close) {
                mDragListener.onClose();
            } else if (mStatus == Status.Open) {
                mDragListener.onOpen();
            } else if (last == Status.Close) {
                mDragListener.onStartOpen(Direction.Right);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether a drag starts, so children still receive plain taps.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children after the second are never laid out, and a first or second child that is not a
        // ViewGroup fails the casts below.
        if (getChildCount() < 2) {
            throw new IllegalStateException("DragLayout needs a menu and a main child");
        }
        mMenuView = (ViewGroup) getChildAt(0);
        mMainView = (ViewGroup) getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // A width of 1000 gives a range of 600.
        mRange = (int) (mWidth * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The menu always fills the whole layout and only the main child is offset; the menu's
        // movement comes from its translation in dispatchDragEvent.
        mMenuView.layout(0, 0, mWidth, mHeight);
        mMainView.layout(mMainLeft, 0, mMainLeft + mWidth, mHeight);
    }
}
