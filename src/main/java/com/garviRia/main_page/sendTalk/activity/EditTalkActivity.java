/*
 * Screen for composing and publishing a talk in one of three modes (text, picture or video),
 * chosen by an intent extra. init reads the mode, then initVideoView and initPicture show only the
 * matching section and enable the send button once there is something to send. Chosen pictures
 * live both in a local picture database and in the grid adapter, whose list ends with a
 * placeholder cell for adding more; picker results and EventBus events keep the two in step.
 * Sending disables the button. Text posts directly; video uploads a frame and then the file before
 * posting; pictures ping an image server, upload a full copy and a thumbnail of each, wait on a
 * background thread for every result, then post.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.database.DBFriendListAdapter;
import com.garviRia.database.DBRemindFriendAdapter;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.exam_page.exam.ExamExaming02.UpVideo;
import com.garviRia.exam_page.exam.ExamineeInfo.NetExamineeInfo;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.main_page.sendTalk.MediaUtils;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.PicUrl_Adapter;
import com.garviRia.main_page.sendTalk.sendTalk_DataBase.SeletePictureDataBase;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PhoneManager;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.Thumbnail_Utils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager_Img;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.photoview.show.ContentJavaBean;
import com.garviRia.view.photoview.show.ShowPhotoViewHelper;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表说说（文字、图片、视频）
 */
public class EditTalkActivity extends YrldBaseActivity implements View.OnClickListener {
	private EditText shuoshuo;
	private TextView contentnum;
	private RelativeLayout remindfriend;
	private TextView cancel_msg;
	private TextView done_msg;
	private TextView tx_remind;
	/**
	 * Intent extra key for the mode; its value is TEXT, PICTURE or VIDEO and defaults to TEXT.
	 */
	public static String talktype = "talktype";
	/**
	 * Intent extra key for the local video path, read both from the launching intent and from the
	 * video picker's result.
	 */
	public static String vidUrl = "videoUrl";
	/**
	 * Current mode: it decides which section is visible, what enables the send button and which
	 * send path sendTalk takes.
	 */
	private int TalkType = 0;
	public final static int TEXT = 0;
	public final static int PICTURE = 1;
	public final static int VIDEO = 2;
	// 提醒好友数据初始化在RemindFriend
	private static int REMIND_FRIEND = 15;
	private LinearLayout remindContent;
	//////////////////*视频说说*/////////////////
	@Bind(R.id.video_Pic) //视频缩略图
			ImageView videoPic;
	@Bind(R.id.imagedelete)  //取消选择当前视频
			ImageView imagedelete;
	@Bind(R.id.video_layout)  //视频说说区域
			RelativeLayout videoLayout;
	@Bind(R.id.vidPlay_Img)  //可用点击播放
	ImageView vidPlayImg;
	@Bind(R.id.select_video)  //选择视频
	ImageView selectVideo;
	@Bind(R.id.video_upload_layout)  //添加后的视频信息
	RelativeLayout videoUploadLayout;
	private final int SELETE_VID_CODE = 200; //选择视频code
	private final int SELETE_PIC_CODE = 201; //选择图片code
	/**
	 * null means no video is chosen; the send button then stays disabled.
	 */
	private String VideoUrl; //视频url
	private MediaUtils mediaUtils;
	/**
	 * 通用工具箱
	 */

