/*
 * Shows the signed-in user's friend list, read from a local database and ordered by the pinyin
 * initial of each nickname, with online markers, search filtering, a letter index for jumping, and
 * a swipe menu to set a note name or delete a friend. onCreateView builds the database adapter,
 * registers the broadcast receivers, binds the views and loads the list. After that, broadcasts
 * sent elsewhere keep the list and the set of online ids current. The fragment field data and the
 * adapter's own list hold the same entries and are both changed on the UI thread. Deleting a
 * friend and setting a note name go to the server first and change the database only when the
 * reply reports success.
 */
package com.garviRia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.Adapter.Friend_Adapter;
import com.garviRia.Service.MsgService;
import com.garviRia.activity.ChatActivity;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.FriendList;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.myInterface.onComplete;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SortByName;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.QuickIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListFragment extends Fragment {
	private SwipeMenuListView listview;
	/**
	 * Copy of the entries given to the adapter, in display order; the letter index and the
	 * AddFriend receiver read and change it, so it must stay in step with the adapter list.
	 */
	private List<FriendList.result> data = new ArrayList<FriendList.result>();
	private Friend_Adapter adapter;
	private QuickIndexView mQIV;
	private TextView mTextView;
	private EditText searchbox;
	private TextView newFriend;
	private AddFriend mAddFriend = new AddFriend();
	private LayoutInflater mInflater;
	/**
	 * Opened and closed around each query rather than held open; setFriendNote recreates it if it
	 * is null.
	 */
	private DBFriendListAdapter FDB;
	// 好友上线Broadcast
	private MSGBroadcastReceiver OnLineList;
	// 好友下线Broadcast
	private MSGBroadcastReceiver OffLineList;
	// 好友删除Broadcast
	private MSGBroadcastReceiver FDdel;
	// 好友信息更新Broadcast
	private MSGBroadcastReceiver UpdateFdInfo;
	// 好友更新到数据库Broadcast
	private MSGBroadcastReceiver UpdateFdListInfo;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the token saved by onSaveInstanceState; the second argument is only the
		// fallback used when the key is absent.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		// 数据库对象
		FDB = new DBFriendListAdapter(getActivity());
		// 添加好友（同意界面发来）
		registerAddBoradcastReceiver();
		mInflater = LayoutInflater.from(getActivity());
		mInflater = inflater;
		View v = inflater.inflate(R.layout.myfriend_activity, null);
		// 好友上线（接受消息界面）
		OnLineList = new MSGBroadcastReceiver();
		// 好友下线（接受消息界面）
		OffLineList = new MSGBroadcastReceiver();
		// 好友删除（滑动删除、服务器处理好以后、发送广播）
		FDdel = new MSGBroadcastReceiver();
		// 好友信息更新(通讯录点击好友跳转后)
		UpdateFdInfo = new MSGBroadcastReceiver();
		// 好友列表更新，更新到数据库(加好友，删好友，备注好友等）
		UpdateFdListInfo = new MSGBroadcastReceiver();
		// All five receivers are registered here, against the host activity, and are unregistered
		// in onDestroyView, so each register must keep a matching unregister there.
		registerOnlineBoradcastReceiver();
		registerOfflineBoradcastReceiver();
		registerFDdelBoradcastReceiver();
		registerFdInfoBoradcastReceiver();
		registerUpdateFdListBoradcastReceiver();
		// findId must run before setListener and getFriendListFromDB, because both use the views
		// and the adapter it creates.
		findId(v);
		setListener();
		getFriendListFromDB();
		return v;
	}

	/**
	 * Rebuilds data and the adapter from the database. Entries whose pinyin initial is not an
	 * ASCII letter come first, in database order, followed by the rest sorted with SortByName. For
	 * example, nicknames read as Bob, #x, Amy give notA = [#x], info sorted to [Amy, Bob], and a
	 * final order of [#x, Amy, Bob]. Online ids are reloaded from the database on every call.
	 */
	private void getFriendListFromDB() {
		FDB.open();
		String mid = YrldUtils.getMid(getActivity());
		// 取数据库中列表
		List<FriendList.result> info = FDB.getAlllist(mid);
		FDB.close();
		List<FriendList.result> notA = new ArrayList<FriendList.result>();
		for (int j = 0; j < info.size(); j++) {
			int i = PinYinUtils.getPinYin(info.get(j).getMemnickname())
					.substring(0, 1).toUpperCase().toCharArray()[0];
			// 65 to 90 are the ASCII codes for 'A' to 'Z', so any initial outside that range
			// counts as a non-letter.
			if (i < 65 || i > 90) {
				notA.add(info.get(j));
			}
		}
		for (FriendList.result in : notA) {
			// 得到名字的拼音
			int i = PinYinUtils.getPinYin(in.getMemnickname()).substring(0, 1)
					.toUpperCase().toCharArray()[0];
			// 不在A-Z中，去掉，实现过滤
			if (!(i >= 65 && i <= 90)) {
				info.remove(in);
			}
		}
		// l is the same list object as info, not a copy, so sorting and prepending notA change
		// info itself.
		List<FriendList.result> l = info;
		Collections.sort(l, new SortByName());
		l.addAll(0, notA);
		data.clear();
		data.addAll(l);
		FDB.open();
		List<String> online = FDB.getOLlist(mid);
		FDB.close();
		// The online list is set before the data so that the adapter has both when the list
		// redraws.
		adapter.setOnline(online);
		adapter.clear();
		adapter.addDataList(l);
		adapter.notifyDataSetChanged();
	}

	private void findId(View v) {
		listview = (SwipeMenuListView) v.findViewById(R.id.friendlist);
		mTextView = (TextView) v.findViewById(R.id.tv_main_word);
		adapter = new Friend_Adapter(getActivity());
		listview.setAdapter(adapter);
		// The swipe menu is attached as soon as the list view and the adapter exist.
		initDelete();
		searchbox = (EditText) v.findViewById(R.id.search);
		newFriend = (TextView) v.findViewById(R.id.newfriend);
		mQIV = (QuickIndexView) v.findViewById(R.id.quickIndexView1);
	}

	public void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	};

	/**
	 * Converts dp to pixels for the current screen density; at density 2.0, dp2px(80) returns 160.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 注册同意好友Broadcast
	public void registerAddBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("AddFriend");
		// Registered on the activity so that it receives "AddFriend" broadcasts; onDestroy is
		// where it is unregistered.
		getActivity().registerReceiver(mAddFriend, myIntentFilter);
	}

	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mAddFriend);
	}

	/**
	 * Handles an accepted friend request. It builds the entry from the intent extras, asks the
	 * socket service whether that user is online, and only then adds the entry to the list.
	 */
	public class AddFriend extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("AddFriend")) {
				Log.d("yrldaddfriend", "添加好友广播进入");
				final String id = intent.getStringExtra("id");
				String sign = intent.getStringExtra("sign");
				String name = intent.getStringExtra("name");
				String headurl = intent.getStringExtra("head");
				String identy = intent.getStringExtra("identy");
				final FriendList.result info = new FriendList.result(name);
				info.setMemintro(sign);
				info.setMemnickname(name);
				info.setId(id);
				info.setMemimageurl(headurl);
				info.setPrename(identy);
				JSONObject json;
				try {
					// The friend's id is the only non-empty field of the request JSON.
					json = YrldUtils.getNotBase64JSON("", "", "", "", "", id,
							"", "");
					MsgService.getSocketIO().sendMsg("checkUserOnline_Event",
							json, new ClientCallback() {

								@Override
								public void call(Object... args) {
									boolean online = false;
									// Only a first argument of "SUCCESS" with a second argument
									// other than "OFF_LINE" marks the user online; a null in
									// either argument leaves the user offline.
									if (args[0] != null && args[1] != null) {
										Log.d("yrldsocket", args[0].toString());
										Log.d("yrldsocket", args[1].toString());
										if (args[0].equals("SUCCESS")) {
											if (!args[1].toString().equals("OFF_LINE")) {
												online = true;
											}
										}
									}
									final boolean isOnline = online;
									// The socket callback hands the work to the UI thread, because
									// the adapter and data may only be changed there while the
									// list view uses them.
									getActivity().runOnUiThread(
											new Runnable() {
												public void run() {
													if (isOnline) {
														adapter.getOnline().add(id);
													}
													data.add(info);
													// Sorts the whole of data with SortByName, without
													// the non-letter partition that getFriendListFromDB
													// applies, then reloads the adapter from data.
													Collections.sort(data,
															new SortByName());
													adapter.clear();
													adapter.addDataList(data);
													adapter.notifyDataSetChanged();
												}
											});
								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hides the large letter overlay shown by the index listener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			mTextView.setVisibility(View.GONE);
		};
	};

	// 滑动菜单删除
	private void delete(final int position) {
		final Dialog d = new AlertDialog.Builder(getActivity()).create();
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.rename_final, null);
		TextView tv = (TextView) v.findViewById(R.id.textView1);
		tv.setText("确定删除该好友？");
		tv.setTextSize(20);
		LinearLayout editname = (LinearLayout) v.findViewById(R.id.editname);
		editname.setVisibility(View.INVISIBLE);
		d.show();
		d.getWindow().setContentView(v);
		Button btn_done = (Button) v.findViewById(R.id.done_name);
		Button btn_cancel = (Button) v.findViewById(R.id.cancel_name);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});
		btn_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 确定删除写在这里
				final FriendList.result info = (FriendList.result) adapter.getItem(position);
				// The activity is captured at click time, so the worker thread and its UI posts
				// use that reference instead of calling getActivity later.
				final Activity act = getActivity();
				Thread t = new Thread(new Runnable() {

					public void run() {
						String url = "http://image.app-host.example:8060/appService/friend/deleteFriend.action";
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("ofmemid", info.getId());
						// These are the request fields the deleteFriend action reads; the JSON
						// made from them is sent through PostResult.getBase64Ruselt.
						map.put("ofoptype", "2");
						JSONUtils json = new JSONUtils();
						String content = json.getMapToJsonContent(map);
						String result = PostResult.getBase64Ruselt(url,
								content);

						JSONObject js = null;
						try {
							js = new JSONObject(result);
							final String flag = js.getString("flag");
							int er = js.getInt("error");
							// Success needs error 1 with a flag of "1" or "2". Error 1 with any
							// other flag shows nothing; any other error, or a reply that cannot be
							// parsed, shows the failure toast.
							if (er == 1) {
								if (flag.equals("1")
										|| flag.equals("2")) {
									act.runOnUiThread(
											new Runnable() {

												public void run() {
													FDB.open();
													String[] fids = new String[] { info
															.getId() };
													String mid = YrldUtils
															.getMid(act);
													// The friend is removed from the database, the
													// adapter list and data, in that order, on the UI
													// thread.
													FDB.delFd(fids, mid);
													FDB.close();
													adapter.getList().remove(
															info);
													adapter.notifyDataSetChanged();
													data.remove(info);
													// This fragment's FDdel receiver also listens for
													// "friendDelete", so it reloads the list from the
													// database after the local removals.
													Intent fIntent = new Intent(
															"friendDelete");
													fIntent.putExtra("fid",
															info.getId());
													act
															.sendBroadcast(fIntent);
													ToastUtil.show(
															act,
															"删除成功");
												}
											});
								}
							} else {
								act.runOnUiThread(new Runnable() {

									public void run() {
										ToastUtil.show(act, "删除失败");
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
							act.runOnUiThread(new Runnable() {

								public void run() {
									ToastUtil.show(act, "删除失败");
								}
							});
						}

					}
				});
				t.start();
				// The dialog closes at once; the result appears later as a toast.
				d.dismiss();
			}
		});
	}

	private void setListener() {
		newFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), IsFriendActivity.class));

			}
		});

		searchbox.addTextChangedListener(new TextWatcher() {
			// 正在输入
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering is left to the adapter's Filter on each keystroke; data itself is not
				// changed.
				adapter.getFilter().filter(s);

			}

			// 输入之前
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// 输入之后
			public void afterTextChanged(Editable s) {
			}
		});
		mQIV.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
			// 这里的主要实现就是当滑动到字母之后中间显示一个大字体
			public void OnIndexChanged(String word) {
				mTextView.setText(word);
				mTextView.setVisibility(View.VISIBLE);
				// Dropping any pending hide message before posting a new one means the overlay
				// stays visible until one second after the last index change.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(1, 1000);

				// Selects the first entry whose pinyin initial equals the touched letter, or
				// position 0 if none does. With initials [#, A, B, B], "B" selects 2 and "Z"
				// reaches the last item without a match and selects 0. If data is empty, nothing
				// is selected.
				for (int i = 0; i < data.size(); i++) {
					String first = data.get(i).getMemnickname();
					first = PinYinUtils.getPinYin(first).substring(0, 1)
							.toUpperCase();
					Log.d("yrldfrist", first);
					if (word.equals(first)) {
						listview.setSelection(i);
						break;
					}
					if (i == data.size() - 1) {
						if (!word.equals(first)) {
							listview.setSelection(0);
							break;
						}
					}
				}

			}
		});

		// 点击跳转
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The entry is read from the adapter, so the position refers to the filtered list
				// shown on screen.
				final FriendList.result info = (FriendList.result) adapter.getItem(position);
				// 跳转到聊天界面
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userName", info.getMemnickname());
				intent.putExtra("headurl", info.getMemimageurl());
				intent.putExtra("userId", info.getId());
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * Sets up the swipe menu with two buttons, note and delete, each 80 by 55 dp, and routes
	 * clicks on them.
	 */
	private void initDelete() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				openItem.setId(0);
				// set item width
				openItem.setWidth(dp2px(80));
				// set item height
				openItem.setHeight(dp2px(55));
				// set item title
				openItem.setTitle("备注");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setId(1);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						37)));
				// set item width
				deleteItem.setWidth(dp2px(80));
				// set item height
				deleteItem.setHeight(dp2px(55));
				deleteItem.setTitleSize(18);
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listview.setMenuCreator(creator);
		// step 2. listener item click event
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index is the order in which the items were added to the menu, 0 for the note
				// item and 1 for the delete item, which here matches the ids set on them.
				switch (index) {
				case 0:
					// open
					setFriendNote(position);
					break;
				case 1:
					// delete
					delete(position);
					break;
				}

			}

		});
		// set SwipeListener
		listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

	}

	// 保存备注名
	private void setFriendNote(int position) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_iosedit, null);
		final EditText notename = (EditText) view
				.findViewById(R.id.editmessage);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		Button done = (Button) view.findViewById(R.id.confirm_btn);

		final Dialog d = new AlertDialog.Builder(getActivity(),
				R.style.mystyle).create();
		d.show();
		d.getWindow().setContentView(view);
		// Clearing these flags together with the visible input state lets the soft keyboard open
		// for the EditText inside an AlertDialog.
		d.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The friend id is read before the dialog buttons are used, so the request targets the row
		// that was swiped.
		final FriendList.result info = adapter.getItem(position);
		final String fid = info.getId();

		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String note = notename.getText().toString();
				Log.d("yrldnote", note);
				NetInfoUitls.setFriendNote(fid, note, new onComplete() {

					@Override
					public void success(final Object... o) {

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The reply must have exactly three values. o[0] has to equal the
								// Integer 1, o[1] is the status string, and o[2] is the message to
								// show. Any other length shows the generic error, and an o[0]
								// other than 1 shows nothing.
								if (o.length == 3) {
									if (o[0].equals(1)) {
										if (o[1].equals("1")) {
											// 确定备注
											try {
												// The database adapter is recreated if it is
												// missing, and the finally block closes it even when
												// the update throws.
												if(FDB == null){
													FDB = new DBFriendListAdapter(getActivity());
												}
												FDB.open();
												String mid = YrldUtils.getMid(getActivity());
												FDB.upDateFdNoteName(fid, mid, note);
											} catch (Exception e) {
												e.printStackTrace();
											} finally {
												FDB.close();
											}
											// The list is rebuilt from the database only for a
											// non-empty note; an empty note only triggers a
											// redraw.
											if (note != null && !note.equals("")) {
												adapter.clear();
												getFriendListFromDB();
											}

											adapter.notifyDataSetChanged();
											ToastUtil.show(getActivity(),
													o[2].toString());
										} else if (o[1].equals("2")) {
											ToastUtil.show(getActivity(),
													o[2].toString());
										} else {
											ToastUtil.show(getActivity(),
													YrldUtils.errorInfo);
										}
									}
								}else{
									ToastUtil.show(getActivity(),
											YrldUtils.errorInfo);
								}
								
							}
						});
					}

				});
				// The keyboard is hidden and the dialog closed right after the request is sent,
				// without waiting for the reply.
				YrldUtils.downKeybroad(getActivity(), notename);
				d.dismiss();
			}
		});
		// 取消终止
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				YrldUtils.downKeybroad(getActivity(), notename);
				d.dismiss();
			}
		});
	}

	// 注册好友信息更新Broadcast
	public void registerFdInfoBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("UPDATEfriendInfo");
		getActivity().registerReceiver(UpdateFdInfo, myIntentFilter);
	}

	// 注册在线好友Broadcast
	public void registerOnlineBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("onlinefriend");
		getActivity().registerReceiver(OnLineList, myIntentFilter);
	}

	// 注册不在线好友Broadcast
	public void registerOfflineBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("offlinefriend");
		getActivity().registerReceiver(OffLineList, myIntentFilter);
	}

	// 注册好友被删除Broadcast
	public void registerFDdelBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("friendDelete");
		getActivity().registerReceiver(FDdel, myIntentFilter);
	}

	// 注册好友列表更新Broadcast
	public void registerUpdateFdListBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateFdListInfo");
		getActivity().registerReceiver(UpdateFdListInfo, myIntentFilter);
	}

	// 广播处理
	public class MSGBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onlinefriend")) {
				String fids = intent.getStringExtra("onlinefriend");
				List<String> ol = adapter.getOnline();
				if (ol != null) {
					// The contains check keeps an id from being added twice, and a redraw happens
					// only when the list changes.
					if (!ol.contains(fids)) {
						ol.add(fids);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (action.equals("offlinefriend")) {
				String fids = intent.getStringExtra("offlinefriend");
				Log.d("yrldsocket", "F004" + "offlinefriend");
				List<String> ol = adapter.getOnline();
				if (ol != null) {
					Log.d("yrldsocket", "F004" + ol.contains(fids));
					if (ol.contains(fids)) {
						ol.remove(fids);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (action.equals("friendDelete")) {
				// 从数据库重新加载列表
				getFriendListFromDB();
			} else if (action.equals("UPDATEfriendInfo")) {
				String fid = intent.getStringExtra("fid");
				String name = intent.getStringExtra("name");
				String sign = intent.getStringExtra("sign");
				String head = intent.getStringExtra("head");
				String identy = intent.getStringExtra("identy");
				// 更新好友列表，不更新到数据库，返回友议界面的时候，通知更新
				for (FriendList.result info : adapter.getList()) {
					if (info.getId().equals(fid)) {
						info.setMemimageurl(head);
						info.setMemintro(sign);
						info.setPrename(identy);
						info.setMemnickname(name);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals("updateFdListInfo")) {
				getFriendListFromDB();
			}
		}
	}

	/**
	 * Undoes the five registrations made in onCreateView; mAddFriend is unregistered separately in
	 * onDestroy.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(OnLineList);
		getActivity().unregisterReceiver(OffLineList);
		getActivity().unregisterReceiver(FDdel);
		getActivity().unregisterReceiver(UpdateFdInfo);
		getActivity().unregisterReceiver(UpdateFdListInfo);
	}
}
