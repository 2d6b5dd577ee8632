/*
 * Shows a member's video talks in a vertical list that loads page by page from the
 * talkabout/findMemTalkByTatypeV001.action service as the end is reached. It also keeps the shown
 * counts in step with like, share, collection and comment events. initVidView builds the list and
 * sends a first request that clears the list. getVidInfo posts each request, getVidInfo_values
 * parses the reply, and mHandler applies both clears and new pages to the adapter on its own
 * thread. The next page offset is the adapter's row count. The loading flag keeps scroll stops
 * from sending overlapping requests.
 */
package com.garviRia.detail_info.personDetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.detail_info.personDetail.adapter.Vid_Adapter;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VidFragment extends BaseFragment implements OnRefreshListener {
	private Vid_Adapter adapter;
	private ListView list;
	private String vidid;
	private RecyclerView recyclerView;
	ArrayList<View> listViews = new ArrayList<View>();
	/**
	 * Read only by the reply toasts: flag 2 and error replies show msg only when it equals 2.
	 */
	private int currIndex = 0;
	private String type = "3";
	private int lastVisibleItem;
	/** True from a page request until its page has been added (or the request failed). */
	private boolean loading;
	private LinearLayoutManager mLayoutManager;
	/**
	 * A new id for each instance; onDataSynEventMian skips events carrying it.
	 */
	private final String TAG = UUIDUtil.createUUID();
	public String getVidid() {
		return vidid;
	}

	public void setVidid(String vidid) {
		this.vidid = vidid;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a UserInfoActivity02 host takes this fragment as its refresh listener.
		if (context instanceof UserInfoActivity02) {
			((UserInfoActivity02) context).setRefreshListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vid = inflater.inflate(R.layout.mycancern_layout02, null);
		// The first request goes out after vidid is read from the arguments below.
		listViews.add(vid);
		Bundle arguments = getArguments();
		if (arguments!=null){
			vidid =  arguments.getString("allid");
			Log.d("allidvid",vidid);
		}
		if (getVidid()!=null)
			vidid =getVidid();
		initVidView(type, vid);
		return vid;
	}

	@Override
	protected void initData(View v) {

	}

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	private void initVidView(final String type, View vid) {
		recyclerView = (RecyclerView) vid.findViewById(R.id.pull_listview_cancern);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		//定义一个列表适配器
		adapter = new Vid_Adapter(getContext());
		adapter.setViewId(R.id.swipe_layout);
		//设置适配器
		recyclerView.setAdapter(adapter);

		//滚动到底部时加载更多
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Triggers load-more when scrolling is idle, nothing is pending and the final row
				// is visible; e.g. with 10 rows, lastVisibleItem 9 sends the next request.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
						&&lastVisibleItem + 1 == adapter.getItemCount()) {
					getVidInfo(type, adapter, false,recyclerView);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// mLayoutManager is set on the view below, replacing the first manager before
				// scrolling can start, so these positions match the shown list.
				lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			}
		});
		recyclerView.setHasFixedSize(true);
		// 创建一个线性布局管理器
		mLayoutManager = new LinearLayoutManager(getContext());
		// 设置布局管理器
		recyclerView.setLayoutManager(mLayoutManager);
		// 设置Item增加、移除动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// isUpdate true queues a clear on mHandler before page 0 is requested, so the list starts
		// empty.
		getVidInfo(type, adapter, true,recyclerView);
	}

	private void getVidInfo(String type, final Vid_Adapter adapter,
									final boolean isUpdate, final RecyclerView listview) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		String content = "{ tatype:" + type + ", tamemid:" + vidid + "}";
		int pageParam = 0;
		if (isUpdate){
			// The clear is queued on mHandler before the request is posted, so it runs ahead of
			// the page message the reply queues later.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = adapter;
			mHandler.sendMessage(msg);
		}else {
			// Each row is one talk, so the row count is the number of talks already loaded; e.g.
			// with 20 rows, 20 is sent as the page parameter.
			pageParam = adapter.getCount();
		}
		HashMap params = postParams.getParams(content, pageParam);
		// Raised before the post, so the scroll listener ignores a stop while the request is out.
		loading = true;
		httpManager.postAsync("talkabout/findMemTalkByTatypeV001.action",params, getContext(),
				new PostComplete() {
					@Override
					public void onComplete(String result) {
						getVidInfo_values(result, adapter, isUpdate,listview);
						Log.d("vid1111===",result.toString());
						// Queued behind the page message, so the next offset counts this page.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								loading = false;
							}
						});
					}

					@Override
					public void onFailed() {
						// Cleared directly because no page message is queued on failure.
						loading = false;
						if (getActivity() != null) {
							ToastUtil.show(getActivity(), YrldUtils.errorInfo);
						}
					}
				});
	}
	private void getVidInfo_values(String result, final Vid_Adapter adapter,
								   final boolean isUpdate, RecyclerView listview) {
		Gson gs = new Gson();
		final NewTalkAbout info = gs.fromJson(result,NewTalkAbout.class);
		final String msg = info.getMsg();
		List<String> VidList = new ArrayList<String>();
		final Activity activity = getActivity();
		// A reply that arrives after detaching is dropped; the caller's posted runnable still
		// resets loading.
		if (activity == null) {
			return;
		}
		if (info.getError() == 1){
			// error 1 with flag 1 carries a page and flag 5 shows msg. Flag 2 and error replies
			// show msg only when currIndex is 2, and other flags show nothing.
			if (info.getFlag().equals("1")){
				List<NewTalkAbout.Result> result1 = info.getResult();
				Message msg1 = new Message();
				msg1.obj = result1;
				msg1.what = 2;
				// what 2 hands the talks to mHandler, which appends them after the rows already
				// shown.
				mHandler.sendMessage(msg1);
			}else if (info.getFlag().equals("2")){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (currIndex == 2)
							ToastUtil.show(activity,msg);
					}
				});

			}else if (info.getFlag().equals("5")){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(activity,msg);
					}
				});
			}
		}else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (currIndex == 2)
						ToastUtil.show(activity,msg);
				}
			});
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					// Takes the adapter sent by getVidInfo, which is this fragment's own adapter,
					// and then empties it.
					adapter = (Vid_Adapter) msg.obj;
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				break;
				case 2: {
					List<NewTalkAbout.Result> results = (List<NewTalkAbout.Result>) msg.obj;
					adapter.addDataList(results);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	public void onRefreshlayout() {
		// Redraws the adapter's current rows without sending a request.
		adapter.notifyDataSetChanged();
		Log.d("refresh","vidfragment");
	}

	@Override
	public void onDataSynEventMian(DataSynEvent event) {
		super.onDataSynEventMian(event);
		// Events carrying this instance's TAG are skipped; every other event is applied to the row
		// whose id matches.
		if(event.getTAG()!=null&&event.getTAG().equals(TAG)){
			return;
		}
		if(adapter==null){
			return;
		}
		int i=0;
		// Share: the first row with the event's id gets its share count raised by one, e.g. 7 to
		// 8. Counts must be numeric strings, or parseInt throws.
		if(event.getType().equals("3")){//转发
			for(i=0;i<adapter.getCount();i++){
				if(event.getId().equals(adapter.getList().get(i).getId())){
					String ShareCount= adapter.getList().get(i).getShareCount();
					int ShareCount1=Integer.parseInt(adapter.getList().get(i).getShareCount());
					ShareCount1++;
					adapter.getList().get(i).setShareCount(ShareCount1+"");
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// Like: the count moves only when the row's like flag differs from isAdd, so a repeated
		// event is not counted twice. E.g. flag 0, isAdd 1 and count 4 give flag 1 and count 5,
		// and a second such event leaves 5.
		if(event.getType().equals("0")){//点赞
			for(i=0;i<adapter.getCount();i++){
				if(event.getId().equals(adapter.getList().get(i).getId())){
					String isLike= adapter.getList().get(i).getLikeDetect();
					if(!isLike.equals(event.getIsAdd())){
						adapter.getList().get(i).setLikeDetect(event.getIsAdd());
						if(event.getIsAdd().equals("1")){
							int countlike = Integer.parseInt(adapter.getList().get(i).getLikeCount());
							countlike++;
							adapter.getList().get(i).setLikeCount(countlike+"");
						}else{
							int countlike = Integer.parseInt(adapter.getList().get(i).getLikeCount());
							countlike--;
							adapter.getList().get(i).setLikeCount(countlike+"");
						}
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		// Collection: only the row's flag is set to isAdd; no count is kept for it.
		if(event.getType().equals("1")){//收藏
			for(i=0;i<adapter.getCount();i++){
				if(event.getId().equals(adapter.getList().get(i).getId())){
					String isCollection= adapter.getList().get(i).getCollectionDetect();
					if(!isCollection.equals(event.getIsAdd())){
						adapter.getList().get(i).setCollectionDetect(event.getIsAdd());
					}
					break;
				}
			}
		}
		if(event.getType().equals("2")){
		}
		// Comment: isAdd 1 adds one and any other value takes one away, with no flag check, so
		// each event changes the count; e.g. 3 becomes 4 or 2.
		if(event.getType().equals("4")){//评论

			for (i = 0;i<adapter.getCount();i++){
				if (adapter.getList().get(i).getId().equals(event.getId())){
					if (event.getIsAdd().equals("1")){
						String commentCount = adapter.getList().get(i).getCommentCount();
						adapter.getList().get(i).setCommentCount((Integer.parseInt(commentCount)+1)+"");
					}else {
						String commentCount = adapter.getList().get(i).getCommentCount();
						adapter.getList().get(i).setCommentCount((Integer.parseInt(commentCount)-1)+"");
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
			return;
		}
	}
}
