/*
 * Shows nearby members on a Baidu map. A location callback creates the map once, centred on the
 * user, with an "i" marker for the user's own position. It then posts the coordinates to
 * findNearbyPeople and adds one marker per returned member, titled with that member's id. Tapping
 * a member marker opens a popup built from the stored response, with add-friend or chat and detail
 * actions. The map view exists only after the first location fix, so the lifecycle methods check
 * it for null.
 */
package com.garviRia.find_page.nearPerson.activity;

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
import com.garviRia.activity.R;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.find_page.nearPerson.bean.NearFriends;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.garviRia.utils.BaiduMapUtils;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.List;

public class MapFriendsActivity extends YrldBaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private FrameLayout mapContainer;
	private ImageView back;
	/**
	 * Parallel arrays: index i holds the longitude and latitude of entry i in the last successful
	 * response.
	 */
	private double[] latitudes, longitudes;
	/**
	 * Both stay 0.0 until the location callback first fires.
	 */
	private double latitude = 0.00;
	private double longitude = 0.00;
	/**
	 * The last parsed response; marker clicks look up member details here by matching ids.
	 */
	private NearFriends info;
	private BitmapUtils mBitmapUtils;
	private InfoWindow mInfoWindow;
	/**
	 * Shared by all popups and set each time a marker is tapped. The chat/add button reads it at
	 * click time, so it follows the most recently opened popup.
	 */
	private boolean isfriend=false;
	private BaiduMapUtils mapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised before setContentView so the map SDK is ready before any MapView is built.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.map_friends_activity);
		findId();
		setListener();
		mapUtils=new BaiduMapUtils(MapFriendsActivity.this);
		mapUtils.setmComplete(new BaiduMapUtils.onComplete() {
			
			@Override
			public void getLocation(double lon, double lat) {
				latitude=lat;
				longitude=lon;
				// Only the first fix builds the map and requests nearby members. Later fixes just
				// update the stored coordinates.
				if (mMapView == null)
					MyLocation();
			}
		});
		mapUtils.start();
	}

	private void MyLocation() {
		LatLng p =new LatLng(latitude,longitude);
		// The MapView is created in code, centred on the fix at zoom 13 with no tilt or rotation,
		// and then added to the FrameLayout container.
		mMapView=new MapView(this,new BaiduMapOptions().mapStatus(new MapStatus.Builder().overlook(0).rotate(0).zoom(13).target(p).build()));
		mBaiduMap = mMapView.getMap();
		mapContainer.addView(mMapView);
		LatLng point=new LatLng(latitude, longitude);
        BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding_me);
        // The title "i" tags the user's own marker, so the click listener can tell it apart from
        // member markers, which carry ids.
        OverlayOptions option=new  MarkerOptions()
                .position(point).icon(bitmap).title("i");
        mBaiduMap.addOverlay(option);
        // Called after mBaiduMap exists, because the response handler adds markers to it.
        getFriendPiont();
        mBaiduMap.setOnMarkerClickListener(marklistener);
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(13);
		mBaiduMap.setMapStatus(update);
	}
	private void getFriendPiont() {
		HttpManager httpManager=new HttpManager();
		PostParams postParams=new PostParams();
		// Builds the request body by hand: latitude 30.5 and longitude 114.3 give
		// "{memlatitude:'30.5', memlongitude :'114.3'}".
		String str="{memlatitude:'"+latitude+"'"+", memlongitude :'" + longitude+"'"+ "}";
		HashMap map=postParams.getParams(str);
		httpManager.postAsync("member/findNearbyPeople.action", map, this, new PostComplete() {
			@Override
			public void onComplete(String rs) {
				getFriendPiont_values(rs);
			}
			@Override
			public void onFailed() {
			}
		});
	}
	private void getFriendPiont_values(String j) {
		Gson gs = new Gson();
		info = gs.fromJson(j, NearFriends.class);
		Log.d("friendinfo", info.toString());
		// Only error == 1 draws markers. Any other value shows the server's msg in a toast.
		if (info.getError() == 1) {
			final List<NearFriends.result> list=info.getResutl();
			longitudes = new double[list.size()];
			latitudes = new double[list.size()];
			for (int i = 0; i <list.size(); i++) {
				// Coordinates arrive as strings; a non-numeric value makes parseDouble throw, and
				// a null one throws as well.
				longitudes[i] = Double.parseDouble(list.get(i).getMemlongitude());
				latitudes[i] = Double.parseDouble(list.get(i).getMemlatitude());
			}
			// Local final references fix this response's arrays for the Runnable, even if the
			// fields are replaced later.
			final double [] j_f=longitudes;
			final double [] w_f=latitudes;
			// Marker and toast work is posted to the UI thread, since the HTTP callback may run on
			// another thread.
			runOnUiThread(new Runnable(){
                @Override
                public void run() {
                   
                    for(int i=0;i<j_f.length;i++){
                        LatLng point=new LatLng(w_f[i], j_f[i]);
                        BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding_blue_light);
                        OverlayOptions option=new  MarkerOptions()
                                .position(point).icon(bitmap).title(list.get(i).getId());
                        mBaiduMap.addOverlay(option);
                    }
                }
            });
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(MapFriendsActivity.this, info.getMsg());
				}
			});
		}
	}

	BaiduMap.OnMarkerClickListener marklistener=new BaiduMap.OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(final Marker point) {
			// Taps on the user's own "i" marker do nothing.
			if(!point.getTitle().equals("i")){
				LayoutInflater inflater=LayoutInflater.from(MapFriendsActivity.this);
				View v=inflater.inflate(R.layout.mappop_friend_layout, null);
				ImageViewPlus head=(ImageViewPlus) v.findViewById(R.id.head_mapfriend);
				ImageView back=(ImageView) v.findViewById(R.id.cancel_friendpop);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mBaiduMap.hideInfoWindow();
					}
				});
				String title=point.getTitle();
				TextView NickName=(TextView) v.findViewById(R.id.nickname_frendpop);
				TextView Sign=(TextView) v.findViewById(R.id.sign_friendpop);
				final Button guanzhu=(Button) v.findViewById(R.id.guanzhu_friendpop);
				Button detail=(Button) v.findViewById(R.id.detail_friendpop);
				// Searches the response for the entry whose id matches the marker title. If none
				// matches, the popup text stays empty and the chat/add button gets no listener.
				for(int i=0;i<info.getResutl().size();i++){
					if(info.getResutl().get(i).getId().equals(title)){
						 final int position = i;
						 String name=info.getResutl().get(i).getMemnickname();
						 String noname=info.getResutl().get(i).getFnamenote();
						 // A non-empty fnamenote replaces the member's nickname as the displayed
						 // name.
						 if(noname!=null && !noname.equals("")){
							 name=noname;
						 }
						 String sign=info.getResutl().get(i).getMemintro();
						 NickName.setText(name);
						 Sign.setText(sign);
						 // Only "0" counts as not a friend; any other value shows "发消息" and leads
						 // to chat.
						 if(info.getResutl().get(i).getIsfriend().equals("0")){
							 isfriend=false;
							 guanzhu.setText("加为好友");
						 }else{
							 isfriend=true;
							 guanzhu.setText("发消息");
						 }
						 mBitmapUtils.display(head, info.getResutl().get(position).getMemimageurl());
						 // Captures position and point, so the intents use the same entry that the
						 // popup displays.
						 guanzhu.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if(isfriend){
										Intent intent= new Intent(MapFriendsActivity.this, ChatActivity.class);
										intent.putExtra("userName", info.getResutl().get(position).getMemnickname());
										intent.putExtra("userId", point.getTitle());
										intent.putExtra("headurl", info.getResutl().get(position).getMemimageurl());
										startActivity(intent);
									}else{
										Intent intent= new Intent(MapFriendsActivity.this, AddFriendSendMsg.class);
										intent.putExtra("id", point.getTitle());
										intent.putExtra("head", info.getResutl().get(position).getMemimageurl());
										intent.putExtra("name", info.getResutl().get(position).getMemnickname());
										intent.putExtra("sign", info.getResutl().get(position).getMemintro());
										intent.putExtra("gender", info.getResutl().get(position).getMemgender());
										startActivity(intent);
									}
								}
							});
						 break;
					}
				}
				// The detail button is wired even when no entry matched, because it needs only the
				// marker title.
				detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(MapFriendsActivity.this, UserInfoActivity02.class);
						intent.putExtra("userId", point.getTitle());
						startActivity(intent);
					}
				});
				LatLng pt=new LatLng(point.getPosition().latitude, point.getPosition().longitude);
				// The popup is anchored at the tapped marker's position, and the map is then
				// re-centred there at zoom 13.
				mInfoWindow = new InfoWindow(v,pt,-53);
				mBaiduMap.showInfoWindow(mInfoWindow);
				LatLng ll = new LatLng(point.getPosition().latitude,point.getPosition().longitude);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 13));
			}
			return false;
		}
	};
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MapFriendsActivity.this.finish();
			}
		});
	}
	private void findId() {
		back=(ImageView) findViewById(R.id.back_mapfriend);
		mapContainer=(FrameLayout) findViewById(R.id.friendmap);
		mBitmapUtils= Bitmap_Uitls.getBitmapUtils(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// mMapView is null until the first location fix, so early lifecycle calls are skipped.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
            mMapView.onPause();
        }
	}

	@Override
	protected void onDestroy() {
		// Setting mMapView to null after destroy keeps a later location callback from reaching the
		// old view's guard as non-null.
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		// Stops location updates so the callback no longer fires after the activity is gone.
		mapUtils.stop();
		super.onDestroy();
	}
}
