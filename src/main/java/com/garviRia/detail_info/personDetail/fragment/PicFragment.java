/*
 * Shows a member's pictures in a three-column grid and loads them page by page from the
 * talkabout/findMemTalkByTatypeV001.action service as the user scrolls. onCreateView reads the
 * member id and then calls initPicView, which builds the grid and sends the first request. After
 * that, the scroll listener calls getPicInfo for the next page whenever the last cell comes into
 * view and no request is pending. getPicInfo_values parses each reply and turns every picture of
 * every talk into a pair of URLs. It hands the batch to mHandler, which appends it to the adapter.
 * The scroll listener, the request and its callbacks all share talkCount and loading.
 */
package com.garviRia.detail_info.personDetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.detail_info.personDetail.adapter.Pic_Adapter;
import com.garviRia.detail_info.personDetail.bean.TwoString;
import com.garviRia.detail_info.personDetail.view.SpaceItemDecoration;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicFragment extends Fragment implements OnRefreshListener {
	RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
	private Pic_Adapter adapter;
	ArrayList<View> listViews = new ArrayList<View>();
	/**
	 * Sent as tatype in every request this fragment makes.
	 */
	private String type = "2";
	/**
	 * Adapter position of the last visible cell. It is updated on every scroll and compared with
	 * the item count when scrolling stops.
	 */
	private int lastVisibleItem;
	/** Talks loaded so far: the service pages by talks, and a talk may hold several pictures. */
	private int talkCount;
	/** True while a page request is awaiting its reply. */
	private volatile boolean loading;
	private String picid;
	public String getPicid() {
		return picid;
	}

	public void setPicid(String picid) {
		this.picid = picid;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The fragment registers as refresh listener only with a UserInfoActivity02 host; any
		// other host is left alone.
		if (context instanceof UserInfoActivity02) {
			((UserInfoActivity02) context).setRefreshListener(this);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pic = inflater.inflate(R.layout.refresh_gridview302, null);
		// picid is read from the arguments before the first request is sent by initPicView, so
		// that request uses it, or whatever setPicid stored.
		if (getArguments()!=null){
			picid =  getArguments().getString("allid");
			Log.d("allidpic",picid);
		}
		if (getPicid()!=null)
			picid =getPicid();
		initPicView(type, pic);
		listViews.add(pic);
		return pic;
	}

	private void initPicView(final String type, View pic) {
		recyclerView = (RecyclerView)pic.findViewById(R.id.pullToRefreshGridView);
		GridLayoutManager layoutManager =  new GridLayoutManager(getContext(),3);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpaceItemDecoration(6));
		adapter = new Pic_Adapter(getContext());
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads the next page only when scrolling has stopped, no request is pending and
				// the final cell is visible; e.g. with 9 cells, lastVisibleItem 8 gives 8 + 1 ==
				// 9, so a request is sent.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
						&&lastVisibleItem + 1 == adapter.getItemCount()) {
					getPicInfo(type, adapter, false,recyclerView);
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// mLayoutManager is set on the view below, replacing the first grid manager before
				// any scroll can happen, so this reads positions from the manager the view
				// actually uses.
				lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			}
		});
		recyclerView.setHasFixedSize(true);
		// 创建一个网格布局管理器
		mLayoutManager = new GridLayoutManager(getContext(),3);
		// 设置布局管理器
		recyclerView.setLayoutManager(mLayoutManager);
		// 设置Item增加、移除动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// On first load isUpdate is false and talkCount is 0, so page 0 is requested and the empty
		// adapter is not cleared.
		getPicInfo(type, adapter, false,recyclerView);
	}

	/**
	 * With isUpdate the list is cleared on the UI thread and page 0 is requested; otherwise the
	 * page parameter is the number of talks loaded, so each load continues after what is shown.
	 */
	private void getPicInfo(String type,final Pic_Adapter adapter,
									final boolean isUpdate,final RecyclerView recyclerView) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// The filter is a brace string with the type and member id inserted unquoted; e.g. type 2
		// and picid 15 give {tatype:2, tamemid:15}.
		String content = "{tatype:" + type + ", tamemid:" + picid + "}";
		int pageParam = 0;
		if (isUpdate){
			talkCount = 0;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			});
		}else {
			pageParam = talkCount;
		}
		HashMap params = postParams.getParams(content, pageParam);
		// Set before posting, so a scroll stop while this request is out does not ask for the same
		// page again.
		loading = true;
		httpManager.postAsync("talkabout/findMemTalkByTatypeV001.action",params, getContext(),
				new PostComplete() {
					@Override
					public void onComplete(final String result) {
						try {
							// A reply that arrives after the fragment is detached is dropped,
							// since parsing needs getActivity for its toasts; the finally block
							// still clears loading even if parsing throws.
							if (getActivity() != null) {
								getPicInfo_values(result, adapter, isUpdate,recyclerView);
							}
						} finally {
							loading = false;
						}
					}
					@Override
					public void onFailed() {
						// Cleared first so the user can retry by scrolling to the end again.
						loading = false;
						final FragmentActivity activity = getActivity();
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(activity, YrldUtils.errorInfo);
								}
							});
						}
					}
				});
	}

	private void getPicInfo_values(String result,
								   final Pic_Adapter adapter,
								   final boolean isUpdate, final RecyclerView recyclerView) {
		Gson gs = new Gson();
		final NewTalkAbout info = gs.fromJson(result, NewTalkAbout.class);
		final String msg = info.getMsg();
		List<String> picList = new ArrayList<String>();
		List<NewTalkAbout.Result> rList = info.getResult();
		final List<TwoString> piclist = new ArrayList<>();
		// error 1 with flag 1 carries a page. Flag 5, or any error other than 1, shows the
		// server's msg. Flag 2 shows nothing, and any other flag shows the generic error text.
		if (info.getError() == 1) {
			if (info.getFlag().equals("1")) {
				// Counts the talks in this reply; e.g. two talks holding three and one pictures
				// add 2 here but 4 cells to the grid.
				talkCount += rList.size();
				for (int i = 0;i<rList.size();i++){
					for (int j =0;j<rList.get(i).getSonpic().size();j++){
						TwoString ts = new TwoString();
						// Each picture must carry at least two picsize entries or get(1) throws.
						// If entry 0 has ptypeid 001, it becomes the shown URL and entry 1 the
						// used URL; otherwise the roles swap.
						if (rList.get(i).getSonpic().get(j).getPicsize().get(0).getPtypeid().equals("001")){
							ts.setShow(rList.get(i).getSonpic().get(j).getPicsize().get(0).getPsurl());
							ts.setUse(rList.get(i).getSonpic().get(j).getPicsize().get(1).getPsurl());
						}else {
							ts.setShow(rList.get(i).getSonpic().get(j).getPicsize().get(1).getPsurl());
							ts.setUse(rList.get(i).getSonpic().get(j).getPicsize().get(0).getPsurl());
						}
						piclist.add(ts);
					}
				}
				// The batch goes through mHandler so the adapter is changed on the thread that
				// owns mHandler.
				Message msg1 = new Message();
				msg1.obj = piclist;
				msg1.what = 1;
				mHandler.sendMessage(msg1);
			} else if (info.getFlag().equals("5")) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getContext(), msg);
					}
				});
			} else if (info.getFlag().equals("2")) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			} else {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getContext(), YrldUtils.errorInfo);
					}
				});
			}
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getContext(),msg);
				}
			});
		}
	}
	/**
	 * Bound to the Looper of the thread that constructed the fragment. what 1 appends a picture
	 * batch after the cells already shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					List<TwoString> piclist = (List<TwoString>) msg.obj;
					adapter.addDataList(piclist);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	@Override
	public void onRefreshlayout() {
		// Redraws what the adapter already holds; no request is sent.
		adapter.notifyDataSetChanged();
		Log.d("refresh","picfragment");
	}
}
