/*
 * Message-center screen linking to official, system and notice message pages, each with its own
 * badge. onCreate registers a receiver for "AddOMSG", restores the token, binds views and sets
 * click handlers. Each onStart refreshes every badge. The official count comes from the
 * "officalmsg" preferences. The system marker comes from a server version check. The notice point
 * comes from MSGUtils. While the screen lives, the broadcast and event-bus events update badges,
 * and onDestroy unregisters the receiver.
 */
package com.garviRia.menu.msgInfo;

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

import com.garviRia.activity.R;
import com.garviRia.menu.msgInfo.betaMsg.SYSMSGActivity;
import com.garviRia.menu.msgInfo.notifyMsg.NoticeMsgActivity;
import com.garviRia.menu.msgInfo.officalMsg.OfficalMSGActivity;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.PopTextView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGActivity extends YrldBaseActivity {

	private ImageView back;
	private RelativeLayout officalMSG;
	private RelativeLayout noticeMSG;
	private RelativeLayout sysMSG;
	private PopTextView offPop;
	/**
	 * Created with the activity so the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	private MyBroadcastReceiver mBR = new MyBroadcastReceiver();

	private TextView sys;
	private TextView noticePoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_activity);
		registerAddBoradcastReceiver();
		if (savedInstanceState != null) {
			// Restores the token written in onSaveInstanceState; the literal is the fallback when
			// the key is absent.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		findId();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		int Onum = getSharedPreferences("officalmsg", Context.MODE_PRIVATE).getInt("omgsnum", 0);
		boolean Oshow = getSharedPreferences("officalmsg", Context.MODE_PRIVATE).getBoolean("Oshow", false);
		getSharedPreferences("sysmsg", Context.MODE_PRIVATE).getBoolean("Sshow", true);
		// Oshow true with Onum 3 shows "3"; Oshow false hides the badge whatever the count. Oshow
		// true with Onum 0 leaves visibility as it was.
		if (Oshow) {
			if (Onum > 0) {
				offPop.setText(Onum + "");
				offPop.setVisibility(View.VISIBLE);
			}
		} else {
			offPop.setVisibility(View.INVISIBLE);
		}

		// The server check runs on every start, so the system marker can reappear after being
		// hidden.
		isShowNewBeta();

		if (MSGUtils.hasNewNotice(this)) {
			noticePoint.setVisibility(View.VISIBLE);
		} else {
			noticePoint.setVisibility(View.GONE);
		}
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back);
		officalMSG = (RelativeLayout) findViewById(R.id.officialMSG);
		sysMSG = (RelativeLayout) findViewById(R.id.sysMSG);
		offPop = (PopTextView) findViewById(R.id.popnum_off);
		sys = (TextView) findViewById(R.id.newmsg);
		noticePoint = (TextView) findViewById(R.id.notice_red_point);
		noticeMSG = (RelativeLayout) findViewById(R.id.noticeMSG);
	}

	private void isShowNewBeta() {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The request body is the JSON form of {"cmdfkid":"1"}, wrapped by PostParams.
		map.put("cmdfkid", "1");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("appver/findAndroidNewAppver.action", params, this, new PostComplete() {
			// Failure leaves the system marker as it was.
			@Override
			public void onFailed() {
			}

			@Override
			public void onComplete(String result) {
				try {
					isShowNewBeta_values(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void isShowNewBeta_values(String result) throws JSONException {
		JSONObject js = new JSONObject(result);
		// Any error value other than 1 is ignored.
		if (js.getInt("error") == 1) {
			final String version = js.getJSONObject("result").getString("apnum");
			// Posted to the UI thread so the view update happens there whichever thread delivers
			// the reply.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("yrldbeta", version + "," + VersionUtils.getVersionName(MSGActivity.this));
					// The marker shows when the installed version name matches the server's apnum
					// and is hidden otherwise.
					if (VersionUtils.isVersionNameEquals(VersionUtils.getVersionName(MSGActivity.this), version)) {
						sys.setVisibility(View.VISIBLE);
					} else {
						sys.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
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
				// Clearing Oshow makes the next onStart hide the official badge.
				getSharedPreferences("officalmsg", Context.MODE_PRIVATE).edit().putBoolean("Oshow", false).commit();
				startActivity(new Intent(MSGActivity.this, OfficalMSGActivity.class));
			}
		});

		sysMSG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hidden only locally; the next onStart's version check decides again.
				sys.setVisibility(View.INVISIBLE);
				startActivity(new Intent(MSGActivity.this, SYSMSGActivity.class));
			}
		});

		noticeMSG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				noticePoint.setVisibility(View.GONE);
				startActivity(new Intent(MSGActivity.this, NoticeMsgActivity.class));
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the token after the activity is recreated.
		outState.putString("basetoken", BaseValue.token);
	}

	public void registerAddBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("AddOMSG");
		// 注册广播
		registerReceiver(mBR, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBR);
	}

	@Override
	public void onDataSynEventMian(String event) {
		super.onDataSynEventMian(event);
		// Both a friend request and a talk reminder light the same notice point.
		if (event.equals(EventBusName.ApplyFriend)) {
			noticePoint.setVisibility(View.VISIBLE);
		}
		if (event.equals(EventBusName.RemindTalk)) {
			noticePoint.setVisibility(View.VISIBLE);
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("yrldbr", "1");
			// Shows the current stored count without checking Oshow, so even a count of 0 is
			// displayed.
			if (action.equals("AddOMSG")) {
				Log.d("yrldbr", "2");
				int num = getSharedPreferences("officalmsg", Context.MODE_PRIVATE).getInt("omgsnum", 0);
				offPop.setText(num + "");
				offPop.setVisibility(View.VISIBLE);
			}
		}
	}
}
