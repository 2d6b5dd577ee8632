/*
 * Shows a Baidu map centred on the device's location and marks nearby members fetched from a
 * server, with a popup for each one. When BaiduMapUtils reports a location, MyLocation builds the
 * MapView, adds the user's own marker and starts getFriendPiont. That method posts the coordinates
 * on a background thread, parses the reply with Gson into info, then adds the friend markers on
 * the UI thread. marklistener looks up a clicked marker's title among info's results to fill an
 * InfoWindow whose buttons open chat, friend request or detail screens.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.BaiduMap.BaiduMapUtils;
import com.garviRia.biz.NearFriends;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.view.ImageViewPlus;

import java.util.List;

/**
 * 附近好友
 */
public class MapFriendsActivity extends Activity {

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private BitmapUtils mBitmapUtils;
	private FrameLayout mapContainer;
	private ImageView back;

	private InfoWindow mInfoWindow;

	/**
	 * Filled in parallel by getFriendPiont: index i of each array holds the coordinates of result
	 * i in info.
	 */
	private double latitudes[];
	private double longitudes[];
	private double latitude = 0.0;
	private double longitude = 0.0;

	/**
	 * Parsed server reply, written on the worker thread and read later by marklistener to find a
	 * popup's data.
	 */
	private NearFriends info;

