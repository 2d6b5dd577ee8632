/*
 * Shows either a teacher's text introduction or a pull-to-refresh grid of that teacher's videos,
 * chosen by the "type" extra. onCreate restores the shared token, binds views and listeners, and
 * sets the title and text from the extras. It then hides the grid for type 0, or hides the text
 * and loads the first video page for type 1. getVidInfo fetches a page through NetInfoUitls,
 * parses it with Gson and updates vidAdapter on the UI thread. Pull down reloads from the start,
 * pull up appends from the current item count, and tapping a video opens IjkFullVideoActivity with
 * its ctvid.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garviRia.Adapter.TeachVid_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.TeacherDetailInfo;
import com.garviRia.biz.TeacherVideo;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

/**
 * 
 * 类描述：名师简介和名师视频的activity
 * 类名称：com.garviRia.activity.TeacherIntroductionActivity
 */
public class TeacherIntroductionActivity extends Activity {

	private TextView title;
	private TextView content;
	private ImageView back;
	private PullToRefreshGridView gridview;
	/**
	 * Display mode from the "type" extra: 0 is the introduction, 1 the videos, and -1 means the
	 * extra is missing.
	 */
	private int type = -1;
	private String id;
	private TeachVid_Adapter vidAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherintroduction);
		if (savedInstanceState != null) {
			// BaseValue.token is a static field, so it is restored from the bundle written in
			// onSaveInstanceState. The default applies only when the key is absent.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		findId();
		setListener();
		type = getIntent().getIntExtra("type", -1);
		// Runs before the switch so the title can depend on type. A missing type (-1) gets the
		// video title as well as the error toast.
		initIntroductionView();
		switch (type) {
		case -1:
			ToastUtil.show(this, YrldUtils.errorInfo);
			break;
		case 0:
			gridview.setVisibility(View.GONE);
			break;
		case 1:
			content.setVisibility(View.GONE);
			// id is set only in this branch, and getVidInfo reads it, so video loading belongs to
			// type 1 only.
			id = getIntent().getStringExtra("teacherid");
			Log.d("yrldtid", id);
			vidAdapter = new TeachVid_Adapter(this);
			gridview.setAdapter(vidAdapter);
			// BOTH enables pull-down refresh and pull-up load-more, which the listener maps to
			// getVidInfo(true) and getVidInfo(false).
			gridview.setMode(PullToRefreshBase.Mode.BOTH);
			gridview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
			getVidInfo(true);
			break;
		}
	}

	/**
	 * 对控件设置监听
	 */
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeacherIntroductionActivity.this.finish();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent playUrl = new Intent(TeacherIntroductionActivity.this,
						IjkFullVideoActivity.class);
				// position indexes the adapter's list directly, and each element is cast to
				// TeacherDetailInfo.Result.TeacherVideo, so the list must hold that type.
				String vid = ((TeacherDetailInfo.Result.TeacherVideo) vidAdapter
						.getList().get(position)).getCtvid();
				playUrl.putExtra("vid", vid);
				startActivity(playUrl);
			}
		});
		PullToRefreshBase.OnRefreshListener2<GridView> listener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				getVidInfo(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				getVidInfo(false);
			}
		};
		gridview.setOnRefreshListener(listener);
	}

	/**
	 * 初始化名师简介界面
	 */
	private void initIntroductionView() {
		String teachername = getIntent().getStringExtra("name");
		String teachercontent = getIntent().getStringExtra("introduce");
		if (type == 0) {
			title.setText(teachername + "的简介");
		} else {
			title.setText(teachername + "的教学视频");
		}
		if (teachercontent != null) {
			content.setText(teachercontent);
		}
	}

	/**
	 * 对控件的id进行绑定
	 */
	private void findId() {
		back = (ImageView) findViewById(R.id.back_img_teacherintroduction);
		title = (TextView) findViewById(R.id.titile);
		content = (TextView) findViewById(R.id.content_teacherintroduction);
		gridview = (PullToRefreshGridView) findViewById(R.id.teachervid);
	}

	/**
	 * 获取名师视频的信息
	 * 
	 * @param isUpdate
	 *            是否是刷新,true刷新,false为加载更多
	 */
	private void getVidInfo(final boolean isUpdate) {
		// count is the paging offset. It is 0 on refresh and otherwise the number of items already
		// shown, so 12 loaded videos request the page starting at 12.
		int count = 0;
		if (!isUpdate) {
			count = vidAdapter.getCount();
		}
		Log.d("yrldtid", id);
		NetInfoUitls.getTeacherVideoInfobyId(id, count,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						final TeacherVideo info = gs.fromJson(result,
								TeacherVideo.class);
						final int error = info.getError();
						final String flag = info.getFlag();
						Log.d("yrldteacher", result);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// error 1 with flag "1" carries data, and a refresh clears the
								// list first so the page replaces the list rather than being
								// appended. Flag "5" means nothing more to load. onRefreshComplete
								// runs in every branch, so the pull indicator always stops.
								if (error == 1) {
									if (flag.equals("1")) {
										if (isUpdate) {
											vidAdapter.clear();
										}
										vidAdapter.addDataList(info.getResult());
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
		// Pairs with the restore in onCreate so the token survives recreation.
		outState.putString("basetoken", BaseValue.token);
	}

}
