/*
 * Callbacks relaying list scroll positions with a pager page index, header scroll offsets, and
 * scroll adjustments.
 */
package com.garviRia.fragment;

import android.widget.AbsListView;

public interface ScrollTabHolder {
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);
	void adjustScroll(int scrollHeight);
	void onHeaderScroll(boolean flag, int scrolledY, int dy);
}
