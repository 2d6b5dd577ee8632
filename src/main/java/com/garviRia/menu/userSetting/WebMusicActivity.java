/*
 * Shows one page from the music server in a WebView. init turns the id extra, plus the app version
 * name when Smsg is true, into a JSON condition. It encodes that condition and the login token as
 * query parameters. It also picks a cache mode from getFromNetwork, which reads and then rewrites
 * a time in the netTime preferences. Links tapped in the page open in other apps instead of here.
 */
package com.garviRia.menu.userSetting;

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

import com.garviRia.activity.R;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WebMusicActivity extends YrldBaseActivity {

	private TextView title;
	private WebView webView;
	private ImageView back;
	/**
	 * Default page path. init replaces it when the Omsg or Smsg extra is true, and it is read once
	 * per init to build the final address.
	 */
	private String urlM = "http://image.music-app.example:8062/app/news/musiccontent";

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
				WebMusicActivity.this.finish();
			}
		});

	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			String id = intent.getStringExtra("id");
			Log.d("music_id", id);
			// This local title shadows the TextView field, which is why the text is set through
			// this.title below.
			String title = intent.getStringExtra("title");

			// 获取当前应用的版本名称
			String appBeta = VersionUtils.getVersionName(getApplicationContext());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);

			if (intent.getBooleanExtra("Smsg", false)) {
				map.put("apnum", appBeta);
			}

			JSONUtils json = new JSONUtils();
			String content = json.getMapToJsonContent(map);
			String conidition = Base64Encytion.encodeEncytion(content);
			this.title.setText(title);
			webView = (WebView) findViewById(R.id.web_web);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);

			// LOAD_NO_CACHE is chosen only when more than six minutes have passed and the network
			// is up; every other case reads the cache first.
			if (getFromNetwork()) {// 超过六分钟,可以联网实时加载
				if (YrldUtils.isNetworkAvailable(this)) {// 实时联网,从网络加载,不使用缓存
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

			if (intent.getBooleanExtra("Omsg", false)) {
				urlM = "http://image.music-app.example:8062/app/sysinfo/sysmessage";
			}

			// Checked after Omsg, so when both extras are true the version-info path is the one
			// loaded.
			if (intent.getBooleanExtra("Smsg", false)) {
				urlM = "http://image.music-app.example:8062/app/sysinfo/versionInfo";
			}

			String url = urlM + "?authParam=" + Base64Encytion.encodeEncytion(BaseValue.token) + "&conditionParam=" + conidition;

			// Every navigation the page starts is sent to an ACTION_VIEW intent, and returning
			// true stops the WebView from following it. The loadUrl call below does not pass
			// through here.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.d("yrldnew", "no app for link");
					}
					return true;
				}
			});
			webView.loadUrl(url);
		}
	}

	/**
	 * Returns true when the stored time is more than 360000 ms old, and stores the current time on
	 * every call, so a second call within six minutes returns false. With no stored value the
	 * default 0 makes the gap equal to the current epoch milliseconds, giving true.
	 */
	public boolean getFromNetwork() {
		boolean b = false;
		long nowTime = System.currentTimeMillis();
		long lastTime = this.getSharedPreferences("netTime", 0).getLong("networkTime", 0);
		Log.d("yrldnew", "lastTime = " + lastTime + ",nowTime = " + nowTime);
		if (nowTime - lastTime > 6 * 60 * 1000) {// 超过六分钟
			b = true;
		}
		this.getSharedPreferences("netTime", 0).edit().putLong("networkTime", System.currentTimeMillis()).commit();
		return b;
	}
}
