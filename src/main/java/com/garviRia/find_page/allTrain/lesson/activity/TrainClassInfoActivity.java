/*
 * Lists a training class's entries in pages, for the class given by the "id" intent extra.
 * Pull-down reloads from the start with an empty time and position 0, replacing the adapter
 * contents. Pull-up sends LastTime together with the current item count as the offset and appends
 * the returned items. LastTime is shared state: only a flag "1" response updates it, and the next
 * pull-up reads it. When flag "2" or "5" arrives, a "no more" footer is added and the list
 * switches to pull-from-start only, which stays in effect until the next pull-down restores both
 * directions.
 */
package com.garviRia.find_page.allTrain.lesson.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.lesson.adapter.TrainClassInfo_Adapter;
import com.garviRia.find_page.allTrain.lesson.bean.TrainClassInfo;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

public class TrainClassInfoActivity extends YrldBaseActivity {
	private ImageView back;
	private PullToRefreshListView listview;
	private TrainClassInfo_Adapter adapter;
	/**
	 * Paging cursor: set from the pagetime of the first item in each page that loads, and sent
	 * with the next pull-up.
	 */
	private String LastTime = "";
	private String id;
	private View noMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainclassinfo);
		id = this.getIntent().getStringExtra("id");
		findId();
		setListener();
		getClassInfo(true, "");
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_trainclassinfo);
		listview = (PullToRefreshListView) findViewById(R.id.listview_trainclassinfo);
		adapter = new TrainClassInfo_Adapter(this);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		// Inflated once and reused; it is added as a footer on an end-of-data response and removed
		// on the next pull-down.
		noMore = YrldUtils.getView(this, R.layout.nomoreview);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrainClassInfoActivity.this.finish();
			}
		});
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Re-enables pull-up and removes the footer that a previous end-of-data response
				// may have left, before reloading from scratch.
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				listview.getRefreshableView().removeFooterView(noMore);
				getClassInfo(true, "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getClassInfo(false, LastTime);
			}

		};
		listview.setOnRefreshListener(listener);
	}

	private void getClassInfo(boolean isUpdate, String addtime) {
		// The offset is 0 for a reload; for a pull-up it is the current item count, so with 20
		// items shown the request asks for position 20.
		int position = 0;
		if (!isUpdate) {
			position = adapter.getCount();
		}
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getTrainClassInfo(id, addtime, position, this,
				new PostComplete() {

					@Override
					public void onFailed() {
						TrainClassInfoActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(),
										YrldUtils.errorInfo);
								listview.onRefreshComplete();
							}
						});
					}

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						final TrainClassInfo info = gs.fromJson(result,
								TrainClassInfo.class);
						final int error = info.getError();
						final String flag = info.getFlag();
						final String msg = info.getMsg();
						TrainClassInfoActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// When flag "2" or "5" arrives during a pull-down, the existing
								// items stay, because clear runs only on flag "1".
								if (error == 1) {
									if (flag.equals("1")) {
										// Reads get(0), so an empty result list with flag "1"
										// would throw here.
										LastTime = info.getResult().get(0)
												.getPagetime();
										if (isUpdate) {
											adapter.clear();
										}
										adapter.addDataList(info.getResult());
										adapter.notifyDataSetChanged();
										listview.onRefreshComplete();
									} else if (flag.equals("2")) {
										listview.onRefreshComplete();
										listview.getRefreshableView()
												.addFooterView(noMore);
										// PULL_FROM_START blocks further pull-ups until
										// onPullDownToRefresh restores BOTH.
										listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										ToastUtil.show(getApplicationContext(),
												msg);
									} else if (flag.equals("5")) {
										listview.onRefreshComplete();
										listview.getRefreshableView()
												.addFooterView(noMore);
										listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
								} else {
									ToastUtil.show(getApplicationContext(),
											YrldUtils.errorInfo);
									// Each branch calls onRefreshComplete except a flag other than
									// "1", "2" or "5" with error 1, which leaves the refresh
									// indicator running.
									listview.onRefreshComplete();
								}
							}
						});
					}
				});

	}

}
