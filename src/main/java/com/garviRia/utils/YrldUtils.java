package com.garviRia.utils;

import com.dorrerio.common.encrytion.Base64Encytion;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.garviRia.activity.R;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.find_page.allTrain.bean.Province;
import com.garviRia.main_page.DialogActivity;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.menu.msgInfo.betaMsg.SYSMSGActivity;
import com.garviRia.menu.msgInfo.officalMsg.OfficalMSGActivity;
import com.garviRia.utils.bean.OpenGetMsg;
import com.garviRia.utils.bean.UpdateFriendInfo;
import com.garviRia.utils.net.YrldHttpUtils.HTTPUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.photoview.show.ShowPhotoViewHelper;
import com.garviRia.yrld.YRLDApplication;
import com.garviRia.yrld.base.BaseValue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 *
 */
public class YrldUtils {

	/**
	 * Prompt and toast texts shared with other screens; in this class errorInfo is shown by the
	 * static follow helpers when a request fails, and the collection texts by addCollection and
	 * cancelCollection.
	 */
	public static String noLoading = "您尚未登录";
	public static String errorInfo = "您的网络不给力";
	public static String notPhonenum = "请输入有效的手机号";
	public static String noPhonenum = "请输入有效的手机号";
	public static String noVdt = "请输入验证码";
	public static String noPwd = "请输入密码";
	public static String noRepwd = "请确认密码";
	public static String notPwd = "请输入6~12位密码";
	public static String notEqualPwdwithRepwd = "两次密码不一致";
	public static String allContent = "已显示全部内容";
	public static String notIdNum = "您输入的身份证格式不对";
	/**
	 * Same value as the defaults in getToken and getMid and the value OtherLoginDialog writes, so
	 * it acts as the logged-out marker.
	 */
	public static String DefaultToken = "112";
	public static String msg_like_success = "您已成功点赞";
	public static String msg_dislike_success = "取消点赞成功";
	public static String msg_collection_success = "添加收藏成功";
	public static String msg_discollection_success = "取消收藏成功";
	public static String loadingMsg = "正在加载,请稍候...";
	public static String successUpdate = "修改成功";
	public static String successUpdateImg = "上传成功";
	public static String successUpdateImg02 = "更换背景成功";
	/**
	 * Host and port of the message server, both kept as strings.
	 */
	public static String messageServerIP = "192.168.1.115";
	public static String messageServerPort = "9092";
	/**
	 * The directory name is wrapped in separators on both sides, so it can be appended to a root
	 * path and have a file name appended after it.
	 */
	public static String fileDir = File.separator + "LDyueqi" + File.separator;
	/**
	 * In-memory copy of the raw area JSON; getNetProvinceinfo and repairProvince write it, and
	 * getProvinceinfo fills it from preferences when it is empty.
	 */
	public static String areaInfo = "";
	
	/**
	 * Fallback that getTokenTimestamp returns when no timestamp has been saved.
	 */
	public static String timedefault = "1976-08-02 17:38:47:144000";

	/** 将指定时间按格式以字符串形式返回 */
	public static String getFormatedDateTime(String pattern, long dateTime) {
		// SimpleDateFormat is not thread-safe, so each call builds its own instead of sharing one;
		// the result uses the device's default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		return sDateFormat.format(new Date(dateTime + 0));
	}

	// 获取应用程序缓存文件夹路径
	public static String getCachePath(Context context) {
		// Goes through the application context so the path is the same whichever component calls;
		// mkdirs only runs when the directory is missing.
		String path = context.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		File cache = new File(path);
		if (!cache.exists()) {
			cache.mkdirs();
		}
		return path;
	}

