/*
 * Shows a paged, pull-to-refresh list of members fetched from a remote service. The first page
 * loads in onCreate. A pull-down reloads from offset 0 and replaces the rows, and a pull-up
 * appends from the current row count. Each request runs on a new thread, the JSON reply is parsed
 * with Gson, and all adapter and list updates happen on the UI thread.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.MyFans_Adapter;
import com.garviRia.biz.MyFans;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MyfansActivity extends Activity {

	private ImageView back;
	private PullToRefreshListView listview;
	private MyFans_Adapter adapter;
	private OnRefreshListener2<ListView> listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfans_activity);
		findId();
		setListener();
		getFansInfo(true);
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_myfans);
		listview = (PullToRefreshListView) findViewById(R.id.myfanslistview);
		listview.setMode(Mode.BOTH);
		adapter = new MyFans_Adapter(this);
		listview.setAdapter(adapter);
	}

	private void setListener() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				getFansInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFansInfo(false);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	/**
	 * isUpdate true means refresh: offset 0, and the rows are cleared before the new ones are
	 * added. False means load more from the current row count.
	 */
	private void getFansInfo(final boolean isUpdate) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://api.service.example:8060/yrldService/member/findConcernMeMember.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("areaid", "f5a4ds5f4sa65df46");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				int pageParam = 0;
				if (!isUpdate) {
					// With 10 rows shown, a pull-up asks for offset 10.
					pageParam = adapter.getCount();
				}
				String result = PostResult.getBase64Ruselt(url, content, pageParam);
				Log.d("yrldmyfans", result);
				Gson gs = new Gson();
				final MyFans info = gs.fromJson(result, MyFans.class);
				// The whole reply is handled on the UI thread, because the adapter and the refresh
				// indicator belong to it.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Only error 1 is a normal reply. Flag "1" carries rows, flag "2" a
						// message to show, and any other flag changes nothing.
						if (info.getError() == 1) {
							if(info.getFlag().equals("1")){
								if (isUpdate) {
									// Cleared only on refresh so the reloaded first page replaces
									// the old rows instead of duplicating them.
									adapter.clear();
								}
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else if(info.getFlag().equals("2")){
								ToastUtil.show(getApplicationContext(),
										info.getMsg());
								listview.onRefreshComplete();
							}
						} else {
							// Any error value other than 1 shows the server message and stops the
							// refresh indicator.
							ToastUtil.show(getApplicationContext(),
									info.getMsg());
							listview.onRefreshComplete();
						}
					}
				});
			}
		});
		t.start();
	}
}
