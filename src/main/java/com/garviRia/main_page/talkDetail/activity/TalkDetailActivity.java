/*
 * Shows one talk post with its comments in a pull-to-refresh list, and lets the user post text or
 * voice comments and replies, share the post, report it or delete it. Loading goes through getInfo
 * or getInfofromOffical, chosen by the isoffical extra; each parses the response with Gson and
 * fills the adapter with the talk first and its comments after it. Pulling up fetches further
 * pages, using last_commenttime as the cursor. Sending goes through commentDone, and
 * commentDone_values appends the new comment, raises the comment count and announces the change by
 * broadcast and EventBus. Several fields hold the state shared by the listeners and network
 * callbacks: YY for voice mode, isReply with commentId and commentMenId for the reply target,
 * isKeyUp for the keyboard, and info for the last loaded talk. UI changes from callbacks are
 * posted with runOnUiThread.
 */
package com.garviRia.main_page.talkDetail.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.talkDetail.adapter.TalkDetail_Adapter02;
import com.garviRia.main_page.talkDetail.bean.CommentList;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo;
import com.garviRia.utils.ActivityUtils;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.Pop_down;
import com.garviRia.view.yy.AudioRecordButton;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkDetailActivity extends YrldBaseActivity implements View.OnLayoutChangeListener{
	/**
	 * A random UUID for each instance, handed to the adapter. onDataSynEventMian drops events that
	 * carry this same tag.
	 */
	private final String TAG = UUIDUtil.createUUID();
	/**
	 * Passed to Tencent.createInstance in onCreate; QQ and Qzone sharing both go through the
	 * resulting mTencent.
	 */
	public static  String mAppid="YOUR_QQ_APP_ID";
	private NetInfoUitls netInfoUitls = new NetInfoUitls();
	private IWXAPI api; 
	/**
	 * Passed to WXAPIFactory.createWXAPI in onCreate to build api, which WXShare uses to send
	 * requests.
	 */
	public   static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * The talk id, read from the talkId extra in init. Every load, comment, report and delete
	 * request in this class uses it.
	 */
	private String id="";
	/**
	 * init replaces url_share with a share-page address built from the Base64-encoded id. The
	 * other three are filled only when details arrive, so sharing before that sends empty title
	 * and summary.
	 */
	private String url_share="https://www.baidu.com/", userName="", talkContent="", shareTitle="";
	private Tencent mTencent;
	private TalkDetail_Adapter02 adapter;
	private RelativeLayout cancel;
	private PullToRefreshListView listview;
	private EditText comment;
	private TextView done,noLoadingLayout;
	private RelativeLayout comment_layout;
	private ImageView popshare, imgmic;
	private AudioRecordButton arbtn;
	// 是否是语音输入(0为不是，1为是)
	private String YY="0",yytime="1";
	/**
	 * Created in findId and attached to done in setListener. It is detached while a text comment
	 * is sending and reattached from the commentDone callbacks.
	 */
	private View.OnClickListener comment_done;
	private PullToRefreshBase.OnRefreshListener2<ListView> listener;
	/**
	 * A footer view inflated once in onCreate. It is added when a page comes back short and
	 * removed on pull-down. Its blankview child is resized to pad the list.
	 */
	private View noMore;
	/**
	 * The talk detail parsed by the last full load. commentDone_values reads it again to raise the
	 * comment count and fill the broadcast.
	 */
	private TalkDetailInfo info;
	// 获取的最后一条评论时间
	private String last_commenttime="";
	// 是否是评论回复（false为不是，true为是）
	private boolean isReply=false, isLDM, isOffical;
	// 回复评论id
	private String commentId="";
	// 回复评论人id
	private String commentMenId="";
	private int screenHeight = 0;//屏幕高度
	/**
	 * keyHeight is set in onCreate to a third of the screen height. Example: a 1920 px screen
	 * gives 640, so the comment bar must move by more than 640 px to count as a keyboard change.
	 */
	private int keyHeight = 0; //软件盘弹起后所占高度阀值
	private boolean isKeyUp = false; //软件盘是否弹起了
	/**
	 * Holds the comment bar view, not the window root; its layout changes drive onLayoutChange.
	 */
	private View activityRootView;
	// 底部view的高度
	private int bottomviewHeight;
	/**
	 * Makes the first-scroll adjustment in the scroll listener run only once.
	 */
	private boolean isFrist = true;
	// 页面是否是来自他人 true为来自他人，false为来自自己
	private boolean canClickHead = true;
	private RelativeLayout network;
	// ping图片路由
	private int PicPingCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("onCreate","onCreate");
		if (savedInstanceState != null)
			BaseValue.token = savedInstanceState.getString("basetoken","112");
		noMore=YrldUtils.getView(this, R.layout.nomoreview);
	            api = WXAPIFactory.createWXAPI(this, APP_ID);
	        mTencent = Tencent.createInstance(mAppid,getApplicationContext());
		// The layout must be set before findId looks up views. findId must run before init, which
		// configures listview. Both must run before setListener, which attaches comment_done.
		setContentView(R.layout.talkdetail_activity);
		Intent intent = getIntent();
		isLDM = intent.getBooleanExtra("isLDM", true);
		isOffical = intent.getBooleanExtra("isoffical", false);
		canClickHead=intent.getBooleanExtra("canClickhead", true);
		BaseValue.isOffical=isOffical;
		// The comment extra opens the keyboard at once. Setting isKeyUp true keeps the first reply
		// tap from raising it again. The same extra gates the scroll adjustment and the padding
		// recalculation after a post.
		boolean keybroad = intent.getBooleanExtra("comment", false);
		findId();
		if(keybroad){
			comment.setFocusable(true);
			comment.setFocusableInTouchMode(true);
			comment.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			imm.showSoftInput(comment, 0);
			isKeyUp = true;
		}
		init();
		setListener();
		activityRootView = findViewById(R.id.comment_layout);
		// Used with keyHeight by onLayoutChange; the listener is registered on the comment bar
		// just below.
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
		keyHeight = screenHeight/3;
		activityRootView.addOnLayoutChangeListener(this);
		listview.setAdapter(adapter);
		adapter.setCanClickHead(canClickHead);
		adapter.setOfficial(isOffical);
		// The adapter passes the comment id, the commenter id and the nickname in o. If a cast
		// throws, the fields not yet assigned keep their earlier values and the hint shows the
		// bare prefix. The keyboard is raised only in text mode while it is down.
		adapter.setReplyComment(new OnAdapterListener() {
			@Override
			public void clickListener(View v, int position,Object... o) {
				isReply=true;
				String nickname="";
				try {
					commentId=(String) o[0];
					commentMenId=(String) o[1];
					nickname=(String) o[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
				comment.setHint("回复 "+nickname);
				arbtn.setText("按住 说话："+"回复"+nickname);
				arbtn.setReplyMem("按住 说话："+"回复"+nickname);

				if(!YY.equals("0")||isKeyUp){
				}else{
					YrldUtils.upKeybroad(TalkDetailActivity.this, comment);
				}
			}
		});
		adapter.setUpKeyBroad(new OnAdapterListener() {
			@Override
			public void clickListener(View v, int position, Object... o) {
					YrldUtils.upKeybroad(TalkDetailActivity.this, comment);
			}
		});
		adapter.setScrollListView(new OnAdapterListener() {
			@Override
			public void clickListener(View v, int position, Object... o) {
				// Runs once, and only when the page was opened with the comment extra, so the talk
				// can be scrolled off screen even when the list is short.
				if(getIntent().getBooleanExtra("comment", false)&&isFrist){
					// 当前listview高度
					Log.d("yrldheight2", (int)o[0]+"");
					int listviewHeight=YrldUtils.getTotalHeightofListView(listview.getRefreshableView());
					// 理想高度
					int shouldHeight = screenHeight-96-80+(Integer)o[0];
					if(listviewHeight<shouldHeight){
						bottomviewHeight=shouldHeight-listviewHeight;
						View blank=noMore.findViewById(R.id.blankview);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shouldHeight-listviewHeight);
						blank.setLayoutParams(params);
					}
					// A negative offset places row 0 o[0] pixels above the top, so the comments
					// start at the top of the list.
					listview.getRefreshableView().setSelectionFromTop(0, -(Integer)o[0]);
					isFrist = false;
				}
			}
		});
		adapter.setDownKeyBroad(new OnAdapterListener() {
			@Override
			public void clickListener(View v, int position, Object... o) {
				YrldUtils.downKeybroad(TalkDetailActivity.this, comment);
			}
		});
		// Starts the first load; the result arrives asynchronously and fills the adapter through
		// the runOnUiThread blocks.
		if(isOffical){
			getInfofromOffical();
		}else{
			getInfo();
		}
		adapter.setId(id);
	}
	 @Override
	    public void onLayoutChange(View v,
	                               int left, int top, int right, int bottom,
	                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
	    	// Zero bottoms are skipped so the first layout pass does not count as a keyboard
	    	// change. A shrink of more than keyHeight means the keyboard came up; a growth of more
	    	// than keyHeight means it went down.
	    	if(oldBottom != 0 &&
	    			bottom != 0 &&(oldBottom - bottom) > keyHeight){
	    		isKeyUp = true;
	    	}else if(oldBottom != 0 &&
	    			bottom != 0 &&(bottom - oldBottom) > keyHeight){
	    		isKeyUp = false;
	    		// Reply mode is cancelled only in text mode. Switching to voice hides the keyboard
	    		// itself, so a reply target chosen before that switch survives.
	    		if(YY.equals("0")){
	    			isReply=false;
	    			comment.setHint("评论");
	    			arbtn.setText("按住 说话");
	    			arbtn.setReplyMem("按住 说话");
	    		}
	    	}
	    }

	private void setListener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Returns result code 1 to the caller before closing.
				setResult(1, intent);
				finish();
			}
		});
		noLoadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ToastUtil.show(getApplicationContext(), YrldUtils.noLoading);
			}
		});
		// comment_done is created in findId, which onCreate runs before this method, so the
		// listener is not null here.
		done.setOnClickListener(comment_done);
		listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down discards everything shown and removes the footer, then reloads the
				// talk and its first page of comments. The load callback decides again whether the
				// footer comes back.
				adapter.clear();
				listview.getRefreshableView().removeFooterView(noMore);
				if(isOffical){
					getInfofromOffical();
				}else{
					getInfo();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(isOffical){
					addCommentsfromOffical();					
				}else{
					addcomments();
				}
			}
		};
		comment.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
				temp = cs;
			}

			@Override
			public void afterTextChanged(Editable editable) {
				editStart = comment.getSelectionStart();
				editEnd = comment.getSelectionEnd();
				// temp is the sequence captured in beforeTextChanged. Past 200 characters, the
				// character before the cursor is removed, the text is set again and the cursor
				// goes back to the old selection start.
				if (temp.length() > 200) {
					ToastUtil.show(getApplicationContext(), "最大字数不能超过200个！");
					editable.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					comment.setText(editable);
					comment.setSelection(tempSelection);
				}
			}
		});
		listview.setOnRefreshListener(listener);
		popshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initShare();
			}
		});
		imgmic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// YY "0" means text input and "1" means voice. Entering voice hides the keyboard,
				// swaps the edit box for the record button and turns the send button into cancel.
				// Leaving voice reverses each step and raises the keyboard again.
				if (YY.equals("0")) {
					YY = "1";
					InputMethodManager imm0 = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm0.hideSoftInputFromWindow(comment.getWindowToken(), 0);
					imgmic.setImageResource(R.mipmap.keyboard);
					comment.setVisibility(View.INVISIBLE);
					arbtn.setVisibility(View.VISIBLE);
					done.setText("取消");
				} else if (YY.equals("1")) {
					YY = "0";
					imgmic.setImageResource(R.mipmap.mic);
					comment.setVisibility(View.VISIBLE);
					arbtn.setVisibility(View.INVISIBLE);
					done.setText("发送");
					comment.setFocusable(true);
					comment.setFocusableInTouchMode(true);
					comment.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					imm.showSoftInput(comment, 0);
				}
			}
		});
		arbtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
			@Override
			public void onFinished(float seconds, String filePath) {
				String time=String.valueOf(seconds);
				// Keeps the whole seconds. Example: 5.73f becomes "5.73", and the text before the
				// last dot is "5".
				yytime=time.substring(0, time.lastIndexOf("."));
				postToArm(filePath, yytime);
				// Only the button text is reset here. isReply stays set until commentDone_values
				// or the done button clears it, so the upload still goes out as a reply.
				arbtn.setReplyMem("按住 说话");
			}
		});
	}

	private void postToArm(final String filePath, final String time) {
		// Toasts on the UI thread whatever thread the recorder called back on.
		File f = new File(filePath);
		if (!f.exists())
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(),"录制失败");
				}
			});
		else {
			if (netInfoUitls == null) {
				netInfoUitls = new NetInfoUitls();
			}
			// The picture hosts are a ;-separated list tried in order. Once PicPingCount passes
			// the last index, the fixed fallback host is used.
			final String[] picUrl = SysParamsUtils.getPicServiceUrl(this).split(";");
			String mainPicUrl;
			if (picUrl != null && picUrl.length > 0 && PicPingCount < picUrl.length) {
				mainPicUrl = picUrl[PicPingCount];
			}
			else {
				mainPicUrl = "http://image.host.example:8080/yrldPicService/";
			}
			final String MainPicUrl = mainPicUrl;
			// Each attempt pings a host first and uploads only after the ping succeeds, so one
			// unreachable host moves on to the next instead of failing the comment.
			netInfoUitls.PingPicService(mainPicUrl, new PostComplete() {
				@Override
				public void onComplete(String result) {
					// Reset on success so the next recording starts again from the first host.
					PicPingCount = 0;
					netInfoUitls.UpLoadFile(MainPicUrl, filePath, new PostComplete() {
						@Override
						public void onComplete(String result) {
							try {
								JSONObject js = new JSONObject(result);
								// On error 1, the returned fileurl becomes the comment content
								// with isYY true. It is sent as a reply only while isReply is
								// still set.
								if (js.getInt("error") == 1) {
									String fileUrl = js.getJSONObject("result").getString("fileurl");
									if (isReply) {
										commentDone(id, fileUrl, true, time, commentId, commentMenId);
									} else {
										commentDone(id, fileUrl, true, time, "", "");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(getApplicationContext(), "评论失败");
								}
							});

						}
					});
				}

				@Override
				public void onFailed() {
					// Example with hosts a;b: a fails and the index becomes 1, b fails and it
					// becomes 2, then the fallback host is tried. When that fails too, the index
					// is not below 2, so it resets to 0 and "评论失败" is shown.
					if (picUrl != null && PicPingCount < picUrl.length) {
						PicPingCount++;
						postToArm(filePath, time);
					}
					else {
						PicPingCount = 0;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), "评论失败");
							}
						});
					}
				}
			});
		}
	}

	private void initShare(){
		// The popup is inflated again on every tap, so each listener below binds to a fresh set of
		// views.
		View v=YrldUtils.getView(this, R.layout.pop_share);
		Button cancel=(Button) v.findViewById(R.id.cancel);
		ImageView wx=(ImageView) v.findViewById(R.id.wx);
		ImageView pyq=(ImageView)v.findViewById(R.id.pyq);
		ImageView qq=(ImageView)v.findViewById(R.id.qq);
		ImageView kj=(ImageView) v.findViewById(R.id.kj);
		ImageView jb=(ImageView)v.findViewById(R.id.police);
		ImageView sc=(ImageView)v.findViewById(R.id.del);
		RelativeLayout de =(RelativeLayout)v.findViewById(R.id.de);
		// Opening from the default isLDM true hides the delete row; only callers passing false can
		// delete here.
		if(isLDM){
			de.setVisibility(View.GONE);
		}else{
			de.setVisibility(View.VISIBLE);
		}
		final Pop_down pop_share=new Pop_down(this, v);
		pop_share.showAtLocation(findViewById(R.id.talkdetail), Gravity.CENTER, 0, 0);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});
		wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// WeChat sharing goes ahead only when the app is installed and supported, but the
				// popup closes in both cases.
				if (YrldUtils.isWXAppInstalledAndSupported(TalkDetailActivity.this, api)) {
					 WXShare(false);
				}
				pop_share.dismiss();
			}
		});
		pyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (YrldUtils.isWXAppInstalledAndSupported(TalkDetailActivity.this, api)) {
					WXShare(true);
				}
				pop_share.dismiss();
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each channel records its own code in the shared BaseValue.sharetype before
				// sharing: "4" for QQ, "3" for Qzone, and "1" or "2" in WXShare.
				BaseValue.sharetype = "4";
		        Bundle params = new Bundle();
		        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url_share);
		        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
		        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, talkContent);
		        doShareToQQ(params);
				pop_share.dismiss();
			}
		});
		kj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
                BaseValue.sharetype = "3";
				params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
				params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);//必填
				params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url_share);//必填
				params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, talkContent);//选填
				// Qzone image-text sharing gets an empty image list, so only title, link and
				// summary are sent.
				params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<String>());
				 mTencent.shareToQzone(TalkDetailActivity.this, params, qqShareListener);
			 	pop_share.dismiss();
			}
		});
		jb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initpolice();
				pop_share.dismiss();
			}
		});
		sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is closed before the delete request starts on its background thread.
				pop_share.dismiss();
				deleteTalk(getApplicationContext(), id);
			}
		});
	}

	// QQ分享回调
	private IUiListener qqShareListener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("yrldqq", "进入这里了吗");
		// Hands the activity result to the Tencent SDK together with qqShareListener so a QQ or
		// Qzone share can report back.
		Tencent.onActivityResultData(requestCode,resultCode,data,qqShareListener);
	}

	private void doShareToQQ(Bundle params){
	    	mTencent.shareToQQ(this, params,qqShareListener);
	}
	    /**
	    * 微信分享
	    * 
	    * @param isPyq
	    *            true为分享到朋友圈，false为分享到好友
	    */
	private void WXShare(boolean isPyq) {
		if (isPyq) {
			BaseValue.sharetype = "1";
		} else {
			BaseValue.sharetype = "2";
		}
		//打开网页
     WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = url_share;
     WXMediaMessage msg = new WXMediaMessage(webpage);
     msg.title = shareTitle;
     msg.description = talkContent;
     // The thumbnail is the launcher icon encoded as PNG. The quality argument 100 does not matter
     // for PNG, which is lossless.
     Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launch96);
     ByteArrayOutputStream	 stream = new ByteArrayOutputStream();
     thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
     byte[] byteArray = stream.toByteArray();
     msg.thumbData=byteArray;
     SendMessageToWX.Req req = new SendMessageToWX.Req();
     // Every request uses the same fixed transaction string.
     req.transaction = "textcccc1111";
      req.message = msg;
       if (isPyq) {
         req.scene = SendMessageToWX.Req.WXSceneTimeline;// 分享到朋友圈
      } else {
         req.scene = SendMessageToWX.Req.WXSceneSession;// 分享给朋友
      }
      api.sendReq(req);  
    }

	
	
	private void init() {
		// The adapter must exist before setListener and the onCreate code that configure it. The
		// talk id is read here, before the first load uses it.
		adapter = new TalkDetail_Adapter02(this, isLDM);
		adapter.setTAG(TAG);
		id = getIntent().getStringExtra("talkId");
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// The share link carries the Base64-encoded talk id rather than the raw id.
		url_share= "http://image.host.example:8062/app/share/sharetalk/"+Base64Encytion.encodeEncytion(id);
	}

	private void findId() {
		noLoadingLayout=(TextView)findViewById(R.id.noloading_layout);
		// With the token still at "112", a tappable layout is shown that only toasts
		// YrldUtils.noLoading.
		if(!BaseValue.token.equals("112")){
			noLoadingLayout.setVisibility(View.GONE);
		}else{
			noLoadingLayout.setVisibility(View.VISIBLE);
		}
		listview = (PullToRefreshListView) findViewById(R.id.detail_listview);
		cancel = (RelativeLayout) findViewById(R.id.back_talkdetail);
		comment = (EditText) findViewById(R.id.comment_edit);
		done = (TextView) findViewById(R.id.comment_send);
		popshare = (ImageView) findViewById(R.id.pop_share);
		arbtn = (AudioRecordButton) findViewById(R.id.recordButton);
		comment_done= new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In voice mode this button is labelled cancel: it returns to text input and drops
				// any reply target without sending.
				if (YY.equals("1")) {
					YY = "0";
					imgmic.setImageResource(R.mipmap.mic);
					comment.setVisibility(View.VISIBLE);
					arbtn.setVisibility(View.INVISIBLE);
					done.setText("发送");
					isReply=false;
					comment.setHint("评论");
					arbtn.setReplyMem("按住 说话");
					arbtn.setText("按住 说话");
				} else if(!comment.getText().toString().equals("")){
					// Detaching the listener keeps a second tap from sending the same text while
					// the request is running; commentDone reattaches it.
					done.setOnClickListener(null);
					if(isReply){
						commentDone(id, comment.getText().toString(), false, "0",commentId,commentMenId);

					}else{
						commentDone(id, comment.getText().toString(), false, "0","","");
					}
					// The text has already been passed to commentDone, so clearing the box does
					// not affect the request.
					comment.setText("");
				}else{
					ToastUtil.show(getApplicationContext(), "评论内容不能为空");
				}
			}
		};


		imgmic = (ImageView) findViewById(R.id.mic);
		// The starting visibility matches the initial YY value "0", which means text input.
		comment.setVisibility(View.VISIBLE);
		arbtn.setVisibility(View.INVISIBLE);
		comment_layout=(RelativeLayout) findViewById(R.id.comment_layout);
	}

	private void getInfo() {
		if(netInfoUitls==null){
			netInfoUitls=new NetInfoUitls();
		}
		// Success parses the response; failure stops the refresh spinner and shows the error text
		// through onLoadFailed.
		netInfoUitls.getTalkDetail(id, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				getInfo_values(result);
			}

			@Override
			public void onFailed() {
				onLoadFailed();
				
			}
		});
	}

	private void onLoadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listview.onRefreshComplete();
				ToastUtil.show(TalkDetailActivity.this, YrldUtils.errorInfo);
			}
		});
	}

	private void getInfo_values(String result) {
		Gson gs=new Gson();
		// Overwrites the info field. commentDone_values later reads this same object to raise the
		// comment count.
		info=gs.fromJson(result, TalkDetailInfo.class);
		String flag=info.getFlag();
		Log.d("yrldtalkdetail", info.toString());
		if (info.getError() == 1) {
			// Flag "1" carries the talk; flag "2" means it was deleted and shows a dialog that
			// closes the page. Other flags and errors change nothing here.
			if (flag.equals("1")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						userName=info.getResult().getMemnickname();
						talkContent=info.getResult().getTacontent();
						shareTitle= "分享一条"+userName+"的动态";
						// The talk is added first so it stays at position 0, where replaceFrist
						// and onDataSynEventMian expect it.
						adapter.addData(info.getResult());
						adapter.notifyDataSetChanged();
						adapter.addDataList(info.getResult().getCommentlist());
						if(info.getResult().getCommentlist()!=null&&info.getResult().getCommentlist().size()!=0){
							last_commenttime=info.getResult().getCommentlist().get(0).getPagetime();
						}
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
						// A missing or short first page ends paging. Example: 7 comments add the
						// noMore footer and allow pull-down only, while 10 or more keep pull-up
						// on.
						if(info.getResult().getCommentlist()==null){
							listview.getRefreshableView().addFooterView(noMore);
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else if(info.getResult().getCommentlist().size()<10){
							listview.getRefreshableView().addFooterView(noMore);
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
						Log.d("yrldheight3", "1");
					}
				});
			}
			else if(flag.equals("2")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Hides the comment bar so nothing can be sent to a deleted talk while the
						// dialog is up.
						comment_layout.setVisibility(View.GONE);
						final CustomDialog.Builder ibuilder=new CustomDialog.Builder(TalkDetailActivity.this);
						ibuilder.setTitle("提示");
						ibuilder.setMessage("该条说说已被删除");
						ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int arg1) {
								finish();
								d.dismiss();
								}
						});
						ibuilder.create().show();
						}
				});
			}
		}

	}

	private void addcomments() {
		if(netInfoUitls==null){
			netInfoUitls=new NetInfoUitls();
		}
		// AddComment sends one less than it is given: the list holds the talk and the comments.
		final int pageParam=adapter.getList().size();
		// Success appends the page in addcomments_values; failure stops the spinner through
		// onLoadFailed.
		netInfoUitls.AddComment(id, last_commenttime, pageParam, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				addcomments_values(result);
			}

			@Override
			public void onFailed() {
				onLoadFailed();
			}
		});
	}

	private void addcomments_values(String result) {
		Gson gs=new Gson();
		// The local info shadows the field and holds only a comment page, not the talk.
		final CommentList info=gs.fromJson(result, CommentList.class);
		String flag=info.getFlag();
		if (info.getError() == 1) {
			if (flag.equals("1")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.addDataList(info.getResult());
						listview.onRefreshComplete();
						if(info.getResult()==null){
							listview.getRefreshableView().addFooterView(noMore);
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else if(info.getResult().size()<10){
							listview.getRefreshableView().addFooterView(noMore);
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							last_commenttime=info.getResult().get(0).getPagetime();
							listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
				});
			}
			else if(flag.equals("5")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final CustomDialog.Builder ibuilder=new CustomDialog.Builder(TalkDetailActivity.this);
						ibuilder.setTitle("提示");
						ibuilder.setMessage("该条说说已被删除");
						ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int arg1) {
								finish();
								d.dismiss();
								}
						});
						ibuilder.create().show();
						}
				});
			}else if(flag.equals("6")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
						listview.getRefreshableView().addFooterView(noMore);
						listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
				});
			}
			else{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
						listview.getRefreshableView().addFooterView(noMore);
						listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
				});
			}
		}
	}
	
	private void commentDone(String id, String comment, final boolean isYY, final String time, String replyid, String replymenid) {
		if(netInfoUitls==null){
			netInfoUitls=new NetInfoUitls();
		}
		 // isReply is sent from the field, not a parameter, so the reply state at call time
		 // decides the request type.
		 netInfoUitls.AddNewComment(id, isYY, isOffical, comment, time, isReply, replyid, replymenid, this, new PostComplete() {
			 @Override
			 public void onComplete(String result) {
				 // Reattached before parsing, so the button works again even if parsing fails.
				 done.setOnClickListener(comment_done);
				 try {
					 commentDone_values(result, isYY);
				 } catch (JSONException e) {
					 e.printStackTrace();
					 // A malformed response drops the reply target so the next comment is not sent
					 // as a reply by mistake.
					 runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
							 isReply=false;
							 TalkDetailActivity.this.comment.setHint("评论");
						 }
					 });
				 }
			 }

			 @Override
			 public void onFailed() {
				 done.setOnClickListener(comment_done);
			 }
		 });
	}
	
	private void commentDone_values(String reseult, final boolean isYY) throws JSONException {
		final JSONObject js=new JSONObject(reseult);
		String flag=js.getString("flag");
		// Error 1 with flag "1" is success and flag "2" means the talk was deleted; any other
		// error value shows "评论失败". Each branch clears the reply target and hides the keyboard.
		if (js.getInt("error") == 1) {
			if(flag.equals("1")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(getApplicationContext(), "评论成功");
						// The new comment is built from the server's echo rather than the local
						// text, with a fixed display time instead of the returned addtime.
						TalkDetailInfo.result.relationinfo.commentlist new_info=new TalkDetailInfo.result.relationinfo.commentlist();
						try {
							JSONObject js1=js.getJSONObject("result");
							new_info.setCmdcontent(js1.getString("cmdcontent"));
							new_info.setMemnickname(js1.getString("memnickname"));
							new_info.setAddtime("刚刚");
							new_info.setCmdmemid(js1.getString("cmdmemid"));
							new_info.setMemimageurl(js1.getString("memimageurl"));
							new_info.setId(js1.getString("id"));
							new_info.setCmdfkid(js1.getString("cmdfkid"));
							new_info.setIscomment("1");
							new_info.setCmdtimes(yytime);
							// The reply fields are read only when this comment was a reply; a
							// missing field raises JSONException and falls into the catch below.
							if(isReply){
								String cmdreplymemnickname=js1.getString("cmdreplymemnickname");
								String cmdreplymemfnamenote=js1.getString("cmdreplymemfnamenote");
								String cmdreplycmdcontent=js1.getString("cmdreplycmdcontent");
								String cmdreplycmdtype=js1.getString("cmdreplycmdtype");
								String cmdreplycmdstatys=js1.getString("cmdreplycmdstatys");
								String cmdreplyid=js1.getString("cmdreplyid");
								String cmdreplycmdtimes=js1.getString("cmdreplycmdtimes");
								new_info.setCmdreplymemnickname(cmdreplymemnickname);
								new_info.setCmdreplymemfnamenote(cmdreplymemfnamenote);
								new_info.setCmdreplycmdcontent(cmdreplycmdcontent);
								new_info.setCmdreplyid(cmdreplyid);
								new_info.setCmdreplycmdtype(cmdreplycmdtype);
								new_info.setCmdreplycmdstatys(cmdreplycmdstatys);
								new_info.setCmdreplycmdtimes(cmdreplycmdtimes);
							}
							isReply=false;
							comment.setHint("评论");
							YrldUtils.downKeybroad(TalkDetailActivity.this, comment);
							// Type "1" marks text and "2" marks voice; the same value goes on the
							// item and into the broadcast.
							String type="1";
							if(isYY){
								type="2";
							}
							new_info.setCmdtype(type);
							// The stored count is a string. Example: "12" is parsed, incremented
							// and stored back as "13" before the talk row is replaced.
							int c_num=Integer.parseInt(info.getResult().getCommentCount());
							c_num=c_num+1;
							if(!TextUtils.isEmpty(c_num+"")){
								info.getResult().setCommentCount(c_num+"");
							}
							// Replaces the talk row so its count redraws, then appends the comment
							// at the end of the list.
							adapter.replaceFrist(info.getResult());
							adapter.add(new_info);
							adapter.notifyDataSetChanged();
							String addtime=js1.getString("addtime");
							Intent mIntent = new Intent("Acomment");
							mIntent.putExtra("type", info.getResult().getTatype());
							mIntent.putExtra("AddTime",addtime);
							// Official talks use getTotype and others getTatype. For type "2", the
							// first picture size is used when its ptypeid is "001", otherwise the
							// second. Type "3" passes the video thumbnail.
							if(isOffical){
								if(info.getResult().getTotype().equals("2")){
									if(info.getResult().getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")){
										mIntent.putExtra("picUrl",info.getResult().getSonpic().get(0).getPicsize().get(0).getPsurl());
									}else{
										mIntent.putExtra("picUrl", info.getResult().getSonpic().get(0).getPicsize().get(1).getPsurl());
									}
								}else if(info.getResult().getTotype().equals("3")){
									 mIntent.putExtra("vidUrl",info.getResult().getVinfo().get(0).getTvimageurl());
								}
							}else{
								if(info.getResult().getTatype().equals("2")){
									if(info.getResult().getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")){
										mIntent.putExtra("picUrl",info.getResult().getSonpic().get(0).getPicsize().get(0).getPsurl());
									}else{
										mIntent.putExtra("picUrl", info.getResult().getSonpic().get(0).getPicsize().get(1).getPsurl());
									}
								}else if(info.getResult().getTatype().equals("3")){
									mIntent.putExtra("vidUrl",info.getResult().getVinfo().get(0).getTvimageurl());
								}
							}
							String nickName = info.getResult().getMemnickname();
							if(isOffical){
								mIntent.putExtra("content", info.getResult().getTocontent());
							}else{
								mIntent.putExtra("content", info.getResult().getTacontent());
							}
							mIntent.putExtra("nickName", nickName);
							mIntent.putExtra("comment",js1.getString("cmdcontent"));
							mIntent.putExtra("cmdId", js1.getString("cmdfkid"));
							mIntent.putExtra("Id", js1.getString("id"));
							mIntent.putExtra("cmdtype", type);
							// Tells other screens about the new comment through an implicit
							// Acomment broadcast carrying the talk summary and the new ids.
							sendBroadcast(mIntent);
							// Example: 544 px of padding minus a measured 200 leaves 344, which is
							// kept if it exceeds 40 dp. Otherwise the blank view collapses to 1
							// dp.
							if(getIntent().getBooleanExtra("comment", false)&&bottomviewHeight>0){
								//底布局的高度各children的个数确定
								bottomviewHeight = bottomviewHeight - YrldUtils.getTotalHeightofListViewItem(listview.getRefreshableView(),2);
								Log.d("yrldheight", bottomviewHeight+"");
								View blank=noMore.findViewById(R.id.blankview);
								if(bottomviewHeight>DensityUtil.dip2px(getApplicationContext(),40)){
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomviewHeight);
									blank.setLayoutParams(params);
								}
								else{
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(),1));
									blank.setLayoutParams(params);
								}
							}
							// Posts a type "4" sync event for this talk id with isAdd "1".
							EventBus.getDefault().post(new DataSynEvent(id,"4","1"));
						} catch (JSONException e) {
							isReply=false;
							comment.setHint("评论");
							e.printStackTrace();
						}
					}
				});
			}else if(flag.equals("2")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isReply=false;
						comment.setHint("评论");
						YrldUtils.downKeybroad(TalkDetailActivity.this, comment);
						ToastUtil.show(getApplicationContext(), "该条说说已删除");
					}
				});
			}
		}
		else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isReply=false;
					comment.setHint("评论");
					YrldUtils.downKeybroad(TalkDetailActivity.this, comment);
					ToastUtil.show(getApplicationContext(), "评论失败");
				}
			});
		}
	}

	public void initpolice() {
		View v=LayoutInflater.from(TalkDetailActivity.this).inflate(R.layout.pop_police, null);
		final EditText ed=(EditText) v.findViewById(R.id.edit_content);
		final Dialog d=new AlertDialog.Builder(TalkDetailActivity.this).create();
		// Clearing FLAG_ALT_FOCUSABLE_IM on tap lets the soft keyboard appear for the edit box
		// inside this dialog.
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		d.show();
		// The content is set after show, so the dialog's own layout, installed when it is first
		// shown, does not replace it.
		d.getWindow().setContentView(v);
		final Button done=(Button) v.findViewById(R.id.done);
		Button cancel=(Button) v.findViewById(R.id.cancel);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content=ed.getText().toString();
				// An empty report only shows a toast; the dialog closes either way.
				if(content==null||"".equals(content)){
					ToastUtil.show(getApplicationContext(), "举报内容不能为空");
				}else{
					police(id,content);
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
	
	private void police(final String id,final String cont) {
		// The request runs on a new thread, and each toast is posted back with runOnUiThread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://image.host.example:8060/yrldService/complaints/addComplaints.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cpfkid", id);//说说id
				// The body sends the talk id, a fixed table code and the report text;
				// PostResult.getBase64Ruselt performs the post.
				map.put("cptablename","6");
				map.put("cpcontent", cont);//投诉内容
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);

				try {
					final JSONObject js = new JSONObject(result);
					int state=js.getInt("error");
					if(state==1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), "举报成功");
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							@Override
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

	public void deleteTalk(final Context context,final String id) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://image.host.example:8060/yrldService/talkabout/deleteTalkabout.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					final int state=js.getInt("error");
					final String msg=js.getString("msg");
					// The server's msg is shown in both outcomes; only error 1 closes the page.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(state==1){
								ToastUtil.show(context, msg);
								finish();
							}else{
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

	private void getInfofromOffical() {
	// Uses netInfoUitls without the null check the other loaders make; the field is initialised
	// where it is declared.
	netInfoUitls.getTalkaboutOfficialDetail(id, this, new PostComplete() {
		@Override
		public void onComplete(String result) {
			Gson gs=new Gson();
			info=gs.fromJson(result, TalkDetailInfo.class);
			final int Error=info.getError();
			final String flag=info.getFlag();
			if(Error==1){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (flag.equals("1")) {
							String canComment=info.getResult().getToiscomment();
							// A toiscomment of "0" hides the comment bar, so the talk can only be
							// read.
							if(canComment!=null&&canComment.equals("0")){
								comment_layout.setVisibility(View.GONE);
							}
							userName=info.getResult().getMemnickname();
							// The official talk text comes from getTocontent, not the getTacontent
							// used in getInfo_values.
							talkContent= info.getResult().getTocontent();
							shareTitle= "分享一条"+userName+"的动态";
							adapter.addData(info.getResult());
							adapter.notifyDataSetChanged();
							adapter.addDataList(info.getResult().getCommentlist());
							if(info.getResult().getCommentlist()!=null&&info.getResult().getCommentlist().size()!=0){
								last_commenttime=info.getResult().getCommentlist().get(0).getPagetime();
							}
							if(info.getResult().getCommentlist()==null){
								listview.getRefreshableView().addFooterView(noMore);
								listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}else if(info.getResult().getCommentlist().size()<10){
								listview.getRefreshableView().addFooterView(noMore);
								listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}else{
								listview.setMode(PullToRefreshBase.Mode.BOTH);
							}
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						}
						else if(flag.equals("2")){
							// A deleted official talk is handled by YrldUtils.alreadyDetel instead
							// of the local dialog used in getInfo_values.
							YrldUtils.alreadyDetel(TalkDetailActivity.this, "该条说说已被删除");
						}
					}
				});
			}
			else{
				// Unlike getInfo_values, an error response here still stops the spinner and shows
				// the error text.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
						ToastUtil.show(TalkDetailActivity.this, YrldUtils.errorInfo);
					}
				});
			}
		}

		@Override
		public void onFailed() {
			onLoadFailed();
			
		}
	});
	}

	private void addCommentsfromOffical() {
		Log.d("yrldnum",""+adapter.getList().size());
		// The official endpoint is sent the list size minus one directly, while addcomments passes
		// the full size to AddComment.
		netInfoUitls.getCommentsListByTalkOfficial(id, last_commenttime, adapter.getList().size()-1, this, new PostComplete() {
			@Override
			public void onComplete(String result) {
				Gson gs=new Gson();
				final CommentList info=gs.fromJson(result, CommentList.class);
				String flag=info.getFlag();
				Log.d("yrldtalkdetail",result);
				if (info.getError() == 1) {
					if (flag.equals("1")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.addDataList(info.getResult());
								listview.onRefreshComplete();
								if(info.getResult()==null){
									listview.getRefreshableView().addFooterView(noMore);
									listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else if(info.getResult().size()<10){
									listview.getRefreshableView().addFooterView(noMore);
									listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}else{
									last_commenttime=info.getResult().get(0).getPagetime();
									listview.setMode(PullToRefreshBase.Mode.BOTH);
								}
							}
						});
					}
					else if(flag.equals("5")){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final CustomDialog.Builder ibuilder=new CustomDialog.Builder(TalkDetailActivity.this);
								ibuilder.setTitle("提示");
								ibuilder.setMessage("该条说说已被删除");
								ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int arg1) {
										finish();
										d.dismiss();
										}
								});
								ibuilder.create().show();						}
						});
					}else if(flag.equals("6")){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
								listview.getRefreshableView().addFooterView(noMore);
								listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						});
					}
					else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
								listview.getRefreshableView().addFooterView(noMore);
								listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						});
					}
				}
			}

			@Override
			public void onFailed() {
				onLoadFailed();
				
			}
		});		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the token so onCreate can restore it after the process is recreated.
		outState.putString("basetoken", BaseValue.token);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Recorded audio playback in MediaManager is paused and resumed with the activity's
		// visibility.
		MediaManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaManager.release(); 
		// Clears the official flag that onCreate copied into BaseValue.
		BaseValue.isOffical=false;
	}
	@Override
	public void onDataSynEventMian(DataSynEvent event) {
		super.onDataSynEventMian(event);
		Log.d("yrld",ActivityUtils.isTopActivity(this)+"");
		// Events tagged with this instance's own TAG are skipped.
		if(event.getTAG()!=null&&event.getTAG().equals(TAG)){
			return;
		}
		// Only runs once the talk sits at position 0; before the first load, or after a pull-down
		// clears the list, the event is ignored.
		if(adapter!=null&&adapter.getItem(0) instanceof TalkDetailInfo.result){
		 TalkDetailInfo.result info=(TalkDetailInfo.result)adapter.getItem(0);
		if(event.getType().equals("3")&&event.getId().equals(info.getId())) {//说说分享事件
			info.getShareCount();
			int ShareCount = Integer.parseInt(info.getShareCount());
			ShareCount++;
			info.setShareCount(ShareCount + "");
			adapter.notifyDataSetChanged();
		}
		if(event.getType().equals("0")&&event.getId().equals(info.getId())) {//说说点赞
			String isLike=info.getLikeDetect();
			// The count changes only when the like state really differs, so a repeated event is
			// not counted twice. Example: "5" becomes "6" on isAdd "1" and "4" on anything else.
			if(!isLike.equals(event.getIsAdd())) {
				info.setLikeDetect(event.getIsAdd());
				if (event.getIsAdd().equals("1")) {//如果点赞数量改变
					int likeCount = Integer.parseInt(info.getLikeCount());
					likeCount++;
					info.setLikeCount(likeCount + "");
				} else {
					int likeCount = Integer.parseInt(info.getLikeCount());
					likeCount--;
					info.setLikeCount(likeCount + "");
				}
				adapter.notifyDataSetChanged();
			}
		}
			// Only the flag is updated here; the adapter is not told to redraw.
			if(event.getType().equals("1")&&event.getId().equals(info.getId())){
				String isCollection=info.getCollectionDetect();
				if(!isCollection.equals(event.getIsAdd())){
					info.setCollectionDetect(event.getIsAdd());
				}
			}
			if(event.getType().equals("2")) {//关注
				String memid = info.getTamemid();
				String isConcern = info.getIsconcern();
				// The follow event is matched against the talk author's member id, not the talk
				// id.
				if(memid != null && event.getId().equals(memid)) {
					if (isConcern.equals("1")) {
						if (event.getIsAdd().equals("0")) {
							info.setIsconcern("0");
						}
					} else {
						if (event.getIsAdd().equals("1")){
							info.setIsconcern("1");
						}
					}
				}
			}
	}
	}
	@Override
	public void onDataSynEventMian(Integer event) {
		super.onDataSynEventMian(event);
		// Integer events are passed to the base class only; this screen handles none of them.
		switch (event){
			default:
				break;
		}
	}
}
