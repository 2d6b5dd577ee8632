/*
 * Shows the recent-chat list of friend ids and keeps it current from app broadcasts. On view
 * creation it keeps the ids from the chat show table that are also in the local friend list, and
 * loads the online ids from the database. Seven receivers of one inner class are registered in
 * onCreateView and unregistered in onDestroyView. New messages move a friend to the top, presence
 * events edit the online list, deletions remove rows, and AddFriend asks the server over the
 * socket whether that friend is online. Tapping a row marks its messages read and opens
 * ChatActivity, and swiping removes it from the show table.
 */
package com.garviRia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.Adapter.ChatMsgAdapter;
import com.garviRia.Service.MsgService;
import com.garviRia.activity.ChatActivity;
import com.garviRia.activity.R;
import com.garviRia.biz.FriendList;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.utils.YrldUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {

	private SwipeMenuListView listview;
	private ChatMsgAdapter adapter;
	private DBChatMsgAdapter DBCShow;
	/**
	 * Seven instances of one class, each registered for one action; onReceive branches on the
	 * action, so each behaves by what it receives.
	 */
	private MSGBroadcastReceiver MSGBR, FDdel, OnLineList, OffLineList,
			UpdateFdInfo, UpdateFdListInfo, AddFdOl;
	/**
	 * FDB supplies online ids, while DBFD supplies the friend list and a friend's details.
	 */
	private DBFriendListAdapter FDB, DBFD;
	/**
	 * Friend ids in display order, handed to the adapter.
	 */
	private ArrayList<String> showlist;
	private DBChatAdapter DBCHAT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Database adapters and receivers must exist before registration, and findId must run
		// before getFdListFromDB because that method uses the adapter.
		View v = inflater.inflate(R.layout.fragment_message, null);
		DBCShow = new DBChatMsgAdapter(getActivity());
		DBCHAT = new DBChatAdapter(getActivity());
		DBFD = new DBFriendListAdapter(getActivity());
		MSGBR = new MSGBroadcastReceiver();
		FDdel = new MSGBroadcastReceiver();
		OnLineList = new MSGBroadcastReceiver();
		OffLineList = new MSGBroadcastReceiver();
		FDB = new DBFriendListAdapter(getActivity());
		UpdateFdInfo = new MSGBroadcastReceiver();
		UpdateFdListInfo = new MSGBroadcastReceiver();
		AddFdOl = new MSGBroadcastReceiver();

		registerMSGBoradcastReceiver();
		registerOnlineBoradcastReceiver();
		registerOfflineBoradcastReceiver();
		registerDelBoradcastReceiver();
		registerFdInfoBoradcastReceiver();
		registerUpdateFdListBoradcastReceiver();
		registerAddFdOlBoradcastReceiver();
		findId(v);
		getFdListFromDB();
		return v;
	}

	/**
	 * Keeps ids that are in both the show table and the friend list, in show-table order; e.g.
	 * show ids [7, 3, 9] with friends {3, 7} give [7, 3].
	 */
	private void getFdListFromDB() {
		List<FriendList.result> info = new ArrayList<FriendList.result>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("myInfo", Context.MODE_PRIVATE);
		String mid = sharedPreferences.getString("myId", "112");
		DBFD.open();
		info = DBFD.getAlllist(mid);
		DBFD.close();

		showlist = new ArrayList<String>();
		List<String> idlist = new ArrayList<String>();
		DBCShow.open();
		idlist = DBCShow.getShowMsg();
		DBCShow.close();
		for (int i = 0; i < idlist.size(); i++) {
			for (int j = 0; j < info.size(); j++) {
				if (idlist.get(i).equals(info.get(j).getId())) {
					showlist.add(info.get(j).getId());
				}
			}
		}

		// 更新在线用户
		FDB.open();
		List<String> online = FDB.getOLlist(mid);
		Log.d("yrldsocket", online.toString());
		FDB.close();
		// Online ids are set before the rows are replaced, and one notify at the end redraws both.
		adapter.setOnline(online);

		adapter.clear();
		adapter.addDataList(showlist);
		adapter.notifyDataSetChanged();
	}

	private void findId(View v) {
		listview = (SwipeMenuListView) v.findViewById(R.id.chatmsglist);
		adapter = new ChatMsgAdapter(getActivity());
		listview.setAdapter(adapter);
		initDelete();
	}

	// 滑动删除最近联系人
	private void initDelete() {
		// One red 80x55 dp item with a white 18-size title per row; tapping it passes the row
		// position to delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(80));
				// set item height
				deleteItem.setHeight(dp2px(55));
				// set item title
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				deleteItem.setTitle("删除");
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator
		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				delete(position);
			}

		});
		listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		// 点击监听进入聊天页面
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Each row holds a friend id; name and image url are read from the database for
				// the chat screen.
				String fid = adapter.getItem(position);

				DBFD.open();
				FriendList.result info = DBFD.getInfoById(fid);
				DBFD.close();

				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userName", info.getMemnickname());
				intent.putExtra("headurl", info.getMemimageurl());
				intent.putExtra("userId", fid);
				DBCHAT.open();
				// Marks the friend's messages read before the chat opens.
				DBCHAT.UpdateRead(fid);
				DBCHAT.close();

				// 子视图下标按可见位置计算
				TextView tv = (TextView) listview.getChildAt(
						position - listview.getFirstVisiblePosition())
						.findViewById(R.id.num);
				// ListView keeps children only for visible rows, so the index is position minus
				// the first visible one; e.g. position 12 with first visible 10 is child 2. The
				// unread badge is hidden at once, without a full redraw.
				tv.setVisibility(View.INVISIBLE);
				getActivity().startActivity(intent);

			}
		});
	}

	/**
	 * Converts dp to pixels for the screen density, truncating fractions.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 删除功能
	private void delete(int position) {

		// 删除后已读消息状态更新
		String fid = adapter.getItem(position);
		DBCHAT.open();
		// Marks messages read so no unread count survives the removed row.
		DBCHAT.UpdateRead(fid);
		DBCHAT.close();

		// 清除DB聊天离线消息表中存在显示表中的对应联系人
		DBCShow.open();
		// Deleting the show entry keeps the row from coming back the next time getFdListFromDB
		// runs.
		DBCShow.DeleteShow(fid);
		DBCShow.close();
		// Removes by index, matching the row position the swipe menu reported.
		adapter.getList().remove(position);
		adapter.notifyDataSetChanged();

	}

	/*
	 * 更新好友信息注册
	 */
	public void registerFdInfoBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Each filter holds one action, and the same pattern repeats for the six registrations
		// below; all are undone in onDestroyView.
		myIntentFilter.addAction("UPDATEfriendInfo");
		// 注册广播
		getActivity().registerReceiver(UpdateFdInfo, myIntentFilter);
	}

	/*
	 * 消息注册
	 */
	public void registerMSGBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("friendMSG");
		// 注册广播
		getActivity().registerReceiver(MSGBR, myIntentFilter);
	}

	/*
	 * 上线用户注册
	 */
	public void registerOnlineBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("onlinefriend");
		// 注册广播
		getActivity().registerReceiver(OnLineList, myIntentFilter);
	}

	/*
	 * 下线用户注册
	 */
	public void registerOfflineBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("offlinefriend");
		// 注册广播
		getActivity().registerReceiver(OffLineList, myIntentFilter);
	}

	/*
	 * 删除好友注册
	 */
	public void registerDelBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("friendDelete");
		// 注册广播
		getActivity().registerReceiver(FDdel, myIntentFilter);
	}

	/*
	 * 更新好友列表
	 */
	public void registerUpdateFdListBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateFdListInfo");
		// 注册广播
		getActivity().registerReceiver(UpdateFdListInfo, myIntentFilter);
	}
	/*
	 * 添加好友注册
	 */
	public void registerAddFdOlBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("AddFriend");
		// 注册广播
		getActivity().registerReceiver(AddFdOl, myIntentFilter);
	}
	/*
	 * 接收器
	 */
	public class MSGBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dispatches on the action, so one class serves all seven registrations.
			String action = intent.getAction();

			if (action.equals("friendMSG")) {
				String friendId = intent.getStringExtra("friendid");
				// Removing before adding to the front moves an existing friend to the top without
				// a duplicate row.
				adapter.removeById(friendId);
				adapter.addFristData(friendId);
				adapter.notifyDataSetChanged();
			} else if (action.equals("onlinefriend")) {
				String fids = intent.getStringExtra("onlinefriend");

				List<String> ol = adapter.getOnline();
				// An id is added only once, and nothing happens until the adapter has an online
				// list.
				if ((ol != null)) {
					if (!(ol.contains(fids))) {
						ol.add(fids);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (action.equals("offlinefriend")) {
				String fids = intent.getStringExtra("offlinefriend");
				Log.d("yrldsocket", "F004offlinefriend");
				List<String> ol = adapter.getOnline();
				if ((ol != null)) {
					Log.d("yrldsocket", "F004" + ol.contains(fids));
					// Only an id already in the online list is removed and redrawn.
					if (ol.contains(fids)) {
						ol.remove(fids);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (action.equals("friendDelete")) {
				String fid = intent.getStringExtra("fid");
				// Drops the deleted friend's row by id rather than position.
				adapter.removeById(fid);
				adapter.notifyDataSetChanged();
			} else if (action.equals("UPDATEfriendInfo")) {
				// Only a redraw, so rows pick up updated friend details.
				adapter.notifyDataSetChanged();
			} else if (action.equals("updateFdListInfo")) {
				// Rebuilds the whole list and online state from the database.
				getFdListFromDB();
			} else if (action.equals("AddFriend")) {
				final String fid = intent.getStringExtra("id");

				// 查询好友是否在线
				JSONObject json;
				try {
					// The friend id goes in the sixth argument of the request JSON for the online
					// check.
					json = YrldUtils.getNotBase64JSON("", "", "", "", "", fid,
							"", "");

					MsgService.getSocketIO().sendMsg("checkUserOnline_Event",
							json, new ClientCallback() {
								public void call(Object... args) {
									// The reply needs two non-null values; "SUCCESS" with anything
									// but "OFF_LINE" counts as online.
									if(args[0]==null||args[1]==null){
										return;
									}
									Log.d("yrldsocket", args[0].toString());
									Log.d("yrldsocket", args[1].toString());
									if (args[0].equals("SUCCESS")
											&& !args[1].toString().equals(
													"OFF_LINE")) {
										// The socket callback may run off the main thread, so the
										// list change is posted to the main looper.
										new Handler(Looper.getMainLooper()).post(new Runnable() {
											public void run() {
												if (!(adapter.getOnline().contains(fid))) {
													adapter.getOnline().add(fid);
													adapter.notifyDataSetChanged();
												}
											}
										});
									}
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters all seven receivers, matching the registrations in onCreateView so each view
		// lifetime holds exactly one set.
		getActivity().unregisterReceiver(MSGBR);
		getActivity().unregisterReceiver(OnLineList);
		getActivity().unregisterReceiver(OffLineList);
		getActivity().unregisterReceiver(FDdel);
		getActivity().unregisterReceiver(UpdateFdInfo);
		getActivity().unregisterReceiver(UpdateFdListInfo);
		getActivity().unregisterReceiver(AddFdOl);
	}

}
