/*
 * Binds each NewTalkAbout.Result in the inherited list to a recycled row view. The row shows the
 * author, a relative time and the text with an expand toggle, plus a single picture, a picture
 * grid or a video cover chosen by getTatype(). Row buttons open detail, profile, chat, add-friend
 * and video screens, or send like, collection, concern, report and delete requests through
 * NetInfoUitls and YrldUtils. The request callbacks parse a JSON reply, update the Result in
 * place, post a DataSynEvent on EventBus, and reach the UI thread through the Activity or the hd
 * Handler. The share popup hands a link, title, text and optional image to the WeChat or QQ SDK
 * objects built in the constructors. The Context must be an Activity, because it is cast to one
 * for every screen launch, popup anchor and UI-thread hop.
 */
package com.garviRia.main_page.mainTalk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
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
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout.Result.Sonpic;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.TalkPic_Adapter;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;
import com.garviRia.view.DeleteTalkAbout;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from getItem(position) and list, and use inflater and mContext; none of these are
 * declared here, so they come from MyBaseAdapter. Set the flags through the setters before the
 * list is shown, because getView reads them on every bind.
 */
public class MyTalk_Adapter extends MyBaseAdapter<NewTalkAbout.Result> {
	/**
	 * Created in every constructor. qqShareListener is replaced by setQQListener each time the
	 * share popup opens, and is then passed to both shareToQQ and shareToQzone.
	 */
	private Tencent mTencent;
	private IUiListener qqShareListener;
	private TalkPic_Adapter adapter;
	private Context context;
	/**
	 * Id of the Activity view that popups anchor to. With the default 0, the share and more-action
	 * popups anchor to R.id.dsl instead, but the myTalk delete popup always anchors to ViewId.
	 */
	private int ViewId = 0;
	/**
	 * Visibility flags for the buttons of the more-action popup. hideAddFriend and hidePolice are
	 * recomputed from the author id and getIsteacher() each time that popup opens, before they are
	 * read.
	 */
	private boolean hideCollection,hideCancern,hidePolice,hideAddFriend;
	/**
	 * Made visible when a successful delete leaves the list empty. It stays null with the
	 * one-argument constructor, and deleteTalk_values checks for that.
	 */
	private ImageView noTalk;
	/**
	 * When true, the top-right button of every row opens the delete popup instead of the
	 * more-action popup.
	 */
	private boolean myTalk = false;
	private IWXAPI api;
	/**
	 * Receives the image that the WXShare worker thread downloads for the share thumbnail.
	 */
	private Bitmap bitmap;
	/**
	 * Decides whether the relation bar stays, whether a tap on the whole row opens the detail
	 * screen, and what label the delete popup shows. It is also sent with the delete request.
	 */
	private boolean IsMyTalk;
	private boolean IsPolice;
	/**
	 * Forwarded to TalkDetailActivity as the "isLDM" extra from both the comment button and the
	 * row click.
	 */
	private boolean IsLDM;
	private BitmapUtils bitmapUtils;//图片加载利器
	 private boolean isMyconcern = false;
	 private String TAG;//TAG用于标识事件来源界面

