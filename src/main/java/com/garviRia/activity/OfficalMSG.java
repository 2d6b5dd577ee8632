/*
 * Lists official news with pull-to-refresh in both directions. getNewInfo(true) reloads from the
 * start and replaces the list, while getNewInfo(false) asks for the next page using the current
 * row count as the offset. Each request runs on its own thread, posts the start time derived from
 * the app's first install, and returns to the UI thread to update the adapter. Every outcome ends
 * with onRefreshComplete so the pull indicator does not stay visible.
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
import com.garviRia.R;
import com.garviRia.Adapter.OfficalMSG_Adapter;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrldManager.MyPackageManager;

import java.util.HashMap;
import java.util.Map;

public class OfficalMSG extends Activity {
	
	private ImageView back;
	private PullToRefreshListView listview;
	
	private OfficalMSG_Adapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offical_activity);
		findId();
		setListener();
		
		getNewInfo(true);
		
		
	}

	private void findId() {
		
		back = (ImageView) findViewById(R.id.back);
		
		listview=(PullToRefreshListView)findViewById(R.id.offMGS);
		// BOTH enables pull-down refresh and pull-up loading.
		listview.setMode(Mode.BOTH);
		adapter=new OfficalMSG_Adapter(this);
		listview.setAdapter(adapter);
	}

	private void setListener() {
		
		//出去当前界面
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OfficalMSG.this.finish();
			}
		});
		
		//设置下拉事件
		OnRefreshListener2<ListView> listener=new OnRefreshListener2<ListView>() {

			// Pull down reloads from the first page; pull up appends the next one.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getNewInfo(true);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNewInfo(false);
			}
		};
		listview.setOnRefreshListener(listener );
		
	}
	
	private void getNewInfo(final boolean isUpdate) {
		Runnable r=new Runnable() {
			
			@Override
			public void run() {
				String url="http://image.service.example:8060/yrldService/offcialNews/findOffcialNewsV001.action";
				// The starttime sent is the app's first install time, formatted by
				// YrldUtils.getCurrentTime2.
				long firstTime = MyPackageManager.getFristInstallTime(getApplicationContext());
				String starttime=YrldUtils.getCurrentTime2(firstTime);
				Log.d("yrldfristtime", starttime);
				Map<String, Object> map =new HashMap<String, Object>();
				map.put("starttime", starttime);
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				// 0 for a refresh; for loading more it is the number of rows already shown, so
				// with 20 rows a pull up sends 20.
				int pageParam =0;
				if(!isUpdate){
					pageParam=adapter.getCount();
				}
				String result=PostResult.getBase64Ruselt(url, content, pageParam);
				Gson gs=new Gson();
				final com.garviRia.biz.OfficalMSG  info =gs.fromJson(result, com.garviRia.biz.OfficalMSG.class);
				// A reply that Gson parses to null still ends the refresh indicator before
				// returning.
				if(info==null){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							listview.onRefreshComplete();
						}
					});
					return;
				}
				final String flag = info.getFlag();
				final String msg = info.getMsg();
				int Error=info.getError();
				if(Error==1){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Flag "1" means rows were returned; a refresh clears the old rows
							// first, while loading more appends to them.
							if(flag.equals("1")){
								//有数据
								if(isUpdate){
									adapter.clear();
								}
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else {
								//没有数据
								ToastUtil.show(getApplicationContext(), msg);
								listview.onRefreshComplete();
							}
						}
					});
				}else {
					//异常
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A failed call also shows the server's message and ends the refresh.
							ToastUtil.show(getApplicationContext(), msg);
							listview.onRefreshComplete();
						}
					});
					
				}
			}
		};
		Thread t= new Thread(r);
		t.start();
		
		
	}



}
