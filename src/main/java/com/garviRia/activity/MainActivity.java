/*
 * Acts as a startup screen that decides whether to offer an update before moving on to
 * LDMainActivity. onCreate sends a background request for picture types, whose reply is only
 * logged, and fetches and caches third-party info when the "thirdInfoJson" preferences hold none.
 * findNewBeta queries the app-version endpoint on a worker thread and stores the reply's update
 * details through YrldUtils. It then switches to the UI thread to show the update dialog (after
 * ClearLoginInfo) or to post a delayed start of LDMainActivity. Each branch, including the
 * JSON-failure handler, ends by opening LDMainActivity, either directly or once the dialog is
 * dismissed.
 */
package com.garviRia.activity;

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
import com.garviRia.Service.MsgService;
import com.garviRia.base.BaseActivity;
import com.garviRia.base.BaseValue;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	/**
	 * "0" marks that nothing is cached yet; onCreate compares against it to decide whether to
	 * start the fetch.
	 */
	private String thirdInfoJson = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findNewBeta();
		Thread picTypeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String url_pic = "http://image.service.example:8060/yrldService/picType/findAllPicType.action";
				Map<String, Object> map_pic = new HashMap<String, Object>();
				map_pic.put("cmdfkid", "b59f67d8c7bc4151b9a48a0f44689321");
				JSONUtils json = new JSONUtils();
				String content_pic = json.getMapToJsonContent(map_pic);
				String result_pic = PostResult.getBase64Ruselt(url_pic, content_pic);
				// The reply is only logged; nothing in this file reads it.
				Log.d("yrld", result_pic);
			}
		});
		picTypeThread.start();

		// Built before the cache check but started only when the cached value is still "0". The
		// worker writes both this field and the preference, so a later onCreate finds the cache
		// and skips the fetch, unless getThridInfo itself returned "0".
		final Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				thirdInfoJson = YrldUtils.getThridInfo();
                getSharedPreferences("thirdInfoJson", MODE_PRIVATE).edit().putString("json", thirdInfoJson).commit();
			}
		});
		thirdInfoJson = getSharedPreferences("thirdInfoJson", MODE_PRIVATE).getString("json", "0");
		if (thirdInfoJson.equals("0")) {
			t1.start();
		}
	}

	/**
	 * Posts {"cmdfkid":"1"} to the app-version endpoint. When "error" is 1 and "appisupdate" is
	 * "1", the must-change flag "1" is stored with the url, notes and version. If
	 * isVersionNameEquals(installed, server) is then true, login info is cleared and the dialog is
	 * shown; otherwise LDMainActivity opens after 1.5 s. Any other "appisupdate" stores flag "0"
	 * and the details, then waits 2 s.
	 */
	private void findNewBeta() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://image.service.example:8060/yrldService/appver/findAndroidNewAppver.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cmdfkid", "1");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				JSONObject js = null;
				try {
					js = new JSONObject(result);
					Log.d("yrldrg", js.toString());
					int error = js.getInt("error");
					if (error == 1) {
						JSONObject res = js.getJSONObject("result");
						String appisupdate = res.getString("appisupdate");
						final String appurl = res.getString("apurl");
						final String version = res.getString("apnum");
						final String apcontent = res.getString("apcontent");
						if (appisupdate.equals("1")) {
							// Stored before the UI decision, so screens opened later can read the
							// update state through YrldUtils.
							YrldUtils.setMustChangeBeta(MainActivity.this, "1");
							YrldUtils.setNewBetaUrl(MainActivity.this, appurl);
							YrldUtils.setNewBetaContent(MainActivity.this,
									apcontent);
							YrldUtils.setNewBetaVersion(MainActivity.this,
									version);
							String versionName = VersionUtils
									.getVersionName(MainActivity.this);
							if (VersionUtils.isVersionNameEquals(versionName,
									version)) {
								// Called on the worker thread before the dialog is posted, so the
								// stored mid and token are already "112" when the dialog appears.
								ClearLoginInfo();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dialogNew(appurl, version, apcontent);
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.d("yrldappisupdate", "进来了2");
										// The Handler is created inside runOnUiThread, so it binds
										// to the main looper. A no-argument Handler built on this
										// worker thread, which has no looper, would throw.
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														startActivity(new Intent(
																MainActivity.this,
																LDMainActivity.class));
														MainActivity.this
																.finish();
													}
												}, 1500);
									}
								});
							}

						} else {
							YrldUtils.setMustChangeBeta(MainActivity.this, "0");
							YrldUtils.setNewBetaUrl(MainActivity.this, appurl);
							YrldUtils.setNewBetaContent(MainActivity.this,
									apcontent);
							YrldUtils.setNewBetaVersion(MainActivity.this,
									version);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.d("yrldappisupdate", "进来了2");
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											Log.d("yrldappisupdate", "进来了3");
											startActivity(new Intent(
													MainActivity.this,
													LDMainActivity.class));
											MainActivity.this.finish();
										}
									}, 2000);

								}
							});
						}
					} else {
						// Stores only the "0" flag; any url, notes or version kept from an earlier
						// run stay as they were.
						YrldUtils.setMustChangeBeta(MainActivity.this, "0");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										startActivity(new Intent(
												MainActivity.this,
												LDMainActivity.class));
										MainActivity.this.finish();
									}
								}, 2000);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that fails to parse still leads on to LDMainActivity after 2
					// seconds.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(
											MainActivity.this,
											LDMainActivity.class));
									MainActivity.this.finish();
								}
							}, 2000);
						}
					});
				}
			}
		});
		t.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Sends "userExit_Event" with the stored mid and token over MsgService's socket only when the
	 * token is not "112". It then resets mid, token and BaseValue.token to "112" and sets the exit
	 * flag. For example, token "abc" sends the event and then resets; token "112" skips straight
	 * to the reset. A failure while building or sending is printed, and the local reset still
	 * runs.
	 */
	public void ClearLoginInfo() {
		String mid = YrldUtils.getMid(this);
		String token = YrldUtils.getToken(this);
		if (!token.equals("112")) {
			try {
				JSONObject json = YrldUtils.getNotBase64JSON(mid, "", "", "",
						"", "", token, "");
				MsgService.getSocketIO().sendMsg("userExit_Event", json,
						new ClientCallback() {
							@Override
							public void call(Object... args) {
								Log.d("yrldsocket", args[1].toString());
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		YrldUtils.setMid(this, "112");
		YrldUtils.setToken(this, "112");
		YrldUtils.setTokenAndEixt(this, true);
		BaseValue.token = "112";
	}

	/**
	 * Fills the dialong_ios layout with the new version, the installed version and the server
	 * notes. Both buttons dismiss the dialog, and done also opens url. The dismiss listener starts
	 * LDMainActivity 2 s later, so any way of closing the dialog leads on.
	 */
	public void dialogNew(final String url, String version,
			final String apcontent) {
		final AlertDialog d = new AlertDialog.Builder(this).create();
		View v = YrldUtils.getView(this, R.layout.dialong_ios);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		final Button done = (Button) v.findViewById(R.id.done);
		TextView content = (TextView) v.findViewById(R.id.content);
		// show() comes first because AlertDialog sets up its own content when shown, which would
		// replace a view set earlier.
		d.show();
		d.getWindow().setContentView(v);
		String oldVersion = VersionUtils.getVersionName(MainActivity.this);
		content.setText("最新版本:" + version + "\n" + "当前版本:" + oldVersion + "\n"
				+ apcontent + "\n(如果不更新部分功能无法使用)");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						d.dismiss();
					}
				});
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						d.dismiss();
					}
				});
				// A VIEW intent hands url to whichever app the system picks. Because the dialog
				// was dismissed just above, LDMainActivity still starts 2 s later.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				MainActivity.this.startActivity(intent);
			}
		});
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(MainActivity.this,
								LDMainActivity.class));
						MainActivity.this.finish();
					}
				}, 2000);
			}
		});
	}
}
