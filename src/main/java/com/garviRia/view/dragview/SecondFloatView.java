/*
 * Shows a fixed image in a 40 dp square window placed at the float position saved in preferences,
 * and is used as the overlay behind the popup. The constructor writes its settings into the
 * caller's LayoutParams, which the caller then passes to addView.
 */
package com.garviRia.view.dragview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.utils.DensityUtil;

public class SecondFloatView extends ImageView {
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;
	private int defaultResource;
	private boolean isRight = false;
	private Context context;
	private PreferebceManager mPreferenceManager = null;
	public SecondFloatView(Context context,WindowManager.LayoutParams windowParams,WindowManager windowManager) {
		super(context);
		this.context = context;
		defaultResource = R.mipmap.red_post_bg_n;
		this.windowManager = windowManager;
		this.windowManagerParams = windowParams;
		mPreferenceManager = new PreferebceManager(context);
		// New flags are ORed onto the existing ones, so any flags already set are kept.
		// NOT_FOCUSABLE keeps key input in the activity, and NOT_TOUCH_MODAL lets touches outside
		// this window reach the windows behind it.
		windowParams.type = 99;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.flags = windowParams.flags
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Stored coordinates are cast to int, so any fractional part is dropped.
		windowParams.x = (int) mPreferenceManager.getFloatX();
		windowParams.y = (int) mPreferenceManager.getFloatY();
		windowParams.width = DensityUtil.dip2px(context, 40);
		windowParams.height = DensityUtil.dip2px(context, 40);
		isRight = mPreferenceManager.isDisplayRight();
		setImageResource(defaultResource);
	}

}
