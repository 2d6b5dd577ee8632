/*
 * Runs a profile settings screen. Each onStart fetches the member record over HTTP on a worker
 * thread, fills the labels on the UI thread, and rebuilds the address line from the "pcq"
 * preferences file. Tapping a row opens a popup, an edit dialog or another activity; most edits
 * update the label at once and post the new value on a new thread, toasting the server reply
 * through runOnUiThread. Avatar changes chain gallery (request 5) or camera (6) into a system crop
 * (7), upload the Base64 bitmap, then post the returned URL in a second request. Static fields in
 * BaseValue and ProvinceHelper carry token, account and address between this screen and others.
 */
package com.garviRia.activity;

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
import android.os.Environment;
import android.provider.MediaStore;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.base.BaseActivity;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.ProvinceHelper;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.database.DBChatMsgAdapter;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.FileUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.StringUtilOfAndroid;
import com.garviRia.utils.Thumbnail_Utils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.UriUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.HeadImgPop;
import com.garviRia.view.IdentyPopWin;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.SexPop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements OnClickListener{

	private ImageView back_img;
	private TextView back_tx;
	private RelativeLayout sex;
	private RelativeLayout address;
	private RelativeLayout more;
	private RelativeLayout sign;
	private RelativeLayout userName;
	private RelativeLayout identy;
	private RelativeLayout hobby;
	private RelativeLayout headimg;
	private RelativeLayout clearCache;
	private RelativeLayout map;
	private RelativeLayout exit;
	private RelativeLayout repwd;
	private RelativeLayout version;
	private RelativeLayout aboutLD;
	private TextView  cachesize;
	private TextView name_tx;
	private TextView identy_tx;
	private TextView hobby_tx;
	private TextView sex_tx;
	private TextView sign_tx;
	private TextView address_tx;
	private TextView more_tx;
	private SexPop pop;
	private String resign;
	private IdentyPopWin pop_identy;
	private ImageViewPlus head_img;
	private BitmapUtils mBitmapUtils;
	private HeadImgPop pop_head;
	private PullToRefreshScrollView layout_scrollview;
	/**
	 * Starts true and is cleared once the server avatar has been loaded, so later onStart
	 * refreshes do not load the remote image over a photo set on this screen.
	 */
	private  boolean fristhead = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Restores the token written by onSaveInstanceState; the fallback "112" is the same value
    	// menexit writes on logout.
    	if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
    	SDKInitializer.initialize(getApplicationContext()); 
    	setContentView(R.layout.userinfo_activity);
    	Log.d("yrld", "oncreat");
    	// findId must run before setListener and initCache, because both dereference the views it
    	// assigns.
    	findId();
    	setListener();
    	initCache();
    }

	/**
	 * Runs on the UI thread and turns the byte total of the cache directory into display text; the
	 * cache-clearing flow calls it again afterwards to show the new size.
	 */
	private void initCache() {
		File cachefile = new File(YrldUtils.getCachePath(this));
		long size = FileUtils.getFolderSize(cachefile);
		String fileSize = FileUtils.getFormatSize(size);
		cachesize.setText(fileSize);
	}

	public void setInfo(final TextView tx,final String info){
		// A null value clears the label instead of leaving the previous text on screen.
		if (info != null) {
			tx.setText(info);
		}else {
			tx.setText("");
		}
		
	}
	/**
	 * 获取身份id列表
	 * @return
	 */
	public String[] getIdenty_id() {
		String url = "http://image.appserver.example:8060/yrldService/presence/findApprovePresence.action";
		Map<String, Object> map = new HashMap();
		// The request body carries only a fixed nickname field.
		map.put("memnickname", "示例用户");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		String result = PostResult.getBase64Ruselt(url, content);
		try {
			JSONObject js = new JSONObject(result);
			JSONArray jobs = js.getJSONArray("result");
			String[] names = new String[jobs.length()];
			for (int i = 0; i < jobs.length(); i++) {
				JSONObject job = jobs.getJSONObject(i);
				String name = job.getString("id");
				names[i] = name;
			}
			return names;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	/**
	 * 获取名字列表
	 * @return
	 */
	public String[] getIdenty_prename() {
		String url = "http://image.appserver.example:8060/yrldService/presence/findApprovePresence.action";
		Map<String, Object> map = new HashMap();
		map.put("memnickname", "示例用户");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		String result = PostResult.getBase64Ruselt(url, content);
		try {
			final JSONObject js = new JSONObject(result);
			JSONArray jobs = js.getJSONArray("result");
			// The value is discarded, but a missing "msg" key still throws here, so such a reply
			// also ends in null.
			js.getString("msg");
			int e = js.getInt("error");
			if (e == 1) {
				String[] names = new String[jobs.length()];
				for (int i = 0; i < jobs.length(); i++) {
					JSONObject job = jobs.getJSONObject(i);
					String name = job.getString("prename");
					names[i] = name;
				}
				return names;
			} else {
				// The toast is posted to the UI thread because this method runs on a worker
				// thread.
				runOnUiThread(new Runnable() {
				public void run() {
					try {
						ToastUtil.show(getApplicationContext(), js.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.show(getApplicationContext(), "获取数据失败");
					}
				}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onStart() {
	    	super.onStart();
	    	// Each onStart refetches the profile, so labels refresh when the user comes back from
	    	// EditSign, MoreAddress_Activity or other screens. Parsing happens on the worker
	    	// thread and the label updates happen on the UI thread.
	    	Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					 String url = "http://image.appserver.example:8060/yrldService/member/findMemInfo.action";
					 Map<String, Object> map = new HashMap();
					 map.put("memnickname", "示例用户");
					 JSONUtils json = new JSONUtils();
					 String content = json.getMapToJsonContent(map);
					 String result = PostResult.getBase64Ruselt(url, content);
					 try {
						JSONObject js = new JSONObject(result);
						// The error code is only logged. If "result" is not an object,
						// getJSONObject throws and no label changes.
						final int state = js.getInt("error");
						Log.d("state", "error="+state);
						final JSONObject info = js.getJSONObject("result");
						Log.d("info",info.toString());
						runOnUiThread(new Runnable() {
							public void run() {
								String str = null;
								// getString throws on the first missing key, so the labels after
								// that key keep their old text; the order of these steps decides
								// which fields still get filled.
								try {
									str = info.getString("presenceName");
									str = StringUtilOfAndroid.reStr(str);
									setInfo(identy_tx, str);
									str = info.getString("memnickname");
									str = StringUtilOfAndroid.reStr(str);
									Log.d("name", str);
									setInfo(name_tx, str);
									str = info.getString("memlike");
									str = StringUtilOfAndroid.reStr(str);
									setInfo(hobby_tx, str);
									// Any value other than "M" shows the female label, including
									// an empty string. For example, "W" (what pop_Sex sends) shows
									// 女.
									if (info.getString("memgender").equals("M")) {
										setInfo(sex_tx, "男");
									} else {
										setInfo(sex_tx, "女");
									}
									str = info.getString("memintro");
									str = StringUtilOfAndroid.reStr(str);
									setInfo(sign_tx, str);
									str = info.getString("memaddress");
									str = StringUtilOfAndroid.reStr(str);
									setInfo(more_tx, str);
									str = info.getString("memimageurl");
									// The value "-2" never reaches the image loader, and the
									// remote avatar loads at most once per activity instance.
									if (!str.equals("-2") && fristhead) {
										mBitmapUtils.display(head_img, str);
										fristhead = false;
									}
									// UpDatePWD later tests this for empty to choose between the
									// binding screen and the password screen.
									BaseValue.account = info.getString("memmobile");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	    	t.start();
	    	
	    	// Runs on the UI thread while the fetch above is still in flight. The file is written
	    	// by onActivityResult for request 2. Province and city default to one space, and
	    	// district defaults to an empty string.
	    	SharedPreferences	sp = getSharedPreferences("pcq", MODE_PRIVATE);
			if (sp != null) {
				ProvinceHelper.province=sp.getString("province"," ");
				ProvinceHelper.city=sp.getString("city"," ");
				ProvinceHelper.qu=sp.getString("qu","");
			}
			// With the empty-string default, the else branch still runs for a missing district.
			// For example, province "A", city "B", district "" gives "A B " with a trailing space.
			if (ProvinceHelper.qu==null) {
				address_tx.setText(ProvinceHelper.province+" "+ProvinceHelper.city);
			}else if(ProvinceHelper.qu !=null){
			    address_tx.setText(ProvinceHelper.province+" "+ProvinceHelper.city+" "+ProvinceHelper.qu);
			}
	 }
    
    /**
     * The rows that share this activity as listener are routed through onClick by view id. About,
     * version and clear-cache get their own anonymous listeners below.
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
    	aboutLD.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(UserInfoActivity.this, WebActivity.class);
				String url = "http://image.appserver.example:8062/app/aboute";
				intent.putExtra("url", url);
				int i = 5;
				intent.putExtra("lvdong", i);
				startActivity(intent);
			}
		});
    	  // 检查更新检测
			version.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					findNewBeta();
				}
			});
    	//清除缓存
    	clearCache.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialog.Builder ibuilder = new CustomDialog.Builder(UserInfoActivity.this);
				ibuilder.setTitle("提示");
				ibuilder.setMessage("确定清除全部缓存");
				ibuilder.setNegativeButton("取消", null);
				// On confirm, the dialog closes and a progress dialog opens. Deletion runs on a
				// worker thread, then the UI thread closes the progress dialog, toasts and
				// recomputes the size through initCache.
				ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						final Dialog cleaning = new AlertDialog.Builder(UserInfoActivity.this).create();
						View v = YrldUtils.getView(UserInfoActivity.this, R.layout.dialog_cleaning);
						// The content view is set after show(), once the dialog's window exists.
						cleaning.show();
						cleaning.getWindow().setContentView(v);
						Runnable cleanCache = new Runnable() {
							public void run() {
								cleanCache();
								// This local BitmapUtils shadows the field; clearing it also
								// empties the image loader's caches along with the cache folder.
								BitmapUtils mBitmapUtils = Bitmap_Uitls.getBitmapUtils(UserInfoActivity.this);
								mBitmapUtils.clearCache();
								runOnUiThread(new Runnable() {
									public void run() {
										cleaning.dismiss();
										ToastUtil.show(getApplicationContext(), "清除成功");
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
  //清除缓存
	private void cleanCache() {
		FileUtils.deleteFolderFile(YrldUtils.getCachePath(getApplicationContext()), true);
		DBChatAdapter CDB = new DBChatAdapter(this);
		DBChatMsgAdapter CDBM = new DBChatMsgAdapter(this);
		try{
			CDB.open();
			CDBM.open();
			CDB.DeleteAll();
			CDBM.DeleteAll();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			CDB.close();
			CDBM.close();
		}
	}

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
	    	clearCache = (RelativeLayout) findViewById(R.id.clear_cache_set);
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
	    	 mBitmapUtils = Bitmap_Uitls.getBitmapUtils(this);
	    	layout_scrollview =(PullToRefreshScrollView)findViewById(R.id.userInfo_scrollview);
			// BOTH mode with blank labels and no loading drawable gives pull gestures in either
			// direction without visible refresh text; no refresh listener is registered here.
			layout_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			layout_scrollview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
			layout_scrollview.getLoadingLayoutProxy(true, true).setPullLabel("");
			layout_scrollview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
			layout_scrollview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
			layout_scrollview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
	    }
	    

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.back_text:
				finish();
				break;
			case R.id.headimg_set:
				popPicShow();
				break;
			case R.id.name_set:
				DialogName();
				break;
			case R.id.identity_set:
				pop_Identy();
				break;
			case R.id.hobby_set:
				Dialog_Hobby();
				break;
			case R.id.sex_set:// 性别
				pop_Sex();
				break;
			case R.id.sign_set:
				Intent intent = new Intent(this, EditSign.class);
				intent.putExtra("sign", sign_tx.getText().toString());
				// EditSign is expected to return result code 1 with a "sign" extra, which
				// onActivityResult applies.
				startActivityForResult(intent, 1);
				break;
			case R.id.repwd_set:
				UpDatePWD();
				break;
			case R.id.address_set:
				Intent address = new Intent(this,ProvinceActivity.class);
			    // ProvinceActivity is expected to set the ProvinceHelper statics and return result
			    // code 2.
			    startActivityForResult(address, 2);
				break;
			case R.id.more_set:
				Intent intent_more = new Intent(this, MoreAddress_Activity.class);
				intent_more.putExtra("ads", more_tx.getText().toString());
				// Started without a result request; the label changes only when the next onStart
				// refetch reads memaddress.
				startActivity(intent_more);
				break;
			case R.id.map_set:
                Intent map_i = new Intent(this, LocaltionActivity.class);
                startActivity(map_i);
				break;
			case R.id.exit_set:
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("是否退出");
				// The positive button, labelled 否, just closes the dialog; the negative button,
				// labelled 是, performs the logout.
				d.setPositiveButton("否", null);
				d.setNegativeButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						menexit();
						dialog.cancel();
					}
				});
				d.show();
				break;

			default:
				break;
			}
		}
		
		/**
		 * 头像更换选项
		 */
		private void popPicShow() {
			// The popup reuses the women_choose and man_choose ids. The first picks from the
			// gallery (request 5); the second shoots with the camera into xiaoma.jpg at the root
			// of external storage (request 6).
			pop_head = new HeadImgPop(getApplicationContext(), new OnClickListener() {

				public void onClick(View v) {
					switch (v.getId()) {
					// 女 从相册取图
					case R.id.women_choose:
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					    startActivityForResult(intent, 5);
					    pop_head.dismiss();
						break;
					//打开相机拍照
					case R.id.man_choose:
						   // The trailing slash makes shoot build the same path that
						   // onActivityResult rebuilds for request 6.
						   String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";//图片保存路径
						   String fileName = "xiaoma.jpg";
						   shoot(imgPath,fileName);
						   pop_head.dismiss();
						break;

					default:
						break;
					}
				}
			});
			pop_head.showAtLocation(findViewById(R.id.userinfo), Gravity.CENTER, 0, 0);
		}
		//取图后裁剪适配
		public void startPhotoZoom(Uri uri) {

	        // Hands the image to an app that handles the CROP action. With return-data set, the
	        // square 150×150 result comes back as a bitmap in the "data" extra under request 7,
	        // which setPicToView reads.
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        // crop为true是设置在开启的intent中设置显示的view可以剪裁

	        intent.putExtra("crop", "true");

	        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）

	        intent.putExtra("aspectX", 1);

	        intent.putExtra("aspectY", 1);

	        // outputX outputY 是裁剪图片宽高

	        intent.putExtra("outputX", 150);

	        intent.putExtra("outputY", 150);

	        intent.putExtra("return-data", true);

	        startActivityForResult(intent, 7);

	    }
	     
		//转换成bitmap 上传到服务器 设置到头像上
		private void setPicToView(Intent picdata) {
	        // Does nothing when the crop returns no extras.
	        Bundle extras = picdata.getExtras();
	        if (extras != null) {
	            final Bitmap photo = extras.getParcelable("data");
	            // The worker thread first uploads the Base64 bitmap under a timestamp file name,
	            // then posts the returned URL as the member's avatar. The new bitmap is shown only
	            // when both calls succeed.
	            Thread t = new Thread(new Runnable() {
					public void run() {
						//上传至服务器并获取图片路径
						String  bytesEncode =CalculateBitmap.bitmapToString(photo);
			            String url = "http://image.appserver.example:8080/yrldPicService/file/fileImgUploadEncodeStr.action";
			            String isEncrypt = "fasle";
						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
						String mPicName = formatter.format(date);
						String originalFileName = mPicName+".jpg";
						String result = PostResult.getImgBase64Ruselt(url, bytesEncode, originalFileName, isEncrypt);
						JSONObject js= null;
						String imgUrl = "";
						try {
							 js = new JSONObject(result);
							String msg = js.getString("error");
							// "error" is read with getString, which turns a numeric 1 into "1", so
							// both number and string replies match.
							if (msg.equals("1")) {
								JSONObject job = js.getJSONObject("result");
								imgUrl = job.getString("fileurl");
								Log.d("yrldHEAD", imgUrl);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						//上传头像路径到服务器
						String urlpic = "http://image.appserver.example:8060/yrldService/member/updateMemImageUrl.action";
						// An empty imgUrl means the upload reply was missing, unparsable or not
						// error 1, and it leads to the failure toast.
						if (imgUrl != null && !imgUrl.equals("")) {
							Map<String, Object> map = new HashMap();
							map.put("memimageurl", imgUrl);
				            JSONUtils json = new JSONUtils();
							 String content =json.getMapToJsonContent(map);
							 String resulthead = PostResult.getBase64Ruselt(urlpic, content);
							 Log.d("yrldhead", resulthead);
							 try {
								js = new JSONObject(resulthead);
								int b = js.getInt("error");
								// A second reply with an error code other than 1 leaves the old
								// avatar and shows no toast.
								if (b == 1) {
									runOnUiThread(new Runnable() {
										public void run() {
											ToastUtil.show(getApplicationContext(), "上传成功");
											head_img.setImageBitmap(photo);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										ToastUtil.show(getApplicationContext(), "上传失败");
									}
								});
							}
						} else {
							runOnUiThread(new Runnable() {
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
		
		private void pop_Sex() {
			// The label changes at once, before the server answers. Edit_Gender sends "W" or "M",
			// the same codes onStart checks.
			pop = new SexPop(getApplicationContext(), new OnClickListener() {

				public void onClick(View v) {
					switch (v.getId()) {
					// 女 编辑
					case R.id.women_choose:
						Edit_Gender("W");
						sex_tx.setText("女");
						pop.dismiss();
						break;
					// 男 编辑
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
		
		/**
		 * Posts the token deletion on a worker thread and toasts the server's msg either way. Only
		 * error 1 resets the static token and key and opens the main activity.
		 */
		private void menexit() {
			Thread t = new Thread(new Runnable() {
				public void run() {
					String url = "http://image.appserver.example:8060/yrldService/member/deleteToken.action";
					Map<String, Object> map = new HashMap();
					map.put("memaddress", "e");
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					String result = PostResult.getBase64Ruselt(url, content);
					try {
						JSONObject js = new JSONObject(result);
						final String msg = js.getString("msg");
						int b = js.getInt("error");
						if (b == 1) {
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtil.show(UserInfoActivity.this, msg);
								}
							});
						    BaseValue.token = "112";
							BaseValue.key = "";
	    					startActivity(new Intent(UserInfoActivity.this, LDMainActivity.class));
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									ToastUtil.show(UserInfoActivity.this, msg);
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
		//修改密码
		private void UpDatePWD () {
			// account is filled by onStart's fetch; an empty value sends the user to registration
			// with the "bangding" flag instead of the password screen.
			if (BaseValue.account.equals("")) {
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("bangding", true);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, UpDatePWD.class));
			}
		}
		
		/**
		 * 身份选项
		 */
		private void pop_Identy() {
			// The popup gets the identity label so a choice made in it can write back to the
			// label.
			pop_identy = new IdentyPopWin(this, identy_tx);
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Two blocking requests run one after the other on this worker thread; the
					// popup is filled and shown only after both return.
					final String[] jobs = getIdenty_prename();
					final String[] ids = getIdenty_id();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							List<String> job_list = new ArrayList();
							List<String> id_list = new ArrayList();
							// If either list is null, the popup still opens, empty, after the
							// failure toast.
							if (jobs != null && ids != null) {
								for (String job : jobs) {
									job_list.add(job);
								}
								for (String id : ids) {
									id_list.add(id);
								}
								// Ids and names go in as parallel lists, so position i in each
								// refers to the same identity only if the server kept the same
								// order in both replies.
								pop_identy.getAdapter().addId(id_list);
								pop_identy.getAdapter().addDataList(job_list);
								pop_identy.getAdapter().notifyDataSetChanged();
							} else {
								ToastUtil.show(getApplicationContext(), "获取身份列表失败，请刷新或者检查网络");
							}
							pop_identy.showAtLocation(findViewById(R.id.userinfo), Gravity.CENTER, 0, 0);
						}
					});
				}
			});
			t.start();
		}
		/**
		 * 身份选项
		 */
		private void Dialog_Identy() {
		// Shows the identity names as a plain list dialog. On a pick, the label updates and a new
		// thread refetches the ids and posts the id at the same position.
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				final String[] jobs = getIdenty_prename();
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder d = new AlertDialog.Builder(UserInfoActivity.this);
						d.setItems(jobs, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, final int position) {
								identy_tx.setText(jobs[position]);
								Thread t = new Thread(new Runnable() {
									
									@Override
									public void run() {
										String url = "http://image.appserver.example:8060/yrldService/member/updateMemPresenceId.action";            //用户修改身份
										final String id = getIdenty_id()[position];
										Log.d("position", id);
										Log.d("position", position + "");
										// This body is built by string concatenation with a
										// single-quoted value, not through JSONUtils; the reply is
										// ignored.
										String content = "{"+"presenceid:'"+id+"'"+"}";
										PostResult.getBase64Ruselt(url, content);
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
		/**
		 * 填写爱好
		 */
		private void Dialog_Hobby() {
			// Reuses the rename layout with a new heading and preselects the current hobby, so
			// typing replaces it.
			View v = LayoutInflater.from(this).inflate(R.layout.rename, null);
			TextView tx = (TextView) v.findViewById(R.id.textView1);
			tx.setText("填写爱好");
			AlertDialog.Builder d = new AlertDialog.Builder(this);
			ImageView img_cancel = (ImageView) v.findViewById(R.id.name_cancel);
			final EditText ed_name = (EditText) v.findViewById(R.id.rename_update);
			ed_name.setText(hobby_tx.getText().toString());
			ed_name.selectAll();
			// 取消 sits on the positive button and only closes. 确定 sits on the negative button and
			// saves: the label changes at once, and the post runs on a worker thread whose reply
			// is ignored.
			d.setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int position) {
					final String hobby = ed_name.getText().toString();
					hobby_tx.setText(hobby);
					Thread t = new Thread(new Runnable() {
						
						@Override
						public void run() {
							String url = "http://image.appserver.example:8060/yrldService/member/updateMemLike.action";      //用户更改爱好
							Map<String, Object> map = new HashMap();
							map.put("memlike", hobby);
							JSONUtils json = new JSONUtils();
							String content = json.getMapToJsonContent(map);
							PostResult.getBase64Ruselt(url, content);
						}
					});
							t.start();
							dialog.cancel();
						}
					});
			OnClickListener l = new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.name_cancel:
								// The clear icon empties the field without closing the dialog.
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
		 * 修改性别
		 */
		private void Edit_Gender(final String gender) {
			// Posts the gender code on a worker thread and toasts the server's msg whatever the
			// error code; a parse failure is only logged.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					String url = "http://image.appserver.example:8060/yrldService/member/updateMemgender.action";
					Map<String, Object> map = new HashMap();
					map.put("memgender", gender);
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					String result = PostResult.getBase64Ruselt(url, content);
					try {
						final JSONObject js = new JSONObject(result);
						int b = js.getInt("error");
						if (b == 1) {
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										ToastUtil.show(getApplicationContext(), js.getString("msg"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}else {
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										ToastUtil.show(getApplicationContext(), js.getString("msg"));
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
		
		@Override
		protected void onDestroy() {
    	
    	super.onDestroy();
    }
    //修改用户名
    public void DialogName() {
		// The dialog is created empty, shown, and only then given the inflated view, the same
		// order as the clear-cache dialog.
		View v = LayoutInflater.from(this).inflate(R.layout.rename_final, null);
		TextView tx = (TextView) v.findViewById(R.id.textView1);
		tx.setText("编辑昵称");
		final Dialog d = new AlertDialog.Builder(this).create();
		ImageView img_cancel = (ImageView) v.findViewById(R.id.name_cancel_final);
		final EditText ed_name = (EditText) v.findViewById(R.id.rename_update_final);
		ed_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Tapping the field clears FLAG_ALT_FOCUSABLE_IM and forces the soft keyboard
				// visible; an AlertDialog set up without an EditText keeps that flag, which would
				// keep the keyboard from appearing.
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		v.setFocusable(false);
		ed_name.requestFocus();
		Button btn_done =(Button) v.findViewById(R.id.done_name);
		Button  btn_cancel = (Button) v.findViewById(R.id.cancel_name);
		ed_name.setText(name_tx.getText().toString());
		ed_name.selectAll();
		d.show();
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
					// The label shows the new nickname before the server answers, and a failure
					// reply only produces a toast of the server's msg.
					final String name = ed_name.getText().toString();
					name_tx.setText(name);
					Thread t = new Thread(new Runnable() {
						
						@Override
						public void run() {
							String url = "http://image.appserver.example:8060/yrldService/member/updateMemNickName.action";   //更改用户名
							Map<String, Object> map = new HashMap();
							map.put("memnickname", name);
							JSONUtils json = new JSONUtils();
							String content = json.getMapToJsonContent(map);
							String result = PostResult.getBase64Ruselt(url,content);
							try {
								final JSONObject js = new JSONObject(result);
								final String msg = js.getString("msg");
								int b = js.getInt("error");
								if (b ==1) {
									runOnUiThread(new Runnable() {
										public void run() {
											ToastUtil.show(getApplicationContext(), msg);
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											ToastUtil.show(getApplicationContext(), msg);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					t.start();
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
   
    
    
    	     
    @Override
   @SuppressLint("NewApi")
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The first block handles the avatar request codes only when resultCode is RESULT_OK (-1).
    	// The second block checks the custom codes 1 and 2 from EditSign and ProvinceActivity, so
    	// a sign result with code 1 skips the switch and is handled below.
    	Log.d("yrld", ""+requestCode);
    	if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:// 图库
				if( data !=null){
					// The gallery URI goes straight to the crop step, which comes back as request
					// 7.
					startPhotoZoom(data.getData()); 
				}
				break;
			case 6:// 相机
				Log.d("yrld", requestCode + "in");
				// The camera wrote to the EXTRA_OUTPUT file, so data is not needed here. This path
				// must match the one popPicShow passes to shoot. The file is passed through
				// CalculateBitmap and YrldUtils and written back to the same path before cropping.
				File temp = new File(Environment.getExternalStorageDirectory() + "/xiaoma.jpg");
				String  bytesEncode =CalculateBitmap.bitmapToString(temp.getAbsolutePath());
				YrldUtils.StringToFile(bytesEncode, temp.getAbsolutePath());
				startPhotoZoom(Uri.fromFile(temp)); 
				break;
			case 7:
				if( data !=null){
					setPicToView(data);
			    }
				break;

			default:
				break;
			}
    	}
    	 // Everything below needs result data, so a null Intent skips the sign, address and
    	 // request-10 handling.
    	 if( data !=null){
		 if (requestCode == 1 && resultCode == 1) {
			 Log.d("进来了", "进来了");
			 resign = data.getStringExtra("sign");
				 String sign = data.getStringExtra("sign");
				 sign_tx.setText(sign);
		 }
		 
		 // ProvinceActivity has already set the statics. They are shown and saved to "pcq" for
		 // onStart; when the district is null, only province and city are written.
		 if (requestCode == 2&&resultCode == 2) {
				if (ProvinceHelper.qu==null) {
				    address_tx.setText(ProvinceHelper.province+" "+ProvinceHelper.city);
				    SharedPreferences sp = getSharedPreferences("pcq", MODE_PRIVATE);
					sp.edit().putString("province", ProvinceHelper.province).putString("city", ProvinceHelper.city).commit();
				}else if(ProvinceHelper.qu!=null){
				    address_tx.setText(ProvinceHelper.province+" "+ProvinceHelper.city+" "+ProvinceHelper.qu);
				    SharedPreferences sp = getSharedPreferences("pcq", MODE_PRIVATE);
					sp.edit().putString("province", ProvinceHelper.province).putString("city", ProvinceHelper.city).putString("qu", ProvinceHelper.qu).commit();
				}
			}
		 // Treats the data as an image URI. A 200×200 thumbnail is shown before any upload, then
		 // the same two-step upload runs using the file's own name and the "imgurl" key. Failures
		 // here only toast and do not restore the old avatar.
		 if (requestCode == 10) {

					Uri selected = data.getData();
					final String filePath =  UriUtils.getImageAbsolutePath(this, selected);
					Bitmap b = Thumbnail_Utils.getImageThumbnail(filePath, 200,200);
					head_img.setImageBitmap(b);
					final String uploadurl = "http://image.appserver.example:8080/yrldPicService/file/fileImgUploadEncodeStr.action";
					final Bitmap bimap = b;
					final String urlpic = "http://image.appserver.example:8060/yrldService/member/updateMemImageUrl.action";

					Thread t = new Thread(new Runnable() {
						public void run() {
							String  bytesEncode =CalculateBitmap.bitmapToString(bimap);
							String url = uploadurl;
							String isEncrypt = "fasle";
							File f  = new File(filePath);
							String originalFileName = f.getName();
							String result = PostResult.getImgBase64Ruselt(url, bytesEncode, originalFileName, isEncrypt);
							JSONObject js= null;
							String imgUrl = "";
							try {
								 js = new JSONObject(result);
								String msg = js.getString("error");
								if (msg.equals("1")) {
									JSONObject job = js.getJSONObject("result");
									imgUrl = job.getString("imgurl");
									Log.d("yrldHEAD", imgUrl);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							//上传头像路径到服务器
							if (imgUrl != null && !imgUrl.equals("")) {
								Map<String, Object> map = new HashMap();
								map.put("memimageurl", imgUrl);
					            JSONUtils json = new JSONUtils();
								 String content =json.getMapToJsonContent(map);
								 String resulthead = PostResult.getBase64Ruselt(urlpic, content);
								 Log.d("yrldhead", resulthead);
								 try {
									js = new JSONObject(resulthead);
									int b = js.getInt("error");
									if (b == 1) {
										runOnUiThread(new Runnable() {
											public void run() {
												ToastUtil.show(getApplicationContext(), "上传成功");
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
						} else {
							runOnUiThread(new Runnable() {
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
}//拍照
	/**
	 * Works only when external storage is mounted; mkdir creates a single directory level. The
	 * camera writes straight to the given file, and the result arrives as request 6.
	 */
	public void shoot(String imgPath,String fileName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    File dir = new File(imgPath);
		    if(!dir.exists()){
		        dir.mkdir();
		    }
		    // 创建保存照片的文件
		    File file = new File(dir, fileName);
		    // 启动系统相机的Intent
		    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		    // 结果在onActivityResult中按请求码6接收
		    startActivityForResult(camera, 6);
		} else {
			ToastUtil.show(getApplicationContext(), "SD卡未找到");
		}
		}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, because the static token would otherwise be lost if
		// the process were recreated.
		outState.putString("basetoken", BaseValue.token);
	}

	/**
	 * Asks the server for the newest Android version on a worker thread. On error 1, it reads the
	 * version number and download URL and compares them on the UI thread; any other code toasts a
	 * network hint.
	 */
	private void findNewBeta() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				String url = "http://image.appserver.example:8060/yrldService/appver/findAndroidNewAppver.action";
				Map<String, Object> map = new HashMap();
				map.put("cmdfkid", "1");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					int b = js.getInt("error");
					if (b == 1) {
						runOnUiThread(new Runnable() {

							public void run() {
								try {
									JSONObject jsversion = js.getJSONObject("result");
									final String versionnew = jsversion.getString("apnum");
									String url = jsversion.getString("apurl");
									newVersionFind(versionnew, url);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						runOnUiThread(new Runnable() {

							public void run() {
								ToastUtil.show(getApplicationContext(), "获取版本信息失败，请检查网络");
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
	 * 检查当前是否为最新版本
	 * 
	 * @param versionnew
	 *            新版本号
	 */
	private void newVersionFind(String versionnew, final String url) {
		// Compares with exact string equality, so any difference prompts an update, not only a
		// newer server version. For example, local "1.10" and server "1.2" differ and show the
		// dialog, while "1.2" and "1.2" only toast.
		PackageManager packageManager = getPackageManager();
		// 获取packagemanager的实例
		PackageInfo packInfo = null;
		try {
			String packageName = getPackageName();
			// Flags 0 request just the basic package info, which includes versionName.
			packInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packInfo != null) {
			String versionold = packInfo.versionName;
			if (versionold.equals(versionnew)) {
				ToastUtil.show(getApplicationContext(), "已经是最新版本:" + versionold);
			} else {
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("发现新版本").setMessage("当前版本：" + versionold + "\n最新版本：" + versionnew).setPositiveButton("下次再说", null);
				// The update action sits on the negative button; 下次再说 on the positive button only
				// closes.
				d.setNegativeButton("马上更新", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						// The browser intent fires on the Timer's thread after 1 ms, and the task
						// cancels its own timer so that thread ends.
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
				d.show();
			}
		} else {
			ToastUtil.show(getApplicationContext(), "未获取到当前版本");
		}
	}
}
