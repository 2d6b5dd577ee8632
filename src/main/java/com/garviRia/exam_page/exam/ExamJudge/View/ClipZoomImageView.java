/*
 * One Matrix is the only record of where the picture sits. place() sets it to cover the frame, the
 * pinch and scroll listeners post changes onto it, and keepFrameCovered() pulls it back after each
 * change. frame() is recomputed from the current view size on every call, so drawing, clamping and
 * clipping all use the same square. clip() inverts the matrix to map that square back into picture
 * pixels.
 */
package com.garviRia.exam_page.exam.ExamJudge.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture view of the crop screen: a square frame in the middle, the picture under it moved with
 * one finger and zoomed with two, never smaller than the frame. clip() returns the framed part.
 */
public class ClipZoomImageView extends ImageView {
    /**
     * The zoom limit is relative to minScale: the picture can grow to four times its smallest
     * covering scale.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    /**
     * The frame inset is 20dp in pixels, for example 60 px on a density-3 screen.
     */
    private final int padding;
    /**
     * This is the smallest scale at which the picture still covers the frame; place() sets it and
     * the pinch uses it as a floor.
     */
    private float minScale = 1f;
    /**
     * Guards place() so the matrix is reset only after a new bitmap or a size change, not on every
     * clip().
     */
    private boolean placed;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector moveDetector;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only with the MATRIX scale type; with other types it
        // lays out the drawable itself.
        setScaleType(ScaleType.MATRIX);
        padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        shade.setColor(0xaa000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the factor so the result stays within minScale to 4·minScale. For
                // example, at scale 2 with minScale 1 and a raw factor of 3, the factor becomes
                // 4/2 = 2.
                if (scale * factor < minScale) {
                    factor = minScale / scale;
                } else if (scale * factor > minScale * MAX_SCALE) {
                    factor = minScale * MAX_SCALE / scale;
                }
                // Scaling about the focus point keeps the spot between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * The frame: a square as wide as the view less the padding, centred.
     */
    private RectF frame() {
        // For example, a 1080×1920 view with 60 px padding gives a 960 px square from (60, 480) to
        // (1020, 1440).
        float size = Math.min(getWidth(), getHeight()) - 2 * padding;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading only the x scale is enough because the matrix only ever gets uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Places the picture once the view has its size: scaled to cover the frame, centred.
     */
    private void place() {
        Drawable d = getDrawable();
        // Waits until both a drawable and a laid-out size exist, so whichever of setImageBitmap
        // and onSizeChanged comes last does the placing.
        if (placed || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF frame = frame();
        // The larger ratio makes both sides cover the square. For example, a 2000×1000 picture in
        // a 960 frame gives max(0.48, 0.96) = 0.96, so the short side exactly fills the frame.
        minScale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * minScale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * minScale) / 2f);
        setImageMatrix(matrix);
        placed = true;
    }

    /**
     * Moves the picture back where an edge would show inside the frame.
     */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF pic = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(pic);
        RectF frame = frame();
        float dx = 0, dy = 0;
        // Each gap between a picture edge and the frame is closed by shifting by the gap's size.
        // Because the scale never drops below minScale, the picture is at least as large as the
        // frame on each axis.
        if (pic.left > frame.left) dx = frame.left - pic.left;
        if (pic.right < frame.right) dx = frame.right - pic.right;
        if (pic.top > frame.top) dy = frame.top - pic.top;
        if (pic.bottom < frame.bottom) dy = frame.bottom - pic.bottom;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing the flag first gives the new bitmap its own covering scale instead of keeping
        // the previous picture's matrix.
        placed = false;
        super.setImageBitmap(bm);
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size means a new frame, so placement is redone and any zoom or pan is lost.
        placed = false;
        place();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, but the move detector is fed only outside a pinch,
        // so two fingers do not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            moveDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = frame();
        // Four non-overlapping rectangles shade above, below, left and right of the frame, leaving
        // the frame itself clear.
        canvas.drawRect(0, 0, getWidth(), f.top, shade);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, f.top, f.left, f.bottom, shade);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shade);
        canvas.drawRect(f, border);
    }

    /**
     * The part of the picture inside the frame, at the picture's own resolution; null without a
     * picture.
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Covers a clip requested before placement has happened; once the picture is placed, this
        // returns at once.
        place();
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to the drawable's own pixel coordinates.
        matrix.invert(inverse);
        RectF src = frame();
        inverse.mapRect(src);
        // Redraws the drawable at its intrinsic size, so the crop is taken in picture pixels
        // whatever the zoom.
        Bitmap whole = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whole);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        // Rounding can push the square a pixel past the bitmap, so the size is cut to what fits
        // right of left and below top, and is kept at least 1. For example, a 960 px frame at
        // scale 0.96 maps to 1000 px.
        int size = Math.max(1, Math.min(Math.round(src.width()),
                Math.min(whole.getWidth() - left, whole.getHeight() - top)));
        return Bitmap.createBitmap(whole, left, top, size, size);
    }
}
