/*
 * Shows the signed-in user's profile page and switches it between a logged-out and a logged-in
 * state. initData binds the view fields, and setListener, run from onResume, after login returns,
 * after logout and on an "ExitLogin" broadcast, reads BaseValue.token and rebuilds every click
 * handler and displayed value for that state. When the user is logged in, getinfo and
 * getinfoDynamic each fetch from the server on their own thread and post their view updates to the
 * UI thread. onStart runs a version check that toggles the red message dot. Logout goes through a
 * confirmation popup, a socket event and a token-deletion request, and each outcome of that
 * request resets the stored token and id to "112".
 */
package com.garviRia.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.Service.MsgService;
import com.garviRia.activity.LocaltionActivity;
import com.garviRia.activity.LoginActivity;
import com.garviRia.activity.MSGActivity;
import com.garviRia.activity.MSGorFriendActivity;
import com.garviRia.activity.MyCancernActivity;
import com.garviRia.activity.MyCollectionActivity;
import com.garviRia.activity.MyInvoActivity;
import com.garviRia.activity.MyTalkAbout;
import com.garviRia.activity.MyfansActivity;
import com.garviRia.activity.R;
import com.garviRia.activity.UserInfoActivity;
import com.garviRia.base.BaseFragment;
import com.garviRia.base.BaseValue;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.StringUtilOfAndroid;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ExitLoading;
import com.garviRia.view.ImageViewPlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo_fragment extends BaseFragment {

	/**
	 * View fields are filled by findId; point is the red dot beside the MSG entry, and
	 * isShowNewBeta, the MSG click and the receiver change its visibility.
	 */
	private TextView name, identy_tx, sign_tx, talkabout_tx, collection_tx,
			like_tx, MSG,point;

	private RelativeLayout set_me, mytalk, location_me, friend_me, forgetpwd,
			exit, newbeta,myconcern,myfans;

	private ImageViewPlus headimg;
	private ImageView gender;

	/**
	 * The receiver is created with the fragment, registered in getRootView and unregistered in
	 * onDestroy.
	 */
	private MyBroadcastReceiver mBR=new MyBroadcastReceiver();
	
	/**
	 * This method only binds views; click handlers and server data are applied later by
	 * setListener.
	 */
	protected void initData(View v) {
		findId(v);
	}

	public void onStart() {
		super.onStart();
		// The version check runs on every start, so the red dot follows the server's latest
		// version each time the fragment is shown.
		isShowNewBeta();
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the code used when the name view opens LoginActivity, so the page is
		// rebuilt after returning from login and picks up any new token.
		if (requestCode == 1) {// 用户返回登录界面的响应码
			setListener();
		}
	}

	/**
	 * Holds the presenceid value from the most recent successful getinfo response.
	 */
	private String id;

	/**
	 * Every call replaces all click handlers and displayed values for the current token, so it can
	 * be called any number of times and always leaves the page matching BaseValue.token.
	 */
	public void setListener() {

		MSG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This only hides the dot on screen; the "Oshow" preference is not changed here,
				// so isShowNewBeta can show the dot again on the next start.
				point.setVisibility(View.INVISIBLE);
				startActivity(new Intent(getActivity(), MSGActivity.class));
			}
		});
		
		// "112" is the token value that logout stores, and here it selects the logged-out page: a
		// login prompt in the name view, cleared profile text, zero counts and no-op entries.
		if ("112".equals(BaseValue.token)) {
			name.setText("登录/注册");
			name.setBackgroundResource(R.drawable.background_white_line);
			name.setTextSize(20);
			name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Before login opens, the stored update data is checked; if the update is
					// marked "1" (must change) and isVersionNameEquals returns true for the
					// installed and stored versions, the update dialog is shown instead of the
					// login screen.
					String url = YrldUtils.getNewBetaUrl(getActivity());
					String version = YrldUtils.getNewBetaVersion(getActivity());
					String apcontent = YrldUtils.getNewBetaContent(getActivity());
					String isMust = YrldUtils.getMustChangeBeta(getActivity());
					String versionName = VersionUtils.getVersionName(getActivity());
					boolean isUpdate = VersionUtils.isVersionNameEquals(versionName,version);
					
					if(isMust.equals("1") && isUpdate){
						dialogNew(url, version, apcontent);
					}
					else{
						// Logout raises the same flag; login is then started with request code 1,
						// which onActivityResult matches.
						BaseValue.isRefreshLDM = true;
						startActivityForResult(new Intent(getActivity(),
								LoginActivity.class), 1);
					}
				}
			});
			identy_tx.setText("");
			sign_tx.setText(" ");
			gender.setVisibility(View.INVISIBLE);
			headimg.setImageResource(R.drawable.picture_people);
			like_tx.setText("0");
			collection_tx.setText("0");
			talkabout_tx.setText("0");
			// One shared listener is used for every entry while logged out, so each one only shows
			// the YrldUtils.noLoading toast instead of opening its screen.
			OnClickListener l = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ToastUtil.show(getActivity(), YrldUtils.noLoading);
				}
			};
			mytalk.setOnClickListener(l);
			set_me.setOnClickListener(l);
			location_me.setOnClickListener(l);
			friend_me.setOnClickListener(l);
			forgetpwd.setOnClickListener(l);
			exit.setOnClickListener(l);
			myfans.setOnClickListener(l);
			myconcern.setOnClickListener(l);
			newbeta.setOnClickListener(l);

		} else {
			// In the logged-in branch, profile and counts are requested on two separate threads,
			// and the order in which their results arrive is not fixed.
			name.setBackgroundColor(0);
			gender.setVisibility(View.VISIBLE);
			getinfo();
			getinfoDynamic();
			newbeta.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The isMsgNotic flag is cleared before the message/friend screen opens.
					BaseValue.isMsgNotic = false;
					startActivity(new Intent(getActivity(),
							MSGorFriendActivity.class));
				}
			});
			mytalk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), MyTalkAbout.class);
					startActivity(intent);
				}
			});
			
			myfans.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getActivity(), MyfansActivity.class);
					startActivity(intent);
				}
			});
			
			myconcern.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),MyCancernActivity.class);
					startActivity(intent);
				}
			});
			
			friend_me.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),MyInvoActivity.class);
					startActivity(intent);
				}
			});
			
			location_me.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), LocaltionActivity.class));
				}
			});
			
			set_me.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The flag is raised before the profile editor opens.
					BaseValue.isUpDataUserInfo = true;
					startActivity(new Intent(getActivity(),
							UserInfoActivity.class));
				}
			});
			
			forgetpwd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(),
							MyCollectionActivity.class));
				}
			});
			
			// The exit row asks for confirmation first; the logout itself happens in menexit.
			exit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					exitLoading();
				}
			});
			// Removes the login handler set in the logged-out branch, so tapping the displayed
			// nickname does nothing.
			name.setOnClickListener(null);
		}
	}

	/**
	 * Kept in a field so that the popup's own click handler can dismiss it.
	 */
	private ExitLoading pop_exit;

	private void exitLoading() {
		pop_exit = new ExitLoading(getActivity(), new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				menexit();
				pop_exit.dismiss();
			}
		});
		// The popup is centred over the activity's lvmain_back view, so that view must exist in
		// the hosting activity's layout.
		pop_exit.showAtLocation(getActivity().findViewById(R.id.lvmain_back),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * The socket event is sent on the calling thread before the HTTP thread starts. On success,
	 * parse failure or a non-1 "error", the local state is reset the same way: token and myId set
	 * to "112", isExit set to true and the token timestamp set to its default. Only the success
	 * path also clears BaseValue.key, raises isRefreshLDM and shows the server message.
	 */
	private void menexit() {

		// The activity is captured once on the UI thread, and the background thread uses this
		// reference instead of calling getActivity itself.
		final Activity act = getActivity();
		Thread t = new Thread(new Runnable() {

			public void run() {
				String url = "http://app-server.example:8060/yrldService/member/deleteToken.action";

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("memaddress", "e");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);

				try {
					JSONObject js = new JSONObject(result);
					int state = js.getInt("error");
					final String msg = js.getString("msg");

					// Throughout this file an "error" value of 1 marks a successful reply.
					if (state == 1) {
						// On success the preferences are written from the background thread, and
						// only the view work is posted to the UI thread.
						act
								.getSharedPreferences("Exit",
										Context.MODE_PRIVATE)
								.edit()
								.putString("token", "112")
								.putBoolean("isExit", true)
								.commit();

						BaseValue.key = "";
						BaseValue.isRefreshLDM = true;
						BaseValue.token = "112";
						YrldUtils.setTokenTimestamp(act,
								YrldUtils.timedefault);
						act.getSharedPreferences("myInfo",
								Context.MODE_PRIVATE).edit()
								.putString("myId", "112").commit();
						// setListener touches views, so it must run on the UI thread.
						act.runOnUiThread(new Runnable() {

							public void run() {

								setListener();
								ToastUtil.show(act, msg);
							}
						});

					} else {
						// When the server refuses, the same local reset is done on the UI thread,
						// but the key and isRefreshLDM stay unchanged and no message is shown.
						act.runOnUiThread(new Runnable() {

							public void run() {
								BaseValue.token = "112";
								act
										.getSharedPreferences("Exit",
												Context.MODE_PRIVATE).edit()
										.putString("token", "112")
										.putBoolean("isExit", true)
										.commit();
								YrldUtils.setTokenTimestamp(act,
										YrldUtils.timedefault);
								act
										.getSharedPreferences("myInfo",
												Context.MODE_PRIVATE).edit()
										.putString("myId", "112")
										.commit();
								setListener();
							}
						});
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON still logs the user out locally.
					e.printStackTrace();
					act.runOnUiThread(new Runnable() {

						public void run() {
							BaseValue.token = "112";
							act.getSharedPreferences("Exit",
									Context.MODE_PRIVATE).edit()
									.putString("token", "112")
									.putBoolean("isExit", true)
									.commit();
							YrldUtils.setTokenTimestamp(act,
									YrldUtils.timedefault);
							act.getSharedPreferences("myInfo",
									Context.MODE_PRIVATE).edit()
									.putString("myId", "112")
									.commit();
							setListener();
						}
					});
					
				}
			}
		});

		// mid and token are read before the thread starts, so the socket event carries the values
		// from before the reset.
		String mid = YrldUtils.getMid(getActivity());
		String token = YrldUtils.getToken(getActivity());

		JSONObject json;
		try {
			json = YrldUtils.getNotBase64JSON(mid, "", "", "", "", "", token, "");
			MsgService.getSocketIO().sendMsg("userExit_Event", json, new ClientCallback() {
				
				@Override
				public void call(Object... args) {
					// The callback reads args[1], so it expects at least two arguments.
					Log.d("yrldsocket", args[1].toString());
				}
			});
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		t.start();
	}

	/**
	 * 获取myinfo
	 */
	private void getinfo() {
		// Fetches the profile on a new thread and applies it on the UI thread; while the fragment
		// is detached the reply is dropped.
		Thread t = new Thread(new Runnable() {
			public void run() {
				String url = "http://app-server.example:8060/yrldService/member/findMemInfo.action";

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("memaddress", "e");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				Log.d("yrlduserlist", result);
				final Activity act = getActivity();
				if (act == null) return;

				try {
					JSONObject js = new JSONObject(result);
					final String msg = js.getString("msg");
					int state = js.getInt("error");
					if (state == 1) {

						final JSONObject js_result = js
								.getJSONObject("result");

						act.runOnUiThread(new Runnable() {
							public void run() {
								// Checked again because the fragment can detach between posting
								// this runnable and running it.
								if (getActivity() == null) return;
								// Each field starts empty and is read in its own try, so a missing
								// key leaves only that field empty and the rest still display.
								String name_r = "", sex = "", identy = "", sign = "", headurl = "";

								try {
									name_r = js_result.getString("memnickname");
									// The nickname is also cached in the "myInfo" preferences
									// under "myName".
									getActivity()
											.getSharedPreferences("myInfo",
													Context.MODE_PRIVATE)
											.edit()
											.putString("myName", name_r)
											.commit();
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									sex = js_result.getString("memgender");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									identy = js_result
											.getString("presenceName");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									sign = js_result.getString("memintro");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									headurl = js_result.getString("memimageurl");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// "M" shows the man icon, and "W" or an empty value shows the
								// woman icon; any other value leaves whatever icon was already
								// set.
								if (sex.equals("M"))
									gender.setImageResource(R.drawable.main_iconman);
								else if (sex.equals("W"))
									gender.setImageResource(R.drawable.main_iconwoman);
								else if (sex.equals(""))
									gender.setImageResource(R.drawable.main_iconwoman);
								// Each text goes through StringUtilOfAndroid.reStr before it is
								// displayed.
								name_r = StringUtilOfAndroid.reStr(name_r);
								name.setText(name_r);
								identy = StringUtilOfAndroid.reStr(identy);
								identy_tx.setText(identy);
								sign = StringUtilOfAndroid.reStr(sign);
								sign_tx.setText(sign);

								// 设置图片
								if ("".equals(headurl)) {
									headimg.setImageResource(R.drawable.picture_people);
								} else {
									BitmapUtils mBitmapUtils = Bitmap_Uitls
											.getBitmapUtils(getActivity());

									if (headurl == null || headurl.equals("")) {
										headurl = SysParamsUtils
												.getMemheadurl(getActivity());
									}

									if (headurl.equals("")) {
										headimg.setImageResource(R.drawable.picture_people);
									} else {
										// BitmapUtils loads the image into headimg, and the URL is
										// then saved under "head" in "myInfo".
										mBitmapUtils.display(headimg, headurl);
									}
									getActivity()
											.getSharedPreferences("myInfo",
													Context.MODE_PRIVATE)
											.edit()
											.putString("head", headurl)
											.commit();
								}

								try {
									id = js_result.getString("presenceid");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
					} else {// error
						// A non-1 "error" shows the server's message as a toast.
						act.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(act, msg);
							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * Fills the three counters from one reply: fannum goes to like_tx, talknum to talkabout_tx and
	 * concernNum to collection_tx.
	 */
	public void getinfoDynamic() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				String url = "http://app-server.example:8060/yrldService/member/findMemberDynamic.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("memaddress", "e");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				Log.d("yrld", result);

				try {
					JSONObject js = new JSONObject(result);

					int state = js.getInt("error");
					if (state == 1) {

						final JSONObject js_num = js.getJSONObject("result");
						final Activity act = getActivity();
						// Replies that are not successful, and replies arriving after the fragment
						// detached, leave the counters unchanged.
						if (act == null) return;

						act.runOnUiThread(new Runnable() {
							public void run() {
								// All three reads share one try, so if talknum is missing, like_tx
								// is updated but the later two counters keep their old text.
								try {
									like_tx.setText(js_num.getString("fannum"));
									talkabout_tx.setText(js_num
											.getString("talknum"));
									collection_tx.setText(js_num
											.getString("concernNum"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		t.start();
	}

	/**
	 * Several fields are bound to ids with other names, for example exit to system_me and newbeta
	 * to video_me, so find them by id when changing the layout.
	 */
	private void findId(View v) {
		name = (TextView) v.findViewById(R.id.username_me);
		gender = (ImageView) v.findViewById(R.id.imageView1);
		identy_tx = (TextView) v.findViewById(R.id.identity_me);
		sign_tx = (TextView) v.findViewById(R.id.sig_me);
		headimg = (ImageViewPlus) v.findViewById(R.id.personhead_me);
		like_tx = (TextView) v.findViewById(R.id.fans);
		collection_tx = (TextView) v.findViewById(R.id.collection);
		talkabout_tx = (TextView) v.findViewById(R.id.taltabout);

		set_me = (RelativeLayout) v.findViewById(R.id.set_me);
		location_me = (RelativeLayout) v.findViewById(R.id.location_me);
		friend_me = (RelativeLayout) v.findViewById(R.id.friend_me);
		forgetpwd = (RelativeLayout) v.findViewById(R.id.forgetpwd);
		exit = (RelativeLayout) v.findViewById(R.id.system_me);
		newbeta = (RelativeLayout) v.findViewById(R.id.video_me);
		mytalk = (RelativeLayout) v.findViewById(R.id.mytalk);
		myconcern = (RelativeLayout) v.findViewById(R.id.myconcern);
		myfans = (RelativeLayout) v.findViewById(R.id.myfans);
		MSG = (TextView) v.findViewById(R.id.msg);
		point = (TextView) v.findViewById(R.id.point);
	}
	
	/**
	 * Asks the server for the newest Android version ("cmdfkid" 1). If isVersionNameEquals returns
	 * true for it against the installed version, the dot is shown; otherwise the dot follows the
	 * "Oshow" flag in the "officalmsg" preferences, which defaults to false.
	 */
	private void isShowNewBeta(){
		
		Runnable r = new Runnable() {

			@Override
			public void run() {
				String url = "http://app-server.example:8060/yrldService/appver/findAndroidNewAppver.action";
				
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cmdfkid", "1");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result =  PostResult.getBase64Ruselt(url, content);
				Log.d("yrldrg", result);
				
				
				try {
					JSONObject js = new JSONObject(result);
					
					int state = js.getInt("error");
					if(state == 1){
						JSONObject result_js = js.getJSONObject("result");
						
						final String version = result_js.getString("apnum");
						final Activity act = getActivity();
						// If the fragment is detached when the reply arrives, the dot is left
						// unchanged.
						if (act == null) return;
						
						act.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Checked again on the UI thread, since the fragment may have
								// detached after posting.
								if (getActivity() == null) return;
								if(VersionUtils.isVersionNameEquals(VersionUtils.getVersionName(getActivity()),version)){
									point.setVisibility(View.VISIBLE);
								}
								else{
									boolean isUpdate = getActivity().getSharedPreferences("officalmsg", Context.MODE_PRIVATE).getBoolean("Oshow", false);
									Log.d("yrldpoint", isUpdate+"");
									if(isUpdate){
										point.setVisibility(View.VISIBLE);
									}
									else{
										point.setVisibility(View.INVISIBLE);
									}
								}
							}
						}); 
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		
		Thread t = new Thread(r);
		t.start();
		
	}
	
	/**
	 * The receiver is registered here, before the layout is inflated. Because the layout is
	 * inflated with a null parent, no layout parameters from the container are applied to its
	 * root.
	 */
	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		registerAddBoradcastReceiver();
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.userinfo_scroll_fragment, null);
		return view;
	}

	/**
	 * Listens for two actions: "AddOMSG" shows the red dot and "ExitLogin" rebuilds the page; both
	 * are handled by mBR.
	 */
	public void registerAddBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ExitLogin");
		myIntentFilter.addAction("AddOMSG");
		getActivity().registerReceiver(mBR, myIntentFilter);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		setListener();
	}

	
	@Override
	public void onDestroy() {
		// The receiver is unregistered before super.onDestroy, while getActivity still returns the
		// host.
		getActivity().unregisterReceiver(mBR);
		super.onDestroy();
	}
	
	/**
	 * Builds the update dialog: the text lists the newest version, the current version and the
	 * release notes. show must come before replacing the window's content view, because showing an
	 * AlertDialog installs its own layout.
	 */
	public void dialogNew(final String url,String version,String apcontent){
		final AlertDialog d = new AlertDialog.Builder(getActivity()).create();
		View v = YrldUtils.getView(getActivity(), R.layout.dialong_ios);
	
		Button cancel = (Button)v.findViewById(R.id.cancel);
		Button done = (Button)v.findViewById(R.id.done);
		TextView content = (TextView)v.findViewById(R.id.content);
		
	
		d.show();
		d.getWindow().setContentView(v);
		String oldVersion = VersionUtils.getVersionName(getActivity());
		
		content.setText("最新版本:"+version+"\n当前版本:"+oldVersion+"\n"+apcontent+"\n(如果不更新部分功能无法使用)");
	
		
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The click already runs on the UI thread, so runOnUiThread dismisses the dialog
				// at once.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						d.dismiss();
					}
				});
				
			}
		});
		
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						d.dismiss();
					}
				});
				// The download URL is opened with a VIEW intent, and the system picks the app that
				// handles it.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
	}
	/**
	 * The receiver is an inner class, so it changes this fragment's views directly; a receiver
	 * registered without a handler gets its broadcasts on the main thread.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("AddOMSG")){
				//更新官方消息的小红点
				point.setVisibility(View.VISIBLE);
			}
			else if(action.equals("ExitLogin")){
				//退出登陆后刷新界面
				Log.d("yrldbr", "退出登陆");
				setListener();
			}
		}
		
	}
}
