/*
 * Shows a single place on a Baidu map, driven entirely by the Intent that starts it. onCreate
 * reads the title, coordinates and address extras, builds a MapView centered on that point at zoom
 * 13, puts it into the schoolmap container, and then adds a marker and an info window with the
 * address text. The lifecycle callbacks pass resume, pause and destroy on to mMapView, which
 * onCreate always sets before they can run.
 */
package com.garviRia.find_page.nearTrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garviRia.activity.R;

public class BaiduMapActivity extends Activity {// 百度地图

	private FrameLayout schoolMapContainer;
	private MapView mMapView;
	private ImageView back;
	private TextView title;
	private String address_tx = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the MapView is constructed further down in this method.
		SDKInitializer.initialize(getApplicationContext());//百度sdk初始化
		setContentView(R.layout.map_school_activity);
		schoolMapContainer = (FrameLayout) findViewById(R.id.schoolmap);
		title = (TextView) findViewById(R.id.title_mapschool);
		back = (ImageView) findViewById(R.id.back_mapschool);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Intent intent = getIntent();
		// The title text comes straight from the "title" extra.
		title.setText(intent.getStringExtra("title"));
		// Extra "J" carries longitude and "W" latitude; when one is absent, longitude falls back
		// to 117 and latitude to 31.
		longitude = intent.getDoubleExtra("J", 117);
		latitude = intent.getDoubleExtra("W", 31);
		// getStringExtra returns null when "address" is missing, so the "" default is replaced and
		// the info window gets null text.
		address_tx = intent.getStringExtra("address");
		Log.d("经纬度", longitude + "," + latitude);
		// 地图
		LatLng p = new LatLng(latitude, longitude);
		// 定义地图状态
		MapStatus mMapStatus =new  MapStatus.Builder()
				.overlook(0)
				.rotate(0)
				.zoom(13)
				.target(p)
				.build();
		// 定义MapViewOptions对象
		BaiduMapOptions aBaiduMapOptions = new BaiduMapOptions()
				.mapStatus(mMapStatus);
		// 构造函数
		 mMapView = new MapView(this, aBaiduMapOptions);
		// 获取百度地图
		mBaiduMap = mMapView.getMap();
		// Uses the standard street map rather than satellite imagery.
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 添加到容器
		schoolMapContainer.addView(mMapView);
		

		// 准备覆盖物
		LatLng point = new LatLng(latitude, longitude);
		
		// The same point gets both a marker and the info window, so the label appears right beside
		// the pin.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource( R.mipmap.icon_gcoding);
		
		// 添加覆盖物
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		mBaiduMap.addOverlay(option);
		 // 创建InfoWindow展示的view  
        TextView address=new TextView(getApplicationContext());
        // The label is sized to fit its text and drawn on the red_line_shape background.
        address.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        address.setBackgroundResource(R.drawable.red_line_shape);
        address.setText(address_tx);
        // Opaque near-black text given as an ARGB int.
        address.setTextColor(0xFF1A1A1A);  
        address.setGravity(Gravity.CENTER_VERTICAL);
        // The one-argument setTextSize takes scaled pixels, so this is 15sp.
        address.setTextSize(15);
        // Padding is in raw pixels: 18 on the left and right, 3 on the top and bottom.
        address.setPadding(18, 3, 18, 3);
		// 创建InfoWindow
		InfoWindow mInfoWindow = new InfoWindow(address, point, -80);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view has to follow the activity lifecycle, or its rendering keeps running while
		// the screen is hidden.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing the map before super.onPause stops drawing while the activity is still valid.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the map's resources before the activity itself is torn down.
		mMapView.onDestroy();
		super.onDestroy();
	}

	/** 百度地图** */
	private BaiduMap mBaiduMap;// 百度地图图层
	/**
	 * Filled from the "J" extra, with 117 when it is missing, and used as the second argument of
	 * LatLng.
	 */
	private double longitude;// 学校经纬度
	private double latitude;// 学校经纬度
	private String jing;// 学校经纬度
	private String wei;// 学校经纬度

}
