/*
 * Find tab screen: five tiles open the all-training, nearby-school, music concert, teacher and
 * nearby-friends screens. initData builds the BaiduMapUtils helper, binds the tiles, configures
 * the pull-to-refresh scroll view and registers the fragment as the click listener of each tile.
 * Every click first checks BaseValue.token, and when it equals "112" a toast is shown instead of
 * navigating. The teacher tile works differently from the others: it waits for a location fix from
 * BaiduMapUtils and passes the longitude and latitude to TeacherActivity, and onDestroy stops that
 * helper.
 */
package com.garviRia.find_page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garviRia.activity.MusicConcertActivity;
import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.activity.AllTrainActivity;
import com.garviRia.find_page.nearPerson.activity.MapFriendsActivity;
import com.garviRia.find_page.nearTrain.activity.MapSchoolActivity;
import com.garviRia.find_page.teacher.teacherList.activity.TeacherActivity;
import com.garviRia.utils.BaiduMapUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;

public class Find_Main_fragment  extends BaseFragment  implements View.OnClickListener{
	private RelativeLayout muiscConcert;
	private RelativeLayout jigou;
	private RelativeLayout findteacher;
	private RelativeLayout findFriend;
	private PullToRefreshScrollView scrollView;
	private RelativeLayout train_find_layout;

	private BaiduMapUtils mapUtils;
	@Override
	protected void initData(View mRootView) {
		// The helper is created before setListener runs, so a teacher click after binding finds it
		// already set.
		mapUtils = new BaiduMapUtils(getActivity());
		findId(mRootView);
		setListener();
	}
	private void findId(View mRootView) {
		jigou = (RelativeLayout) mRootView.findViewById(R.id.school_find); 
		muiscConcert = (RelativeLayout) mRootView.findViewById(R.id.music_find);
		findteacher = (RelativeLayout) mRootView.findViewById(R.id.teach_find);
		findFriend = (RelativeLayout) mRootView.findViewById(R.id.friend_find);
		scrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.pullToRefreshScrollView_findfragment);
		train_find_layout = (RelativeLayout)mRootView. findViewById(R.id.train_find_layout);
		// Pulling is allowed at both ends, but every loading label is cleared to an empty string
		// and the loading drawable is passed as null for both the header and the footer.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy(true, true).setPullLabel("");
		scrollView.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
		scrollView.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		scrollView.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
		
	}



	private void setListener() {
		jigou.setOnClickListener(this);
		muiscConcert.setOnClickListener(this);
		findteacher.setOnClickListener(this);
		findFriend.setOnClickListener(this);
		train_find_layout.setOnClickListener(this);
	}
	@Override
	public View getRootView(LayoutInflater mInflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's layout_* attributes have no
		// container to resolve against.
		return mInflater.inflate(R.layout.find_fragment_layout, null);
	}

	public Find_Main_fragment() {
		super();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		// Every tile case repeats the same guard. When BaseValue.token equals "112", the toast
		// text YrldUtils.noLoading is shown and the method returns before any Intent is built.
		switch (v.getId()) {
		case R.id.train_find_layout:
			if(BaseValue.token.equals("112")){
				ToastUtil.show(getActivity(), YrldUtils.noLoading);
				return;
			}
			
			Intent Alltrainintent= new Intent(getActivity(),AllTrainActivity.class);
			startActivity(Alltrainintent);
			break;
		case R.id.school_find:
			Log.d("yrlda", "train");
			if(BaseValue.token.equals("112")){
				ToastUtil.show(getActivity(), YrldUtils.noLoading);
				return;
			}
			Intent intent= new Intent(getActivity(),MapSchoolActivity.class);
			startActivity(intent);
			
			break;
		case R.id.music_find:
			if(BaseValue.token.equals("112")){
				ToastUtil.show(getActivity(), YrldUtils.noLoading);
				return;
			}
			Intent intent1= new Intent(getActivity(),MusicConcertActivity.class);
			startActivity(intent1);
			break;
		case R.id.teach_find:
			Log.d("yrlda", "teach");
			if(BaseValue.token.equals("112")){
				ToastUtil.show(getActivity(), YrldUtils.noLoading);
				return;
			}
			Log.d("yrlda", "teach2");
			
			// 定位完成后带上经纬度跳转到老师列表
			mapUtils.setmComplete(new com.garviRia.utils.BaiduMapUtils.onComplete() {
			
			@Override
			public void getLocation(double longitude, double latitude) {
				Log.d("yrlda", "teach3");
				Intent intent= new Intent(getActivity(), TeacherActivity.class);
				// The coordinates go as double extras under the keys "longitude" and "latitude",
				// and TeacherActivity has to read them with these exact keys.
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				// The location helper is stopped before the teacher list opens, which ends this
				// location request once a position has arrived.
				mapUtils.stop();
				startActivity(intent);
			}
		});
				
				Log.d("yrlda", "teach4");
				if(mapUtils==null);
				// Each teacher click sets a new callback and starts location again.
				mapUtils.start();
			
			
			
			break;
		case R.id.friend_find:
			if(BaseValue.token.equals("112")){
				ToastUtil.show(getActivity(), YrldUtils.noLoading);
				return;
			}
			Intent intent3= new Intent(getActivity(),MapFriendsActivity.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
		
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// A fix that comes after the screen is gone would open the teacher list without an activity.
		if (mapUtils != null)
			mapUtils.stop();
		super.onDestroy();
	}

}
