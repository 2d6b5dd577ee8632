package com.garviRia.menu.userInfo.CropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，中间的正方形框为裁剪区域；图片始终铺满该框
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 4.0f;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final Paint shade = new Paint();
	private final Paint border = new Paint();
	private Bitmap bitmap;
	private final RectF frame = new RectF();
	private float minScale = 1.0f;
	private float lastX, lastY;
	private int lastPointerCount;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
		shade.setColor(0xaa000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		fitFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitFrame();
	}

	/** 裁剪框居中，边长为宽高中较小者减去两侧留白；图片按铺满裁剪框的比例居中 */
	private void fitFrame() {
		int w = getWidth(), h = getHeight();
		if (bitmap == null || w == 0 || h == 0) {
			return;
		}
		float side = Math.min(w, h) - 40 * getResources().getDisplayMetrics().density;
		frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		minScale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
		matrix.setScale(minScale, minScale);
		matrix.postTranslate((w - bitmap.getWidth() * minScale) / 2, (h - bitmap.getHeight() * minScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = 0, y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		if (count != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(x - lastX, y - lastY);
			keepInFrame();
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (bitmap == null) {
			return true;
		}
		matrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float factor = detector.getScaleFactor();
		float target = Math.max(minScale, Math.min(minScale * MAX_SCALE, scale * factor));
		factor = target / scale;
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepInFrame();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/** 移动或缩放后，不让裁剪框内出现空白 */
	private void keepInFrame() {
		if (bitmap == null) {
			return;
		}
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(r);
		float dx = 0, dy = 0;
		if (r.left > frame.left) {
			dx = frame.left - r.left;
		} else if (r.right < frame.right) {
			dx = frame.right - r.right;
		}
		if (r.top > frame.top) {
			dy = frame.top - r.top;
		} else if (r.bottom < frame.bottom) {
			dy = frame.bottom - r.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		int w = getWidth(), h = getHeight();
		canvas.drawRect(0, 0, w, frame.top, shade);
		canvas.drawRect(0, frame.bottom, w, h, shade);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
		canvas.drawRect(frame.right, frame.top, w, frame.bottom, shade);
		canvas.drawRect(frame, border);
	}

	/**
	 * 裁剪出框内的图片
	 *
	 * @return 正方形图片，未设置图片时为null
	 */
	public Bitmap clip() {
		if (bitmap == null || frame.isEmpty()) {
			return null;
		}
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF src = new RectF(frame);
		inverse.mapRect(src);
		int left = Math.max(0, Math.round(src.left));
		int top = Math.max(0, Math.round(src.top));
		int side = Math.min(Math.round(src.width()), Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
		return Bitmap.createBitmap(bitmap, left, top, Math.max(1, side), Math.max(1, side));
	}
}
