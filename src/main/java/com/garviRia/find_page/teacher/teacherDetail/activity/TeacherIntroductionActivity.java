/*
 * Shows either a text introduction or a pull-to-refresh grid of videos, chosen by the "type"
 * intent extra. Type 0 hides the grid and shows the "introduce" text. Type 1 hides the text and
 * pages through videos for the "teacherid" extra. getVidInfo requests a page starting at an
 * offset, parses the reply with Gson and, on the UI thread, either replaces or appends the adapter
 * contents. Tapping a video opens IjkFullVideoActivity with that video's id. BaseValue.token is
 * saved to and restored from the instance state.
 */
package com.garviRia.find_page.teacher.teacherDetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.adapter.TeachVid_Adapter;
import com.garviRia.find_page.teacher.teacherDetail.bean.TeacherDetailInfo;
import com.garviRia.find_page.teacher.teacherDetail.bean.TeacherVideo;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

public class TeacherIntroductionActivity extends YrldBaseActivity {
	private ImageView back;
	private TextView title, content;
	private PullToRefreshGridView gridview;
	/**
	 * Stays -1 when the intent has no "type" extra, which triggers the error toast.
	 */
	private int type = -1;
	private String id;
	private TeachVid_Adapter vidAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherintroduction);
		// Restores the token before any request is made.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		findId();

		setListener();
		// Read before initIntroductionView, which picks the title from type.
		type = getIntent().getIntExtra("type", -1);
		initIntroductionView();
		switch (type) {
		case -1:
			ToastUtil.show(this, YrldUtils.errorInfo);
			break;
		case 0:
			gridview.setVisibility(View.GONE);
			break;
		case 1: {
			content.setVisibility(View.GONE);
			id = getIntent().getStringExtra("teacherid");
			Log.d("yrldtid", id);
			vidAdapter = new TeachVid_Adapter(this);
			gridview.setAdapter(vidAdapter);
			// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
			// onPullUpToRefresh below.
			gridview.setMode(PullToRefreshBase.Mode.BOTH);
			gridview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
			// The first load works like a pull-down: offset 0, and the adapter is cleared.
			getVidInfo(true);
		}
			break;
		default:
			break;
		}
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent playUrl = new Intent(TeacherIntroductionActivity.this,IjkFullVideoActivity.class);
				// position indexes the adapter's list directly, and the item's ctvid is passed on
				// as "vid".
				String vid = ((TeacherDetailInfo.Result.TeacherVideo) vidAdapter.getList().get(position)).getCtvid();
				playUrl.putExtra("vid", vid);
				startActivity(playUrl);
			}
		});

		PullToRefreshBase.OnRefreshListener2<GridView> listener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				getVidInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getVidInfo(false);
			}
		};
		gridview.setOnRefreshListener(listener);
	}

	private void initIntroductionView() {
		String teachername = getIntent().getStringExtra("name");
		String teachercontent = getIntent().getStringExtra("introduce");

		// Any type other than 0, including -1, gets the video title.
		if (type == 0) {
			title.setText(teachername + "的简介");
		} else {
			title.setText(teachername + "的教学视频");
		}
		if (teachercontent != null) {
			content.setText(teachercontent);
		}
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_img_teacherintroduction);
		title = (TextView) findViewById(R.id.titile);
		content = (TextView) findViewById(R.id.content_teacherintroduction);
		gridview = (PullToRefreshGridView) findViewById(R.id.teachervid);
	}
	/**
	 * count is the paging offset. With 20 videos loaded, a pull-up sends 20, while a pull-down
	 * always sends 0.
	 */
	private void getVidInfo(boolean isUpdate){
		int count = 0;
		if (!isUpdate)
			count = vidAdapter.getCount();
		Log.d("yrldtid", id);
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getTeacherVideoInfobyId(id, count, this,
				new PostComplete() {

					@Override
					public void onFailed() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(
										TeacherIntroductionActivity.this,
										YrldUtils.errorInfo);
								gridview.onRefreshComplete();
							}
						});
					}

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						// Parsing runs in the callback; error and flag are read here and then used
						// inside the UI runnable.
						final TeacherVideo info = gs.fromJson(result,
								TeacherVideo.class);
						int error = info.getError();
						final String flag = info.getFlag();
						Log.d("yrldteacher", result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Flag "1" adds the results, clearing them first on a pull-down so
								// the page replaces the list. Flag "5" shows a no-more-data toast.
								// Every branch calls onRefreshComplete so the pull indicator
								// stops.
								if (error == 1) {
									if (flag.equals("1")) {
										if(isUpdate){
											vidAdapter.clear();
										}
										vidAdapter
												.addDataList(info.getResult());
										vidAdapter.notifyDataSetChanged();
										gridview.onRefreshComplete();
									} else if (flag.equals("5")) {
										ToastUtil.show(
												TeacherIntroductionActivity.this,
												"没有更多信息了");
										gridview.onRefreshComplete();
									} else {
										gridview.onRefreshComplete();
									}
									vidAdapter.notifyDataSetChanged();
								} else {
									ToastUtil.show(
											TeacherIntroductionActivity.this,
											YrldUtils.errorInfo);
									gridview.onRefreshComplete();
								}
							}
						});
					}

				});
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate restore the token after the activity is recreated.
		outState.putString("basetoken", BaseValue.token);
	}
}
