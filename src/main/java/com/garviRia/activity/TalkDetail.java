/*
 * Shows one post with its comments in a pull-to-refresh list, and lets the user comment or reply
 * by text or voice, share, report or delete it. onCreate reads the extras, binds the views
 * (findId), builds the adapter and share URL (init), wires the listeners (setListener), then loads
 * the post from one of two endpoints depending on the "isoffical" extra. Each network call runs
 * off the UI thread and hands its result back through runOnUiThread. The methods share mutable
 * fields: YY (text or voice input), isReply with commentId and commentMenId (the comment being
 * answered), last_commenttime (the paging cursor) and info (the loaded post). commentDone reads
 * info, so a post has to load before a comment can update the list.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garviRia.Adapter.TalkDetail_Adapter;
import com.garviRia.base.BaseValue;
import com.garviRia.biz.CommentList;
import com.garviRia.biz.TalkDetailInfo;
import com.garviRia.myInterface.OnAdapterListener;
import com.garviRia.myInterface.PostComplete;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToString;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.Pop_down;
import com.garviRia.view.yy.AudioRecordButton;
import com.garviRia.view.yy.AudioRecordButton.AudioFinishRecorderListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说详情
 *
 */
public class TalkDetail extends Activity implements OnLayoutChangeListener {

	/**
	 * The pull mode switches between BOTH and PULL_FROM_START, which turns loading more on and
	 * off; each loader picks the mode from the size of the page it got.
	 */
	private PullToRefreshListView listview;
	/**
	 * Visible only while BaseValue.token equals "112", the same value onCreate falls back to when
	 * restoring; tapping it only shows a toast.
	 */
	private TextView noLoadingLayout;
	private RelativeLayout cancel;
	private EditText comment;
	private TextView done;
	private ImageView popshare;
	private RelativeLayout comment_layout;
	/**
	 * The send button's listener, kept in a field so it can be removed while a text comment is
	 * being posted and put back by commentDone once the server answers.
	 */
	private OnClickListener comment_done;
	// 语音
	private AudioRecordButton arbtn;
	private ImageView imgmic;
	private TalkDetail_Adapter adapter;
	/**
	 * The post id from the "talkId" extra; every request and the share URL use it.
	 */
	private String id = "";
	private Tencent mTencent;
	public static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	/**
	 * Replaced in init by a share URL built from the Base64-encoded post id.
	 */
	private String url_share = "https://www.baidu.com/";
	/**
	 * The latest detail response; commentDone bumps its comment count and reads its picture, video
	 * and content fields for the broadcast.
	 */
	private TalkDetailInfo info;
	private String userName = "";
	private String talkContent = "";
	private String shareTitle = "";
	/**
	 * Input mode: "0" shows the text box, "1" shows the record button; the mic icon switches it,
	 * and so does the send button while in voice mode.
	 */
	private String YY = "0";
	public static String mAppid = "YOUR_QQ_APP_ID";
	private OnRefreshListener2<ListView> listener;
	/**
	 * Whole seconds of the last recording as a string; commentDone copies it into every comment it
	 * adds to the list, text ones included.
	 */
	private String yytime = "1";
	/**
	 * Paging cursor sent as "addtime": the pagetime of the first comment of the last full page.
	 */
	private String last_commenttime = "";
	// 回复说说的
	private boolean isReply = false;
	// 定义评论人的Id 和 评论的id
	private String commentId = "";
	private String commentMenId = "";
	/**
	 * Extra blank height put under the list when the screen opens for commenting, so the post can
	 * scroll to the top; each posted comment takes height back from it.
	 */
	private int bottomviewHeight;
	/**
	 * Footer shown when no more comments are left; its blankview child is the spacer whose height
	 * bottomviewHeight controls.
	 */
	private View noMore;
	private View activityRootView;
	private boolean isLDM;
	/**
	 * keyHeight is a third of the screen height; onLayoutChange treats a larger jump in the
	 * comment bar's bottom edge as the keyboard opening or closing, e.g. 1920 px gives 640 px.
	 */
	private int screenHeight = 0;
	private int keyHeight = 0;
	/**
	 * Whether the soft keyboard is up, as inferred by onLayoutChange; the reply handler uses it to
	 * avoid raising the keyboard twice.
	 */
	private boolean isKeyUp = false;
	/**
	 * Makes the scroll-and-pad step for the "comment" extra run only once, on the first callback
	 * from the adapter.
	 */
	private boolean isFrist = true;
	private boolean isOffical;
	private IUiListener qqShareListener;

