/*
 * Shows the signed-in user's friends in a swipe-to-delete list with a search box and an A–Z quick
 * index. Each onResume empties the adapter and fetches the list on a background thread. Back on
 * the UI thread, friends whose pinyin initial is not A–Z go first and the rest are sorted with
 * SortByName. The result is copied into data and handed, with the online ids from the local
 * database, to the adapter. The index listener scans data to jump to a letter, and the swipe menu
 * opens a confirm dialog that posts a delete request. findId must run before setListener, because
 * the listeners use the views and adapter it sets.
 */
package com.garviRia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.garviRia.Adapter.Friend_Adapter;
import com.garviRia.activity.IsFriendActivity;
import com.garviRia.activity.R;
import com.garviRia.biz.FriendList;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.utils.PinYinUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SortByName;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.QuickIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the fragment has a constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class FriendList_fragment extends Fragment {

	/**
	 * Set by the Context constructor, or taken from getActivity() in onCreateView when the no-arg
	 * constructor was used.
	 */
	private Context context;
	private SwipeMenuListView listview;
	private QuickIndexView mQIV;
	private Friend_Adapter adapter;
	private TextView mTextView, newFriend;
	/**
	 * Local friend database adapter, opened and closed around each read of online ids.
	 */
	private DBFriendListAdapter FDB;
	private EditText searchbox;

	/**
	 * Friends in the same order as the adapter rows, so the quick index can turn a letter into a
	 * row position; it is replaced on each fetch and shrunk on delete.
	 */
	private List<FriendList.result> data = new ArrayList<FriendList.result>();
	/**
	 * Any message hides the floating letter; because the index listener cancels pending messages
	 * before sending a new one delayed by 1000 ms, the letter stays until one second after the
	 * last index change.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 主线程执行UI操作
			mTextView.setVisibility(View.GONE);
		};
	};

	/**
	 * The framework re-creates fragments through this constructor, leaving FDB null until
	 * onCreateView builds it.
	 */
	public FriendList_fragment() {
		super();
	}

	public FriendList_fragment(Context context) {
		super();
		this.context = context;
		FDB = new DBFriendListAdapter(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Covers the no-arg constructor path, where neither context nor FDB was set.
		if (FDB == null) {
			context = getActivity();
			FDB = new DBFriendListAdapter(context);
		}
		View v = inflater.inflate(R.layout.fragment_friendlist, null);
		findId(v);
		setListener();
		return v;
	}

	private void setListener() {

		newFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到想要添加的好友页面
				startActivity(new Intent(getActivity(), IsFriendActivity.class));
			}
		});

		// 监听软键盘
		searchbox.addTextChangedListener(new TextWatcher() {

			// Every change passes the whole current text to the adapter's filter, so results
			// always reflect the full query, not just the typed character.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 查询的数据结果
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		mQIV.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {

			@Override
			public void OnIndexChanged(String word) {

				mTextView.setText(word);
				mTextView.setVisibility(View.VISIBLE);

				// 移除之前设置所有的任务和消息
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(1, 1000);

				// Selects the first friend whose pinyin initial equals word; e.g. word "C" over
				// initials "#", "A", "C" selects row 2. Reaching the last row without a match
				// jumps to the top, and an empty data list leaves the selection unchanged.
				for (int i = 0; i < data.size(); i++) {
					String first = data.get(i).getMemnickname();
					first = PinYinUtils.getPinYin(first).substring(0, 1)
							.toUpperCase();
					Log.d("yrldfrist", first);
					if (word.equals(first)) {
						listview.setSelection(i);
						break;
					} else if (i == data.size() - 1 && !word.equals(first)) {
						listview.setSelection(0);
						break;
					}

				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	private void findId(View v) {
		listview = (SwipeMenuListView) v.findViewById(R.id.friendlist);
		mQIV = (QuickIndexView) v.findViewById(R.id.quickIndexView1);
		mTextView = (TextView) v.findViewById(R.id.tv_main_word);
		// A new adapter is made with each view; onResume fills it.
		adapter = new Friend_Adapter(getActivity());
		listview.setAdapter(adapter);
		initDelete();
		searchbox = (EditText) v.findViewById(R.id.search);
		newFriend = (TextView) v.findViewById(R.id.newfriend);
	}

	/**
	 * Gives each row one red 90x70 dp delete item whose click opens the confirm dialog for that
	 * row.
	 */
	private void initDelete() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item height
				deleteItem.setHeight(dp2px(70));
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
				// index is not read because the menu holds only the one delete item.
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing before the fetch keeps rows from doubling when the fragment resumes, e.g. on
		// return from IsFriendActivity.
		adapter.clear();
		getFriendList();
	}

	private void getFriendList() {
		// Captured on the UI thread because the worker needs it to post results back.
		final Activity activity = getActivity();
		final String myId = activity.getSharedPreferences("myInfo",
				Context.MODE_PRIVATE).getString("myId", "112");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://service.example:8060/yrldService/friend/findAllFriend.action";

				String content = "{ofmemid:'" + myId + "',ofoptype:'2'}";
				// Blocks the worker thread until the reply arrives; the text is logged and then
				// parsed with Gson.
				String result = PostResult.getBase64Ruselt(url, content);

				Log.d("yrldfriend", result);
				Gson gs = new Gson();
				final FriendList info = gs.fromJson(result, FriendList.class);

				// Only error == 1 updates the UI; any other value leaves the list as onResume
				// cleared it.
				if (info.getError() == 1) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Collects friends whose uppercased initial has a code outside 65–90
							// ('A'–'Z'), such as names starting with a digit.
							List<FriendList.result> notA = new ArrayList<FriendList.result>();

							for (int j = 0; j < info.getResult().size(); j++) {

								int i = PinYinUtils
										.getPinYin(
												info.getResult().get(j)
														.getMemnickname())
										.substring(0, 1).toUpperCase()
										.toCharArray()[0];

								if (i < 65 || i > 90) {
									notA.add(info.getResult().get(j));
								}
							}

							// Removal is a second pass so the indexed loop above never skips
							// entries while the list shrinks.
							for (FriendList.result in : notA) {
								int i = PinYinUtils
										.getPinYin(in.getMemnickname())
										.substring(0, 1).toUpperCase()
										.toCharArray()[0];
								if (i < 65 || i > 90) {
									info.getResult().remove(in);
								}
							}

							List<FriendList.result> l = info.getResult();
							Collections.sort(l, new SortByName());

							// Non-letter names lead the list, in their server order, ahead of the
							// sorted ones.
							l.addAll(0, notA);

							data.clear();
							// data mirrors l so quick index positions match the adapter rows.
							data.addAll(l);

							SharedPreferences sharedPreferences = activity
									.getSharedPreferences("myInfo",
											Context.MODE_PRIVATE);
							String mid = sharedPreferences.getString("myId",
									"112");

							// Online ids come from the local database for the current user, not
							// from the server reply.
							FDB.open();
							List<String> online = FDB.getOLlist(mid);
							FDB.close();

							adapter.setOnline(online);
							adapter.addDataList(l);
							adapter.notifyDataSetChanged();

						}
					});
				}
			}
		});

		// 启动线程
		t.start();
	}

	// 删除好友
	private void delete(final int position) {
		final Dialog d = new AlertDialog.Builder(getActivity()).create();
						
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.rename_final, null);
		
		// The rename layout is reused as a confirm prompt; its name-entry row is hidden so only
		// the text and two buttons show.
		TextView tv=(TextView)v.findViewById(R.id.textView1);
		tv.setText("确定删除该好友？");
		tv.setTextSize(20);
		
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.editname);
		ll.setVisibility(View.INVISIBLE);
		d.show();

		// AlertDialog builds its own content when shown, so the custom view is set only after
		// show().
		d.getWindow().setContentView(v);

		Button btn_done = (Button) v.findViewById(R.id.done_name);
		Button btn_cancel = (Button) v.findViewById(R.id.cancel_name);

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is looked up at confirm time from the position captured when the menu
				// was tapped.
				final FriendList.result info = (FriendList.result) adapter.getItem(position);
				final Activity activity = getActivity();
				
				Thread t=new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						String url = "http://service.example:8060/yrldService/friend/deleteFriend.action";
						String content = "{ofmemid:'"+info.getId()+"' ,ofoptype:'2'}";

						String result = PostResult.getBase64Ruselt(url, content);
						
						try {
							JSONObject json1=new JSONObject(result);
							int i=json1.getInt("error");
							// On success both the adapter list and data drop the friend so quick
							// index positions stay aligned.
							if(i==1){
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ToastUtil.show(activity, "删除成功");
										adapter.getList().remove(info);
										data.remove(info);
										adapter.notifyDataSetChanged();
									}
								});
							}else {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										ToastUtil.show(activity, "删除失败");
									}
								});
							}	
						} catch (JSONException e) {
							// A reply that is not JSON is only logged; no toast is shown.
							e.printStackTrace();
						}
					}
				});
				
				t.start();
				
				// The dialog closes at once, without waiting for the request.
				d.dismiss();
			}
		});

		
	}

	/**
	 * Converts dp to pixels for the screen density, e.g. 90 dp at density 2.0 gives 180; the cast
	 * truncates fractions.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
