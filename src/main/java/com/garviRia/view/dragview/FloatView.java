/*
 * Keeps a 40dp button in its own window, moves it with the finger and, on release, slides it to
 * the nearer side edge, then stores where it stopped. The touch handler and the two Runnables
 * share windowParams and one main-looper Handler. ACTION_DOWN removes both pending Runnables, and
 * ACTION_UP either starts dockRunnable or treats the touch as a tap. The tap path, a cancelled
 * touch and the end of docking each re-post dimRunnable. dockRunnable re-posts itself every
 * STEP_DELAY ms until x equals targetX, and only then writes x, y and the side to
 * PreferebceManager.
 */
package com.garviRia.view.dragview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.utils.DensityUtil;

/**
 * The floating "post" button: a 40dp window that can be dragged and docks to the nearer side edge
 * when let go. A tap goes to the no-duplicate click listener. Three seconds after the last touch
 * (first timer) it turns half transparent; the second timer moves it to the edge step by step.
 */
public class FloatView extends ImageView {

	private static final long DIM_DELAY = 3000;
	/**
	 * Milliseconds between docking steps, about one frame at 60 Hz.
	 */
	private static final int STEP_DELAY = 16;

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams windowParams;
	private final PreferebceManager mPreferenceManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int screenWidth;
	private final int size;
	/**
	 * Movement in pixels (5dp) a finger must exceed on either axis before the touch counts as a
	 * drag, so a slightly shaky tap still clicks.
	 */
	private final int touchSlop;
	private NoDuplicateClickListener clickListener;
	/**
	 * Raw touch point and window position at ACTION_DOWN; moves are applied as offsets from these,
	 * so the button keeps the spot that was grabbed instead of jumping under the finger.
	 */
	private float downRawX, downRawY, downX, downY;
	private boolean moved;
	private boolean isRight;
	/**
	 * The x the docking Runnable moves toward: 0 or screenWidth - size.
	 */
	private int targetX;

	private final Runnable dimRunnable = new Runnable() {
		@Override
		public void run() {
			setAlpha(0.5f);
		}
	};

	private final Runnable dockRunnable = new Runnable() {
		@Override
		public void run() {
			// Each step covers a third of the remaining distance, at least 1 px, so the slide
			// slows near the edge; from x=100 to 0 the positions go 67, 45, 30, 20, 14, 10, 7, 5,
			// 4, 3, 2, 1, 0.
			int step = Math.max(1, Math.abs(targetX - windowParams.x) / 3);
			// When what is left is no bigger than one step, snap to targetX exactly, so the
			// equality test below ends the loop.
			if (Math.abs(targetX - windowParams.x) <= step) {
				windowParams.x = targetX;
			} else {
				windowParams.x += targetX > windowParams.x ? step : -step;
			}
			windowManager.updateViewLayout(FloatView.this, windowParams);
			if (windowParams.x != targetX) {
				handler.postDelayed(this, STEP_DELAY);
			} else {
				// The position is saved only once docked, so the stored x is the edge the button
				// settled on.
				mPreferenceManager.setFloatPosition(windowParams.x, windowParams.y, isRight);
				startTimerCount();
			}
		}
	};

	/**
	 * Overwrites type, format, flags, gravity, size and position on the passed LayoutParams; the
	 * caller must add this view to windowManager with these same params, since every later move
	 * calls updateViewLayout on them.
	 */
	public FloatView(Context context, WindowManager.LayoutParams windowParams, WindowManager windowManager) {
		super(context);
		this.windowManager = windowManager;
		this.windowParams = windowParams;
		mPreferenceManager = new PreferebceManager(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		size = DensityUtil.dip2px(context, 40);
		touchSlop = DensityUtil.dip2px(context, 5);
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		// The window never takes key focus, and touches outside its 40dp square go on to the
		// windows behind it.
		windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// TOP|LEFT makes x and y offsets from the screen's top-left corner, which the edge and
		// half-screen maths below assume.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = (int) mPreferenceManager.getFloatX();
		windowParams.y = (int) mPreferenceManager.getFloatY();
		windowParams.width = size;
		windowParams.height = size;
		isRight = mPreferenceManager.isDisplayRight();
		setImageResource(R.mipmap.red_post_bg_n);
		// The button starts fully visible and dims after DIM_DELAY unless touched.
		startTimerCount();
	}

	/**
	 * The listener is also kept in clickListener because onTouchEvent calls performClick only when
	 * one has been set.
	 */
	public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
		clickListener = listener;
		setOnClickListener(listener);
	}

	/** Starts the first timer: the button dims three seconds from now. */
	public void startTimerCount() {
		// Removing before posting keeps at most one pending dim, counted from the latest call.
		handler.removeCallbacks(dimRunnable);
		handler.postDelayed(dimRunnable, DIM_DELAY);
	}

	/** Stops the first timer and shows the button fully. */
	public void cancelTimerCount() {
		handler.removeCallbacks(dimRunnable);
		setAlpha(1f);
	}

	/** Stops the second timer (docking to the edge). */
	public void cancelSecondTimerCount() {
		handler.removeCallbacks(dockRunnable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A touch shows the button fully and stops any slide in progress; the drag then
				// starts from wherever the slide had got to.
				cancelTimerCount();
				cancelSecondTimerCount();
				moved = false;
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				downX = windowParams.x;
				downY = windowParams.y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downRawX;
				float dy = event.getRawY() - downRawY;
				// Once past the slop the moved flag stays set, so the button follows even small
				// motions for the rest of the gesture.
				if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					moved = true;
					windowParams.x = (int) (downX + dx);
					windowParams.y = (int) (downY + dy);
					windowManager.updateViewLayout(this, windowParams);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (moved) {
					// The side is chosen by the button's centre: with screenWidth 1080 and size
					// 120, x=400 puts the centre at 460 < 540 and docks left to 0, while x=500
					// puts it at 560 and docks right to 960.
					isRight = windowParams.x + size / 2 > screenWidth / 2;
					targetX = isRight ? screenWidth - size : 0;
					handler.post(dockRunnable);
				} else {
					// Tap path: the dim countdown restarts, and performClick hands the tap to the
					// NoDuplicateClickListener set above.
					startTimerCount();
					if (clickListener != null) {
						performClick();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				startTimerCount();
				break;
		}
		// Returning true for every action keeps the MOVE and UP events of the gesture coming to
		// this view.
		return true;
	}
}
