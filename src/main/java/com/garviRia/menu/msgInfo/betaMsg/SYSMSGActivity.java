/*
 * Shows a pull-to-refresh list of entries fetched from a remote service, which the adapter
 * compares with the installed app's version. onCreate builds the views, wires the back button and
 * both pull gestures, and then runs a full first load. Each load runs getSysInfo on a new
 * background thread, which sends a paged request and parses the reply with Gson. It then posts the
 * result to the UI thread, where the adapter is cleared or extended and the refresh indicator is
 * stopped.
 */
package com.garviRia.menu.msgInfo.betaMsg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SYSMSGActivity extends YrldBaseActivity {

	private ImageView back;
	private PullToRefreshListView listview;
	private SysMsg_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmsg_activity);
		findId();
		setListener();
		// Passing true makes the first load start from offset zero with an empty list.
		getSysInfo(true);
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back);
		listview = (PullToRefreshListView) findViewById(R.id.sysMGS);
		// BOTH turns on pull-down and pull-up; the listener below maps them to getSysInfo(true)
		// for a reload and getSysInfo(false) for loading more.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SysMsg_Adapter(this);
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
				getSysInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSysInfo(false);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	/**
	 * When isUpdate is true, the list is reloaded from offset 0 and the adapter is cleared before
	 * the rows are added; when false, the rows are appended, using the current row count as the
	 * offset.
	 */
	private void getSysInfo(final boolean isUpdate) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				String url = "http://app.example:8060/yrldService/appver/findAllAppverByAndroid.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("memintro", "213");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				int pageParam = 0;
				if (!isUpdate) {
					// The offset is the number of rows already shown, so with 20 rows loaded a
					// pull-up sends 20.
					pageParam = adapter.getCount();
				}
				PostResult pr = new PostResult();
				// The reply is returned synchronously, which is why this whole request runs on its
				// own Thread.
				String result = pr.getBase64Ruselt(url, content, pageParam);
				Log.d("yrld", result);
				Gson gs = new Gson();
				final SysAppMsg info = gs.fromJson(result, SysAppMsg.class);
				final String msg = info.getMsg();
				final String flag = info.getFlag();
				// Adapter and list-view changes have to happen on the UI thread, so the parsed
				// reply is handed back here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only error 1 with flag "1" changes the data; flag "2" and any other
						// error value show the server message, and every branch ends with
						// onRefreshComplete so the pull indicator is dismissed.
						if (info.getError() == 1) {
							if (flag.equals("1")) {
								if (isUpdate) {
									adapter.clear();
								}
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							} else if (flag.equals("2")) {
								ToastUtil.show(getApplicationContext(), msg);
								listview.onRefreshComplete();
							} else {
								listview.onRefreshComplete();
							}
						} else {
							ToastUtil.show(getApplicationContext(), msg);
							listview.onRefreshComplete();
						}
					}
				});
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

}
