/*
 * Shows a paged list of a teacher's fans, with the "id" extra choosing the teacher. getTeacherFans
 * either reloads from offset 0 on pull-down or asks for more starting at the current item count on
 * pull-up. Replies are parsed with Gson and applied on the UI thread. A flag of "5" adds the
 * no-more footer and turns off pull-up until the next pull-down removes it.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.TeacherFansAdapter;
import com.garviRia.biz.MyFans;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

/**
 * 老师粉丝
 */
public class TeacherFansActivity extends Activity {

	private ImageView back;
	private PullToRefreshListView listview;
	private TeacherFansAdapter adapter;
	private View noMore; //已经全部加载完的提示
	private String id;

	private TextView title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherfans);
		 id = getIntent().getStringExtra("id");
		findId();
		setListener();
		getTeacherFans(true);
	}

	private void findId() {
		title = (TextView) findViewById(R.id.teacherfans_title);

		// The title changes only when a name extra is present; otherwise the layout's own text
		// stays.
		if(getIntent().getStringExtra("name")!=null){
			title.setText(getIntent().getStringExtra("name")+"的粉丝");
		}
		back = (ImageView) findViewById(R.id.back_img_teacherfans);
		listview = (PullToRefreshListView) findViewById(R.id.listview_teacherfans);
        adapter = new TeacherFansAdapter(this);
        listview.setAdapter(adapter);
        // BOTH allows pull-down reload and pull-up loading; it is narrowed only when the server
        // reports the end of the list.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // Removes the loading icon from both the header and the footer indicators.
        listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
        noMore = YrldUtils.getView(this, R.layout.nomoreview);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				((ListView) listview.getRefreshableView()).removeFooterView(noMore);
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

	private void getTeacherFans(final boolean isUpdate){
		// The offset is 0 for a reload, otherwise the number of rows already shown; for example 20
		// loaded rows make the next request start at 20.
		int count=0;
		if(!isUpdate){
			count=adapter.getCount();
		}
		NetInfoUitls.getTeacherFansbyId(id,count, new PostComplete() {

				@Override
				public void onComplete(String result) {
					Gson gs = new Gson();
					final MyFans info = gs.fromJson(result, MyFans.class);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (info.getError() == 1) {
								if (info.getFlag().equals("1")) {
									if(info.getResult()!=null){
										// A reload replaces the list, while a load-more appends to
										// it.
										if(isUpdate){
			                                adapter.clear();
										}
										adapter.addDataList(info.getResult());
										adapter.notifyDataSetChanged();
										listview.onRefreshComplete();
									}
								} else if (info.getFlag().equals("2")) {
									listview.onRefreshComplete();
								} else if (info.getFlag().equals("5")) {
									listview.onRefreshComplete();
									 ((ListView) listview.getRefreshableView()).addFooterView(noMore);
				                        // PULL_FROM_START keeps pull-down reload but stops any
				                        // further pull-up requests.
				                        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									listview.onRefreshComplete();
		                            ToastUtil.show(TeacherFansActivity.this.getApplicationContext(), YrldUtils.errorInfo);
								}
							} else {
								listview.onRefreshComplete();
		                        ToastUtil.show(TeacherFansActivity.this.getApplicationContext(), YrldUtils.errorInfo);
							}
						}
					});
				}
			});
	}

}
