/*
 * Shows one training class, identified by the "id" intent extra, as a header view followed by a
 * list of its teachers. onCreate wires the views, attaches listeners, then issues a single network
 * request. The response JSON is parsed with Gson, and all view changes are posted to the main
 * thread. On error 1 with flag "1", initHeadView builds the header and the adapter receives the
 * teacher list. Flag "2" shows the "课程不存在" dialog, and any other error value shows a generic
 * toast. The pull-to-refresh gesture fetches nothing and only ends the refresh animation.
 */
package com.garviRia.find_page.allTrain.lesson.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.lesson.adapter.ClassDetail_Adapter;
import com.garviRia.find_page.allTrain.lesson.bean.ClassDetail;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.YrldBaseActivity;

public class ClassDetail_Activity extends YrldBaseActivity {
	private PullToRefreshListView listView;
	private ImageView back;
	private Button buy_classdetail;
	private ClassDetail_Adapter adapter;
	private String id;
	private View head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdetail);
		// Read before getInfo runs; getInfo sends this value as the class id, even when it is
		// null.
		id = getIntent().getStringExtra("id");
		findId();
		setListener();
		getInfo();
	}

	private void findId() {
		listView = (PullToRefreshListView) findViewById(R.id.listview_classdetail);
		adapter = new ClassDetail_Adapter(this);
		listView.setAdapter(adapter);
		// BOTH allows pulling from the top and the bottom; the four blank labels and the null
		// drawable below hide the indicator text and icon for both ends.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		listView.getLoadingLayoutProxy(true, true).setPullLabel("");
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		listView.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		buy_classdetail = (Button) findViewById(R.id.buy_classdetail);
		back = (ImageView) findViewById(R.id.back_classdetail);
	}

	private void setListener() {
		// Refresh is only acknowledged: onRefreshComplete is posted to the list so the spinner
		// stops without reloading data.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				});
			}
		});
		buy_classdetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a dialog whose text comes from SysParamsUtils.getBuyClass, with "提示" as
				// its title.
				YrldUtils.iosDialog(ClassDetail_Activity.this,
						SysParamsUtils.getBuyClass(ClassDetail_Activity.this),
						"提示");
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassDetail_Activity.this.finish();
			}
		});
	}

	private void getInfo() {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getTrainClassDetail(id, this, new PostComplete() {

			@Override
			public void onFailed() {
			}

			@Override
			public void onComplete(String result) {
				// Logs the raw response under the "yrld" tag before parsing it.
				Log.d("yrld", result);
				Gson gs = new Gson();
				final ClassDetail info = gs.fromJson(result, ClassDetail.class);
				final int error = info.getError();
				final String flag = info.getFlag();
				// Values are captured as finals first so the UI Runnable can read them; the
				// adapter and views are touched only inside this Runnable, on the main thread.
				ClassDetail_Activity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (error == 1) {
							if (flag.equals("1")) {
								initHeadView(info.getResult());
								adapter.addDataList(info.getResult()
										.getTeacherList());
								adapter.notifyDataSetChanged();
							} else if (flag.equals("2")) {
								// Flag "2" shows the "课程不存在" message; any other flag with error 1
								// does nothing.
								YrldUtils.alreadyDetel(
										ClassDetail_Activity.this, "课程不存在");
							}
						} else {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}
					}
				});
			}
		});
	}

	/**
	 * Builds a new header view on each call and adds it to the list; getInfo calls it once per
	 * successful load.
	 */
	private void initHeadView(ClassDetail.Result info) {
		head = YrldUtils.getView(ClassDetail_Activity.this,
				R.layout.headview_classdetail);
		TextView classpeople = (TextView) head.findViewById(R.id.classpeople);
		TextView classteach = (TextView) head.findViewById(R.id.classteach);
		TextView classname = (TextView) head.findViewById(R.id.classname);
		WebView classWebView = (WebView) head.findViewById(R.id.classweb);
		classpeople.setText("招生对象： " + info.getIcstudents());
		classname.setText(info.getIcname());
		// Joins teacher names with "、", placing a separator after every name except the last; for
		// names A, B and C the text becomes "授课老师： A、B、C".
		String teachers = new String();
		teachers += "授课老师： ";
		for (int i = 0; i < info.getTeacherList().size(); i++) {
			teachers += info.getTeacherList().get(i).getTcname();
			if (i != info.getTeacherList().size() - 1) {
				teachers += "、";
			}
		}
		classteach.setText(teachers);
		listView.getRefreshableView().addHeaderView(head);
		// Renders icnote as an inline UTF-8 HTML string with no base URL.
		classWebView.loadDataWithBaseURL(null, info.getIcnote(), "text/html",
				"UTF-8", null);
	}

}