	 /**
	  * Also forwarded to TalkDetailActivity as the "canClickhead" extra, so the detail screen
	  * receives the same setting.
	  */
	 private boolean canClickHead = true;//设置帖子列表头像点击事件开关
	 /**
	  * Copied onto every like and unlike DataSynEvent, so subscribers can tell which screen posted
	  * the change.
	  */
	 public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	/**
	 * Leaves noTalk null and all the Is* flags false. Every constructor builds the shared
	 * BitmapUtils, the WeChat API object and the Tencent instance from the same Context.
	 */
	public MyTalk_Adapter(Context contex) {
		super(contex);
		bitmapUtils  = Bitmap_Uitls.getBitmapUtils(contex);
		this.context = contex;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid,
				contex);
		
	}
	
	/**
	 * Sets IsLDM and IsPolice to false explicitly.
	 */
	public MyTalk_Adapter(Context contex, ImageView noTalk,boolean isMyTalk){
		super(contex);
		bitmapUtils  = Bitmap_Uitls.getBitmapUtils(contex);
		this.context = contex;
		this.noTalk = noTalk;
		IsMyTalk = isMyTalk;
		IsLDM = IsPolice = false;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid,
				contex);
	}
	/**
	 * Both IsPolice and IsLDM take the isLDM argument.
	 */
	public MyTalk_Adapter(Context contex, ImageView noTalk,boolean isMyTalk,boolean isLDM){
		super(contex);
		bitmapUtils  = Bitmap_Uitls.getBitmapUtils(contex);
		this.context = contex;
		this.noTalk = noTalk;
		IsMyTalk = isMyTalk;
		IsPolice = isLDM;
		IsLDM = isLDM;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid,
				contex);
	}
	public void setCanClickHead(boolean canClickHead) {
		this.canClickHead = canClickHead;
	}

	public void setHideAddFriend(boolean hideAddFriend) {
		this.hideAddFriend = hideAddFriend;
	}

	public void setHideCancern(boolean hideCancern) {
		this.hideCancern = hideCancern;
	}

	public void setHideCollection(boolean hideCollection) {
		this.hideCollection = hideCollection;
	}

	public void setHidePolice(boolean hidePolice) {
		this.hidePolice = hidePolice;
	}

	public void setIsMyTalk(boolean isMyTalk) {
		this.IsMyTalk = isMyTalk;
	}


	/**
	 * Sets myTalk, which is a different flag from IsMyTalk set just above. This one picks the
	 * delete popup for the top-right button.
	 */
	public void setMyTalk(boolean isMyTalk) {
		this.myTalk = isMyTalk;
	}

	public void setViewId(int viewId) {
		ViewId = viewId;
	}

	/**
	 * Builds a fresh ThridUtils for each share popup and keeps its QQ listener for doShareToQQ and
	 * shareToQzone. On success it reports this talk id with content type "6" and the platform code
	 * last written to BaseValue.sharetype. That is why the QQ and Qzone buttons write sharetype
	 * before calling the SDK. Cancel and error do nothing.
	 */
	private void setQQListener(final String id) {
		ThridUtils mThridUtils = new ThridUtils();
		qqShareListener = mThridUtils.getQQShareListener();
		mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {

			@Override
			public void cancel() {
			}
		});
		mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {

			@Override
			public void success() {
				// "6" is the same content-type code that this class passes to addCollection,
				// addLike and policeMsg for a talk.
				String cType = "6";
				YrldUtils.getShareInfo(id, cType, BaseValue.sharetype);
				ToastUtil.show(context, "分享成功");
			}
		});
		mThridUtils.setShareError(new ThridUtils.onShareError() {

			@Override
			public void error() {
			}
		});

	}


	/**
	 * Number of lines shown for a collapsed long post. The 全文/收起 toggle switches the text between
	 * this and 120 lines.
	 */
	private int hang = 4;

	/**
	 * Reuses convertView through ViewHolder, so any view whose state differs between posts must be
	 * set on every bind; otherwise a recycled row shows the previous post's state. Listeners are
	 * attached again on each bind and capture this position's info, so they always act on the post
	 * the row currently shows.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		// The first time, the row is inflated and its children are looked up once and cached in
		// the view's tag. Later binds only read the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.items_talkabout_layout, null);
			h = new ViewHolder();
			h.head = (ImageView) convertView
					.findViewById(R.id.heard_img);
			h.nickName = (TextView) convertView
					.findViewById(R.id.nick_name);
			h.gender = (ImageView) convertView
					.findViewById(R.id.gender);
			h.time = (TextView) convertView
					.findViewById(R.id.time);
			h.typePhone = (TextView) convertView
					.findViewById(R.id.fromphone);
			h.content = (TextView) convertView
					.findViewById(R.id.content_shuoshuo);
			h.gv = (MyGridView) convertView
					.findViewById(R.id.grid_pic);
			h.video_img_talkabout = (ImageView) convertView.findViewById(R.id.video_img_talkabout);
			h.pic_one_talkabout = (ImageView) convertView.findViewById(R.id.pic_one_talkabout);
			h.remind_talkabout = (TextView) convertView.findViewById(R.id.remind_talkabout);//提醒文字
			h.share = (RelativeLayout) convertView
					.findViewById(R.id.shareR);
			h.comment = (RelativeLayout) convertView
					.findViewById(R.id.commentR);
			h.like = (ToggleButton) convertView
					.findViewById(R.id.likeBtn);
			h.shareNum = (TextView) convertView
					.findViewById(R.id.shareNum);
			h.commentNum = (TextView) convertView
					.findViewById(R.id.commentNum);
			h.likeNum = (TextView) convertView
					.findViewById(R.id.likeNum);
			h.comment_ed = (EditText) convertView
					.findViewById(R.id.comment_edit);
			h.pop = (ImageView) convertView
					.findViewById(R.id.pop_talk);
			h.talkabout = (RelativeLayout) convertView
					.findViewById(R.id.talkabout_layout);
			h.polic = (TextView) convertView
					.findViewById(R.id.police);
			h.video = (RelativeLayout) convertView
					.findViewById(R.id.vedio_rela);
			h.allcontent = (TextView) convertView.findViewById(R.id.allcontent);
			h.relation = (LinearLayout) convertView.findViewById(R.id.doSth);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click and request callbacks below can capture it. They mutate this
		// same object, which keeps later binds of the row consistent.
		final NewTalkAbout.Result info = getItem(position);

		final String id = info.getId();//说说id
		final String userId = info.getTamemid();
		final String userName = info.getMemnickname();
		final String talkContent = info.getTacontent();
		final String userHeadUrl = info.getMemimageurl();
		final String userGender = info.getMemgender();
		final String userSign = info.getMemintro();
		// When this is non-empty it replaces the nickname in the name field. When it is null or
		// empty, the nickname is used.
		String userNoteName = info.getFnamenote();
		String isRemind = info.getRemindme();
		// "1" shows the reminder line, with getRemindmetext() when it is not null. "0" and null
		// hide the line. Any other value keeps the visibility left by the previous bind of this
		// recycled row.
		if(isRemind!=null){
			if(TextUtils.equals(isRemind,"1")){
				h.remind_talkabout.setVisibility(View.VISIBLE);
				if(info.getRemindmetext()!=null){
					h.remind_talkabout.setText(info.getRemindmetext());
				}
			}else if(TextUtils.equals(isRemind,"0")){
				h.remind_talkabout.setVisibility(View.GONE);
			}
		}else{
			h.remind_talkabout.setVisibility(View.GONE);
		}

		if(TextUtils.isEmpty(talkContent)){
			h.content.setVisibility(View.GONE);
		}else{
			h.content.setVisibility(View.VISIBLE);
		}
		// When the token is "112", the tap only shows YrldUtils.noLoading. Otherwise, if
		// canClickHead is set, the author id goes both into the intent and into the shared
		// BaseValue.userId before the profile screen opens.
		h.head.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(BaseValue.token.equals("112")){
					ToastUtil.show(context, YrldUtils.noLoading);
				}else{
					if(canClickHead==true){
						Intent intent = new Intent(context,
								UserInfoActivity02.class);
						intent.putExtra("userId", info.getTamemid());
						BaseValue.userId = info.getTamemid();
						((Activity) context).startActivity(intent);
					}
				}


			}

		});
		// Only hides the relation bar. Nothing in this method makes it visible again.
		if(!IsMyTalk){
			h.relation.setVisibility(View.GONE);
		}
		// Falls back to SysParamsUtils.getMemheadurl when the author has no image url. The
		// built-in picture is used only when that value is empty too.
		String hurl = info.getMemimageurl();
		if (hurl == null || hurl.equals("")) {
			hurl = SysParamsUtils.getMemheadurl(mContext);
		}
		if (hurl.equals("")) {
			h.head.setImageResource(R.mipmap.picture_people);
		} else {
			bitmapUtils.display(h.head, hurl);
		}
		h.shareNum.setText(info.getShareCount());

		//评论按钮的点击事件
		h.comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail screen with "comment" true and request code 1. The row click below
				// uses the same request code.
				if (!BaseValue.token.equals("112")) {
					Intent intent = new Intent(context,
							TalkDetailActivity.class);
					intent.putExtra("comment",true);
					intent.putExtra("talkId", info.getId());
					intent.putExtra("isLDM", IsLDM);
					intent.putExtra("canClickhead", canClickHead);
					((Activity) context).startActivityForResult(intent, 1);
				} else {
					ToastUtil.show(context, YrldUtils.noLoading);
				}
			}

		});

		/**
		 * 说说分享
		 */
		h.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseValue.token.equals("112")) {
					ToastUtil.show(context, YrldUtils.noLoading);
				} else {
					// Chooses the share image by post type. Text (1) has no image. Pictures (2)
					// use the first picture's Picsize entry 0 if its Ptypeid is "001", and entry 1
					// otherwise. Video (3) uses the first video's cover, or none when getVinfo()
					// is null. Any other type does nothing.
					if(info.getTatype() == 1){
						initShare(id, userName, talkContent, null);
					}else if(info.getTatype() == 2){
						String picUrl;
						if(info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")){
							picUrl=info.getSonpic().get(0).getPicsize().get(0).getPsurl();
						}else{
							picUrl = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
						}
						initShare(id, userName, talkContent, picUrl);
					}else if(info.getTatype() == 3){
						initShare(id, userName, talkContent, info.getVinfo() == null ? null : info.getVinfo().get(0).getTvimageurl());
					}
				}
			}
		});

		// On a recycled row, the previous bind's listener is still attached while these setChecked
		// calls run. Its isShown/isPressed check keeps these programmatic changes, and the ones in
		// the request callbacks, from sending requests.
		if (BaseValue.token.equals("112")) {
			h.like.setChecked(false);
		} else {
			if (info.getLikeDetect().equals("1")) {
				h.like.setChecked(true);
			}else{
				h.like.setChecked(false);
			}
		}
		
		final TextView fLikeNum = h.likeNum;//点赞数
		
		// 点赞
		h.like.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton like_cb,
					final boolean ischecked) {
				// Reads the count at toggle time: null gives 0 and a non-numeric string throws
				// NumberFormatException. Both the field i and the value passed on are set here.
				// For example, "7" leads to 8 after a successful like or 6 after a successful
				// unlike.
				i = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
				if(like_cb.isShown()&&like_cb.isPressed()){
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
						like_cb.setChecked(false);
					} else {
						if (ischecked) {
							// The button stays unclickable until the reply handler or restoreLike
							// turns it back on. This prevents a second request from starting while
							// one is pending.
							like_cb.setClickable(false);
							addLike(info, like_cb, i,fLikeNum);
						} else {
							like_cb.setClickable(false);
							deleteLike(info, like_cb, i,fLikeNum);
						}
					}
				}
			}
		});

		final TextView talkcontent = h.content;
		talkcontent.setText(info.getTacontent());
		talkcontent.setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				// Copies the trimmed text to the clipboard. Returning false leaves the long press
				// unconsumed.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(info.getTacontent().trim());
				ToastUtil.show(context, "内容已复制");
				return false;
			}


		});
		String str = info.getTacontent();
		// Web addresses in the text become tappable links. LinkMovementMethod is what passes taps
		// on those links through.
		talkcontent.setAutoLinkMask(Linkify.WEB_URLS);
		talkcontent.setMovementMethod(LinkMovementMethod.getInstance());
		// The threshold counts characters, not lines. A 121-character post starts at hang lines
		// with the 全文 toggle visible. A post of 120 characters or fewer, or null text, shows every
		// line and hides the toggle.
		if(str==null||str.length()<=120){
			h.allcontent.setVisibility(View.GONE);
			talkcontent.setMaxLines(Integer.MAX_VALUE);
		}else{
			h.allcontent.setVisibility(View.VISIBLE);
			talkcontent.setMaxLines(hang);
		}
		// The label is reset on every bind. The click handler reads it as its state: 全文 expands to
		// 120 lines and 收起 collapses to hang.
		h.allcontent.setText("全文");
		h.allcontent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( ((TextView)v).getText().toString().equals("全文")){
					((TextView)v).setText("收起");
					talkcontent.setMaxLines(120);
				}else if(((TextView)v).getText().toString().equals("收起")){
					((TextView) v).setText("全文");
					talkcontent.setMaxLines(hang);
				}
				
			}
		});
		// Only rows of a list built with IsMyTalk get a whole-row click. It opens the detail
		// screen with request code 1, without the "comment" extra.
		if(IsMyTalk){
			h.talkabout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TalkDetailActivity.class);
					intent.putExtra("talkId",info.getId());
					intent.putExtra("isLDM", IsLDM);
					intent.putExtra("canClickhead", canClickHead);
					if (!BaseValue.token.equals("112")) {
						((Activity) context).startActivityForResult(intent, 1);
					}else{
						ToastUtil.show(context,YrldUtils.noLoading);
					}
				}
			});
		}
		// The delete callback passes the captured position, and deleteTalk looks up the item from
		// it. When IsMyTalk is false, the confirm button is relabelled 取消收藏, but it still calls
		// deleteTalk, which sends IsMyTalk with the request.
		if(myTalk){
			h.pop.setOnClickListener(new OnClickListener() {
				private DeleteTalkAbout pop;
				@Override
				public void onClick(View arg0) {
					pop = new DeleteTalkAbout(context, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteTalk(context, info.getId(), position);
							pop.dismiss();
						}
					});
					if (!IsMyTalk) { pop.getBtn_take_photo().setText("取消收藏");
					}
					pop.showAtLocation(
							((Activity) context).findViewById(ViewId),
							Gravity.CENTER, 0, 0);
				}
			});
			
		}else{
			// Each tap inflates a new more_action popup, so its labels and button visibility
			// always reflect the post's current flags.
			h.pop.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
					} else {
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

						// Add-friend is hidden when the author is the current member
						// (YrldUtils.getMid). An isteacher of "1" also hides add-friend and hides
						// report. Any other value, including null or empty, shows report.
						hideAddFriend = YrldUtils.getMid(mContext).equals(
								userId);
						if(info.getIsteacher()!=null&&!info.getIsteacher().equals("")){
							if(info.getIsteacher().equals("1")){
								hideAddFriend = true;
								hidePolice = true;
							}else{
								hidePolice = false;
							}
						}else{
							hidePolice = false;
						}
						Log.d("yrld",hidePolice+"");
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
						
						// Labels come from the Result's current flags, which the request callbacks
						// update in place. Reopening the popup after a successful change therefore
						// offers the opposite action.
						if(info.getCollectionDetect().equals("0")){
							collection.setText("收藏");
						}else{
							collection.setText("取消收藏");
						}
						if(info.getIsconcern().equals("0")){
							concern.setText("关注");
						}else{
							concern.setText("取消关注");
						}
						if(info.getIsfriend().equals("0")){
							friend.setText("加好友");
						}else{
							friend.setText("发消息");
						}
						/** 点击事件* */
						
						OnClickListener l = new OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.cancel:
									pop.dismiss();
									break;
								// The popup closes as soon as the request is sent. setIsconcern
								// and the type "2" DataSynEvent happen only in the success
								// callback, so a failed request changes nothing here.
								case R.id.concern:
									if(info.getIsconcern().equals("0")){
										YrldUtils.addConcern(userId, "5", context, new onComplete() {
											public void success(Object... arr) {
												info.setIsconcern("1");
												DataSynEvent mEvent = new DataSynEvent();
												mEvent.setId(userId);
												mEvent.setType("2");//1为收藏，2为关注
												mEvent.setIsAdd("1");
												EventBus.getDefault().post(mEvent);
											}
										});
									}else{
										YrldUtils.cancelConcern(userId, context, new onComplete() {
											public void success(Object... arr) {
												info.setIsconcern("0");
												DataSynEvent mEvent = new DataSynEvent();
												mEvent.setId(userId);
												mEvent.setType("2");//1为收藏，2为关注
												mEvent.setIsAdd("0");
												EventBus.getDefault().post(mEvent);
											}
										});
									}
									pop.dismiss();
									break;
								case R.id.police:
									initpolice(info);
									pop.dismiss();
									break;
								// Adds or removes the collection according to CollectionDetect.
								// The results are reported by toasts from addCollection_values or
								// the hd Handler.
								case R.id.collection:
									if(info.getCollectionDetect().equals("0")){
										addCollection(info);
									}else{
										cancelCollection(info);
									}
									pop.dismiss();
									break;
								// A non-friend ("0") gets the add-friend screen with the author's
								// profile fields. Anyone else opens the chat screen directly.
								case R.id.friend:
									if(info.getIsfriend().equals("0")){
									Intent intent = new Intent(context, AddFriendSendMsg.class);
									intent.putExtra("id", userId);
									intent.putExtra("head", userHeadUrl);
									intent.putExtra("name", userName);
									intent.putExtra("sign", userSign);
									intent.putExtra("gender", userGender);
									context.startActivity(intent);
									}else{
										Intent intent = new Intent(context,
												ChatActivity.class);
										intent.putExtra("userName", userName);
										intent.putExtra("userId", userId);
										intent.putExtra("headurl", userHeadUrl);
										context.startActivity(intent);
									}
									pop.dismiss();
									break;
								}
							}
						};
						cancel.setOnClickListener(l);
						police.setOnClickListener(l);
						collection.setOnClickListener(l);
						concern.setOnClickListener(l);
						friend.setOnClickListener(l);
						// The anchor is R.id.dsl while ViewId is 0, and the view with id ViewId
						// after setViewId.
						if (ViewId == 0) {
							pop.showAtLocation(((Activity) context).findViewById(R.id.dsl),
									Gravity.CENTER, 0, 0);
						} else {
							pop.showAtLocation(
									((Activity) context).findViewById(ViewId),
									Gravity.CENTER, 0, 0);
						}
					}
				}
				
				
			});
		}

		// A null count shows "0". Otherwise the server's string is shown as it is.
		if (info.getLikeCount() == null) {
			h.likeNum.setText("0");
		} else {
			h.likeNum.setText(info.getLikeCount());
		}
		if (info.getCommentCount() == null) {
			h.commentNum.setText("0");
		} else {
			h.commentNum.setText(info.getCommentCount());
		}

		if (userNoteName == null) {
			h.nickName.setText(userName);
		} else {
			if (!userNoteName.equals("")) {
				h.nickName.setText(userNoteName);
			} else {
				h.nickName.setText(userName);
			}
		}
		// Timedifference is in seconds. For example, "5400" is not under 3600, so it shows
		// 5400/3600 = 1 小时前, and "90000" shows 1 天前. Null, empty or any value under 60 shows 刚刚. A
		// non-numeric string throws NumberFormatException.
		if (info.getTimedifference() != null) {
			if (info.getTimedifference().equals("")) {
				h.time.setText("刚刚");
			} else {
				// Stored in the sec field rather than a local variable. It is only read again
				// inside this block.
				sec = Integer.valueOf(info.getTimedifference());// 算出秒数
				if (sec < 60) {
					h.time.setText("刚刚");
				} else if (sec < 60 * 60) {
					h.time.setText(sec / 60 + "分钟前");
				} else if (sec < 24 * 3600) {
					h.time.setText(sec / (3600) + "小时前");
				} else {
					h.time.setText(sec / (24 * 3600) + "天前");
				}
			}
		} else {
			h.time.setText("刚刚");
		}

		// "W" and "" both show the ms icon, and "M" shows mr. Null or any other value leaves the
		// icon from the previous bind.
		if (info.getMemgender() != null) {// 性别
			if (info.getMemgender().equals("W")) {
				h.gender.setImageResource(R.mipmap.ms);
			} else if (info.getMemgender().equals("M")) {
				h.gender.setImageResource(R.mipmap.mr);
			} else if (info.getMemgender().equals("")) {
				h.gender.setImageResource(R.mipmap.ms);
			}
		}

		// 说说类型
		h.type = info.getTatype();

		// 说说类型为文字
		if (h.type == 1) {
			// A text post hides all three media views, so a recycled row never shows an earlier
			// post's media.
			h.video.setVisibility(View.GONE);
			h.pic_one_talkabout.setVisibility(View.GONE);
			h.gv.setVisibility(View.GONE);
		}
		// 说说类型为图片
		else if (h.type == 2) {
			h.video.setVisibility(View.GONE);
			// Exactly one picture uses the standalone ImageView and loads its larger size.
			// Otherwise the grid shows the smaller size of each picture. In both cases the Picsize
			// entry with Ptypeid "001" among the first two is the one treated as small.
			if(info.getSonpic().size()==1){
				h.gv.setVisibility(View.GONE);
				h.pic_one_talkabout.setVisibility(View.VISIBLE);
				String  bigPic;
				String smallPic;
				if(info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")){
					smallPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
					bigPic =info.getSonpic().get(0).getPicsize().get(1).getPsurl();
				}else{
					smallPic = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
					bigPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
				}
				final ImageView pic_one_talkabout = h.pic_one_talkabout;
				pic_one_talkabout.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The view is resized from the loaded bitmap's shape, converted with
				// DensityUtil.dip2px: portrait 136×180 dp, landscape 180×118 dp, square 180×180
				// dp. Each branch sets the bitmap itself after resizing. A failed load does
				// nothing.
				bitmapUtils.display(pic_one_talkabout, bigPic, new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
						if(bitmap.getHeight()>bitmap.getWidth()){
							ViewGroup.LayoutParams layoutParams=pic_one_talkabout.getLayoutParams();
							layoutParams.width= DensityUtil.dip2px(context,136);
							layoutParams.height= DensityUtil.dip2px(context,180);
							pic_one_talkabout.setLayoutParams(layoutParams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}else if(bitmap.getHeight()<bitmap.getWidth()){
							ViewGroup.LayoutParams layoutParams=pic_one_talkabout.getLayoutParams();
							layoutParams.width= DensityUtil.dip2px(context,180);
							layoutParams.height= DensityUtil.dip2px(context,118);
							pic_one_talkabout.setLayoutParams(layoutParams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}else{
							ViewGroup.LayoutParams layoutParams=pic_one_talkabout.getLayoutParams();
							layoutParams.width= DensityUtil.dip2px(context,180);
							layoutParams.height= DensityUtil.dip2px(context,180);
							pic_one_talkabout.setLayoutParams(layoutParams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

					}
				});

				// Opens the picture viewer at index 0 with the post's full picture list.
				pic_one_talkabout.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						YrldUtils.showPicture(info.getSonpic(), 0, mContext);
					}
				});


			}else{
				h.pic_one_talkabout.setVisibility(View.GONE);
				h.gv.setVisibility(View.VISIBLE);
				// A new grid adapter is made on every bind. The field adapter therefore holds the
				// grid of the last multi-picture row bound, which is the only grid that message
				// 100 in hd refreshes.
				adapter = new TalkPic_Adapter(context);
				h.gv.setAdapter(adapter);

				List<Sonpic> picInfo = info.getSonpic();
				List<String> filePath = new ArrayList<String>();
				for (Sonpic picUrl : picInfo) {
					if(picUrl.getPicsize().get(0).getPtypeid().equals("001")){
						String smallurl = picUrl.getPicsize().get(0).getPsurl();
						filePath.add(smallurl);
					}else{
						String smallurl = picUrl.getPicsize().get(1).getPsurl();
						filePath.add(smallurl);
					}
				}
				adapter.addDataList(filePath);
				adapter.notifyDataSetChanged();
				// This position is the grid cell's index and hides getView's position. It opens
				// the viewer on that picture of the full list.
				h.gv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						List<Sonpic> picInfo = info.getSonpic();
						YrldUtils.showPicture(picInfo, position, mContext);
					}
				});

			}

		}
		// 说说类型为视频
		else if (h.type == 3) {
			// When getVinfo() is null, the cover keeps whatever image the recycled view had. A
			// null cover url shows the built-in picture.
			h.pic_one_talkabout.setVisibility(View.GONE);
			h.video.setVisibility(View.VISIBLE);
			h.gv.setVisibility(View.GONE);
			if (info.getVinfo() != null) {
				h.video_img_talkabout.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final String urlpic =  info.getVinfo().get(0).getTvimageurl();
				if(info.getVinfo().get(0).getTvimageurl()!=null){
					final ImageView video_img_talkabout = h.video_img_talkabout;
					bitmapUtils.display(h.video_img_talkabout, urlpic,new BitmapLoadCallBack<ImageView>(){
						@Override
						public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
							// A portrait cover sets the view to 136×180 dp. Landscape and square
							// covers set it to 210×120 dp.
							if(bitmap.getHeight()>bitmap.getWidth()){
								ViewGroup.LayoutParams layoutParams=video_img_talkabout.getLayoutParams();
								layoutParams.width= DensityUtil.dip2px(context,136);
								layoutParams.height= DensityUtil.dip2px(context,180);
								video_img_talkabout.setLayoutParams(layoutParams);
								video_img_talkabout.setImageBitmap(bitmap);
							}else{
								ViewGroup.LayoutParams layoutParams=video_img_talkabout.getLayoutParams();
								layoutParams.width= DensityUtil.dip2px(context,210);
								layoutParams.height= DensityUtil.dip2px(context,120);
								video_img_talkabout.setLayoutParams(layoutParams);
								video_img_talkabout.setImageBitmap(bitmap);
							}
						}

						@Override
						public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

						}
					});
				}else{
					h.video_img_talkabout.setImageResource(R.mipmap.picture);
				}
			}

		}

		// Attached on every bind whatever the post type, although the cover is only visible for
		// type 3. It plays the first video's Tvid, or shows 视频获取失败 when getVinfo() is null.
		h.video_img_talkabout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info.getVinfo() != null) {
					String  vid = info.getVinfo().get(0).getTvid();
					Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
					playUrl.putExtra("vid",vid);
					context.startActivity(playUrl);
				}else{
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtil.show(context, "视频获取失败");
						}
					});
				}
			}
		});

		return convertView;
	}

	/**
	 * 说说删除
	 * 
	 * @param context
	 * @param id
	 * @param position
	 */
	public void deleteTalk(Context context,String id,final int position) {
		// Takes the Result at this position now, so the later removal targets that object even if
		// the list has shifted before the reply arrives. onFailed does nothing, so a failed
		// request leaves the row in place.
		final NewTalkAbout.Result item = getItem(position);
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.deleteTalk(id, IsMyTalk, context, new PostComplete() {
			// 请求成功后回调执行的操作
			@Override
			public void onComplete(String result) {
				deleteTalk_values(result,item);
			}

			// 请求失败后回调执行的操作
			@Override
			public void onFailed() {
			}
		});
	}
	/**
	 * In these replies an error value of 1 means success. On success the row's item, taken when
	 * the request was sent, is removed, and noTalk is shown once the list is empty.
	 */
	private void deleteTalk_values(String result,final NewTalkAbout.Result item) {
		// A reply that is not JSON, or that lacks error or msg, goes to the catch and shows 服务器忙.
		// Otherwise msg is shown in both outcomes, after the list change on success.
		try {
			JSONObject js = new JSONObject(result);
			final int state = js.getInt("error");
			final String msg = js.getString("msg");
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					if (state == 1) {
						// Removes by object rather than by index, matching the item captured in
						// deleteTalk.
						list.remove(item);
						notifyDataSetChanged();
						if (getCount() == 0) {
							if(noTalk!=null)
							noTalk.setVisibility(View.VISIBLE);
						}
						ToastUtil.show(context, msg);

					} else {
						ToastUtil.show(context, msg);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(context, "服务器忙");
		}
	}

	// 说说收藏
	public void addCollection(final NewTalkAbout.Result info) {
		// Sends content type "6" with the talk id. Parse errors are only printed and network
		// failure is ignored, so the popup, already dismissed, reports nothing in those cases.
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addCollection(info.getId(), "6", context,
				new PostComplete() {
					// 请求成功后回调执行的操作
					@Override
					public void onComplete(String result) {
						try {
							addCollection_values(result,info);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// 请求失败后回调执行的操作
					@Override
					public void onFailed() {
					}
				});
	}

	/**
	 * Success needs both error 1 and flag "1". It then posts a type "1" DataSynEvent, sends
	 * message 4 to hd (which increments j and shows the success toast), and sets CollectionDetect
	 * on the UI thread. Any other reply shows msg and redraws. The call ends by pausing the
	 * delivering thread for 500 ms.
	 */
	private void addCollection_values(String result,final NewTalkAbout.Result info)
			throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		final String flag = js.getString("flag");
		final String msg = js.getString("msg");
		int error = js.getInt("error");
		if (error == 1 && flag.equals("1")) {
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("1");//1为收藏，2为关注
			mEvent.setIsAdd("1");
			EventBus.getDefault().post(mEvent);
			hd.sendEmptyMessage(4);
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					info.setCollectionDetect("1");
				}
			});
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					notifyDataSetChanged();
					ToastUtil.show(mContext, msg);
				}
			});
		}
		Thread.sleep(500);
	}

	// 取消收藏
	public void cancelCollection(final NewTalkAbout.Result info) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelCollection(info.getId(), context, new PostComplete() {
			// 请求成功后回调执行的操作
			@Override
			public void onComplete(String result) {
				try {
					cancelCollection_values(result,info);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// 请求失败后回调执行的操作
			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * Only error is checked. Success posts a removal event, sends message 6 and clears
	 * CollectionDetect on the UI thread. Any other value sends message 7 and redraws. The same 500
	 * ms pause follows.
	 */
	private void cancelCollection_values(String result,final NewTalkAbout.Result info)
			throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		int error = js.getInt("error");
		if (error == 1) {
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("1");//1为收藏，2为关注
			mEvent.setIsAdd("0");
			EventBus.getDefault().post(mEvent);
			hd.sendEmptyMessage(6);
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					info.setCollectionDetect("0");
				}
			});
		} else {
			hd.sendEmptyMessage(7);
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
		Thread.sleep(500);
	}

	/**
	 * i is overwritten from the item's count on each like toggle, and hd's messages 0 and 2 change
	 * it by one. j is changed only by messages 4 and 6.
	 */
	private int i = 0;							// 点赞数
	private int j = 0;							// 收藏数
	// 点赞
	public void addLike(final NewTalkAbout.Result info, final CompoundButton like_cb,
			final int i,final TextView likeNum) {
		// The parameter i hides the field and carries the count read at toggle time. A malformed
		// reply or network failure calls restoreLike, so the checkbox returns to info's unchanged
		// LikeDetect on redraw.
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addLike(info.getId(), "6", context,
				new PostComplete() {

					// 请求成功后回调执行的操作
					@Override
					public void onComplete(String result) {
						try {
							addLike_values(result,info,like_cb,i,likeNum);
						} catch (JSONException e) {
							e.printStackTrace();
							restoreLike(like_cb);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// 请求失败后回调执行的操作
					@Override
					public void onFailed() {
						restoreLike(like_cb);
					}
				});
	}

	/**
	 * Success needs error 1 and flag "1". The UI-thread block then checks the box, shows the new
	 * count and updates the Result so later binds agree. Message 0 shows the success toast, and a
	 * type "0" DataSynEvent carrying TAG is posted. Any other reply shows msg, and the redraw
	 * resets the checkbox from info.
	 */
	private void addLike_values(String result,final NewTalkAbout.Result info,final CompoundButton like_cb,final int i,final TextView likeNum)
			throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		Log.d("yrldadd", js.toString());
		final String msg = js.getString("msg");
		final String flag = js.getString("flag");
		int error = js.getInt("error");
		if (error == 1 && flag.equals("1")) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					like_cb.setChecked(true);
					// i + 1 is evaluated before the string concatenation, so 7 shows "8", not
					// "71".
					likeNum.setText(i + 1 + "");
					int count = i + 1;
					info.setLikeDetect("1");
					info.setLikeCount(count+"");
				}
			});
			hd.sendEmptyMessage(0);
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("0");//0为点赞
			mEvent.setIsAdd("1");
			mEvent.setTAG(TAG);
			EventBus.getDefault().post(mEvent);
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					ToastUtil.show(mContext, msg);
					notifyDataSetChanged();
				}
			});
		}
		Thread.sleep(500);
		// Turns the button back on only after the 500 ms pause, whether the like succeeded or not.
		like_cb.setClickable(true);
	}

	// 删除点赞
	public void deleteLike(final NewTalkAbout.Result info, final CompoundButton like_cb,
			final int i,final TextView likeNum) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelLike(info.getId(), context, new PostComplete() {

			// 请求成功后回调执行的操作
			@Override
			public void onComplete(String result) {
				try {
					deleteLike_values(result,info,like_cb, i,likeNum);
				} catch (JSONException e) {
					e.printStackTrace();
					restoreLike(like_cb);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// 请求失败后回调执行的操作
			@Override
			public void onFailed() {
				restoreLike(like_cb);
			}
		});
	}

	/**
	 * Posted to the UI thread. The redraw rebinds the row from info, which no request changed, so
	 * the checkbox shows the last confirmed state again.
	 */
	private void restoreLike(final CompoundButton like_cb) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				like_cb.setClickable(true);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Only error is checked. On 1, the count drops by one and the Result is cleared on the UI
	 * thread, message 2 shows the toast and a removal event carrying TAG is posted. Otherwise
	 * message 3 and a redraw follow.
	 */
	public void deleteLike_values(String result,final NewTalkAbout.Result info,final CompoundButton like_cb,
			final int i,final TextView likeNum) throws JSONException,
			InterruptedException {
		JSONObject js = new JSONObject(result);
		Log.d("yrlddelete", js.toString());
		int error = js.getInt("error");
		if (error == 1) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					// The int subtraction happens before the concatenation, with no lower bound: 7
					// shows "6" and 0 shows "-1".
					likeNum.setText(i - 1 + "");
					like_cb.setChecked(false);
					int count = i - 1;
					info.setLikeDetect("0");
					info.setLikeCount(count+"");
				}
			});
			hd.sendEmptyMessage(2);
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("0");//0为点赞
			mEvent.setIsAdd("0");
			mEvent.setTAG(TAG);
			EventBus.getDefault().post(mEvent);
		} else {
			hd.sendEmptyMessage(3);
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
		Thread.sleep(500);
		like_cb.setClickable(true);
	}

	public void initpolice(final NewTalkAbout.Result info) {
		// Builds a report dialog from dialog_police. The content view is set after show(), and the
		// focus flags are cleared so the EditText in that custom view can receive focus and the
		// soft keyboard.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_police,
				null);
		final EditText ed = (EditText) v.findViewById(R.id.editmessage);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText("举报");
		Button done = (Button) v.findViewById(R.id.confirm_btn);
		Button cancel = (Button) v.findViewById(R.id.cancel_btn);
		final Dialog d = new AlertDialog.Builder(context,R.style.mystyle).create();
		d.show();
		d.getWindow().setContentView(v);
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The dialog closes whether or not the report is sent. Empty text shows 举报内容不能为空 and sends
		// nothing.
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = ed.getText().toString();
				if (content == null || "".equals(content)) {
					ToastUtil.show(context, "举报内容不能为空");
				} else {
					police(info, content);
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

	private void police(NewTalkAbout.Result info, String cont) {
		// Sends the talk id, content type "6" and the typed text. Parse errors are printed and
		// network failure is ignored.
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.policeMsg(info.getId(), "6", cont, context,
				new PostComplete() {

					// 请求成功后回调执行的操作
					@Override
					public void onComplete(String result) {
						try {
							police_values(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 请求失败后回调执行的操作
					@Override
					public void onFailed() {
					}
				});
	}

	/**
	 * An error of 1 shows 举报成功. Any other value shows the server's msg, read inside the UI-thread
	 * task.
	 */
	private void police_values(String result) throws JSONException {
		final JSONObject js = new JSONObject(result);
		int error = js.getInt("error");
		if (error == 1) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					ToastUtil.show(context, "举报成功");
				}
			});
		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					try {
						ToastUtil.show(context, js.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}


	/**
	 * Holds the parsed seconds for the relative time shown in getView.
	 */
	private Integer sec;

	// 弹出是否分享，分享到哪里
	@SuppressWarnings("deprecation")
	private void initShare(final String id, final String userName,final String talkContent,final String BitmapUrl) {
		// setQQListener must run first so that qqShareListener exists before the QQ or Qzone
		// buttons use it. All four targets share the same link, built from the
		// Base64Encytion-encoded talk id, and each records the talk id through
		// ThridUtils.setTalkAboutId before handing off.
		setQQListener(id);
		View v = YrldUtils.getView(context, R.layout.pop_share);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		ImageView wx = (ImageView) v.findViewById(R.id.wx);
		ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
		ImageView qq = (ImageView) v.findViewById(R.id.qq);
		ImageView kj = (ImageView) v.findViewById(R.id.kj);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.de);
		final Pop_down pop_share = new Pop_down(context, v);
		// Uses the same anchor rule as the more-action popup: R.id.dsl while ViewId is 0.
		if (ViewId == 0) {
			pop_share.showAtLocation(
					((Activity) context).findViewById(R.id.dsl)
					, Gravity.CENTER, 0, 0);
		} else {
			pop_share.showAtLocation(((Activity) context).findViewById(ViewId),
					Gravity.CENTER, 0, 0);
		}
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});
		final String shareTitle = "分享一条" + userName + "的动态";
		final String url_share = "http://image.example:8062/app/share/sharetalk/"
				+ Base64Encytion.encodeEncytion(id);
		wx.setOnClickListener(new OnClickListener() {

					@Override
							public void onClick(View arg0) {
						ThridUtils.setTalkAboutId(context, id);
						// Sends to WeChat only when YrldUtils reports it installed and supported.
						// The popup closes either way.
						if (YrldUtils.isWXAppInstalledAndSupported(
								context,api)) {
							WXShare(false, url_share, shareTitle, talkContent, BitmapUrl);
						}
						pop_share.dismiss();
					}
				});
				pyq.setOnClickListener(new OnClickListener() {

					@Override
							public void onClick(View arg0) {
						ThridUtils.setTalkAboutId(context, id);
						if (YrldUtils.isWXAppInstalledAndSupported(
								context,api)) {
							WXShare(true, url_share, shareTitle, talkContent, BitmapUrl);
						}
						pop_share.dismiss();
					}
				});
				qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context, id);
				// Code "4" marks QQ, "3" marks Qzone, and WXShare writes "1" or "2".
				// setQQListener's success callback reports whichever code was written last.
				BaseValue.sharetype = "4";
							Bundle params = new Bundle();
							// imageUrl is left out entirely for posts without an image.
							if(!TextUtils.isEmpty(BitmapUrl)){
								params.putString("imageUrl", BitmapUrl);
							}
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
						ThridUtils.setTalkAboutId(context, id);
						Bundle params = new Bundle();
								BaseValue.sharetype = "3";
								int shareType = QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;

								params.putInt("req_type", shareType);
								params.putString("title", shareTitle);
								params.putString("targetUrl", url_share);
								params.putString("summary", talkContent);
								// The Qzone imageUrl list is always present: it holds the one
								// image url, or is empty when there is none.
								if(!TextUtils.isEmpty(BitmapUrl)){
									ArrayList<String> list = new ArrayList<String>();
									list.add(BitmapUrl);
									params.putStringArrayList("imageUrl", list);
							}else{
									params.putStringArrayList("imageUrl", new ArrayList<String>());
							}
						mTencent.shareToQzone((Activity) context, params,
								qqShareListener);
						pop_share.dismiss();
							}
						});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter, so these
	 * toasts run on that thread. The codes sent by this class are 0, 2, 3, 4, 6 and 7.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				i++;
				ToastUtil.show(context, YrldUtils.msg_like_success);
				break;
			case 1:
				ToastUtil.show(context, "点赞失败");
				break;
			case 2:
				i--;
				ToastUtil.show(context, YrldUtils.msg_dislike_success);
				break;
			case 3:
				ToastUtil.show(context, "取消点赞失败");
				break;
			case 4:
				j++;
				ToastUtil.show(context, YrldUtils.msg_collection_success);
				break;
			case 5:
				ToastUtil.show(context, "收藏失败");
				break;
			case 6:
				j--;
				ToastUtil.show(context, YrldUtils.msg_discollection_success);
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
			case 100:
				// Refreshes only the grid adapter held in the field, which belongs to the last
				// multi-picture row bound.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Without an image url, the launcher icon is PNG-encoded as the thumbnail and the request is
	 * sent on the calling thread. With one, a new thread downloads the image, shrinks it with
	 * checkImageSize and getBitmapSmallerThan32, attaches it and sends. Both paths use the
	 * timeline scene when isPyq and the session scene otherwise.
	 */
	public void WXShare(boolean isPyq, String url_share, String shareTitle,
			String talkContent,final String bitmapUrl) {
		if (isPyq) {
			// Recorded before sending so that the share-success report can read it: "1" for the
			// timeline and "2" for a chat.
			BaseValue.sharetype = "1";
		} else {
			BaseValue.sharetype = "2";
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url_share;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = talkContent;
		Bitmap thumb = BitmapFactory.decodeResource(
				context.getResources(), R.mipmap.ic_launch96);
		if(TextUtils.isEmpty(bitmapUrl)){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
		msg.thumbData = byteArray;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "textcccc1111";
			req.message = msg;
			if (isPyq) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
		api.sendReq(req);
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread so the download stays off the UI thread. The
					// result is kept in the bitmap field.
					bitmap = Bitmap_Uitls.GetLocalOrNetBitmap(context,bitmapUrl);
					Bitmap thumbData = Bitmap_Uitls.checkImageSize(bitmap);
					Log.d("bitmapUrl",bitmapUrl);
					Bitmap SamllethumbData = Bitmap_Uitls.getBitmapSmallerThan32(thumbData);
					msg.setThumbImage(SamllethumbData);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = "textcccc1111";
					req.message = msg;
					if (isPyq) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);

				}
			}).start();

		}
	}
	/**
	 * Sends the prepared Bundle through the QQ SDK with the listener that setQQListener built for
	 * this popup.
	 */
	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ((Activity) context, params, qqShareListener);
	}

	/**
	 * Filled once when a row is inflated in getView and reused for every item later shown in that
	 * row. type is rewritten on each bind from getTatype().
	 */
	static class ViewHolder {
		TextView content;
		EditText content_shuoshuo_editText;
		MyGridView gv;
		ImageView video_img_talkabout;
		ImageView pic_one_talkabout;
		// 头像
		ImageView head;
		// 名字
		TextView nickName;
		// 性别
		ImageView gender;
		// 分享数量
		TextView shareNum;
		// 评论数量
		TextView commentNum;
		// 点赞数量
		TextView likeNum;
		// 时间
		TextView time;
		// 手机类型
		TextView typePhone;
		// 类型
		int type;
		// 点赞按钮
		ToggleButton like;
		// 分享按钮
		RelativeLayout share;
		// 评论按钮
		RelativeLayout comment;
		// 评论的文字框
		EditText comment_ed;
		// 视频id
		String vid;
		//提醒文字
		TextView remind_talkabout;
		// 右上角弹出键
		ImageView pop;
		RelativeLayout talkabout;
		LinearLayout relation;
		TextView polic;
		RelativeLayout video;
		TextView allcontent;
	}
}
