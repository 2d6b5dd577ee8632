/*
 * Settings screen that sends each row tap to another screen, a popup or a network action. onCreate
 * restores the saved token, binds the views, wires the listeners and starts getInfo. getInfo's
 * asynchronous reply fills address_tx and areaid. Those two fields are read later by the area
 * popup and the address screen, and replaced when an area change succeeds or the address screen
 * returns data. Cache cleaning runs on a worker thread and returns to the UI thread to refresh the
 * size label. Logging out resets token state in static BaseValue fields and in two preference
 * files, posts EventBus events and closes the screen.
 */
package com.garviRia.menu.userSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.exam_page.exam.ExamineeInfo.Address.AddressPop_Helper;
import com.garviRia.exam_page.exam.ExamineeInfo.Address.OnSelectComplete;
import com.garviRia.menu.login.activity.RegisterActivity;
import com.garviRia.menu.userInfo.UserInformation_Activity;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.FileUtils;
import com.garviRia.utils.IdentyUitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HTTPUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.ExitLoading;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.service.MsgService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：界面设置
 */
public class UserSettingActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private RelativeLayout myInfo;
	private RelativeLayout account;
	private RelativeLayout area;
	private RelativeLayout address;
	private RelativeLayout myLocation;
	private RelativeLayout checkVersion;
	private RelativeLayout cleanCache;
	private RelativeLayout aboutLD;
	private RelativeLayout memExit;
	private TextView cachesize;
	/**
	 * Area popup, replaced each time pop_address runs; its selection and cancel callbacks dismiss
	 * whichever instance is current.
	 */
	private Pop_down pop;
	private ExitLoading pop_exit;
	private NetInfoUitls netInfoUitls;
	/**
	 * Delivery address text from getInfo, or from the address screen's result; sent to that screen
	 * under the "ads" extra. It stays null until one of them sets it.
	 */
	private String address_tx;
	/**
	 * Current area id: set by getInfo, replaced only after the server confirms a change, and
	 * passed to AddressPop_Helper as the preselection.
	 */
	private String areaid;
	/**
	 * Set only in Notification_pb, so showNotification and cleanNotification need that method to
	 * run first or they dereference null.
	 */
	private NotificationManager notificationManager;
	private Notification notification;// 更新下载进度条
	int notification_id = 20161115;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usersetting);
		// After the process is recreated, this restores the token that onSaveInstanceState saved
		// under "basetoken"; "112" is the default when the key is absent.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		// findId must run before setListener because the listeners attach to the views it looks
		// up; it also fills the cache-size label.
		findId();
		setListener();
		YrldUtils.DeleteApk(this);
		getInfo();
	}

	/**
	 * Posts a member lookup with a fixed nickname. Only a reply whose "error" is 1 updates
	 * address_tx and areaid. Any other reply, a parse failure or a missing key leaves both fields
	 * unchanged, and onFailed does nothing.
	 */
	private void getInfo() {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memnickname", "示例用户");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("member/findMemInfo.action", params, this,
				new PostComplete() {
					@Override
					public void onComplete(String result) {
						try {
							JSONObject js = new JSONObject(result);
							if (js.getInt("error") == 1) {
								JSONObject jsres = js.getJSONObject("result");
								address_tx = jsres.getString("memaddress");
								areaid = jsres.getString("areaid");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {

					}
				});

	}

	private void findId() {
		back = (ImageView) findViewById(R.id.back_setting);
		myInfo = (RelativeLayout) findViewById(R.id.myinfo_layout_setting);
		account = (RelativeLayout) findViewById(R.id.myaccout_layout_setting);
		area = (RelativeLayout) findViewById(R.id.myarea_layout_setting);
		address = (RelativeLayout) findViewById(R.id.address_layout_setting);
		myLocation = (RelativeLayout) findViewById(R.id.mylocation_layout_setting);
		checkVersion = (RelativeLayout) findViewById(R.id.check_layout_setting);
		cleanCache = (RelativeLayout) findViewById(R.id.clean_layout_setting);
		aboutLD = (RelativeLayout) findViewById(R.id.aboutLD_layout_setting);
		memExit = (RelativeLayout) findViewById(R.id.exit_layout_setting);
		cachesize = (TextView) findViewById(R.id.cachesize_setting);
		netInfoUitls = new NetInfoUitls();
		initCache(false);
	}

	private void setListener() {
		// Back closes the screen through its own listener, outside the onClick switch; every other
		// row goes through the switch.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myInfo.setOnClickListener(this);
		account.setOnClickListener(this);
		area.setOnClickListener(this);
		address.setOnClickListener(this);
		myLocation.setOnClickListener(this);
		checkVersion.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		aboutLD.setOnClickListener(this);
		memExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 我的資料設置 **/
		case R.id.myinfo_layout_setting:
			Intent intent = new Intent(this,
					UserInformation_Activity.class);
			startActivity(intent);
			break;

		/** 賬號管理 **/
		case R.id.myaccout_layout_setting:
			UpDatePWD();
			break;

		/** 所在地區設置 **/
		case R.id.myarea_layout_setting:
			pop_address();
			break;

		/** 收货地址 **/
		case R.id.address_layout_setting:
			// The address screen's result comes back in onActivityResult, which ignores this
			// request code (22) and reads "address_userinfo" whenever data is non-null.
			Intent intent_more = new Intent(this, MoreAddress_Activity.class);
			intent_more.putExtra("ads", address_tx);
			startActivityForResult(intent_more, 22);
			break;

		/** 定位國際站 **/
		case R.id.mylocation_layout_setting:
			startActivity(new Intent(this, LocaltionActivity.class));
			break;

		/** 檢查版本更新 **/
		case R.id.check_layout_setting:
			findNewBeta();
			break;

		/** 清除緩存 **/
		case R.id.clean_layout_setting:
			prepare2cleanCache();
			break;

		/** 關於律動 **/
		case R.id.aboutLD_layout_setting:
			Intent intent2 = new Intent(UserSettingActivity.this,
					WebActivity.class);
			String url = "http://web.example:8062/app/aboute";
			intent2.putExtra("url", url);
			// WebActivity shows its fixed title only when the "lvdong" extra equals 5.
			int type = 5;
			intent2.putExtra("lvdong", type);
			startActivity(intent2);
			break;

		/** 退出登錄 **/
		case R.id.exit_layout_setting:
			exitLoading();
			break;

		default:
			break;
		}

	}

	/**
	 * Builds the popup from its layout. The helper is seeded with the current areaid. On a
	 * selection, the update request is sent and then the popup closes, without waiting for the
	 * server.
	 */
	private void pop_address() {
		View v = YrldUtils.getView(this, R.layout.pop_select_address);
		ImageView cancel_addresspop = (ImageView) v
				.findViewById(R.id.cancel_addresspop);
		pop = new Pop_down(this, v);
		AddressPop_Helper hleper = new AddressPop_Helper(this, v, areaid);
		hleper.setComplete(new OnSelectComplete() {

			@Override
			public void SelectComplete(final String id, String pName,
					String cName, String qName) {
				showSelectedResult(id);
				pop.dismiss();
			}
		});

		pop.showAtLocation(findViewById(R.id.settingmain), Gravity.CENTER, 0, 0);

		cancel_addresspop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Sends the chosen area id to the server; areaid changes only later, in
	 * showSelectedResult_values, if the reply reports success.
	 */
	private void showSelectedResult(final String id) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		// The body is built by concatenation, so an id of "310" becomes { areaid:'310'}.
		String content = "{ areaid:'" + id + "'}";
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("member/updateMemAreaId.action", params, this,
				new PostComplete() {
					@Override
					public void onComplete(String result) {
						try {
							showSelectedResult_values(result, id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {
						ToastUtil.show(UserSettingActivity.this,
								YrldUtils.errorInfo);
					}
				});

	}

	/**
	 * Reads "error" and "msg" before switching threads. If either key is missing, getString
	 * throws, the caller's catch prints it, and no toast is shown.
	 */
	private void showSelectedResult_values(String result, final String id)
			throws JSONException {
		JSONObject js = new JSONObject(result);
		final int state = js.getInt("error");
		final String msg = js.getString("msg");
		// Posts to the UI thread so the toast and the areaid update run there, whichever thread
		// delivers the reply.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (state == 1) {
					areaid = id;
					ToastUtil.show(UserSettingActivity.this, "修改成功");
				} else {
					ToastUtil.show(UserSettingActivity.this, msg);
				}
			}
		});
	}

	/**
	 * Asks for confirmation first. Confirming dismisses the prompt, shows a progress dialog, and
	 * deletes files, chat tables and image cache on a new thread.
	 */
	private void prepare2cleanCache() {
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("确定清除全部缓存");
		ibuilder.setNegativeButton("取消", null);
		ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				final Dialog cleaning = new AlertDialog.Builder(
						UserSettingActivity.this).create();
				View v = YrldUtils.getView(UserSettingActivity.this,
						R.layout.dialog_cleaning);
				// show comes before setContentView so the custom layout replaces the content the
				// dialog installs when it is shown.
				cleaning.show();
				cleaning.getWindow().setContentView(v);
				Runnable cleanCache = new Runnable() {

					@Override
					public void run() {
						cleanCache();
						BitmapUtils mBitmapUtils = Bitmap_Uitls
								.getBitmapUtils(UserSettingActivity.this);
						mBitmapUtils.clearCache();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								cleaning.dismiss();
								ToastUtil.show(getApplicationContext(), "清除成功");
								// Passing true makes the label read "0MB" rather than measuring
								// the folder again.
								initCache(true);
							}
						});
					}
				};
				Thread t = new Thread(cleanCache);
				t.start();
			}
		});
		ibuilder.create().show();
	}

	/**
	 * 清除緩存
	 */
	private void cleanCache() {
		// Deletes the contents of the cache folder from YrldUtils.getCachePath, then both chat
		// tables.
		FileUtils.deleteFolderFile(YrldUtils.getCachePath(getApplicationContext()),
				true);
		// 清除双方聊天记录
		DBChatAdapter CDB = new DBChatAdapter(this);
		DBChatMsgAdapter CDBM = new DBChatMsgAdapter(this);
		// Any failure while opening or deleting is only printed; finally closes both adapters even
		// when open threw.
		try {
			CDB.open();
			CDBM.open();
			CDB.DeleteAll();
			CDBM.DeleteAll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CDB.close();
			CDBM.close();
		}
	}

	/**
	 * 初始化緩存大小
	 * 
	 * @param isClean
	 *            是否刚刚进行清理操作，false代表非清理操作
	 */
	private void initCache(boolean isClean) {
		// The folder size is measured on every call, but it is displayed only when isClean is
		// false.
		File cachefile = new File(YrldUtils.getCachePath(this));
		long size = FileUtils.getFolderSize(cachefile);
		String fileSize = FileUtils.getFormatSize(size);
		if (isClean) {
			cachesize.setText("0MB");
		} else {
			cachesize.setText(fileSize);
		}
	}

	/**
	 * 修改密码
	 */
	private void UpDatePWD() {
		// An empty account opens registration with "bangding" set to true; any other value opens
		// the password screen.
		if (BaseValue.account.equals("")) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("bangding", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, UpDatePWD.class);
			startActivity(intent);
		}
	}

	/**
	 * 查询APK下載地址
	 */
	private void findNewBeta() {
		// onFailed does nothing, so a failed request gives the user no feedback.
		netInfoUitls.findNewBeta(this, new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					findNewBeta_values(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * An "error" of 1 leads to reading "apnum" and "apurl" from "result" on the UI thread and
	 * comparing versions. Any other value shows the generic error toast.
	 */
	private void findNewBeta_values(String result) throws JSONException {
		final JSONObject js = new JSONObject(result);
		if (js.getInt("error") == 1) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					JSONObject jsversion;
					try {
						jsversion = js.getJSONObject("result");
						newVersionFind(jsversion.getString("apnum"),
								jsversion.getString("apurl"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
				}
			});

		}
	}

	/**
	 * 新版本检查
	 * 
	 * @param version
	 * @param url
	 */
	private void newVersionFind(String version, final String url) {
		// Flags 0 asks only for the basic package info; versionName is the only field used.
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		String packageName = getPackageName();
		int flags = 0;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup threw, packageInfo is still null and the version toast is shown
		// instead of comparing.
		if (packageInfo != null) {
			String versionName = packageInfo.versionName;
			if (!VersionUtils.isVersionNameEquals(versionName, version)) {
				ToastUtil.show(getApplicationContext(), "已经是最新版本:"+versionName);
			} else {
				// The message lists both versions on two lines, e.g. 当前版本：1.0, a line break, then
				// 最新版本：1.1.
				Dialog_NewBeta("当前版本："+versionName+"\n"+"最新版本："+version, url);
			}

		} else {
			ToastUtil.show(getApplicationContext(), "未获取到当前版本");
		}
	}

	/**
	 * 弹框更新
	 * 
	 * @param content
	 *            更新内容
	 * @param url
	 *            下载地址
	 */
	private void Dialog_NewBeta(String content, final String url) {
		// Confirming opens the download url with ACTION_VIEW. The start is scheduled 1 ms later on
		// a Timer thread, and the timer is cancelled inside the task so its thread ends after one
		// run.
		YrldUtils.iosDialog3("马上更新", "下次再说", this, content, "发现新版本",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						final Timer timer = new Timer();
						TimerTask task = new TimerTask() {

							@Override
							public void run() {
								startActivity(intent);
								timer.cancel();
							}
						};
						timer.schedule(task, 1);
					}
				});
	}

	/** 下载完成后可调用此方法 安装APK */
	private void InstallApk() {
		// Opens the package installer for HTTPUtils.APK_NAME in the external storage root. If the
		// file is absent, a toast is shown instead.
		String SDPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File apk = new File(SDPath, HTTPUtils.APK_NAME);
		if (apk.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The installer is started in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + SDPath + File.separator
					+ HTTPUtils.APK_NAME),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			ToastUtil.show(this, "文件已损坏");
		}
	}

	/** 通知栏进度条 */
	@SuppressWarnings("deprecation")
	private void Notification_pb() {
		// 通知栏
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Builds a notification with a progress bar (maximum 100, current 0) but does not post it;
		// showNotification posts it.
		notification = new Notification(R.mipmap.ic_launch96, // 状态栏首栏标题
				"图标边的文字", System.currentTimeMillis());
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification_download);
		notification.contentView.setProgressBar(R.id.pbdownload_notification,
				100, 0, false);
	}

	// 更新进度条
	public void showNotification() {
		// Posting again under the same id replaces the shown notification in place, so repeated
		// calls update it.
		notificationManager.notify(notification_id, notification);
	}

	// 删除通知栏
	public void cleanNotification() {
		notificationManager.cancel(notification_id);
	}

	/** 退出确认 */
	private void exitLoading() {
		// pop_exit is assigned before its confirm listener can run, so the listener dismisses this
		// same instance.
		pop_exit = new ExitLoading(UserSettingActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menexit();
				pop_exit.dismiss();
			}
		});
		pop_exit.showAtLocation(findViewById(R.id.settingmain), Gravity.CENTER, 0,
				0);
	}

	/**
	 * 用户退出
	 */
	private void menexit() {
		// The server logout result is ignored, and memexit runs right away without waiting, so
		// local logout happens whatever the server replies.
		netInfoUitls.MemExit(this, new PostComplete() {

			@Override
			public void onComplete(String result) {
			}

			@Override
			public void onFailed() {
			}
		});
		memexit();
	}

	private void memexit() {
		String mid=YrldUtils.getMid(this);
		String token=YrldUtils.getToken(this);
		try {
			// A JSONException while building or sending the socket message is only printed, and
			// the local reset below still runs.
			JSONObject json=YrldUtils.getNotBase64JSON(mid,"", "", "","", "",token, "");
			MsgService.getSocketIO().sendMsg("userExit_Event", json, new ClientCallback() {
				
				@Override
				public void call(Object... args) {
					// Logs the second callback argument, so the callback expects at least two
					// arguments.
					Log.d("yrldsocket", args[1].toString());
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SharedPreferences preferences = getSharedPreferences("Exit",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the preferences are stored before the events below are
		// posted.
		preferences.edit().putString("token", "112").putBoolean("isExit", true)
				.commit();
		// These static fields are shared app-wide; other screens observe the reset through the two
		// EventBus posts that follow.
		BaseValue.key = "";
		BaseValue.isRefreshLDM = true;
		BaseValue.token = "112";
		YrldUtils.setTokenTimestamp(getApplicationContext(), YrldUtils.timedefault);
		SharedPreferences sharedPreferences = getSharedPreferences("myInfo",
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("myId", "112").commit();
		EventBus.getDefault().post(new IdentyUitls());
		setListener();
		EventBus.getDefault().post(EventBusName.LoginOrExit);
		try {
			// Pauses the calling thread 200 ms before finish.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finish();
	}

	@SuppressWarnings("unused")
	private void menexit_values(String result) throws JSONException {
		JSONObject js = new JSONObject(result);
		final int state = js.getInt("error");
		final String msg = js.getString("msg");
		if (state == 1) {
			SharedPreferences preferences = getSharedPreferences("Exit",
					Context.MODE_PRIVATE);
			preferences.edit().putString("token", "112")
					.putBoolean("isExit", true).commit();
			BaseValue.key = "";
			BaseValue.isRefreshLDM = true;
			BaseValue.token = "112";
			YrldUtils.setTokenTimestamp(getApplicationContext(),
					YrldUtils.timedefault);
			SharedPreferences sharedPreferences = getSharedPreferences("myInfo",
					Context.MODE_PRIVATE);
			sharedPreferences.edit().putString("myId", "112").commit();
			EventBus.getDefault().post(new IdentyUitls());
			setListener();
			EventBus.getDefault().post(EventBusName.LoginOrExit);
		} else {
			BaseValue.token = "112";
			SharedPreferences preferences = getSharedPreferences("Exit",
					Context.MODE_PRIVATE);
			preferences.edit().putString("token", "112")
					.putBoolean("isExit", true).commit();
			YrldUtils.setTokenTimestamp(this, YrldUtils.timedefault);
			SharedPreferences sharedPreferences = getSharedPreferences("myInfo",
					Context.MODE_PRIVATE);
			sharedPreferences.edit().putString("myId", "112").commit();
			setListener();
			EventBus.getDefault().post(new IdentyUitls());
			EventBus.getDefault().post(EventBusName.LoginOrExit);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back.
		outState.putString("basetoken", BaseValue.token);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, e.g. when the user leaves without choosing, keeps the current address_tx.
		if (data != null) {
			address_tx = data.getStringExtra("address_userinfo");
		}
	}
}
