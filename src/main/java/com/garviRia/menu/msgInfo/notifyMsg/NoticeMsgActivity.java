/*
 * Lists notices stored in the local database and keeps the new-notice flag turned off while the
 * screen is open. onCreate clears the flag, sets up the views and reads every stored notice into
 * the adapter once. After that, notices delivered as EventBus events are put at the top of the
 * list. No network request is made, and only the back button gets a listener.
 */
package com.garviRia.menu.msgInfo.notifyMsg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.database.DBMsgNoticeAdapter;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.MSGUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeMsgActivity extends YrldBaseActivity {

	private ImageView back;
	private PullToRefreshListView listview;
	private NoticeMsgAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticemsg);
		// The new-notice flag is cleared before anything loads, on every open.
		MSGUtils.setNewNotice(getApplicationContext(), false);
		findId();
		setListener();
		getNoticeMsg();
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_noticemsg);
		listview = (PullToRefreshListView) findViewById(R.id.listview_noticemsg);
		adapter = new NoticeMsgAdapter(this);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// Passing (true, true) empties the labels and loading drawable of both the header and the
		// footer, so a pull shows no text or spinner.
		listview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		listview.getLoadingLayoutProxy(true, true).setPullLabel("");
		listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Opens the database, reads all rows and appends them. The close in finally runs on both
	 * success and failure, and a failed read shows a toast instead of crashing.
	 */
	private void getNoticeMsg() {
		DBMsgNoticeAdapter NDB = new DBMsgNoticeAdapter(this);
		try {
			NDB.open();
			List<MsgNotice> list = NDB.getAllDate();
			Log.d("yrld", list.size() + "");
			adapter.addDataList(list);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(getApplicationContext(), "读取信息失败");
		} finally {
			NDB.close();
		}
	}

	/**
	 * Runs on the main thread, so the adapter can be changed directly. The null check skips the
	 * list update if an event arrives before findId has created the adapter. The flag is still
	 * cleared in that case.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEventMian(MsgNotice event) {
		if(adapter!=null){
			// Puts the incoming notice in front of the rows that are already shown.
			adapter.addDataToFrist(event);
			adapter.notifyDataSetChanged();
		}
		MSGUtils.setNewNotice(getApplicationContext(), false);
}}
