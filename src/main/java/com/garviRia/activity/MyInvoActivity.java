/*
 * Shows a paged, pull-to-refresh list of comments fetched from a remote service, and keeps it in
 * step with in-app "Acomment" and "Dcomment" broadcasts. onCreate registers both receivers, binds
 * the list and its listener, then loads the first page. A pull-down reloads from offset 0 and
 * replaces the rows, and a pull-up appends rows starting at the current row count. Each load runs
 * on a new thread, parses the JSON reply with Gson and applies the adapter changes on the UI
 * thread. Both receivers are unregistered in onDestroy, and the shared static token is carried
 * across instance-state recreation.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.garviRia.Adapter.MyInvo_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.MyComment;
import com.garviRia.biz.MyComment.Result;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvoActivity extends Activity {

	private ImageView back;
	private PullToRefreshListView listview;
	private MyInvo_Adapter adapter;
	private OnRefreshListener2<ListView> listener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// On recreation, this copies the token saved in onSaveInstanceState back into the
			// shared static field before any request is built; the second argument is used only
			// when the key is absent.
			BaseValue.token=savedInstanceState.getString("basetoken", "112");
		}
		setContentView(R.layout.myinvo_activity);
		// The receivers exist before findId creates the adapter, so both branches of onReceive
		// check for a null adapter; each must be registered exactly once here because onDestroy
		// unregisters both unconditionally.
		registerAddBoradcastReceiver();
		registerDeleteBoradcastReceiver();
		findId();
		setListener();
		getInfo(true);
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_myinvo);
		listview = (PullToRefreshListView) findViewById(R.id.myinvotalk);
		adapter = new MyInvo_Adapter(this);
		listview.setAdapter(adapter);
		listview.setMode(Mode.BOTH);
		// Kept in a field and attached in setListener, so findId must run before setListener.
		listener=new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getInfo(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getInfo(false);
			}
		};
	}

	private void setListener() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnRefreshListener(listener);
		
	}

	/**
	 * isUpdate true means refresh: ask for offset 0 and clear the rows before adding. False means
	 * load more: ask from the current row count and append.
	 */
	private void getInfo(final boolean isUpdate) {
		// Read on the calling UI thread before the worker starts, so the offset reflects the rows
		// shown when the pull began; with 20 rows a pull-up sends 20.
		final int currentCount = adapter.getCount();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				String url = "http://api.service.example:8060/yrldService/talkabout/findMemberCommentContainTalk.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cmdfkid", "b59f67d8c7bc4151b9a48a0f44689321");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				int pageParam = 0;
				if (!isUpdate) {
					pageParam = currentCount;
				}
				String result = PostResult.getBase64Ruselt(url, content,
						pageParam);
				Log.d("yrldInvo", result);
				Gson gs = new Gson();
				final MyComment info = gs.fromJson(result, MyComment.class);
				final String msg = info.getMsg();
				
					// Only error 1 is handled as a normal reply. Within it, flag "1" carries rows,
					// flag "2" carries a message to show, and any other flag changes nothing.
					if (info.getError() == 1) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (info.getFlag().equals("1")) {
									if (isUpdate) {
										// Cleared only on refresh so the reloaded first page
										// replaces the old rows instead of being appended after
										// them.
										adapter.clear();
									}
									adapter.addDataList(info
											.getResult());
									adapter.notifyDataSetChanged();
									listview.onRefreshComplete();
								} else if (info.getFlag().equals("2")) {
									ToastUtil.show(
											getApplicationContext(), msg);
									listview.onRefreshComplete();
								}
							}
						});
					} else {
						// Any error value other than 1 stops the refresh indicator and shows the
						// server message.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listview.onRefreshComplete();
								ToastUtil.show(getApplicationContext(),
										msg);
							}
						});
					}
			
			}

		};
		Thread t = new Thread(r);
		t.start();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}

	public void registerDeleteBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Dcomment");
		registerCommentReceiver(mDcomment, myIntentFilter);
	}
	public void registerAddBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Acomment");
		registerCommentReceiver(mAcomment, myIntentFilter);
	}

	/**
	 * From API 33 the three-argument form takes an export flag, and RECEIVER_NOT_EXPORTED limits
	 * delivery to broadcasts sent from within this app; older releases have no such flag, so the
	 * two-argument form is used.
	 */
	private void registerCommentReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Two instances of the same class: each can handle both actions but only receives the one
	 * action its own filter names.
	 */
	private MyCommentBR mDcomment=new MyCommentBR();
	private MyCommentBR mAcomment=new MyCommentBR();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mAcomment);
		unregisterReceiver(mDcomment);
	}
	/**
	 * Inner, non-static receiver so it can reach the activity's adapter directly.
	 */
	public class MyCommentBR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			Log.d("yrldbr", action);
			// Removes only the first row whose id matches the commentId extra; later rows with the
			// same id stay.
			if (action.equals("Dcomment")) {
				String id = intent.getStringExtra("commentId");
				Log.d("yrldbr", "删除广播");
				if (adapter != null && id != null) {
					List<Result> list=adapter.getList();
					for (int i = 0; i < adapter.getCount(); i++) {
						if (id.equals(list.get(i).getId())) {
							// Stopping at the first match also keeps the loop from walking indices
							// that shifted after the removal.
							adapter.getList().remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (action.equals("Acomment")) {
				// Builds a new row from the intent extras and puts it at the top of the list.
				Log.d("yrldbr", "添加广播");
				MyComment.Result info = new MyComment.Result();
				info.setTalkinfo(new MyComment.Result.Talkinfo());
				String id = intent.getStringExtra("Id");
				String cmdid = intent.getStringExtra("cmdId");
				String addtime = intent.getStringExtra("AddTime");
				String comment = intent.getStringExtra("comment");
				String nickName = intent.getStringExtra("nickName");
				String content = intent.getStringExtra("content");
				String type = intent.getStringExtra("type");
				String cmdtype = intent.getStringExtra("cmdtype");
				// A missing or non-numeric type drops the broadcast, as does an adapter that does
				// not exist yet.
				if (type == null || adapter == null) {
					return;
				}
				int tatype;
				try {
					tatype = Integer.parseInt(type);
				} catch (NumberFormatException e) {
					return;
				}
				// Type "2" stores the picUrl extra and type "3" the vidUrl extra, in different
				// fields; other types set neither.
				if(type.equals("2")){
					String picurl = intent.getStringExtra("picUrl");
					info.getTalkinfo().setPsurl(picurl);
				}else if (type.equals("3")){
					String vidurl = intent.getStringExtra("vidUrl");
					info.getTalkinfo().setTvimageurl(vidurl);
				}
				info.setCmdtype(cmdtype);
				info.setAddtime(addtime);
				info.setId(id);
				info.setCmdfkid(cmdid);
				info.setCmdcontent(comment);
				Log.d("yrldbr1", String.valueOf(nickName));
				info.getTalkinfo().setMemnickname(nickName);
				info.getTalkinfo().setTatype(Integer.valueOf(tatype));
				info.getTalkinfo().setTacontent(content);
				// Index 0 puts the new row first, and the added row counts toward the offset the
				// next pull-up sends.
				adapter.getList().add(0, info);
				adapter.notifyDataSetChanged();
			}

		}

	}
}
