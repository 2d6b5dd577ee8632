/*
 * Lists a teacher's posts in a pull-to-refresh list. onCreate reads the "teacherid" extra, binds
 * and configures the list and adapter, wires the back and refresh listeners, and loads the first
 * page. getTeacherTalk requests a page through NetInfoUitls.getTalkById, parses it with Gson and
 * updates the adapter on the UI thread. The pagetime of each new page's first item is kept in
 * lasttime and sent with the next pull-up request, together with the current item count.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.MyTalk_Adapter;
import com.garviRia.biz.NewTalkAbout;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

/**
 * 
 * 类描述：名师说说显示界面
 * 类名称：com.garviRia.activity.TeacherTalkActivity
 */
public class TeacherTalkActivity extends Activity {

	private MyTalk_Adapter adapter;
	private PullToRefreshListView listview;
	private TextView title;
	private ImageView back;
	private String id;
	/**
	 * pagetime of the first item in the latest page. It stays null until the first page with flag
	 * "1" arrives.
	 */
	private String lasttime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachertalk);
		// Read before the first load because getTeacherTalk sends it.
		id = getIntent().getStringExtra("teacherid");
		findId();
		setListener();
		getTeacherTalk("", true);
	}

	/**
	 * 对控件进行绑定id
	 */
	private void findId() {
		back = (ImageView) findViewById(R.id.back_img_teachertalk);
		title = (TextView) findViewById(R.id.title_teachertalk);
		// The title gets the name suffix only when a "name" extra is present; otherwise the
		// layout's title stays.
		if (getIntent().getStringExtra("name") != null) {
			title.setText(getIntent().getStringExtra("name") + "的说说");
		}
		listview = (PullToRefreshListView) findViewById(R.id.listview_teachertalk);
		adapter = new MyTalk_Adapter(this);
		adapter.setIsMyTalk(true);
		adapter.setHideAddFriend(true);
		adapter.setHidePolice(true);
		adapter.setViewId(R.id.teachertalk_layout);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
	}

	/**
	 * 对控件设置监听
	 */
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherTalkActivity.this.finish();
			}
		});
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh sends an empty addtime and offset 0, while load-more sends lasttime and
				// the current count.
				getTeacherTalk("", true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTeacherTalk(lasttime, false);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	/**
	 * 获取说说的列表
	 * 
	 * @param addtime
	 *            上一次更新时间，字符串类型的。
	 * @param isUpdate
	 *            这次是刷新还是加载更多。
	 */
	private void getTeacherTalk(String addtime, final boolean isUpdate) {
		// 0 on refresh, otherwise the number of items already in the adapter, so 20 shown items
		// request from 20.
		int count = 0;
		if (!isUpdate) {
			count = adapter.getCount();
		}
		NetInfoUitls.getTalkById(id, "0", count,
				addtime, new PostComplete() {

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						final NewTalkAbout info = gs.fromJson(result, NewTalkAbout.class);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (info.getError() == 1) {
									if (info.getFlag().equals("1")) {
										// get(0) needs a flag "1" reply to hold at least one item.
										// lasttime is taken before the list changes, so it always
										// follows the newest page.
										lasttime = ((NewTalkAbout.Result) info.getResult().get(0)).getPagetime();
										if (isUpdate) {
											adapter.clear();
										}
										adapter.addDataList(info.getResult());
										adapter.notifyDataSetChanged();
										listview.onRefreshComplete();
									} else if (info.getFlag().equals("2")) {
										listview.onRefreshComplete();
									} else if (info.getFlag().equals("5")) {
										listview.onRefreshComplete();
									}
								} else {
									// Any error other than 1 shows the shared error text and stops
									// the indicator.
									ToastUtil.show(getApplicationContext(),
											YrldUtils.errorInfo);
									listview.onRefreshComplete();
								}
							}
						});
					}
		});
	}
}
