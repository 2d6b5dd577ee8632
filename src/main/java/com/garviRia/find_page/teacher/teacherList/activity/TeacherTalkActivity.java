/*
 * Shows one teacher's posts in a pull-to-refresh list and keeps their like, collection and follow
 * flags in step with events from other screens. A pull-down reloads from the start with offset 0
 * and an empty time, then clears the adapter before adding results. A pull-up sends the current
 * item count and the page time of the last reply, and appends the results. Network callbacks hop
 * back to the UI thread before touching views. Sync events tagged with this screen's own TAG are
 * ignored for likes and collections, but follow changes are applied before that check.
 */
package com.garviRia.find_page.teacher.teacherList.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.adapter.MyTalk_Adapter;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

public class TeacherTalkActivity extends YrldBaseActivity {
	private PullToRefreshListView listview;
	private MyTalk_Adapter adapter;
	private ImageView back;
	private TextView title;
	private String id;
	private String lasttime;
	/**
	 * Random per-instance id handed to the adapter, so events it raises can be recognised and
	 * skipped in onDataSynEventMian.
	 */
	private final  String  TAG = UUIDUtil.createUUID();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_teachertalk);
		id = getIntent().getStringExtra("teacherid");
		findId();
		setListener();
		getTeacherTalk("",true);
		
	}

	private void findId() {
		back =(ImageView)findViewById(R.id.back_img_teachertalk);
		title = (TextView)findViewById(R.id.title_teachertalk);
		if(getIntent().getStringExtra("name")!=null){
			title.setText(getIntent().getStringExtra("name")+"的说说");
		}
		listview = (PullToRefreshListView)findViewById(R.id.listview_teachertalk);
		adapter = new MyTalk_Adapter(this);
		adapter.setTAG(TAG);
		adapter.setIsMyTalk(true);
		adapter.setHideAddFriend(true);
		adapter.setHidePolice(true);
		adapter.setViewId(R.id.teachertalk_layout);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// Clears the loading icon on both the pull-down and pull-up headers.
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTeacherTalk("",true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTeacherTalk(lasttime,false);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	/**
	 * isUpdate true means refresh, so the offset stays 0. With false the offset is the number of
	 * items already shown. For example, with 20 items loaded a pull-up requests from offset 20
	 * with the stored lasttime.
	 */
	private void getTeacherTalk(String addtime,final boolean isUpdate) {
		int count = 0;
		if(!isUpdate){
			count = adapter.getCount();
		}
		
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getTalkById(id, "0", count, addtime, this, new PostComplete() {
			@Override
			public void onFailed() {
				TeacherTalkActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
						listview.onRefreshComplete();
					}
				});
			}

			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				final NewTalkAbout info = gs.fromJson(result, NewTalkAbout.class);
				TeacherTalkActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(info.getError() == 1){
							if(info.getFlag().equals("1")){
								// Stores the first returned item's page time as the addtime for
								// the next pull-up.
								lasttime  = info.getResult().get(0).getPagetime();
								if(isUpdate){
									// Clearing only on refresh is what makes pull-up results
									// append instead of replacing the list.
									adapter.clear();
								}
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else if(info.getFlag().equals("2")){

								listview.onRefreshComplete();
							}else if(info.getFlag().equals("5")){
								listview.onRefreshComplete();
							}
						}else{
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
							listview.onRefreshComplete();
						}
					}
				});
				
			}
		});
	}
	
	@Override
	public void onDataSynEventMian(DataSynEvent event) {
		super.onDataSynEventMian(event);
		if(adapter!=null){
			// Follow changes are handled before the TAG check, so they apply even to events this
			// screen raised.
			if(event.getType().equals("2")){
				ChangeConcern(event);
			}
		}
		if (event.getTAG() != null && event.getTAG().equals(TAG)) {
			return;
		}
		// Like sync: a post already in the event's state returns early, which keeps the count from
		// changing twice. Otherwise the count moves by one; for example, "5" with isAdd "1"
		// becomes "6", and with any other value becomes "4".
		if (event.getType().equals("0")) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (event.getId().equals(adapter.getList().get(i).getId())) {
					String isLike = adapter.getList().get(i).getLikeDetect();
					if(isLike.equals(event.getIsAdd())){
						return;
					}
					adapter.getList().get(i).setLikeDetect(event.getIsAdd());
					if (event.getIsAdd().equals("1")) {
						int likeCount = Integer.parseInt(adapter.getList().get(i).getLikeCount());
						likeCount++;
						adapter.getList().get(i).setLikeCount("" + likeCount);
					} else {
						int likeCount = Integer.parseInt(adapter.getList().get(i).getLikeCount());
						likeCount--;
						adapter.getList().get(i).setLikeCount("" + likeCount);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// Collection sync only flips the flag on the matching post and stops at the first match.
		if (event.getType().equals("1")) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (event.getId().equals(adapter.getList().get(i).getId())) {
					String isCollection = adapter.getList().get(i).getCollectionDetect();
					if(isCollection.equals(event.getIsAdd())){
						return;
					}
					adapter.getList().get(i).setCollectionDetect(event.getIsAdd());
					break;
				}
			}
		}
	}
	
	/**
	 * Sets the follow flag on every post whose author id matches the event, but only when the flag
	 * differs from isAdd. Posts with no author id are skipped.
	 */
	private void ChangeConcern(DataSynEvent event) {
		for (int i = 0; i < adapter.getCount(); i++) {
			String memid = adapter.getList().get(i).getTamemid();
			String isConcern = adapter.getList().get(i).getIsconcern();
			if(memid==null){
				continue;
			}
			if (event.getId().equals(memid)) {
				if(isConcern.equals("1")){
					if(event.getIsAdd().equals("0")){
						adapter.getList().get(i).setIsconcern("0");
					}
				}else{
					if(event.getIsAdd().equals("1")){
						adapter.getList().get(i).setIsconcern("1");
					}
				}
			}
		}
	}

}
