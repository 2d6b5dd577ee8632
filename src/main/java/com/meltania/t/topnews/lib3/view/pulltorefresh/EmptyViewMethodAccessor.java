package com.meltania.t.topnews.lib3.view.pulltorefresh;

import android.view.View;

/**
 * Two separate entry points: one for the AdapterView's own empty view, one for the
 * PullToRefreshBase internal version.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls <code>AdapterView.setEmptyView()</code>.
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls PullToRefreshBase's internal setEmptyView() method.
	 */
	public void setEmptyViewInternal(View emptyView);

}
