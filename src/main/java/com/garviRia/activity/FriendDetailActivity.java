/*
 * Acts only as a redirect to the profile screen and never stays on screen. It restores the shared
 * BaseValue.token after recreation and copies the user id into the shared BaseValue.id. It then
 * starts UserInfoActivity02 with the same extra and finishes at once.
 */
package com.garviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.main_page.mainTalk.adapter.MyTalk_Adapter02;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.List;

/**
 * Friend profile screen. onCreate records the user id taken from the "userId" extra and opens the
 * member's profile (UserInfoActivity02) for it.
 */
public class FriendDetailActivity extends YrldBaseActivity{
	private ImageView back;
	private Button btn_addfriend,btn_concern;
	private String id,currentID;
	private final int CAMERA_WITH_DATA = 1112;
	private static final int START_ALBUM_REQUESTCODE = 1111;
	private static final int RESULT_CODE_STARTSTORAGE = 1110;
	private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
	private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1113;
	private  ImageViewPlus imgh;
	private TextView shuoshuo,vid,pic,fans,guanzhu;
	private static String CAMERA = "拍摄";
	private static String ABLUM = "从相册中选取";
	private static String BACK = "更换背景";
	private static final String TMP_PATH = "clip_temp.jpg";
	private LinearLayout dosth;
	private ViewPager mPager;
	private List<View> listViews;
	private ImageView cursor;
	private int bmpW;
	private int offset = 0;
	private int currIndex = 0;
	/**
	 * This is a fresh UUID for each instance, so the tag differs every time the screen is created.
	 */
	private final String TAG = UUIDUtil.createUUID();
	private MyTalk_Adapter02 mAdapter;
	private ToggleButton concernbtn;
	private ImageView popPiont,sex,background;
	private String isConcern="-1";
	private String isFriend="-1";
	private TextView noteName,name,sign;
	private BitmapUtils bitmapUtils;
	private String name_tx ="";
	private String gender_tv,headUrl_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_detail_activity);
		setShowNonet(false);
		if(savedInstanceState!=null)
		{
			// The fixed fallback applies only when the saved bundle lacks the "basetoken" key.
			BaseValue.token = savedInstanceState.getString("basetoken","112");
		}
		id=getIntent().getStringExtra("userId");
		bitmapUtils=new BitmapUtils(this);
		// BaseValue.id is static, so any later screen that reads it sees this id. It is null if
		// the extra was absent.
		BaseValue.id=id;
		// The member's profile is shown by the newer profile screen.
		Intent intent = new Intent(this, UserInfoActivity02.class);
		intent.putExtra("userId", id);
		startActivity(intent);
		// Finishing right after the start means Back from the profile returns to the screen before
		// this one.
		finish();
	}

}
