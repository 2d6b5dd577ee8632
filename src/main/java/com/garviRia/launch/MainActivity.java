/*
 * Launch screen: when it is not the root of its task it finishes at once. While no third-party
 * login data is cached it fetches it on a background thread and stores it in preferences, then
 * posts a version check whose reply decides the next step. The reply stores update metadata
 * through YrldUtils and MSGUtils, and either logs the user out and shows the update dialog, or
 * opens LDMainActivity after a short delay and finishes; a failed request or an unparsable reply
 * also ends in LDMainActivity.
 */
package com.garviRia.launch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.R;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.MSGUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseActivity;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.service.MsgService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	/**
	 * "0" marks that nothing has been cached yet; it is also the preference default read below.
	 */
	private String thirdInfoJson="0";//第三方登录信息json


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if(!isTaskRoot()){  //判断是不是初始Activity，如果不是finish
			finish();
		}else{//是初始页面
			// Writes both the field and the preference off the main thread, so commit blocks only
			// this thread; it is started only while the stored value is still "0", so a launch
			// that finds any other value skips it.
			Thread thread=new Thread(new Runnable(){
				@Override
				public void run() {
					 thirdInfoJson = YrldUtils.getThridInfo();								//第三方登录jsson
					getSharedPreferences("thirdInfoJson", MODE_PRIVATE)
							.edit()
							.putString("json",thirdInfoJson)
							.commit();

				}
			});
			thirdInfoJson=getSharedPreferences("thirdInfoJson", MODE_PRIVATE)
					.getString("json", "0");
			if(thirdInfoJson.equals("0")){
				thread.start();//只执行一次
			}
			findNewBeta();
		}
	}

	private void findNewBeta() {
		// The request body is the map {"cmdfkid":"1"} serialised to JSON and wrapped by
		// PostParams.
		com.garviRia.utils.net.YrldHttpUtils.HttpManager httpManager=new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map=new HashMap<String,Object>();
		map.put("cmdfkid","1");
		JSONUtils json=new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap<String, Object> params = postParams
				.getParams(content);
		httpManager.postAsync("appver/findAndroidNewAppver.action", params, this,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							findNewBeta_values(result);
						} catch (JSONException e) {
							e.printStackTrace();
							onFailed();
						}
					}

					@Override
					public void onFailed() {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										startActivity(new Intent(MainActivity.this,LDMainActivity.class));
										finish();
									}
								}, 2000);
							}

						});
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	private void findNewBeta_values(String result ) throws JSONException{
		JSONObject js=new JSONObject(result);
		Log.d("yrldrg", js.toString());
		// Only error 1 reads the update info; any other value clears the forced-update flag and
		// opens LDMainActivity after 2 s without storing new metadata.
		if(js.getInt("error")==1){
			final String appisupdate = js.getJSONObject("result").getString("appisupdate");
			final String appurl=js.getJSONObject("result").getString("apurl");//下载地址
			final String version=js.getJSONObject("result").getString("apnum");//版本号
			final String apcontent=js.getJSONObject("result").getString("apcontent");//更新内容
			final String versionName=VersionUtils.getVersionName(MainActivity.this);
			Log.d("yrldnotice",version );
			if(VersionUtils.isVersionNameEquals(versionName,version)){//表示有新版本
				MSGUtils.setNewBeta(getApplicationContext(),true);
			}else{
				MSGUtils.setNewBeta(getApplicationContext(),false);
			}
			// appisupdate "1" records a forced update; only when the version check also reports a
			// newer build is the login cleared and the dialog shown, otherwise the app opens after
			// 1.5 s.
			if(appisupdate.equals("1")){

				YrldUtils.setMustChangeBeta(MainActivity.this,"1");
				YrldUtils.setNewBetaUrl(MainActivity.this,appurl);
				YrldUtils.setNewBetaContent(MainActivity.this,apcontent);
				YrldUtils.setNewBetaVersion(MainActivity.this, version);
				if(VersionUtils.isVersionNameEquals(versionName,version)) {//表示有新版本 弹出提示
					ClearLoginInfo();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialogNew(appurl, version, apcontent);
						}
					});
				}else{
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							Log.d("yrldappisupdate","进来了2");
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(MainActivity.this,LDMainActivity.class));
									finish();
								}
							}, 1500);
						}

					});
				}
			}else{
				// Optional update: the metadata is still stored, with the forced flag set to "0",
				// and startup continues after 2 s.
				YrldUtils.setMustChangeBeta(MainActivity.this, "0");
				YrldUtils.setNewBetaUrl(MainActivity.this,appurl);
				YrldUtils.setNewBetaContent(MainActivity.this,apcontent);
				YrldUtils.setNewBetaVersion(MainActivity.this, version);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Log.d("yrldappisupdate","进来了2");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Log.d("yrldappisupdate","进来了3");
								startActivity(new Intent(MainActivity.this,LDMainActivity.class));
								finish();
							}
						}, 2000);
					}

				});

			}
		}else{
			YrldUtils.setMustChangeBeta(MainActivity.this,"0");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent(MainActivity.this,LDMainActivity.class));
							finish();
						}
					}, 2000);
				}

			});
		}

	}
	//清除登录信息
	public void ClearLoginInfo(){
		// "112" is the logged-out value for mid and token, and a token already at "112" skips the
		// exit message; socket errors are printed and ignored, so the local values below are reset
		// in every case.
		String mid = YrldUtils.getMid(this);// 用户的mid
		String token = YrldUtils.getToken(this);
		// 断开websocket连接
		if(!token.equals("112")){
			try {
				JSONObject json=YrldUtils.getNotBase64JSON(mid, "", "", "", "", "", token, "");
				MsgService.getSocketIO().sendMsg("userExit_Event", json,
						new ClientCallback() {

							@Override
							public void call(Object... args) {

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		YrldUtils.setMid(this, "112");
		YrldUtils.setToken(this, "112");
		YrldUtils.setTokenAndEixt(this, true);
		BaseValue.token="112";

	}
	//强制升级的dialog
	public void dialogNew(final String url, final String version, final String apcontent){
		// Both buttons dismiss the dialog and the dismiss listener below opens LDMainActivity
		// after 2 s, so every way out of the dialog, cancel included, continues into the app; the
		// confirm button also hands the download URL to an ACTION_VIEW intent.
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		View v= YrldUtils.getView(this, R.layout.dialong_ios);
		Button cancel= (Button) v.findViewById(R.id.cancel);
		Button done= (Button) v.findViewById(R.id.done);
		TextView content= (TextView) v.findViewById(R.id.content);
		// show() builds the AlertDialog's own content, so the custom layout is set on its window
		// afterwards to replace it.
		dialog.show();
		dialog.getWindow().setContentView(v);
		final String oldVersion=VersionUtils.getVersionName(this);
		// Shows the new version, the current version from VersionUtils, the server's change notes
		// and a warning, each on its own line.
		content.setText("最新版本:"+version+"\n当前版本:"+oldVersion+"\n"+apcontent+"\n(如果不更新部分功能无法使用)");
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});

			}
		});
		done.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
				Intent intent = new Intent(
						"android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});


		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(MainActivity.this,LDMainActivity.class));
						finish();
					}
				}, 2000);
			}
		});
	}

}
