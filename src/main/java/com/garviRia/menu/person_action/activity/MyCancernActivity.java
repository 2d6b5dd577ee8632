/*
 * Shows two list pages, followed people and followed training, inside a pager, with tab labels
 * above them and a cursor image that slides under the selected tab. onCreate looks up the views,
 * positions the cursor, builds both pages and wires the tab clicks. onStart rebuilds both pages.
 * Each page posts a request through HttpManager; the callback parses the JSON with Gson and, on
 * the UI thread, replaces or appends the adapter's rows and then ends the pull-to-refresh. The
 * shared currIndex records the visible page; it drives the cursor animation and decides when the
 * training loader shows toasts.
 */
package com.garviRia.menu.person_action.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.adapter.MyPagerAdapter;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCpeople;
import com.garviRia.find_page.teacher.teacherDetail.bean.MyCtrain;
import com.garviRia.menu.person_action.adapter.MyCpeople_Adapter;
import com.garviRia.menu.person_action.adapter.MyCtrain_Adapter;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.NoScrollViewPager;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCancernActivity extends YrldBaseActivity {
	private ImageView back;
	private TextView people;
	private TextView train;
	
	private ImageView cursor;
	/**
	 * Pixel width of the cursor icon bitmap; with offset it gives the distance the cursor travels
	 * between tabs.
	 */
	private int bmpW;
	/**
	 * Left margin that centers the cursor within one half of the screen, computed in
	 * InitImageView.
	 */
	private int offset = 0;
	/**
	 * Position of the page last selected, updated in onPageSelected; it starts at 0 to match
	 * setCurrentItem(0).
	 */
	private int currIndex = 0;

	private NoScrollViewPager mPager;
	private List<View> listViews;
	
	/**
	 * Root views of the two pages, both inflated from the same layout; onStart treats them being
	 * non-null as proof that InitViewPager has run.
	 */
	private View Cpeople;
	private View Ctrain;
	/**
	 * Refresh listeners, replaced by a new instance each time initView runs for that page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> Cpeoplelistener;
	private PullToRefreshBase.OnRefreshListener2<ListView> Ctrainlistener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycancern_activity);
		// InitImageView must run before InitViewPager, because MyOnPageChangeListener reads offset
		// and bmpW in its field initializers when it is constructed.
		findId();
		InitImageView();
		InitViewPager();
		setListener();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Each call builds a new adapter and fetches the first page again; isOnstart true makes
		// the people page skip its toast when the flag is not "1".
		if(Cpeople!=null){
			initView(Cpeople,0,true);
		}
		if(Ctrain!=null){
			initView(Ctrain,1,true);
		}
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_mycancern);
		people = (TextView) findViewById(R.id.Cpeople);
		train = (TextView) findViewById(R.id.Ctrain);
		cursor = (ImageView) findViewById(R.id.cursor);
		mPager = (NoScrollViewPager) findViewById(R.id.vPager);
		mPager.setNoScroll(true);
	}
	
	
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					MyCancernActivity.this.finish();
			}
		});
		
		// The index is the page position in listViews: 0 is people, 1 is training.
		people.setOnClickListener(new MyOnClickListener(0));
		train.setOnClickListener(new MyOnClickListener(1));
	}
	
	
	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.mipmap.icon_tab_winter_a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 and bmpW 100 give offset (540 - 100) / 2 = 220, which centers the
		// icon under the left half.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	
	
	private void InitViewPager() {
		mPager = (NoScrollViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Inflated with no parent, so each page gets its own PullToRefreshListView from the shared
		// layout.
		Cpeople = mInflater.inflate(R.layout.mycancern_layout, null);
		Ctrain = mInflater.inflate(R.layout.mycancern_layout, null);
		initView(Cpeople,0,false);
		initView(Ctrain,1,false);
		listViews.add(Cpeople);
		listViews.add(Ctrain);
		mPager.setAdapter(new MyPagerAdapter(listViews, this));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	
	// 关注的讲员，课程初始化
	private void initView(View v, int index,final boolean isOnstart) {
		final PullToRefreshListView listview;
		listview = (PullToRefreshListView) v.findViewById(R.id.pull_listview_cancern);
		// BOTH enables pull-down, which reloads from the start with isUpdate true, and pull-up,
		// which loads more with isUpdate false.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		switch(index){
		case 0:	
			// A fresh adapter is created on every call, so a rebuild drops the rows the list
			// showed before.
			final MyCpeople_Adapter adapter_people=new MyCpeople_Adapter(this);
			listview.setAdapter(adapter_people);
			getPeopleInfo(adapter_people,listview,true,isOnstart);
			Cpeoplelistener=new PullToRefreshBase.OnRefreshListener2<ListView>() {
									@Override
									public void onPullDownToRefresh(
											PullToRefreshBase<ListView> refreshView) {
											getPeopleInfo(adapter_people,listview,true,false);
									}
									@Override
									public void onPullUpToRefresh(
											PullToRefreshBase<ListView> refreshView) {
											getPeopleInfo(adapter_people,listview,false,false);
									}
			};
			listview.setOnRefreshListener(Cpeoplelistener);
			break;
		case 1:	
			final MyCtrain_Adapter adapter_train=new MyCtrain_Adapter(this);
			listview.setAdapter(adapter_train);
			// The training loader has no isOnstart flag; its toasts depend on currIndex instead.
			getTrainInfo(adapter_train,listview,true);
			Ctrainlistener=new PullToRefreshBase.OnRefreshListener2<ListView>() {
									@Override
									public void onPullDownToRefresh(
											PullToRefreshBase<ListView> refreshView) {
											getTrainInfo(adapter_train,listview,true);
									}
									@Override
									public void onPullUpToRefresh(
											PullToRefreshBase<ListView> refreshView) {
										getTrainInfo(adapter_train,listview,false);
									}
		};
			listview.setOnRefreshListener(Ctrainlistener);
			break;
		}
	}
	
	
	private void getTrainInfo(final MyCtrain_Adapter adapter, final PullToRefreshListView listview, final boolean isUpdate) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<>();
		map.put("areaid", "f5a4ds5f4sa65df46");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		// A refresh sends 0; a load-more sends the current row count, e.g. 20 rows already shown
		// sends 20.
		int pageParam=0;
		if(isUpdate==false){
			pageParam=adapter.getCount();
		}
		HashMap params = postParams.getParams(content,pageParam);
		httpManager.postAsync("member/findMyConcernTrain.action", params, this, new PostComplete() {
			
			@Override
			public void onFailed() {
				// On failure the rows stay unchanged; only the refresh indicator is closed, posted
				// to the UI thread because it touches views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}

			@Override
			public void onComplete(String result) {
				getTrainInfo_values(result,adapter,listview,isUpdate);
			}
		});
	}

	private void getTrainInfo_values(String result,final MyCtrain_Adapter adapter, final PullToRefreshListView listview, final boolean isUpdate) {
		Gson gs = new Gson();
		// json->javabean
		final MyCtrain info = gs.fromJson(result, MyCtrain.class);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Rows are used only when error is 1 and flag is "1"; every branch ends the
				// refresh so the spinner never stays open.
				if(info.getError() == 1){
					if(info.getFlag().equals("1")){
						// A pull-down clears the old rows so the first page replaces them; a
						// pull-up keeps them and appends.
						if(isUpdate==true){
							adapter.clear();
						}
						adapter.addDataList(info.getResult());
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}else{
						// The message is shown only while a page other than people is selected, so
						// loading in the background stays silent.
						if(currIndex!=0){
							ToastUtil.show(getApplicationContext(), info.getMsg());
						}
						listview.onRefreshComplete();
					}
				}else{
					if(currIndex!=0){
						ToastUtil.show(getApplicationContext(), info.getMsg());
					}
					listview.onRefreshComplete();
				}
				
			}
		});
	}

	
	private void getPeopleInfo(final MyCpeople_Adapter adapter, final PullToRefreshListView listview, final boolean isUpdate,final boolean isOnstart) {

		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<>();
		map.put("areaid", "f5a4ds5f4sa65df46");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		int pageParam=0;
		// Same paging rule as the training loader: 0 on refresh, otherwise the number of rows
		// already loaded.
		if(isUpdate==false){
			pageParam=adapter.getCount();
		}
		
		HashMap params = postParams.getParams(content,pageParam);
		httpManager.postAsync("member/findMyConcernMember.action", params, this, new PostComplete() {
			
			@Override
			public void onFailed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}

			@Override
			public void onComplete(String result) {
			
				getPeopleInfo_values(result,adapter,listview,isUpdate,isOnstart);
			}
		});
	}
	
	private void getPeopleInfo_values(String result,final MyCpeople_Adapter adapter, final PullToRefreshListView listview, final boolean isUpdate,final boolean isOnstart) {
		// Logs the raw response body under the tag yrldjson before parsing.
		Log.d("yrldjson", result);

		Gson gs = new Gson();
		// json->javabean
		final MyCpeople info = gs.fromJson(result, MyCpeople.class);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
					if(info.getError() == 1){
						if(info.getFlag().equals("1")){
							if(isUpdate==true){
								adapter.clear();
							}
							adapter.addDataList(info.getResult());
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						}else{
							// The onStart reload hides this toast, while a response with error not
							// equal to 1 always shows its message.
							if(isOnstart==false){
								ToastUtil.show(getApplicationContext(), info.getMsg());
							}
							listview.onRefreshComplete();
						}
					}else{
						ToastUtil.show(getApplicationContext(), info.getMsg());
						listview.onRefreshComplete();
					}
			}
		});
		
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is created. With offset 220 and bmpW 100, one = 540,
		 * half the screen width, so the cursor moves exactly one tab; two is twice that.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			
			// Updated before the animation starts, so the loaders' toast checks see the newly
			// selected page.
			currIndex = position;
			// Fill-after keeps the cursor at the end position once the 300 ms slide finishes.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			// The pager position this tab label selects when clicked.
			index = position;
		}
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};
}
