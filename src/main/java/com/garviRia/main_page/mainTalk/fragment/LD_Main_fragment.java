/*
 * Shows the main feed of talk posts in a pull-to-refresh list, with an optional banner header, and
 * switches between an all-posts feed (type 0) and a feed of posts that remind the user (type 1).
 * Each request builds a map, turns it into JSON with JSONUtils and PostParams, and posts it
 * asynchronously through HttpManager. The matching _values method parses the reply with Gson and
 * changes views inside runOnUiThread. The fields type, lasttalktime, isBannerDone, mBannerView and
 * the noMore footer are shared by the refresh listener, the two popup menus and these handlers, so
 * any code that switches feeds must also reset the header, the footer and the refresh mode.
 * EventBus callbacks patch counts and flags of items already in the adapter, and reload the list
 * on login changes or when the network reconnects.
 */
package com.garviRia.main_page.mainTalk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.adapter.MyTalk_Adapter;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.main_page.mainTalk.bean.TalkBanner;
import com.garviRia.main_page.search.activity.SearchActivity;
import com.garviRia.main_page.sendTalk.activity.EditTalkActivity;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetUtil;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.BannerView;
import com.garviRia.view.BannerView.onImageClick;
import com.garviRia.view.Main_PopWindow;
import com.garviRia.view.MypopWindow;
import com.garviRia.view.MypopWindow.onDisMissCompelete;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.service.PolyvDemoService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LD_Main_fragment extends BaseFragment {
	private PullToRefreshListView shuoshuo_listview;
	private MyTalk_Adapter adapter;
	private ImageView newMsg_img, Search;
	private TextView newMsg_tx, titletv;
	private NewTalkAbout talkinfo;
	private View v1, noMore;
	private Main_PopWindow pop_share;
	private LinearLayout network;
	private TextView main_bg_big, main_bg_small, remain_bg_small, remain_bg_big, mainPoint;
	private RelativeLayout title;
	private ImageView titledown;
	private BannerView mBannerView;
	/**
	 * Page time of the first item of the most recently applied page. A pull-down sets it to null,
	 * and pull-up paging of the remind feed sends it as addtime; the all feed pages by item count
	 * instead.
	 */
	private String lasttalktime;
	private MypopWindow pop;
	private TextView remindPoint;
	/**
	 * A random id given to the adapter. In onDataSynEventMian(DataSynEvent), events whose TAG
	 * equals it return after the concern and share-count steps, so likes, collections, reloads and
	 * comment counts are skipped for them.
	 */
	private final String TAG = UUIDUtil.createUUID();;
	/**
	 * True while the title popup is meant to be open. A title click toggles it, and both
	 * popDismiss and the MypopWindow dismiss callback clear it, so the next click opens the popup
	 * again.
	 */
	private boolean isClick = false;
	/**
	 * Every refresh, paging and banner decision branches on this value. The feed-switch handlers
	 * assign it after they have already started the matching request.
	 */
	private int type = 0;// 0代表全部，1代表提醒我的
	/**
	 * Prevents overlapping banner requests. Pull-down and reconnect call addBannerView only while
	 * this is true; addBannerView clears it, and both of its callbacks set it back.
	 */
	private boolean isBannerDone = true;
	/**
	 * The radio button last chosen in the initpop menu, checked again each time that menu is
	 * rebuilt.
	 */
	private int rbtnId = R.id.all_ldmain;;

	@Override
	protected void initData(View v) {
		// Order matters here. findId must run first because the listener steps use the views it
		// finds. initListener must run before setonListener, which installs l_newMsg, listener and
		// Video_listener and would pass nulls otherwise. initList must run before addBannerView,
		// whose reply adds a header to that list.
		setShowNonet(false);
		findId(v);
		initListener();
		setonListener();
		initList();
		addBannerView();
	}

	/**
	 * 添加广告
	 */
	private void addBannerView() {
		// Cleared before the request goes out, so a pull-down or reconnect in the meantime does
		// not start a second banner request.
		isBannerDone = false;
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("noparams", "");

		JSONUtils conditionParam = new JSONUtils();

		String content = conditionParam.getMapToJsonContent(map);
		HashMap<String, String> params = postParams.getParams(content);
		// Both callbacks set isBannerDone back to true, so a failed request does not block later
		// banner reloads.
		httpManager.postAsync("talkaboutOfficial/findTalkaboutOfficialPicList.action", params, getContext(), new PostComplete() {

			@Override
			public void onComplete(String result) {
				addBannerView_values(result);
				isBannerDone = true;
			}

			@Override
			public void onFailed() {
				isBannerDone = true;
			}
		});

	}

	/**
	 * Views change only when error is 1 and the fragment is still attached. Flag "1" rebuilds the
	 * banner header from the result list, and flag "2" removes any existing header. Any other flag
	 * leaves the list as it is.
	 */
	private void addBannerView_values(String result) {
		Gson gs = new Gson();
		final TalkBanner info = gs.fromJson(result, TalkBanner.class);
		final int error = info.getError();
		String flag = info.getFlag();
		// getActivity() returns null once the fragment is detached, and the reply can arrive after
		// that, so this check keeps runOnUiThread from being called on null.
		if (error == 1 && getActivity() != null) {
			if (flag.equals("1")) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The old header is removed before a new BannerView is built; otherwise
						// each pull-down would stack another banner above the list.
						if (mBannerView != null) {
							shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
						}
						mBannerView = null;
						mBannerView = new BannerView(getActivity());
						// Images are added in result order, which is why the click position below
						// can index straight into info.getResult().
						for (TalkBanner.Result res : info.getResult()) {
							mBannerView.setImgUrl(res.getTopicpath());
						}
						// A single image gets the plain dot drawable and start() is not called for
						// it; two or more images use the selector drawable and are started at the
						// end.
						if (info.getResult().size() == 1) {
							mBannerView.init(R.drawable.dot_black);
						} else {
							mBannerView.init(R.drawable.dot_selector);
						}
						shuoshuo_listview.getRefreshableView().addHeaderView(mBannerView);
						mBannerView.setImageClick(new onImageClick() {

							@Override
							public void onClick(int position) {
								Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
								// With one image, the click always opens result 0 and ignores
								// position. With three images, position 2 opens the id of the
								// third result. Every banner click sets isoffical to true.
								if (info.getResult().size() == 1) {
									intent.putExtra("talkId", info.getResult().get(0).getId());

								} else {
									Log.d("yrld", position + "");
									intent.putExtra("talkId", info.getResult().get(position).getId());
								}
								intent.putExtra("isoffical", true);
								startActivity(intent);
							}
						});
						if (info.getResult().size() > 1) {
							mBannerView.start();
						}
					}
				});
			} else if (flag.equals("2")) {// 没有广告
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mBannerView != null) {
							shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
							mBannerView = null;
						}

					}
				});
			}

		}
		// Set here too, so isBannerDone is true whichever branch ran, including unattached
		// fragments and unknown flags.
		isBannerDone = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any loading dialog still showing is dismissed each time the fragment comes back to the
		// foreground.
		DialogLoadingUtils.DialogLoadingDisMiss();
	}

	// 获取到listview
	private void findId(View v) {
		// Keeps the root view so initpopwindow can anchor its popup to lvmain_fragment inside it.
		v1 = v;
		newMsg_img = (ImageView) v.findViewById(R.id.newmsg_img_main);
		newMsg_tx = (TextView) v.findViewById(R.id.newmsg_tx_main);
		shuoshuo_listview = (PullToRefreshListView) v.findViewById(R.id.shuoshuo_listview);
		shuoshuo_listview.setBackgroundColor(0xFFF7F7F7);
		Search = (ImageView) v.findViewById(R.id.search);
		title = (RelativeLayout) v.findViewById(R.id.title_ldmain);
		titledown = (ImageView) v.findViewById(R.id.titledown_ldmain);
		titletv = (TextView) v.findViewById(R.id.titletv_ldmain);
		network = (LinearLayout) v.findViewById(R.id.network);

		// Only wifi and mobile count as connected; any other state shows the network bar. The
		// bar's settings listener is attached only in that offline branch. Later changes are
		// handled in onDataSynEventMian(Integer).
		int isNet = NetUtil.getNetWorkState(getActivity());
		if (isNet == NetUtil.NETWORK_WIFI || isNet == NetUtil.NETWORK_MOBILE) {
			network.setVisibility(View.GONE);
		} else {
			network.setVisibility(View.VISIBLE);

			network.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
		}
		mainPoint = (TextView) v.findViewById(R.id.main_red_point);
		// The red point is visible whenever the stored remind count is nonzero. RemindTalk events
		// refresh it later.
		if (MSGUtils.getRemindNum(getActivity()) == 0) {
			mainPoint.setVisibility(View.GONE);
		} else {
			mainPoint.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener l_newMsg;
	private PullToRefreshBase.OnRefreshListener2<ListView> listener;
	private AdapterView.OnItemClickListener Video_listener;

	private void initListener() {
		// Shared by the new-message image and its text. Compose opens only when BaseValue.token is
		// not "112"; otherwise a toast is shown.
		l_newMsg = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!BaseValue.token.equals("112")) {
					startActivity(new Intent(getActivity(), EditTalkActivity.class));
				} else {
					ToastUtil.show(getActivity(), YrldUtils.noLoading);
				}
			}
		};

		listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging before reloading. It removes the no-more footer, restores both
				// pull directions (a flag "5" reply narrows them to PULL_FROM_START), clears
				// lasttalktime, and reloads the current feed from the top. The banner is reloaded
				// only for the all feed, and only when no banner request is pending.
				shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
				shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
				lasttalktime = null;
				initNewsData();
				if (type == 0 && isBannerDone) {
					addBannerView();
				}
			}

			// Type 0 reloads page 0 through initData. Type 1 calls getTalkofRemind with an empty
			// time and isUpdate true, which replaces the list on success.
			private void initNewsData() {
				if (type == 0) {
					Log.d("lderror", "这里是下拉");
					initData();
				} else if (type == 1) {
					getTalkofRemind("", true);
				}
			}

			// The remind feed pages with lasttalktime plus the current item count. The all feed
			// pages by item count alone, through addPreNewsData.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (type == 1) {
					getTalkofRemind(lasttalktime, false);
				} else if (type == 0) {
					addPreNewsData();
				}
			}

			// Appends a page without clearing the list. Flag "1" adds the items, flag "2" shows
			// the server message, and flag "5" marks the end of the list. Any reply whose error is
			// not 1 shows a fixed toast and stops the refresh animation.
			private void addPreNewsData_values(String result) throws JSONException {
				JSONObject js = new JSONObject(result);
				if (js.getInt("error") == 1) {
					Gson gs = new Gson();
					talkinfo = gs.fromJson(result, NewTalkAbout.class);
					final String flag = talkinfo.getFlag();
					final String msg = talkinfo.getMsg();
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (flag.equals("1")) {
								// BaseValue.shuoshuocount tracks the item count after each append
								// (20 shown plus 10 appended gives 30), and getNewData later sends
								// that count.
								lasttalktime = talkinfo.getResult().get(0).getPagetime();
								adapter.addDataList(talkinfo.getResult());
								adapter.notifyDataSetChanged();
								BaseValue.shuoshuocount = adapter.getCount();
								shuoshuo_listview.onRefreshComplete();
							} else if (flag.equals("2")) {
								ToastUtil.show(getActivity(), msg);
								shuoshuo_listview.onRefreshComplete();

							} else if (flag.equals("5")) {
								shuoshuo_listview.onRefreshComplete();
								// Adds the no-more footer and switches to PULL_FROM_START so
								// pull-up can no longer fire. The next pull-down removes the
								// footer and restores BOTH.
								shuoshuo_listview.getRefreshableView().addFooterView(noMore);
								shuoshuo_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					});
				} else {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(getActivity(), "没有更早的说说了");
							shuoshuo_listview.onRefreshComplete();
						}
					});
				}
			}

			/**
			 * 请求更多数据
			 */
			private void addPreNewsData() {
				HttpManager httpManager = new HttpManager();
				PostParams postParams = new PostParams();
				Map<String, Object> map = new HashMap<String, Object>();

				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);

				// The paging argument is the number of items already shown. After 20 items are
				// loaded it is 20, so it grows with each appended page.
				int pageParam = adapter.getCount();

				HashMap<String, String> params;
				params = postParams.getParams(content, pageParam);

				// This is the same endpoint as initData, but the map here is empty, while initData
				// sends an empty addtime.
				httpManager.postAsync("talkabout/findAllTalkAboutV002.action", params, getContext(), new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							addPreNewsData_values(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {
						// A failed request only ends the refresh animation; the list stays as it
						// was.
						shuoshuo_listview.onRefreshComplete();

					}
				});
			}
		};
		// The handler body is empty, so tapping a row has no effect at the fragment level.
		Video_listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		};
	}

	private void setonListener() {
		Search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Guests with token "112" get a toast instead of the popup. For everyone else, the
				// click toggles the popup open or closed.
				if (BaseValue.token.equals("112")) {
					ToastUtil.show(getActivity(), YrldUtils.noLoading);
					return;
				}
				if (isClick) {
					isClick = false;
					popDismiss();
				} else {

					isClick = true;
					initpopwindow();
					// In the popup, the big variant marks the feed now shown and the small variant
					// of the other feed is the one that switches. For example, type 0 shows
					// main_bg_big and remain_bg_small.
					if (type == 0) {
						main_bg_small.setVisibility(View.GONE);
						main_bg_big.setVisibility(View.VISIBLE);
						remain_bg_small.setVisibility(View.VISIBLE);
						remain_bg_big.setVisibility(View.GONE);
					} else if (type == 1) {
						remain_bg_small.setVisibility(View.GONE);
						remain_bg_big.setVisibility(View.VISIBLE);
						main_bg_small.setVisibility(View.VISIBLE);
						main_bg_big.setVisibility(View.GONE);
					}
				}
			}
		});
		newMsg_img.setOnClickListener(l_newMsg);
		newMsg_tx.setOnClickListener(l_newMsg);
		shuoshuo_listview.setOnRefreshListener(listener);
		shuoshuo_listview.setFocusable(true);
		shuoshuo_listview.setOnItemClickListener(Video_listener);
	}

	/**
	 * Also resets isClick, so closing the popup through any button keeps the title toggle in step.
	 * It does nothing when no popup was ever built.
	 */
	private void popDismiss() {
		isClick = false;
		if (pop_share != null) {
			pop_share.dismiss();
		}
	}

	/**
	 * Builds a new Main_PopWindow on every open, centred on the fragment root, and rebinds the
	 * four text fields to its views. The big views only close it; the small views switch feeds.
	 */
	private void initpopwindow() {
		View v = YrldUtils.getView(getContext(), R.layout.main_popwindow);
		pop_share = new Main_PopWindow(getContext(), v);
		pop_share.showAtLocation(v1.findViewById(R.id.lvmain_fragment), Gravity.CENTER, 0, 0);

		main_bg_big = (TextView) v.findViewById(R.id.main_bg_big);
		main_bg_small = (TextView) v.findViewById(R.id.main_bg_small);
		remain_bg_small = (TextView) v.findViewById(R.id.remain_bg_small);
		remain_bg_big = (TextView) v.findViewById(R.id.remain_bg_big);
		main_bg_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				popDismiss();
			}
		});
		remain_bg_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				popDismiss();
			}
		});
		remain_bg_small.setOnClickListener(new OnClickListener() {
			// 点击提醒我的
			@Override
			public void onClick(View paramView) {
				// Switching to the remind feed clears the list, starts a fresh remind request,
				// drops the banner header and footer, and re-enables both pull directions before
				// type becomes 1.
				adapter.clear();
				getTalkofRemind("", true);
				shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
				shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
				shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
				Log.d("lderror11", "这里是pop点击所有说说");
				type = 1;
				titletv.setText("提醒我的");
				remain_bg_small.setVisibility(View.GONE);
				remain_bg_big.setVisibility(View.VISIBLE);
				main_bg_small.setVisibility(View.VISIBLE);
				main_bg_big.setVisibility(View.GONE);
				popDismiss();

			}
		});
		main_bg_small.setOnClickListener(new OnClickListener() {
			// 点击所有说说
			@Override
			public void onClick(View paramView) {
				// The banner is removed and then added again, so it is attached once whether or
				// not it was already in the list. After that, page 0 of the all feed is requested.
				adapter.clear();
				if (mBannerView != null) {
					shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
					shuoshuo_listview.getRefreshableView().addHeaderView(mBannerView);
				}
				shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
				shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
				Log.d("lderror", "这里是pop点击所有说说");
				initData();
				type = 0;
				titletv.setText(EventBusName.mainName);
				main_bg_small.setVisibility(View.GONE);
				main_bg_big.setVisibility(View.VISIBLE);
				remain_bg_small.setVisibility(View.VISIBLE);
				remain_bg_big.setVisibility(View.GONE);
				popDismiss();
			}
		});
	}

	/**
	 * Builds a dropdown menu with a radio group as another way to switch feeds. It restores rbtnId
	 * and shows the remind red point when the stored count is nonzero.
	 */
	private void initpop() {
		View v = YrldUtils.getView(getActivity(), R.layout.pop_ldmain);
		final RadioGroup rg = (RadioGroup) v.findViewById(R.id.talk_ldmain);
		final RadioButton all = (RadioButton) v.findViewById(R.id.all_ldmain);
		final RadioButton remind = (RadioButton) v.findViewById(R.id.remind_ldmain);
		remindPoint = (TextView) v.findViewById(R.id.remind_red_point);
		if (MSGUtils.getRemindNum(getActivity()) == 0) {
			remindPoint.setVisibility(View.GONE);
		} else {
			remindPoint.setVisibility(View.VISIBLE);
		}
		rg.check(rbtnId);
		// Both -2 values are ViewGroup.LayoutParams.WRAP_CONTENT, so the window takes the size of
		// its content.
		pop = new MypopWindow(v, -2, -2);

		pop.setOutsideTouchable(true);

		// PopupWindow needs a non-null background for outside touches to dismiss it on older
		// platforms, so a transparent one is set.
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (!pop.isShowing()) {
			// Drops down below the title, shifted 100dp to the right and 24 pixels up.
			pop.showAsDropDown(title, DensityUtil.dip2px(getActivity(), 100), -24);
		}

		pop.setOndissmisscompelete(new onDisMissCompelete() {

			@Override
			public void dismissCompelete() {
				isClick = false;
			}
		});
		remind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when the button ends up checked. It reloads the remind feed with
				// isUpdate true and strips the banner and footer.
				if (remind.isChecked()) {
					getTalkofRemind("", true);
					shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
					shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
					shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
					type = 1;
					popDismiss();
				}

			}
		});

		all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (all.isChecked()) {
					if (mBannerView != null) {
						shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
						shuoshuo_listview.getRefreshableView().addHeaderView(mBannerView);
						shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
						shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
					}
					Log.d("lderror", "这里是pop点击所有说说");
					initData();
					type = 0;
					popDismiss();
				}
			}
		});
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rbtn, int id) {
				// Records the choice so the next initpop shows it checked. A request is started
				// only when type actually changes; choosing all while type is already 0 just sets
				// the title and closes the menu.
				rbtnId = id;
				switch (id) {
				case R.id.all_ldmain:// 全部说说
					titletv.setText(EventBusName.mainName);
					if (type != 0) {
						if (mBannerView != null) {
							shuoshuo_listview.getRefreshableView().addHeaderView(mBannerView);
							shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
							shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
						Log.d("lderror", "这里是提醒我的");
						initData();
					}
					type = 0;
					popDismiss();
					break;
				case R.id.remind_ldmain:// 提醒我的
					titletv.setText(remind.getText().toString());
					if (type != 1) {
						shuoshuo_listview.getRefreshableView().removeHeaderView(mBannerView);
						shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
						shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
						getTalkofRemind("", true);
					}
					type = 1;
					popDismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * When isUpdate is true the paging argument is 0 and a flag "1" reply replaces the list. When
	 * it is false, the argument is the current item count and results are appended. The time is
	 * sent as addtime, and "" is used for a fresh load.
	 */
	private void getTalkofRemind(String time, final boolean isUpdate) {

		int count = 0;
		if (!isUpdate) {
			count = adapter.getCount();
		}
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("addtime", time);

		JSONUtils conditionParam = new JSONUtils();

		String content = conditionParam.getMapToJsonContent(map);
		HashMap<String, String> params = postParams.getParams(content, count);
		httpManager.postAsync("talkabout/findPrivateLetterTalkV001.action", params, getContext(), new PostComplete() {

			@Override
			public void onComplete(String result) {
				// Any reply, good or bad, hides the network bar because it proves the server was
				// reached.
				if (network != null) {
					network.setVisibility(View.GONE);
				}
				try {
					getTalkofRemind_values(result, isUpdate);
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed shows the generic error toast and ends the
					// refresh through showRequestError.
					showRequestError();
				}
			}

			@Override
			public void onFailed() {
				shuoshuo_listview.onRefreshComplete();
			}
		});

	}

	/**
	 * On flag "1" with isUpdate true, it clears the list, sets the stored remind count to 0 and
	 * posts RemindTalk so the red points update. It then appends the results. Flag "2" empties the
	 * list and zeroes the count in the same way. Flags "2" and "5" both end with the no-more
	 * footer shown and pull-up disabled.
	 */
	public void getTalkofRemind_values(String result, final boolean isUpdate) throws JSONException {
		JSONObject js = new JSONObject(result);
		// msg is read before the error check so that both branches can show it. getString throws
		// JSONException when the key is missing, which sends the request to showRequestError.
		String msg = js.getString("msg");
		Log.d("yrldresult", result);
		if (js.getInt("error") == 1) {
			Gson gs = new Gson();
			talkinfo = gs.fromJson(result, NewTalkAbout.class);
			final String flag = talkinfo.getFlag();

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (flag.equals("1")) {
						if (isUpdate) {
							adapter.clear();
							MSGUtils.setRemindNum(getActivity(), 0);
							EventBus.getDefault().post(EventBusName.RemindTalk);
						}
						lasttalktime = talkinfo.getResult().get(0).getPagetime();
						adapter.addDataList(talkinfo.getResult());
						adapter.notifyDataSetChanged();

						shuoshuo_listview.setBackgroundColor(0xFFE1E1E1);
						shuoshuo_listview.onRefreshComplete();

						if (isUpdate) {
							// Scrolls to the top only on a fresh load, so pull-up paging keeps the
							// user's position.
							shuoshuo_listview.getRefreshableView().setSelection(0);
						}
					} else if (flag.equals("2")) {
						ToastUtil.show(getActivity(), msg);
						adapter.clear();
						MSGUtils.setRemindNum(getActivity(), 0);
						EventBus.getDefault().post(EventBusName.RemindTalk);
						adapter.notifyDataSetChanged();
						// The sequence ends with an empty list, a single no-more footer (removed
						// before the final add) and PULL_FROM_START mode.
						shuoshuo_listview.getRefreshableView().addFooterView(noMore);
						shuoshuo_listview.onRefreshComplete();
						shuoshuo_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

						adapter.clear();
						adapter.notifyDataSetChanged();
						shuoshuo_listview.getRefreshableView().removeFooterView(noMore);
						shuoshuo_listview.getRefreshableView().addFooterView(noMore);
						shuoshuo_listview.onRefreshComplete();
						shuoshuo_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else if (flag.equals("5")) {

						shuoshuo_listview.onRefreshComplete();
						shuoshuo_listview.getRefreshableView().addFooterView(noMore);
						shuoshuo_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			});
		} else {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// When error is not 1, the server's message is shown and any loading dialog is
					// dismissed along with the refresh animation.
					ToastUtil.show(getActivity(), msg);
					shuoshuo_listview.onRefreshComplete();
					DialogLoadingUtils.DialogLoadingDisMiss();
				}
			});
		}
	}

	/**
	 * Returns silently when the fragment is detached, because there is no activity to show the
	 * toast on.
	 */
	private void showRequestError() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtil.show(activity, YrldUtils.errorInfo);
				shuoshuo_listview.onRefreshComplete();
			}
		});
	}

	/**
	 * The adapter starts with a null list. Giving it TAG lets onDataSynEventMian(DataSynEvent)
	 * recognise events that carry this fragment's id.
	 */
	private void initList() {

		shuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new MyTalk_Adapter(getActivity(), null, true, true);
		adapter.setTAG(TAG);
		shuoshuo_listview.setAdapter(adapter);

	}

	/**
	 * Requests page 0 of the all feed, with an empty addtime and a paging argument of 0. Called
	 * from getRootView, pull-down, feed switches, login changes, reconnects and type "100" events.
	 */
	public void initData() {

		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("addtime", "");

		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap<String, String> params = postParams.getParams(content, 0);
		httpManager.postAsync("talkabout/findAllTalkAboutV002.action", params, getContext(), new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					initData_values(result);
				} catch (JSONException e) {
					e.printStackTrace();
					showRequestError();
				}
			}

			@Override
			public void onFailed() {
				shuoshuo_listview.onRefreshComplete();
			}
		});
	}

	/**
	 * Flag "1" replaces the list contents rather than appending, then scrolls to the top. The
	 * null-activity check returns before any view is touched.
	 */
	private void initData_values(String result) throws JSONException {
		JSONObject js = new JSONObject(result);
		String msg = js.getString("msg");
		if (js.getInt("error") == 1) {
			Gson gs = new Gson();
			talkinfo = gs.fromJson(result, NewTalkAbout.class);
			final String flag = talkinfo.getFlag();

			final Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (network != null) {
						network.setVisibility(View.GONE);
					}
					if (flag.equals("1")) {
						adapter.getList().clear();
						adapter.addDataList(talkinfo.getResult());
						adapter.notifyDataSetChanged();
						// Taken from the first item of the new page, after the adapter has been
						// filled with it.
						lasttalktime = talkinfo.getResult().get(0).getPagetime();
						shuoshuo_listview.setBackgroundColor(0xFFE1E1E1);
						shuoshuo_listview.onRefreshComplete();
						shuoshuo_listview.getRefreshableView().setSelection(0);
					} else if (flag.equals("2")) {
						// Flag "2" shows the server message and keeps the items already shown.
						ToastUtil.show(getActivity(), msg);
						shuoshuo_listview.onRefreshComplete();

					} else if (flag.equals("5")) {

						shuoshuo_listview.onRefreshComplete();
						shuoshuo_listview.getRefreshableView().addFooterView(noMore);
						shuoshuo_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			});
		} else {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(getActivity(), msg);
					shuoshuo_listview.onRefreshComplete();
					DialogLoadingUtils.DialogLoadingDisMiss();
				}
			});

		}
	}

	/**
	 * Reloads the all feed with a paging argument of 0 plus BaseValue.shuoshuocount, which is 30
	 * after 30 items have been shown. Flag "1" replaces the list with the reply. Failures and
	 * parse errors leave the list untouched.
	 */
	public void getNewData() {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("cmdfkid", "1");

		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap<String, String> params = postParams.getParams(content, 0, BaseValue.shuoshuocount);
		httpManager.postAsync("talkabout/findAllTalkAboutV002.action", params, getContext(), new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					getNewData_values(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	private void getNewData_values(String result) throws JSONException {
		JSONObject js = new JSONObject(result);
		if (js.getInt("error") == 1) {
			Gson gs = new Gson();
			talkinfo = gs.fromJson(result, NewTalkAbout.class);
			final String flag = talkinfo.getFlag();
			talkinfo.getMsg();
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// Flag "1" clears and refills the list and dismisses any loading dialog. Flag
					// "2" only ends the refresh.
					if (flag.equals("1")) {
						adapter.clear();
						adapter.addDataList(talkinfo.getResult());
						adapter.notifyDataSetChanged();
						shuoshuo_listview.setBackgroundColor(0xFFE1E1E1);
						DialogLoadingUtils.DialogLoadingDisMiss();
						shuoshuo_listview.onRefreshComplete();

					} else if (flag.equals("2")) {
						shuoshuo_listview.onRefreshComplete();
					}
				}
			});

		} else {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(getActivity(), YrldUtils.errorInfo);
					shuoshuo_listview.onRefreshComplete();
					DialogLoadingUtils.DialogLoadingDisMiss();
				}
			});
		}
	}

	/**
	 * 下载视频
	 */
	private void initClient() {
		// Runs only when external storage is mounted; otherwise it shows a toast. mkdir creates a
		// single directory level under the external storage root.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/polyvdownload");
			if (!saveDir.exists())
				saveDir.mkdir();

			PolyvSDKClient client = PolyvSDKClient.getInstance();
			// Reads the Polyv config through SysParamsUtils and caches it in the static Ployvparam
			// before handing it to the client.
			SysParamsUtils.Ployvparam = SysParamsUtils.getPloyvparam(getActivity());
			client.setConfig(SysParamsUtils.Ployvparam);
			client.setDownloadDir(saveDir);
			client.initDatabaseService(getActivity());
			client.startService(getActivity(), PolyvDemoService.class); // 启动Service
			client.initCrashReport(getActivity());
		} else {
			ToastUtil.show(getActivity(), "SD卡不可用");
		}
	}

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This local v1 hides the field of the same name; the field is set in findId. The noMore
		// footer is created here, before any reply handler adds or removes it, and the first feed
		// load starts right away.
		View v1 = inflater.inflate(R.layout.lvmain_fragment_layout, null);
		noMore = YrldUtils.getView(getActivity(), R.layout.nomoreview);
		initClient();
		initData();
		return v1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the Tencent SDK only when the share listener is non-null, so QQ
		// share callbacks can fire.
		ThridUtils mThridUtils = new ThridUtils();
		if (mThridUtils.qqShareListener != null)
			Tencent.onActivityResultData(requestCode, resultCode, data, mThridUtils.qqShareListener);
	}

	@Override
	public void onDataSynEventMian(String event) {
		super.onDataSynEventMian(event);
		// A login or logout reloads the all feed and scrolls to the top, but only after initList
		// has created the adapter.
		if (event.equals(EventBusName.LoginOrExit)) {
			if (adapter != null) {
				initData();
				shuoshuo_listview.getRefreshableView().setSelection(0);
			}
		} else if (event.equals(EventBusName.RemindTalk)) {
			if (mainPoint != null) {
				if (MSGUtils.getRemindNum(getActivity()) != 0) {
					mainPoint.setVisibility(View.VISIBLE);
				} else {
					mainPoint.setVisibility(View.GONE);
				}
			}
			if (remindPoint != null) {
				if (MSGUtils.getRemindNum(getActivity()) != 0) {
					remindPoint.setVisibility(View.VISIBLE);
				} else {
					remindPoint.setVisibility(View.GONE);
				}
			}
		} else if (event.equals(EventBusName.mainName)) {
			// The title changes only while the all feed is shown, so the remind title stays in
			// place.
			if (type == 0) {
				titletv.setText(EventBusName.mainName);
			}
		}
	}

	@Override
	public void onDataSynEventMian(Integer event) {
		super.onDataSynEventMian(event);
		// These are the same two states that findId treats as reachable. Reconnecting reloads the
		// banner when the main feed is shown.
		if (event == NetUtil.NETWORK_WIFI || event == NetUtil.NETWORK_MOBILE) {// 网络状态改变了
			network.setVisibility(View.GONE);
			if (type == 0 && isBannerDone) {
				addBannerView();
			}
			Log.d("lderror", "收到网络重新连接成功");
			// Reloads only when the list is empty and the remind feed is not shown, so a reconnect
			// never throws away items already loaded.
			if (adapter != null && adapter.getCount() == 0 && type != 1) {
				initData();
			}
		} else {
			// Offline state shows the bar again and reattaches the listener that opens system
			// settings.
			network.setVisibility(View.VISIBLE);
			network.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
			});
		}

	}

	@SuppressWarnings("static-access")
	@Override
	public void onDataSynEventMian(DataSynEvent event) {
		super.onDataSynEventMian(event);
		// Dispatches on event.getType(). Type "2" updates follow flags, but only once the adapter
		// exists. Type "3" adds one share to the matching item before the TAG check, so it applies
		// even to this fragment's own events: "7" becomes "8".
		Log.d("yrldqqshare", event.getId());

		if (adapter != null) {
			if (event.getType().equals("2")) {

				ChangeConcern(event);
			}
		}
		if (event.getType().equals("3")) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (event.getId().equals(adapter.getList().get(i).getId())) {

					String sharecount = adapter.getList().get(i).getShareCount();
					int shareCount = Integer.parseInt(sharecount);
					adapter.getList().get(i).setShareCount((++shareCount) + "");
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}

		if (event.getTAG() != null && event.getTAG().equals(TAG)) {
			return;
		}
		if (event.getType().equals("0")) {

			for (int i = 0; i < adapter.getCount(); i++) {

				if (event.getId().equals(adapter.getList().get(i).getId())) {

					String isLike = adapter.getList().get(i).getLikeDetect();
					// If the item already has this like state, the whole method returns. Otherwise
					// the count moves by one: with isAdd "1", "12" becomes "13"; with any other
					// value, it becomes "11".
					if (isLike.equals(event.getIsAdd())) {
						return;
					} else {
						adapter.getList().get(i).setLikeDetect(event.getIsAdd());
						if (event.getIsAdd().equals("1")) {// 点赞数量加1

							String count = adapter.getList().get(i).getLikeCount();

							int a = Integer.parseInt(count);
							adapter.getList().get(i).setLikeCount((++a) + "");
						} else {

							String count = adapter.getList().get(i).getLikeCount();
							int a = Integer.parseInt(count);
							adapter.getList().get(i).setLikeCount((--a) + "");
						}
						adapter.notifyDataSetChanged();
					}
					break;

				}
			}
		}

		if (event.getType().equals("1")) {

			for (int i = 0; i < adapter.getCount(); i++) {

				if (event.getId().equals(adapter.getList().get(i).getId())) {

					String isCollection = adapter.getList().get(i).getCollectionDetect();
					// Only the collection flag is changed; no count is kept for collections. An
					// unchanged flag ends the method.
					if (isCollection.equals(event.getIsAdd())) {
						return;
					} else {
						adapter.getList().get(i).setCollectionDetect(event.getIsAdd());
						adapter.notifyDataSetChanged();
					}
					break;

				}
			}
		}
		// Type "100" reloads page 0 of the all feed, unless the remind feed is shown.
		if (event.getType().equals("100")) {
			if (type == 1) {
				return;
			}
			initData();
		}
		if (event.getType().equals("4")) {// 说说评论数有变化

			for (int i = 0; i < adapter.getCount(); i++) {

				if (adapter.getList().get(i).getId().equals(event.getId())) {
					// isAdd "1" adds one comment ("5" becomes "6"); any other value subtracts one
					// ("5" becomes "4").
					if (event.getIsAdd().equals("1")) {// 评论数量加1

						String count = adapter.getList().get(i).getCommentCount();
						adapter.getList().get(i).setCommentCount((Integer.parseInt(count) + 1) + "");
					} else {

						String count = adapter.getList().get(i).getCommentCount();
						adapter.getList().get(i).setCommentCount((Integer.parseInt(count) - 1) + "");
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Updates every item whose tamemid equals the event id, which covers all shown posts by that
	 * member; items with a null tamemid are skipped. Only two transitions happen: "1" becomes "0"
	 * when isAdd is "0", and any other value becomes "1" when isAdd is "1".
	 */
	private void ChangeConcern(DataSynEvent event) {
		for (int i = 0; i < adapter.getCount(); i++) {
			String memid = adapter.getList().get(i).getTamemid();
			String isConcern = adapter.getList().get(i).getIsconcern();
			if (memid != null) {
				if (event.getId().equals(memid)) {
					if (isConcern.equals("1")) {
						if (event.getIsAdd().equals("0")) {
							adapter.getList().get(i).setIsconcern("0");
						}
					} else {
						if (event.getIsAdd().equals("1")) {
							adapter.getList().get(i).setIsconcern("1");
						}
					}
				}
			}
		}
	}
}
