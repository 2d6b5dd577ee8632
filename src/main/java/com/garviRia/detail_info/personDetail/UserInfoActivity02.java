/*
 * Shows a member's profile. onCreate reads the member id, binds the views, builds the three tab
 * fragments, shows the first tab, then asks the server for the member's details asynchronously.
 * The reply fills in the name, introduction and head picture, and keeps nickname, head address,
 * introduction and gender for the friend-request screen. Tab switching hides and shows fragments
 * held in one array, tracked by current. Registered refresh listeners are told to refresh each
 * time the activity restarts.
 */
package com.garviRia.detail_info.personDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.detail_info.personDetail.fragment.AllFragment;
import com.garviRia.detail_info.personDetail.fragment.OnRefreshListener;
import com.garviRia.detail_info.personDetail.fragment.PicFragment;
import com.garviRia.detail_info.personDetail.fragment.VidFragment;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's profile (extra "userId"): header from member/findMemberById.action, then the member's
 * talks in three tabs (all, pictures, videos), and a button that sends a friend request.
 */
public class UserInfoActivity02 extends YrldBaseActivity {

	private String userId;
	private ImageView back;
	private ImageViewPlus head;
	private TextView name, sign;
	private Button addFriend;
	private TextView[] tabs;
	private Fragment[] fragments;
	/**
	 * Index of the tab on screen. It stays -1 until showTab first runs, and that value makes the
	 * first call hide any fragments the system restored.
	 */
	private int current = -1;
	private String headUrl, nickName, intro, gender;
	/**
	 * Filled by setRefreshListener and never emptied, so a fragment that registers twice is
	 * notified twice.
	 */
	private final List<OnRefreshListener> refreshListeners = new ArrayList<OnRefreshListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity02);
		// When the activity is recreated, the static token is read back from the bundle key
		// "basetoken", or set to "112" if the key is absent.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		userId = getIntent().getStringExtra("userId");
		// Overwrites the shared static BaseValue.userId with this member's id.
		BaseValue.userId = userId;
		findId();
		// The fragments must exist before showTab, which indexes the fragments array.
		initFragments();
		showTab(0);
		getMemberInfo();
	}

	/** The fragments register here when they attach. */
	public void setRefreshListener(OnRefreshListener listener) {
		refreshListeners.add(listener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (OnRefreshListener listener : refreshListeners) {
			listener.onRefreshlayout();
		}
	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_userinfo02);
		head = (ImageViewPlus) findViewById(R.id.head_userinfo02);
		name = (TextView) findViewById(R.id.name_userinfo02);
		sign = (TextView) findViewById(R.id.sign_userinfo02);
		addFriend = (Button) findViewById(R.id.addfriend_userinfo02);
		tabs = new TextView[] { (TextView) findViewById(R.id.all_userinfo02),
				(TextView) findViewById(R.id.pic_userinfo02), (TextView) findViewById(R.id.vid_userinfo02) };
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// No request to oneself.
		if (userId == null || userId.equals(YrldUtils.getMid(this))) {
			addFriend.setVisibility(View.GONE);
		}
		addFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A token still equal to the "112" fallback stops the request and shows a toast
				// instead of opening the request screen.
				if (BaseValue.token.equals("112")) {
					ToastUtil.show(UserInfoActivity02.this, YrldUtils.noLoading);
					return;
				}
				Intent intent = new Intent(UserInfoActivity02.this, AddFriendSendMsg.class);
				intent.putExtra("id", userId);
				// These fields stay null until the member reply arrives, so a tap before then
				// passes null extras.
				intent.putExtra("head", headUrl);
				intent.putExtra("name", nickName);
				intent.putExtra("sign", intro);
				intent.putExtra("gender", gender);
				startActivity(intent);
			}
		});
	}

	private void initFragments() {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		// After recreation, the fragment manager may already hold fragments that showTab added
		// under the tags "tab0" to "tab2". Reusing them avoids duplicates, and the member id is
		// set on new and reused fragments alike.
		AllFragment all = (AllFragment) fm.findFragmentByTag("tab0");
		if (all == null) {
			all = new AllFragment();
		}
		all.setAllid(userId);
		PicFragment pic = (PicFragment) fm.findFragmentByTag("tab1");
		if (pic == null) {
			pic = new PicFragment();
		}
		pic.setPicid(userId);
		VidFragment vid = (VidFragment) fm.findFragmentByTag("tab2");
		if (vid == null) {
			vid = new VidFragment();
		}
		vid.setVidid(userId);
		fragments = new Fragment[] { all, pic, vid };
	}

	private void showTab(int index) {
		// Tapping the tab already on screen does nothing.
		if (index == current) {
			return;
		}
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			tabs[current].setSelected(false);
		} else {
			// Runs only on the first call. Restored fragments other than the requested one are
			// hidden here, since current does not track them yet.
			for (int i = 0; i < fragments.length; i++) {
				if (i != index && fragments[i].isAdded()) {
					ft.hide(fragments[i]);
				}
			}
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			// New fragments are added under "tab" + index, the tag that initFragments looks for;
			// index 2 gives "tab2".
			ft.add(R.id.content_userinfo02, fragments[index], "tab" + index);
		}
		// commitAllowingStateLoss lets the switch commit even after state has been saved. If the
		// activity is then recreated, that change is not kept.
		ft.commitAllowingStateLoss();
		tabs[index].setSelected(true);
		current = index;
	}

	private void getMemberInfo() {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// The member id is spliced into the text {id:'...'} passed to getParams; id 42 gives
		// {id:'42'}.
		HashMap params = postParams.getParams("{id:'" + userId + "'}");
		httpManager.postAsync("member/findMemberById.action", params, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				try {
					JSONObject js = new JSONObject(result);
					// Success means error 1 together with a result object. Any other reply shows
					// the server's msg, or the generic error text when msg is missing.
					if (js.getInt("error") == 1 && js.optJSONObject("result") != null) {
						JSONObject info = js.getJSONObject("result");
						nickName = info.optString("memnickname");
						// The null default, like an empty string, skips the picture load when the
						// reply has no address.
						headUrl = info.optString("memimageurl", null);
						intro = info.optString("memintro");
						gender = info.optString("memgender");
						name.setText(nickName);
						sign.setText(intro);
						if (headUrl != null && headUrl.length() > 0) {
							new BitmapUtils(UserInfoActivity02.this).display(head, headUrl);
						}
					} else {
						ToastUtil.show(UserInfoActivity02.this, js.optString("msg", YrldUtils.errorInfo));
					}
				} catch (JSONException e) {
					ToastUtil.show(UserInfoActivity02.this, YrldUtils.errorInfo);
				}
			}

			@Override
			public void onFailed() {
				ToastUtil.show(UserInfoActivity02.this, YrldUtils.errorInfo);
			}
		});
	}
}