	private PhoneManager phoneManager;
	private String phoneName;
	/**
	 * 当前是否提醒好友 1：不提醒 0:提醒
	 */
	private String IsRemind = "1";
	@Bind(R.id.showPictures)
	MyGridView showPictures;
	@Bind(R.id.picTalk_layout)
	RelativeLayout picTalkLayout;
	/**
	 * Holds the picture paths shown in the grid; while fewer than nine pictures are chosen, its
	 * list ends with the noPic placeholder that opens the picker.
	 */
	private PicUrl_Adapter adapter;
	//图片管理类
	private BitmapUtils mBitmapUtils;
	/**
	 * Created in init only in picture mode, or lazily when an add event arrives. Every use opens
	 * and closes it around a single operation.
	 */
	private SeletePictureDataBase SPDB;
	/**
	 * Set by any failing upload callback in sendPic; it ends the waiting loop and turns the whole
	 * send into a failure.
	 */
	private boolean PicError = false;
	/**
	 * Successful upload results keyed by the MAX- or MIN-prefixed upload name. Its size tells the
	 * waiting thread how many uploads have finished.
	 */
	final Map<String, Map<String, Object>> picsMap = new HashMap<String, Map<String, Object>>();
	/**
	 * Per-picture entries built from picsMap for the final post's sonpic field.
	 */
	private List<Map<String, Object>> uppiclist = new ArrayList<Map<String, Object>>();
	//当列表项图片小于9张时 加载的一个空象
	private String noPic = "null";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittalk);
		ButterKnife.bind(this);
		// On recreation the saved token is restored into BaseValue; init then reads the mode from
		// the intent regardless.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
			TalkType = savedInstanceState.getInt("basetoken", TEXT);
		}
		// Order matters: findId must run first because the later steps use done_msg and the other
		// views, and init creates the adapter and SPDB that setListener and initPicture use.
		findId();
		init();
		setListener();
		initVideoView(getIntent()); //初始化视频相关页面
		initPicture(); //初始化图片相关页面
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void init() {
		TalkType = getIntent().getIntExtra(talktype, TEXT);
		// Bitmap cache used in RemindFriend to load friends' head images.
		mBitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
		phoneManager = PhoneManager.getPhoneManage(EditTalkActivity.this);
		// Device model name, sent as tasource with every talk.
		phoneName = phoneManager.getPhoneModelName();
		adapter = new PicUrl_Adapter(EditTalkActivity.this);
		mediaUtils = new MediaUtils();
		// Only picture mode opens the picture database here; in the other modes SPDB stays null,
		// which deleteAllPicFromDB checks for.
		if (TalkType == PICTURE) {
			SPDB = new SeletePictureDataBase(this); //图片目录
		}
	}

	/**
	 * ############# 初始化视频相关信息和页面### 参数：携带视频url的intent
	 */
	private void initVideoView(Intent intent) {
		// Called at start-up with the launching intent and again with the picker's result, so each
		// call re-reads the path and re-registers the three listeners.
		if (TalkType == VIDEO) {
			videoLayout.setVisibility(View.VISIBLE);
			VideoUrl = intent.getStringExtra(vidUrl); //从返回的intent中取出url
			// Without a path the send button stays disabled and grey; with one, the preview area
			// is shown and sending is allowed.
			if (VideoUrl == null) {
				done_msg.setEnabled(false);
				done_msg.setTextColor(getResources().getColor(R.color.cant_send_talk));  //置灰按钮
			} else {
				videoUploadLayout.setVisibility(View.VISIBLE);
				done_msg.setEnabled(true);
				done_msg.setTextColor(getResources().getColor(R.color.can_send_talk));
				// Reading a frame from the file is slow, so it runs off the UI thread and the
				// bitmap is handed back through runOnUiThread.
				Thread t = new Thread(new Runnable() { //起一个线程做生成视频画面
					@Override
					public void run() {
						final Bitmap mBitmap = Thumbnail_Utils.getVideoThumbnail(VideoUrl, 200, 200, MediaStore.Images.Thumbnails.MINI_KIND);
						EditTalkActivity.this.runOnUiThread(new Runnable() {  //将操作放置到UI线程中
							@Override
							public void run() {
								videoPic.setImageBitmap(mBitmap);
							}
						});
					}
				});
				t.start();
			}
			imagedelete.setOnClickListener(new View.OnClickListener() { //删除当前的视频图片展示部分
				@Override
				public void onClick(View v) {
					// Clearing VideoUrl also stops the preview click from playing anything,
					// because that listener checks for null.
					VideoUrl = null;
					videoUploadLayout.setVisibility(View.GONE);
					done_msg.setEnabled(false);
					done_msg.setTextColor(getResources().getColor(R.color.cant_send_talk));
				}
			});
			selectVideo.setOnClickListener(new View.OnClickListener() {  //重新选定当前的视频
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EditTalkActivity.this, SeleteVideoActivity.class);  //视频选择页面，和图片选择页面一直
					intent.putExtra("isBack", true);
					// The picker's answer arrives in onActivityResult under SELETE_VID_CODE and is
					// fed back into this method.
					startActivityForResult(intent, SELETE_VID_CODE); //打开该页
				}
			});
			videoUploadLayout.setOnClickListener(new View.OnClickListener() { //对着视频展示界面注册一个监听，以便点击播放
				@Override
				public void onClick(View v) {
					if (VideoUrl != null) {
						mediaUtils.PlayVideo(EditTalkActivity.this, VideoUrl);
					}
				}
			});
		} else {
			videoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * ####################### 加载图片说说页面的信息### 参数无
	 */
	private void initPicture() {
		// Runs at start-up and again after the picture picker returns, reloading the grid from the
		// picture database each time.
		if (TalkType == PICTURE) {
			picTalkLayout.setVisibility(View.VISIBLE);
			showPictures.setAdapter(adapter);
			try {
				SPDB.open();
				// 获取所有图片路径
				List<String> picUrls = SPDB.seleteAll();
				// The placeholder is appended only while there is room for more. For example, 3
				// stored paths give a list of 4, while 9 stored paths show nine pictures and no
				// add cell.
				if (picUrls.size() < 9) {
					picUrls.add(noPic);
				}
				adapter.clear();
				adapter.addDataList(picUrls);
				adapter.notifyDataSetChanged(); // 通知更新数据。
			} catch (Exception e) {
			} finally {
				SPDB.close();
			}
			// 适配器中固定有一张空图片
			if (adapter.getCount() > 1) {
				// A count above one means at least one real picture besides the placeholder. Nine
				// pictures without a placeholder also give a count above one and enable sending.
				done_msg.setEnabled(true);
				done_msg.setTextColor(getResources().getColor(R.color.can_send_talk));
			} else {
				done_msg.setEnabled(false);
				done_msg.setTextColor(getResources().getColor(R.color.cant_send_talk));
			}
		} else {
			picTalkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * ########## 查找所有的id参数### 无
	 */
	private void findId() {

		shuoshuo = (EditText) findViewById(R.id.shuoshuo_msg);
		contentnum = (TextView) findViewById(R.id.content_num);
		remindfriend = (RelativeLayout) findViewById(R.id.remindfriend);
		remindContent = (LinearLayout) findViewById(R.id.remindContent);
		cancel_msg = (TextView) findViewById(R.id.cancel_msg);
		done_msg = (TextView) findViewById(R.id.done_msg);
		tx_remind = (TextView) findViewById(R.id.tx_remind);
		// Sending starts disabled; the mode setup and the text watcher enable it once there is
		// content.
		done_msg.setEnabled(false);
	}

	/**
	 * ##########所有监听方法全部放置在此方法中### 参数无
	 */
	private void setListener() {
		remindfriend.setOnClickListener(this);
		cancel_msg.setOnClickListener(this);
		done_msg.setOnClickListener(this);
		shuoshuo.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置

			// 先调用beforeTextChanged()方法，在调用 onTextChanged()，最后调用afterTextChanged
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 光标默认在文本内容的最后面
				editStart = shuoshuo.getSelectionStart();
				editEnd = shuoshuo.getSelectionEnd();
				// In text mode the send button follows whether the text is non-empty; picture and
				// video modes manage it in their own code.
				if (TalkType == TEXT) {
					if (temp.length() > 0) {
						done_msg.setEnabled(true);
						done_msg.setTextColor(getResources().getColor(R.color.can_send_talk));
					} else {
						done_msg.setEnabled(false);
						done_msg.setTextColor(getResources().getColor(R.color.cant_send_talk));
					}
				}
				// Past 1200 characters a toast is shown and the span from one character before the
				// cursor to the selection end is removed. Calling setText runs this watcher again
				// on the shortened text. In both branches the counter shows the length as n/1200.
				if (temp.length() > 1200) {
					ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "最大字数不能超过1200个！");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					shuoshuo.setText(s);
					shuoshuo.setSelection(tempSelection);
					contentnum.setText(temp.length() + "/1200");
				} else if (temp.length() <= 1200) {
					contentnum.setText(temp.length() + "/1200");// 标记字数
				}
				// 字数统计完毕
			}
		});
		adapter.setDelete(new OnAdapterListener() {

			@Override
			public void clickListener(View v, int position, Object... o) {
				List<String> list = adapter.getList();
				if (list != null && list.size() >0) {
					// The path is removed from the picture database first, using the item at the
					// position while that position is still valid.
					deleteOnePicInfo(adapter.getItem(position));
					if ( !list.get(list.size() - 1).equals(noPic)) {    // 最后一项不是空图
						list.add(noPic); // 最后*图片选择
					}
					// The placeholder is appended before the removal, so the list always ends with
					// the add cell afterwards. Example: nine pictures with no placeholder, delete
					// index 2, giving ten entries and then eight pictures plus the placeholder.
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
				// Only the placeholder left means there is nothing to send.
				if (adapter.getCount() <= 1) {
					done_msg.setEnabled(false);
					done_msg.setTextColor(EditTalkActivity.this.getResources().getColor(R.color.cant_send_talk));
				}
			}
		});

		showPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, and only when it holds the placeholder, opens the picker;
				// any other cell opens the photo browser at that position.
				if (((adapter.getList().size() - 1) == position) && (adapter.getList().get(position).equals(noPic))) {
					//跳转到选择图片页面
					Intent intent = new Intent(EditTalkActivity.this, SeletePictureActivity.class);
					intent.putExtra("isBack", true);
					startActivityForResult(intent, SELETE_PIC_CODE);
				} else {
					// 图片查看。
					ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(EditTalkActivity.this);
					// The browser gets a copy of the paths without the trailing placeholder, which
					// is stored as the text "null".
					ArrayList<String> pictures = new ArrayList<String>();
					for (String picturepath : adapter.getList()) {
						pictures.add(picturepath);
					}
					if (pictures.get(adapter.getList().size() - 1).equals("null")) {
						pictures.remove(adapter.getList().size() - 1);
					}
					// 是否可以删除 这里为true
					mHelper.imageBrowerCanCancel(position, pictures, true);

				}
			}
		});

	}

	/**
	 * 删除数据库中的缓存图片
	 */

	private synchronized void deleteOnePicInfo(String picPath) {
		// Opens and closes the database around one delete. The method is synchronized so
		// concurrent calls cannot interleave their open and close.
		try {
			SPDB.open();
			SPDB.deleteOnePic(picPath);
		} catch (Exception e) {
		} finally {
			SPDB.close();
		}
	}

	/**
	 * 获取选择的返回值信息 ##############并显示
	 * <p>
	 * 参数：请求码，结果码，带参数的intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The remind page must also answer with REMIND_FRIEND as its result code; the chosen
		// friends are then read back from the remind database.
		if ((requestCode == REMIND_FRIEND) && (resultCode == REMIND_FRIEND)) {
			RemindFriend();
		}
		if ((requestCode == SELETE_VID_CODE) && (resultCode == RESULT_OK)) {
			if (data != null) {
				// A non-null result re-runs the video setup with the newly chosen path.
				initVideoView(data);
			}
		}
		if ((requestCode == SELETE_PIC_CODE) && (resultCode == RESULT_OK)) {
			// The picker has written its choices to the picture database, so the grid is rebuilt
			// from there.
			initPicture();
		}
	}

	@Override    //保存状态
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onCreate reads back into BaseValue.token on recreation.
		outState.putString("basetoken", BaseValue.token);
		outState.putInt("talkabouttype", TalkType);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.remindfriend:
				startActivityForResult(new Intent(EditTalkActivity.this, RemindFriendActivity.class), REMIND_FRIEND);
				break;
			case R.id.cancel_msg:
				// Cancelling empties the picture database so the next visit starts without these
				// selections.
				deleteAllPicFromDB();  //删除所有缓冲DB内容
				finish();  //直接将当前activity返回
				break;
			case R.id.done_msg:
				sendTalk();
				break;
			default:
				break;
		}
	}

	private void deleteAllPicFromDB() {
		// SPDB is null outside picture mode unless an add event created it.
		if ((TalkType == PICTURE) && (SPDB != null)) {
			try {
				SPDB.open();
				SPDB.deleteAll();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SPDB.close();
			}
		}
	}

	/**
	 * #######################判断发送何种内容说说### 参数无
	 */
	private void sendTalk() {
		// Disabled first so a second tap cannot start a second send; the failure handlers of each
		// path enable it again.
		done_msg.setEnabled(false);
		switch (TalkType) {
			case TEXT:
				sendTalk_Text();
				break;
			case PICTURE:
				pingPic();
				break;
			case VIDEO:
				send_Video(VideoUrl);
				break;
		}
	}

	/**
	 * #### 销毁方法### 参数无
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Selected remind friends are cleared when the page goes away, so they do not carry over
		// to the next talk.
		DBRemindFriendAdapter RFDB = new DBRemindFriendAdapter(EditTalkActivity.this);
		try {
			RFDB.open();
			RFDB.deleteAllDate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			RFDB.close();
		}
	}

	/**
	 * 判断是否提醒好友
	 */
	private void RemindFriend() {
		DBRemindFriendAdapter RFDB = new DBRemindFriendAdapter(this);
		DBFriendListAdapter FDB = new DBFriendListAdapter(this);
		// 首先清楚list的所有视图
		remindContent.removeAllViews();
		// 设置该界面高度
		remindfriend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50)));
		try {
			RFDB.open();
			List<String> fids = RFDB.getAllDate();

			// Any selected friend sets tapletter to "0" and highlights the label; no friends sets
			// it back to "1" with a plain label.
			if (fids.size() == 0) {
				IsRemind = "1";
				tx_remind.setBackgroundColor(Color.WHITE);
				tx_remind.setTextColor(Color.BLACK);
			} else {
				IsRemind = "0";
				tx_remind.setBackgroundResource(R.drawable.red_oval);
				tx_remind.setTextColor(Color.WHITE);
			}

			// Up to five heads fit in one row at 50dp. More than five grow the row to 80dp and put
			// the sixth head onward in a second row; for example, 7 friends give 5 on top and 2
			// below.
			if ((fids.size() != 0) && (fids.size() <= 5)) {
				LinearLayout upL = new LinearLayout(EditTalkActivity.this);
				LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				upParams.topMargin = DensityUtil.dip2px(this, 9);
				upL.setLayoutParams(upParams);
				for (String fid : fids) {
					ImageViewPlus head = new ImageViewPlus(EditTalkActivity.this);
					LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
					hParams.rightMargin = DensityUtil.dip2px(this, 5);
					head.setLayoutParams(hParams);
					FDB.open();
					// Each head's image URL is looked up by friend id in the friend list database
					// and loaded through the bitmap cache.
					String headurl = FDB.getHeadbyId(fid);
					mBitmapUtils.display(head, headurl);
					upL.addView(head);
				}
				remindContent.addView(upL);
			} else if (fids.size() > 5) {
				// 重新设置新的高度
				remindfriend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 80)));
				LinearLayout upL = new LinearLayout(EditTalkActivity.this);
				LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				upL.setLayoutParams(upParams);
				LinearLayout downL = new LinearLayout(EditTalkActivity.this);
				LinearLayout.LayoutParams downLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				downLParams.topMargin = DensityUtil.dip2px(this, 5);
				downL.setLayoutParams(downLParams);
				for (int i = 0; i < fids.size(); i++) {
					String fid = fids.get(i);
					ImageViewPlus head = new ImageViewPlus(EditTalkActivity.this);
					LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
					hParams.rightMargin = DensityUtil.dip2px(this, 5);
					head.setLayoutParams(hParams);
					FDB.open();
					String headurl = FDB.getHeadbyId(fid);
					mBitmapUtils.display(head, headurl);
					if (i < 5) {
						upL.addView(head);
					} else {
						downL.addView(head);
					}
				}
				remindContent.addView(upL);
				remindContent.addView(downL);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			RFDB.close();
			FDB.close();
		}
	}

	/**
	 * ################发送文字说说内容### 参数无
	 */
	private void sendTalk_Text() {

		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		String msg = shuoshuo.getText().toString();
		// Fields shared by every talk post: content, type (1 text, 2 picture, 3 video in this
		// class), device source and remind flag.
		map.put("tacontent", msg);
		map.put("tatype", "1");
		map.put("tasource", phoneName);
		map.put("tapletter", IsRemind);
		if (IsRemind.equals("0")) {
			// With reminding on, the chosen friend ids are added as ldPrivateLetters.
			setRemindFriendId(map);
		}
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);

		httpManager.postAsync("talkabout/addTalkabout.action", params, EditTalkActivity.this, new PostComplete() {

			@Override
			public void onComplete(String result) {
				// Re-enabled on every response, so after a server rejection or unreadable reply
				// the user can send again.
				done_msg.setEnabled(true);
				try {
					JSONObject js = new JSONObject(result);
					int state = js.getInt("error");
					String message = js.getString("msg");
					Log.d("yrld_state", state + "," + message);
					// error 1 means success; any other value shows the server message and keeps
					// the text on the page.
					if (state != 1) {
						ToastUtil.show(EditTalkActivity.this.getApplicationContext(), message);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(EditTalkActivity.this.getApplicationContext(), YrldUtils.errorInfo);
					return;
				}
				// On success, other screens are told through EventBus with type "100", then the
				// page closes.
				EventBus.getDefault().post(new DataSynEvent("", "100", ""));
				finish();
			}

			@Override
			public void onFailed() {
				done_msg.setEnabled(true);
			}
		});
	}

	/**
	 * 提醒好友相关
	 */
	private void setRemindFriendId(Map<String, Object> map) {
		DBRemindFriendAdapter RFDB = new DBRemindFriendAdapter(this);

		try {
			RFDB.open();
			List<String> fids = RFDB.getAllDate();
			// Each friend id becomes an object with a single plmemid field in the ldPrivateLetters
			// list.
			if (fids != null) {
				List<Map<String, Object>> fidsMap = new ArrayList<Map<String, Object>>();
				for (String fid : fids) {
					Map<String, Object> fidMap = new HashMap<String, Object>();
					fidMap.put("plmemid", fid);
					fidsMap.add(fidMap);
				}
				map.put("ldPrivateLetters", fidsMap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			RFDB.close();
		}
	}

	/**
	 * 发送视频信息
	 */
	private void send_Video(final String filePath) {
		Log.d("sendvid", "准备上传视频缩略图");
		// A frame taken from the video is uploaded first, because its URL is needed in the final
		// post.
		Bitmap videoThumbnail = getVideoThumbnail(filePath);
		NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
		// The steps chain through callbacks: frame upload, then video file upload, then
		// send_message_video with both results.
		netExamineeInfo.pingPic(videoThumbnail, EditTalkActivity.this, new PostComplete() {
			@Override
			public void onComplete(final String imgUrl) { //成功  获取跳转页面传数据
				//上传视频
				Log.d("sendvid", "上传视频缩略图成功");
				// The loading dialog covers the video upload; it is dismissed on upload failure or
				// by send_message_video's result handlers.
				DialogLoadingUtils.DialogLoadingData(EditTalkActivity.this, "正在上传,请稍候...");
				UpVideo up = new UpVideo(EditTalkActivity.this);
				up.setOnSuccess(new PostComplete() {
					@Override
					public void onComplete(String vid) {
						Log.d("sendvid", "上传视频成功");
						send_message_video(imgUrl, vid);
					}

					@Override
					public void onFailed() {
						ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "上传失败");
						done_msg.setEnabled(true);
						DialogLoadingUtils.DisMiss(EditTalkActivity.this);
						DialogLoadingUtils.DisMiss(EditTalkActivity.this);
					}
				});
				File videFile = new File(filePath);
				up.UpLoad(videFile);
			}

			@Override
			public void onFailed() {
				ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "上传失败");
				done_msg.setEnabled(true);
			}
		});
	}

	/**
	 * 参数：imgUrl 视频缩略图链接  vid 视频id
	 * 返回：无
	 * 功能：上传视频详细 将网址上传至服务器
	 */

	private void send_message_video(String imgUrl, String vid) {
		Log.d("sendvid", "上传说说");
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		String msg = shuoshuo.getText().toString();
		JSONUtils json = new JSONUtils();
		// vinfo is a one-element list pairing the uploaded video id with its frame's URL.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> vinfo = new HashMap<String, Object>();
		vinfo.put("tvid", vid);
		vinfo.put("tvimageurl", imgUrl);
		list.add(vinfo);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tacontent", msg);
		map.put("tatype", "3");
		map.put("tasource", phoneName);
		map.put("tapletter", IsRemind);
		if (IsRemind.equals("0")) {
			setRemindFriendId(map);
		}
		map.put("vinfo", list);
		String content = json.getMapToJsonContent(map);
		HashMap params = postParams.getParams(content);
		httpManager.postAsync("talkabout/addTalkabout.action", params, EditTalkActivity.this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				Log.d("sendvid", result);
				try {
					JSONObject js = new JSONObject(result);
					int error = js.getInt("error");
					String msg = js.getString("msg");
					// Error 1 means the talk was saved. Any other value shows the server message
					// and restores the button and dialog.
					if (error == 1) {
						ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "发表说说成功");
						EventBus.getDefault().post(new DataSynEvent("", "100", ""));
						finish();
					} else {
						ToastUtil.show(EditTalkActivity.this.getApplicationContext(), msg);
						done_msg.setEnabled(true);
						DialogLoadingUtils.DisMiss(EditTalkActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(EditTalkActivity.this.getApplicationContext(), YrldUtils.errorInfo);
					done_msg.setEnabled(true);
					DialogLoadingUtils.DisMiss(EditTalkActivity.this);
				}
			}

			@Override
			public void onFailed() {
				ToastUtil.show(EditTalkActivity.this.getApplicationContext(), YrldUtils.errorInfo);
				done_msg.setEnabled(true);
				DialogLoadingUtils.DisMiss(EditTalkActivity.this);
			}
		});
	}

	/**
	 * 参数：String filePath 本地视频路径
	 * 返回：Bitmap 视频缩略图
	 * 功能：获取视频缩略图
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// A missing or unreadable path throws from setDataSource or getFrameAtTime; both cases
			// are caught and null is returned.
			retriever.setDataSource(filePath);
			// 取一帧图像
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// The retriever is released in every case; failures during release are caught and
				// logged too.
				retriever.release();
			} catch (RuntimeException | java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 参数：ContentJavaBean event
	 * 返回：无
	 * 功能：根据改变的返回值判断添加或者删除图片的操作
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEventMian(ContentJavaBean event) {

		// EventBus delivers this on the main thread, so list changes and notifyDataSetChanged
		// happen on the thread that draws the grid.
		List<String> list = adapter.getList();
		Log.d("picUrlDone", event.getContent());
		Log.d("picUrlDone", event.getType());
		// Type "100" removes a picture by path. If nine pictures had filled the grid, the
		// placeholder is added back so one more can be picked.
		if (event.getType().equals("100")) {
			deleteOnePicInfo(event.getContent());
			if (!list.get(list.size() - 1).equals(noPic)) {    // 最后一项不是空图
				list.remove(event.getContent());
				list.add(noPic); // 最后*图片选择
			} else {
				list.remove(event.getContent());
			}
		} else if (event.getType().equals("101")) {
			try {
				if (SPDB == null) {
					SPDB = new SeletePictureDataBase(this);
				}
				SPDB.open();
				SPDB.insertContact(event.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				SPDB.close();
			}

			// A new picture goes to the front of the list. If that makes ten entries ending in the
			// placeholder, the placeholder is dropped so the grid stays at nine: eight pictures
			// plus placeholder become nine plus placeholder, then nine.
			adapter.getList().add(0, event.getContent());
			if (adapter.getList().size() == 10 && adapter.getList().get(list.size() - 1).equals(noPic)) {    // 最后为空
				adapter.getList().remove(noPic);
			}
		}
		adapter.notifyDataSetChanged(); // 通知更新数据。
	}

	/**
	 * 一些参数
	 */
	private int PicPingCount = 0;
	int maxwaitNum = 0;
	/**
	 * Generated upload names for the current send, in grid order; the waiting thread walks them to
	 * pair each MAX result with its MIN result.
	 */
	List<String> fileNameList = new ArrayList<String>();
	/**
	 * Prefixes that keep the full-size and thumbnail uploads of the same picture apart in picsMap.
	 */
	String maxBeforeSuffix = "MAX";
	String minBeforeSuffix = "MIN";

	/**
	 * Ping操作
	 */
	private void pingPic() {
		// Progress dialog shown on the UI thread. Each retry dismisses it and creates a new one,
		// and the final outcome dismisses the last.
		final Dialog clean = new AlertDialog.Builder(this).create();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View v = YrldUtils.getView(EditTalkActivity.this, R.layout.dialog_cleaning);
				TextView tv = (TextView) v.findViewById(R.id.dialogclean_tv);
				tv.setText("正在发布，请稍候...");
				try {
					clean.show();
					clean.setCanceledOnTouchOutside(false);
					clean.getWindow().setContentView(v);
				} catch (Exception e) {

				}
			}
		});
		Log.d("picUrl", "开始发送 准备ping");
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		// The configured servers are split on semicolons and tried in order; once the index passes
		// the end, a fixed fallback address is used.
		final String[] picUrl = SysParamsUtils.getPicServiceUrl(EditTalkActivity.this).split(";");
		final String MainPicUrl = ((picUrl != null) && (picUrl.length > 0) && (PicPingCount < picUrl.length)) ? picUrl[PicPingCount] : "http://image.picservice.example:8080/picService/";
		netInfoUitls.PingPicService(MainPicUrl, new PostComplete() {

			@Override
			public void onComplete(String result) {
				Log.d("picUrl", "ping成功");
				PicPingCount = 0;
				// The reachable server and the dialog are handed to sendPic, whose outcome
				// dismisses the dialog.
				sendPic(MainPicUrl, clean);
			}

			@Override
			public void onFailed() { // 重新ping取图片服务器地址
				Log.d("picUrl", "ping 失败 重新切换ping PicPingCount =" + PicPingCount);
				// Example with two servers: the tries go to server 0, then server 1, then the
				// fallback at count 2. A third failure finds 2 < 2 false, so the count is reset
				// and the error is shown.
				if ((picUrl != null) && (PicPingCount < picUrl.length)) {
					PicPingCount++;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							clean.dismiss();
						}
					});
					pingPic();
				} else {// 上传失败
					Log.d("picUrl", "ping 失败 不切换 失败了 ");
					PicPingCount = 0;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d("yrldpictest", PicPingCount + "");
							if (clean != null)
								clean.dismiss();
							ToastUtil.show(EditTalkActivity.this.getApplicationContext(), YrldUtils.errorInfo);
							done_msg.setEnabled(true);
						}
					});
				}

			}

		});
	}

	/**
	 * 发送图片
	 */
	public void sendPic(final String MainPicUrl, final Dialog clean) {
		// Shared upload state is reset because a repeated send reuses these fields, and the
		// waiting thread compares picsMap's size with this send's count.
		picsMap.clear();
		// 清除上一次发送留下的状态
		PicError = false;
		fileNameList.clear();
		uppiclist.clear();
		Log.d("picUrl", "ping 成功发送图片 ");
		List<String> picPath = adapter.getList();
		int sumPic = 0;
		// The trailing placeholder is not a picture and is left out of the count; three pictures
		// plus the placeholder give sumPic 3.
		if (picPath.get(picPath.size() - 1).equals(noPic)) {
			sumPic = picPath.size() - 1;
		} else {
			sumPic = picPath.size();
		}
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		for (int i = 0; i < sumPic; i++) {

			HttpManager_Img httpManager_Img_0 = new HttpManager_Img();
			httpManager_Img_0.setMainUrl(MainPicUrl);
			String path = picPath.get(i);
			Log.d("yrldpicallpicNum", path);
			// The rotation read here is passed to both the full-size encoding and the thumbnail
			// rotation.
			int degree = PhotoUitls.readBitmapDegree(path);
			String bytesEncode = CalculateBitmap.bitmapToString(path, degree);
			File f = new File(path);
			String fileName = f.getName();
			// A UUID prefix keeps upload names unique even when two files share a name; the MAX
			// and MIN names are built from it.
			String originalFileName = UUIDUtil.createUUID() + fileName; //源图片名称。
			fileNameList.add(originalFileName);
			final String maxpicname = maxBeforeSuffix + originalFileName;
			final String minpicname = minBeforeSuffix + originalFileName;
			String isEncrypt = "fasle";
			// Size is the encoded string's length in KB with two decimals; for example, 2048
			// characters give 2.00.
			final String size_l = decimalFormat.format(bytesEncode.length() / 1024d);
			PostParams postParams = new PostParams();
			HashMap params = postParams.getImgParams(bytesEncode, maxpicname, isEncrypt);
			// Full-size upload. On success its URL is stored under the MAX name with ptypeid 002
			// and order 2; any failure sets PicError.
			httpManager_Img_0.postAsync("file/fileImgUploadEncodeStr.action", params, new PostComplete() {
				@Override
				public void onComplete(String result) {
					try {
						JSONObject js = new JSONObject(result);
						String error = js.getString("error");
						if (error.equals("1")) {
							JSONObject resultjs = js.getJSONObject("result");
							String BigimgUrl = resultjs.getString("fileurl");
							Map<String, Object> map2 = new HashMap<String, Object>();
							map2.put("ptypeid", "002");
							map2.put("psurl", BigimgUrl);
							map2.put("psorder", "2");
							map2.put("psname", "pic");
							map2.put("pssize", size_l);
							picsMap.put(maxpicname, map2);
							Log.d("yrldpictest_map2", map2 + "");
						} else {
							Log.d("picUrl", "上传失败 = " + picsMap.size());
							PicError = true;
						}
					} catch (JSONException e) {
						PicError = true;
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed() {
					Log.d("picUrl", "上传失败 = " + picsMap.size());
					PicError = true;
				}
			});

			HttpManager_Img httpManager_Img = new HttpManager_Img();
			httpManager_Img.setMainUrl(MainPicUrl);
			int ThHeight = 200;
			int ThWidth = 200;
			int bitmapType = Bitmap_Uitls.BitmapType(path);
			// Any value other than 0, 1 or 2 from BitmapType keeps the 200 by 200 default.
			switch (bitmapType) {
				case 0:// 竖图 为360*640,那么缩略图为 204*360
					ThHeight = 360;
					ThWidth = 204;
					break;
				case 1:// 横图
					ThHeight = 236;
					ThWidth = 360;
					break;
				case 2:// 正方 // 缩略图规格 200*200
					ThHeight = 200;
					ThWidth = 200;
					break;

			}
			Bitmap bm = Thumbnail_Utils.getImageThumbnail(path, ThWidth, ThHeight);
			// The thumbnail is rotated by the same degree before encoding, and its size is
			// measured the same way as the full image's.
			String bytesEncode_tn = CalculateBitmap.bitmapToString(PhotoUitls.rotateBitmap(degree, bm));
			final String size_s = decimalFormat.format(bytesEncode_tn.length() / 1024d);
			HashMap params_tn = postParams.getImgParams(bytesEncode_tn, minpicname, isEncrypt);
			// Thumbnail upload; on success its URL is stored under the MIN name with ptypeid 001
			// and order 1.
			httpManager_Img.postAsync("file/fileImgUploadEncodeStr.action", params_tn, new PostComplete() {

				@Override
				public void onComplete(String result) {
					try {
						JSONObject js_tn = new JSONObject(result);
						String error = js_tn.getString("error");
						if (error.equals("1")) {
							JSONObject resultjs_tn = js_tn.getJSONObject("result");
							String imgUrl_tn = resultjs_tn.getString("fileurl");
							Map<String, Object> map1 = new HashMap<String, Object>();
							map1.put("ptypeid", "001");
							map1.put("psurl", imgUrl_tn);
							map1.put("psorder", "1");
							map1.put("psname", "pic");
							map1.put("pssize", size_s);
							picsMap.put(minpicname, map1);
							Log.d("yrldpictest_map1", map1 + "");
						} else {
							PicError = true;
						}
					} catch (JSONException e) {
						PicError = true;
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed() {
					PicError = true;
				}
			});
		}

		// 每张图片上传原图和缩略图两份
		final int allpicNum = sumPic * 2;
		// 等所有图片都上传完毕后
		Runnable waitRunnable = new Runnable() {
			@Override
			public void run() {
				// Polls every 500 ms until every upload has stored a result or any has failed; the
				// callbacks only add to picsMap or set PicError. Three pictures, for example, need
				// six entries.
				do {
					Log.d("picUrl", "发送成功 图片数量 = " + picsMap.size());
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					maxwaitNum++;
				} while ((allpicNum != picsMap.size()) && (!PicError));
				if (!PicError) {
					if ((fileNameList != null) && (fileNameList.size() > 0)) {
						// Each picture becomes one sonpic entry holding its MIN record then its
						// MAX record, its generated name and a 1-based upload order.
						for (int pa = 0; pa < fileNameList.size(); pa++) {
							String picName = fileNameList.get(pa);
							Log.d("yrldpictest", picName);
							final String minpickey = minBeforeSuffix + picName;
							Map<String, Object> minPicmap = picsMap.get(minpickey);
							final String maxpickey = maxBeforeSuffix + picName;
							Map<String, Object> maxPicmap = picsMap.get(maxpickey);
							List<Map<String, Object>> picsize = new ArrayList<Map<String, Object>>();
							picsize.add(minPicmap);
							picsize.add(maxPicmap);
							Map<String, Object> sonpicture = new HashMap<String, Object>();
							sonpicture.put("picsize", picsize);
							sonpicture.put("tpname", picName);
							sonpicture.put("tpupdateorder", pa + 1);
							sonpicture.put("tpsuffix", "jpg");
							uppiclist.add(sonpicture);
						}
					}
				}

				// On failure the dialog closes, the button is re-enabled and no talk is posted.
				if (PicError) {
					Log.d("picUrl", "发送失败一张 = " + picsMap.size());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							clean.dismiss();
							DialogLoadingUtils.DisMiss(EditTalkActivity.this);
							ToastUtil.show(EditTalkActivity.this.getApplicationContext(), YrldUtils.errorInfo);
							done_msg.setEnabled(true);
						}
					});
				} else {
					HttpManager httpManager = new HttpManager();
					PostParams postParams = new PostParams();
					Map<String, Object> map = new HashMap<String, Object>();
					String msg = shuoshuo.getText().toString();
					map.put("tacontent", msg);
					// Picture talks send type 2 as a number, while the text and video posts send
					// their types as strings.
					map.put("tatype", 2);
					map.put("tasource", phoneName);
					map.put("tapletter", IsRemind);
					if (IsRemind.equals("0")) {
						setRemindFriendId(map);
					}
					map.put("sonpic", uppiclist);
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					HashMap params = postParams.getParams(content);
					Log.d("picUrl", "图片发送成功 上传视频");
					httpManager.postAsync("talkabout/addTalkabout.action", params, EditTalkActivity.this, new PostComplete() {

						@Override
						public void onComplete(String result) {
							try {
								JSONObject js = new JSONObject(result);
								int state = js.getInt("error");
								if (state == 1) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											clean.dismiss();
											ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "发表说说成功");
										}
									});
									// 发送成功 告诉其它相关界面，说说数目增加
									BaseValue.newTalk = true;
									// The picture database is emptied only after the server
									// accepts the talk, so a failed send keeps the selections.
									deleteAllPicFromDB();

									EventBus.getDefault().post(new DataSynEvent("", "100", ""));
									finish();
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											clean.dismiss();
											ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "网络不给力，请稍后再试!");
											done_msg.setEnabled(true);
										}
									});

								}
							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										clean.dismiss();
										ToastUtil.show(EditTalkActivity.this.getApplicationContext(), "网络不给力，请稍后再试!");
										done_msg.setEnabled(true);
									}
								});
							}
						}

						@Override
						public void onFailed() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									clean.dismiss();
									done_msg.setEnabled(true);
								}
							});
						}
					});
				}
			}
		};

		// Waiting runs on its own thread so the 500 ms sleeps do not block the UI thread.
		new Thread(waitRunnable).start();
	}

}
