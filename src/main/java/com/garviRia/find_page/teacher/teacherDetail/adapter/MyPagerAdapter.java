/*
 * Serves a fixed list of already inflated views as ViewPager pages, adding a view to the pager
 * when its page is built and removing it when the pager drops that page.
 */
package com.garviRia.find_page.teacher.teacherDetail.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one ready-made view each (the two lists of a follows screen).
 */
public class MyPagerAdapter extends PagerAdapter {

	private final List<View> views;
	private final Context context;

	public MyPagerAdapter(List<View> views, Context context) {
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so a page matches its key only
		// by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The view is removed again in destroyItem, so it has no parent when the pager builds the
		// page again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
