/*
 * Shows the member's comments in a pull-to-refresh list and keeps that list in step with comments
 * added or deleted elsewhere in the app. onCreate registers two broadcast receivers, wires the
 * views and starts the first load. getInfo posts an asynchronous request, and getInfo_values
 * parses the JSON reply into the adapter on the UI thread. Pulling down replaces the list, while
 * pulling up appends the next page. Broadcasts edit the adapter's list in place: "Dcomment"
 * removes a comment by id and "Acomment" inserts a new one at the top.
 */
package com.garviRia.menu.person_action.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.menu.person_action.adapter.MyInvo_Adapter;
import com.garviRia.menu.person_action.bean.MyComment;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvoActivity extends YrldBaseActivity {
	private ImageView back;
	private PullToRefreshListView listview;
	private MyInvo_Adapter adapter;
	private PullToRefreshBase.OnRefreshListener2<ListView> listener;
	/**
	 * There are two instances of the same receiver class, one per action; each onReceive branches
	 * on the action string, so either instance can handle either action.
	 */
	private MyCommentBR mDcomment = new MyCommentBR();
	private MyCommentBR mAcomment = new MyCommentBR();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The token is kept in a static field and is restored here so that requests made after the
		// activity is recreated still carry it.
		if (savedInstanceState != null) { //不为空时恢复
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		setContentView(R.layout.myinvo_activity);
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
		// Add Pull-to-Refresh listener
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// The listener is only created here; setListener attaches it, so findId must run before
		// setListener.
		listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getInfo(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getInfo(false);
			}
		};

	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnRefreshListener(listener);
	}

	// 获取评论的信息
	private void getInfo(final boolean isUpdate) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmdfkid", "b59f67d8c7bc4151b9a48a0f44689321"); // 服务中心注册时提供的id
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		// A refresh asks for offset 0, while loading more uses the number of rows already shown as
		// the offset. For example, 20 loaded rows send 20.
		int pageParam = isUpdate ? 0 : adapter.getCount();
		HashMap params = postParams.getParams(content, pageParam);
		httpManager.postAsync("talkabout/findMemberCommentContainTalk.action", params, this, new PostComplete() {

			@Override
			public void onFailed() {
				// The indicator is stopped through runOnUiThread because the view must be touched
				// on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}

			@Override
			public void onComplete(String result) {
				// Parsing happens in this callback, and getInfo_values posts its own view updates
				// to the UI thread.
				getInfo_values(result, isUpdate);

			}

		});

	}

	private void getInfo_values(String result, final boolean isUpdate) {
		Gson gs = new Gson();
		final MyComment info = gs.fromJson(result, MyComment.class);
		final String msg = info.getMsg();
		// An error value of 1 is the success path here. Any other value only shows the server
		// message.
		if (info.getError() == 1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Flag "1" loads data and flag "2" shows the message. Any other flag leaves
					// the refresh indicator running.
					if (info.getFlag().equals("1")) {
						if (isUpdate) {
							// The list is cleared only on a pull-down refresh, so a pull-up
							// appends the new page after the existing rows.
							adapter.clear();
						}
						adapter.addDataList(info.getResult());
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					} else if (info.getFlag().equals("2")) {
						ToastUtil.show(getApplicationContext(), msg);
						listview.onRefreshComplete();
					}
				}
			});

		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listview.onRefreshComplete();
					ToastUtil.show(getApplicationContext(), msg);
				}
			});
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The token is saved so that the restore step in onCreate can put it back.
		outState.putString("basetoken", BaseValue.token);
	}

	public class MyCommentBR extends BroadcastReceiver {
		//'提交评论 成功以后收都广播   把评论id 回传过来  ， 然后在listview中 找到这个 评论  删除，
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("yrldbr", action);
			if (action.equals("Dcomment")) {
				String id = intent.getStringExtra("commentId");
				Log.d("yrldbr", "删除广播");
				if (adapter != null) {
					List<MyComment.Result> list = adapter.getList();
					// The loop removes only the first comment whose id matches, then breaks, so no
					// index shifts during the loop. If no id matches, the list is left unchanged.
					for (int i = 0; i < adapter.getCount(); i++) {
						if (id.equals(list.get(i).getId())) {
							adapter.getList().remove(i);

							adapter.notifyDataSetChanged();
							break;
						}
					}
				}

			} else if (action.equals("Acomment")) {
				Log.d("yrldbr", "添加广播");
				// A list row is rebuilt from the intent extras, so the sender must supply every
				// extra read below.
				MyComment.Result info = new MyComment.Result();
				MyComment.Result.Talkinfo talkinfo = new MyComment.Result.Talkinfo();
				info.setTalkinfo(talkinfo);
				String id = intent.getStringExtra("Id");// 评论id
				
				String cmdid = intent.getStringExtra("cmdId");//  被评论人 id
				String addtime = intent.getStringExtra("AddTime");// 添加时间
				String comment = intent.getStringExtra("comment");// 评论内容
				String nickName = intent.getStringExtra("nickName");// 被评论人姓名
				String content = intent.getStringExtra("content");// 说说文字内容
				String type = intent.getStringExtra("type");//说说类型
				String cmdtype = intent.getStringExtra("cmdtype");
				// Type "2" stores a picture URL and type "3" stores a video URL as the image URL.
				// Any other type stores neither.
				if (type.equals("2")) {
					String picurl = intent.getStringExtra("picUrl");//说说图片地址
					info.getTalkinfo().setPsurl(picurl);
				}else if(type.equals("3")){
					String vidurl = intent.getStringExtra("vidUrl");// 说说视频地址
				      info.getTalkinfo().setTvimageurl(vidurl);
				}
				info.setCmdtype(cmdtype);
				info.setAddtime(addtime);
				info.setId(id);
				info.setCmdfkid(cmdid);
				info.setCmdcontent(comment);
				Log.d("yrldbr1",nickName);
				info.getTalkinfo().setMemnickname(nickName);
				// The type extra must be a numeric string, because Integer.valueOf throws on
				// anything else.
				info.getTalkinfo().setTatype(Integer.valueOf(type));
				info.getTalkinfo().setTacontent(content);
				// Inserting at index 0 shows the newest comment first. It also adds one to the
				// count that the next pull-up sends as its offset.
				adapter.getList().add(0, info);
				adapter.notifyDataSetChanged();
			}

		}

	}

	// 删除广播注册
	public void registerDeleteBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The action names are plain strings, so any sender using "Dcomment" reaches this
		// receiver.
		myIntentFilter.addAction("Dcomment");
		// 注册广播
		registerReceiver(mDcomment, myIntentFilter);
	}

	// 添加广播注册
	public void registerAddBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Acomment");
		// 注册广播
		registerReceiver(mAcomment, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered here to match the two registrations made in onCreate.
		unregisterReceiver(mAcomment);
		unregisterReceiver(mDcomment);
	}

}