	/**
	 * The order of steps matters: findId binds the views and builds comment_done, init creates the
	 * adapter, and only then can setListener and setAdapter use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("onCreate", "onCreate");
		if (savedInstanceState != null) {
			// 恢复之前保存的 token
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		// The footer is inflated early because the loaders and the scroll callback add it or
		// resize its blank view.
		noMore = YrldUtils.getView(this, R.layout.nomoreview);
		api = WXAPIFactory.createWXAPI(TalkDetail.this, APP_ID);
		mTencent = Tencent.createInstance(mAppid, getApplicationContext());
		setContentView(R.layout.talkdetail_activity);
		// 接收值
		Intent intent = getIntent();
		isLDM = intent.getBooleanExtra("isLDM", true);
		isOffical = intent.getBooleanExtra("isoffical", false);
		// When the caller asks for commenting, the text box takes focus and the keyboard is shown
		// at once; isKeyUp is set ahead of the layout change that would set it.
		boolean keybroad = intent.getBooleanExtra("comment", false);
		findId();
		if (keybroad) {
			comment.setFocusable(true);
			comment.setFocusableInTouchMode(true);
			comment.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
					InputMethodManager.HIDE_NOT_ALWAYS);
			imm.showSoftInput(comment, 0);
			isKeyUp = true;
		}
		init();
		setListener();
		// The comment bar is watched rather than the whole window; its bottom edge moves when the
		// keyboard resizes the layout.
		activityRootView = findViewById(R.id.comment_layout);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight / 3;
		activityRootView.addOnLayoutChangeListener(this);
		listview.setAdapter(adapter);
		adapter.setOfficial(isOffical);
		// The adapter passes the target comment id, the commenter's member id and the nickname, in
		// that order, in o; if a cast fails, the fields set before it keep their new values and
		// the hint shows an empty nickname.
		adapter.setReplyComment(new OnAdapterListener() {

			@Override
			public void clickListener(View v, int position, Object... o) {
				isReply = true;
				String nickname = "";
				try {
					commentId = (String) o[0];
					commentMenId = (String) o[1];
					nickname = (String) o[2];
				} catch (Exception e) {
					e.printStackTrace();
				}
				comment.setHint("回复 " + nickname);
				arbtn.setText("按住 说话：回复" + nickname);
				arbtn.setReplyMem("按住 说话：回复" + nickname);

				// 自动弹出键盘 EditText
				if (YY.equals("0") && !isKeyUp) {
					YrldUtils.upKeybroad(TalkDetail.this, comment);
				}
			}
		});

		// o[0] is an Integer height from the adapter. With screenHeight 1920 and o[0] 300,
		// shouldHeight = 1920 - 96 - 80 + 300 = 2044; if the list is 1500 px tall, the blank view
		// grows to 544 px and bottomviewHeight keeps 544. setSelectionFromTop(0, -300) then moves
		// the first row 300 px above the top.
		adapter.setScrollListView(new OnAdapterListener() {

			@Override
			public void clickListener(View v, int position, Object... o) {
				// 需要去评论的时候，执行一次就够了
				if (getIntent().getBooleanExtra("comment", false) && isFrist) {
					Log.d("yrldheight2", "" + (Integer) o[0]);
					int listviewHeight = YrldUtils
							.getTotalHeightofListView(listview
									.getRefreshableView());
					int shouldHeight = screenHeight - 96 - 80
							+ (Integer) o[0];
					if (listviewHeight < shouldHeight) {
						// 更新布局
						bottomviewHeight = shouldHeight - listviewHeight;
						View blank = noMore.findViewById(R.id.blankview);
						LinearLayout.LayoutParams params = new LayoutParams(
								LayoutParams.FILL_PARENT, shouldHeight
										- listviewHeight);
						blank.setLayoutParams(params);
					}
					// 滑动到顶部
					((ListView) listview.getRefreshableView())
							.setSelectionFromTop(0, -(Integer) o[0]);
					isFrist = false;
				}
			}
		});
		// Lets the adapter close the keyboard, e.g. when the user taps into the list.
		adapter.setDownKeyBroad(new OnAdapterListener() {

			@Override
			public void clickListener(View v, int position, Object... o) {
				YrldUtils.downKeybroad(TalkDetail.this, comment);
			}
		});
		// Official posts use NetInfoUitls helpers and "to"-prefixed fields; the others use direct
		// POSTs and "ta"-prefixed fields.
		if (isOffical) {
			getInfofromOffical();
		} else {
			getInfo();
		}
	}

	/**
	 * The comment bar's bottom shrinking by more than keyHeight means the keyboard opened, and
	 * growing by that much means it closed; e.g. 1800 to 1000 with keyHeight 640 is a drop of 800,
	 * so it counts as open. Zero values are skipped, so the first layout pass is ignored. Closing
	 * the keyboard in text mode also cancels any pending reply.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			// 上
			isKeyUp = true;
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom > keyHeight)) {
			// 下
			isKeyUp = false;
			if (YY.equals("0")) {
				isReply = false;
				comment.setHint("评论");
				arbtn.setText("按住 说话");
				arbtn.setReplyMem("按住 说话");
			}

		}
	}

	/**
	 * Uses views from findId and the adapter from init, so it must run after both.
	 */
	private void setListener() {
		qqShareListener = new IUiListener() {
			@Override
			public void onCancel() {
				ToastUtil.show(getApplicationContext(), "取消分享");
			}

			@Override
			public void onComplete(Object response) {
				// Reports the share with the BaseValue.sharetype set by whichever button started
				// it, "4" for QQ or "3" for Qzone.
				YrldUtils.getShareInfo(id, "6", BaseValue.sharetype);
				ToastUtil.show(getApplicationContext(), "分享成功");
			}

			@Override
			public void onError(UiError e) {

			}
		};
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Finishes with result code 1 so the caller can react to the return.
				TalkDetail.this.setResult(1, intent);
				finish();
			}
		});

		noLoadingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastUtil.show(getApplicationContext(), YrldUtils.noLoading);
			}
		});
		done.setOnClickListener(comment_done);
		// Pulling down clears the adapter and removes the footer before reloading, so the loader
		// can add the footer again without a duplicate; pulling up asks for the next page.
		listener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 刷新
				adapter.clear();
				((ListView) listview.getRefreshableView())
						.removeFooterView(noMore);
				if (isOffical) {
					getInfofromOffical();
				} else {
					getInfo();
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 加载
				if (isOffical) {
					addCommentsfromOffical();
				} else {
					addcomments();
				}

			}
		};

		// Holds the input to 200 characters. Once temp reports more than 200, the character before
		// the cursor is deleted, the text is set again and the cursor goes back to where it was.
		comment.addTextChangedListener(new TextWatcher(){
			private CharSequence temp;//监听前的文本 
			private int editStart;//光标开始位置 
			private int editEnd;//光标结束位置 
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp=s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = comment.getSelectionStart(); 
				editEnd = comment.getSelectionEnd(); 
				if (temp.length() > 200) {
					ToastUtil.show(getApplicationContext(),"最大字数不能超过200个！");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					comment.setText(s);
					comment.setSelection(tempSelection);
				}
			}
			
		});
		
		listview.setOnRefreshListener(listener);
		popshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initShare();
			}
		});
		// Switching to voice hides the keyboard and relabels send as "取消"; switching back restores
		// the text box, relabels send and raises the keyboard.
		imgmic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (YY.equals("0")) {
					YY = "1";
					InputMethodManager imm0 = (InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm0.hideSoftInputFromWindow(comment.getWindowToken(), 0);
					imgmic.setImageResource(R.drawable.keyboard);
					comment.setVisibility(View.INVISIBLE);
					arbtn.setVisibility(View.VISIBLE);
					done.setText("取消");
				} else if (YY.equals("1")) {
					YY = "0";
					imgmic.setImageResource(R.drawable.mic);
					comment.setVisibility(View.VISIBLE);
					arbtn.setVisibility(View.INVISIBLE);
					done.setText("发送");
					comment.setFocusable(true);
					comment.setFocusableInTouchMode(true);
					comment.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
							InputMethodManager.HIDE_NOT_ALWAYS);
					imm.showSoftInput(comment, 0);
				}
			}
		});

		// The float length is cut at its last dot, e.g. 3.7f becomes "3.7" and then "3", so the
		// seconds are truncated, not rounded.
		arbtn
				.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {

					@Override
					public void onFinished(float seconds, String filePath) {

						String time = String.valueOf(seconds);
						yytime = time
								.substring(0, time.lastIndexOf("."));

						postToArm(filePath, yytime);
						// Brings the record button label back to its plain prompt after the
						// recording is handed off.
						arbtn.setReplyMem("按住 说话");
					}
				});
	}

	/**
	 * On a new thread, reads the recording into an encoded string, uploads it, and on error == 1
	 * posts a voice comment whose content is the returned fileurl. isReply is read only when the
	 * upload finishes, so a reply cancelled in the meantime is posted as a plain comment. An
	 * upload failure gets no message on screen.
	 */
	private void postToArm(final String filePath, final String time) {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				String url = "http://media.app.example:8080/yrldPicService/file/fileUploadEncodeStr.action";
				// 在子线程中执行耗时操作
				Log.d("yrldfilePath", filePath);
				// The uploaded file is named after the current time with an ".mp3" suffix.
				String originalFileName = YrldUtils.getCurrentTime() + ".mp3";
				String encodeStr = ToString.readStream(filePath);
				String isEncrypt = "fasle";
				// A null encoded string skips the upload, and nothing is posted.
				if (encodeStr != null) {
					String result = PostResult.getImgBase64Ruselt(url,
							encodeStr, originalFileName, isEncrypt);
					Log.d("yrldyy", result);
					JSONObject js;
					try {
						js = new JSONObject(result);
						if (js.getInt("error") == 1) {
							JSONObject ys = js.getJSONObject("result");
							String fileUrl = ys.getString("fileurl");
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

			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Builds the share popup each time it opens; the delete row is hidden when isLDM is true (the
	 * default). Each button dismisses the popup after doing its work.
	 */
	private void initShare() {
		View v = YrldUtils.getView(this, R.layout.pop_share);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		ImageView wx = (ImageView) v.findViewById(R.id.wx);
		ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
		ImageView qq = (ImageView) v.findViewById(R.id.qq);
		ImageView kj = (ImageView) v.findViewById(R.id.kj);
		ImageView jb = (ImageView) v.findViewById(R.id.police);
		ImageView sc = (ImageView) v.findViewById(R.id.del);
		RelativeLayout de = (RelativeLayout) v.findViewById(R.id.de);
		if (isLDM) {
			de.setVisibility(View.GONE);
		} else {
			de.setVisibility(View.VISIBLE);
		}
		final Pop_down pop_share = new Pop_down(this, v);
		pop_share.showAtLocation(findViewById(R.id.talkdetail), Gravity.CENTER,
				0, 0);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});

		wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The WX share runs only if YrldUtils confirms the app is installed and supported;
				// the popup closes either way.
				if (YrldUtils.isWXAppInstalledAndSupported(TalkDetail.this, api)) {
					WXShare(false);
				}

				pop_share.dismiss();
			}
		});
		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (YrldUtils.isWXAppInstalledAndSupported(TalkDetail.this, api)) {
					WXShare(true);
				}
				pop_share.dismiss();
			}
		});
		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// sharetype has to be set before sharing, because qqShareListener.onComplete
				// reports whatever value is current.
				BaseValue.sharetype = "4";
				Bundle params = new Bundle();
				params.putString("targetUrl", url_share);
				params.putString("title", shareTitle);
				params.putString("summary", talkContent);
				doShareToQQ(params);
				pop_share.dismiss();
			}
		});
		kj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				BaseValue.sharetype = "3";
				// 图文分享
				params.putInt("req_type", 1);
				params.putString("title", shareTitle);
				params.putString("targetUrl", url_share);
				params.putString("summary", talkContent);
				// An empty image list is passed with the Qzone share.
				params.putStringArrayList("imageUrl",
						new ArrayList<String>());
				mTencent.shareToQzone(TalkDetail.this, params, qqShareListener);

				pop_share.dismiss();
			}
		});
		jb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initpolice();
				pop_share.dismiss();
			}
		});

		sc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup closes first; the delete runs in the background and closes the screen
				// only if the server reports success.
				pop_share.dismiss();
				deleteTalk(getApplicationContext(), id);
			}
		});
	}

	/**
	 * Passes the activity result to the Tencent SDK so qqShareListener hears how a QQ or Qzone
	 * share ended.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("yrldqq", "进入这里了吗");
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
	}

	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	/**
	 * Sets sharetype "1" for the timeline and "2" for a chat, then sends a webpage message with
	 * url_share, the share title, the post text and the launcher icon as a PNG thumbnail. PNG is
	 * lossless, so the quality value 100 has no effect.
	 */
	private void WXShare(boolean isPyq) {
		if (isPyq) {
			BaseValue.sharetype = "1";
		} else {
			BaseValue.sharetype = "2";
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url_share;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = talkContent;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launch96);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		thumb.compress(CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		msg.thumbData = byteArray;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The same transaction string is used for every request.
		req.transaction = "textcccc1111";
		req.message = msg;
		if (isPyq) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		api.sendReq(req);

	}

	/**
	 * Also publishes the post id in BaseValue.shuoshuoID, and starts in Mode.BOTH until the first
	 * load sets the mode from the comment count.
	 */
	private void init() {
		adapter = new TalkDetail_Adapter(this, isLDM);
		id = getIntent().getStringExtra("talkId");
		BaseValue.shuoshuoID = id;
		listview.setMode(Mode.BOTH);
		url_share = "http://media.app.example:8062/app/share/sharetalk/"
				+ Base64Encytion.encodeEncytion(id);
	}

	/**
	 * Besides binding the views, creates comment_done; setListener attaches it later, so this must
	 * run first.
	 */
	private void findId() {
		noLoadingLayout = (TextView) findViewById(R.id.noloading_layout);
		if (!BaseValue.token.equals("112")) {
			noLoadingLayout.setVisibility(View.GONE);
		} else {
			noLoadingLayout.setVisibility(View.VISIBLE);
		}
		listview = (PullToRefreshListView) findViewById(R.id.detail_listview);
		cancel = (RelativeLayout) findViewById(R.id.back_talkdetail);
		comment = (EditText) findViewById(R.id.comment_edit);
		done = (TextView) findViewById(R.id.comment_send);
		popshare = (ImageView) findViewById(R.id.pop_share);
		arbtn = (AudioRecordButton) findViewById(R.id.recordButton);
		// Has three branches. In voice mode it returns to text input and cancels any reply. With
		// text present, it posts a reply or a plain comment based on isReply. With no text, it
		// shows a toast.
		comment_done = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (YY.equals("1")) {
					YY = "0";
					imgmic.setImageResource(R.drawable.mic);
					comment.setVisibility(View.VISIBLE);
					arbtn.setVisibility(View.INVISIBLE);
					done.setText("发送");
					isReply = false;
					comment.setHint("评论");
					arbtn.setReplyMem("按住 说话");
					arbtn.setText("按住 说话");
				} else if (!(comment.getText().toString().equals(""))) {
					// Unhooking the listener stops a second tap from posting twice; commentDone
					// puts it back after the request returns.
					done.setOnClickListener(null);
					if (isReply) {
						commentDone(id, comment.getText().toString(), false,
								"0", commentId, commentMenId);
					} else {
						commentDone(id, comment.getText().toString(), false,
								"0", "", "");
					}
					// Clearing is safe here because the text was already read and passed to
					// commentDone.
					comment.setText("");
				} else {

					ToastUtil.show(getApplicationContext(), "评论内容不能为空");
				}
			}
		};
		imgmic = (ImageView) findViewById(R.id.mic);
		comment.setVisibility(View.VISIBLE);
		arbtn.setVisibility(View.INVISIBLE);
		comment_layout = (RelativeLayout) findViewById(R.id.comment_layout);
	}

	/**
	 * Sends {"id": id} with page 0, parses the reply with Gson into info, and on the UI thread
	 * either fills the list (flag "1") or shows the deleted-post dialog (flag "2"). Any error
	 * other than 1 shows a network toast. flag is read before error is checked.
	 */
	private void getInfo() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://media.app.example:8060/yrldService/talkabout/newFindTalkaboutInfoById.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content, 0);
				Gson gs = new Gson();
				info = gs.fromJson(result, TalkDetailInfo.class);
				final String flag = info.getFlag();
				Log.d("yrldtalkdetail", info.toString());
				if (info.getError() == 1) {
					if (flag.equals("1")) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The share title and text are set only here, so sharing before
								// the load ends uses empty strings.
								userName = info.getResult().getMemnickname();
								talkContent = info.getResult().getTacontent();
								shareTitle = "分享一条" + userName + "的动态";
								// The post goes into the adapter before its comments; commentDone
								// later swaps the first entry for the updated post.
								adapter.addData(info.getResult());
								adapter.notifyDataSetChanged();
								adapter.addDataList(info.getResult()
										.getCommentlist());
								if (info.getResult().getCommentlist() != null
										&& info.getResult().getCommentlist()
												.size() != 0) {
									// The first comment's pagetime becomes the cursor for the next
									// page.
									last_commenttime = info.getResult()
											.getCommentlist().get(0)
											.getPagetime();
								}
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
								// A page with fewer than 10 comments, or none, is taken as the
								// last one: the footer is added and loading more turns off. E.g. 7
								// comments add the footer; 10 leave Mode.BOTH on.
								if (info.getResult().getCommentlist() == null) {
									((ListView) listview.getRefreshableView())
											.addFooterView(noMore);
									listview.setMode(Mode.PULL_FROM_START);
								} else {
									if (info.getResult().getCommentlist()
											.size() < 10) {
										((ListView) listview
												.getRefreshableView())
												.addFooterView(noMore);
										listview.setMode(Mode.PULL_FROM_START);
									} else {
										listview.setMode(Mode.BOTH);
									}
								}

								Log.d("yrldheight3", "1");
							}
						});
					} else if (flag.equals("2")) {
						// 已删除
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The comment bar is hidden for a deleted post, and the dialog's
								// OK button closes the screen.
								comment_layout.setVisibility(View.GONE);
								CustomDialog.Builder ibuilder = new CustomDialog.Builder(
										TalkDetail.this);
								ibuilder.setTitle("警告");
								ibuilder.setMessage("该条说说已被删除");

								ibuilder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface d, int arg1) {
												finish();
												d.dismiss();
											}
										});
								ibuilder.create().show();
							}
						});

					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(getApplicationContext(),
									"获取信息失败，请检查网络");
						}
					});

				}
			}
		});
		t.start();
	}

	// 加载更多
	private void addcomments() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://media.app.example:8060/yrldService/comment/findTalkaboutCommentsListV001.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("addtime", last_commenttime);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				int pageParam = adapter.getList().size() - 1;
				Log.d("yrldnum", adapter.getList().size() + "");
				String result = PostResult.getBase64Ruselt(url, content,
						pageParam);
				Gson gs = new Gson();
				final CommentList info = gs.fromJson(result, CommentList.class);
				final String flag = info.getFlag();
				Log.d("yrldtalkdetail", result);
				if (info.getError() == 1) {
					if (flag.equals("1")) {
						// 正常的
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adapter.addDataList(info.getResult());
								listview.onRefreshComplete();
								if (info.getResult() == null) {
									((ListView) listview.getRefreshableView())
											.addFooterView(noMore);
									listview.setMode(Mode.PULL_FROM_START);
								} else {
									// Only a full page of 10 moves the cursor on, to the pagetime
									// of that page's first comment; a shorter page ends paging.
									if (info.getResult().size() < 10) {
										((ListView) listview
												.getRefreshableView())
												.addFooterView(noMore);
										listview.setMode(Mode.PULL_FROM_START);
									} else {
										last_commenttime = info.getResult()
												.get(0).getPagetime();
										listview.setMode(Mode.BOTH);
									}
								}

							}
						});
					} else if (flag.equals("5")) {
						// 已删除
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								CustomDialog.Builder ibuilder = new CustomDialog.Builder(
										TalkDetail.this);
								ibuilder.setTitle("警告");
								ibuilder.setMessage("该条说说已被删除");

								ibuilder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface d, int arg1) {
												finish();
												d.dismiss();
											}
										});
								ibuilder.create().show();
							}
						});

					} else if (flag.equals("6")) {
						// 最后一页
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listview.onRefreshComplete();
								((ListView) listview.getRefreshableView())
										.addFooterView(noMore);
								listview.setMode(Mode.PULL_FROM_START);
							}
						});

					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listview.onRefreshComplete();
								((ListView) listview.getRefreshableView())
										.addFooterView(noMore);
								listview.setMode(Mode.PULL_FROM_START);
							}
						});

					}

				}
			}
		});
		t.start();
	}

	// 评论
	private void commentDone(final String id, final String comment,
			final boolean isYY, final String time, final String replyid,
			final String replymenid) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://media.app.example:8060/yrldService/comment/addCommentVersionOne.action";
				String cmdtype = "1";
				if (isYY) {
					cmdtype = "2";
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cmdfkid", id);
				String cType = "6";
				if (isOffical) {
					cType = "7";
				}
				map.put("cmdtablename", cType);
				map.put("cmdcontent", comment);
				map.put("cmdtype", cmdtype);
				map.put("cmdtimes", time);
				if (isReply) {
					map.put("cmdreplyid", replyid);
					map.put("cmdreplymemid", replymenid);
				}
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String reseult = PostResult.getBase64Ruselt(url, content);
				// The send button's listener is put back as soon as the request returns, whatever
				// the result.
				done.setOnClickListener(comment_done);
				JSONObject js;
				try {
					js = new JSONObject(reseult);
					final String flag = js.getString("flag");
					if (js.getInt("error") == 1) {
						if (flag.equals("1")) {
							// 成功
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil
											.show(getApplicationContext(), "评论成功");
									// The new row is built from the server's echo of the comment;
									// its time shows as "刚刚" until the next reload.
									TalkDetailInfo.result.relationinfo.commentlist new_info = new TalkDetailInfo.result.relationinfo.commentlist();
									JSONObject js1;
									try {
										js1 = js.getJSONObject("result");
										String cmdcontent = js1
												.getString("cmdcontent");
										String memnickname = js1
												.getString("memnickname");
										String cmdmemid = js1
												.getString("cmdmemid");
										String memimageurl = js1
												.getString("memimageurl");
										String id = js1.getString("id");
										String cmdfkid = js1
												.getString("cmdfkid");
										new_info.setCmdcontent(cmdcontent);
										new_info.setMemnickname(memnickname);
										new_info.setAddtime("刚刚");
										new_info.setCmdmemid(cmdmemid);
										new_info.setMemimageurl(memimageurl);
										new_info.setId(id);
										new_info.setCmdfkid(cmdfkid);
										new_info.setIscomment("1");
										// The duration comes from the yytime field, not from the
										// time argument.
										new_info.setCmdtimes(yytime);
										if (isReply) {
											// 必须有才放进去
											String cmdreplymemnickname = js1
													.getString("cmdreplymemnickname");
											String cmdreplymemfnamenote = js1
													.getString("cmdreplymemfnamenote");
											String cmdreplycmdcontent = js1
													.getString("cmdreplycmdcontent");
											String cmdreplycmdtype = js1
													.getString("cmdreplycmdtype");
											String cmdreplycmdstatys = js1
													.getString("cmdreplycmdstatys");
											String cmdreplyid = js1
													.getString("cmdreplyid");
											String cmdreplycmdtimes = js1
													.getString("cmdreplycmdtimes");
											new_info.setCmdreplymemnickname(cmdreplymemnickname);
											new_info.setCmdreplymemfnamenote(cmdreplymemfnamenote);
											new_info.setCmdreplycmdcontent(cmdreplycmdcontent);
											new_info.setCmdreplyid(cmdreplyid);
											new_info.setCmdreplycmdtype(cmdreplycmdtype);
											new_info.setCmdreplycmdstatys(cmdreplycmdstatys);
											new_info.setCmdreplycmdtimes(cmdreplycmdtimes);
										}
										// A successful post ends reply mode and closes the
										// keyboard.
										isReply = false;
										TalkDetail.this.comment.setHint("评论");
										YrldUtils.downKeybroad(TalkDetail.this,
												TalkDetail.this.comment);
										String type = "1";
										if (isYY) {
											type = "2";
										}
										new_info.setCmdtype(type);
										// commentCount must be a decimal integer string; e.g. "12"
										// becomes "13" and is written back before the first row is
										// replaced.
										int c_num = Integer
												.parseInt(info.getResult()
														.getCommentCount());
										c_num = c_num + 1;
										info.getResult().setCommentCount(
												c_num + "");
										adapter.replaceFrist(info.getResult());
										adapter.add(new_info);
										adapter.notifyDataSetChanged();
										String addtime = js1
												.getString("addtime");
										// Receivers of "Acomment" get the post type, the server
										// addtime, a picture or video URL when there is one, the
										// post text, the author nickname and the new comment's
										// content, ids and type.
										Intent mIntent = new Intent("Acomment");
										mIntent.putExtra("type",
												info.getResult().getTatype());
										mIntent.putExtra("AddTime", addtime);
										// Official posts branch on getTotype and others on
										// getTatype. For type "2" the first picture is used:
										// picsize 0 if its ptypeid is "001", otherwise picsize 1.
										// Type "3" uses the first video's tvimageurl.
										if (isOffical) {
											if (info.getResult().getTotype()
													.equals("2")) {
												if (info
														.getResult()
														.getSonpic()
														.get(0)
														.getPicsize()
														.get(0)
														.getPtypeid()
														.equals("001")) {
													mIntent.putExtra("picUrl",
															info.getResult()
																	.getSonpic()
																	.get(0)
																	.getPicsize()
																	.get(0)
																	.getPsurl());
												} else {
													mIntent.putExtra("picUrl",
															info.getResult()
																	.getSonpic()
																	.get(0)
																	.getPicsize()
																	.get(1)
																	.getPsurl());
												}

											} else if (info.getResult()
													.getTotype().equals("3")) {
												mIntent.putExtra(
														"vidUrl",
														info.getResult()
																.getVinfo()
																.get(0)
																.getTvimageurl());
											}
										} else {
											if (info.getResult().getTatype()
													.equals("2")) {
												if (info
														.getResult()
														.getSonpic()
														.get(0)
														.getPicsize()
														.get(0)
														.getPtypeid()
														.equals("001")) {
													mIntent.putExtra("picUrl",
															info.getResult()
																	.getSonpic()
																	.get(0)
																	.getPicsize()
																	.get(0)
																	.getPsurl());
												} else {
													mIntent.putExtra("picUrl",
															info.getResult()
																	.getSonpic()
																	.get(0)
																	.getPicsize()
																	.get(1)
																	.getPsurl());
												}

											} else if (info.getResult()
													.getTatype().equals("3")) {
												mIntent.putExtra(
														"vidUrl",
														info.getResult()
																.getVinfo()
																.get(0)
																.getTvimageurl());
											}
										}

										String nickName = info.getResult()
												.getMemnickname();
										if (isOffical) {
											mIntent.putExtra("content", info
													.getResult().getTocontent());
										} else {
											mIntent.putExtra("content", info
													.getResult().getTacontent());
										}
										mIntent.putExtra("nickName", nickName);
										mIntent.putExtra("comment",
												js1.getString("cmdcontent"));
										mIntent.putExtra("cmdId",
												js1.getString("cmdfkid"));
										mIntent.putExtra("Id",
												js1.getString("id"));
										mIntent.putExtra("cmdtype", type);
										sendBroadcast(mIntent);

										// 最后调节布局
										if (getIntent().getBooleanExtra(
												"comment", false)
												&& bottomviewHeight > 0) {
											bottomviewHeight = bottomviewHeight
													- YrldUtils
															.getTotalHeightofListViewItem(
																	(ListView) listview
																			.getRefreshableView(),
																	2);
											Log.d("yrldheight", ""
													+ bottomviewHeight);
											View blank = noMore
													.findViewById(R.id.blankview);
											if (bottomviewHeight > DensityUtil
													.dip2px(
															getApplicationContext(),
															40)) {
												LinearLayout.LayoutParams params = new LayoutParams(
														LayoutParams.FILL_PARENT,
														bottomviewHeight);
												blank.setLayoutParams(params);
											} else {
												LinearLayout.LayoutParams params = new LayoutParams(
														LayoutParams.FILL_PARENT,
														DensityUtil
																.dip2px(
																		getApplicationContext(),
																		1));
												blank.setLayoutParams(params);
											}
										}
									} catch (JSONException e) {
										// If the success payload lacks a field, the row isn't
										// added, but reply mode is still cleared.
										isReply = false;
										TalkDetail.this.comment.setHint("评论");
										e.printStackTrace();
									}
								}
							});
						} else if (flag.equals("2")) {
							// 该condition已经被删除
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									isReply = false;
									TalkDetail.this.comment.setHint("评论");
									YrldUtils.downKeybroad(TalkDetail.this,
											TalkDetail.this.comment);
									ToastUtil.show(getApplicationContext(),
											"该条说说已删除");
								}
							});

						}
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								isReply = false;
								TalkDetail.this.comment.setHint("评论");
								YrldUtils.downKeybroad(TalkDetail.this,
										TalkDetail.this.comment);
								ToastUtil.show(getApplicationContext(), "评论失败");
							}
						});

					}
				} catch (JSONException e) {
					// A reply that can't be parsed as JSON only clears reply mode and shows no
					// toast.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							isReply = false;
							TalkDetail.this.comment.setHint("评论");
						}
					});
					e.printStackTrace();
				}

			}
		});
		t.start();

	}

	// 举报
	public void initpolice() {

		View v = LayoutInflater.from(this).inflate(R.layout.pop_police, null);
		final EditText ed = (EditText) v.findViewById(R.id.edit_content);
		final Dialog d = new AlertDialog.Builder(this).create();
		ed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's edit box get the soft keyboard
				// once it is tapped.
				d.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		d.show();
		// The custom view is set after show(), replacing the dialog's default content.
		d.getWindow().setContentView(v);
		Button done = (Button) v.findViewById(R.id.done);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = ed.getText().toString();
				if (content != null && !"".equals(content)) {
					police(id, content);
				} else {
					ToastUtil.show(getApplicationContext(), "举报内容不能为空");
				}
				d.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}
		});

	}

	/**
	 * Files the report with cptablename "6" whatever the post type; on failure it shows the
	 * server's msg.
	 */
	private void police(final String id, final String cont) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://media.app.example:8060/yrldService/complaints/addComplaints.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cpfkid", id);
				map.put("cptablename", "6");
				map.put("cpcontent", cont);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					if (js.getInt("error") == 1) {
						// 成功
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtil.show(getApplicationContext(), "举报成功");
							}
						});

					} else {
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
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * Shows the server's msg either way and closes the screen only when error is 1.
	 */
	public void deleteTalk(final Context context, final String id) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://media.app.example:8060/yrldService/talkabout/deleteTalkabout.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					final int state = js.getInt("error");
					final String msg = js.getString("msg");
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (state == 1) {
								ToastUtil.show(context, msg);
								TalkDetail.this.finish();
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

	/**
	 * Loads an official post through NetInfoUitls; the flow matches getInfo. toiscomment "0" also
	 * hides the comment bar, the share text comes from getTocontent, and a deleted post goes to
	 * YrldUtils.alreadyDetel.
	 */
	private void getInfofromOffical() {
		NetInfoUitls.getTalkaboutOfficialDetail(id, new PostComplete() {

			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				info = gs.fromJson(result, TalkDetailInfo.class);
				int Error = info.getError();
				final String flag = info.getFlag();
				if (Error == 1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (flag.equals("1")) {
								// 正常
								String canComment = info.getResult().getToiscomment();
								if(canComment!=null&&canComment.equals("0")){
									comment_layout.setVisibility(View.GONE);
								}
								userName = info.getResult().getMemnickname();
								talkContent = info.getResult().getTocontent();
								shareTitle = "分享一条" + userName + "的动态";
								adapter.addData(info.getResult());
								adapter.notifyDataSetChanged();
								adapter.addDataList(info.getResult()
										.getCommentlist());
								if (info.getResult().getCommentlist() != null
										&& info.getResult().getCommentlist()
												.size() != 0) {
									last_commenttime = info.getResult()
											.getCommentlist().get(0)
											.getPagetime();
								}
								if (info.getResult().getCommentlist() == null) {
									((ListView) listview.getRefreshableView())
											.addFooterView(noMore);
									listview.setMode(Mode.PULL_FROM_START);
								} else {
									if (info.getResult().getCommentlist()
											.size() < 10) {
										((ListView) listview
												.getRefreshableView())
												.addFooterView(noMore);
										listview.setMode(Mode.PULL_FROM_START);
									} else {
										listview.setMode(Mode.BOTH);
									}
								}
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
							} else if (flag.equals("2")) {
								YrldUtils.alreadyDetel(TalkDetail.this, "该条说说已被删除");
							}
						}
					});

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtil.show(TalkDetail.this, YrldUtils.errorInfo);
						}
					});

				}
			}
		});
	}

	// 加载更多
	private void addCommentsfromOffical() {
		// Same paging rules as addcomments: the offset is the list size minus the post row, and
		// only a full page of 10 moves last_commenttime on.
		Log.d("yrldnum", adapter.getList().size() + "");
		NetInfoUitls.getCommentsListByTalkOfficial(id, last_commenttime,
				adapter.getList().size() - 1, new PostComplete() {

					@Override
					public void onComplete(String result) {
						Gson gs = new Gson();
						final CommentList info = gs.fromJson(result,
								CommentList.class);
						final String flag = info.getFlag();
						Log.d("yrldtalkdetail", result);
						if (info.getError() == 1) {
							if (flag.equals("1")) {
								// 正常的
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										adapter.addDataList(info.getResult());
										listview.onRefreshComplete();
										if (info.getResult() == null) {
											((ListView) listview
													.getRefreshableView())
													.addFooterView(noMore);
											listview.setMode(Mode.PULL_FROM_START);
										} else {
											if (info.getResult().size() < 10) {
												((ListView) listview
														.getRefreshableView())
														.addFooterView(noMore);
												listview.setMode(Mode.PULL_FROM_START);
											} else {
												last_commenttime = info
														.getResult().get(0)
														.getPagetime();
												listview.setMode(Mode.BOTH);
											}
										}

									}
								});
							} else if (flag.equals("5")) {
								// 已删除
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										CustomDialog.Builder ibuilder = new CustomDialog.Builder(
												TalkDetail.this);
										ibuilder.setTitle("警告");
										ibuilder.setMessage("该条说说已被删除");

										ibuilder
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface d,
																	int arg1) {
																finish();
																d.dismiss();
															}
														});
										ibuilder.create().show();
									}
								});

							} else if (flag.equals("6")) {
								// 最后一页
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listview.onRefreshComplete();
										((ListView) listview
												.getRefreshableView())
												.addFooterView(noMore);
										listview.setMode(Mode.PULL_FROM_START);
									}
								});

							} else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										listview.onRefreshComplete();
										((ListView) listview
												.getRefreshableView())
												.addFooterView(noMore);
										listview.setMode(Mode.PULL_FROM_START);
									}
								});

							}

						}
					}
				});
	}

	/**
	 * Saves the token that onCreate restores when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putString("basetoken", BaseValue.token);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses audio that MediaManager is playing while the screen is hidden; onResume continues
		// it and onDestroy releases the player.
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
	}

}
