/*
 * Runs a message hub screen with entries for official and system messages, each with a badge or
 * "new" marker. onCreate registers a broadcast receiver, restores the shared BaseValue.token from
 * saved state and wires the views. onStart sets the official badge from the "officalmsg"
 * preferences and starts a background version check, which switches the system marker on the UI
 * thread. The receiver refreshes the badge on each "AddOMSG" broadcast until onDestroy unregisters
 * it.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.base.BaseValue;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.VersionUtils;
import com.garviRia.view.PopTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGActivity extends Activity {

	private ImageView back;
	private RelativeLayout officalMSG;
	private RelativeLayout sysMSG;
	private PopTextView offPop;
	/**
	 * Created with the activity so that the same instance is registered in onCreate and
	 * unregistered in onDestroy; unregistering an instance that was never registered throws.
	 */
	private MyBroadcastReceiver mBR = new MyBroadcastReceiver();
	private TextView sys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_activity);
		registerAddBoradcastReceiver();
		if (savedInstanceState != null) {
			// Restores the token that onSaveInstanceState wrote; "112" is used only when the key
			// is missing.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		findId();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		int Onum = getSharedPreferences("officalmsg", MODE_PRIVATE).getInt(
				"omgsnum", 0);
		boolean Oshow = getSharedPreferences("officalmsg", MODE_PRIVATE)
				.getBoolean("Oshow", false);
		getSharedPreferences("sysmsg", MODE_PRIVATE)
				.getBoolean("Sshow", true);
		// The badge shows only when "Oshow" is true and the count is positive: Oshow true with
		// omgsnum 3 shows "3". With Oshow true and a count of 0, neither branch runs, so the badge
		// keeps whatever visibility it had.
		if (Oshow==true) {
			if (Onum > 0) {
				offPop.setText("" + Onum);
				offPop.setVisibility(View.VISIBLE);
			}
		}else {
			offPop.setVisibility(View.INVISIBLE);
		}

		// Runs on every onStart, so coming back from SYSMSGActivity queries the server again and
		// can show the marker that the sysMSG click hid.
		isShowNewBeta();
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back);
		officalMSG = (RelativeLayout) findViewById(R.id.officialMSG);
		sysMSG = (RelativeLayout) findViewById(R.id.sysMSG);
		offPop = (PopTextView) findViewById(R.id.popnum_off);
		sys = (TextView) findViewById(R.id.newmsg);
	}
	
	

	/**
	 * Posts {"cmdfkid":"1"} as JSON to the app-version endpoint on a new thread, keeping network
	 * work off the main thread. Only a reply whose "error" is 1 changes the UI: the marker's
	 * visibility follows VersionUtils.isVersionNameEquals on the installed version name and the
	 * server's "apnum". Other error values and JSONException leave it unchanged.
	 */
	private void isShowNewBeta() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				String url = "http://image.service.example:8060/yrldService/appver/findAndroidNewAppver.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cmdfkid", "1");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				JSONObject js = null;
				try {
					js = new JSONObject(result);
					int error = js.getInt("error");
					if (error == 1) {
						JSONObject res = js.getJSONObject("result");
						final String version = res.getString("apnum");
						// Views may only be changed on the UI thread, so the result is handed back
						// there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.d("yrldbeta", "" + version + ","
										+ VersionUtils.getVersionName(MSGActivity.this)) ;
								if (VersionUtils.isVersionNameEquals(VersionUtils.getVersionName(MSGActivity.this),version)) {
									sys.setVisibility(View.VISIBLE);
								}else {
									sys.setVisibility(View.INVISIBLE);
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		officalMSG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit() stores the cleared flag synchronously, so onStart hides the badge when
				// the user returns. Only a later "AddOMSG" broadcast shows it again, because the
				// receiver does not check this flag.
				getSharedPreferences("officalmsg", MODE_PRIVATE).edit()
						.putBoolean("Oshow", false).commit();
				startActivity(new Intent(MSGActivity.this, OfficalMSG.class));
			}
		});
		sysMSG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the marker at once; isShowNewBeta in the next onStart may show it again.
				sys.setVisibility(View.INVISIBLE);
				startActivity(new Intent(MSGActivity.this, SYSMSGActivity.class));
			}
		});
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shared token so that onCreate can restore it when the activity is recreated.
		outState.putString("basetoken", BaseValue.token);
	}

	public void registerAddBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("AddOMSG");
		registerReceiver(mBR, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 必须反注册，否则接收器会泄露
		unregisterReceiver(mBR);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("yrldbr", "1");
			// The filter admits only "AddOMSG", so this check passes for every delivery. The count
			// comes from the same "omgsnum" preference that onStart reads, and the badge is shown
			// even when the count is 0.
			if (action.equals("AddOMSG")) {
				Log.d("yrldbr", "2");
				int num = getSharedPreferences("officalmsg", MODE_PRIVATE)
						.getInt("omgsnum", 0);
				offPop.setText(num + "");
				offPop.setVisibility(View.VISIBLE);
			}
		}

	}

}
