/*
 * Shows the page named by the "url" intent extra in a WebView that serves from cache when it can,
 * and keeps every followed link inside the same WebView.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class WebActivity extends Activity {
	private ImageView back;
	private WebView webView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		title = (TextView) findViewById(R.id.title_schoolinfo);
		webView = (WebView) findViewById(R.id.web_web);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		try {
			// Without the "lvdong" extra the default -1 comes back, so only the value 5 changes
			// the title.
			if (intent.getIntExtra("lvdong", -1) == 5) {
				title.setText("关于律动");
			}
		} catch (Exception e) {

		}
		Log.d("school_url", url);
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(url);

		back = (ImageView) findViewById(R.id.back_web);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public class MyWebViewClient extends WebViewClient {
		/**
		 * Loads the link in this same view and returns true, so the system does not offer it to
		 * another app.
		 */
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
