package com.meltania.t.topnews.lib3.view.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for a header or footer loading view. Pull, release and refreshing each take their own
 * label, and the last-updated text is a separate line under the refreshing position.
 */
public interface ILoadingLayout {

	/**
	 * Set the Drawable Object to be used as the Background for the
	 * LoadingLayout. 设置LoadingLayout的背景
	 */
	void setLoadingDrawable(Drawable drawable);

	/**
	 * Change the label that is shown during the Pull State
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * Change the label that is shown during the Refreshing State
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Change the label that is shown during the Release State
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the Typeface for the Header/Footer TextViews. Will only be applied to
	 * the 'State' TextView.
	 * 
	 * @param font
	 *            - New Typeface to apply
	 */
	void setTextTypeface(Typeface font);

	/**
	 * Label set under the refreshing positions
	 * @param label
	 */
	void setLastUpdatedLabel(CharSequence label);
}
