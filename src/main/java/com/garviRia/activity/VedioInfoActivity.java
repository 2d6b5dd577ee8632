/*
 * Lets the user pick JPEG images in a grid and returns the chosen paths to the caller. A
 * background thread fetches all images through getAllImg.getImages, keeps those with a .jpg or
 * .jpeg suffix, and hands them to Pic_Aadapter on the UI thread. The running count is kept in
 * BaseValue.piccount and shown as N/9. The count at startup is stored so that onDestroy can
 * restore it when the user leaves without pressing done.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garviRia.Adapter.Pic_Aadapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.ImageModel;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.getAllImg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VedioInfoActivity extends Activity {

	private Pic_Aadapter adapter;
	private GridView gridView;
	private List<ImageModel> picInfo;
	private List<ImageModel> picJPEG;
	private TextView done, cancel;
	private boolean chooseDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			BaseValue.piccount = savedInstanceState.getInt("piccount");
			BaseValue.token = savedInstanceState.getString("basetoken");
		}
		// Stores the count as it stands on entry so that onDestroy can read it back and undo
		// changes if the screen closes unconfirmed.
		YrldUtils.setPicCount(this, BaseValue.piccount);
		setContentView(R.layout.vedioinfo_activity);
		picJPEG = new ArrayList<ImageModel>();
		gridView = (GridView) findViewById(R.id.gridView_vedio);

		done = (TextView) findViewById(R.id.done_vinfo);
		done.setText("确定 " + BaseValue.piccount + "/9");
		cancel = (TextView) findViewById(R.id.cancel_vinfo);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDone = true;
				Intent intent = new Intent();
				// The cast needs adapter.info to be an ArrayList at runtime; the caller receives
				// the paths under "paths" with result code 10.
				intent.putStringArrayListExtra("paths", (ArrayList<String>) adapter.info);
				setResult(10, intent);
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		adapter = new Pic_Aadapter(this);
		picInfo = new ArrayList<ImageModel>();
		gridView.setAdapter(adapter);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				picInfo = getAllImg.getImages(getApplicationContext());
				for (int i = 0; i < picInfo.size(); i++) {
					File file = new File(picInfo.get(i).getPath());
					// Takes the name from its last dot onward, so "a.b.jpg" gives ".jpg"; with no
					// dot, lastIndexOf gives -1, Math.max turns it into 0, and the whole name
					// fails the suffix test.
					String end = file.getName().substring(Math.max(0, file.getName().lastIndexOf(".")), file.getName().length());
					Log.d("yrldend", end);
					// The suffix match ignores case, so ".JPEG" or ".Jpg" files are kept too.
					if (end.equalsIgnoreCase(".jpg") || end.equalsIgnoreCase(".jpeg")) {
						picJPEG.add(picInfo.get(i));
					}
				}
				// The adapter is touched only on the UI thread, and picJPEG was created before the
				// thread started, so this is the list it filled.
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.addDataList(picJPEG);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		t.start();
		if (adapter != null) {
			// The adapter calls back after a check change, so the label shows the updated
			// BaseValue.piccount.
			adapter.setOncheckedcompelete(new Pic_Aadapter.onCheckedCompelete() {
				@Override
				public void oncheckedCompelete() {
					done.setText("确定  " + BaseValue.piccount + "/9");
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
		// Saves the count stored at startup, so a recreated screen starts from the earlier selection.
		outState.putInt("piccount", YrldUtils.getPicCount(this));
	}

	@Override
	protected void onDestroy() {
		adapter.clearCache();
		// Only the done button sets chooseDone, so cancel, back or any other exit restores the
		// stored startup count.
		if (!chooseDone) {
			BaseValue.piccount = YrldUtils.getPicCount(this);
		}
		super.onDestroy();
	}

}
