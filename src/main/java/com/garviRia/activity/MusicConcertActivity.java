/*
 * Shows a list of concerts fetched from a web service in a pull-to-refresh list, and opens a web
 * page for a tapped concert. onCreate finds the views, sets up the adapter with pulling allowed in
 * both directions, wires the listeners, and then loads the first batch. Pulling down reloads from
 * the start, while pulling up sends the current row count so the service returns the rows after
 * it. Each load runs on a new thread that parses the JSON reply with Gson into the shared info
 * field. The thread then posts adapter changes back to the UI thread, and both of its branches end
 * the refresh animation.
 */
package com.garviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.bean.MusicConcert;
import com.garviRia.menu.userSetting.WebMusicActivity;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.List;

public class MusicConcertActivity extends YrldBaseActivity {
	private ImageView back_img;
	private PullToRefreshListView listview;
	/**
	 * Created in init. Its row count decides the paging offset, and its list is what item clicks
	 * index into.
	 */
	private MusicConcert_Adapter adapter;
	private MusicConcert info;
	// 下拉刷新、上拉加载
		private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down passes isFirst true, so the offset is 0 and the adapter is cleared
				// before the new rows are added.
				getInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up passes isFirst false, so the new rows are appended. For example, with 10
				// rows shown, 10 is sent as the offset and the reply is added after them.
				getInfo(false);
			}
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_concert_activity);
		findId();
		init();
		setListener();
		getInfo(true);
	}

	private void init() {
		// BOTH turns on the pull-down and pull-up gestures, so either callback of the listener can
		// fire.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MusicConcert_Adapter(this);
		adapter.clear();
		listview.setAdapter(adapter);
	}
	
	/**
	 * isFirst decides both the offset sent to the service and whether the existing rows are
	 * replaced or kept.
	 */
	private void getInfo(final Boolean isFirst) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://image.music-app.example:8060/yrldService/ldsectioncontent/findAllConcert.action";
				String content  = "{ id:'201604061052006'}";
				// A pull-up asks for the concerts after those shown.
				int shown = 0;
				// 是不是第一条新闻的ID
				if (!isFirst) {
					shown = adapter.getCount();
				}
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url,
						content, shown);
				Log.d("result_music", result);
				// 解析
				Gson gs = new Gson();
				// info is written on the background thread. An error code of 1 is the only value
				// treated as success; any other code shows the "no more" toast.
				info = gs.fromJson(result,MusicConcert.class);
				if(info.getError()==1){
					final List<MusicConcert.result> list = info.getResult();
					// The adapter and onRefreshComplete must be touched on the UI thread, so the
					// parsed list is handed over through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isFirst) {
								adapter.clear();
							}
							adapter.addDataList(list);
							adapter.notifyDataSetChanged();
							// onRefreshComplete is called in both the success and the failure
							// branch, so the pull indicator stops whether or not rows came back.
							listview.onRefreshComplete();
						}
					});
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(MusicConcertActivity.this, "没有更多的新闻了");
							listview.onRefreshComplete();
						}
					});
				}
			}

		});
		t.start();

	}
	
	
	private void setListener() {
		//返回时间监听
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//刷新监听事件
		listview.setOnRefreshListener(listener);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				if (adapter != null) {
					// The refreshable list puts a header row at position 0, so the tapped position
					// minus one indexes the adapter's list. The item's id and title go to
					// WebMusicActivity as extras.
					String id = adapter.getList().get(position - 1).getId();
					String title = adapter.getList().get(position-1).getSctitle();
					Intent intent = new Intent(MusicConcertActivity.this,
							WebMusicActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("title", title);
					startActivity(intent);
				} else {
					ToastUtil.show(MusicConcertActivity.this, "获取新闻失败，请检查网络");
				}
			}
		});
	}

	private void findId() {
		back_img = (ImageView) findViewById(R.id.back_music);
		listview = (PullToRefreshListView) findViewById(R.id.listview_music);
	}
}
