/*
 * Shows the web page named by the "url" extra, setting a fixed title when the "lvdong" extra is 5.
 * MyWebViewClient keeps every followed link inside the same WebView.
 */
package com.garviRia.menu.userSetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.yrld.base.YrldBaseActivity;

/**
 * 律动校园资讯WEB
 *
 */
public class WebActivity extends YrldBaseActivity {
	private WebView w;
	private TextView title;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		title = (TextView) findViewById(R.id.title_schoolinfo);
		w = (WebView) findViewById(R.id.web_web);
		// Uses any cached copy, even an expired one, and goes to the network only when no cache
		// exists.
		w.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		try {
			// 关于律动
			int lvdong = intent.getIntExtra("lvdong", -1);
			if (lvdong == 5) {
				title.setText("关于律动");
			}
		} catch (Exception e) {
		}
		Log.d("school_url", url);
		w.setWebViewClient(new MyWebViewClient());
		w.loadUrl(url);
		back = (ImageView) findViewById(R.id.back_web);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Web视图
	 */
	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return shouldOverviewUrlLoading(view, url);
		}
	}

}
