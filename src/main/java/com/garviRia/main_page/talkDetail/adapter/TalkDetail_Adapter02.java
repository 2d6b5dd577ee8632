/*
 * Renders a post-detail list: row 0 is the post itself (a TalkDetailInfo.result) and later rows
 * hold its comments. Each row's taps are wired to network calls, popups, sharing and voice
 * playback. getView rebuilds every row from a fresh inflate and writes some values back, such as
 * the comment count into Commentcount and the new like state into the post item. Like and unlike
 * run on worker threads and report through runOnUiThread and the hd handler; comment deletes,
 * follows and collections also post DataSynEvent messages on EventBus for any subscribers. Voice
 * clips in all comment rows share one playing state (isPlay, yyWave), so starting one clip resets
 * the icon of the clip playing before it. The context is cast to Activity throughout, and the
 * Pop_down popups are anchored on its view with id talkdetail, which must exist.
 */
package com.garviRia.main_page.talkDetail.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.detail_info.personDetail.UserInfoActivity02;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.Pop_down;
import com.garviRia.view.photoview.show.ShowPhotoViewHelper;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members list, inflater, mContext and aBitmapUtils are used below but not declared in this
 * class, so they come from MyBaseAdapter.
 */
public class TalkDetail_Adapter02 extends MyBaseAdapter {

	private Context context;
	private BitmapUtils bitmaputils;
	private boolean isLDM;
	private OnAdapterListener upKeyBroad;
	private OnAdapterListener scrollListView;
	private OnAdapterListener downKeyBroad;
	private TextView comments_num;
	private AnimationDrawable animationDrawable;
	/**
	 * isPlay becomes true when a voice download succeeds and false when playback completes or a
	 * second tap on the same clip stops it. yyWave is the icon of that clip, kept so that a tap on
	 * another clip can reset it to the static wave.
	 */
	private boolean isPlay = false;
	private ImageView yyWave;
	private String TAG;
	private boolean hideAddFriend;
	private boolean hideCancern;
	private boolean hideCollection;
	private boolean hidePolice;
	private OnAdapterListener replyComment;
	private String id_user;
	private String id_talk;
	private Bitmap bitmap;
	private int Lposition = 0;
	private boolean isOfficial=false;
	/**
	 * Line limit for the collapsed post text. Changing it changes both the first clamp and the
	 * limit restored by 收起.
	 */
	private int hang=4;
	/**
	 * The post's comment count as text, captured each time row 0 is drawn (null becomes "0").
	 * deleteComment_values subtracts one from it, so row 0 should have been drawn before a delete
	 * succeeds.
	 */
	private String Commentcount;
	/**
	 * i is overwritten with the post's like count whenever the like toggle changes, and the hd
	 * handler adds or removes one on like results. j is changed only by hd cases 4 and 6.
	 */
	int i, j;
	private boolean isConcern;
	/**
	 * Public id that deleteComment_values puts in its DataSynEvent. It is set through setId and is
	 * separate from the local id read from the post inside getView.
	 */
	public String id;
	private ImageView dosth;
	private IWXAPI api;
	private Tencent mTencent;
	private IUiListener qqShareListener;
	/**
	 * Share link stored by the latest initShare call. The WeChat, QQ and Qzone click handlers read
	 * this field when tapped, not a copy taken when the popup opened.
	 */
	private String url_share; 

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Reuses the BitmapUtils held as aBitmapUtils and creates the WeChat API and the Tencent
	 * instance once per adapter; every share popup opened later uses them.
	 */
	public TalkDetail_Adapter02(Context context, boolean isLDM) {
		super(context);
		this.isLDM = isLDM;
		this.context = context;
		bitmaputils = aBitmapUtils;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}

	/**
	 * When false, tapping the post author's head does nothing; official posts also ignore the tap
	 * whatever this flag holds.
	 */
	private boolean canClickHead = true;

	public void setCanClickHead(boolean b) {
		canClickHead = b;
	}

	public void setUpKeyBroad(OnAdapterListener upKeyBroad) {
		this.upKeyBroad = upKeyBroad;
	}

	public void setScrollListView(OnAdapterListener scrollListView) {
		this.scrollListView = scrollListView;
	}

	public void setDownKeyBroad(OnAdapterListener downKeyBroad) {
		this.downKeyBroad = downKeyBroad;
	}

	public void setHideAddFriend(boolean b) {
		hideAddFriend = b;
	}

	public void setHideCancern(boolean b) {
		hideCancern = b;
	}

	public void setHideCollection(boolean b) {
		hideCollection = b;
	}

	public void setHidePolice(boolean b) {
		hidePolice = b;
	}

	public void setReplyComment(OnAdapterListener replyComment) {
		this.replyComment = replyComment;
	}
	public void setOfficial(boolean b){
		this.isOfficial=b;
	}

	/**
	 * Puts a new post object at index 0 and leaves the comment rows in place; remove(0) throws on
	 * an empty list.
	 */
	public void replaceFrist(Object obj) {
		list.remove(0);
		list.add(0, obj);
	}

	/**
	 * Inserts at index 1, right under the post, so the newest comment added this way is listed
	 * first. On an empty list, index 1 is past the end and the insert throws.
	 */
	public void add(Object obj) {
		list.add(1, obj);
	}

