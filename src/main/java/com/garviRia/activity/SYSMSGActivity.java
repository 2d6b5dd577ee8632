/*
 * Lists app-version notices fetched from the server, reloading from the start on pull-down and
 * appending the next page on pull-up. Each fetch runs on a new thread and posts with an offset of
 * 0 when reloading or the adapter's current row count when paging, then parses the reply with
 * Gson. Back on the UI thread, error 1 with flag "1" replaces or appends rows, and flag "2" or any
 * other error shows the server message. Each branch ends the refresh animation.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.SysMsg_Adapter;
import com.garviRia.biz.SysAppMsg;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SYSMSGActivity extends Activity{

	private ImageView back;//返回键
	private PullToRefreshListView listview;//listview
	private SysMsg_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmsg_activity);
		findId();
		setListener();
		getSysInfo(true);
	}

	private void findId() {
		back=(ImageView)findViewById(R.id.back);
		listview=(PullToRefreshListView)findViewById(R.id.sysMGS);
		// Enables both pull directions, which map to the two listener methods below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SysMsg_Adapter(SYSMSGActivity.this);
		listview.setAdapter(adapter);
	}
	
	private void setListener(){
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
	
	private void getSysInfo(final boolean isUpdate){
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				String url = "http://server.example:8060/yrldService/appver/findAllAppverByAndroid.action";
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("memintro", "213");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				// The offset is 0 on reload, otherwise the rows already shown, e.g. 20 when 20
				// notices are listed; getCount is read on this worker thread.
				String result = PostResult.getBase64Ruselt(url, content, isUpdate ? 0 : adapter.getCount());
				Log.d("yrld", result);
				Gson gs = new Gson();
				final SysAppMsg info = gs.fromJson(result, SysAppMsg.class);
				final String msg = info.getMsg();
				final String flag = info.getFlag();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Every branch below calls onRefreshComplete so the pull indicator never
						// stays spinning.
						if (info.getError() == 1) {
							if (flag.equals("1")) {
								if (isUpdate) {
									// Clearing happens only on reload, so paging appends to the
									// rows already shown.
									adapter.clear();
								}
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else if (flag.equals("2")) {
								ToastUtil.show(getApplicationContext(), msg);
								listview.onRefreshComplete();
							}else {
								listview.onRefreshComplete();
							}
						}else {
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
