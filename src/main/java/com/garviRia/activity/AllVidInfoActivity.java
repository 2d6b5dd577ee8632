/*
 * Lets the user pick one video found on the device and returns its path to the caller. The video
 * list is loaded on a pool thread through getAllImg.getVideo and is handed to the grid adapter on
 * the UI thread. BaseValue.piccount and BaseValue.token are shared static state, restored here
 * after recreation; cancel resets piccount to 0.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garviRia.find_page.allTrain.adapter.AllVideo_Adapter;
import com.garviRia.utils.ThreadPoolManager;
import com.garviRia.utils.getAllImg;
import com.garviRia.yrld.base.BaseValue;

import java.util.List;

/**
 * 选择视频
 * 
 */
public class AllVidInfoActivity extends Activity {
	private GridView gridView;
	private TextView done;
	private TextView cancel;
	private TextView title;
	private AllVideo_Adapter adapter;
	private List<String> vidPaths;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreation restores the shared statics. Because piccount is always saved as 0, a
		// recreated screen starts its count at 0.
		if (savedInstanceState != null) {
			BaseValue.piccount = savedInstanceState.getInt("piccount");
			BaseValue.token = savedInstanceState.getString("basetoken");
		}
		setContentView(R.layout.vedioinfo_activity);
		gridView = (GridView) findViewById(R.id.gridView_vedio);
		done = (TextView) findViewById(R.id.done_vinfo);
		// The label shows the count out of 9, for example "确定 3/9", but the button is hidden right
		// after.
		done.setText("确定 " + BaseValue.piccount + "/" + 9);
		cancel = (TextView) findViewById(R.id.cancel_vinfo);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择视频");
		done.setVisibility(View.INVISIBLE);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseValue.piccount = 0;
				finish();
			}
		});
		adapter = new AllVideo_Adapter(this);
		gridView.setAdapter(adapter);
		// Loading runs off the UI thread, so the grid starts empty and fills when DownRunnable
		// finishes.
		DownRunnable downRunnable = new DownRunnable();
		ThreadPoolManager.getInstance().addRunnable(downRunnable);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * requestCode：表示主窗口发起的请求码，也是子窗口关闭时回传的标识； resultCode：不同的子窗口，返回时resultCode不相同；
			 * 用它来标识哪个子窗口关闭时返回的；
			 * intent：onActivityResult方法其中一个参数是Intent类型，
			 * 通过这个Intent参数传递返回的结果数据；
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The caller receives RESULT_OK with the chosen path under the extra "vidurl".
				String url=adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("vidurl", url);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken",BaseValue.token);
		outState.putInt("piccount", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * vidPaths is written on the pool thread. The adapter is only changed inside the runnable
	 * posted with runOnUiThread.
	 */
	public  class DownRunnable implements Runnable{
		@Override
		public void run() {
			vidPaths=getAllImg.getVideo(AllVidInfoActivity.this);
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					 adapter.addDataList(vidPaths);
					 adapter.notifyDataSetChanged();	
				}	
			});
		}		
	}

}
