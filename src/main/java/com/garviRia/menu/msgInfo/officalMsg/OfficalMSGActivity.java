/*
 * Shows official news from the server, filtered by a start time derived from the app's first
 * install time. onCreate clears the official-notice flag, builds the list and runs a full first
 * load; pulling down reloads and pulling up appends. getNewInfo builds paged request parameters
 * and posts them asynchronously through HttpManager. The reply goes to getNewInfo_values, which
 * parses it and moves the adapter update and the end of the refresh onto the UI thread.
 */
package com.garviRia.menu.msgInfo.officalMsg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;
import com.garviRia.yrld.yrldManager.MyPackageManager;

import java.util.HashMap;
import java.util.Map;

public class OfficalMSGActivity extends YrldBaseActivity {

	private ImageView back;
	private PullToRefreshListView listview;
	private OfficalMSG_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The official-notice flag is cleared on entry, before the layout is set or any data
		// loads.
		MSGUtils.setOfficalNotice(getApplicationContext(), false);
		setContentView(R.layout.offical_activity);
		findId();
		setListener();
		getNewInfo(true);
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back);
		listview = (PullToRefreshListView) findViewById(R.id.offMGS);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new OfficalMSG_Adapter(this);
		listview.setAdapter(adapter);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNewInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNewInfo(false);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	private void getNewInfo(final boolean isUpdate) {
		// The first-install timestamp is formatted by getCurrentTime2 into the starttime field.
		// Every request, whether a reload or an append, sends the same start time.
		long firstTime = MyPackageManager.getFristInstallTime(getApplicationContext());
		String starttime = YrldUtils.getCurrentTime2(firstTime);
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("starttime", starttime);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		// The offset is 0 on a reload and the current row count otherwise, so with 15 rows shown a
		// pull-up asks from offset 15.
		int pageParam = 0;
		if (!isUpdate) {
			pageParam = adapter.getCount();
		}
		HashMap params = postParams.getParams(content, pageParam);
		// Both callbacks reach the views only through runOnUiThread. onFailed just ends the
		// refresh, and onComplete hands the raw reply and the reload flag to getNewInfo_values.
		httpManager.postAsync("offcialNews/findOffcialNewsV001.action", params, this, new PostComplete() {
			@Override
			public void onFailed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}
			@Override
			public void onComplete(String result) {
				getNewInfo_values(result, isUpdate);
			}
		});
	}

	/**
	 * Parses on the calling thread and touches views only inside runOnUiThread. Error 1 with flag
	 * "1" replaces the list (on reload) or extends it; any other flag, or any error value other
	 * than 1, shows the server msg. Each path ends the refresh.
	 */
	private void getNewInfo_values(String result, final boolean isUpdate) {
		Gson gs = new Gson();
		final OfficalMSG info = gs.fromJson(result, OfficalMSG.class);
		final String flag = info.getFlag();
		final String msg = info.getMsg();
		if (info.getError() == 1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (flag.equals("1")) {
						if (isUpdate) {
							adapter.clear();
						}
						adapter.addDataList(info.getResult());
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					} else {
						ToastUtil.show(getApplicationContext(), msg);
						listview.onRefreshComplete();
					}
				}
			});
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
					listview.onRefreshComplete();
				}
			});
		}
	}
}
