/*
 * Opens a server page in a WebView, addressed by a query built from intent extras and the stored
 * token. init encodes the "id" extra, plus the app version name when "Smsg" is true, as JSON and
 * then with Base64Encytion. It then picks one of three endpoints and loads the result.
 * getFromNetwork chooses the cache mode and records the time of each call in the "netTime"
 * preferences.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.base.BaseValue;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;

import java.util.HashMap;
import java.util.Map;

public class WebMusicActivity extends Activity {
	private ImageView back;
	private WebView webView;
	private TextView title;
	private String urlM = "http://media.example:8062/app/news/musiccontent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		title = (TextView) findViewById(R.id.title_schoolinfo);
		init();
		back = (ImageView) findViewById(R.id.back_web);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			String id = intent.getStringExtra("id");
			Log.d("music_id", id);
			String title = intent.getStringExtra("title");
			String appBeta = "";
			appBeta = VersionUtils.getVersionName(getApplicationContext());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			// The version name is sent only with the version-info request, which the same "Smsg"
			// flag selects further down.
			boolean bool = intent.getBooleanExtra("Smsg", false);
			if (bool) {
				map.put("apnum", appBeta);
			}
			JSONUtils json = new JSONUtils();
			String content = json.getMapToJsonContent(map);
			String conidition = Base64Encytion.encodeEncytion(content);

			this.title.setText(title);
			webView = (WebView) findViewById(R.id.web_web);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);

			// A load that skips the cache happens only when the last opening is over six minutes
			// old and the device is online; otherwise cached content is preferred.
			if (getFromNetwork()) {
				if (YrldUtils.isNetworkAvailable(this)) {
					Log.d("yrldnew", "LOAD_NO_CACHE");
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				} else {
					webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					Log.d("yrldnew", "LOAD_CACHE_ELSE_NETWORK");
				}
			} else {
				webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				Log.d("yrldnew", "LOAD_CACHE_ELSE_NETWORK");
			}

			boolean omsg = intent.getBooleanExtra("Omsg", false);
			if (omsg) {
				urlM = "http://media.example:8062/app/sysinfo/sysmessage";
			}
			// Checked after "Omsg", so when both flags are true the version-info endpoint wins.
			boolean smsg = intent.getBooleanExtra("Smsg", false);
			if (smsg) {
				urlM = "http://media.example:8062/app/sysinfo/versionInfo";
			}
			// The token and the condition each pass through Base64Encytion.encodeEncytion before
			// being joined into the query.
			String url = urlM + "?authParam=" + Base64Encytion.encodeEncytion(BaseValue.token) + "&conditionParam=" + conidition;
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link tapped in the page is handed to an outside app through a
					// VIEW intent. Returning true keeps the WebView from loading it too.
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// When no installed app can open the link, it is only logged and the page
						// stays as it is.
						Log.d("yrldnew", "no app for link");
					}
					return true;
				}
			});
			webView.loadUrl(url);
		}
	}

	public boolean getFromNetwork() {
		boolean b = false;
		long nowTime = System.currentTimeMillis();
		// A missing entry reads as 0, so the first call ever returns true.
		long lastTime = getSharedPreferences("netTime", 0).getLong("networkTime", 0);
		Log.d("yrldnew", "lastTime = " + lastTime + ",nowTime = " + nowTime);
		// 3600000 / 10 is 360000 ms, or six minutes. With lastTime 1000000 and nowTime 1400000,
		// the gap of 400000 exceeds it, so the network is used.
		if (nowTime - lastTime > 3600000 / 10) {
			b = true;
		}
		// Written on every call whatever the outcome, so each opening restarts the six-minute
		// window.
		getSharedPreferences("netTime", 0).edit().putLong("networkTime", System.currentTimeMillis()).commit();
		return b;
	}
}
