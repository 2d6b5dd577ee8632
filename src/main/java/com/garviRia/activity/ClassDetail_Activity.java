/*
 * Shows the details of one training class, using the "id" extra from the launching intent. The
 * view is a pull-to-refresh list with a back button and a buy button. getInfo fetches the detail
 * JSON through NetInfoUitls. Its callback parses the response with Gson and hands the view work to
 * the UI thread. There a successful response builds a header view (audience, name, joined teacher
 * names, HTML notes) and gives the teacher list to the adapter. Pulling from either end only
 * closes the refresh indicator and reloads nothing.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.R;
import com.garviRia.Adapter.ClassDetail_Adapter;
import com.garviRia.biz.ClassDetail;
import com.garviRia.myInterface.PostComplete;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

public class ClassDetail_Activity extends Activity{

	private PullToRefreshListView listView;
	private Button buy_classdetail;
	private ImageView back;
	private ClassDetail_Adapter adapter;
	private View head;
	private String id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdetail);
		
		// getStringExtra returns null when the extra is absent, and that null goes unchanged to
		// getTrainClassDetail.
		id = getIntent().getStringExtra("id");
		
		// findId must run first, because setListener and the getInfo callback use the listView,
		// buttons and adapter that it assigns.
		findId();
		setListener();
		getInfo();
	}
	
	private void findId(){
		listView = (PullToRefreshListView) findViewById(R.id.listview_classdetail);
		adapter = new ClassDetail_Adapter(ClassDetail_Activity.this);
		listView.setAdapter(adapter);
		// BOTH allows pulling from the top and the bottom; the following calls blank the library's
		// default labels and icon on both ends.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		listView.getLoadingLayoutProxy(true, true).setPullLabel("");
		listView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		listView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		listView.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		buy_classdetail = (Button) findViewById(R.id.buy_classdetail);
		back = (ImageView) findViewById(R.id.back_classdetail);
	}
	
	private void setListener(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Completion is posted to the list's queue so it runs after this callback returns;
				// since nothing is fetched, the indicator just closes.
				listView.post(new Runnable() {
					public void run() {
						listView.onRefreshComplete();
					}
				});
			}
		});
		buy_classdetail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog text comes from SysParamsUtils.getBuyClass, and the title is fixed.
				YrldUtils.iosDialog(ClassDetail_Activity.this, SysParamsUtils.getBuyClass(ClassDetail_Activity.this), "提示");
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void getInfo(){
		NetInfoUitls.getTrainClassDetail(id, new PostComplete() {
			
			@Override
			public void onComplete(String result) {
				Log.d("yrld",result);
				Gson gs = new Gson();
				// Parsing happens on the callback's thread; info, error and flag are final so the
				// UI Runnable can capture them.
				final ClassDetail info = gs.fromJson(result, ClassDetail.class);
				final int error = info.getError();
				final String flag = info.getFlag();
				ClassDetail_Activity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// error == 1 leads to the flag check: "1" shows the data, "2" shows a
						// course-missing notice, and any other flag does nothing; any other error
						// shows the generic YrldUtils.errorInfo toast.
						if(error == 1){
							if(flag.equals("1")){
								// The header is built from the same result whose teacher list is
								// then appended to the adapter.
								initHeadView(info.getResult());
								adapter.addDataList(info.getResult().getTeacherList());
								adapter.notifyDataSetChanged();
							}else if(flag.equals("2")){
								YrldUtils.alreadyDetel(ClassDetail_Activity.this, "课程不存在");
							}
						}else {
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
						}
					}
				});
			}
		});
	}
	
	
	private void initHeadView(ClassDetail.Result info){
		head = YrldUtils.getView(this, R.layout.headview_classdetail);
		TextView classpeople = (TextView) head.findViewById(R.id.classpeople);
		TextView classteach = (TextView) head.findViewById(R.id.classteach);
		TextView classname = (TextView) head.findViewById(R.id.classname);
		WebView classWebView = (WebView) head.findViewById(R.id.classweb);
		classpeople.setText("招生对象： " + info.getIcstudents());
		classname.setText(info.getIcname());
		// Names are joined with "、" and no separator follows the last one, so teachers A, B and C
		// give the prefix plus "A、B、C"; an empty list leaves only the prefix.
		String teachers = new String();
		teachers = "授课老师： ";
		for(int i = 0; i < info.getTeacherList().size(); i++){
			teachers += info.getTeacherList().get(i).getTcname();
			if(i != info.getTeacherList().size() - 1){
				teachers += "、";
			}
		}
		classteach.setText(teachers);
		// Each call adds another header; getInfo runs once from onCreate, so one header is added.
		listView.getRefreshableView().addHeaderView(head);
		// icnote is rendered as UTF-8 HTML with no base URL.
		classWebView.loadDataWithBaseURL(null, info.getIcnote(), "text/html", "UTF-8", null);
	}
}
