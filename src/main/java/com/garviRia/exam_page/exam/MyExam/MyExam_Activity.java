/*
 * Shows the user's exams in a pull-to-refresh list that fills from the network page by page.
 * Showing the screen (onStart) and pulling down both reload from offset 0 and replace the rows.
 * Pulling up asks for the next page, using the current row count as the offset, and appends it.
 * Each response is parsed with Gson into MyExam_JB and applied on the UI thread, and each outcome
 * stops the refresh animation. The static instance field lets other screens reach the live
 * activity, and the token is kept across recreation through saved state.
 */
package com.garviRia.exam_page.exam.MyExam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

public class MyExam_Activity extends YrldBaseActivity {
	private ImageView back;
	private PullToRefreshListView listview;
	private MyExam_Adapter adapter;
	public static MyExam_Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myexam);
		instance = this;
		// Opening this list closes any open exam detail level screen, so the two are not stacked.
		if(ExamDetailLevel_Activity.instance != null) {
			ExamDetailLevel_Activity.instance.finish();
		}
		if (savedInstanceState != null) {
			// Restores the shared token after the process is recreated, falling back to the given
			// default when the key is absent.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		findId();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads each time the screen becomes visible, so statuses changed on other screens show
		// up on return.
		getMyExam(true);
	}

	

	private void findId() {
		back = (ImageView) findViewById(R.id.back_myexam);
		listview = (PullToRefreshListView) findViewById(R.id.listview_myexam);
		// BOTH enables pull-down to reload and pull-up to load more, matching the two callbacks in
		// setListener.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyExam_Adapter(this);
		listview.setAdapter(adapter);

	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyExam(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyExam(false);

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance's
		// reference is not wiped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * A full reload requests offset 0; load-more passes the adapter count, e.g. 20 rows loaded
	 * gives offset 20.
	 */
	public void getMyExam(final boolean isUpdate) {
		NetInfoUitls netUitls = new NetInfoUitls();
		int count = 0;
		if (!isUpdate) {
			count = adapter.getCount();
		}
		netUitls.getMyExam(count, MyExam_Activity.this, new PostComplete() {

			@Override
			public void onComplete(String result) {
				getMyExam_values(result, isUpdate);
			}

			@Override
			public void onFailed() {
				listview.onRefreshComplete();

			}
		});
	}

	private void getMyExam_values(String result, final boolean isUpdate) {
		Gson gs = new Gson();
		final MyExam_JB info = gs.fromJson(result, MyExam_JB.class);
		// Parsing happens in the network callback, but adapter and list changes must run on the UI
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// error 1 means the request succeeded; flag "1" carries rows, "2" carries a
				// message to show, and other flags only stop the refresh.
				if (info.getError() == 1) {
					if (info.getFlag().equals("1")) {
						if (isUpdate) {
							// Only a full reload clears the old rows; load-more keeps them and
							// appends.
							adapter.clear();
						}
						adapter.addDataList(info.getResult());
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					} else if (info.getFlag().equals("2")) {
						ToastUtil.show(MyExam_Activity.this, info.getMsg());
						listview.onRefreshComplete();
					} else {
						listview.onRefreshComplete();
					}
				} else {
					ToastUtil.show(MyExam_Activity.this, YrldUtils.errorInfo);
					listview.onRefreshComplete();
				}

			}
		});

	}

}
