/*
 * Draws the letters A to Z and # in equal cells down its height and reports the letter under the
 * finger while touching. A letter is reported only when the touched cell changes. Lifting or
 * cancelling the touch resets that memory.
 */
package com.garviRia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar (A-Z, #): touching a letter reports it.
 */
public class QuickIndexView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexChangeListener {
        void OnIndexChanged(String word);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangeListener mListener;
    private int lastIndex = -1;

    public QuickIndexView(Context context) {
        this(context, null);
    }

    public QuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the 27 letters gets an equal cell, with its baseline at 3/4 of the cell height
        // so it sits roughly centred.
        float cellHeight = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a cell: with a height of 540 px each cell is 20 px, so y = 45 gives
                // index 2, "C". A y past the bottom gives 27 or more and is ignored.
                int index = (int) (event.getY() / (getHeight() * 1f / LETTERS.length));
                // Moving within the same cell reports nothing, so the listener sees each letter
                // once per entry.
                if (index >= 0 && index < LETTERS.length && index != lastIndex) {
                    lastIndex = index;
                    if (mListener != null) {
                        mListener.OnIndexChanged(LETTERS[index]);
                    }
                }
                break;
            default:
                // Resetting on up or cancel lets the next touch on the same letter report it
                // again.
                lastIndex = -1;
                break;
        }
        // Returning true keeps the move events of the gesture coming to this view.
        return true;
    }
}
