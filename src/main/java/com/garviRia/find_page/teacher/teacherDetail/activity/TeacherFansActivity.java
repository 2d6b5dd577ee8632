/*
 * Lists a teacher's fans in a pull-to-refresh list, paging by how many rows are already shown.
 * Pulling down removes the "no more" footer, re-enables both pull directions and reloads from
 * offset 0, replacing the rows. Pulling up requests the next page from the adapter's count and
 * appends it. The reply is parsed with Gson and applied on the UI thread. Flag "5" adds the footer
 * and allows only pull-down until the next refresh.
 */
package com.garviRia.find_page.teacher.teacherDetail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.adapter.TeacherFansAdapter;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyFans;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

/**
 * 类：老师的粉丝
 * 
 * 
 */
public class TeacherFansActivity extends YrldBaseActivity {
	private ImageView back;
	private TextView title;
	private PullToRefreshListView listview;
	private TeacherFansAdapter adapter;
	private View noMore;

	/**
	 * Member id from the "id" extra, which the detail page fills with teacherId.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherfans);
		id=getIntent().getStringExtra("id");
		findId();
		setListener();
		getTeacherFans(true);
	}

	private void findId() {
		title=(TextView) findViewById(R.id.teacherfans_title);
		if(getIntent().getStringExtra("name") !=null){
			title.setText(getIntent().getStringExtra("name")+"的粉丝");
		}
		back=(ImageView) findViewById(R.id.back_img_teacherfans);
		listview=(PullToRefreshListView) findViewById(R.id.listview_teacherfans);
		adapter=new TeacherFansAdapter(this);
		listview.setAdapter(adapter);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// Removes the loading drawable from both the header and footer loading layouts.
		listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		// Inflated once; it is added as a footer on flag "5" and removed again on pull-down.
		noMore=YrldUtils.getView(this, R.layout.nomoreview);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullToRefreshBase.OnRefreshListener2<ListView> listener=new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The footer is removed before reloading, so a later flag "5" adds it back only
				// once.
				listview.getRefreshableView().removeFooterView(noMore);
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				getTeacherFans(true);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTeacherFans(false);
			}
		};
		listview.setOnRefreshListener(listener);
	}

	private void getTeacherFans(final boolean isUpdate) {
		// A refresh asks for offset 0 and loading more asks from the current row count; for
		// example, with 20 fans shown, the next request starts at 20.
		int count=0;
		if(!isUpdate){
			count=adapter.getCount();
		}
		NetInfoUitls netInfoUitls=new NetInfoUitls();
		netInfoUitls.getTeacherFansbyId(id, count, this, new PostComplete() {
			
			@Override
			public void onFailed() {
				TeacherFansActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
						ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
					}
				});
				
			}
			
			@Override
			public void onComplete(String result) {
				Gson gs=new Gson();
				final MyFans info=gs.fromJson(result, MyFans.class);
				TeacherFansActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(info.getError() ==1){
							if(info.getFlag().equals("1")){
								if(info.getResult()!=null){
									// A refresh clears the old rows before adding the new ones,
									// while loading more only appends.
									if(isUpdate){
										adapter.clear();
									}
									adapter.addDataList(info.getResult());
									adapter.notifyDataSetChanged();
									listview.onRefreshComplete();
								}
							}else if(info.getFlag().equals("2")){
								listview.onRefreshComplete();
							}else if(info.getFlag().equals("5")){
								listview.onRefreshComplete();
								listview.getRefreshableView().addFooterView(noMore);
								// From here only pull-down is allowed, so no further page is
								// requested until a refresh restores both directions.
								listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
							else{
								listview.onRefreshComplete();
								ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
							}
						}else{
							listview.onRefreshComplete();
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
						}
					}
				});
			}
		});
	}
}
