/*
 * Fetches a member list from the findConcernMeMember endpoint into a pull-to-refresh list.
 * Pull-down reloads from offset 0, and pull-up appends from the current row count.
 * getFansInfo_values applies each reply on the UI thread. Here isUpdate true means a full reload,
 * the opposite of the flag in MyTalkAbout.
 */
package com.garviRia.menu.person_action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyFans;
import com.garviRia.menu.person_action.adapter.MyFans_Adapter;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 谁在关注我
 */
public class MyfansActivity extends YrldBaseActivity {
    private ImageView back;
    private MyFans_Adapter adapter;
    private PullToRefreshListView listview;
    private PullToRefreshBase.OnRefreshListener2<ListView> listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfans_activity);
		findId();
		setListener();
		// The first load passes true, taking the same reload path as pull-down.
		getFansInfo(true);
	}
	private void findId() {
		back=(ImageView) findViewById(R.id.back_myfans);
		listview=(PullToRefreshListView) findViewById(R.id.myfanslistview);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new MyFans_Adapter(this);
		listview.setAdapter(adapter);
	}
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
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
	private void getFansInfo(final boolean isUpdate) {
		HttpManager httpManager=new HttpManager();
		PostParams postParams=new PostParams();
		Map<String, Object> map=new HashMap<String, Object>();
		// The request body is fixed, so only the offset changes between calls.
		map.put("areaid", "f5a4ds5f4sa65df46");
		JSONUtils json=new JSONUtils();
		String content=json.getMapToJsonContent(map);
		// The offset is 0 for a reload and the loaded row count when appending, e.g. 15 rows shown
		// gives 15.
		int page=0;
		if (!isUpdate) {
			page=adapter.getCount();
		}
		HashMap params=postParams.getParams(content, page);
		
		
		httpManager.postAsync("member/findConcernMeMember.action", params, this, new PostComplete() {
			@Override
			public void onFailed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getApplicationContext(), "网络请求失败");
						listview.onRefreshComplete();
					}
				});
			}
			@Override
			public void onComplete(String result) {
				getFansInfo_values(result, isUpdate);
			}
		});
	}
	private void getFansInfo_values(String result, final boolean isUpdate) {
		Gson gs=new Gson();
		final MyFans info=gs.fromJson(result, MyFans.class);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With error 1, flag 1 replaces rows on a reload or appends them otherwise, and
				// flag 2 clears the list only on a reload. Any other error value just shows msg.
				if (info.getError()==1) {
					if (info.getFlag().equals("1")) {
						if (isUpdate) {
							adapter.clear();
						}
						adapter.addDataList(info.getResult());
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}else if (info.getFlag().equals("2")) {
						if (isUpdate) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
						ToastUtil.show(getApplicationContext(), info.getMsg());
						listview.onRefreshComplete();
					}
				}else {
					ToastUtil.show(getApplicationContext(), info.getMsg());
					listview.onRefreshComplete();
				}
				
			}
		});
	}
}