	/** 获取当前时间 */
	public static String getCurrentTime() {
		// The pattern gives a fixed-width 17-digit string with no separators, so values sort in
		// time order and fit in file names.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/** 获取当前时间 */
	public static String getCurrentTime2() {
		// Same moment as getCurrentTime but in the readable pattern that getDate2Long also uses by
		// default.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * Formats the given epoch milliseconds with the same readable pattern, in the device's default
	 * time zone.
	 */
	public static String getCurrentTime2(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(time);
		return formatter.format(curDate);
	}

	/**
	 * 时间字符串转换为long，解析失败返回0
	 * 
	 * @param tFormat
	 *            时间格式，为空时使用yyyy-MM-dd HH:mm:ss
	 * @param time
	 *            要转换格式的时间
	 * */
	public static long getDate2Long(String tFormat, String time) {
		SimpleDateFormat format;
		// tFormat must not be null; an empty string selects the default pattern.
		if (tFormat.equals("")) {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else {
			format = new SimpleDateFormat(tFormat);
		}

		// Stays 0 when parse throws, so a failed parse returns the same value as the epoch itself.
		long time1 = 0;
		try {
			Date date = format.parse(time);
			time1 = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time1;
	}

	/** 将时间转换成long型的value值 */
	public static long getLongDate(String date) {
		// Strips dashes, spaces and colons and reads the rest as one number, e.g. "12-34 5:6"
		// becomes 123456; any other leftover character makes Long.valueOf throw
		// NumberFormatException.
		return Long.valueOf(date.replaceAll("-", "").replaceAll(" ", "")
				.replaceAll(":", ""));
	}

	/** 举报界面 */
	public static void initPolice(final String id, final Context context,
			final String type) {
		// Inflated without a parent because the view is set as the dialog window's content below.
		View v = LayoutInflater.from(context).inflate(R.layout.pop_police, null);
		final EditText ed = (EditText) v.findViewById(R.id.edit_content);
		final Dialog d = new AlertDialog.Builder(context).create();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
		// keeps the keyboard away; clearing it on tap lets the soft input show for ed.
		ed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				d.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		// The dialog is shown before setContentView so the custom view replaces the content the
		// dialog builds when it is shown.
		d.show();
		d.getWindow().setContentView(v);

		Button done = (Button) v.findViewById(R.id.done);
		Button cancel = (Button) v.findViewById(R.id.cancel);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Empty input only shows a toast and sends nothing; the dialog closes in both
				// cases.
				String content = ed.getText().toString();
				if (content != null && !"".equals(content)) {
					police(id, content, context, type);
				} else {
					ToastUtil.show(context, "举报内容不能为空");
				}
				d.dismiss();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}
		});

	}

	/**
	 * Runs on a new thread because getBase64Ruselt returns the reply synchronously; context must
	 * be an Activity since the outcome is shown through runOnUiThread.
	 */
	private static void police(final String id, final String cont,
			final Context context, final String type) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://image.service.example:8060/yrldService/complaints/addComplaints.action";
				// The keys are the server's field names for the reported item's id, the table or
				// type it belongs to, and the report text.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cpfkid", id);
				map.put("cptablename", type);
				map.put("cpcontent", cont);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);

				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				try {
					// A reply that is not valid JSON is only logged, so the user sees no toast at
					// all.
					final JSONObject js = new JSONObject(result);
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "举报成功");
							}
						});

					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// On a non-success reply the server's own msg text is shown; a
									// missing msg is only logged.
									ToastUtil.show(context, js.getString("msg"));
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

	public static void deleteTalk(final Context context, final String id) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Posts the talk id to the delete action on a new thread and shows the server's
				// msg on the UI thread for either error code.
				String url = "http://image.service.example:8060/yrldService/talkabout/deleteTalkabout.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);

				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					// Both values are read before switching threads; a missing "msg" throws
					// JSONException here and nothing is shown.
					final int state = js.getInt("error");
					final String msg = js.getString("msg");
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (state == 1) {
								ToastUtil.show(context, msg);
							} else {
								ToastUtil.show(context, msg);
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		t.start();
	}

	public static void Share(final String id, final String type,
			final Context context) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Records a share of record id in table type; the toast is chosen by error == 1
				// alone.
				String url = "http://image.service.example:8060/yrldService/share/addShare.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sadfkid", id);
				map.put("sadtablename", type);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();

				String result = pr.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					Log.d("yrldshare", js.toString());
					int error = js.getInt("error");

					if (error == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "分享成功");
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "分享失败");
							}
						});
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		t.start();
	}

	/** 点赞 */
	public static void addLike(final String id, final String type,
			final Context context) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Same pattern as Share: a background post, then a success or failure toast picked
				// by error == 1.
				String url = "http://image.service.example:8060/yrldService/likes/addLikesV001.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ldfkid", id);
				map.put("ldtablename", type);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();

				String result = pr.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					Log.d("yrldadd", js.toString());
					int error = js.getInt("error");
					if (error == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "点赞成功");
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "点赞失败");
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

	/** 取消点赞 */
	public static void deleteLike(final String id, final Context context) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Only the target id is sent, without the table name that addLike includes.
				String url = "http://image.service.example:8060/yrldService/likes/deleteLikes.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ldfkid", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();

				String result = pr.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					Log.d("yrlddelete", js.toString());

					int error = js.getInt("error");
					if (error == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "取消点赞成功");
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "取消点赞失败");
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
	 * 添加收藏
	 * 
	 * @param id
	 * @param type
	 * @param context
	 * @param complete
	 *            返回成功并回调 complete为null时，不回调
	 */
	public static void addCollection(final String id, final String type,
			final Context context, final onComplete complete) {
		// NetInfoUitls performs the request; this callback only interprets the reply.
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addCollection(id, type, context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				JSONObject js;
				try {

					js = new JSONObject(result);
					final String flag = js.getString("flag");
					final String msg = js.getString("msg");
					// Success needs both error == 1 and flag "1"; any other combination shows the
					// server's msg and skips complete.
					if (js.getInt("error") == 1 && flag.equals("1")) {

						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {

								ToastUtil.show(context, msg_collection_success);

								// complete runs on the UI thread after the toast, and only when
								// complete is non-null and the add succeeded.
								if (complete != null) {
									complete.success();
								}
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, msg);

							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Transport failures show nothing here.
			@Override
			public void onFailed() {

			}
		});

	}

	/**
	 * 取消收藏
	 * 
	 * @param id
	 * @param context
	 * @param complete
	 *            返回成功并回调 complete为null时，不回调
	 */
	public static void cancelCollection(final String id, final Context context,
			final onComplete complete) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelCollection(id, context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				JSONObject js;
				try {
					js = new JSONObject(result);
					// Unlike addCollection, only the error code is checked; flag is never read.
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, msg_discollection_success);
								if (complete != null) {
									complete.success();
								}
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "取消收藏失败");

							}
						});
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

	public static void addConcer(final String userId, final String type,
			final Context context, final onComplete complete) {

		// Background variant that hands the raw error, flag and msg to complete instead of showing
		// anything itself.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				String url = "http://image.service.example:8060/yrldService/concern/addConcernDetai.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ccdfkid", userId);
				map.put("ccdtablename", type);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();

				String result = pr.getBase64Ruselt(url, content);
				JSONObject js;
				try {
					js = new JSONObject(result);
					String flag = js.getString("flag");
					String msg = js.getString("msg");
					int error = js.getInt("error");

					// complete.success runs on this worker thread, so any UI work in it must be
					// moved to the main thread by the caller; with a null complete the reply is
					// parsed and dropped.
					if (complete != null) {
						complete.success(error, flag, msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

	}

	/** 添加关注 */
	public void addConcern(final String userId, final String type,
			final Context context, final CompoundButton btn) {
		// Instance variant that drives a CompoundButton: the reply goes to addConcern_values,
		// which sets btn's checked state and makes it clickable again.
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ccdfkid", userId);
		map.put("ccdtablename", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("concern/addConcernDetai.action", params, context,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							// A malformed reply throws out of addConcern_values and is only
							// logged.
							addConcern_values(result, context, btn);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailed() {

					}

				});

	}

	// 添加关注
	public void addConcern_values(String result, final Context context,
			final CompoundButton btn) throws JSONException {
		// Parsing throws before any UI change, so on bad JSON btn keeps its current checked and
		// clickable state.
		JSONObject js = new JSONObject(result);
		final String flag = js.getString("flag");
		final String msg = js.getString("msg");
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// flag "1" means the follow was added and checks btn; flag "2" unchecks it;
					// any other flag leaves the check state alone, though btn still becomes
					// clickable below.
					if (flag.equals("1")) {
						ToastUtil.show(context, "添加关注成功");
						btn.setChecked(true);
					} else if (flag.equals("2")) {
						btn.setChecked(false);
						ToastUtil.show(context, "添加关注失败");
					}
				}
			});

		} else {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(context, msg);

				}
			});
		}
		// Reached for every reply that parses, success or not, and runs on the callback's thread
		// rather than inside the posted Runnable.
		btn.setClickable(true);
	}

	// 静态方法添加关注
	public static void addConcern(final String userId, final String type,
			final Context context, final onComplete Complete) {
		// Static variant with no button; Complete fires only for error == 1 together with flag
		// "1".
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ccdfkid", userId);
		map.put("ccdtablename", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("concern/addConcernDetai.action", params, context,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							JSONObject js = new JSONObject(result);
							final String flag = js.getString("flag");
							final String msg = js.getString("msg");
							if (js.getInt("error") == 1) {
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (flag.equals("1")) {
											ToastUtil.show(context, "添加关注成功");
											if (Complete != null) {
												Complete.success();
											}
										} else if (flag.equals("2")) {
											// flag "2" shows the server's msg instead of a fixed
											// text and skips Complete.
											ToastUtil.show(context, msg);
										}
									}
								});

							} else {
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(context, msg);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {
						// A transport failure shows the shared network error text.
						ToastUtil.show(context, errorInfo);
					}
				});
	}

	/** 取消关注 */
	public void cancelConcern(final String userId, final Context context,
			final CompoundButton btn) {
		// Mirror of the instance addConcern that sends only the user id to the delete action and
		// hands the reply to cancelConcern_values.
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ccdfkid", userId);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("concern/deleteConcern.action", params, context,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							cancelConcern_values(result, context, btn);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {

					}
				});
	}

	// 取消关注
	public void cancelConcern_values(String result, final Context context,
			final CompoundButton btn) throws JSONException {
		JSONObject js = new JSONObject(result);
		final String flag = js.getString("flag");
		final String msg = js.getString("msg");
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// flag "1" unchecks btn after a successful removal; flag "2" checks it again
					// because the follow still exists.
					if (flag.equals("1")) {
						ToastUtil.show(context, "取消关注成功");
						btn.setChecked(false);
					} else if (flag.equals("2")) {
						ToastUtil.show(context, "取消关注失败");
						btn.setChecked(true);
					}
				}
			});

		} else {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.show(context, msg);

				}
			});
		}
		// As in addConcern_values, reached for every parsed reply and never when parsing throws.
		btn.setClickable(true);
	}

	// 静态取消关注
	public static void cancelConcern(final String userId, final Context context,
			final onComplete complete) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ccdfkid", userId);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("concern/deleteConcern.action", params, context,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						try {
							JSONObject js = new JSONObject(result);
							final String flag = js.getString("flag");
							final String msg = js.getString("msg");
							if (js.getInt("error") == 1) {
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (flag.equals("1")) {
											ToastUtil.show(context, "取消关注成功");
										} else if (flag.equals("2")) {
											ToastUtil.show(context, "取消关注失败");
										}
										// Here complete fires for any error == 1 reply, whatever
										// the flag, unlike the static addConcern which also
										// requires flag "1".
										if (complete != null) {
											complete.success();
										}
									}
								});

							} else {
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.show(context, msg);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {
						ToastUtil.show(context, errorInfo);
					}
				});
	}

	/** 好友申请 */
	public static void addFriend(final String id, final String msg,
			final Context context) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends a friend request with its note on a new thread; the raw reply is logged
				// before it is parsed.
				String url = "http://image.service.example:8060/yrldService/applyFriend/applyFriend.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("afmemid", id);
				map.put("afnote", msg);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				Log.d("yrld", result);

				try {
					JSONObject js = new JSONObject(result);
					int error = js.getInt("error");

					if (error == 1) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(context, "发送请求成功");
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Every non-success code shows this same text, which suggests the
								// request was already sent.
								ToastUtil.show(context, "请求失败，可能你已经发送过消息了");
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

	/** 获取第三方 */
	public static String getThridInfo() {
		// The preset value is replaced by whatever getBase64Ruselt returns; the request runs on
		// the calling thread, not a new one.
		String result = "{\"error\":0}";
		String url = "http://image.service.example:8060/yrldService/thirdLoginType/findAllThirdLoginType.action";
		Map<String, Object> map = new HashMap<String, Object>();
		// The body carries a fixed placeholder field; the action lists all third-party login
		// types.
		map.put("memintro", "null");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		PostResult pr = new PostResult();
		result = pr.getBase64Ruselt(url, content);
		Log.d("yrld", result);
		return result;

	}

	/** 获得分享成功后更新信息 */
	public static void getShareInfo(final String id, final String sharetype, String type) {
		// Posts with the application context so it can be called without an Activity.
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sadfkid", id);
		map.put("sadtablename", sharetype);
		map.put("sadtype", type);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("share/addShare.action", params,
				YRLDApplication.getContext(), new PostComplete() {

					@Override
					public void onComplete(String result) {
						// Fires on any reply without reading it, so listeners refresh the item
						// keyed by id; "3" is the kind value handed to DataSynEvent.
						EventBus.getDefault().post(new DataSynEvent(id, "3", ""));

					}

					@Override
					public void onFailed() {

					}
				});
	}

	/**
	 * 判断微信是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWXAppInstalledAndSupported(Context context,
			IWXAPI api) {

		// Both checks must pass; a toast asks the user to install the client when either fails.
		boolean b = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (!b) {
			ToastUtil.show(context, "微信客户端未安装，请确认");
		}
		return b;
	}

	/**
	 * 将layout文件转换为view对象，便于动态加在view，必须传递activity
	 * 
	 * @param context
	 * @param layout
	 * @return
	 */
	public static View getView(Context context, int layout) {
		// With a null root, the layout parameters declared on the layout's root are not applied;
		// the caller supplies them when adding the view.
		return LayoutInflater.from(context).inflate(layout, null);

	}

	/** 显示放大的图片 */
	public static void showPicture(List<NewTalkAbout.Result.Sonpic> picInfo, int position,
			Context context) {
		ArrayList<String> picUrls = new ArrayList<String>();
		ArrayList<String> picUrls_tn = new ArrayList<String>();
		for (int i = 0; i < picInfo.size(); i++) {
			// Each picture's picsize list needs at least two entries. When entry 0 has ptypeid
			// "001" it is the thumbnail and entry 1 the full image; otherwise the roles are
			// swapped.
			if (picInfo.get(i).getPicsize().get(0).getPtypeid().equals("001")) {
				picUrls.add(picInfo.get(i).getPicsize().get(1).getPsurl());
				picUrls_tn.add(picInfo.get(i).getPicsize().get(0).getPsurl());
			} else {
				picUrls.add(picInfo.get(i).getPicsize().get(0).getPsurl());
				picUrls_tn.add(picInfo.get(i).getPicsize().get(1).getPsurl());
			}

		}
		// position picks which image of the full list is shown first.
		ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(context);
		mHelper.imageBrower(position, picUrls, picUrls_tn);
	}

	/** 联网获取省市区信息 */
	public static void getNetProvinceinfo(final Context context) {
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Fixed placeholder body field; the action returns the whole province, city and district
		// tree.
		map.put("memaddress", "逆风小径");
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("area/findAllArea.action", params, context,
				new PostComplete() {

					@Override
					public void onComplete(String result) {
						// The raw reply is saved both to preferences and to areaInfo, so later
						// getProvinceinfo calls use it without rereading preferences.
						context.getSharedPreferences("province_city_qu",
								Context.MODE_PRIVATE).edit()
								.putString("pcqjson", result).commit();
						areaInfo = result;

					}

					@Override
					public void onFailed() {

					}
				});
	}

	/** 从sf中获取省市完整信息 */
	public static Province getProvinceinfo(Context context) {
		// areaInfo works as a cache: preferences are read only when it is empty, and a built-in
		// reply with error 0 and a null result is used when nothing was ever saved.
		if (StringUtil.isEmpty(areaInfo)) {
			areaInfo = context.getSharedPreferences("province_city_qu",
					Context.MODE_PRIVATE).getString("pcqjson",
					"{\"error\":0,\"msg\":\"查询失败\",\"result\":null}");
		}
		Gson gs = new Gson();
		// The JSON is parsed again on each call; only the string is cached, never the Province
		// object.
		return gs.fromJson(areaInfo, Province.class);
	}

	/* 更新区域信息 */
	public static void setAreaUpdata(Context context, String area) {
		context.getSharedPreferences("AreaUpdata", Context.MODE_PRIVATE)
				.edit().putString("Area", area).commit();
	}

	/* 返回区域信息更新时间 */
	public static String getAreaUpdate(Context context) {
		// "-250" is returned when no area update time has been saved.
		String area = context.getSharedPreferences("AreaUpdata",
				Context.MODE_PRIVATE).getString("Area", "-250");
		return area;
	}

	/** 每次登录时获取未读消息和未读通知 */
	public static void getOffMsg(String time, final Context context) {

		HttpManager httpManager = new HttpManager();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ntstarttime", time);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		PostParams postParams = new PostParams();
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("notice/findAfterNtstarttimeNoticeForAndroid.action",
				params, context, new PostComplete() {

					@Override
					public void onComplete(String result) {
						// The reply maps to OpenGetMsg; error 1 with flag "1" means there are
						// unread items and flag "2" means there are none.
						Gson gs = new Gson();
						OpenGetMsg info = gs.fromJson(result, OpenGetMsg.class);
						int state = info.getError();
						// 输出日志
						Log.d("yrldoff", result);
						String flag = info.getFlag();
						if (state == 1) {
							if (flag.equals("1")) {// 有新消息和或新通知

								if (info.getResult() != null) {
								// 更新时间到sf
								String Ltime = info.getResult().getNtstarttime();
								context.getSharedPreferences("isLastNtime",
										Context.MODE_PRIVATE).edit()
										.putString("fristopentime", Ltime)
										.commit();

									// Each nonzero counter triggers its own action: D001 reloads
									// the area tree, V002 posts an update notice and M001 posts
									// the unread message count.
									if (info.getResult().getD001() != 0) {
										getNetProvinceinfo(context);
									}
									if (info.getResult().getV002() != 0) {
										// 推送新通知
										getNotify(context, "检测到更新版本", " ",
												"V002", info.getResult().getV002());

									}
									if (info.getResult().getM001() != 0) {
										// 推送新消息
										getNotify(context, "您有未读的"
												+ info.getResult().getM001()
												+ "条消息", " ", "M001", info
												.getResult().getM001());

									}
								}
							} else if (flag.equals("2")) {// 无新消息和新通知

							}

						}

					}

					@Override
					public void onFailed() {

					}
				});

	}

	/**
	 * Builds and posts one notification; its id and the PendingIntent request code are both
	 * type.hashCode(), so a later notice of the same type replaces the earlier notice and its
	 * intent.
	 */
	private static void getNotify(Context context, String title,
			String content, String type, int Onum) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		// Auto-cancel removes the notice once tapped, and only vibration is taken from the system
		// defaults.
		mBuilder.setContentTitle(title).setContentText(content)
				.setTicker(title).setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
				.setAutoCancel(true).setSmallIcon(R.mipmap.ic_launch96);
		// Starts as an empty Intent so a type other than M001 or V002 still gets a PendingIntent,
		// which then has no target activity.
		Intent intents = new Intent();
		if (type.equals("M001")) {
			intents = new Intent(context, OfficalMSGActivity.class);

			// 更新sf中信息
			int num = context.getSharedPreferences("officalmsg",
					Context.MODE_PRIVATE).getInt("omgsnum", 0);
			// Onum is added to the stored unread count, e.g. 3 stored plus 2 new gives 5, and
			// Oshow is set to true with it.
			num = num + Onum;
			context.getSharedPreferences("officalmsg", Context.MODE_PRIVATE)
					.edit().putInt("omgsnum", num).putBoolean("Oshow", true)
					.commit();
		} else if (type.equals("V002")) {
			intents = new Intent(context, SYSMSGActivity.class);
		}
		// FLAG_UPDATE_CURRENT updates an existing PendingIntent with the same request code to this
		// intent's extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, type.hashCode(), intents,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pIntent);
		mNotificationManager.notify(type.hashCode(), mBuilder.build());

	}

	public final static JSONObject getJSON(String userId, String userName,
			String message, String toUser, String otherMsg, String type)
					throws JSONException {
		// otherMsg must be a JSON object with a "MessageType" string, otherwise this throws
		// JSONException before anything is built.
		JSONObject otherjson = new JSONObject(otherMsg);
		String media = otherjson.getString("MessageType");
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userName", Base64Encytion.encodeEncytion(userName));
		// The message body is passed through Base64Encytion only when MessageType is "0"; other
		// types go out as given, while userName and otherMsg always go through it.
		json.put("message",
				media.equals("0") ? Base64Encytion.encodeEncytion(message)
						: message);
		json.put("toUser", toUser);
		json.put("otherMsg", Base64Encytion.encodeEncytion(otherMsg));
		json.put("deviceName", "android");
		// Fixed protocol and event fields label this as a text message event; msgType carries the
		// caller's type.
		json.put("msgProtocol", "TEXT_MSG");
		json.put("event", "MSG_EVENT");
		json.put("msgType", type);
		return json;
	}

	public final static JSONObject getNotBase64JSON(String userId,
			String userName, String message, String toUser, String otherMsg,
			String friends, String token, String tokenTimestamp)
					throws JSONException {
		// Same kind of envelope but nothing is encoded, and it carries friends plus the token and
		// its timestamp.
		JSONObject json = new JSONObject();
		json.put("userId", userId);
		json.put("userName", userName);
		json.put("message", message);
		json.put("toUser", toUser);
		json.put("deviceType", "android");
		json.put("friends", friends);
		json.put("token", token);
		json.put("tokenTimestamp", tokenTimestamp);
		return json;
	}

	public static JSONObject getFriendJson(String friendId) throws JSONException {
		// Wraps one friend id under the "friends" key.
		JSONObject json = new JSONObject();
		json.put("friends", friendId);
		return json;
	}

	/**
	 * base64文件保存
	 * 
	 */
	public static boolean StringToFile(String res, String filePath) {

		boolean flag = true;
		BufferedOutputStream stream = null;
		try {
			// Input that is not valid Base64 makes decode throw IllegalArgumentException, which
			// the catch below turns into a false result.
			byte[] micArray = Base64.decode(res, Base64.DEFAULT);

			File f = new File(filePath);
			// A filePath with no parent directory, such as "a.bin", makes getParentFile return
			// null; the NullPointerException is caught and false is returned.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			FileOutputStream fstream = new FileOutputStream(f);
			stream = new BufferedOutputStream(fstream);
			stream.write(micArray);
		} catch (Exception e) {
			flag = false;
		} finally {
			// Closing the buffered stream flushes the decoded bytes and also closes fstream.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return flag;
	}

	public void memLogin() {

		Runnable r = new Runnable() {

			@Override
			public void run() {
				// Posts a fixed mobile field to the token check action on a new thread and only
				// logs the reply.
				String url = "http://image.service.example:8060/yrldService/member/ExistsTokenAddNotice.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("memmobile", "'13000000000'");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				Log.d("yrldsocket", result);
			}
		};
		Thread t = new Thread(r);
		t.start();

	}

	/** 设置是否需要必须升级 */
	public static void setMustChangeBeta(Context context, String type) {
		// The "MustChangeBeta" preference file holds this forced-update flag together with the new
		// version, download URL and release text below.
		context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.edit().putString("isMust", type).commit();
	}

	/** 获得是否需要必须升级 */
	public static String getMustChangeBeta(Context context) {
		// "0" is returned when the flag was never saved.
		return context.getSharedPreferences("MustChangeBeta",
				Context.MODE_PRIVATE).getString("isMust", "0");
	}

	public static void setNewBetaVersion(Context context, String newVersion) {
		context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.edit().putString("newVersion", newVersion).commit();
	}

	public static String getNewBetaVersion(Context context) {
		return context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.getString("newVersion", "");
	}

	public static void setNewBetaUrl(Context context, String appUrl) {
		context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.edit().putString("appUrl", appUrl).commit();
	}

	public static String getNewBetaUrl(Context context) {
		// Falls back to a fixed download page when no URL has been saved.
		return context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.getString("appUrl", "http://www.service.example/APP/app");
	}

	public static void setNewBetaContent(Context context, String Content) {
		context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.edit().putString("Content", Content).commit();
	}

	public static String getNewBetaContent(Context context) {
		return context.getSharedPreferences("MustChangeBeta", Context.MODE_PRIVATE)
				.getString("Content", "");
	}

	/** socket的token更新 */
	public static void setToken(Context context, String token) {
		// The "Exit" preference file holds the socket token, the exit flag and the token
		// timestamp.
		context.getSharedPreferences("Exit", Context.MODE_PRIVATE).edit()
				.putString("token", token).commit();
	}

	/** 退出或销毁的bool值更新 */
	public static void setTokenAndEixt(Context context, boolean isExit) {
		context.getSharedPreferences("Exit", Context.MODE_PRIVATE).edit()
				.putBoolean("isExit", isExit).commit();
	}

	public static void setTokenTimestamp(Context context,
			String tokenTimestamp) {
		context.getSharedPreferences("Exit", Context.MODE_PRIVATE).edit()
				.putString("tokenTimestamp", tokenTimestamp).commit();
	}

	public static String getTokenTimestamp(Context context) {
		// timedefault is returned when nothing has been saved.
		String tokenTimestamp = context.getSharedPreferences("Exit",
				Context.MODE_PRIVATE).getString("tokenTimestamp", YrldUtils.timedefault);
		return tokenTimestamp;
	}

	/** 获取token */
	public static String getToken(Context context) {
		// "112" is the same logged-out marker as DefaultToken.
		String token = context.getSharedPreferences("Exit", Context.MODE_PRIVATE)
				.getString("token", "112");
		return token;
	}

	/** 更新自己的id */
	public static void setMid(Context context, String id) {
		context.getSharedPreferences("myInfo", Context.MODE_PRIVATE).edit()
				.putString("myId", id).commit();
	}

	/** 获取自己的id */
	public static String getMid(Context context) {
		// Also defaults to "112", the value OtherLoginDialog writes on a forced logout.
		String mid = context.getSharedPreferences("myInfo",
				Context.MODE_PRIVATE).getString("myId", "112");
		return mid;
	}

	/** 更新图片的张数 */
	public static void setPicCount(Context context, int piccount) {
		context.getSharedPreferences("picture", Context.MODE_PRIVATE).edit()
				.putInt("piccount", piccount).commit();
	}

	/** 获取图片的张数 */
	public static int getPicCount(Context context) {
		// 0 when no count has been saved.
		int count = context.getSharedPreferences("picture",
				Context.MODE_PRIVATE).getInt("piccount", 0);
		return count;
	}

	/** 断线重连后拉取好友上线的起点时间 */
	public static String getOffLineFriendTime(Context context) {
		// 此处应该赋值一个默认的日期 暂时拿当前作为起始时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// With no saved value the current time is returned, so pulling starts from now.
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		String time = context.getSharedPreferences("offLineFriendTime",
				Context.MODE_PRIVATE).getString("msgtime", date);
		return time;
	}

	/** 更新断线重连后拉取好友上线的起点时间 */
	public static void setOffLineFriendTime(Context context, String time) {
		context.getSharedPreferences("offLineFriendTime", Context.MODE_PRIVATE)
				.edit().putString("msgtime", time).commit();
	}

	/** 更新好友在数据库中的资料 */
	public void updateFdinfo(final String fid, final Context context) {

		Runnable r = new Runnable() {

			@Override
			public void run() {
				// Fetches one member's profile on a new thread, writes nickname, avatar, intro and
				// prename into the local friend table and then broadcasts the new values.
				String url = "http://image.service.example:8060/yrldService/member/findMemberById.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", fid);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				Gson gs = new Gson();
				UpdateFriendInfo info = gs.fromJson(result,
						UpdateFriendInfo.class);
				// Only error 1 with a non-null result changes anything; other replies are dropped
				// without a message.
				if (info.getError() == 1) {
					if (info.getResult() != null) {
						String name = info.getResult().getMemnickname();
						String head = info.getResult().getMemimageurl();
						String sgin = info.getResult().getMemintro();
						String identy = info.getResult().getPrename();
						// 更新数据库中数据
						DBFriendListAdapter FDB = new DBFriendListAdapter(
								context);
						// The adapter is opened, used and closed around this single update.
						FDB.open();
						FDB.upDateFdInfo(fid, name, head, sgin, identy);
						FDB.close();
						// 发送广播推向主界面更新
						Intent mIntent = new Intent("UPDATEfriendInfo");
						mIntent.putExtra("fid", fid);
						mIntent.putExtra("name", name);
						mIntent.putExtra("sign", sgin);
						mIntent.putExtra("head", head);
						mIntent.putExtra("identy", identy);
						context.sendBroadcast(mIntent);

					}
				}
			}
		};
		Thread t = new Thread(r);
		t.start();

	}

	/** 判断服务是否运行 */
	public static synchronized boolean isServiceWork(Context mContext,
			String serviceName) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 running services are checked, compared by full class name, so
		// serviceName must be fully qualified.
		List<ActivityManager.RunningServiceInfo> myList = myManager.getRunningServices(40);
		// An empty list returns false; otherwise the loop stops at the first matching class name.
		if (myList.size() > 0) {
			for (int i = 0; i < myList.size(); i++) {
				String mName = myList.get(i).service.getClassName().toString();
				if (mName.equals(serviceName)) {
					isWork = true;
					break;
				}
			}
			return isWork;
		} else {
			return false;
		}

	}

	/** 网络是否正常连接 */
	public static boolean isNetworkAvailable(Activity activity) {
		boolean isAvailable = false;
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service is treated as no network.
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] networkInfo = connectivityManager
					.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				// Returns true at the first network in CONNECTED state, printing each entry's
				// state and type to standard output along the way.
				for (int i = 0; i < networkInfo.length; i++) {
					System.out.println(i + "===状态===" + networkInfo[i].getState());
					System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return isAvailable;
	}

	/** 设置撤回时间 */
	public static void setDrawMaxDuration(Context context, int maxTime) {
		context.getSharedPreferences("msgWithdrawMaxDuration",
				Context.MODE_PRIVATE).edit().putInt("maxTime", maxTime)
				.commit();
	}

	/** 获取撤回时间 */
	public static int getDrawMaxDuration(Context context) {
		int maxTime = context.getSharedPreferences("msgWithdrawMaxDuration",
				Context.MODE_PRIVATE).getInt("maxTime", 3);
		return maxTime;
	}

	/** 隐藏键盘 */
	public static void downKeybroad(Context context, EditText mEditText) {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was shown.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/** 弹出键盘 */
	public static void upKeybroad(Context context, EditText mEditText) {
		// 设置可获得焦点
		mEditText.setFocusable(true);
		// Focus must be allowed and taken before showSoftInput, which acts only on the focused
		// view.
		mEditText.setFocusableInTouchMode(true);
		// 请求获得焦点
		mEditText.requestFocus();
		// 调用系统输入法
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Calls toggleSoftInput first and then showSoftInput for the field.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		inputManager.showSoftInput(mEditText, 0);
	}

	/** 传入一个父字符串，从父字符串中获取指定子字符串的脚标位 @参数 父字符串，子字符串 @返回 list子字符串位置列表，从后往前排列 */
	public static List<Integer> getSonStringInParentString(String parentString,
			String sunString) {
		// Scans from the end: each found index is added and parentString is cut just before it,
		// e.g. "abcabc" with "bc" gives [4, 1]. A match crossing the cut is not found, so "aaa"
		// with "aa" gives only [1]. sunString must be non-empty for the loop to end.
		int i;
		List<Integer> data = new ArrayList<Integer>();
		data.clear();
		while (parentString.contains(sunString)) {
			i = parentString.lastIndexOf(sunString);
			data.add(i);
			parentString = parentString.substring(0, i);
		}
		return data;
	}

	/** 显示已删除的警告框 */
	public static void alreadyDetel(final Context context, String content) {

		// context must be an Activity, because confirming finishes it before the dialog is
		// dismissed.
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(context);

		ibuilder.setTitle("提示");
		ibuilder.setMessage(content);

		ibuilder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
						dialog.dismiss();
					}
				});

		ibuilder.create().show();
	}

	/** 类ios单按钮提示框 */
	public static void iosDialog(Context context, String content, String title) {
		// One confirm button whose only action is dismissing the dialog.
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(context);
		ibuilder.setTitle(title);
		ibuilder.setMessage(content);
		ibuilder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		ibuilder.create().show();
	}

	/** 类ios确认/取消提示框 **/
	public static void iosDialog2(Context context, String content, String title, DialogInterface.OnClickListener listener) {
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(context);
		ibuilder.setTitle(title);
		ibuilder.setMessage(content);
		// Only the confirm button runs listener; the cancel button is given a null listener.
		ibuilder.setPositiveButton("确认",listener);
		ibuilder.setNegativeButton("取消", null);
		ibuilder.create().show();
	}

	/**
	 * 类ios双按钮提示框
	 * @param done 确定文本内容
	 * @param cancel 取消文本内容
	 * @param context
	 * @param content
	 * @param title
	 * @param listener
	 */
	public static void iosDialog3(String done,String cancel,
			Context context, String content,
			String title, DialogInterface.OnClickListener listener) {
		// Like iosDialog2, but the caller supplies both button texts.
		CustomDialog.Builder ibuilder = new CustomDialog.Builder(context);
		ibuilder.setTitle(title);
		ibuilder.setMessage(content);
		ibuilder.setPositiveButton(done, listener);
		ibuilder.setNegativeButton(cancel, null);
		ibuilder.create().show();
	}

	/** 判断是否是电话号码 */

	public static boolean isPhoneNum(Context context, String num) {
		// The pattern comes from SysParamsUtils, and matches requires the whole string to fit it,
		// not just a part.
		String reg = SysParamsUtils.getPhonereg(context);
		Pattern pattern = Pattern.compile(reg);
		Matcher match = pattern.matcher(num);
		return match.matches();
	}

	/** 输入内容是否满足正则 */
	public static boolean isNeedString(Context context, String content, String reg) {
		// Whole-string match as in isPhoneNum; the pattern is compiled on every call.
		Pattern pattern = Pattern.compile(reg);
		Matcher match = pattern.matcher(content);
		return match.matches();
	}

	public static View getViewByPosition(int pos, ListView listView) {
		// Visible rows map to child views by offset, e.g. first visible 10 with 5 children covers
		// 10 to 14, and position 12 is child 2.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			// A position outside that range gets a fresh view built by the adapter, which is not
			// attached to the list.
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * ListView初次加载无法准确获取自身的高度 调用此方法，可以准确的获取ListView的高度 耗费性能 谨慎使用
	 * 
	 * @param ListView
	 * @return
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int index = 0; index < mAdapter.getCount(); index++) {
			// Each row is built with no recycled view and measured without limits, so the cost
			// grows with the item count.
			View mView = mAdapter.getView(index, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + index, String.valueOf(totalHeight));
		}
		// Adds one divider between each pair of rows, e.g. rows of 40, 50 and 60 with divider 2
		// give 150 + 2 × 2 = 154.
		return totalHeight+listView.getDividerHeight()*(mAdapter.getCount()-1);
	}

	/** 获取listview的 某一项的高度
	 * @param listView
	 * @return */
	public static int getTotalHeightofListViewItem(ListView listView, int position) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return 0;
		}
		// A position at or past the end returns 0.
		if (mAdapter.getCount()<=position) {
			return 0;
		}
		int totalHeight = 0;
			int index =position;
			// Measured like one row of getTotalHeightofListView, without any divider.
			View mView = mAdapter.getView(index, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
		return totalHeight;
	}

	/** 显示取消图片 */
	public static void CancelEdit(final EditText mEditText, final ImageView cancelEdit) {

		// On focus change the clear icon shows only when the field has text and focus; losing
		// focus hides it.
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!mEditText.getText().toString().equals("")) {
					if (hasFocus) {
						cancelEdit.setVisibility(View.VISIBLE);
					} else {
						cancelEdit.setVisibility(View.GONE);
					}
				} else {
					cancelEdit.setVisibility(View.GONE);
				}
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				// While typing, visibility follows only whether text is present, without checking
				// focus.
				if (!"".equals(charSequence.toString())) {
					cancelEdit.setVisibility(View.VISIBLE);
				} else {
					cancelEdit.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		cancelEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting empty text fires onTextChanged, which then hides the icon.
				mEditText.setText("");
			}
		});
	}

	/** 获取外存目录 */
	public static String getSDPath() {
		// Returns null when external storage is not mounted, so callers must check before building
		// paths.
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (hasSDCard) {
			// 判断SD卡是否存在

			return Environment.getExternalStorageDirectory().toString()
					+ "/saving_picture";
		}
		return null;
	}

	/** 将读出的图片转换成Bitmap对象 */
	public static Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		try {
			// Only an ImageView holding a BitmapDrawable yields a bitmap; any other view or
			// drawable throws, the exception is swallowed and null is returned.
			bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
		} catch (Exception e) {

		}
		return bitmap;
	}

	/** 获取各地不通区域信息 */
	public static void repairProvince(final Context context) {
		// Runs on a new thread because the reload below fetches synchronously.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				Province p = getProvinceinfo(context);
				// Any cached tree whose error is not "1", including the built-in fallback from
				// getProvinceinfo, triggers a reload through the same action as
				// getNetProvinceinfo.
				if (!p.getError().equals("1")) {

					String url = "http://image.service.example:8060/yrldService/area/findAllArea.action";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("memaddress", "逆风小径");
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					PostResult pr = new PostResult();
					String result = pr.getBase64Ruselt(url, content);
					context.getSharedPreferences("province_city_qu",
							Context.MODE_PRIVATE).edit()
							.putString("pcqjson", result).commit();
					YrldUtils.areaInfo = result;

				}

			}
		});
		t.start();

	}

	/** 删除更新的安装文件 */
	public static void DeleteApk(Context context) {
		String SDKPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// Removes the downloaded package named by HTTPUtils.APK_NAME from the root of external
		// storage if it is there.
		File apk = new File(SDKPath, HTTPUtils.APK_NAME);
		if (apk.exists()) {
			apk.delete();
		}
	}

	/** 加载html文件到TextView */
	public static void spannedTextView(TextView tv, String html) {
		// Html.fromHtml turns the markup into styled spans before it is set on the view.
		Spanned spanned = Html.fromHtml(html);
		tv.setText(spanned);

	}

	/** 根据 Province 地址id 获取对应的地址信息 */
	public static String getAddressInfoById(String id, Context context) {
		// Returned when the tree has no result or when no id matches.
		String address = "北京";
		Province infos = getProvinceinfo(context);
		if (infos.getResult() == null) {
			return address;
		}

		// Searches provinces, then their cities, then their districts, and builds the name from
		// the matched level upward, e.g. a district id gives province, city and district joined by
		// spaces. A break in the city or district loop leaves only that inner loop, so the
		// province loop keeps scanning.
		for (Province.result pInfo : infos.getResult()) {

			if (pInfo.getId().equals(id)) {
				String proovice = pInfo.getArename();
				address = proovice;
				break;

			} else {
				if (pInfo.getSon() != null) {
					for (Province.result.cInfo cInfo1 : pInfo.getSon()) {
						if (cInfo1.getId().equals(id)) {
							String proovice = pInfo.getArename();
							String city = cInfo1.getArename();
							address = proovice + " " + city;
							break;
						} else {
							if (cInfo1.getSon() != null) {
								for (Province.result.cInfo.qInfo qInfo1 : cInfo1.getSon()) {

									if (qInfo1.getId().equals(id)) {
										Log.d("address", qInfo1.getArename());
										String proovice = pInfo.getArename();
										String city = cInfo1.getArename();
										String qu = qInfo1.getArename();
										address = proovice + " " + city + " " + qu;
										break;
									}
								}
							}
						}
					}
				}
			}

		}
		Log.d("address", address);
		return address;

	}

	/** 申请权限**/
	public static void requestPermission(final Activity activity, final String[] permisson,
			final int RequstCode) {
		// From API 23 the system request is used; on older versions permissions are fixed at
		// install, so the result is computed directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			ActivityCompat.requestPermissions(activity, permisson, RequstCode);

		} else {
			if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
				// The check is posted to the main looper so the callback runs after this call
				// returns, as with a real request; an activity without the callback gets no
				// result.
				Handler handler = new Handler(Looper.getMainLooper());

				handler.post(new Runnable() {
					@Override
					public void run() {
						int[] grantResult = new int[permisson.length];

						PackageManager packageManager = activity.getPackageManager();
						String packageName = activity.getPackageName();

						final int permissionCount = permisson.length;
						for (int i = 0; i < permissionCount; i++) {
							// Each entry holds PERMISSION_GRANTED or PERMISSION_DENIED as reported
							// by PackageManager.checkPermission.
							grantResult[i] = packageManager.checkPermission(permisson[i], packageName);
						}

						((ActivityCompat.OnRequestPermissionsResultCallback) activity)
								.onRequestPermissionsResult(RequstCode, permisson, grantResult);
					}
				});
			}
		}
	}

	/**
	 * 判断是否开启了录音权限
	 * @param activity
	 * @return
	 */
	public static boolean IsRecordPermission(Activity activity){
		//判定当前权限是否已获得授权
		int permission = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.RECORD_AUDIO);
		// Only reads the current grant; nothing is requested.
		if (permission == PackageManager.PERMISSION_GRANTED) {
			Log.d("yrldpermission", "===已授权");
			return true;
		} else {
			Log.d("yrldpermission", "===未授权");
			return false;
		}
	}


	public static Intent getAppDetailSettingIntent(
			Activity activity) {

		Intent localIntent = new Intent();

		// NEW_TASK lets the intent be started from a context that is not an activity.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The two branches cover every SDK level: 9 and up open the app details screen by package
		// URI, older levels address the settings class directly with the package as an extra.
		if (Build.VERSION.SDK_INT >= 9) {

			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

			localIntent.setData(Uri.fromParts("package",
					activity.getPackageName(), null));

		} else if (Build.VERSION.SDK_INT <= 8) {

			localIntent.setAction(Intent.ACTION_VIEW);

			localIntent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");

			localIntent.putExtra("com.android.settings.ApplicationPkgName",
					activity.getPackageName());

		}

		return localIntent;
	}

	//设置添加屏幕的背景透明度
	public static void backgroundAlpha(Context context, float bgAlpha)
	{
		// context must be an Activity; bgAlpha runs from 0.0 to 1.0 and applies to the whole
		// window.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * 获取手机名
	 * @return
	 */
	public static String getPhoneName(Context context){
		// The model name comes from PhoneManager.
		PhoneManager manager=PhoneManager.getPhoneManage(context);
		return manager.getPhoneModelName();
	}

	/**
	 * 获取手机序列号
	 * @return
	 */
	public static String getPhoneId(){
		return Build.SERIAL;
	}

	/**
	 * 验证账号
	 */
	public static void IsRepeat(final Context context){
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		// Asks whether the account is signed in elsewhere; error 1 with flag "2" means it is and
		// triggers OtherLoginDialog, every other reply is only logged.
		netInfoUitls.IsRepeat(context,new PostComplete() {
			@Override
			public void onComplete(String result) {
				Log.d("appbackgroud",result);
				JSONObject js = null;
				try {
					js = new JSONObject(result);
					if (js.getInt("error")==1){
						String flag=js.getString("flag");
						if (TextUtils.equals("2",flag)){
							// 当前账号已在其它设备上登录
							OtherLoginDialog(context);
						}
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

	/**
	 * 异地登录，重置数据，跳转到提示界面
	 * @param context
	 */
	public synchronized static void OtherLoginDialog(Context context){
		// 重置token
		BaseValue.token = "112";
		// Synchronized so overlapping calls reset state one at a time; token and user id go back
		// to the "112" marker in memory and preferences, and isExit is set to true.
		YrldUtils.setToken(context, "112");
		YrldUtils.setMid(context, "112");
		YrldUtils.setTokenAndEixt(context, true);
		// 通知登录状态变化
		EventBus.getDefault().post(EventBusName.LoginOrExit);
		// NEW_TASK is needed because context may not be an activity.
		Intent it = new Intent(context, DialogActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
		// 发送重复登录广播
		Intent mIntent = new Intent("repeatLogin");
		// Receivers of "repeatLogin" are told only after the login state has been reset.
		context.sendBroadcast(mIntent);

	}
}
