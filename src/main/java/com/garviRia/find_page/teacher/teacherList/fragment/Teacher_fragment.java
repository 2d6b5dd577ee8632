/*
 * Lists teachers near a fixed position, either at once or, in search mode, only after the host
 * activity passes a name through activity(). Every load goes through getNearInfo, which posts the
 * query via NetInfoUitls, parses the reply into TeacherNear and updates the adapter on the UI
 * thread. Pull down reloads from offset 0, pull up asks for the next page using the current row
 * count, and a "no more" footer with start-only pulling marks the end of the data.
 */
package com.garviRia.find_page.teacher.teacherList.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherList.adapter.TeacherNear_Adapter;
import com.garviRia.find_page.teacher.teacherList.bean.TeacherNear;
import com.garviRia.main_page.search.activity.YrldSearchActivity;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.BaseFragment;

/**
 * 老师的搜索列表
 */
public class Teacher_fragment extends BaseFragment implements YrldSearchActivity.onActivityListener {
	private TeacherNear_Adapter adapter;
	private PullToRefreshListView listview;
	private View noMore;
	/**
	 * Replaced in initData by the "queryorder" argument, which is null if that key was not passed.
	 */
	private String queryorder = "1";
	private double longitude = 0;
	private double latitude = 0;
	/**
	 * Name filter sent with every request; stays empty until activity() sets it.
	 */
	private String tcname = "";

	@Override
	protected void initData(View v) {
		setShowNonet(false);
		findId(v);
		setListener();
		// Arguments must be set before the fragment starts; the same "search" flag also picks the
		// adapter type in findId.
		Bundle data = getArguments();
		queryorder = data.getString("queryorder");
		longitude = data.getDouble("longitude");
		latitude = data.getDouble("latitude");
		boolean isSearch = data.getBoolean("search", false);
		// In search mode nothing loads until a name arrives through activity().
		if(!isSearch){

			getNearInfo(true, latitude, longitude, tcname);
		}
	}

	private void findId(View v) {
		listview = (PullToRefreshListView) v
				.findViewById(R.id.teacherfind_listview);
		adapter = new TeacherNear_Adapter(getActivity());
		boolean isSearch = getArguments().getBoolean("search", false);
		if(isSearch){
			adapter.setType(1);
		}
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		noMore = YrldUtils.getView(getActivity(), R.layout.nomoreview);
	}

	private void setListener() {
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restores both pull directions and drops the end footer that an earlier flag "5"
				// reply added, so paging works again after the refresh.
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				listview.getRefreshableView()
						.removeFooterView(noMore);
				getNearInfo(true, latitude, longitude, tcname);

			}


			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getNearInfo(false, latitude, longitude, tcname);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_teacher, null);
	}

	/**
	 * 获取 附近的老师
	 */
	private void getNearInfo(final boolean isUpdate, final double memlatitude,
			double memlongitude, final String tcname) {
		// Offset of the first row wanted: 0 replaces the list, otherwise the rows already shown,
		// e.g. 20 loaded rows request from row 20 on.
		int count = 0;
		if (!isUpdate) {
			count = adapter.getCount();
		}
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getfindTeacher(count, "", queryorder, memlatitude,
				memlongitude, tcname, getContext(), new PostComplete() {

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						// 解析json
						final TeacherNear info = gs.fromJson(result,
								TeacherNear.class);
						final int error = info.getError();
						final String flag = info.getFlag();

						// The reply can arrive after the fragment has left its activity; it is
						// then dropped.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (error == 1) {
										// flag "1" adds a page (clearing first on refresh), "5"
										// means no more rows and allows only pull-down, "2"
										// empties the list, and any other flag just stops the
										// spinner.
										if (flag.equals("1")) {
											if (isUpdate) {
												adapter.clear();
											}
											adapter.addDataList(info.getResult());
											adapter.notifyDataSetChanged();
											listview.onRefreshComplete();
										} else if (flag.equals("5")) {
											listview.onRefreshComplete();
											listview.getRefreshableView().addFooterView(noMore);
											listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										} else if (flag.equals("2")) {
											adapter.clear();
											adapter.notifyDataSetChanged();
											listview.onRefreshComplete();
										} else {
											listview.onRefreshComplete();
										}

									} else {
										ToastUtil.show(getActivity(), YrldUtils.errorInfo);
										listview.onRefreshComplete();
									}
								}
							});
						}
					}

					@Override
					public void onFailed() {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(getActivity(), YrldUtils.errorInfo);
									listview.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	@Override
	public void activity(String text) {
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getRefreshableView()
				.removeFooterView(noMore);
		//搜索框传过来的老师名称

		tcname = text;
		// An empty search term clears the list without sending a request.
		if ("".equals(tcname)) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		} else {

			getNearInfo(true, latitude, longitude, tcname);
		}
	}
}
