/*
 * Shows a school's news list in a pull-to-refresh list. onCreate reads the school id from the
 * launching intent, wires the views and loads the first batch. Pulling down clears the list and
 * reloads it, while pulling up asks for more using the current row count. Every request posts the
 * same atid JSON to ldsectioncontent/findNews.action and parses the reply with Gson into the
 * shared news field. On the UI thread it then either appends the results or shows a toast, and in
 * every case ends the refresh spinner. Tapping a row opens NewsInfoActivity with that row's id and
 * title.
 */
package com.garviRia.exam_page.exam.ExamMain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.NewsInfoActivity;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamMain.Biz.TopNews;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.yrld.base.MyBaseAdapter;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 学校新闻
 */
public class Top_News extends YrldBaseActivity {

	/**
	 * School id from the "id_school" extra, sent as atid on every request. It is null if the extra
	 * is missing.
	 */
	private String id;
	private ImageView back_img;
	private PullToRefreshListView listview;
	private Intent intent;
	private Adapter_TopNews adapter;
	/**
	 * Last parsed reply. Both the first-load path and the load-more path overwrite it.
	 */
	private TopNews news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topnews_activity);
		intent = getIntent();
		// If reading or logging the extra throws, the failure is only logged and setup carries on
		// with whatever id holds.
		try {
			id = intent.getStringExtra("id_school");
			Log.d("id", id);
		} catch (Exception e) {
			Log.d("id", "获取id失败");
		}

		// findId must run before setListener, which dereferences back_img and listview. The
		// refresh listener reads adapter only when a pull happens, so creating adapter afterwards
		// is fine.
		findId();
		setListener();
		adapter = new Adapter_TopNews(this);
		// BOTH enables pull-down and pull-up gestures, which reach onPullDownToRefresh and
		// onPullUpToRefresh in listener.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setAdapter(adapter);
		getContent();
	}

	/**
	 * An error code of 1 is the only success case. Its results are appended rather than replacing
	 * the list, so a fresh load relies on the caller clearing the adapter first. Any other code
	 * shows a toast. Both branches call onRefreshComplete so the spinner stops.
	 */
	private void getContent_values(String result) {
		Gson gs = new Gson();
		news = gs.fromJson(result, TopNews.class);
		Log.d("news", news.toString());
		if (news.getError() == 1) {
			// Adapter and list updates go through runOnUiThread, so they run on the main thread
			// whichever thread delivers the callback.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.addDataList(news.getResult());
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}
			});

		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(Top_News.this, "没有更多新闻");
					listview.onRefreshComplete();
				}
			});

		}
	}

	/**
	 * Builds {"atid": id} with JSONUtils, wraps it with PostParams using 0 as the second argument,
	 * and posts asynchronously. A reply goes to getContent_values; a failure shows a toast and
	 * ends the refresh.
	 */
	private void getContent() {

		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("atid", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content, 0);
		httpManager.postAsync("ldsectioncontent/findNews.action", params, this,
				new PostComplete() {

					@Override
					public void onFailed() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(Top_News.this, "获取新闻失败");
								listview.onRefreshComplete();
							}
						});
					}

					@Override
					public void onComplete(String result) {
						getContent_values(result);
					}
				});

	}

	private void setListener() {
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The click position is reduced by one before lookup. For example, tapping
				// position 1 reads adapter item 0.
				Intent intent = new Intent(Top_News.this,
						NewsInfoActivity.class);
				TopNews.result info = adapter
						.getItem(position - 1);
				String id = info.getId();
				String title = info.getSctitle();
				Log.d("news_id", id);
				Log.d("news", info.toString());
				intent.putExtra("news_id", id);
				intent.putExtra("news_title", title);
				startActivity(intent);
			}
		});
		// Pull gestures from the list are routed to the handlers defined below.
		listview.setOnRefreshListener(listener);
	}

	private void findId() {
		back_img = (ImageView) findViewById(R.id.back_topnews);
		listview = (PullToRefreshListView) findViewById(R.id.listview_topnews);
	}

	/**
	 * Both pull handlers use the same endpoint and atid. They differ only in whether the adapter
	 * is cleared first and in the second argument passed to getParams.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			initNewsData();
		}

		private void initNewsData() {
			// Clearing before getContent stops the append in getContent_values from duplicating
			// rows that are already shown.
			adapter.clear();
			getContent();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			addPreNewsData();
		}

		// Same success and failure handling as getContent_values, but without logging the parsed
		// reply.
		private void addPreNewsData_values(String result) {
			Gson gs = new Gson();
			news = gs.fromJson(result, TopNews.class);
			if (news.getError() == 1) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.addDataList(news.getResult());
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				});

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(Top_News.this, "没有更多新闻");
						listview.onRefreshComplete();
					}
				});

			}
		}

		private void addPreNewsData() {
			HttpManager httpManager = new HttpManager();
			PostParams postParams = new PostParams();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("atid", id);
			JSONUtils json = new JSONUtils();
			String content = json.getMapToJsonContent(map);
			// Passes adapter.getCount() where the first load passes 0. With 20 rows shown, the
			// request carries 20, so each pull-up request reflects how many rows are already
			// loaded.
			HashMap params = postParams.getParams(content, adapter.getCount());
			httpManager.postAsync("ldsectioncontent/findNews.action", params,
					Top_News.this, new PostComplete() {

						@Override
						public void onFailed() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(Top_News.this, "获取新闻失败");
									listview.onRefreshComplete();
								}
							});
						}

						@Override
						public void onComplete(String result) {
							addPreNewsData_values(result);
						}
					});

		}

	};

	/**
	 * Renders news rows. A single BitmapUtils, configured once in the constructor, serves every
	 * bind.
	 */
	public class Adapter_TopNews extends MyBaseAdapter<TopNews.result> {

		public Adapter_TopNews(Context context) {
			super(context);
			// The picture_school image is shown both while loading and when loading fails. The
			// connect timeout is 5 * 1000 = 5000 ms.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.picture_school);
			bitmapUtils.configDefaultConnectTimeout(5 * 1000);
			bitmapUtils.configDefaultLoadingImage(R.mipmap.picture_school);
		}

		BitmapUtils bitmapUtils;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.items_top_news, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.title_topnews);
				holder.content = (TextView) convertView
						.findViewById(R.id.content_topnews);
				holder.Scclicknum = (TextView) convertView
						.findViewById(R.id.num_topnews);
				holder.img = (CacheImageViewNotCircle) convertView
						.findViewById(R.id.pic_topnews);
				holder.time = (TextView) convertView
						.findViewById(R.id.time_topnews);
				holder.from = (TextView) convertView
						.findViewById(R.id.from_topnews);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopNews.result info = getItem(position);
			Log.d("yrldNEWSinfo", info.toString());
			// A null or empty image URL shows the local school_picture resource instead of
			// starting a download.
			if (info.getScimageurl() != null
					&& !info.getScimageurl().equals("")) {
				bitmapUtils.display(holder.img, info.getScimageurl());
			} else {
				holder.img.setImageResource(R.mipmap.school_picture);
			}
			// Set on every bind so both new and recycled rows crop the picture to fill the view.
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.title.setText(info.getSctitle());
			holder.content.setText(info.getScsummary());
			holder.Scclicknum.setText(info.getScclicknum());
			holder.time.setText(info.getScpublishdate());
			holder.from.setText(info.getScsource());
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView content;
			TextView Scclicknum;
			CacheImageViewNotCircle img;
			TextView time;
			TextView from;
		}

	}
}
