package com.garviRia.view.dragview;

import android.content.Context;
import android.content.SharedPreferences;

import com.garviRia.utils.DensityUtil;
import com.garviRia.yrld.base.BaseValue;

/**
 * Where the float button was left (preferences "floatView"). Until it is first moved it sits at
 * the right edge just above the bottom tab bar.
 */
public class PreferebceManager {

	private final Context context;
	private final SharedPreferences sp;

	public PreferebceManager(Context context) {
		this.context = context;
		sp = context.getSharedPreferences("floatView", Context.MODE_PRIVATE);
	}

	public float getFloatX() {
		return sp.getFloat("floatX", context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 40));
	}

	public float getFloatY() {
		return sp.getFloat("floatY", context.getResources().getDisplayMetrics().heightPixels - BaseValue.dragviewBottom
				- DensityUtil.dip2px(context, 60));
	}

	public boolean isDisplayRight() {
		return sp.getBoolean("isRight", true);
	}

	public void setFloatPosition(float x, float y, boolean isRight) {
		sp.edit().putFloat("floatX", x).putFloat("floatY", y).putBoolean("isRight", isRight).commit();
	}
}
