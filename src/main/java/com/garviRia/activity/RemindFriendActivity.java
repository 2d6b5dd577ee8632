/*
 * Shows the signed-in member's friends from the local database so the user can tick whom to
 * remind, and returns a result code on confirm. The list is loaded once in onCreate. Friends whose
 * nickname pinyin starts with a non-letter come first in their stored order, followed by the rest
 * sorted by SortByName. Choices already saved in the remind database pre-check rows and set the
 * count on the confirm button, and the adapter's callback keeps that count current. A side letter
 * index scrolls to the first friend with that initial and shows the letter, which the handler
 * hides after a second.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.RemindFriend_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.FriendList;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.database.DBRemindFriendAdapter;
import com.garviRia.myInterface.OnAdapterListener;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.SortByName;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.QuickIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemindFriendActivity extends Activity {

	private QuickIndexView mQIV;
	private TextView mTextView;
	private PullToRefreshListView listview;
	private TextView done,back;
	private DBFriendListAdapter FDB;
	private DBRemindFriendAdapter RFDB;
	private RemindFriend_Adapter adapter;
	private List<FriendList.result> data = new ArrayList<FriendList.result>();
	/**
	 * Sent to the caller as the result code when the user confirms.
	 */
	private static int DONE = 0x000f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restores the token saved in onSaveInstanceState, falling back to a fixed default
			// when the key is absent.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		setContentView(R.layout.activity_remindfriend);
		findId();
		setListener();
		getFriendListFromDB();
	}

	private void findId() {

		FDB = new DBFriendListAdapter(this);
		RFDB = new DBRemindFriendAdapter(this);
		mTextView = (TextView) findViewById(R.id.tv_main_word);
		back = (TextView) findViewById(R.id.back_remind);
		done = (TextView) findViewById(R.id.done_remind);
		mQIV = (QuickIndexView) findViewById(R.id.mQiv_remind);
		listview = (PullToRefreshListView) findViewById(R.id.friendlist_remind);
		adapter = new RemindFriend_Adapter(this);
		
	}

	private void setListener() {
		int count = 0;
		if (null == RFDB) {
			RFDB = new DBRemindFriendAdapter(this);
		}
		try {
				RFDB.open();
				// The database is closed in finally on both paths; any failure leaves the adapter
				// with an empty choice list.
				List<String> chooseList = RFDB.getAllDate();
				count = RFDB.getCount();
				adapter.setChoose(chooseList);
			} catch (Exception e) {
				adapter.setChoose(new ArrayList<String>());
				e.printStackTrace();
			} finally {
				RFDB.close();
			}
			// A count of 0 shows the plain label with no number.
			if (0 != count) {
				done.setText("确定(" + count + ")");
			} else {
				done.setText("确定");
			}
		
			adapter.setCheckedListener(new OnAdapterListener() {
			
			@Override
			public void clickListener(View v, int position, Object... o) {
					// The value passed as position is used here as the number of checked friends.
					if (position != 0) {
						
						done.setText("确定(" + position + ")");
					} else {
						done.setText("确定");
					}
				
			}
		});
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);

		// 去除每次刷新显示时间
		listview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		// 去除每个刷新状态显示的文本
		listview.getLoadingLayoutProxy(true, true).setPullLabel("");
		listview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);

 		// 字母滑动
		mQIV.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {

			@Override
			public void OnIndexChanged(String word) {
				// 改变控件内容
				mTextView.setText(word);
				// 显示控件
				
				mTextView.setVisibility(View.VISIBLE);
				// 移除所有任务 延迟隐藏
				handler.removeCallbacksAndMessages(null);
				// Any message hides the letter, so removing pending ones first restarts the
				// one-second delay on every index change.
				handler.sendEmptyMessageDelayed(1, 1000);

				for (int i = 0; i < data.size(); i++) {
					String first = data.get(i).getMemnickname();
					// Compares the index letter with the uppercased first pinyin letter of each
					// nickname in the same order as the adapter rows.
					first = PinYinUtils.getPinYin(first).substring(0, 1)
							.toUpperCase();
					Log.d("yrldfrist", first);
					if (word.equals(first)) {
						// 找到了顺位好友
						((ListView) listview.getRefreshableView())
								.setSelection(i + 1);
						break;
					}
					if (i == data.size() - 1) {
						if (!word.equals(first)) {
							break;
						}
					}
				}
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(DONE);
				finish();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}

	/**
	 * Ignores the message contents; every message it receives hides the letter overlay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mTextView.setVisibility(View.GONE);
		};
	};

	/**
	 * Loads friends for the current member id and reorders them. For example, a nickname whose
	 * pinyin starts with '1' (char 49) falls outside 65 to 90 ('A' to 'Z'), so it moves to the
	 * front group.
	 */
	private void getFriendListFromDB() {

		FDB.open();
		String mid = YrldUtils.getMid(this);
		List<FriendList.result> info = FDB.getAlllist(mid);
		FDB.close();

		List<FriendList.result> notA = new ArrayList<FriendList.result>();
		for (int j = 0; j < info.size(); j++) {
			char i = ((PinYinUtils.getPinYin(info.get(j).getMemnickname()).substring(0, 1))
					.toUpperCase()).toCharArray()[0];
			if (!(i >= 65 && i <= 90)) {
				notA.add(info.get(j));
			}
		}
		// Removal happens in a second pass so that the index-based first loop never sees the list
		// shrink.
		for (FriendList.result in : notA) {
			char i = ((PinYinUtils.getPinYin(in.getMemnickname()).substring(0,
					1)).toUpperCase()).toCharArray()[0];
			if (!(i >= 65 && i <= 90))
				info.remove(in);
		}

		// l is the same list as info: it is sorted in place, and then the non-letter group is
		// inserted at index 0.
		List<FriendList.result> l = info;
		Collections.sort(l, new SortByName());
		l.addAll(0, notA);
		// data mirrors the adapter's order so that the index search above maps onto the visible
		// rows.
		data.clear();
		data.addAll(l);
		adapter.clear();
		adapter.addDataList(l);
		adapter.notifyDataSetChanged();
	}

}