	/**
	 * Friend state of the most recently opened popup; its action button reads this value when
	 * clicked.
	 */
	private boolean isfriend = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialised before MyLocation constructs a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map_friends_activity);
		// findId has to run before setListener, which attaches a listener to the back view that
		// findId looks up.
		findId();
		setListener();
		BaiduMapUtils baiduMapUtils = new BaiduMapUtils(MapFriendsActivity.this);
		// The callback passes longitude first, then latitude; both are stored before MyLocation
		// reads them to build the map.
		baiduMapUtils.setmComplete(new BaiduMapUtils.onComplete() {

			@Override
			public void getLocation(double longitude, double latitude) {
				MapFriendsActivity.this.latitude = latitude;
				MapFriendsActivity.this.longitude = longitude;
				MyLocation();
			}
		});
		baiduMapUtils.start();
	}

	private void MyLocation() {
		LatLng p = new LatLng(latitude, longitude);
		// The map is built in code rather than from the layout, because its starting target is
		// only known once a location has arrived; it starts at zoom 15, tilted by the overlook
		// value.
		mMapView = new MapView(this,
				new BaiduMapOptions().mapStatus(new MapStatus.Builder().overlook(-30).rotate(0)
						.zoom(15).target(p).build()));
		mBaiduMap = mMapView.getMap();
		mapContainer.addView(mMapView);

		LatLng point = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding_me);
		// The title "i" tags the user's own marker so marklistener can skip it; friend markers are
		// titled with their ids.
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmap).title("i");
		mBaiduMap.addOverlay(option);
		// 获取周围好友坐标
		getFriendPiont();
		// 标记点击事件
		mBaiduMap.setOnMarkerClickListener(marklistener);

	}

	/**
	 * Runs on a new thread because PostResult makes a blocking network call; only the marker work
	 * is posted back to the UI thread.
	 */
	private void getFriendPiont() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://service.example:8060/yrldService/member/findNearbyPeople.action";
				// Body is built by string concatenation, e.g. latitude 39.9 and longitude 116.4
				// give {memlatitude:'39.9', memlongitude :'116.4'}.
				String content = "{memlatitude:'" + latitude
						+ "', memlongitude :'" + longitude + "'}";
				String result1 = PostResult.getBase64Ruselt(url, content);
				Log.d("friend", result1);
				Gson gs = new Gson();
				info = gs.fromJson(result1, NearFriends.class);
				Log.d("friendinfo", info.toString());
				// An error value of 1 leads to drawing markers; any other value shows the reply's
				// msg as a toast instead.
				if (info.getError() == 1) {
					final List<NearFriends.result> list = info.getResutl();
					longitudes = new double[list.size()];
					latitudes = new double[list.size()];
					for (int i = 0; i < list.size(); i++) {
						longitudes[i] = Double.parseDouble(list.get(i)
								.getMemlongitude());
						latitudes[i] = Double.parseDouble(list.get(i)
								.getMemlatitude());
					}
					// Final local copies let the inner Runnable capture the arrays.
					final double longitudes[] = MapFriendsActivity.this.longitudes;
					final double latitudes[] = MapFriendsActivity.this.latitudes;
					MapFriendsActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each marker's title is the result's id, which marklistener later
							// matches against info to fill the popup.
							for (int i = 0; i < longitudes.length; i++) {
								LatLng point = new LatLng(latitudes[i],
										longitudes[i]);
								// 构建Marker图标
								BitmapDescriptor bitmap = BitmapDescriptorFactory
										.fromResource(R.drawable.icon_gcoding_blue_light);
								// 构建MarkerOption，用于在地图上添加Marker
								OverlayOptions option = new MarkerOptions()
										.position(point).icon(bitmap)
										.title(list.get(i).getId());
								// 在地图上添加Marker，并显示
								mBaiduMap.addOverlay(option);
							}
						}
					});

				} else {
					MapFriendsActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(MapFriendsActivity.this,
									info.getMsg());
						}
					});

					// Ends the worker thread without touching the arrays or the map.
					return;
				}

			}
		});
		t.start();
	}

	BaiduMap.OnMarkerClickListener  marklistener = new BaiduMap.OnMarkerClickListener() {
		public boolean onMarkerClick(final Marker point) {

			// Clicks on the user's own marker get no popup.
			if (point.getTitle().equals("i")) {
				return false;
			}
			LayoutInflater layoutInflater = LayoutInflater
					.from(MapFriendsActivity.this);
			View v = layoutInflater.inflate(R.layout.mappop_friend_layout,
					null);
			ImageViewPlus head_mapfriend = (ImageViewPlus) v
					.findViewById(R.id.head_mapfriend);
			ImageView back = (ImageView) v.findViewById(R.id.cancel_friendpop);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.hideInfoWindow();
				}
			});
			String title = point.getTitle();

			TextView NickName = (TextView) v
					.findViewById(R.id.nickname_frendpop);
			TextView Sign = (TextView) v.findViewById(R.id.sign_friendpop);
			Button guanzhu = (Button) v.findViewById(R.id.guanzhu_friendpop);
			Button detail = (Button) v.findViewById(R.id.detail_friendpop);
			// Linear search for the result whose id equals the marker title; the first match wins.
			// With no match, the popup keeps its layout defaults and guanzhu gets no listener.
			for (int i = 0; i < info.getResutl().size(); i++) {
				if (info.getResutl().get(i).getId().equals(title)) {

					final int position = i;
					String name = info.getResutl().get(i).getMemnickname();
					String fnote = info.getResutl().get(i).getFnamenote();
					// A non-empty note from the reply replaces the member's nickname as the
					// displayed name.
					if (fnote != null && !fnote.equals("")) {
						name = fnote;
					}
					String sign = info.getResutl().get(i).getMemintro();
					NickName.setText(name);
					Sign.setText(sign);
					// "0" marks a non-friend, whose button opens AddFriendSendMsg; any other value
					// opens ChatActivity.
					if (info.getResutl().get(i).getIsfriend().equals("0")) {
						isfriend = false;
						guanzhu.setText("加为好友");
					} else {
						isfriend = true;
						guanzhu.setText("发消息");
					}
					mBitmapUtils
							.display(
									head_mapfriend,
									info.getResutl().get(position)
											.getMemimageurl());

					guanzhu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Reads the shared field rather than a local, so it reflects whichever
							// popup last set it.
							if (isfriend) {
								Intent intent = new Intent(
										MapFriendsActivity.this,
										ChatActivity.class);
								intent.putExtra("userName",
										info.getResutl().get(position)
												.getMemnickname());
								intent.putExtra("userId", point.getTitle());
								intent.putExtra("headurl",
										info.getResutl().get(position)
												.getMemimageurl());

								startActivity(intent);
							} else {
								Intent intent = new Intent(
										MapFriendsActivity.this,
										AddFriendSendMsg.class);
								intent.putExtra("id", point.getTitle());
								intent.putExtra("head",
										info.getResutl().get(position)
												.getMemimageurl());
								intent.putExtra("name",
										info.getResutl().get(position)
												.getMemnickname());
								intent.putExtra("sign",
										info.getResutl().get(position)
												.getMemintro());
								intent.putExtra("gender",
										info.getResutl().get(position)
												.getMemgender());
								startActivity(intent);
							}
						}
					});
					break;
				}
			}
			// Set even when no result matched, since it only needs the marker title as the user
			// id.
			detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MapFriendsActivity.this,
							FriendDetailActivity.class);
					intent.putExtra("userId", point.getTitle());
					startActivity(intent);
				}
			});

			// The popup is anchored at the clicked marker's position.
			LatLng pt = new LatLng(point.getPosition().latitude,
					point.getPosition().longitude);
			// 构建弹出的InfoWindow
			mInfoWindow = new InfoWindow(v, pt, -53);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
			LatLng ll = new LatLng(point.getPosition().latitude, point
					.getPosition().longitude);
			// Re-centres on the marker at zoom 17, closer than the starting zoom of 15.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17);
			mBaiduMap.setMapStatus(u);

			return false;
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// mMapView stays null until the first location callback, so each lifecycle forward is
		// guarded.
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
		// Destroys the map view before the activity is torn down.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void findId() {
		// mBitmapUtils comes from a shared helper and loads the popup avatars from their URLs.
		back = (ImageView) findViewById(R.id.back_mapfriend);
		mapContainer = (FrameLayout) findViewById(R.id.friendmap);
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(MapFriendsActivity.this);
	}

}
