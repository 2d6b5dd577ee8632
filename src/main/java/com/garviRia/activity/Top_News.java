/*
 * Shows a pull-to-refresh list of news entries for the id passed in the starting intent, and opens
 * a detail screen when an entry is tapped. Each load runs on a new thread. It sends the id as a
 * JSON map to the news endpoint, parses the reply with Gson, and then, on the UI thread, appends
 * the results to the shared adapter and ends the refresh. Pulling down clears the adapter and
 * loads from offset zero, while pulling up loads again using the adapter's current row count as
 * the offset. A reply whose error field is not 1 only shows a no-more-news toast.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TopNews;
import com.garviRia.biz.TopNews.result;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.CacheImageViewNotCircle;

import java.util.HashMap;
import java.util.Map;

public class Top_News extends Activity {
private ImageView back_img;

private PullToRefreshListView listview;
private Adapter_TopNews adapter;
private TopNews news;

private Intent intent;
/**
 * Read once in onCreate and sent as the atid value in every request, both for the first load and
 * for paging.
 */
private String id;//下沉条目的id

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.topnews_activity);
	intent=getIntent();
	// Any exception from reading or logging the extra is caught and logged, so the screen still
	// goes on to build its list.
	try {
		id=intent.getStringExtra("id_school");
		Log.d("id", id);
	} catch (Exception e) {
		Log.d("id", "获取id失败");
	}
	// Views must be looked up before listeners and the adapter are attached to them.
	findId();
	setListener();
	adapter=new Adapter_TopNews(Top_News.this);
	// BOTH enables the pull-down gesture to reload and the pull-up gesture to load more.
	listview.setMode(Mode.BOTH);
	listview.setAdapter(adapter);
	getContent();
}

/**
 * Loads the first page. The third argument to getBase64Ruselt is the offset, fixed at 0 here,
 * whereas addPreNewsData passes the current row count instead. The request and parsing run off the
 * UI thread, and adapter and list changes are posted back with runOnUiThread.
 */
private void getContent() {
	Thread t=new Thread(new Runnable() {
		@Override
		public void run() {
			Log.d("id", "" + id);
			String url="http://server.example:8060/yrldService/ldsectioncontent/findNews.action";
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("atid", id);
			JSONUtils json=new JSONUtils();
			String content=json.getMapToJsonContent(map);
			String result=PostResult.getBase64Ruselt(url, content,0);
			Gson gs=new Gson();
			final TopNews news=gs.fromJson(result, TopNews.class);
			Log.d("news", news.toString());
			// An error value of 1 marks a successful reply, and anything else is treated as no
			// more data. Both branches call onRefreshComplete so the list never stays stuck in its
			// refreshing state.
			if(news.getError()==1){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.addDataList(news.getResult());
						adapter.notifyDataSetChanged();	
						listview.onRefreshComplete();
					}
				});
			}else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(Top_News.this, "没有更多新闻");
						listview.onRefreshComplete();
					}
				});
			}
		}
	});
	t.start();
}

private void setListener() {
	back_img.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	listview.setOnItemClickListener(new OnItemClickListener() {
		String id,title;
		result info;
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent=new Intent(Top_News.this,NewsInfoActivity.class);
			// The clicked list position counts one row ahead of the adapter's data, so one is
			// subtracted to get the adapter index of the tapped entry.
			info=(result) adapter.getItem(position-1);
			id=info.getId();
			title=info.getSctitle();
			Log.d("news_id", id);
			Log.d("news", info.toString());
			intent.putExtra("news_id", id);
			intent.putExtra("news_title", title);
			startActivity(intent);
		}
	});
	listview.setOnRefreshListener(listener);
}
//更多下沉新闻
private OnRefreshListener2<ListView> listener=new OnRefreshListener2<ListView>(){
	// Pull-down discards every loaded row and refetches from offset zero.
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		initNewsData();	
	}
	//刷新
	private void initNewsData(){
		// The clear happens before the request, so the list is empty while the new page loads, and
		// it stays empty if the reply reports an error.
		adapter.clear();
		getContent();
		}
	// Pull-up appends the next batch after the rows already shown.
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		addPreNewsData(); 
	}
	//加载更多
	private void addPreNewsData(){
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://server.example:8060/yrldService/ldsectioncontent/findNews.action";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("atid", id);
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				// The offset is the adapter's row count, read on the worker thread when the
				// request is built. For example, with 10 rows loaded the request passes 10.
				String result=PostResult.getBase64Ruselt(url, content, adapter.getCount());
				Gson gs=new Gson();
				final TopNews news=gs.fromJson(result, TopNews.class);
				if(news.getError()==1){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.addDataList(news.getResult());
							adapter.notifyDataSetChanged();	
							listview.onRefreshComplete();
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(Top_News.this, "没有更多新闻");
							listview.onRefreshComplete();
						}
					});
				}
			}
		});
		t.start();
	}
};

private void findId() {
	back_img=(ImageView) findViewById(R.id.back_topnews);
	listview=(PullToRefreshListView) findViewById(R.id.listview_topnews);
}


/**
 * Row adapter over news result items. Storage, clear and addDataList come from MyBaseAdapter.
 */
public class Adapter_TopNews extends MyBaseAdapter<result>{
	BitmapUtils bitmapUtils;
	public Adapter_TopNews(Context context) {
		super(context);
		// Images show the same drawable while loading and on failure, and downloads use a 5000 ms
		// connect timeout.
		bitmapUtils=new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_school);
		bitmapUtils.configDefaultConnectTimeout(5000);
		bitmapUtils.configDefaultLoadingImage(R.drawable.picture_school);
	}
	class ViewHolder{
		TextView title,content,Scclicknum,time,from;
		CacheImageViewNotCircle img;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// New rows are inflated and tagged with a ViewHolder once. Recycled rows reuse the holder
		// from the tag, which avoids repeating the findViewById lookups.
		if(convertView==null){
			convertView= inflater.inflate(R.layout.items_top_news, null);
			holder=new ViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.title_topnews);
			holder.content=(TextView) convertView.findViewById(R.id.content_topnews);
			holder.Scclicknum=(TextView) convertView.findViewById(R.id.num_topnews);
			holder.img=(CacheImageViewNotCircle)convertView.findViewById(R.id.pic_topnews);
			holder.time=(TextView) convertView.findViewById(R.id.time_topnews);
			holder.from=(TextView) convertView.findViewById(R.id.from_topnews);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		result info=(result) getItem(position);
		Log.d("yrldNEWSinfo", info.toString());
		// A null or empty image URL shows a bundled drawable and starts no download. Setting it on
		// every bind also replaces any image left over in a recycled row.
		if(info.getScimageurl()==null||info.getScimageurl().equals("")){
			holder.img.setImageResource(R.drawable.school_picture);
		}else{
			//如果有图片信息则显示
			bitmapUtils.display(holder.img, info.getScimageurl());
		}
		holder.img.setScaleType(ScaleType.CENTER_CROP);
		holder.title.setText(info.getSctitle());
		holder.content.setText(info.getScsummary());
		holder.Scclicknum.setText(info.getScclicknum());
		holder.time.setText(info.getScpublishdate());
		holder.from.setText(info.getScsource());
		return convertView;
	}
}
}
