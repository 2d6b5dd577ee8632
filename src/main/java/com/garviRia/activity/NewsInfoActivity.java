/*
 * Shows one news article in a WebView, using the id and title passed in the starting intent. The
 * page address is a fixed base URL with two query parameters, both encoded with Base64Encytion:
 * the session token and a JSON condition holding the id. Cached content is preferred over the
 * network. The back image closes the page, and a touch dismisses and clears the popup if one is
 * showing.
 */
package com.garviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.ToastUtil;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

public class NewsInfoActivity extends YrldBaseActivity implements
		View.OnClickListener {
	private ImageView shoucang_img;
	private ImageView share_img;
	private ImageView pop_img;
	private TextView shoucang_tx;
	private TextView share_tx;
	private TextView title_tx;
	private ImageView back_img;
	private PopupWindow popup;
	private String url_news;
	private String tilte_news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_web);
		findId();
		setListener();
		// 获取新闻ID
		Intent intent = getIntent();
		// If reading the extras throws, a toast is shown instead of closing the page, and the
		// fields keep whatever was assigned before the failure.
		try {
			url_news = intent.getStringExtra("news_id");
			Log.d("id", url_news);
			tilte_news = intent.getStringExtra("news_title");
		} catch (Exception e) {
			ToastUtil.show(this, "获取失败");
		}
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even a stale one, and
		// goes to the network only on a miss.
		WebView webView = (WebView) findViewById(R.id.news_web);
		// 打开缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 读取请求
		String url = "http://image.music-app.example:8062/app/news/newcontent?authParam=";
		String param = "&conditionParam=";
		Log.d("url", url + param
				+ Base64Encytion.encodeEncytion("{id:'" + url_news + "'}"));
		// The URL is the base, then the encoded token, then "&conditionParam=", then the encoded
		// text {id:'…'}. For id n1, the encoded text is {id:'n1'}.
		webView.loadUrl(url + Base64Encytion.encodeEncytion(BaseValue.token)
				+ param
				+ Base64Encytion.encodeEncytion("{id:'" + url_news + "'}"));
		title_tx.setText(tilte_news);
		// 返回监听事件
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setListener() {

	}

	private void findId() {
		title_tx = (TextView) findViewById(R.id.title_newsweb);
		back_img = (ImageView) findViewById(R.id.back_newsweb);
	}

	@Override
	public void onClick(View v) {
		v.getId();
		popup.dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("点击", "进入");
		// The popup is set to null after dismissing, so later touches skip this block.
		if (popup != null && popup.isShowing()) {
			Log.d("点击", "进入");
			popup.dismiss();
			popup = null;
		}
		return super.onTouchEvent(event);
	}
}
