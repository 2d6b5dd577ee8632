/*
 * Callback an adapter calls with the clicked view, its position and any extra values.
 */
package com.garviRia.utils.net.myInterface;

import android.view.View;

public interface OnAdapterListener {
	public void clickListener(View v,int postion,Object... objects);
}
