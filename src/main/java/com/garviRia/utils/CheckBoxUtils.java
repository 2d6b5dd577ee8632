package com.garviRia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * 复选框的设置状态
 */
public class CheckBoxUtils {
	/**
	 * 已经签到
	 * 
	 * @param isChecked
	 *            是否选中
	 * @param btn
	 *            当前按钮
	 * @param context
	 *            上下文物件
	 * @param before
	 *            未签到的背景
	 * @param after
	 *            已签到的背景
	 * @param beforetv
	 *            未签到的字体颜色
	 * @param aftertv
	 *            已签到的字体颜色
	 * @param imgRes
	 *            已经签到小钩钩
	 */
	public static void SetVar(Boolean isChecked, CompoundButton btn, Context context, int before,
			int after, int beforetv, int aftertv, int imgRes) {
		if (isChecked) {
			btn.setBackgroundResource(after);
			Drawable drawable = ((Activity) context).getResources().getDrawable(imgRes);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(DensityUtil.dip2px(context, 4), 0, DensityUtil.dip2px(context, 19),
					DensityUtil.dip2px(context, 15));
			btn.setCompoundDrawables(drawable, null, null, null);
			btn.setCompoundDrawablePadding(0);
			btn.setTextColor(aftertv);

		} else {
			btn.setBackgroundResource(before);
			btn.setCompoundDrawables(null, null, null, null);
			btn.setTextColor(beforetv);
		}
	}

	/**
	 * 已经签到
	 * 
	 * @param isChecked
	 *            是否选中
	 * @param btn
	 *            当前按钮
	 * @param context
	 *            上下文物件
	 * @param before
	 *            未签到的背景
	 * @param after
	 *            已签到的背景
	 * @param beforetv
	 *            未签到的字体颜色
	 * @param aftertv
	 *            已签到的字体颜色
	 */
	public static void SetVarNotGOU(Boolean isChecked, CompoundButton btn, Context context,
			int before, int after, int beforetv, int aftertv) {
		if (isChecked) {
			btn.setBackgroundResource(after);
			btn.setTextColor(aftertv);

		} else {
			btn.setBackgroundResource(before);
			btn.setTextColor(beforetv);
		}
	}
}
