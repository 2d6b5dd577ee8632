/*
 * Shows the user's own position and nearby training schools on a Baidu map. onCreate starts the
 * SDK, binds the views, then starts a LocationClient set up by initLocation. The listener stores
 * each usable fix, and only while mMapView is still null does it call getNearTrain. That method
 * builds the MapView centered on the fix, marks the user, and posts the coordinates to the
 * nearby-training endpoint; a successful reply adds one marker per school. The lifecycle methods
 * check mMapView for null because it exists only after the first fix, and onDestroy stops and
 * clears the static location client.
 */
package com.garviRia.find_page.nearTrain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.garviRia.activity.R;
import com.garviRia.find_page.nearTrain.bean.NearSchool;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSchoolActivity extends Activity {
	@Bind(R.id.back_mapschool)
	ImageView backMapschool;
	@Bind(R.id.schoolmap)
	FrameLayout schoolmap;
	@Bind(R.id.title_mapschool)
	TextView titleMapschool;
	private MapView mMapView;

	private BaiduMap mBaiduMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());//百度sdk初始化
		setContentView(R.layout.map_school_activity);
		// Binding fills schoolmap, which getNearTrain later adds the MapView to, so it has to
		// happen before location updates start.
		ButterKnife.bind(this);
		initmap();
	}

	/**
	 * Set from a successful server reply; it stays null until one arrives.
	 */
	private List<NearSchool.result> list;

	/** 返回 */
	@OnClick(R.id.back_mapschool)
	public void onClick() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mMapView is null until the first usable location fix arrives, so an early resume, pause
		// or destroy skips the map.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops updates so the listener no longer fires after destroy; the field is static, so it
		// is also nulled here.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
	/** 百度地图初始化* */
	private void initmap() {
		// Order matters: the listener is registered and the options are applied before start
		// begins delivering fixes.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数初始化
		initLocation();
		mLocationClient.start();
	}

	/**
	 * Static, so every instance of this activity shares it; a second instance would replace the
	 * first one's client.
	 */
	public static LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/** 定位的实现方法内部类 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Only GPS, network and offline fixes carry usable coordinates; other types are skipped.
			int locType = bdLocation.getLocType();
			if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
					&& locType != BDLocation.TypeOffLineLocation) {
				return;
			}
			// Later fixes still update these fields, but the map is not re-centered and the server
			// is not queried again.
			Longitude = bdLocation.getLongitude();
			Latitude = bdLocation.getLatitude();
			// Only the first usable fix runs getNearTrain, which builds and adds the MapView to
			// schoolmap.
			if (mMapView == null) {
				getNearTrain();
			}
			List<Poi> poiList = null; // POI信息列表
			if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
					|| bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
					|| bdLocation.getLocType() == BDLocation.TypeOffLineLocation
					|| bdLocation.getLocType() == BDLocation.TypeServerError
					|| bdLocation.getLocType() == BDLocation.TypeNetWorkException
					|| bdLocation.getLocType() != BDLocation.TypeCriteriaException) {
			}

			poiList = bdLocation.getPoiList();
			if (poiList != null) {
				for (Poi p : poiList) {
				}
			}
		}
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// 1,800,000 ms divided by 60,000 comes to 30, so a new location request is made every 30
		// minutes.
		int span = 1800000;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation
												// .getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation .getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);

	}

	/**
	 * Start at 0.0, but getNearTrain only ever runs after a usable fix has overwritten both
	 * values.
	 */
	private double Latitude = 0.0;
	private double Longitude = 0.0;

	private void getNearTrain() {
		LatLng p = new LatLng(Latitude, Longitude);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().overlook(0).rotate(0).zoom(13).target(p).build();
		// 定义MapViewOptions对象
		BaiduMapOptions aBaiduMapOptions = new BaiduMapOptions().mapStatus(mMapStatus);
		// 构造函数
		mMapView = new MapView(this, aBaiduMapOptions);
		// 获取百度地图
		mBaiduMap = mMapView.getMap();
		// 添加到容器
		schoolmap.addView(mMapView);
		 
		// 准备覆盖物
		LatLng point = new LatLng(Latitude, Longitude);

		// The user's own marker uses icon_gcoding_me, while the schools use icon_gcoding.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource( R.mipmap.icon_gcoding_me);
		// 添加覆盖物
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title("i");
		mBaiduMap.addOverlay(option);	 
		
		
		
		
		
		/*联网获取附近培训机构数据*/
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// The request body is a map of the current coordinates turned into JSON by JSONUtils, and
		// getParams builds the post parameters from that string.
		Map<String, Object> map = new HashMap<>();
		map.put("memlatitude", Latitude);
		map.put("memlongitude", Longitude);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		// The request is asynchronous; markers are added only when the reply reaches onComplete.
		httpManager.postAsync("institution/findNearbyTrain.action", params, this, new PostComplete() {

			

			@Override
			public void onComplete(String json) {
				// Each nearby school goes on the map as a marker titled with its name.
				NearSchool info = new Gson().fromJson(json, NearSchool.class);
				// Only error == 1 with a non-null result list adds markers; with error 0 or a
				// missing list, the map shows only the user's marker.
				if (info.getError() == 1 && info.getResult() != null) {
					list = info.getResult();
					BitmapDescriptor school = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);
					for (NearSchool.result r : list) {
						// LatLng takes latitude first, so each school's latitude goes before its
						// longitude.
						mBaiduMap.addOverlay(new MarkerOptions().position(new LatLng(r.getInglatitude(), r.getInlongitude()))
								.icon(school).title(r.getInname()));
					}
				}
			}

			@Override
			public void onFailed() {
			}

		});

	}
}
