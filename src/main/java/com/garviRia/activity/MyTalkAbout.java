/*
 * Lists the user's own posts in a pull-to-refresh list, filtered by a type chosen from a
 * radio-button popup that opens under the title bar. The selected filter lives in the type field
 * and is sent as "tatype" with every request. Each load runs on its own thread and applies adapter
 * changes on the UI thread. A reload clears the rows first, and a pull-up appends from the current
 * row count. When the server answers flag "5", a footer is added and pull-up is switched off until
 * a pull-down or a new filter restores both directions.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.MyTalk_Adapter;
import com.garviRia.biz.NewTalkAbout;
import com.garviRia.biz.NewTalkAbout.Result;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.MypopWindow;
import com.garviRia.view.MypopWindow.onDisMissCompelete;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTalkAbout extends Activity {
	private ImageView back;
	private PullToRefreshListView myshuoshuo_listview;
	private MyTalk_Adapter adapter;
	private RelativeLayout title;
	private ImageView titledown;
	private MypopWindow pop;
	private TextView titletv;
	private int rbtnId;
	private View nomore;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytalkabout);
		findId();
		setListener();
		// Set before onStart issues the first load, so the first request always uses filter 0.
		type = 0;
		// Inflated once and reused; it is added as a footer on flag "5" and removed before each
		// new listing.
		nomore = YrldUtils.getView(this, R.layout.nomoreview);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the activity becomes visible, so returning from another screen
		// reloads the list from the start with the current filter.
		getTalkInfo(false, type);
	}

	/**
	 * isUpdate true means load more from the current row count; false means clear the rows and
	 * load from offset 0.
	 */
	private void getTalkInfo(final boolean isUpdate, final int type) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://api.service.example:8060/yrldService/talkabout/findTalkaboutByMemidV001.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("tatype", type);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				int pageParam = 0;
				if (isUpdate) {

					// With 15 rows shown, a pull-up asks for offset 15.
					pageParam = adapter.getCount();
				} else {
					// Posted before the request goes out, so the old rows disappear at once. The
					// UI thread runs posted tasks in order, so this clear always precedes the rows
					// added later by the same worker.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					});
				}
				String result = PostResult.getBase64Ruselt(url, content,
						pageParam);
				Log.d("yrld", result);
				Gson gs = new Gson();
				final NewTalkAbout talkInfo = gs.fromJson(result,
						NewTalkAbout.class);
				final int state = talkInfo.getError();
				final String flag = talkInfo.getFlag();
				final String msg = talkInfo.getMsg();
				// Only error 1 is a normal reply. Flag "1" appends rows, flag "2" shows a message,
				// flag "5" ends paging, and any other flag changes nothing.
				if (state == 1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (flag.equals("1")) {
								List<Result> infoList = talkInfo.getResult();
								adapter.addDataList(infoList);
								adapter.notifyDataSetChanged();
								myshuoshuo_listview.onRefreshComplete();
							} else if (flag.equals("2")) {
								ToastUtil.show(getApplicationContext(), msg);
								myshuoshuo_listview.onRefreshComplete();
							} else if (flag.equals("5")) {
								myshuoshuo_listview.onRefreshComplete();
								((ListView) myshuoshuo_listview
										.getRefreshableView())
										.addFooterView(nomore);
								// No more pages exist, so only pull-down is left enabled; the
								// footer tells the user why pull-up stopped.
								myshuoshuo_listview
										.setMode(Mode.PULL_FROM_START);
								ToastUtil.show(getApplicationContext(), msg);
							}
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(), msg);
							myshuoshuo_listview.onRefreshComplete();
						}
					});
				}

			}
		});
		t.start();
	}

	private void findId() {
		// Remembers the checked radio button so that a reopened popup shows the current filter; it
		// starts on the all-posts button.
		rbtnId = R.id.allmytalk;
		title = (RelativeLayout) findViewById(R.id.title);
		titledown = (ImageView) findViewById(R.id.titledown);
		titletv = (TextView) findViewById(R.id.titletv);
		back = (ImageView) findViewById(R.id.back_mytalk);
		myshuoshuo_listview = (PullToRefreshListView) findViewById(R.id.myshuoshuo_listview);
		myshuoshuo_listview.setMode(Mode.BOTH);
		adapter = new MyTalk_Adapter(this);
		adapter.setMyTalk(true);
		adapter.setViewId(R.id.mytalk);
		adapter.setIsMyTalk(true);
		myshuoshuo_listview.setAdapter(adapter);
	}

	private void setListener() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setOnClickListener(new OnClickListener() {
			// Tracks whether this listener opened the popup. A second click closes it only if it
			// is still showing. After an outside touch has dismissed it, the next click builds and
			// opens a new one.
			private boolean isClick = false;

			@Override
			public void onClick(View v) {
				if (isClick && pop != null && pop.isShowing()) {
					isClick = false;
					popDismiss();
				} else {
					isClick = true;
					initpop();
				}
			}
		});
		OnRefreshListener2<ListView> listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				((ListView) myshuoshuo_listview.getRefreshableView())
						.removeFooterView(nomore);
				// Undoes the end-of-list state a flag "5" reply may have left, before reloading
				// from the start.
				myshuoshuo_listview.setMode(Mode.BOTH);
				getTalkInfo(false, type);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getTalkInfo(true, type);
			}
		};
		myshuoshuo_listview.setOnRefreshListener(listener);
	}

	/**
	 * Builds a new popup on each call, turns the title arrow up, and relies on the dismiss
	 * callback to turn it back down.
	 */
	private void initpop() {
		View v = YrldUtils.getView(this, R.layout.pop_mytalk);
		RadioGroup rg = (RadioGroup) v.findViewById(R.id.mytalk_group);
		final RadioButton all = (RadioButton) v.findViewById(R.id.allmytalk);
		final RadioButton pic = (RadioButton) v.findViewById(R.id.picmytalk);
		final RadioButton vid = (RadioButton) v.findViewById(R.id.vmytalk);
		final RadioButton txt = (RadioButton) v.findViewById(R.id.txtmytalk);
		// Checked before the change listener is attached at the end of this method, so restoring
		// the selection does not trigger a load.
		rg.check(rbtnId);
		pop = new MypopWindow(v, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!pop.isShowing()) {
			// The x offset of 28 dp is converted to pixels; the y offset of -24 is passed as raw
			// pixels.
			pop.showAsDropDown(title, -DensityUtil.dip2px(this, 28), -24);
		}
		titledown.setImageResource(R.drawable.arrow_up_w);
		pop.setOndissmisscompelete(new onDisMissCompelete() {

			@Override
			public void dismissCompelete() {
				titledown.setImageResource(R.drawable.arrow_down_w);
			}
		});
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rbtn, int id) {

				// A new filter restarts paging, so the footer and the pull-up mode are reset
				// before reloading.
				rbtnId = id;
				((ListView) myshuoshuo_listview.getRefreshableView())
						.removeFooterView(nomore);
				myshuoshuo_listview.setMode(Mode.BOTH);
				// Each button sets the filter number sent as "tatype": all 0, text 1, picture 2,
				// video 3. Each choice then reloads from the start and closes the popup.
				switch (id) {
				case R.id.allmytalk:
					titletv.setText(all.getText().toString());
					type = 0;
					getTalkInfo(false, type);
					popDismiss();
					break;
				case R.id.picmytalk:
					titletv.setText(pic.getText().toString());
					type = 2;
					getTalkInfo(false, type);
					popDismiss();
					break;
				case R.id.vmytalk:
					titletv.setText(vid.getText().toString());
					type = 3;
					getTalkInfo(false, type);
					popDismiss();
					break;
				case R.id.txtmytalk:
					titletv.setText(txt.getText().toString());
					type = 1;
					getTalkInfo(false, type);
					popDismiss();
					break;

				// Any other id keeps the footer and mode reset but does not reload.
				default:
					break;
				}
			}
		});
	}

	private void popDismiss() {
		// The popup exists only after the first title click, so a call made earlier does nothing.
		if (pop != null) {
			pop.dismiss();
		}
	}

}
