package com.garviRia.view.dragview;

import android.view.View;

/**
 * Click listener that ignores a click coming less than a second after the last one it passed on.
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDulicateClick(v);
		}
	}

	public abstract void onNoDulicateClick(View v);
}
