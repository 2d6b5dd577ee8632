/*
 * Shows a Baidu map centred on a coordinate passed by the Intent, with a marker and an info window
 * holding an address text. onCreate initialises the SDK, builds a MapView with a fixed camera,
 * adds it to the layout container, then places the marker and the info window at the same point.
 * The activity forwards onResume, onPause and onDestroy to the MapView, so onCreate must have
 * created it before any of these run.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.garviRia.R;

public class BaiduMapActivity extends Activity {
	private double latitude;
	private double longitude; 
	private FrameLayout mapContainer;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageView back;
	private TextView title;
	private String address_tx = ""; //坐标地址信息
	private String wei;
	private String jing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());	 //显示地图必须在SDKInitializer类初始化之后，即在setContentView()之前。
		setContentView(R.layout.map_school_activity);
		mapContainer = (FrameLayout)findViewById(R.id.schoolmap);
		title = (TextView)findViewById(R.id.title_mapschool);
		back = (ImageView)findViewById(R.id.back_mapschool);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BaiduMapActivity.this.finish();
			}
		});
		Intent intent = getIntent();
		// The title and the address text come from the extras "title" and "address".
		title.setText(intent.getStringExtra("title"));
		// Longitude comes from extra "J" and latitude from "W". 117.0 and 31.0 are used only when
		// an extra is missing.
		longitude = intent.getDoubleExtra("J", 117.0);
		latitude = intent.getDoubleExtra("W", 31.0);
		address_tx = intent.getStringExtra("address");
		Log.d("经纬度", longitude+","+latitude);
		
		LatLng p = new LatLng(latitude,longitude);   //地图的定位坐标，设置要看哪个地方的坐标：
		// The camera is fixed at creation: tilted with overlook -30, no rotation, zoom level 15,
		// centred on p.
		mMapView = new MapView(this,new BaiduMapOptions().mapStatus(new MapStatus.Builder().overlook(-30).rotate(0).zoom(15).target(p).build()));
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);   //地图的显示类型，有卫星，交通，默认
		
		//把百度地图自己的空间添加到当前窗体中，否则只能在后台有地图，看不见。
		mapContainer.addView(mMapView);
		
		// Uses the same coordinates as the camera target, so the marker opens at the centre of the
		// map.
		LatLng point = new LatLng(latitude, longitude);     //显示在地图上的图标点，设置一个icon图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		//构建MarkerOption，用于在地图上添加坐标对应的Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		//InfoWindow展现方式一：弹出泡泡图
		//创建InfoWindow的显示View，用TextView来进行显示
		TextView address_show = new TextView(getApplicationContext());
		// The label wraps its content, so the bubble's width follows the length of the address.
		address_show.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		address_show.setBackgroundResource(R.drawable.red_line_shape);
		address_show.setText(address_tx);
		address_show.setTextColor(0xff1a1a1a);
		address_show.setGravity(Gravity.CENTER_VERTICAL);
		address_show.setTextSize(15f);
		address_show.setPadding(18,3,18,3);   //左上右下
		
		//创建InfoWindow,传入这个View,地图点击坐标，Y轴方向的偏移量
		InfoWindow mInfoWindow = new InfoWindow(address_show, point, -80);
		// Shown right away, so the address is visible without tapping the marker; the -80 offset
		// lifts the window above the marker icon.
		mBaiduMap.showInfoWindow(mInfoWindow);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is resumed after the activity's own onResume, mirroring onPause and
		// onDestroy, which handle the map before calling super.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the map's resources before the activity itself is destroyed.
		mMapView.onDestroy();
		super.onDestroy();
	}


}
