/*
 * Hosts a search fragment beneath a YrldSearchView and forwards the typed text to it. onCreate
 * finds the view, then builds the fragment for the "type" extra, then registers itself as the
 * view's listener. That order matters because initFragment already writes the hint into
 * searchView. Both search callbacks pass the text to the single onActivityListener, which
 * initFragment sets to the fragment it creates.
 */
package com.garviRia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.fragment.Teacher_fragment;
import com.garviRia.view.YrldSearchView;

/**
 * YrldSearchActivity提供YrldSearchView的Fragment宿主，Fragment可直接使用设置好的监听方法
 * 
 */
public class YrldSearchActivity extends FragmentActivity implements YrldSearchView.SearchViewListener {
	private YrldSearchView searchView;
	private Teacher_fragment teacherFragment;
	private int type;

	public onActivityListener onActivityListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yrldsearch);
		findId();// 找id
		initFragment();// 初始化fragme
		setListenr();// 设置接口
	}

	// find控件Id
	private void findId() {
		searchView = (YrldSearchView) findViewById(R.id.yrldsearch);
	}

	// 设置接口监听
	private void setListenr() {
		searchView.setSearchViewListener(this);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Only type 1 is handled; any other value adds no fragment and leaves onActivityListener
		// null, so search text is dropped.
		type = getIntent().getIntExtra("type", -1);
		FragmentManager fragmentManager = getSupportFragmentManager();// 获得Fragment管理器
		switch (type) {
		case 1:// 如果是老师列表搜索
			searchView.setEtInputContent("搜索老师名字");
			teacherFragment = new Teacher_fragment();
			setOnActivityListener(teacherFragment);
			Bundle data = new Bundle();// 创建bundle传值
			String queryorder = getIntent().getStringExtra("queryorder");
			// Missing coordinates default to 0, and the fragment also receives search set to true.
			double latitude = getIntent().getDoubleExtra("latitude", 0);
			double longitude = getIntent().getDoubleExtra("longitude", 0);
			data.putDouble("latitude", latitude);
			data.putDouble("longitude", longitude);
			data.putBoolean("search", true);
			data.putString("queryorder", queryorder);
			teacherFragment.setArguments(data);// 设置参数
			// replace removes whatever fragment is already in container_search before adding this
			// one, with no tag.
			fragmentManager.beginTransaction().replace(R.id.container_search, teacherFragment, null).commit();// 将Fragment添加到YrldSearchActivity中
			break;
		}
	}

	// 实现YrldSearchView的监听
	// The following are implemented for the {@link SearchViewListener}.
	@Override
	public void onRefreshAutoComplete(String text, PullToRefreshListView lvTips) {
		// lvTips goes unused; the text takes the same path as a full search.
		if (onActivityListener != null) {
			onActivityListener.activity(text);
		}
	}

	@Override
	public void onSearch(String text) {
		if (onActivityListener != null) {
			onActivityListener.activity(text);
		}
	}

	// 创建接口，以传递文本
	public interface onActivityListener {
		public void activity(String text);
	}

	public void setOnActivityListener(onActivityListener onActivityListener) {
		this.onActivityListener = onActivityListener;
	}

}
