/*
 * Lists training-class entries for the id passed in the intent, using a pull-to-refresh list that
 * reloads on pull-down and pages on pull-up. getClassInfo is the single loader. It asks
 * NetInfoUitls for entries by time and offset, parses the reply with Gson and updates the adapter
 * on the UI thread. The flag in a successful reply decides between showing data and marking the
 * end of the list with a footer view, which also turns off pull-up until the next pull-down.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.TrainClassInfo_Adapter;
import com.garviRia.biz.TrainClassInfo;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

public class TrainClassInfoActivity extends Activity {

	private TrainClassInfo_Adapter adapter;
	private ImageView back;
	private PullToRefreshListView listview;
	private View noMore;
	private String id;
	/**
	 * Holds the page time of the first entry in the latest data reply and is sent as the time
	 * argument when paging. It starts empty, the same value a full reload sends.
	 */
	private String LastTime="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainclassinfo);
		id=getIntent().getStringExtra("id");
		findId();
		setListener();
		getClassInfo(true, "");
	}

	private void findId() {
		back=(ImageView) findViewById(R.id.back_trainclassinfo);
		listview=(PullToRefreshListView) findViewById(R.id.listview_trainclassinfo);
		adapter=new TrainClassInfo_Adapter(this);
		listview.setAdapter(adapter);
		listview.setMode(Mode.BOTH);
		// Passing null removes the spinner image from both the start and end loading layouts.
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		noMore=YrldUtils.getView(this, R.layout.nomoreview);
	}
	
	private void setListener(){
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OnRefreshListener2<ListView> listener=new OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restores pull-up and removes any end footer added by a flag 2 or 5 reply, so
				// paging works again after the refresh.
				listview.setMode(Mode.BOTH);
				((ListView)listview.getRefreshableView()).removeFooterView(noMore);
				getClassInfo(true, "");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getClassInfo(false, LastTime);
			}
			
		};
		listview.setOnRefreshListener(listener);
	}
	
	/**
	 * When isUpdate is true this is a full reload: the offset is 0 and the adapter is cleared once
	 * data arrives. When false it pages using the current row count and LastTime, for example 20
	 * loaded rows send count 20.
	 */
	private void getClassInfo(final boolean isUpdate, String addtime){
		int count=0;
		if(!isUpdate){
			count=adapter.getCount();
		}
		NetInfoUitls.getTrainClassInfo(id, addtime,count, new PostComplete() {

			@Override
			public void onComplete(String result) {
				Gson gs=new Gson();
				final TrainClassInfo info=gs.fromJson(result, TrainClassInfo.class);
				final int error=info.getError();
				final String flag=info.getFlag();
				final String msg=info.getMsg();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(error==1){
							if(flag.equals("1")){
								// Takes the page time from item 0 of this reply, so the next
								// pull-up continues from it.
								LastTime=info.getResult().get(0).getPagetime();
								if(isUpdate){
									adapter.clear();
								}
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else if(flag.equals("2")){
								listview.onRefreshComplete();
								((ListView)listview.getRefreshableView()).addFooterView(noMore);
								listview.setMode(Mode.PULL_FROM_START);
								ToastUtil.show(getApplicationContext(), msg);
							}else if(flag.equals("5")){
								listview.onRefreshComplete();
								((ListView)listview.getRefreshableView()).addFooterView(noMore);
								listview.setMode(Mode.PULL_FROM_START);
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
	
	
}
