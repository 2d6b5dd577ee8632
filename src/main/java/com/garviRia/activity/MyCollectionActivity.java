/*
 * Shows one pull-to-refresh list that holds either the feed titled 我的收藏 (type 0) or the one titled
 * 官方说说 (type 1), switched through a radio popup opened from the title. type decides which fetch
 * the pull listeners call: getTalkInfo sends the request on its own thread, while getOfficalInfo
 * hands the start index to NetInfoUitls and gets a callback. Both parse the reply with Gson into
 * NewTalkAbout and change the adapter only inside runOnUiThread. The shared noMore footer and the
 * list mode mark the end of the official feed: adding the footer and limiting the mode to
 * pull-down stops load-more requests until a refresh or a feed switch restores them.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.garviRia.Adapter.MyCollection_Adapter;
import com.garviRia.biz.NewTalkAbout;
import com.garviRia.biz.NewTalkAbout.Result;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.MypopWindow;
import com.garviRia.view.MypopWindow.onDisMissCompelete;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends Activity {
	private RelativeLayout title;
	private ImageView titledown;
	private TextView titletv;
	private ImageView back;
	private PullToRefreshListView myshuoshuo_listview;
	private MyCollection_Adapter adapter;
	private MypopWindow pop;
	/**
	 * 0 selects the feed loaded by getTalkInfo, 1 the feed loaded by getOfficalInfo; written on
	 * the UI thread and read by getTalkInfo on its worker thread as the tatype request value.
	 */
	private int type=0;
	/**
	 * Id of the last checked radio button, restored each time initpop rebuilds the popup.
	 */
	private int rbtnId = R.id.all_ldmain;
	/**
	 * Footer view inflated once in findId and added or removed as the end-of-list marker.
	 */
	private View noMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytalkabout);
		findId();
		setListener();
		// type is reset before the first load so the first fetch uses feed 0.
		type=0;
		getTalkInfo(true);
		
	}
	/**
	 * isUpdate true requests from offset 0 and replaces the rows; false sends the current adapter
	 * count as the offset and appends.
	 */
	private void getTalkInfo(final boolean isUpdate) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://api.service.example:8060/yrldService/talkabout/newFindICollectionTalkabout.action";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("tatype", type);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				int pageParam = 0;
				if (!isUpdate) {
					// The count is read on the worker thread at the moment the request is built.
					pageParam = adapter.getCount();
				} 
				
				String result = PostResult.getBase64Ruselt(url, content, pageParam);
				Gson gs = new Gson();
				final NewTalkAbout talkInfo = gs.fromJson(result, NewTalkAbout.class);
				Log.d("yrldinfo", talkInfo.toString());
				final int state = talkInfo.getError();
				final String flag = talkInfo.getFlag();
				final String msg = talkInfo.getMsg();
				// Only error code 1 counts as success; any other code shows the server message and
				// stops the refresh indicator.
				if (state == 1) {
					// The noMore footer is dropped first, so a list that had been marked ended can
					// load more again.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((ListView) myshuoshuo_listview.getRefreshableView()).removeFooterView(noMore);
							//去掉尾部， 重新刷新控件
							if (flag.equals("1")) {
								// On flag "1" a refresh clears before appending, while a load-more
								// keeps the existing rows.
								if (isUpdate) {
									adapter.clear();
								}
								List<Result> infoList = talkInfo.getResult();
								adapter.addDataList(infoList);
								adapter.notifyDataSetChanged();
								myshuoshuo_listview.onRefreshComplete();
								
							} else if (flag.equals("2")) {
								// Flag "2" empties the list whatever isUpdate is and shows the
								// server message.
								adapter.clear();
								adapter.notifyDataSetChanged();
								ToastUtil.show(getApplicationContext(), msg);
								myshuoshuo_listview.onRefreshComplete();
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
		rbtnId = R.id.all_ldmain;
		title=(RelativeLayout) findViewById(R.id.title);
		titledown=(ImageView) findViewById(R.id.titledown);
		titletv=(TextView) findViewById(R.id.titletv);
		back=(ImageView)findViewById(R.id.back_mytalk);
		myshuoshuo_listview=(PullToRefreshListView) findViewById(R.id.myshuoshuo_listview);
		// getOfficalInfo narrows this to PULL_FROM_START when the official feed ends.
		myshuoshuo_listview.setMode(Mode.BOTH);
		adapter=new MyCollection_Adapter(this);
		// "0" sets the adapter up for feed 0; the radio listener switches it to "1" for the
		// official feed.
		adapter.setIsOffical("0");
		adapter.setViewId(R.id.mytalk);
		myshuoshuo_listview.setAdapter(adapter);
		titletv.setText("我的收藏");
		
		noMore = YrldUtils.getView(this, R.layout.nomoreview);
	}
	private void setListener() {
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setOnClickListener(new OnClickListener() {
			// isClick changes only on taps on the title, so a tap closes the popup only while it shows.
			private boolean isClick=false;
			@Override
			public void onClick(View v) {
				if (isClick && pop != null && pop.isShowing()) {
					isClick=false;
					popDismiss();
				}else {
					isClick=true;
					initpop();
				}
			}
		});
		// Both directions dispatch on type, so one listener serves whichever feed is shown.
		OnRefreshListener2<ListView> listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restores both modes and removes the footer, undoing the end-of-list
				// state set by getOfficalInfo.
				myshuoshuo_listview.setMode(Mode.BOTH);
				((ListView) myshuoshuo_listview.getRefreshableView()).removeFooterView(noMore);
				if (type==0) {
					getTalkInfo(true);
				}else if (type==1) {
					getOfficalInfo(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (type==0) {
					getTalkInfo(false);
				}else if (type==1) {
					getOfficalInfo(false);
				}
			}
		};
		myshuoshuo_listview.setOnRefreshListener(listener);
	}
	/**
	 * start is the adapter count, taken on the calling thread before the request, for load-more; 0
	 * for refresh.
	 */
	private void getOfficalInfo(final boolean isUpdate) {
		int start=0;
		if (!isUpdate) {
			start=adapter.getCount();
		}
		NetInfoUitls.getCollectionTalkaboutOfficial(start,new PostComplete() {
			
			@Override
			public void onComplete(String result) {
				Log.d("yrld", result);
				Gson gs=new Gson();
				final NewTalkAbout talkInfo=gs.fromJson(result, NewTalkAbout.class);
				
				// Success needs error 1; on failure the fixed YrldUtils.errorInfo text is shown
				// instead of the server message.
				int state=talkInfo.getError();
				final String flag=talkInfo.getFlag();
				final String msg=talkInfo.getMsg();
				if (state==1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (flag.equals("1")) {
								if (isUpdate) {
									adapter.clear();
								}
								List<Result> infoList = talkInfo.getResult();
								adapter.addDataList(infoList);
								adapter.notifyDataSetChanged();
								myshuoshuo_listview.onRefreshComplete();
							} else if (flag.equals("2")) {
								if (isUpdate) {
									adapter.clear();
								}
								adapter.notifyDataSetChanged();
								ToastUtil.show(getApplicationContext(), msg);
								myshuoshuo_listview.onRefreshComplete();
								myshuoshuo_listview.setMode(Mode.PULL_FROM_START);
								//添加尾部
								((ListView) myshuoshuo_listview.getRefreshableView()).addFooterView(noMore);
							} else if (flag.equals("5")) {
								// Flag "5" ends the feed the same way but keeps the rows and shows
								// no message.
								myshuoshuo_listview.onRefreshComplete();
								myshuoshuo_listview.setMode(Mode.PULL_FROM_START);
								//添加尾部
								((ListView) myshuoshuo_listview.getRefreshableView()).addFooterView(noMore);
							}
						}
					});
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
							myshuoshuo_listview.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	/**
	 * 标题下拉弹窗，切换我的收藏与官方说说
	 */
	private void initpop() {
		
		View popView = YrldUtils.getView(this, R.layout.pop_ldmain);
		final RadioGroup rg = (RadioGroup) popView.findViewById(R.id.talk_ldmain);
		final RadioButton all = (RadioButton) popView.findViewById(R.id.all_ldmain);
		final RadioButton pic = (RadioButton) popView.findViewById(R.id.remind_ldmain);

		all.setText("我的收藏");
		pic.setText("官方说说");
		
		// The stored selection is checked before the listener is attached below, so restoring it
		// does not start a reload.
		rg.check(rbtnId);
		// A new popup is built on every call and replaces pop.
		pop=new MypopWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		if (!pop.isShowing()) {
			// Drops down under the title, shifted left by 28 dp and up by 24 pixels.
			pop.showAsDropDown(title, -DensityUtil.dip2px(this, 28), -24);
		} 
		// The arrow points up while the popup is open; the dismiss callback below turns it back
		// down.
		titledown.setImageResource(R.drawable.arrow_up_w);
		//pop消失回调
		pop.setOndissmisscompelete(new onDisMissCompelete() {
			@Override
			public void dismissCompelete() {
				titledown.setImageResource(R.drawable.arrow_down_w);
			}
		});
		//rg监听回调
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rbtn,int  id) {
				// Stored so the next popup opens with this choice checked.
				rbtnId = id;
				switch (id) {
				case R.id.all_ldmain:
					titletv.setText(all.getText().toString());
					adapter.setIsOffical("0");
					// A fetch only happens when the feed really changes. type is updated before the
					// call.
					if (type!=0) {
						type=0;
						getTalkInfo(true);
					}
					type=0;
					myshuoshuo_listview.setMode(Mode.BOTH);
					popDismiss();
					break;
				case R.id.remind_ldmain:
					titletv.setText(pic.getText().toString());
					adapter.setIsOffical("1");
					// Fetches only when switching from the other feed; choosing the current feed
					// again just closes the popup.
					if (type!=1) {
						getOfficalInfo(true);
					}
					// getOfficalInfo does not read type, so setting it after the call is enough;
					// the footer removal and BOTH mode that follow clear any end-of-list state
					// left by an earlier official load.
					type=1;
					((ListView) myshuoshuo_listview.getRefreshableView()).removeFooterView(noMore);
					myshuoshuo_listview.setMode(Mode.BOTH);
					popDismiss();
					break;
				}
			}
		});
	}
	/**
	 * 处理pop消失的操作
	 */
	private void popDismiss() {
		// Before the first popup is built pop is null, so this does nothing.
		if (pop != null) {
			pop.dismiss();
		}
	}
	
	

}
