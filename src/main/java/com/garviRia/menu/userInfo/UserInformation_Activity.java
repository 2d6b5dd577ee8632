/*
 * Profile and settings screen: each time it becomes visible it fetches the member's profile and
 * fills the labels, and row taps open dialogs, popups or other screens that edit one field at a
 * time. An edit updates its label at once and sends the new value to the server. That goes either
 * through HttpManager.postAsync with a callback, or through a blocking PostResult call on a new
 * thread whose outcome is posted back with runOnUiThread. Shared state lives in static holders:
 * BaseValue keeps the token and account, and ProvinceHelper keeps the region saved under the "pcq"
 * preferences. The screen also checks for a newer app version and clears the file cache, the chat
 * tables and the image cache.
 */
package com.garviRia.menu.userInfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.menu.login.activity.RegisterActivity;
import com.garviRia.menu.userInfo.CropImage.ClipmidActivity;
import com.garviRia.menu.userSetting.LocaltionActivity;
import com.garviRia.menu.userSetting.MoreAddress_Activity;
import com.garviRia.menu.userSetting.UpDatePWD;
import com.garviRia.menu.userSetting.bean.ProvinceHelper;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.FileUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.StringUtilOfAndroid;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.Thumbnail_Utils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.UriUtils;
import com.garviRia.utils.VersionUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.IdentyPopWin;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.SexPop;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInformation_Activity extends YrldBaseActivity implements
		OnClickListener {
	private RelativeLayout userName;
	private ImageView back_img;
	private TextView back_tx;
	private ImageViewPlus head_img;
	private RelativeLayout sex;
	private RelativeLayout hobby;
	private RelativeLayout sign;
	private RelativeLayout identy;
	private RelativeLayout repwd;
	private RelativeLayout address;
	private RelativeLayout map;
	private RelativeLayout exit;
	private RelativeLayout more;
	private RelativeLayout headimg;
	private RelativeLayout aboutLD;
	private RelativeLayout version;
	private RelativeLayout clearCache;
	private TextView sex_tx;
	private TextView name_tx;
	private TextView hobby_tx;
	private TextView sign_tx;
	private TextView identy_tx;
	private TextView address_tx;
	private TextView more_tx;
	private SexPop pop;
	private IdentyPopWin pop_identy;

	private String edittext;
	private String msg;
	/**
	 * Last signature text returned by EditSign through request code 1.
	 */
	private String resign;
	private TextView cachesize;
	private PullToRefreshScrollView layout_scrollview;
	private BitmapUtils mBitmapUtils;
	/**
	 * True until the avatar has been drawn once. getMemInfo_values loads the picture only while
	 * this is true, and tapping the avatar row sets it back so the next profile refresh redraws it
	 * after editing.
	 */
	private boolean fristhead = true;
	/**
	 * Avatar URL from the last profile reply, passed to ClipmidActivity as the "photo" extra.
	 */
	private String headurl;
	/**
	 * Index into the picture-server list that pingPic tries next. It goes back to 0 after a
	 * success, or after every entry and the fixed URL have failed.
	 */
	private int PicPingCount = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After process recreation the static token may be gone, so the value written in
		// onSaveInstanceState is put back. The literal is used only when the key is absent.
		if(savedInstanceState != null){
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
			
		}
		// Runs before setContentView so the map SDK is ready before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.userinfo_activity);
		Log.d("yrld", "oncreat");
		// findId must run before setListener and initCache, because both use the views it looks
		// up.
		findId();
		setListener();
		initCache();
	}

	/**
	 * Shows the size of the app cache folder as formatted text. It runs again after a clear to
	 * show the new size.
	 */
	private void initCache(){
		File cachefile = new File(YrldUtils.getCachePath(this));
		long size = FileUtils.getFolderSize(cachefile);
		String fileSize = FileUtils.getFormatSize(size);
		cachesize.setText(fileSize);
	}
	/**
	 * 
	 * @param tx
	 *            需要设置的文本框
	 * @param info
	 *            要显示的文字，为null时清空
	 */
	public void setInfo(TextView tx, String info) {
		if (info != null) {
			tx.setText(info);
		} else {
			tx.setText("");
		}

	}
	/**
	 * 获取身份id列表
	 * @return
	 */
	public String[] getIdenty_id(){
		// PostResult returns the reply directly, so the callers shown here run this on a worker
		// thread. Each entry's "id" is copied in reply order, and any JSON failure makes the
		// method return null.
		String url = "http://image.example:8060/yrldService/presence/findApprovePresence.action";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memnickname", "示例用户");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);

		PostResult pr = new PostResult();
		// This is the same request that getIdenty_prename sends, but the two replies are read
		// separately. Id i lines up with name i only if both replies list the entries in the same
		// order.
		String r = pr.getBase64Ruselt(url, content);
		String[] s = null;
		try {
			JSONObject js = new JSONObject(r);
			JSONArray jobs = js.getJSONArray("result");
			// The array is sized to the result list, so an empty list gives a zero-length array
			// rather than null.
			s = new String[jobs.length()];
			for (int i = 0; i < jobs.length(); i++) {
				String job = jobs.getJSONObject(i).getString("id");
				s[i] = job;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Null is what pop_Identy checks to decide that the list could not be loaded.
			s = null;
		}
		return s;
		
	}
	/**
	 * 获取身份名列表
	 * @return
	 */
	public String[] getIdenty_prename() {
		// Returns the "prename" of each entry only when error is 1. Otherwise it toasts the
		// server's msg on the UI thread and returns null, and it also returns null after any JSON
		// failure.
		String url = "http://image.example:8060/yrldService/presence/findApprovePresence.action";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memnickname", "示例用户");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);

		PostResult pr = new PostResult();
		String r = pr.getBase64Ruselt(url, content);
		try {
			final JSONObject js = new JSONObject(r);
			// result is read before error, so a reply without a result array fails here and
			// returns null without any toast.
			JSONArray jobs = js.getJSONArray("result");
			final String msg = js.getString("msg");
			int error = js.getInt("error");
			if (error == 1) {
				String[] s = new String[jobs.length()];
				for (int i = 0; i < jobs.length(); i++) {
					String job = jobs.getJSONObject(i).getString("prename");
					s[i] = job;
				}
				return s;
			} else {
				// This method is called from a worker thread, so the toast is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ToastUtil.show(getApplicationContext(),js.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
							// If msg is missing, the generic error text is shown instead.
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
						}

					}
				});

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Runs inside the HTTP callback. A reply without a result object throws here, the caller only
	 * logs it, and the labels keep their old text.
	 */
	private void getMemInfo_values(String result) throws JSONException {
		JSONObject js = new JSONObject(result);
		int state = js.getInt("error");
		Log.d("state", "error=" + state);
		final JSONObject info = js.getJSONObject("result");
		Log.d("info", info.toString());
		// The labels are set on the UI thread, and the getString calls run in order, so a missing
		// key stops everything after it. For example, a missing memlike leaves identity and name
		// updated but hobby, gender, signature, address and avatar unchanged.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					String job = info.getString("presenceName");
					job = StringUtilOfAndroid.reStr(job);
					setInfo(identy_tx, job);
					String name = info.getString("memnickname");
					name = StringUtilOfAndroid.reStr(name);
					Log.d("name", name);
					setInfo(name_tx, name);
					String hobby = info.getString("memlike");
					hobby = StringUtilOfAndroid.reStr(hobby);
					setInfo(hobby_tx, hobby);
					// Any value other than "M" is shown as female.
					if (info.getString("memgender").equals("M")) {
						setInfo(sex_tx, "男");
					} else {
						setInfo(sex_tx, "女");
					}
					String sign = info.getString("memintro");
					sign = StringUtilOfAndroid.reStr(sign);
					setInfo(sign_tx, sign);
					String address = info.getString("memaddress");
					address = StringUtilOfAndroid.reStr(address);
					setInfo(more_tx, address);
					headurl = info.getString("memimageurl");
					// The avatar loads only when the URL is not "-2" and fristhead is set, so
					// later refreshes skip the reload until the avatar row is tapped.
					if (!headurl.equals("-2")&&fristhead) {
						mBitmapUtils.display(head_img,
								headurl);
						fristhead = false;
					}
					// UpDatePWD reads this value to choose between the UpDatePWD screen and
					// RegisterActivity.
					BaseValue.account = info.getString("memmobile");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	protected void onStart() {
		// Runs on every return to this screen, so changes made in child screens are fetched again
		// and shown.
		super.onStart();
		// 获取个人信息
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memnickname", "示例用户");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);

		// On failure nothing happens, and the labels keep whatever they showed before.
		httpManager.postAsync("member/findMemInfo.action", params, this,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							getMemInfo_values(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {

					}
				});
		// Reads the saved region back into the static ProvinceHelper. The defaults are a single
		// space for province and city and an empty string for qu.
		SharedPreferences sp = this.getSharedPreferences("pcq",
				MODE_PRIVATE);
		if (sp != null) {
			ProvinceHelper.province = sp.getString("province", " ");
			ProvinceHelper.city = sp.getString("city", " ");
			ProvinceHelper.qu = sp.getString("qu", "");
		}
		// qu comes back from the preferences as at least its empty default, so the branch that
		// appends qu is the one that runs after the read above.
		if (ProvinceHelper.qu == null) {
			address_tx.setText(ProvinceHelper.province + " "
					+ ProvinceHelper.city);
		} else {
			if (ProvinceHelper.qu != null) {
				address_tx.setText(ProvinceHelper.province + " "
						+ ProvinceHelper.city + " " + ProvinceHelper.qu);
			}
		}
		// Repeats the view lookups and listener setup from onCreate on every start, rebinding the
		// same views.
		findId();
		setListener();

	}

	/**
	 * The address and exit rows get this listener too, but onClick has no case for them, so a tap
	 * on either falls through the switch.
	 */
	private void setListener() {

		userName.setOnClickListener(this);
		back_img.setOnClickListener(this);
		back_tx.setOnClickListener(this);
		sex.setOnClickListener(this);
		hobby.setOnClickListener(this);
		sign.setOnClickListener(this);
		identy.setOnClickListener(this);
		repwd.setOnClickListener(this);
		exit.setOnClickListener(this);
		more.setOnClickListener(this);
		address.setOnClickListener(this);
		map.setOnClickListener(this);
		headimg.setOnClickListener(this);

		// Opens WebActivity with a fixed about-page URL and the extra "lvdong" set to 5.
		aboutLD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserInformation_Activity.this,
						com.garviRia.menu.userSetting.WebActivity.class);
				String url = "http://image.example:8062/app/aboute";
				intent.putExtra("url", url);
				intent.putExtra("lvdong", 5);
				startActivity(intent);
			}
		});
		version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// findNewBeta runs the version request on its own thread.
				findNewBeta();
			}
		});
		clearCache.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Asks for confirmation first. Then a progress dialog stays up while cleanCache
				// and the shared image-cache clear run on a worker thread. The result is posted
				// back to dismiss the dialog, show a toast and recompute the size.
				CustomDialog.Builder ibuilder = new CustomDialog.Builder(
						UserInformation_Activity.this);
				ibuilder.setTitle("提示");
				ibuilder.setMessage("确定清除全部缓存");
				ibuilder.setNegativeButton("取消", null);
				ibuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int arg1) {
								d.dismiss();
								final Dialog cleaning = new AlertDialog.Builder(
										UserInformation_Activity.this).create();
								View v = YrldUtils.getView(
										UserInformation_Activity.this,
										R.layout.dialog_cleaning);
								// The layout is set after show() because AlertDialog installs its
								// own content when it is shown, which would replace a view set
								// earlier.
								cleaning.show();
								cleaning.getWindow().setContentView(v);
								Runnable cleanCache = new Runnable() {

									@Override
									public void run() {
										cleanCache();
										// Clears the shared BitmapUtils cache in addition to the
										// files and rows that cleanCache removes.
										BitmapUtils mBitmapUtils = Bitmap_Uitls
												.getBitmapUtils(UserInformation_Activity.this);
										mBitmapUtils.clearCache();
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												cleaning.dismiss();
												ToastUtil.show(
														getApplicationContext(),
														"清除成功");
												// Recomputes the displayed size now that the folder
												// has been emptied.
												initCache();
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
		});

	}
	/**
	 * Deletes the cache folder's contents and then every row of both chat tables. If opening or
	 * deleting throws, the error is logged and both adapters are still closed in finally.
	 */
	private void cleanCache(){
		FileUtils.deleteFolderFile(YrldUtils.getCachePath(getApplicationContext()), true);
		DBChatAdapter CDB = new DBChatAdapter(UserInformation_Activity.this);
		DBChatMsgAdapter CDBM = new DBChatMsgAdapter(
				UserInformation_Activity.this);
		try {
			CDB.open();
			CDBM.open();
			CDB.DeleteAll();
			CDBM.DeleteAll();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}finally{
			CDB.close();
			CDBM.close();
		}
	}
	/**
	 * Has to run before any method that uses these fields. It also sets the pull-to-refresh view
	 * to pull in both directions, with every label empty and no loading image, so pulling shows no
	 * text.
	 */
	private void findId() {
		userName = (RelativeLayout) findViewById(R.id.name_set);
		identy = (RelativeLayout) findViewById(R.id.identity_set);
		hobby = (RelativeLayout) findViewById(R.id.hobby_set);
		sex = (RelativeLayout) findViewById(R.id.sex_set);
		sign = (RelativeLayout) findViewById(R.id.sign_set);
		repwd = (RelativeLayout) findViewById(R.id.repwd_set);
		address = (RelativeLayout) findViewById(R.id.address_set);
		map = (RelativeLayout) findViewById(R.id.map_set);
		exit = (RelativeLayout) findViewById(R.id.exit_set);
		more = (RelativeLayout) findViewById(R.id.more_set);
		headimg = (RelativeLayout) findViewById(R.id.headimg_set);
		aboutLD = (RelativeLayout) findViewById(R.id.aboutld_set);
		version = (RelativeLayout) findViewById(R.id.version_set);
		clearCache =(RelativeLayout) findViewById(R.id.clear_cache_set);

		back_img = (ImageView) findViewById(R.id.back_img);
		back_tx = (TextView) findViewById(R.id.back_text);

		name_tx = (TextView) findViewById(R.id.name_tx_set);
		identy_tx = (TextView) findViewById(R.id.identy_tx_set);
		hobby_tx = (TextView) findViewById(R.id.hobby_tx_set);
		sex_tx = (TextView) findViewById(R.id.sex_tx_set);
		sign_tx = (TextView) findViewById(R.id.sign_tx_set);
		address_tx = (TextView) findViewById(R.id.address_tx_set);
		more_tx = (TextView) findViewById(R.id.more_tx_set);

		head_img = (ImageViewPlus) findViewById(R.id.headimg);
		cachesize = (TextView) findViewById(R.id.cachesize);
		// Shared BitmapUtils used to draw the avatar from headurl.
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(this);

		layout_scrollview = (PullToRefreshScrollView) findViewById(R.id.userInfo_scrollview);
		layout_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		layout_scrollview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
		layout_scrollview.getLoadingLayoutProxy(true, true).setPullLabel("");
		layout_scrollview.getLoadingLayoutProxy(true, true).setRefreshingLabel(
				"");
		layout_scrollview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
		layout_scrollview.getLoadingLayoutProxy(true, true).setLoadingDrawable(
				null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 更改个人信息
		case R.id.back_img:
		case R.id.back_text: {
			finish();
			break;
		}
		case R.id.headimg_set: { // 编辑头像
			Intent intent = new Intent(this, ClipmidActivity.class);
			intent.putExtra("photo", headurl);
			fristhead = true;
			startActivity(intent);
			break;
		}
		case R.id.name_set: { // 用户名
			DialogName();
			break;
		}
		case R.id.identity_set: { // 身份
			pop_Identy();
			break;
		}
		case R.id.hobby_set: { // 爱好
			Dialog_Hobby();
			break;
		}
		case R.id.sex_set: { // 性别
			pop_Sex();
			break;
		}
		case R.id.sign_set: { // 个性签名
			Intent intent = new Intent(this, EditSign.class);
			intent.putExtra("sign", sign_tx.getText().toString());
			// Uses request code 1. onActivityResult takes the new text only when the result code
			// is also 1.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.repwd_set: { // 修改密码
			UpDatePWD();
			break;
		}
		case R.id.more_set: { // 详细地址
			Intent intent_more = new Intent(this, MoreAddress_Activity.class);
			// The current address text is passed as "ads" so it can be edited.
			intent_more.putExtra("ads", more_tx.getText().toString());
			this.startActivity(intent_more);
			break;
		}
		case R.id.map_set: { // 地区选择
			startActivity(new Intent(this, LocaltionActivity.class));
			break;
		}
		}

	}

	/**
	 * Tries the picture servers in turn. The list comes from SysParamsUtils split on ";",
	 * PicPingCount picks the entry, and the fixed URL is used once the count runs past the end.
	 * For example, with two entries: entry 0 fails and the count becomes 1; entry 1 fails and it
	 * becomes 2; the fixed URL is tried; if that also fails the count resets to 0 and a generic
	 * error toast appears.
	 */
	private void pingPic(){
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		final String picUrl[] = SysParamsUtils.getPicServiceUrl(UserInformation_Activity.this).split(";");
		String MainPicUrl = "http://image.example:8080/yrldPicService/";
		if (picUrl != null && picUrl.length > 0 && PicPingCount < picUrl.length) {
			MainPicUrl = picUrl[PicPingCount];
		}
		netInfoUitls.PingPicService(MainPicUrl,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						// A success resets the index, so the next call starts again at the first
						// server.
						PicPingCount = 0;
					}

					@Override
					public void onFailed() {
						if (picUrl != null && PicPingCount < picUrl.length) {
							PicPingCount = PicPingCount+1;
							pingPic();
						}else{
							PicPingCount = 0;
							UserInformation_Activity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.show(getApplicationContext(),
											YrldUtils.errorInfo);
								}
							});
						}
					}
				});
	}

	private void setPicToView(String MainPicUrl) {
	}

	// 方法，性别
	private void pop_Sex() {
		// Each choice sends W or M through Edit_Gender and sets the label right away without
		// waiting for the reply. Other views in the popup do nothing.
		pop = new SexPop(getApplicationContext(), new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.women_choose:
					Edit_Gender("W");
					sex_tx.setText("女");
					pop.dismiss();
					break;
				case R.id.man_choose:
					Edit_Gender("M");
					sex_tx.setText("男");
					pop.dismiss();
					break;
				default:
					break;
				}
			}
		});
		pop.showAtLocation(findViewById(R.id.userinfo), Gravity.CENTER, 0, 0);

	}

	// 方法，修改密码
	private void UpDatePWD() {
		// An empty account, which is set from memmobile in the profile reply, opens
		// RegisterActivity with "bangding" true instead of the password screen.
		if (BaseValue.account.equals("")) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("bangding", true);
			this.startActivity(intent);
		} else {
			this.startActivity(new Intent(this, UpDatePWD.class));
		}
	}

	// 方法，获取身份列表
	private void pop_Identy() {
		// The popup is built on the UI thread together with the label it edits. Both list requests
		// then run on a worker thread, and afterwards the popup is shown even if loading failed,
		// in which case a toast comes first.
		pop_identy = new IdentyPopWin(this, identy_tx);
		Thread t = new Thread(new Runnable() {
			public void run() {
				// These are two separate blocking requests. Names are fetched first, so if that
				// request fails, its own server message is toasted before the failure toast below.
				final String jobs[] = getIdenty_prename();
				final String ids[] = getIdenty_id();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						List<String> job_list = new ArrayList<String>();
						List<String> id_list = new ArrayList<String>();
						// Both arrays must be present. If either is null, neither list is added to
						// the adapter.
						if (jobs != null && ids != null) {
							for (String job : jobs) {
								job_list.add(job);
							}
							for (String id : ids) {
								id_list.add(id);
							}
							// Ids are added before names, and adapter index i pairs id_list[i]
							// with job_list[i].
							pop_identy.getAdapter().addId(id_list);
							pop_identy.getAdapter().addDataList(job_list);
							pop_identy.getAdapter().notifyDataSetChanged();
						} else {
							ToastUtil.show(getApplicationContext(),
									"获取身份列表失败，请刷新或者检查网络");
						}
						pop_identy.showAtLocation(
								findViewById(R.id.userinfo), Gravity.CENTER,
								0, 0);
					}
				});
			}
		});

		t.start();
	}

	// 方法，获取身份列表并提交所选身份
	private void Dialog_Identy() {
		// Shows the names from a worker-thread request in a plain list dialog. Picking one sets
		// the label, and on another thread the ids are fetched again and the id at the same
		// position is posted as presenceid.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				final String jobs[] = getIdenty_prename();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder d = new AlertDialog.Builder(
								UserInformation_Activity.this);
						d.setItems(jobs, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									final int position) {
								identy_tx.setText(jobs[position]);
								Thread t = new Thread(new Runnable() {

									@Override
									public void run() {
										String url = "http://image.example:8060/yrldService/member/updateMemPresenceId.action";
										// position indexes the id list from a new request, so this
										// relies on both replies listing the entries in the same
										// order.
										String id = getIdenty_id()[position];
										Log.d("position", id);
										Log.d("position", position + "");
										// The body is built by string concatenation in
										// single-quoted form, not through JSONUtils like the other
										// requests.
										String content = "{presenceid:'" + id
												+ "'}";
										PostResult pr = new PostResult();
										pr.getBase64Ruselt(url, content);

									}
								});
								t.start();

							}
						});
						d.show();
					}
				});

			}
		});
		t.start();

	}

	// 自定义爱好
	private void Dialog_Hobby() {
		// Edits the hobby in a dialog that starts prefilled and fully selected. The button labeled
		// 确定 sits in the negative slot and saves. The one labeled 取消 sits in the positive slot,
		// has no listener and only closes the dialog.
		View v = LayoutInflater.from(this).inflate(R.layout.rename, null);
		((TextView) v.findViewById(R.id.textView1)).setText("填写爱好");
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		ImageView img_cancel = (ImageView) v.findViewById(R.id.name_cancel);
		final EditText ed_name = (EditText) v
				.findViewById(R.id.rename_update);
		ed_name.setText(hobby_tx.getText().toString());
		ed_name.selectAll();
		d.setPositiveButton("取消", null).setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface d, int position) {
						final String hobby = ed_name.getText().toString();
						// The label changes before the request is sent. The worker then posts
						// memlike with a blocking call and does not read the reply.
						hobby_tx.setText(hobby);
						Thread t = new Thread(new Runnable() {

							@Override
							public void run() {
								String url = "http://image.example:8060/yrldService/member/updateMemLike.action";
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("memlike", hobby);
								JSONUtils json = new JSONUtils();
								String content = json.getMapToJsonContent(map);

								PostResult pr = new PostResult();
								pr.getBase64Ruselt(url, content);

							}
						});
						t.start();
						d.cancel();
					}
				});
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.name_cancel:
					// The clear icon only empties the field; the dialog stays open.
					ed_name.setText("");
					break;
				default:
					break;
				}

			}
		};
		img_cancel.setOnClickListener(l);
		d.setView(v);
		d.show();
	}

	/**
	 * 
	 * @param gender
	 *            参数值：W M
	 */
	private void Edit_Gender(String gender) {
		// Posts memgender asynchronously. Edit_Gender_value shows the reply's msg, and a failed
		// request shows nothing at all.
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("memgender", gender);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);

		httpManager.postAsync("member/updateMemgender.action", params, this,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							Edit_Gender_value(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {
						
					}
				});

	}

	private void Edit_Gender_value(String result) throws JSONException {
		// Both branches toast the server's msg, so the user sees that text whether error is 1 or
		// not. The label already set in pop_Sex stays as it is either way.
		final JSONObject js = new JSONObject(result);
		int e = js.getInt("error");
		if (e == 1) {
			// 返回数据
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						ToastUtil.show(getApplicationContext(),
								js.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						ToastUtil.show(getApplicationContext(),
								js.getString("msg"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Works like Edit_Gender_value but reads msg and error before posting anything. A reply
	 * without msg throws to the caller's catch and shows nothing.
	 */
	private void EditName_values(String result) throws JSONException {
		JSONObject js = new JSONObject(result);
		final String msg = js.getString("msg");
		final int e = js.getInt("error");
		if (e == 1) {
			// 返回数据
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					ToastUtil.show(getApplicationContext(), msg);
				}
			});
		}

	}

	// 自定义编辑昵称
	public void DialogName() {
		// Uses a bare AlertDialog whose window content is replaced after show(). The field is
		// prefilled with the current nickname and fully selected.
		View v = LayoutInflater.from(this).inflate(R.layout.rename_final, null);
		((TextView) v.findViewById(R.id.textView1)).setText("编辑昵称");
		final Dialog d = new AlertDialog.Builder(this).create();
		ImageView img_cancel = (ImageView) v
				.findViewById(R.id.name_cancel_final);
		final EditText ed_name = (EditText) v
				.findViewById(R.id.rename_update_final);
		ed_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field,
				// and replacing the content afterwards leaves the flag set, which keeps the soft
				// keyboard away. Tapping the field clears the flag and asks for the keyboard to
				// stay visible.
				d.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		v.setFocusable(false);
		ed_name.requestFocus();
		Button btn_done = (Button) v.findViewById(R.id.done_name);
		Button btn_cancel = (Button) v.findViewById(R.id.cancel_name);

		ed_name.setText(name_tx.getText().toString());
		ed_name.selectAll();
		d.show();
		// Must follow show(), which installs the dialog's own layout; a view set before that would
		// be replaced.
		d.getWindow().setContentView(v);

		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.name_cancel_final:
					ed_name.setText("");
					break;
				case R.id.cancel_name:
					d.dismiss();
					break;
				case R.id.done_name:
					final String nickname = ed_name.getText().toString();
					// The label changes and the dialog closes right away. The outcome appears only
					// as a toast from EditName_values, and a failed request shows nothing.
					name_tx.setText(nickname);
					HttpManager httpManager = new HttpManager();
					PostParams postParams = new PostParams();

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("memnickname", nickname);
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					HashMap params = postParams.getParams(content);

					httpManager.postAsync("member/updateMemNickName.action",
							params, UserInformation_Activity.this, new PostComplete() {

								@Override
								public void onComplete(String result) {
									try {
										EditName_values(result);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailed() {
									
								}
							});
					d.dismiss();
					break;
				default:
					break;
				}

			}
		};
		img_cancel.setOnClickListener(l);
		btn_cancel.setOnClickListener(l);
		btn_done.setOnClickListener(l);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("yrld", requestCode + "");
		// Results that come back without an Intent are ignored, and that includes the region and
		// gallery cases below.
		if (data == null) {
			return;
		}

		/*
		 * 个性签名
		 */

		if (requestCode == 1 && resultCode == 1) {
			// Request 1 with result 1 is the reply from EditSign; both resign and the label take
			// the returned text.
			resign = data.getStringExtra("sign");
			String sign = data.getStringExtra("sign");
			sign_tx.setText(sign);
		}

		/*
		 * 地区显示
		 */

		if (requestCode == 2 && resultCode == 2) {
			// For request 2 with result 2, the label shows the values ProvinceHelper holds and
			// they are saved under "pcq" so onStart can read them back. qu is saved only when it
			// is non-null.
			if (ProvinceHelper.qu == null) {
				address_tx.setText(ProvinceHelper.province + " "
						+ ProvinceHelper.city);
				SharedPreferences sp = getSharedPreferences("pcq", MODE_PRIVATE);
				sp.edit().putString("province", ProvinceHelper.province)
						.putString("city", ProvinceHelper.city).commit();

			} else {
				if (ProvinceHelper.qu != null) {
					address_tx.setText(ProvinceHelper.province + " "
							+ ProvinceHelper.city + " "
							+ ProvinceHelper.qu);
					SharedPreferences sp = getSharedPreferences("pcq",
							MODE_PRIVATE);
					sp.edit().putString("province", ProvinceHelper.province)
							.putString("city", ProvinceHelper.city)
							.putString("qu", ProvinceHelper.qu).commit();
				}
			}
		}
		/*
		 * 从相册返回
		 */

		if (requestCode == 10) {
			// Request 10 is a picked image. A 200x200 thumbnail is shown at once, then a worker
			// uploads it and saves the returned URL to the profile.
			Uri selected = data.getData();
			final String filePath = UriUtils.getImageAbsolutePath(this,
					selected);
			final Bitmap b = Thumbnail_Utils.getImageThumbnail(filePath, 200,
					200);
			head_img.setImageBitmap(b);
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					// The upload sends the encoded thumbnail, not the original file; only the file
					// name is taken from the path.
					String bytesEncode = CalculateBitmap.bitmapToString(b);
					String url = "http://image.example:8080/yrldPicService/file/fileImgUploadEncodeStr.action";
					String isEncrypt = "fasle";
					File f = new File(filePath);

					String originalFileName = f.getName();

					PostResult pr = new PostResult();
					String result = pr.getImgBase64Ruselt(url, bytesEncode,
							originalFileName, isEncrypt);
					String imgUrl = "";
					try {
						JSONObject js = new JSONObject(result);
						String key = js.getString("error");
						// Here error is read as a string and must equal "1"; any other value
						// leaves imgUrl empty.
						if (key.equals("1")) {
							JSONObject job = js.getJSONObject("result");
							imgUrl = job.getString("imgurl");
							Log.d("yrldHEAD", imgUrl);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String urlpic = "http://image.example:8060/yrldService/member/updateMemImageUrl.action";
					// An empty URL means the upload gave no address, so the profile update is
					// skipped and a failure toast is shown. A profile update that returns error 1
					// shows a success toast.
					if (imgUrl != null && !imgUrl.equals("")) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("memimageurl", imgUrl);
						JSONUtils json = new JSONUtils();
						String content = json.getMapToJsonContent(map);
						PostResult pr1 = new PostResult();
						String resulthead = pr1
								.getBase64Ruselt(urlpic, content);
						Log.d("yrldhead", resulthead);

						try {
							JSONObject js = new JSONObject(resulthead);
							int e = js.getInt("error");
							if (e == 1) {
								// 返回数据
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(getApplicationContext(),
												"上传成功");
									}
								});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), "上传失败");
							}
						});
					}

				}

			});
			t.start();

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("basetoken",BaseValue.token);
	}

	/**
	 * Asks the server for the newest Android version on a worker thread. When error is 1, the
	 * result's apnum and apurl go to newVersionFind on the UI thread; otherwise a generic error
	 * toast is shown. A JSON failure is only logged.
	 */
	private void findNewBeta(){
		Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				String url = "http://image.example:8060/yrldService/appver/findAndroidNewAppver.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cmdfkid", "1");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				try {
				final JSONObject  js = new JSONObject(result);
				final int error = js.getInt("error");
				if (error == 1) {
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							try {
								JSONObject jsversion = js.getJSONObject("result");
								newVersionFind(jsversion.getString("apnum"), jsversion.getString("apurl"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					});
				}
				else{
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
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
	 * Compares the installed versionName with the server's using VersionUtils.isVersionNameEquals.
	 * A false result shows the already-latest toast, and a true one opens a dialog that offers the
	 * update. If package info cannot be read, it toasts that the current version was not found.
	 */
	private void newVersionFind(String version,final String url) {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = null;
		String packageName = this.getPackageName();
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			// 当前版本
			String versionName = packageInfo.versionName;
			if(!VersionUtils.isVersionNameEquals(versionName, version)){
				ToastUtil.show(getApplicationContext(), "已经是最新版本:"+versionName);
			}else{
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("发现新版本").setMessage("当前版本："+versionName+"\n最新版本："+version).setPositiveButton("下次再说", null);
				// The update button sits in the negative slot. It opens url with ACTION_VIEW from
				// a one-shot Timer that fires after 1 ms and then cancels itself, while 下次再说 only
				// closes the dialog.
				d.setNegativeButton("马上更新", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
						timer.schedule(task,1);
					}
				});
				d.show();
			}
		} else {
			ToastUtil.show(getApplicationContext(), "未获取到当前版本");
		}
		
		
	}
}