	/**
	 * convertView is never reused: each call inflates a new layout. Every listener and size below
	 * is therefore set up again on each redraw, and the closures capture the position of that
	 * draw.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Log.d("talkdetail", "count" + getCount());
		Log.d("talkdetail", position + "");
		// Position 0 always uses the post layout; any other position uses the comment layout.
		if (position == 0) {
			convertView = inflater
					.inflate(R.layout.items_talkabout_layout, null);
			ImageView head = (ImageView) convertView
					.findViewById(R.id.heard_img);
			TextView nickName = (TextView) convertView
					.findViewById(R.id.nick_name);
			ImageView gender = (ImageView) convertView
					.findViewById(R.id.gender);
			TextView time = (TextView) convertView
					.findViewById(R.id.time);
			TextView view = (TextView) convertView
					.findViewById(R.id.fromphone);// 来自xxx手机
			TextView content = (TextView) convertView
					.findViewById(R.id.content_shuoshuo);
			MyGridView gv = (MyGridView) convertView
					.findViewById(R.id.grid_pic);
			ImageView video_img_talkabout = (ImageView) convertView
					.findViewById(R.id.video_img_talkabout);

			ImageView pic_one_talkabout = (ImageView) convertView
					.findViewById(R.id.pic_one_talkabout);

			RelativeLayout share = (RelativeLayout) convertView
					.findViewById(R.id.shareR);
			RelativeLayout comment = (RelativeLayout) convertView
					.findViewById(R.id.commentR);
			ToggleButton like = (ToggleButton) convertView
					.findViewById(R.id.likeBtn);
			TextView shareNum = (TextView) convertView
					.findViewById(R.id.shareNum);
			TextView commentNum = (TextView) convertView
					.findViewById(R.id.commentNum);
			TextView likeNum = (TextView) convertView
					.findViewById(R.id.likeNum);
			EditText text = (EditText) convertView
					.findViewById(R.id.comment_edit);
			ImageView pop = (ImageView) convertView.findViewById(R.id.pop_talk);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.talkabout_layout);
			RelativeLayout video = (RelativeLayout) convertView
					.findViewById(R.id.vedio_rela);
			final TextView allcontent = (TextView) convertView.findViewById(R.id.allcontent);

			// The post is always read from index 0, whatever the position, and its fields are
			// copied into finals so the click handlers below can capture them.
			final TalkDetailInfo.result info = (TalkDetailInfo.result) getItem(0);
			final String id = info.getId();
			final String userId = info.getTamemid();
			String uName = info.getMemnickname();
			String tContent = info.getTacontent();
			final String userHeadUrl = info.getMemimageurl();
			final String userGender = info.getMemgender();
			final String userSign = info.getMemintro();
			final String userNoteName = info.getFnamenote();
			// Official posts take their text and author name from the to* getters; the head,
			// gender and intro still come from the mem* getters.
			if (isOfficial) {
				tContent = info.getTocontent();
				uName = info.getToofferor();
			}
			final String userName = uName;
			final String talkContent = tContent;
			// On the viewer's own post the add-friend item is hidden. hideAddFriend is a field and
			// getView never resets it to false, so it stays true for later draws as well.
			if (!isOfficial && info.getTamemid().equals(YrldUtils.getMid(context))) {
				hideAddFriend = true;
			}

			// Posts with no text drop the text view entirely, so images or video move up into its
			// place.
			if (TextUtils.isEmpty(talkContent)) {
				content.setVisibility(View.GONE);
			}
			// If BaseValue.token equals "112", the tap only shows the noLoading toast, the same
			// check most actions here make. Otherwise upKeyBroad receives the post position with
			// value 1.
			comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (BaseValue.token.equals("112"))
						ToastUtil.show(context, YrldUtils.noLoading);
					else {
						if (upKeyBroad != null) {
							upKeyBroad.clickListener(null, position, 1);
						}
					}
				}
			});

			// Copies the trimmed post text, or an empty string when the text is null. Returning
			// false does not consume the long press.
			content.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(talkContent == null ? "" : talkContent.trim());
					ToastUtil.show(context, "内容已复制");
					return false;
				}
			});

			// Opens the author's profile and also stores the author id in BaseValue.userId before
			// the activity starts.
			head.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (BaseValue.token.equals("112"))
						ToastUtil.show(context, YrldUtils.noLoading);
					else {
						if (canClickHead&&!isOfficial) {
							Intent intent = new Intent(context,
									UserInfoActivity02.class);
							intent.putExtra("userId", info.getTamemid());
							BaseValue.userId=info.getTamemid();
							((Activity) context).startActivity(intent);
						}
					}
				}
			});
			// A null head URL falls back to the official or member default from SysParamsUtils,
			// and an empty fallback shows the placeholder. A non-null URL is shown only when it is
			// non-empty.
			String headUrl;
			if (info.getMemimageurl()==null) {
				if (isOfficial) {
					headUrl =SysParamsUtils.getOfficalheadurl(mContext);
				}else {
					headUrl =SysParamsUtils.getMemheadurl(mContext);
				}
				Log.d("yrldoffical1", headUrl);
				if (headUrl.equals("")) {
					head.setImageResource(R.mipmap.picture_people);
				}else {
					bitmaputils.display(head, headUrl);
				}
			}else if (!info.getMemimageurl().equals("")) {
				bitmaputils.display(head, info.getMemimageurl());
			} else {
				head.setImageResource(R.mipmap.picture_people);
			}
			// The share count is shown as the raw string from the item.
			shareNum.setText(info.getShareCount());

			// Chooses the share thumbnail by post type: text-only posts pass no image URL, image
			// posts pass one picture URL and video posts pass the video cover. Type values other
			// than 1, 2 and 3 open no share popup.
			share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (BaseValue.token.equals("112"))
						ToastUtil.show(context, YrldUtils.noLoading);
					else {
						String type;
						if (isOfficial) {
							type=info.getTotype();
							
						}else {
							type=info.getTatype();
						}
						if (type == null) {
							type = "1";
						}
						//只有文字的情况
							if (type.equals("1")) {
								initShare(id, userName, talkContent,null);
							}
							//只有图片/多图的情况
							else if (type.equals("2")) {
								String picUrl;
								// Only picsize entries 0 and 1 of the first picture are checked.
								// The entry whose ptypeid is "001" is shared, so when entry 0 is
								// not "001" the picture needs a second entry.
								if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid() .equals("001")) {
									picUrl = info.getSonpic().get(0).getPicsize().get(0).getPsurl() ;
								} else {
									picUrl = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
								}
								
								initShare(id, userName, talkContent,picUrl);
							}
							//有视频的情况
							else if (type.equals("3")) {
								initShare(id, userName, talkContent,info.getVinfo().get(0).getTvimageurl());
							}
					}
				}
			});
			// When isteacher is "1", both the add-friend and report items are hidden, through the
			// same sticky fields as above.
			if (info.getIsteacher() != null) {
				if (info.getIsteacher().equals("1")) {
					hideAddFriend = true;
					hidePolice = true;
				}
			}

			// The toggle starts checked only when the token is not "112" and likeDetect is "1".
			// These setChecked calls do not trigger a request because the listener below checks
			// isPressed.
			if (!BaseValue.token.equals("112")
					&& info.getLikeDetect().equals("1"))
				like.setChecked(true);
			else
				like.setChecked(false);
			final TextView fLikeNum = likeNum;
			// Runs on every checked change, including those made in code. The guard below keeps
			// network calls to real taps on a visible toggle.
			like.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton like_cb, boolean ischecked) {
					// The count is read from the item at tap time; a null count is taken as 0, like
					// the label's fallback further down.
					i = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
					// The unbraced if covers the whole if-else below. A token of "112" undoes the
					// check so the toggle stays off.
					if (like_cb.isShown() && like_cb.isPressed())
						if (BaseValue.token.equals("112")) {
							ToastUtil.show(context, YrldUtils.noLoading);
							like_cb.setChecked(false);
						} else {
							if (ischecked) {// 选中
								// The toggle is disabled before the request and re-enabled by the
								// worker about 500 ms after the reply, so repeated taps cannot
								// send overlapping like or unlike calls.
								like_cb.setClickable(false);
								// Example: a like count of "7" gives i = 7. On success the label
								// shows 8, info's likeCount becomes "8" and likeDetect "1", and hd
								// case 0 then adds one to the field i.
								addLike(info, like_cb, i,fLikeNum);
							} else {
								like_cb.setClickable(false);
								deleteLike(info, like_cb, i,fLikeNum);
							}
						}
				}
			});
			final TextView talkcontent = content;
			talkcontent.setText(talkContent);
			// talkcontent is the same TextView as content, so this listener replaces the one set
			// earlier and behaves the same way.
			talkcontent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setText(talkContent == null ? "" : talkContent.trim());
					ToastUtil.show(context, "内容已复制");
					return false;
				}
			});
			final String str = talkContent;
			// Web addresses in the text become links, and LinkMovementMethod makes those links
			// respond to taps.
			talkcontent.setAutoLinkMask(Linkify.WEB_URLS);
			talkcontent.setMovementMethod(LinkMovementMethod.getInstance());
			// Texts over 120 characters get the 全文 toggle and start clamped to hang lines. The
			// toggle then switches between 120 lines and hang.
			if (str == null || str.length() <= 120)
				allcontent.setVisibility(View.GONE);
			else {
				allcontent.setVisibility(View.VISIBLE);
				talkcontent.setMaxLines(hang);
			}
			allcontent.setText("全文");
			allcontent.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text itself holds the state, so the toggle switches only while the
					// label reads exactly 全文 or 收起.
					if (((TextView) v).getText().toString().equals("全文")) {
						((TextView) v).setText("收起");
						talkcontent.setMaxLines(120);
						
					} else if (((TextView) v).getText().toString().equals("收起")) {
						((TextView) v).setText("全文");
						talkcontent.setMaxLines(hang);
						
					}
					
				}
			});

			// Builds the more-actions popup anew on each tap, so labels and hidden items reflect
			// info and the hide flags as they are at tap time.
			pop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (BaseValue.token.equals("112"))
						ToastUtil.show(context, YrldUtils.noLoading);
					else {
						final View v = YrldUtils.getView(context,
								R.layout.more_action);
						final Pop_down pop = new Pop_down(context, v);
						Button cancel = (Button) v.findViewById(R.id.cancel);
						final Button police = (Button) v
								.findViewById(R.id.police);
						final Button collection = (Button) v
								.findViewById(R.id.collection);
						final Button concern = (Button) v
								.findViewById(R.id.concern);
						final Button friend = (Button) v
								.findViewById(R.id.friend);
						// The four hide flags can be set by the host through the setters; the
						// own-post and isteacher checks in getView can also turn two of them on.
						if (hideAddFriend) {
							friend.setVisibility(View.GONE);
						}
						if (hideCancern) {
							concern.setVisibility(View.GONE);
						}
						if (hideCollection) {
							collection.setVisibility(View.GONE);
						}
						if (hidePolice) {
							police.setVisibility(View.GONE);
						}
						// Official posts keep only the collection item. Its label still follows
						// collectionDetect, where "0" means not yet collected.
						if (isOfficial) {
							police.setVisibility(View.GONE);
							friend.setVisibility(View.GONE);
							concern.setVisibility(View.GONE);
							if (info.getCollectionDetect().equals("0")) {
								collection.setText("收藏");
							} else {
								collection.setText("取消收藏");
							}
						}else{
						if (info.getCollectionDetect().equals("0")) {
							collection.setText("收藏");
						} else {
							collection.setText("取消收藏");
						}
						// A null isconcern counts as not followed. isfriend is compared without a
						// null check, so it must be present on non-official posts.
						if (info.getIsconcern() == null || info.getIsconcern().equals("0")) {
							concern.setText("关注");
						} else {
							concern.setText("取消关注");
						}
						if (info.getIsfriend().equals("0")) {
							friend.setText("加好友");
						} else {
							friend.setText("发消息");
						}
						}

						// One listener serves all five buttons and switches on the clicked view's
						// id.
						OnClickListener l = new OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.cancel:
									pop.dismiss();
									break;
								case R.id.concern:
									// Follows with the code "5" or unfollows by user id. Only the
									// success callback flips isconcern and posts a DataSynEvent of
									// type "2", so the label changes the next time the menu opens.
									if (info.getIsconcern() == null || info.getIsconcern().equals("0")) {
										YrldUtils.addConcern(userId, "5",context,
												new onComplete() {
													
													@Override
													public void success(Object... objects) {
														info.setIsconcern("1");
														DataSynEvent mEvent = new DataSynEvent();
														mEvent.setId(userId);
														mEvent.setType("2");
														mEvent.setIsAdd("1");
														EventBus.getDefault().post(
																mEvent);
													}
												});
									} else {
										YrldUtils.cancelConcern(userId,context,
												new onComplete() {
													@Override
													public void success(Object... objects) {
														info.setIsconcern("0");
														DataSynEvent mEvent = new DataSynEvent();
														mEvent.setId(userId);
														mEvent.setType("2");
														mEvent.setIsAdd("0");
														EventBus.getDefault().post(
																mEvent);
													}
												});
									}
									// The popup closes at once; the follow request keeps running
									// and only its success callback touches info.
									pop.dismiss();
									break;
								case R.id.police:
									// Opens the report dialog for this post id, then closes the
									// menu.
									initpolice(id);
									pop.dismiss();
									break;
								case R.id.collection:
									// Collection uses the same "6"/"7" type split as likes. A
									// DataSynEvent of type "1" carries add "1" or remove "0", and
									// collectionDetect is updated only on success.
									if (info.getCollectionDetect().equals("0")) {
										String cType="6";
										if (isOfficial) {
											cType="7";
										}
										YrldUtils.addCollection(id, cType,context, new onComplete() {
													@Override
													public void success(Object... objects) {
														DataSynEvent mEvent = new DataSynEvent();
														mEvent.setId(info.getId());
														mEvent.setType("1");
														mEvent.setIsAdd("1");
														EventBus.getDefault().post(mEvent);
														info.setCollectionDetect("1");
													}
												});
									} else {
										YrldUtils.cancelCollection(id,context, new onComplete() {
													@Override
													public void success(Object... objects) {
														DataSynEvent mEvent = new DataSynEvent();
														mEvent.setId(info.getId());
														mEvent.setType("1");
														mEvent.setIsAdd("0");
														EventBus.getDefault().post(mEvent);
														info.setCollectionDetect("0");
													}
												});
									}
									pop.dismiss();
									break;
								case R.id.friend:
									// For non-friends, the author's id, head, name, intro and
									// gender are sent to the add-friend screen; friends go
									// straight to the chat screen with name, id and head.
									if(info.getIsfriend().equals("0")){
										Intent intent = new Intent(context,AddFriendSendMsg.class);
										intent.putExtra("id", userId);
										intent.putExtra("head", userHeadUrl);
										intent.putExtra("name", userName);
										intent.putExtra("sign", userSign);
										intent.putExtra("gender", userGender);
										context.startActivity(intent);
									}else {
										Intent intent =new Intent(context,ChatActivity.class);
										intent.putExtra("userName", userName);
										intent.putExtra("userId", userId);
										intent.putExtra("headurl", userHeadUrl);
										context.startActivity(intent);
									}
									
									pop.dismiss();
									break;
								default:
									break;
								}
							}
						};

						cancel.setOnClickListener(l);
						police.setOnClickListener(l);
						collection.setOnClickListener(l);
						concern.setOnClickListener(l);
						friend.setOnClickListener(l);
						// Centred on the host Activity's talkdetail view, which must exist in the
						// Activity's layout.
						pop.showAtLocation(
								((Activity) context).findViewById(R.id.talkdetail),
								Gravity.CENTER, 0, 0);
					}
				}
			});

			// A missing like count shows 0, matching the parse fallback used when the toggle
			// changes.
			if (info.getLikeCount() == null) {
				likeNum.setText("0");
			} else {
				likeNum.setText(info.getLikeCount());
			}
			
			// Both the label and Commentcount take the same value here, and a delete later
			// decrements from Commentcount.
			if (info.getCommentCount() == null) {
				commentNum.setText("0");
				Commentcount="0";
			} else{
				commentNum.setText(info.getCommentCount());
				Commentcount=info.getCommentCount();
			}

			// A non-empty note name wins over the nickname; a null or empty note shows the
			// nickname.
			if (userNoteName == null) {
				nickName.setText(userName);
			} else if (!userNoteName.equals("")) {
				nickName.setText(userNoteName);
			} else {
				nickName.setText(userName);
			}
			// timedifference is a second count turned into coarse text by integer division: 45
			// gives 刚刚, 90 gives 1分钟前, 5400 gives 1小时前 and 200000 gives 2天前. A non-numeric value
			// throws NumberFormatException.
			if (info.getTimedifference()!=null && !info.getTimedifference().equals("")) {
				int sec =Integer.valueOf(info.getTimedifference());			
				if (sec<60) {
					time.setText("刚刚");
				}else if (sec<3600) {
					time.setText(sec/60+"分钟前");
				}else if (sec<24*3600) {
					time.setText(sec/3600+"小时前");
			    }else{
				time.setText(sec/(24*3600)+"天前");
				}				
			}else {
				time.setText("刚刚");
			}
			// W and an empty string both get the ms icon and M gets mr. Any other value leaves the
			// icon from the layout.
			if (info.getMemgender() != null) {
				if (info.getMemgender().equals("W")) {
					gender.setImageResource(R.mipmap.ms);
				} else if (info.getMemgender().equals("M")) {
					gender.setImageResource(R.mipmap.mr);
				} else if (info.getMemgender().equals("")) {
					gender.setImageResource(R.mipmap.ms);
				}
			}
			
			
			// The type is read again for layout, from the same source the share handler uses.
			String type;
			if (isOfficial) {
				type=info.getTotype();
			}else{
				type=info.getTatype();
			}
			// A missing type is shown as text only, as in the share handler.
			if (type == null) {
				type = "1";
			}
			//只有文字的情况
			if (type.equals("1")) {
				video.setVisibility(View.GONE);
				pic_one_talkabout.setVisibility(View.GONE);
				gv.setVisibility(View.GONE);
			}
			//只有图片/多图的情况
			else if (type.equals("2")) {
				video.setVisibility(View.GONE);

				// A single picture is shown in its own image view, sized from its bitmap; more
				// pictures go to the grid adapter.
				if (info.getSonpic().size() == 1) {
					gv.setVisibility(View.GONE);
					pic_one_talkabout.setVisibility(View.VISIBLE);

					String picUrl;
					final String bigPic;
					// Of the first two picsize entries, the "001" one goes to picUrl and the other
					// to bigPic, and bigPic is the one loaded below.
					if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid() .equals("001")) {
						picUrl = info.getSonpic().get(0).getPicsize().get(0).getPsurl() ;
						bigPic = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
					} else {
						picUrl = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
						bigPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
					}
					pic_one_talkabout.setScaleType(ScaleType.CENTER_CROP);
					// The view's size is set only after the bitmap arrives, based on its shape.
					// Until then it keeps the layout's size.
					aBitmapUtils.display(pic_one_talkabout, bigPic,new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2,
								BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {

							// Portrait bitmaps get 136 by 180 dp, landscape ones 180 by 118 dp and
							// square ones 180 by 180 dp. For example, a 600 by 800 bitmap is
							// portrait and gets the 136 by 180 box.
							if(arg2.getHeight()>arg2.getWidth()){
								Bitmap bitmap =arg2;
								ViewGroup.LayoutParams layoutParams =pic_one_talkabout.getLayoutParams();
								layoutParams.width=DensityUtil.dip2px(context, 136);
								layoutParams.height=DensityUtil.dip2px(context, 180);
								pic_one_talkabout.setLayoutParams(layoutParams);
								pic_one_talkabout.setImageBitmap(bitmap);
							}else if(arg2.getHeight()<arg2.getWidth()){		
								Bitmap bitmap =arg2;
								ViewGroup.LayoutParams layoutParams =pic_one_talkabout.getLayoutParams();
								layoutParams.width=DensityUtil.dip2px(context, 180);
								layoutParams.height=DensityUtil.dip2px(context, 118);
								pic_one_talkabout.setLayoutParams(layoutParams);
								pic_one_talkabout.setImageBitmap(bitmap);
							}else{
								Bitmap bitmap =arg2;
								ViewGroup.LayoutParams layoutParams =pic_one_talkabout.getLayoutParams();
								layoutParams.width=DensityUtil.dip2px(context, 180);
								layoutParams.height=DensityUtil.dip2px(context, 180);
								pic_one_talkabout.setLayoutParams(layoutParams);
								pic_one_talkabout.setImageBitmap(bitmap);								
							}							
						}

						// On a failed load nothing is drawn and the view keeps the layout's size.
						@Override
						public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
						}
					});
					
					// Builds a URL list from the non-"001" entry of every picture and opens the
					// photo viewer at index 0.
					pic_one_talkabout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							List<TalkDetailInfo.result.sonpic> picInfo = info.getSonpic();
							ArrayList<String> picUrls = new ArrayList<String>();
							for (int i = 0; i < picInfo.size(); i++) {
								if (picInfo.get(i).getPicsize().get(0).getPtypeid() .equals("001")) {
									picUrls.add(picInfo.get(i).getPicsize().get(1).getPsurl());
								} else {
									picUrls.add(picInfo.get(i).getPicsize().get(0).getPsurl());
								}
							}

							ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(
									mContext);
							mHelper.imageBrower(0, picUrls);
						}
					});
				} else {
					// A fresh grid adapter is created on every draw and filled with all the
					// picture entries.
					pic_one_talkabout.setVisibility(View.GONE);
					gv.setVisibility(View.VISIBLE);
					TalkDetailPic_Adapter adapter = new TalkDetailPic_Adapter(
							context);
					gv.setAdapter(adapter);
					List<TalkDetailInfo.result.sonpic> picInfo = info.getSonpic();
					adapter.addDataList(picInfo);
					adapter.notifyDataSetChanged();

				}
			}
			//有视频的情况
			else if (type.equals("3")) {
				// With no video info, neither a cover nor a size is set for video posts.
				pic_one_talkabout.setVisibility(View.GONE);
				video.setVisibility(View.VISIBLE);
				gv.setVisibility(View.GONE);
				if (info.getVinfo() != null) {
					video_img_talkabout.setScaleType(ScaleType.CENTER_CROP);
					final String urlpic = info.getVinfo().get(0).getTvimageurl();
					// A null cover URL shows the generic picture placeholder instead of loading
					// anything.
					if (info.getVinfo().get(0).getTvimageurl() !=null) {
						aBitmapUtils.display(video_img_talkabout, urlpic,new BitmapLoadCallBack<ImageView>() {
							@Override
							public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2,
									BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
								
								// Video covers use two boxes only: portrait 136 by 180 dp, and
								// everything else, including square, 210 by 120 dp.
								if(arg2.getHeight()>arg2.getWidth()){
									Bitmap bitmap =arg2;
									ViewGroup.LayoutParams layoutParams =video_img_talkabout.getLayoutParams();
									layoutParams.width=DensityUtil.dip2px(context, 136);
									layoutParams.height=DensityUtil.dip2px(context, 180);
									video_img_talkabout.setLayoutParams(layoutParams);
									video_img_talkabout.setImageBitmap(bitmap);
								}else {
									Bitmap bitmap =arg2;
									ViewGroup.LayoutParams layoutParams =video_img_talkabout.getLayoutParams();
									layoutParams.width=DensityUtil.dip2px(context, 210);
									layoutParams.height=DensityUtil.dip2px(context, 120);
									video_img_talkabout.setLayoutParams(layoutParams);
									video_img_talkabout.setImageBitmap(bitmap);									
								}
								
							}

							@Override
							public void onLoadFailed(ImageView arg0, String arg1,
									Drawable arg2) {

							}
						});
					}else
						video_img_talkabout
								.setImageResource(R.mipmap.picture);
				}
			}

			// Plays the first video entry by its tvid in the full-screen player. With no video
			// info it shows a failure toast on the UI thread.
			video_img_talkabout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if (info.getVinfo() != null) {
						String vid = info.getVinfo().get(0).getTvid() ;
						Intent playUrl = new Intent(context,
								IjkFullVideoActivity.class);
						playUrl.putExtra("vid", vid);
						context.startActivity(playUrl);
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, "视频获取失败");
							}
						});
					}
				}
			});
			// The inner position is the tapped grid cell and shadows the row position. The viewer
			// opens at that cell over the same non-"001" URL list as the single picture.
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					List<TalkDetailInfo.result.sonpic> picInfo = info.getSonpic();
					ArrayList<String> picUrls = new ArrayList<String>();
					for (int i = 0; i < picInfo.size(); i++) {
						if (picInfo.get(i).getPicsize().get(0).getPtypeid() .equals("001")) {
							picUrls.add(picInfo.get(i).getPicsize().get(1).getPsurl());
						} else {
							picUrls.add(picInfo.get(i).getPicsize().get(0).getPsurl());
						}
					}

					ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(
							mContext);
					mHelper.imageBrower(position, picUrls);
				}
			});
			RelativeLayout AllContent_layout = (RelativeLayout) convertView
					.findViewById(R.id.talkabout_layout);
			// The listener removes itself on its first call, so scrollListView gets the height of
			// the laid-out post block once per inflate, passed as the third argument.
			AllContent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
					new OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							// 当布局完成后获取到高度
							AllContent_layout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int height = AllContent_layout.getHeight();
							if (scrollListView != null) {
								scrollListView.clickListener(null, position,
										height);
							}
						}
					});
		} else {
			// A new ViewHolder is filled on each draw; it only groups this call's view lookups.
			convertView = inflater.inflate(R.layout.items_comments, null);
			ViewHolder h = new ViewHolder();
			h.YYtime = (TextView) convertView.findViewById(R.id.YYtime);
			h.name = (TextView) convertView.findViewById(R.id.nickname);
			h.time = (TextView) convertView.findViewById(R.id.time);
			h.comment = (TextView) convertView.findViewById(R.id.content);
			h.head = (ImageViewPlus) convertView.findViewById(R.id.head_img);
			final ImageView wave = (ImageView) convertView
					.findViewById(R.id.wave);
			h.yy = (RelativeLayout) convertView.findViewById(R.id.yycomment);
			h.reComment = (RelativeLayout) convertView
					.findViewById(R.id.recomment_layout);
			h.rewave = (ImageView) convertView.findViewById(R.id.rewave);
			h.reyy = (RelativeLayout) convertView.findViewById(R.id.reyycomment);
			h.recontent = (TextView) convertView
					.findViewById(R.id.recomment_connent);
			h.reyytime = (TextView) convertView.findViewById(R.id.reyytime);
			h.replycomment = (ImageView) convertView.findViewById(R.id.replycomment);
			// Items of any other type are shown as an empty comment layout with no text or
			// listeners.
			if (getItem(position) instanceof TalkDetailInfo.result.relationinfo.commentlist) {
				final TalkDetailInfo.result.relationinfo.commentlist info = (TalkDetailInfo.result.relationinfo.commentlist) getItem(position);

				// Passes the comment id, its author id and the note name when set, otherwise the
				// nickname, so the host can start a reply to this comment.
				h.replycomment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseValue.token.equals("112"))
							ToastUtil.show(mContext, YrldUtils.noLoading);
						else {
							if (replyComment != null) {
								if (info.getFnamenote()!=null&&!info.getFnamenote().equals("")) {
									replyComment.clickListener(v, position,
											info.getId(), info.getCmdmemid(), info.getFnamenote());
								}else
									replyComment.clickListener(v, position,
											info.getId(), info.getCmdmemid(), info.getMemnickname());
							}
						}
					}

				});

				// The quoted reply block is filled only when the replied comment has a type other
				// than "0". The note name of the replied-to user replaces their nickname when it
				// is non-empty.
				String replymemfnamenote = info.getCmdreplymemfnamenote();
				String replymenfnickname = info.getCmdreplymemnickname();// 被回复的人的昵称
				String reType = info.getCmdreplycmdtype(); // 被回复评论的类型，为空或0表示没有回复
				if (reType == null || reType.equals("0")) {
					h.reComment.setVisibility(View.GONE);

				} else {
					if (replymemfnamenote != null
							&& !replymemfnamenote.equals("")) {
						replymenfnickname = replymemfnamenote;
					}
					String replycmdcontent=info.getCmdreplycmdcontent();
					String replycmdstatys=info.getCmdreplycmdstatys();
					// A status of -1 or 0 replaces the quoted content with a deleted or hidden
					// notice. replycmdstatys must be non-null here.
					if (replycmdstatys.equals("-1")) {
						replycmdcontent="该条评论已被删除";
					}else if (replycmdstatys.equals("0")) {
						replycmdcontent="该条评论已被屏蔽";
					}
					// Only types 1 and 2 fill the reply block; any other type leaves it visible
					// with the layout's own text.
					String recontent = new String();
					if (reType.equals("1")) {// 1表示文字评论
						h.reyytime.setVisibility(View.GONE);
						h.reyy.setVisibility(View.GONE);
						recontent = "回复" + replymenfnickname + " : "
								+ replycmdcontent;
						SpannableStringBuilder builder = new SpannableStringBuilder(
								recontent);
						ForegroundColorSpan blueSpan = new ForegroundColorSpan(
								0xFF06b5fb);
						// The blue span covers everything up to the first colon. For replied-to
						// name Ann and content hi, the text is 回复Ann : hi, the colon is at index
						// 6, and characters 0 to 6 turn blue.
						builder.setSpan(blueSpan, 0,
								recontent.indexOf(":") + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						h.recontent.setText(builder);
						h.recontent.setAutoLinkMask(Linkify.WEB_URLS);
						h.recontent.setMovementMethod(LinkMovementMethod
								.getInstance());
					} else if (reType.equals("2")) {// 2表示语音评论
						// A voice reply can be played only while its status is "1", and then the
						// quoted content is taken as the audio address. Otherwise it falls back to
						// the text form with the notice above.
						if (replycmdstatys.equals("1")) {
							final String reyyTime =info.getCmdreplycmdtimes();
							final String yyurl=replycmdcontent;
							final ImageView reyywave=h.rewave;
							recontent = "回复" + replymenfnickname + " : ";
							h.recontent.setText(recontent);
									
									h.recontent.setTextColor(0xFF06b5fb);
									if (reyyTime!=null) {
										h.reyytime.setText(reyyTime +"\"");
									}
									h.reyy.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Tapping the clip that is playing stops it. Tapping
											// another clip resets the old icon and starts the new
											// one, and with nothing playing the clip simply
											// starts.
											if (isPlay){
												if (yyWave != null) {
													yyWave.setImageResource(R.mipmap.wave);
													if (reyywave == yyWave) {
														isPlay = false;
														MediaManager.release();
													} else
														getYY(reyywave, yyurl);
												}
											}else
												getYY(reyywave, yyurl);
										}
									});
								}else{
								// Deleted or hidden voice replies show the notice as blue-prefixed
								// text and hide the play controls.
								h.reyytime.setVisibility(View.GONE);
								h.reyy.setVisibility(View.GONE);
								recontent = "回复" + replymenfnickname + " : "+ replycmdcontent;
								SpannableStringBuilder builder = new SpannableStringBuilder(
										recontent);
								ForegroundColorSpan blueSpan = new ForegroundColorSpan(
										0xFF06b5fb);
								builder.setSpan(blueSpan, 0,
										recontent.indexOf(":") + 1,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								h.recontent.setText(builder);
							}							
					}
				}
				// Text comments hide the voice controls with INVISIBLE, which keeps their space.
				// Voice comments remove the text view with GONE instead. cmdtype must be non-null.
				if (info.getCmdtype().equals("1")) {
					h.yy.setVisibility(View.INVISIBLE);
					h.YYtime.setVisibility(View.INVISIBLE);
				} else if (info.getCmdtype().equals("2")) {
					h.comment.setVisibility(View.GONE);
					h.YYtime.setVisibility(View.VISIBLE);
					// A duration of "0" is shown as 1 second, so very short clips never read as
					// zero.
					if (info.getCmdtimes().equals("0")) {
						h.YYtime.setText("1\"");
					} else {
						h.YYtime.setText(info.getCmdtimes() + "\"");
					}
					final String yyurl = info.getCmdcontent();
					h.yy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same stop-or-switch logic as for quoted replies. yyWave is shared
							// with them, so a reply clip and a comment clip also stop each other.
							if (isPlay){
								if (yyWave != null) {
									yyWave.setImageResource(R.mipmap.wave);
									if (wave == yyWave) {
										isPlay = false;
										MediaManager.release();
									} else
										getYY(wave, yyurl);
								}
							}else
								getYY(wave, yyurl);
						}
					});
					// Tells downKeyBroad about the row, builds the delete popup, and shows it only
					// when iscomment is "1". Returning true consumes the long press either way.
					h.yy.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							if (downKeyBroad != null) {
								downKeyBroad.clickListener(null, position, 0);
							}
							View vpop = YrldUtils.getView(context,
									R.layout.pop_deletecomment);
							Button cancel = (Button) vpop
									.findViewById(R.id.cancel);
							Button btn_delete = (Button) vpop
									.findViewById(R.id.deletecomment);
							final Pop_down pop = new Pop_down(context, vpop);
							cancel.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									pop.dismiss();
								}
							});
							btn_delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									deleteComment(pop,info, position);
								}
							});
							if (info.getIscomment().equals("1")) {
								pop.showAtLocation(((Activity) context)
										.findViewById(R.id.talkdetail),
										Gravity.CENTER, 0, 0);
							}
							
							return true;
						}
					});
				}
				// Opens the commenter's profile by cmdmemid; a token of "112" shows only the
				// noLoading toast.
				h.head.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (BaseValue.token.equals("112"))
							ToastUtil.show(mContext, YrldUtils.noLoading);
						else {
							
							Intent intent = new Intent(context,
									UserInfoActivity02.class);
							intent.putExtra("userId", info.getCmdmemid());
							((Activity) context).startActivity(intent);
						}

					}
				});
				// Same note-name-over-nickname rule as the post header.
				String userName = info.getMemnickname();
				String userNotename =info.getFnamenote();
				if (userNotename==null) {
					h.name.setText(userName);
				} else if (!userNotename.equals("")) {
					h.name.setText(userNotename);
				} else {
					h.name.setText(userName);
				}
				// addtime is shown as received, unlike the post header's relative time.
				h.time.setText(info.getAddtime());
				h.comment.setText(info.getCmdcontent());
				h.comment.setAutoLinkMask(Linkify.WEB_URLS);
				h.comment.setMovementMethod(LinkMovementMethod
						.getInstance());
				// A null or empty head URL shows the placeholder.
				if (info.getMemimageurl() != null && !info.getMemimageurl().equals("")) {
					bitmaputils.display(h.head, info.getMemimageurl());
				} else {
					h.head.setImageResource(R.mipmap.picture_people);
				}
				// Same delete popup as the voice long press, reached from the text view of text
				// comments.
				h.comment.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						if (downKeyBroad != null) {
							downKeyBroad.clickListener(null, position, 0);
						}
						View vpop = YrldUtils.getView(context,
								R.layout.pop_deletecomment);
						Button cancel = (Button) vpop.findViewById(R.id.cancel);
						Button btn_delete = (Button) vpop
								.findViewById(R.id.deletecomment);
						final Pop_down pop = new Pop_down(context, vpop);
						cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								pop.dismiss();
							}
						});
						btn_delete.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								deleteComment(pop,info, position);
							}
						});
						if (info.getIscomment().equals("1")) {
							pop.showAtLocation(((Activity) context)
									.findViewById(R.id.talkdetail),
									Gravity.CENTER, 0, 0);
						}
						return true;
					}
				});

			}
		}

		return convertView;
	}
	
	/**
	 * 下载并播放语音
	 * @param wave
	 * @param yyurl
	 */
	private void getYY(final ImageView wave, final String yyurl) {

		// All clips download to one fixed file name in the cache directory. Any old file is
		// deleted first, so only the latest clip is kept on disk.
		HttpUtils http = new HttpUtils();
		String dir = YrldUtils.getCachePath(mContext);
		String target = dir + "/yrldYYdownload.mp3";

		File file = new File(target);
		if (file.exists())
			file.delete();

		// The two true flags are xUtils' autoResume and autoRename options for this download.
		http.download(yyurl, target, true, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(final ResponseInfo<File> responseInfo) {
				// Playing state is set only after the download succeeds, so a tap during a
				// download does not stop an earlier clip.
				isPlay = true;
				yyWave = wave;
				// The file path is taken from the download result rather than from target.
				final String YYpath = responseInfo.result.getPath();
				wave.setImageResource(R.drawable.yyanim);
				animationDrawable = (AnimationDrawable) wave.getDrawable();
				animationDrawable.start();
				// On completion the icon goes back to the static wave and isPlay is cleared, so
				// the next tap starts playback again.
				MediaManager.playSound(YYpath,
						new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								wave.setImageResource(R.mipmap.wave);
								isPlay = false;
							}
						});
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed download leaves isPlay and yyWave unchanged and shows the generic error
				// text.
				ToastUtil.show(context,YrldUtils.errorInfo);
			}
		});
	}

	/**
	 * Sends the comment id and its cmdfkid to the delete service. deleteComment_values handles the
	 * reply, and a malformed reply shows an error and closes the popup.
	 */
	private void deleteComment(final Pop_down pop,final TalkDetailInfo.result.relationinfo.commentlist info, final int position) {
		NetInfoUitls netInfoUitls=new NetInfoUitls();
		netInfoUitls.deleteComment(info.getId(), info.getCmdfkid(), context,new PostComplete() {
			
			@Override
			public void onFailed() {
				
			}
			
			@Override
			public void onComplete(String result_v) {
				try {
					deleteComment_values( result_v,  position,info,  pop);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context,YrldUtils.errorInfo);
					pop.dismiss();
				}
				
			}
		});
	}
	private void deleteComment_values(String result_v, final int position,
			final TalkDetailInfo.result.relationinfo.commentlist info, final Pop_down pop) throws JSONException {
		// getString throws if msg or flag is absent; deleteComment then shows an error and closes
		// the popup.
		JSONObject js = new JSONObject(result_v);
		final String msg = js.getString("msg");
		final String flag = js.getString("flag");
		// An error value of 1 together with a flag of "1" removes the row. In every other case
		// only the server message is shown.
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (flag.equals("1")) {
						// position was captured when the row was last drawn. Because add inserts
						// at index 1, the list must not have changed since that draw for the right
						// row to go.
						list.remove(position);
						Log.d("Commentcount", "Commentcount = "+Commentcount);
						// Example: with Commentcount "5", the post item gets "4". The header
						// redraw from notifyDataSetChanged then shows 4 and stores "4" back into
						// Commentcount.
						int i=(Commentcount == null ? 0 : Integer.parseInt(Commentcount)) - 1;
						((TalkDetailInfo.result) getItem(0)).setCommentCount(i+"");
						// Any clip still playing is released, since the rows are redrawn and the
						// old wave icons are discarded.
						MediaManager.release();
						notifyDataSetChanged();
						// The deletion goes out both as a local broadcast-action intent named
						// Dcomment with the comment id and as a DataSynEvent of type "4".
						Intent mIntent = new Intent("Dcomment");
						mIntent.putExtra("commentId", info.getId());
						((Activity) context).sendBroadcast(mIntent);
						// id here is the adapter's public field from setId, not the post id read
						// inside getView.
						EventBus.getDefault().post(
								new DataSynEvent(id, "4", "0"));
						
					}

					// The server message is shown and the popup closes whatever the flag was.
					ToastUtil.show(context, msg);
					pop.dismiss();
				}
			});
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(context, msg);
					pop.dismiss();
				}
			});
		}
	}

	/**
	 * 增加点赞
	 * @param info
	 * @param like_cb
	 * @param i
	 */
	public void addLike(final TalkDetailInfo.result info, final CompoundButton like_cb,final int i) {
		// The type code is "6", or "7" for official posts, as in the collection and share calls.
		// This overload goes through NetInfoUitls and writes the new count into the toggle's own
		// text.
		String cType="6";
		if (isOfficial) {
			cType="7";
		}
		NetInfoUitls netInfoUitls=new NetInfoUitls();
		netInfoUitls.addLike(info.getId(), cType, context,new PostComplete() {
			
			@Override
			public void onFailed() {
				
			}
			
			@Override
			public void onComplete(String result_v) {
				try {
					// JSON and interrupt errors are only printed. Because the exception skips the
					// re-enable at the end of addLike_values, the toggle then stays unclickable.
					addLike_values( result_v,  info,  like_cb,  i);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * 解析返回
	 * @param result_v
	 * @param info
	 * @param like_cb
	 * @param i
	 * @throws JSONException
	 * @throws InterruptedException
	 */
	private void addLike_values(String result_v, final TalkDetailInfo.result info,
			final CompoundButton like_cb, final int i)
			throws JSONException, InterruptedException {
			
				// The reply must be a JSON object with an integer error field, or JSONException
				// reaches addLike.
				JSONObject js = new JSONObject(result_v);
				Log.d("yrldadd", js.toString());
				
				if (js.getInt("error") == 1) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setChecked(true);
							// Example: i = 3 gives toggle text 4, and likeCount becomes "4" on the
							// item.
							like_cb.setText(i + 1 + "");
							int count = i + 1;
							info.setLikeDetect("1");
							info.setLikeCount(count + "");
						}
					});
					hd.sendEmptyMessage(0);
				} else {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On failure the adapter redraws, and the header resets the toggle
							// from the unchanged likeDetect.
							TalkDetail_Adapter02.this.notifyDataSetChanged();
						}
					});
					hd.sendEmptyMessage(1);
				}
		// Sleeps half a second on the thread that delivered onComplete before the toggle is made
		// clickable again.
		Thread.sleep(500);
		like_cb.setClickable(true);
	}
	
	/**
	 * Unlike mirror of the three-argument addLike, sending only the post id to cancelLike.
	 */
	public void deleteLike(final TalkDetailInfo.result info, final CompoundButton like_cb,final int i) {
		NetInfoUitls netInfoUitls=new NetInfoUitls();
		netInfoUitls.cancelLike(info.getId(), context, new PostComplete() {
			
			@Override
			public void onFailed() {
				
			}
			
			@Override
			public void onComplete(String result_v) {
				try {
					deleteLike_values( result_v,  info,  like_cb,  i);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	public void deleteLike_values(String result_v, final TalkDetailInfo.result info, final CompoundButton like_cb,
			final int i) throws JSONException, InterruptedException {
			JSONObject js = new JSONObject(result_v);
			Log.d("yrlddelete", js.toString());
			// On success the count goes down by one. For i = 4 the toggle text and likeCount
			// become 3 and likeDetect becomes "0".
			if (js.getInt("error") == 1) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						like_cb.setText(i - 1 + "");
						like_cb.setChecked(false);
						int count = i - 1;
						info.setLikeDetect("0");
						info.setLikeCount(count + "");
						
					}
				});
				hd.sendEmptyMessage(2);
			} else {
				hd.sendEmptyMessage(3);
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
					
						notifyDataSetChanged();
					}
				});
				
			}
		Thread.sleep(500);
		like_cb.setClickable(true);
	}

	/**
	 * Handler() binds to the looper of the thread that creates the adapter, and handleMessage runs
	 * there. Cases 0 to 3 come from the like code in this class; each case shows a toast, and some
	 * also step i or j.
	 */
	Handler hd = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Case 0 adds one to the shared field i and case 2 takes one away, while the item
				// itself is updated separately on the UI thread.
				i = i + 1;
				ToastUtil.show(context,YrldUtils.msg_like_success);
				break;
			case 1:
				ToastUtil.show(context,"点赞失败");
				break;
			case 2:
				i = i - 1;
				ToastUtil.show(context,YrldUtils.msg_dislike_success);
				break;
			case 3:
				ToastUtil.show(context,"取消点赞失败");
				break;
			case 4:
				j = j + 1;
				ToastUtil.show(context,YrldUtils.msg_collection_success);
				break;
			case 5:
				ToastUtil.show(context,"收藏失败");
				break;
			case 6:
				j = j - 1;
				ToastUtil.show(context,YrldUtils.msg_discollection_success);
				break;
			case 7:
				ToastUtil.show(context, "取消收藏失败");
				break;
			case 8:
				ToastUtil.show(context, "评论成功");
				break;
			case 9:
				ToastUtil.show(context, "评论失败");
				break;
			}
		}
	};
	/**
	 * Holder for one comment row's views; getView creates a new one each time and does not keep
	 * it.
	 */
	class ViewHolder {
		ImageViewPlus head;
		TextView name;
		TextView time;
		TextView comment;
		ImageView wave;
		TextView YYtime;
		TextView recontent;
		RelativeLayout yy;
		RelativeLayout reComment;
		ImageView rewave;
		RelativeLayout reyy;
		TextView reyytime;
		ImageView replycomment;
	}

	/**
	 * Gets a fresh QQ listener from a new ThridUtils each time a share popup opens, and attaches
	 * cancel, success and error toasts to it.
	 */
	private void setQQListener(final String id) {
		ThridUtils mThridUtils = new ThridUtils();
		qqShareListener = mThridUtils.getQQShareListener();
		mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {
			@Override
			public void cancel() {
				ToastUtil.show(context, "取消分享");
			}
		});
		mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {
			@Override
			public void success() {
				// On success the share is reported with the post id, the "6"/"7" type code and
				// BaseValue.sharetype. The platform button must therefore have set sharetype
				// before the share finishes.
				String cType="6";
				if (isOfficial) {
					cType="7";
				}
				YrldUtils.getShareInfo(id,cType,BaseValue.sharetype);
				ToastUtil.show(context, "分享成功");
			}
		});
		mThridUtils.setShareError(new ThridUtils.onShareError() {
			@Override
			public void error() {
				ToastUtil.show(context, "分享失败");
			}
		});
	}

	private void initShare(final String id, final String userName,
			final String talkContent, final String bitmapUrl) {
		// downKeyBroad is told about position 0 with value 0 before the popup appears.
		if (downKeyBroad != null) {
			downKeyBroad.clickListener(null, 0, 0);
		}
		// The QQ listener is rebuilt here so its success callback captures the id of this share.
		setQQListener(id);
		final View v = YrldUtils.getView(context, R.layout.pop_share);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		ImageView wx = (ImageView) v.findViewById(R.id.wx);
		ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
		ImageView qq = (ImageView) v.findViewById(R.id.qq);
		ImageView kj = (ImageView) v.findViewById(R.id.kj);
		final Pop_down pop_share = new Pop_down(context, v);
		pop_share.showAtLocation(
				((Activity) context).findViewById(R.id.talkdetail),
				Gravity.CENTER, 0, 0);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});
		// Title built around the author's name; the QQ and Qzone buttons use it.
		final String shareTitle = new String("分享一条" + userName + "的动态");
		final String url_share_mem  = "http://image.example:8062/app/share/sharetalk/" + Base64Encytion.encodeEncytion(id);
		final String url_share_offical  ="http://image.example:8062/app/share/shareofficetalk/"+Base64Encytion.encodeEncytion(id);
		// The post id is encoded with Base64Encytion and appended to the member or official share
		// path, and the result is stored in url_share.
		if (isOfficial) {
			url_share=url_share_offical;
		}else {
			url_share=url_share_mem;
		}
		

		// Records the post id through ThridUtils before sharing. The popup closes even when WeChat
		// is not installed or not supported and nothing is sent.
		wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThridUtils.setTalkAboutId(context, id);
				if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
					WXShare(false, url_share, userName, talkContent,bitmapUrl);
				}
				pop_share.dismiss();
			}
		});
		// The moments button calls WXShare with isPyq true, which selects the timeline scene and
		// sharetype "1".
		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThridUtils.setTalkAboutId(context, id);
				if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
					WXShare(true, url_share, userName, talkContent,bitmapUrl);
				}
				pop_share.dismiss();
			}
		});
		// Sets sharetype "4" before sharing. The image URL is added only when one exists, and the
		// post text is the summary.
		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context, id);
				BaseValue.sharetype="4";
				
				Bundle params = new Bundle();
				if (!TextUtils.isEmpty(bitmapUrl)) {
					params.putString("imageUrl", bitmapUrl);
				}				
				params.putString("targetUrl", url_share);
				params.putString("title", shareTitle);
				params.putString("summary", talkContent);
				doShareToQQ(params);
				pop_share.dismiss();
			}
		});
		// Sets sharetype "3" and sends an image-and-text Qzone share. Qzone gets imageUrl as a
		// list, which is empty when the post has no image.
		kj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context, id);
				
				Bundle params = new Bundle();
				BaseValue.sharetype="3";
				int shareType = QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
				
				if (!TextUtils.isEmpty(bitmapUrl)) {
					ArrayList<String> list =new ArrayList<String>();
					list.add(bitmapUrl);
					params.putStringArrayList("imageUrl", list);
				}else{
					params.putStringArrayList("imageUrl", new ArrayList<String>());
				}
				params.putInt("req_type", shareType);
				params.putString("title", shareTitle);
				params.putString("targetUrl", url_share);
				params.putString("summary", talkContent);
				mTencent.shareToQzone((Activity) context, params,
						qqShareListener);
				pop_share.dismiss();
			}
		});
	}

	/**
	 * Sets sharetype ("1" for moments, "2" for chat) and sends a webpage message whose description
	 * is the post text. The thumbnail comes from the launcher icon or from the post image.
	 */
	private void WXShare(boolean isPyq, String url_share, String shareTitle,
			String talkContent, String bitmapUrl) {
		if (isPyq) {
			BaseValue.sharetype="1";
		}else{
			BaseValue.sharetype="2";
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url_share;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = talkContent;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.ic_launch96);
		// With no image URL the launcher icon is the thumbnail, and the request is sent at once on
		// the calling thread.
		if (TextUtils.isEmpty(bitmapUrl)) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The quality argument of 100 has no effect for PNG, which Android always compresses
			// losslessly.
			thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			msg.thumbData = byteArray;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Both branches use the same fixed transaction string for their requests.
			req.transaction = "textcccc1111";
			req.message = msg;
			if (isPyq)// 是否朋友圈
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			else
				req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} else {
			// 网络图片需在子线程中加载并压缩为缩略图
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The image is fetched and shrunk on this worker thread: checkImageSize runs
					// first, then getBitmapSmallerThan32, then the result is set as the thumbnail
					// and the request is sent from this thread.
					bitmap = Bitmap_Uitls.GetLocalOrNetBitmap(context, bitmapUrl);
					Bitmap thumbData = Bitmap_Uitls.checkImageSize(bitmap);
					Bitmap SamllethumbData = Bitmap_Uitls.getBitmapSmallerThan32(thumbData);
				msg.setThumbImage(SamllethumbData); 
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "textcccc1111";
				req.message = msg;
				if (isPyq)// 是否朋友圈
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				else
					req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				}
			}).start();
		}
	}

	/**
	 * Shares through the Tencent instance made in the constructor, using the listener from the
	 * latest setQQListener call.
	 */
	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ((Activity) context, params, qqShareListener);
	}

	/**
	 * Shows a report dialog with a text field. A non-empty text is sent with police, and the
	 * dialog closes after either button.
	 */
	public void initpolice(final String id) {

		View v = LayoutInflater.from(context).inflate(R.layout.dialog_iosedit,
				null);
		final EditText ed = (EditText) v.findViewById(R.id.editmessage);

		TextView t = (TextView) v.findViewById(R.id.title);
		t.setText("举报");

		Button done = (Button) v.findViewById(R.id.confirm_btn);
		Button cancel = (Button) v.findViewById(R.id.cancel_btn);
		final Dialog d = new AlertDialog.Builder(context, R.style.mystyle)
				.create();
		// Clearing these window flags lets the EditText, added after show, take focus and bring up
		// the soft keyboard, which an AlertDialog window would otherwise block.
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		ed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the field clears the IME flag again and asks for the keyboard to stay
				// visible.
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}

		});
		// show comes first because AlertDialog installs its own content when shown, and
		// setContentView then replaces it with the custom view.
		d.show();
		d.getWindow().setContentView(v);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String content = ed.getText().toString();
				// getText().toString() is never null, so only the empty check matters. The dialog
				// still closes after the empty-text toast.
				if (content != null && !"".equals(content)) {
					police(id, content);
				} else {
					ToastUtil.show(context,"举报内容不能为空");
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
	 * Posts the report on a worker thread, then shows either a success toast or the server's msg
	 * on the UI thread.
	 */
	private void police(final String id, final String cont) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://image.example:8060/yrldService/complaints/addComplaints.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cpfkid", id);
				// The report always uses table code "6", whatever isOfficial holds.
				map.put("cptablename", "6");
				map.put("cpcontent", cont);
				JSONUtils json = new JSONUtils();
				final String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				final String result = pr.getBase64Ruselt(url, content);
				// A reply that is not valid JSON is only printed, and no toast appears.
				try {
					final JSONObject js = new JSONObject(result);
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								ToastUtil.show(context, "举报成功");
							}
						});
					} else {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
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
	/**
	 * Four-argument version called from the like toggle. It posts to the like service on its own
	 * thread and writes the new count into the likeNum label rather than into the toggle.
	 */
	public void addLike(final TalkDetailInfo.result info, final CompoundButton like_cb,final int i,final TextView likeNum) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url ="http://image.example:8060/yrldService/likes/addLikesV001.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ldfkid", info.getId());
				// The type code is "6", or "7" for official posts.
				String cType="6";
				if (isOfficial) {
					cType="7";
				}
				map.put("ldtablename", cType);
				JSONUtils json = new JSONUtils();
				final String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				final String result = pr.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					final String msg=js.getString("msg");
					final String flag = js.getString("flag");
					Log.d("yrldadd", js.toString());
					
					// Success needs both error 1 and flag "1"; a flag check the unlike path does
					// not make. Missing msg or flag fields throw JSONException before this point.
					if (js.getInt("error") == 1&&flag.equals("1")) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								like_cb.setChecked(true);
								// Example: i = 7 gives label 8. info's likeCount and likeDetect
								// are updated so later redraws of the header agree.
								likeNum.setText(i + 1 + "");
								int count = i + 1;
								info.setLikeDetect("1");
								info.setLikeCount(count + "");
							}
						});
						// hd adds one to i and shows the success toast. The event, of type "0"
						// with add "1", carries TAG so subscribers can tell where it came from.
						hd.sendEmptyMessage(0);
						DataSynEvent mEvent = new DataSynEvent();
						mEvent.setId(info.getId());
						mEvent.setType("0");
						mEvent.setIsAdd("1");
						mEvent.setTAG(TAG);
						EventBus.getDefault().post(mEvent);
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On failure the header redraws from info, which undoes the
								// optimistic check, and then shows the server message.
								TalkDetail_Adapter02.this.notifyDataSetChanged();
								ToastUtil.show(mContext, msg);
							}
						});
						
					}
					// Waits half a second on the worker thread and then re-enables the toggle on
					// the UI thread, which throttles repeated taps.
					Thread.sleep(500);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setClickable(true);
						}
					});
				} catch (JSONException e) {
					// A bad reply re-enables the toggle and redraws, so its checked state falls
					// back to info.
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setClickable(true);
							notifyDataSetChanged();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	/**
	 * Unlike counterpart of the four-argument addLike, sending only the post id to the unlike
	 * service.
	 */
	public void deleteLike(final TalkDetailInfo.result info, final CompoundButton like_cb,final int i,final TextView likeNum) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://image.example:8060/yrldService/likes/deleteLikes.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ldfkid", info.getId());
				JSONUtils json = new JSONUtils();
				final String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				final String result = pr.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					Log.d("yrlddelete", js.toString());
					// Only error 1 is checked here; no flag is read. Example: i = 4 gives label 3,
					// likeCount "3" and likeDetect "0".
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								likeNum.setText(i - 1 + "");
								like_cb.setChecked(false);
								int count = i - 1;
								info.setLikeDetect("0");
								info.setLikeCount(count + "");
								
							}
						});
						// hd removes one from i, and the event of type "0" with add "0" carries
						// TAG as in the like path.
						hd.sendEmptyMessage(2);
						DataSynEvent mEvent = new DataSynEvent();
						mEvent.setId(info.getId());
						mEvent.setType("0");
						mEvent.setIsAdd("0");
						mEvent.setTAG(TAG);
						EventBus.getDefault().post(mEvent);
					
					} else {
						// The failure toast is queued through hd before the redraw that restores
						// the toggle from info.
						hd.sendEmptyMessage(3);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
							
								notifyDataSetChanged();
							}
						});
						
					}
					// Same half-second wait as the like path before the toggle becomes clickable
					// again on the UI thread.
					Thread.sleep(500);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setClickable(true);
						}
					});

				} catch (JSONException e) {
					// A malformed reply re-enables the toggle and redraws the rows, as on the like
					// path.
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setClickable(true);
							notifyDataSetChanged();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
		
	}
}
