/*
 * Hosts a search bar above a fragment chosen by the intent's type extra, and forwards every text
 * change and search submit from the bar to whichever object registered as onActivityListener. Only
 * type 1 is handled: it builds a Teacher_fragment with location, order and a search flag as
 * arguments and registers it as the listener. For any other type the container stays empty, the
 * listener stays null and input is ignored.
 */
package com.garviRia.main_page.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherList.fragment.Teacher_fragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.YrldSearchView;

public class YrldSearchActivity extends FragmentActivity implements YrldSearchView.SearchViewListener {
	private YrldSearchView searchView;
	 /**
	 * 老师的类表fragment
	 */
	private Teacher_fragment teacherFragment;
	/**
	 * 1--老师搜索
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yrldsearch);
		// findId must run before initFragment, which writes text into searchView.
		findId();
		initFragment();
		setListenr();
	}

	private void findId() {
		searchView = (YrldSearchView) findViewById(R.id.yrldsearch);
	}

	private void setListenr() {
		searchView.setSearchViewListener(this);
	}

	private void initFragment() {
		type = getIntent().getIntExtra("type", -1);
		FragmentManager fragmentManager =getSupportFragmentManager(); 
		switch (type) {
		case 1:
			// 老师搜索
			searchView.setEtInputContent("搜索老师名字");
			teacherFragment = new Teacher_fragment();
			setOnActivityListener(teacherFragment);
			Bundle data=new Bundle();
			String queryorder=getIntent().getStringExtra("queryorder");
			  // Missing coordinates default to 0.
			  double latitude=getIntent().getDoubleExtra("latitude", 0);
		      double longitude=getIntent().getDoubleExtra("longitude", 0);
		      data.putDouble("latitude", latitude);
		      data.putDouble("longitude", longitude);
		      data.putBoolean("search", true);
		      data.putString("queryorder", queryorder);
		      
		      // Arguments are set before the transaction so the fragment reads them when created.
		      teacherFragment.setArguments(data);
			fragmentManager.beginTransaction().replace(R.id.container_search, teacherFragment, null)
			.commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefreshAutoComplete(String text, PullToRefreshListView lvTips) {
		// Suggestion updates and submits both forward the raw text; the listener decides how to
		// search.
		if (onActivityListener != null)
			onActivityListener.activity(text);
	}

	@Override
	public void onSearch(String text) {
		if (onActivityListener != null)
			onActivityListener.activity(text);
	}

	public onActivityListener onActivityListener;

	public void setOnActivityListener(
			YrldSearchActivity.onActivityListener onActivityListener) {
		this.onActivityListener = onActivityListener;
	}

	public interface onActivityListener {
		void activity(String text);
	}

}
