/*
 * Shows a two-pane screen. The left list holds entries loaded from the server, each with a type
 * string. Tapping an entry fills the right pull-to-refresh list with training rows (type "2") or
 * school rows (type "1"). Every network call runs on a new thread that posts a JSON body through
 * PostResult and parses the reply with Gson, then updates views through runOnUiThread. List
 * fetches send an offset of 0 for a fresh load, or the adapter's current count when paging. areaId
 * holds the selected left-list position and is written both by click handlers and by fetch
 * threads. City and district drop-downs built from the YrldUtils area tree narrow the training
 * query.
 */
package com.garviRia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.Adapter.NineSchool_Adapter;
import com.garviRia.Adapter.ProvinceOrSchool_Adapter;
import com.garviRia.Adapter.Train_Adapter;
import com.garviRia.Adapter.Train_Location_Adapter;
import com.garviRia.activity.NineSchoolInfoActivity;
import com.garviRia.activity.R;
import com.garviRia.activity.Top_News;
import com.garviRia.base.BaseFragment;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.Nine;
import com.garviRia.biz.NineAndCollege;
import com.garviRia.biz.Province;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Organization_fragment extends BaseFragment {

	/**
	 * Left-list adapter. Each item's getStype() picks the training or school loader, and its
	 * getId() is sent as the query key.
	 */
	private ProvinceOrSchool_Adapter nine_adapter;

	private List<NineAndCollege.result> collegeInfo;
	private ListView nine_listview;
	/**
	 * Id of the current banner news item, filled by getTitleNews and passed to Top_News. It stays
	 * "0" until a fetch succeeds.
	 */
	private String id_title="0";
	private PullToRefreshListView school_listview;
	private CompoundButton btn_city;
	private Train_Adapter train_adapter;
	private NineSchool_Adapter school_adapter;
	private ImageView citydown,qudown;
	private TextView city, qu, overlayView;
	private RelativeLayout Rcity, Rqu;
	/**
	 * Position of the selected entry in nine_adapter, or -1 before any selection. Pull-to-refresh
	 * does nothing while it is -1. It is written from background threads as well as the UI thread.
	 */
	private int areaId = -1;
	private MarqueeTextView title_tx;
	private RelativeLayout topNews;
	/**
	 * Height cap for popup lists, read from overlayView each time a popup opens.
	 */
	private int MaXHeight;
	private Province info;

	/**
	 * proviceName selects which entry's cities fill the city popup, and is set from getSname()
	 * when a type "2" entry is tapped. cityName is the city chosen there and keys the district
	 * lookup.
	 */
	public String proviceName = "北京",cityName;
	/**
	 * Id of the chosen city. It is queried when the district popup's row 0 is picked.
	 */
	public String cityId = "";

	/**
	 * Child areas of the province last matched in getCinfo. getQinfo searches only this list, so a
	 * city lookup has to run first.
	 */
	public List<Province.result.cInfo>  cInfo;

	@Override
	protected void initData(View v) {
		// Views are bound first, then adapters are created and attached, then the listeners that
		// use both are set. Only after that does the first fetch start, whose callback reads
		// nine_adapter.
		findId(v);
		cInfo = new ArrayList<Province.result.cInfo>();
		initData();
		setListener();
		getProvivceOrSchool();
	}

	/**
	 * Finds the province named pName and appends the id and name of each child whose
	 * getIsinstitute() is "1". Either list may be null to collect only the other. Stores the
	 * matched children in cInfo and returns after the first name match. If nothing matches, or
	 * error is "0", the lists stay unchanged.
	 */
	private void getCinfo(List<String> cityNameList, List<String> cityIdList,
			String pName) {
		Province info=YrldUtils.getProvinceinfo(getActivity());

		if (!info.getError().equals("0")) {
			this.info = info;
			List<Province.result> pInfo = info.getResult();
			List<Province.result.cInfo> cinfo;

			cinfo = new ArrayList<Province.result.cInfo>();
			for (int i = 0; i < pInfo.size(); i++) {
				if (pInfo.get(i).getArename().equals(pName)) {

					cinfo = pInfo.get(i).getSon();
					cInfo=pInfo.get(i).getSon();
					for (int j = 0; j < cinfo.size(); j++) {
						if (cinfo.get(j).getIsinstitute().equals("1")) {
							if (cityIdList != null) {
								cityIdList.add(cinfo.get(j).getId());
							}
							if (cityNameList != null) {
								cityNameList.add(cinfo.get(j).getArename());
							}
						}
					}
					return;

				}
			}

		}
	}

	/**
	 * Same filtering one level down: finds city cName in cInfo and collects its districts marked
	 * "1". Ids and names are appended in step, so listId index i matches popup row i+1.
	 */
	private void getQinfo(List<String> qNameList, List<String> qIdList,
			String cName) {
		List<Province.result.cInfo.qInfo> qinfo;

		qinfo = new ArrayList<Province.result.cInfo.qInfo>();
		for (int i = 0; i < cInfo.size(); i++) {
			if (cInfo.get(i).getArename().equals(cName)) {

				qinfo = cInfo.get(i).getSon();
				for (int j = 0; j < qinfo.size(); j++) {
					if (qinfo.get(j).getIsinstitute().equals("1")) {
						if (qIdList != null) {
							qIdList.add(qinfo.get(j).getId());
						}
						if (qNameList != null) {
							qNameList.add(qinfo.get(j).getArename());
						}
					}
				}
				return;

			}
		}

	}

	/**
	 * Runs once the left list is filled. If entry 0 is type "2", it loads that entry's training
	 * rows and marks row 0 selected. getItem(0) is read without a size check, so the list must be
	 * non-empty.
	 */
	private void firstShow() {
		if(nine_adapter.getItem(0).getStype().equals("2")){
			getTarinInfo(0, true);
			nine_adapter.setClickposition(0);
			nine_adapter.notifyDataSetChanged();
		}else{
			nine_adapter.getItem(0).getStype().equals("1");
		}
	}

	/**
	 * Builds a drop-down list: cities of proviceName under Rcity when isCity is true, otherwise
	 * districts of cityName under Rqu. Picking a city opens the district popup with this popup as
	 * poplast, so closing the district popup also closes the city popup.
	 */
	private void popLocation(final boolean isCity, final PopupWindow poplast) {
		MaXHeight = overlayView.getHeight();
		View v = YrldUtils.getView(getActivity(), R.layout.pop_train_location);
		ListView listview = (ListView) v.findViewById(R.id.location_train);
		final List<String> list = new ArrayList<String>();
		final List<String> listId = new ArrayList<String>();
		if (isCity) {
			// Row 0 is a catch-all entry, so real areas start at index 1 and match listId at
			// position - 1.
			list.add(0, "全部");
			getCinfo(list, listId, proviceName);
		} else {
			list.add(0, "全部");
			getQinfo(list, listId, cityName);
		}
		// Each row counts as 30dp in pixels. For example, 12 rows at 60px give 720px, and the list
		// is clipped to MaXHeight when the overlay is shorter.
		int itemHeight = DensityUtil.dip2px(getActivity(), 30);
		int height = itemHeight * list.size();
		Log.d("yrldheight", height + "," + MaXHeight);
		if (height > MaXHeight) {
			listview.setLayoutParams(new LinearLayout.LayoutParams(Rcity
					.getWidth(), MaXHeight));
		} else {
			listview.setLayoutParams(new LinearLayout.LayoutParams(Rcity
					.getWidth(), height));
		}

		final Train_Location_Adapter adapter = new Train_Location_Adapter(
				getActivity());
		listview.setAdapter(adapter);
		adapter.addDataList(list);
		adapter.notifyDataSetChanged();
		// Focusable, so the popup takes touches. Together with outside-touch and the background
		// set below, tapping outside dismisses it.
		final PopupWindow pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		adapter.setOnCheckedPopListener(new Train_Location_Adapter.CheckedPopListener() {
			@Override
			public void Pop(int position, CompoundButton btn) {
				// Catch-all city row: reloads the whole selected entry's training list and resets
				// both labels.
				if (isCity && position == 0) {
					btn_city = btn;
					city.setText(adapter.getItem(position));
					getTarinInfo(areaId, true);
					qu.setText("全部");
					city.setText("全部");
					pop.dismiss();
					return;
				} else if (isCity) {
					// Re-runs getCinfo for ids only; position - 1 skips the catch-all row. This
					// also refreshes cInfo before the district popup reads it.
					List<String> aIds = new ArrayList<String>();
					getCinfo(null, aIds, proviceName);
					cityId = aIds.get(position - 1);
					qudown.setImageResource(R.drawable.arrow_up);
					cityName = adapter.getItem(position);
					popLocation(false, pop);
				} else {
					// 设置当前区域市县区
					city.setText(cityName);
					qu.setText(adapter.getItem(position));
					// District catch-all row: queries by the chosen city's id instead of a
					// district id.
					if (position == 0) {
						getTarinInfo(cityId, true);
					} else {
						String aId = listId.get(position - 1);
						getTarinInfo(aId, true);
					}

					pop.dismiss();
					if (poplast != null) {
						poplast.dismiss();
					}
				}
			}
		});

		
		
		// Restores the arrow icon, clears the dim overlay, and closes the parent city popup when
		// this is a district popup.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 0xffffff has a zero alpha byte, so the overlay becomes fully transparent.
				overlayView.setBackgroundColor(0xffffff);
				if (isCity) {
					citydown.setImageResource(R.drawable.arrow_down);
				} else {
					qudown.setImageResource(R.drawable.arrow_down);
				}
				if (poplast != null) {
					poplast.dismiss();
				}
			}
		});
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			if (isCity) {
				pop.showAsDropDown(Rcity);
			} else {
				pop.showAsDropDown(Rqu);
			}
		}
	}

	/**
	 * Wires the city drop-down, the banner, pull-to-refresh and both list taps. The handlers read
	 * nine_adapter and areaId, so initData must run first.
	 */
	private void setListener() {
		Rcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Alpha byte 0x33 over a dark grey dims the content while the popup is open.
				overlayView.setBackgroundColor(0x33323232);
				citydown.setImageResource(R.drawable.arrow_up);
				popLocation(true, null);
			}
		});
		topNews.setOnClickListener(topNewsClickListener);
		// Pull-down reloads from offset 0 and replaces the rows. Pull-up passes isFirst false, so
		// the next page starts after the rows already shown.
		PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(nine_adapter!=null){
					if (areaId != -1&& nine_adapter.getItem(areaId).getStype().equals("2")) {
						getTarinInfo(areaId, true);
					} else if (areaId != -1 && nine_adapter.getItem(areaId).getStype().equals("1")) {
						getSchooleInfo(areaId, true);
					}
				}else{
				if (areaId != -1) {
						getSchooleInfo(areaId, true);
				}
			}
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(nine_adapter!=null){
					if (areaId != -1 && nine_adapter.getItem(areaId).getStype().equals("2")) {
						getTarinInfo(areaId, false);
					} else if (areaId != -1 && nine_adapter.getItem(areaId).getStype().equals("1")) {
						getSchooleInfo(areaId, false);
					}
				}else{
					if (areaId != -1 && nine_adapter.getItem(areaId).getStype().equals("2")) {
						getSchooleInfo(areaId, false);
					}
					
				}
			}
		};
		// Resets both labels and loads the tapped entry. Only type "2" taps set proviceName here.
		// For type "1", getSchooleInfo sets areaId on its own thread.
		nine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// 设置当前区域市县区
				Log.d("yrld", "123");
				qu.setText("全部");
				city.setText("全部");
					if(nine_adapter.getItem(position).getStype().equals("2")){
						getTarinInfo(position, true);
						nine_adapter.setClickposition(position);
						nine_adapter.notifyDataSetChanged();
						proviceName = nine_adapter.getItem(position).getSname();
						areaId=position;
					}else if(nine_adapter.getItem(position).getStype().equals("1")){
						getSchooleInfo(position,true);
						nine_adapter.setClickposition(position);
						nine_adapter.notifyDataSetChanged();
					}
			}
		});
		school_listview.setOnRefreshListener(listener);
		// The type of the selected left entry decides which adapter supplies the row id and the
		// isNine flag sent to NineSchoolInfoActivity.
		school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 跳转详情页面设置为false
				Intent intent = new Intent(getActivity(),
						NineSchoolInfoActivity.class);
				//position-1,因为listview中有一个头部，所以索引要减一。
				if(!nine_adapter.getItem(areaId).getStype().equals("1")
						&& nine_adapter.getItem(areaId).getStype().equals("2")){
					// Type "2" rows pass the training id.
					intent.putExtra("isNine", false);
					intent.putExtra("school_id", train_adapter.getItem(position-1).getId());	
				} else if (nine_adapter.getItem(areaId).getStype().equals("1")) {
					intent.putExtra("isNine", true);
					intent.putExtra("school_id", school_adapter.getItem(position-1).getId());
				}
				if(BaseValue.token.equals("112")){
					ToastUtil.show(getActivity(), YrldUtils.noLoading);
				}else{
					startActivity(intent);
				}
			}
		});
		
	}
	/**
	 * Loads school rows for the left entry at position. On error == 1 it attaches school_adapter,
	 * clears it on a fresh load and appends the result. Any other value only shows a toast.
	 * onRefreshComplete runs in both branches so the pull indicator stops.
	 */
	private void getSchooleInfo(final int position,final boolean isFirst) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/institution/findHonorColleges.action";
				// Sets the shared selection from the worker thread before reading the entry.
				areaId = position;
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("nine_adapter",nine_adapter.getItem(areaId).getId());
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				int pageParam;
				// Paging example: with 20 rows shown, pull-up sends offset 20, while a fresh load
				// sends 0.
				if(isFirst){
					pageParam=0;
				}else{
					pageParam=school_adapter.getCount();
				}
				String result1 = PostResult.getBase64Ruselt(url,content,pageParam);
				Gson gs=new Gson();
				final Nine info=gs.fromJson(result1, Nine.class);
				if(info.getError()==1){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The same list also shows training rows, so the adapter is swapped
							// back each time.
							school_listview.setAdapter(school_adapter);
							if(isFirst){
								school_adapter.clear();
							}
							school_adapter.addDataList(info.getResult());
							school_adapter.notifyDataSetChanged();
							school_listview.onRefreshComplete();
						}
					});
				}else{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getActivity(), "已经是全部信息了");
							school_listview.onRefreshComplete();
						}
					});
				}
			}
		});
		t.start();
	}

	/**
	 * Loads training rows for the left entry at position. On error == 1, flag "1" fills
	 * train_adapter, and any other flag only shows the server's msg. A position of -1 shows a
	 * toast and sends nothing.
	 */
	private void getTarinInfo(final int position,final boolean isFirst) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url_nine="http://image.server.example:8060/yrldService/institution/findProvinceTrain.action";
				areaId = position;
				if(areaId==-1){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getActivity(), "服务器忙");
						}
					});
				}else{
					// The id is concatenated into a single-quoted body; for example, id 12 gives
					// {areaid:'12'}.
					String content = "{areaid:'"+nine_adapter.getItem(areaId).getId()+"'}";
					int pageParam;
					if(isFirst){
						pageParam=0;
					}else{
						pageParam=train_adapter.getCount();
					}
					String result=PostResult.getBase64Ruselt(url_nine,content,pageParam);
						Gson gs=new Gson();
						final Nine info=gs.fromJson(result, Nine.class);
						// Copied into finals so the UI-thread runnable can read them.
						final String msg =info.getMsg();
						final String flag=info.getFlag();
						if(info.getError()==1){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(flag.equals("1")){
										school_listview.setAdapter(train_adapter);
										if(isFirst){
											train_adapter.clear();
										}
										train_adapter.addDataList(info.getResult());
										train_adapter.notifyDataSetChanged();
										school_listview.onRefreshComplete();
									}else if(flag.equals("2")){
										ToastUtil.show(getActivity(), msg);
										school_listview.onRefreshComplete();
									}else{
										ToastUtil.show(getActivity(), msg);
										school_listview.onRefreshComplete();
									}
								}
							});
						}else{
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(getActivity(), "服务器忙");
									train_adapter.notifyDataSetChanged();
									school_listview.onRefreshComplete();
								}
							});
						}
				}
			}
		});
		t.start();
	}
	
	/**
	 * Used by the area popups: queries training rows by a city or district id. The parameter
	 * shadows the field, so the shared areaId is left untouched. Old rows are cleared on the UI
	 * thread as soon as the request starts.
	 */
	private void getTarinInfo(final String areaId,final boolean isFirst) {
			Thread t=new Thread(new Runnable() {
				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							train_adapter.clear();
							train_adapter.notifyDataSetChanged();
						}
					});
					String url_nine="http://image.server.example:8060/yrldService/institution/findProvinceTrain.action";
					String content = "{areaid:'"+areaId+"'}";
					int pageParam;
					if(isFirst){
						pageParam=0;
					}else{
						pageParam=train_adapter.getCount();
					}
					String result = PostResult.getBase64Ruselt(url_nine,content,pageParam);
						Gson gs=new Gson();
						final Nine info=gs.fromJson(result, Nine.class);
						if(info.getError()==1){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									school_listview.setAdapter(train_adapter);
									if(isFirst){
										train_adapter.clear();
									}
									train_adapter.addDataList(info.getResult());
									train_adapter.notifyDataSetChanged();
									school_listview.onRefreshComplete();
								}
							});
						}else{
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(getActivity(), "已经是全部信息了");
									train_adapter.notifyDataSetChanged();
									school_listview.onRefreshComplete();
								}
							});
						}
				}
			});
			t.start();
		}

	/**
	 * Binds views and lets the right list refresh from both ends, with no loading drawable.
	 */
	private void findId(View v) {
		topNews = (RelativeLayout) v.findViewById(R.id.topnews_school);
		title_tx = (MarqueeTextView) v.findViewById(R.id.title_school);
		nine_listview = (ListView) v.findViewById(R.id.nine_listview);
		school_listview = (PullToRefreshListView) v
				.findViewById(R.id.school_listview);
		school_listview.setMode(PullToRefreshBase.Mode.BOTH);
		school_listview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		citydown = (ImageView) v.findViewById(R.id.city_down);
		qudown = (ImageView) v.findViewById(R.id.qu_down);

		city = (TextView) v.findViewById(R.id.city);
		qu = (TextView) v.findViewById(R.id.qu);
		Rcity = (RelativeLayout) v.findViewById(R.id.Rcity);
		Rqu = (RelativeLayout) v.findViewById(R.id.Rqu);
		overlayView = (TextView) v.findViewById(R.id.alf);

	}
	/**
	 * Opens the news screen for id_title. Only a click on the topnews_school view acts.
	 */
	private View.OnClickListener topNewsClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topnews_school:
				Intent intent=new Intent(getActivity(), Top_News.class);
				intent.putExtra("id_school", id_title);
				startActivity(intent);
				break;

			default:
				break;
			}
			
		}
	};

	/**
	 * Inflates the layout with no parent, so no parent layout params are applied.
	 */
	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		container = (ViewGroup) inflater.inflate(
				R.layout.organization_fragment_layout, null);
		return container;
	}
	/**
	 * Only nine_adapter is attached now. The right list gets train_adapter or school_adapter when
	 * a fetch succeeds.
	 */
	private void initData() {
		
		nine_adapter = new ProvinceOrSchool_Adapter(getActivity());
		nine_listview.setAdapter(nine_adapter);
		
		train_adapter = new Train_Adapter(getActivity());
		
		school_adapter = new NineSchool_Adapter(getActivity());
	}
	/**
	 * The banner is fetched again on every resume, so its title and id_title follow the server's
	 * latest item.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//机构顶部新闻动态;
		getTitleNews();
	}
	/**
	 * Fetches the left-list entries at start. On error == 1 it replaces nine_adapter's contents
	 * and calls firstShow on the UI thread to preselect entry 0.
	 */
	private void getProvivceOrSchool(){
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/ldalltype/findSchoolAndProvice.action";
				String content="{id:'201604061052006'}";
				String result = PostResult.getBase64Ruselt(url,content);
				Gson gs=new Gson();
				final NineAndCollege college=gs.fromJson(result, NineAndCollege.class);
				Log.d("college",college.toString());
				if(college.getError()==1){
					collegeInfo = college.getResult();
					nine_adapter.clear();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nine_adapter.addDataList(collegeInfo);
							Log.d("yrldcolle",collegeInfo.toString());
							nine_adapter.notifyDataSetChanged();
							firstShow();
						}
					});
				}else{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getActivity(), "网络请求失败");
						}
					});
				}
			}
		});
		t.start();
		

	}
	/**
	 * Reads the first item of the reply's result array. Its id goes to id_title right away, and
	 * its atname becomes the banner text on the UI thread. A missing key or array raises
	 * JSONException and shows a toast.
	 */
	private void getTitleNews(){
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/ldalltype/yuekaoNews.action";
				String content="{memaddress:'逆风小径'}";
				String result=PostResult.getBase64Ruselt(url,content);
				JSONObject js;
				try {
					js = new JSONObject(result);
					int state=js.getInt("error");
					Log.d("error_school", state+"");
					if(state==1){
						final JSONObject res=js.getJSONArray("result").getJSONObject(0);
						id_title = res.getString("id");
						// getActivity() returns null once the fragment is detached, so the UI
						// update is skipped then.
						final Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
								String title=res.getString("atname");
								title_tx.setText(title);
								Log.d("id_title", id_title);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e) {
					ToastUtil.show(getActivity(), "获取失败");
					e.printStackTrace();
				}
				
			}
		});
		t.start();
	}

}
