/*
 * Shows two swipeable pages, each a pull-to-refresh list loaded from its own server endpoint
 * (MyCpeople_Adapter on the first, MyCtrain_Adapter on the second), with a cursor image under the
 * two tab headers that slides to mark the selected page. onCreate must run findId, InitImageView,
 * InitViewPager and setListener in that order, because the page listener reads offset and bmpW
 * when it is built and the header click listeners use mPager. Each page's data is fetched on a new
 * thread by getPeopleInfo or getTrainInfo, parsed with Gson and applied to its adapter on the UI
 * thread. currIndex is shared between the page listener, which writes it, and the training fetch,
 * which reads it to decide whether to show error toasts.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.MyCpeople_Adapter;
import com.garviRia.Adapter.MyCtrain_Adapter;
import com.garviRia.Adapter.MyPagerAdapter;
import com.garviRia.biz.MyCpeople;
import com.garviRia.biz.MyCtrain;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我关注的人 以及训练
 */
public class MyCancernActivity extends Activity {
	private ImageView back;
	private TextView people,train;
    private ViewPager mPager;//页卡内容
    private ImageView cursor;
    /**
     * Horizontal gap, in pixels, that centres the cursor image inside one half of the screen; set
     * in InitImageView.
     */
    private int offset = 0;
    /**
     * Index of the selected page, 0 or 1 with the two pages built here; written only by
     * onPageSelected.
     */
    private int currIndex = 0;
    /**
     * Width in pixels of the decoded tab image, used with offset to compute how far the cursor
     * moves.
     */
    private int bmpW;
    private List<View> listViews; 
    private View Cpeople,Ctrain;
	/**
	 * Hold the refresh listeners most recently built by initView; each call replaces the field for
	 * its page.
	 */
	private OnRefreshListener2<ListView> Cpeoplelistener,Ctrainlistener;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mycancern_activity);
        findId();
    	InitImageView();
		InitViewPager();
		setListener();
    }
    /**
     * Runs after onCreate and again each time the activity becomes visible; each call gives both
     * pages a fresh adapter and reloads them from the first item, so any extra batches loaded
     * earlier are dropped.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	if(Cpeople!=null){
    		initView(Cpeople, 0);
        }
    	if(Ctrain!=null){
    		initView(Ctrain, 1);
        }
    }
	private void findId() {
		back=(ImageView) findViewById(R.id.back_mycancern);
		people=(TextView) findViewById(R.id.Cpeople);
		train=(TextView) findViewById(R.id.Ctrain);
		cursor=(ImageView) findViewById(R.id.cursor);
		mPager=(ViewPager) findViewById(R.id.vPager);
	}
	private void setListener() {
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		people.setOnClickListener(new MyOnClickListener(0));
		train.setOnClickListener(new MyOnClickListener(1));
	}
	   /**
     * 初始化动画
     */
    private void InitImageView() {
    	cursor =(ImageView) findViewById(R.id.cursor);
        // The drawable is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the cursor in the first tab: with screenW 1080 and bmpW 100, offset is (540 -
        // 100) / 2 = 220.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // The matrix places the cursor at offset; the page animations below translate relative to
        // this start position.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }
    /**
     * 初始化ViewPager
     */
	private void InitViewPager(){
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Both pages are inflated from the same layout; initView tells them apart only by the
		// index passed to it.
		Cpeople = mInflater.inflate(R.layout.mycancern_layout, null);
		Ctrain = mInflater.inflate(R.layout.mycancern_layout, null);
		//加载listview信息
		initView(Cpeople, 0);
		initView(Ctrain, 1);
		listViews.add(Cpeople);
		listViews.add(Ctrain);
		// Order in listViews sets the pager indices used by MyOnClickListener and onPageSelected:
		// 0 is Cpeople, 1 is Ctrain.
		mPager.setAdapter(new MyPagerAdapter(listViews,this));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 加载listview信息
	 * @param view 页卡的布局
	 * @param i 页卡序号
	 */
	private void initView(View view,int i) {
    	final PullToRefreshListView listview =(PullToRefreshListView) view.findViewById(R.id.pull_listview_cancern);
    	// BOTH enables pull-down, which reloads from the start, and pull-up, which appends the
    	// next batch.
    	listview.setMode(Mode.BOTH);
    	switch (i) {
		case 0:
			// A new adapter is made on each call, so the listener built below always refers to the
			// adapter now set on this list.
			final MyCpeople_Adapter adapter_people=new MyCpeople_Adapter(this);
	    	listview.setAdapter(adapter_people);
	    	// The first batch is requested at once, before the refresh listener is attached.
	    	getPeopleInfo(adapter_people,listview,true);
	    	
	    	Cpeoplelistener = new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					getPeopleInfo(adapter_people,listview,true);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					getPeopleInfo(adapter_people,listview,false);
				}
			};
			listview.setOnRefreshListener(Cpeoplelistener);
			break;
		case 1:
			final MyCtrain_Adapter adapter_train=new MyCtrain_Adapter(this);
	    	listview.setAdapter(adapter_train);
	    	getTrainInfo(adapter_train,listview,true);
	    	
	    	Ctrainlistener = new OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					getTrainInfo(adapter_train,listview,true);
				}
	
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					getTrainInfo(adapter_train,listview,false);
				}
			};
			listview.setOnRefreshListener(Ctrainlistener);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs the request on a new thread. isUpdate true means reload: the adapter is cleared and the
	 * server gets page parameter 0; false means load more and sends the current item count, so
	 * with 20 rows shown the request asks from 20.
	 */
	private void getTrainInfo(final MyCtrain_Adapter adapter,
			final PullToRefreshListView listview, final boolean isUpdate) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				String url="http://api.service.example:8060/yrldService/member/findMyConcernTrain.action";
				Map<String, Object> map=new HashMap<String, Object>();
		    	map.put("areaid", "f5a4ds5f4sa65df46");
		    	JSONUtils json = new JSONUtils();
		    	String content = json.getMapToJsonContent(map);
		    	int pageParam = 0;
				if (isUpdate) {
					// The clear is posted to the UI thread before the result handler is posted
					// below, so in the main thread queue the list is emptied before the new rows
					// are added.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					});

				} else {
					// Read on the worker thread; on load-more no clear is queued, so this is the
					// number of rows already shown.
					pageParam = adapter.getCount();
				}
				// Blocking network call, which is why the whole body runs off the UI thread.
				String result = PostResult.getBase64Ruselt(url, content, pageParam);
				Log.d("yrldconcerntrain", result);
				Gson gs=new Gson();
				final MyCtrain info=gs.fromJson(result, MyCtrain.class);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Rows are appended only when error is 1 and flag is "1"; every branch
						// calls onRefreshComplete so the pull indicator stops.
						if (info.getError()==1) {
							if (info.getFlag().equals("1")) {
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else {
								// Training errors are shown only while currIndex is not 0, that is
								// while the training page is selected; with page 0 selected the
								// message is suppressed.
								if (currIndex!=0) {
									ToastUtil.show(getApplicationContext(), info.getMsg());
								}
								listview.onRefreshComplete();
							}
						}else {
							if (currIndex!=0) {
								ToastUtil.show(getApplicationContext(), info.getMsg());
							}
							listview.onRefreshComplete();
						}
					}
				});
			}
		};
		Thread t=new Thread(r);
    	t.start();
	}
	/**
	 * Same flow as getTrainInfo against the member endpoint, parsed into MyCpeople; unlike the
	 * training fetch it shows the server message whichever page is selected.
	 */
	private void getPeopleInfo(final MyCpeople_Adapter adapter,
			final PullToRefreshListView listview, final boolean isUpdate) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				String url="http://api.service.example:8060/yrldService/member/findMyConcernMember.action";
				Map<String, Object> map=new HashMap<String, Object>();
		    	map.put("areaid", "f5a4ds5f4sa65df46");
		    	JSONUtils json = new JSONUtils();
		    	String content = json.getMapToJsonContent(map);
		    	int pageParam = 0;
				if (isUpdate) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					});

				} else {
					pageParam = adapter.getCount();
				}
				String result = PostResult.getBase64Ruselt(url, content, pageParam);
				Log.d("yrldconcern", result);
				Gson gs=new Gson();
				final MyCpeople info=gs.fromJson(result, MyCpeople.class);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (info.getError()==1) {
							if (info.getFlag().equals("1")) {
								adapter.addDataList(info.getResult());
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							}else {
								ToastUtil.show(getApplicationContext(), info.getMsg());
								listview.onRefreshComplete();
								
							}
						}else {
							ToastUtil.show(getApplicationContext(), info.getMsg());
							listview.onRefreshComplete();
						}
					}
				});
			}
		};
		Thread t=new Thread(r);
    	t.start();
	}
    /**
     * ViewPager切换监听方法
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {
    	/**
    	 * Distance from the first cursor position to the second, one full tab width: with offset
    	 * 220 and bmpW 100 it is 540, half of a 1080-pixel screen. Computed when the listener is
    	 * constructed in InitViewPager, after InitImageView has set offset and bmpW.
    	 */
    	int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        /**
         * Distance to a third cursor position, twice one.
         */
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
    	
    	@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
    		switch (arg0) {
	    		case 0:
	    			if (currIndex == 1) {
	    				// From and to x values are offsets from the matrix start position;
	    				// returning to page 0 from page 1 slides the cursor from one back to 0.
	    				animation = new TranslateAnimation(one, 0, 0, 0);
	    			}else if (currIndex == 2) {
	    				animation = new TranslateAnimation(two, 0, 0, 0);
	    			}
	    			break;
	    		case 1:
	    			if (currIndex == 0) {
	    				animation = new TranslateAnimation(0, one, 0, 0);
	    			}else if (currIndex == 2) {
	    				animation = new TranslateAnimation(two, one, 0, 0);
	    			}
	    			break;
	    		case 2:
	    			if (currIndex == 0) {
	    				animation = new TranslateAnimation(offset, two, 0, 0);
	    			}else if (currIndex == 1) {
	    				animation = new TranslateAnimation(one, two, 0, 0);
	    			}
	    			break;
    		}
    		// Must be updated here so the next selection knows where the cursor now sits.
    		currIndex = arg0;
    		// Without fill-after the cursor would jump back to its matrix position when the 300 ms
    		// animation ends.
    		animation.setFillAfter(true);// True:图片停在动画结束位置
    		animation.setDuration(300);
    		cursor.startAnimation(animation);
		}

	}
	/**
	 * 头标点击监听
	 */
    public class MyOnClickListener implements OnClickListener {
    	/**
    	 * Pager page this header selects; selecting it fires onPageSelected, which moves the
    	 * cursor.
    	 */
    	private int index = 0;

    	public MyOnClickListener(int i){
    		index = i;
    	}
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};
	
}
