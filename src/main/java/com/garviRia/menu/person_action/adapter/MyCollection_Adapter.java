/*
 * Binds each collected post (a Result) into a feed row, and runs the row's actions: open details,
 * open the author's profile, expand or collapse long text, view pictures, play video and remove
 * the post from the collection. The actions that touch the network (adding or removing a
 * collection, a like or a report) run on background threads or in NetInfoUitls callbacks. They
 * report back through messageHandler codes or runOnUiThread, and then change the shared list and
 * call notifyDataSetChanged. The popup and share methods all depend on the isOffical mode string,
 * which picks the user-post fields ("0") or the official-post fields. The share helpers set
 * BaseValue.sharetype before sending, so that the QQ completion callback can report the share
 * type.
 */
package com.garviRia.menu.person_action.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout.Result;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout.Result.Sonpic;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.TalkPic_Adapter;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over Result items; the rows come from R.layout.items_talkabout_layout and are
 * recycled through the ViewHolder tag.
 */
public class MyCollection_Adapter extends MyBaseAdapter<Result> {
	
	/**
	 * Loader for the avatar, the single picture and the video cover, made once in the constructor
	 * from Bitmap_Uitls.
	 */
	private BitmapUtils bitmapUtils;
	
	private Context context;
	/**
	 * Only forwarded to TalkDetailActivity as the "isLDM" extra.
	 */
	private boolean IsLDM;
	/**
	 * Last timedifference parsed by getView, in seconds; it is shared across rows, so it only
	 * holds the latest bound row's value.
	 */
	private Integer sec;
	
	/**
	 * A Handler built with the no-argument constructor uses the looper of the thread that created
	 * the adapter, so the toasts and counter changes below run there. Worker threads send these
	 * codes: 0/1 from addLike, 2/3 from deleteLike, 4/5 from addCollection and 6/7 from the cancel
	 * overload.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Success codes change the running counters; failure codes only show a toast.
				likeCount++;
				ToastUtil.show(context, YrldUtils.msg_like_success);
				
				break;
			case 1:
				ToastUtil.show(context, "点赞失败");
				break;
			case 2:
				likeCount--;
				ToastUtil.show(context, YrldUtils.msg_dislike_success);
				break;
			case 3:
				ToastUtil.show(context, "取消点赞失败");
				break;
			case 4:
				collectionCount++;
				ToastUtil.show(context, YrldUtils.msg_collection_success);
				break;
			case 5:
				ToastUtil.show(context, "收藏失败");
				break;
			case 6:
				collectionCount--;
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
			// Refreshes the TalkPic_Adapter most recently created by getView for a multi-picture
			// row.
			case 100:
				adapter.notifyDataSetChanged();
			}
		};
	};
	/**
	 * When this is 0 the more-actions popup anchors on R.id.dsl and the share popup on
	 * R.id.lvmain_back. The delete popup always anchors on this id.
	 */
	private int ViewId=0;//弹窗依附的布局id
	
	/**
	 * These two counters are changed only by messageHandler codes 0, 2, 4 and 6.
	 */
	private int likeCount = 0;//点赞数量
	private int collectionCount = 0;//收藏数量
	
	/**
	 * Replaced on every bind of a multi-picture row, so it always points at the latest grid's
	 * adapter.
	 */
	private TalkPic_Adapter adapter;
	
	/**
	 * Made visible by cancelCollection_values once the list becomes empty, but only if it has been
	 * set.
	 */
	private ImageView noTalk;//没有动态时显示的图片
	
	private boolean IsPolice;

	/**
	 * Number of lines shown for long text while collapsed.
	 */
	private int hang = 4;//内容显示行数
	
	/**
	 * Filled by setQQListener before each share popup, and passed to both shareToQQ and
	 * shareToQzone.
	 */
	private IUiListener qqShareListener;// QQ分享的回调
	private IWXAPI api;
	private Tencent mTencent;
	
	/**
	 * Creates the image loader and the WeChat and Tencent API handles once, so every share from
	 * any row reuses them.
	 */
	public MyCollection_Adapter(Context context) {
		super(context);
		bitmapUtils= Bitmap_Uitls.getBitmapUtils(context);
		
		this.context = context;
		api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
		mTencent=Tencent.createInstance(ThridUtils.mAppid, context);
	}
	
	/**
	 * "0" makes getView read the user-post fields (memnickname, commentCount, tacontent, tatype…);
	 * any other value reads the official fields (toofferor, cmcount, tocontent, totype…).
	 */
	public void setIsOffical(String isOffical) {
		this.isOffical = isOffical;
	}
	

	/**
	 * When true, getView replaces the row's detail click with a shorter version, and the delete
	 * popup keeps its default button label.
	 */
	public void setIsMyTalk(boolean isMyTalk) {
		IsMyTalk = isMyTalk;
	}

	/**
	 * When true, the row's menu button opens DeleteTalkAbout, which removes the post from the
	 * collection; otherwise it opens the more_action popup.
	 */
	public void setMyTalk(boolean myTalk) {
		this.myTalk = myTalk;
	}
	
	public void setViewId(int viewId) {
		ViewId = viewId;
	}

	/**
	 * Only forwarded to TalkDetailActivity as "canClickhead"; the avatar click in getView does not
	 * check it.
	 */
	public void setCanClickHead(boolean canClickHead) {
		this.canClickHead = canClickHead;
	}
	
	/**
	 * 是否是自己的说说
	 */
	private boolean IsMyTalk;
	
	/**为true时弹窗提供删除操作*/
	private boolean myTalk = false;
	
	/**
	 * 是否是官方的说说--"0"是用户的说说 -- "1"是官方的说说
	 */
	private String isOffical="0";
	/**
	 * 是否允许点击头像
	 */
	private boolean canClickHead=true;
	
	/**
	 * Inflates the row or reuses it, then rebinds every view from the item at position. Recycled
	 * rows keep their old state for any view this method doesn't touch, which is why each branch
	 * sets visibility explicitly. Click listeners are rebuilt on every bind, so each one captures
	 * the current item and position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder h;
		// First use of a row: look up each child view once and store the holder as the tag, so
		// later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_talkabout_layout, null);
			h = new ViewHolder();
			
			h.head = (ImageView) convertView.findViewById(R.id.heard_img);
			h.nickName = (TextView) convertView.findViewById(R.id.nick_name);
			h.gender = (ImageView) convertView.findViewById(R.id.gender);
			h.time = (TextView) convertView.findViewById(R.id.time);
			h. typePhone= (TextView) convertView.findViewById(R.id.fromphone);
			/*内容*/
			h. content= (TextView) convertView.findViewById(R.id.content_shuoshuo);
			/*视频*/
			h.video_img_talkabout = (ImageView) convertView.findViewById(R.id.video_img_talkabout);
			/*图片*/
			h. gv= (MyGridView) convertView.findViewById(R.id.grid_pic);
			h.pic_one_talkabout = (ImageView) convertView.findViewById(R.id.pic_one_talkabout);
			
			h.share = (RelativeLayout) convertView.findViewById(R.id.shareR);
			h.comment = (RelativeLayout) convertView.findViewById(R.id.commentR);
			h.like = (ToggleButton) convertView.findViewById(R.id.likeBtn);
			h.shareNum = (TextView) convertView.findViewById(R.id.shareNum);
			h.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
			h.likeNum = (TextView) convertView.findViewById(R.id.likeNum);
			h.remind_talkabout = (TextView) convertView.findViewById(R.id.remind_talkabout);
			h.comment_ed = (EditText) convertView.findViewById(R.id.comment_edit);
			h.pop = (ImageView) convertView.findViewById(R.id.pop_talk);
			h.talkabout = (RelativeLayout) convertView.findViewById(R.id.talkabout_layout);
			h.polic = (TextView) convertView.findViewById(R.id.police);
			h.video = (RelativeLayout) convertView.findViewById(R.id.vedio_rela);
			h.allcontent=(TextView) convertView.findViewById(R.id.allcontent);
			h.relation = (LinearLayout) convertView.findViewById(R.id.doSth);
			convertView.setTag(h);
		} else
			h = (ViewHolder) convertView.getTag();
		
		//点赞状态按钮
		h.like.setEnabled(false);
		// The like toggle is disabled here and only shows the checked state; nothing in getView
		// sends a like.
		final Result info = getItem(position);
		
		/** 设置是否提醒我的*/
		final String isRemind = info.getRemindme();
		// remindme "1" shows the reminder line with remindmetext, when that is non-null; "0" hides
		// it.
		if(isRemind != null){
			if(TextUtils.equals(isRemind, "1")){
				//提醒我的动态
				h.remind_talkabout.setVisibility(View.VISIBLE);
				if(info.getRemindmetext() !=null){
					h.remind_talkabout.setText(info.getRemindmetext());
				}
			}
			else if(TextUtils.equals(isRemind, "0")){
				//不是提醒我的动态
				h.remind_talkabout.setVisibility(View.GONE);
			}
		}

		// The display name comes from the user nickname or the offerer field, depending on
		// isOffical.
		String name;
		if(isOffical.equals("0"))
			name=info.getMemnickname();
		else
			name=info.getToofferor();
		
		// These are copied into finals so the anonymous listeners below can capture them.
		final String talkId = info.getId();
		final String userId=info.getTamemid();
		final String userName=name;
		final String userHeadUrl=info.getMemimageurl();
		final String userGender=info.getMemgender();
		final String userSign=info.getMemintro();
		final String userNoteName=info.getFnamenote();//自己的备注
		
		// A token equal to "112" gets the noLoading toast. Otherwise only user posts open
		// UserInfoActivity02, and that path also writes BaseValue.userId before the start.
		h.head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(BaseValue.token.equals("112")){
					ToastUtil.show(context, YrldUtils.noLoading);
				}else{
					if(isOffical.equals("0")){
						Intent intent =new Intent(context,UserInfoActivity02.class);
						intent.putExtra("userId",info.getTamemid());
						BaseValue.userId=info.getTamemid();
						((Activity)context).startActivity(intent);
					}
				}
			}
		});
		// A null avatar URL falls back to the official head URL from SysParamsUtils.
		String hurl=info.getMemimageurl();
		if(hurl==null){
			bitmapUtils.display(h.head,SysParamsUtils.getOfficalheadurl(context));
		}
		else
		bitmapUtils.display(h.head,hurl);
		
		// The comment and share counts are strings from the item, and they are set without any
		// formatting.
		if(isOffical.equals("0"))
		h.commentNum.setText(info.getCommentCount());
		else 
			h.commentNum.setText(info.getCmcount());
		
		if(isOffical.equals("0"))
			h. shareNum.setText(info.getShareCount());
			else 
				h.shareNum.setText(info.getSacount());
	
		
		// Opens the detail screen for a result with request code 1, so the hosting Activity can
		// react when it returns; a token of "112" only shows a toast.
		h.talkabout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, TalkDetailActivity.class);
				intent.putExtra("talkId", talkId);
				intent.putExtra("isLDM",IsLDM);
				intent.putExtra("canClickhead", canClickHead);
				if(isOffical.equals("1"))
					intent.putExtra("isoffical",true);
				else
					intent.putExtra("isoffical", false);
				// The cast means the adapter's Context must be an Activity.
				if(!BaseValue.token.equals("112"))
               ((Activity)context).startActivityForResult(intent, 1);//启动详情界面
               else ToastUtil.show(context, YrldUtils.noLoading);
				
			}
		});
		
		// The like count follows the same user/official split as the other counters.
		if(isOffical.equals("0"))
			h.likeNum.setText(info.getLikeCount());
			else 
				h.likeNum.setText(info.getLkcount());
		
		
		// Both branches check the box only when the token is not "112" and likeDetect is "1";
		// every other case unchecks it, so a recycled row never keeps a stale check.
		if(isOffical.equals("0"))
		{
			  //是否点赞
	        if(!BaseValue.token.equals("112")&&info.getLikeDetect().equals("1")){
	        	h.like.setChecked(true);
	        }
	        else {
				h.like.setChecked(false);
			}
		}
        else{
        	 //是否点赞
	        if(!BaseValue.token.equals("112")&&info.getLikeDetect().equals("1")){
	        	h.like.setChecked(true);
	        }
	        else {
				h.like.setChecked(false);
			}
        }
		
		// The action bar opens the same detail screen with startActivity, not for a result, and
		// does not check the token.
		h.relation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TalkDetailActivity.class);
				intent.putExtra("talkId", info.getId());
				intent.putExtra("isLDM",IsLDM);
				intent.putExtra("canClickhead", canClickHead);
				if(isOffical.equals("1"))
					intent.putExtra("isoffical",true);
				else
					intent.putExtra("isoffical", false);
				context.startActivity(intent);
			}
		});
		// The content view is captured as final t so the expand toggle below can change its
		// maxLines.
		final TextView t= h.content;
		String strContent;
		
		if(isOffical.equals("0"))
			strContent=info.getTacontent();
		else 
			strContent=info.getTocontent();
		
			// Empty or null text hides the view. Text of up to 120 characters shows in full with
			// no toggle; longer text is capped at hang lines. For example, a 121-character text
			// shows 4 lines and the "全文" toggle.
			if (TextUtils.isEmpty(strContent)) {
				
				t.setVisibility(View.GONE);
				
			}
			else{
				
				t.setVisibility(View.VISIBLE);
				t.setText(strContent);
				if(strContent.length()<=120){
					h.allcontent.setVisibility(View.GONE);
					t.setMaxLines(Integer.MAX_VALUE);
				}
				else{
				h.allcontent.setVisibility(View.VISIBLE);
				t.setMaxLines(hang);
				}
			}
			// The label is reset on every bind because a recycled row may still show "收起" from
			// another item.
			h.allcontent.setText("全文");
			h.allcontent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The label's text is the toggle state: "全文" expands to 120 lines, and "收起"
					// collapses back to hang lines.
					if(((TextView)v).getText().toString().equals("全文"))
					{
						((TextView)v).setText("收起");
						t.setMaxLines(120);
					}
					else if(((TextView)v).getText().toString().equals("收起"))
					{
						((TextView)v).setText("全文");
						t.setMaxLines(hang);
					}
				}
			});

		if (isOffical.equals("1")) {
		}
		//进入动态详情
		if(IsMyTalk){
			// setOnClickListener replaces the listener set earlier, so when IsMyTalk is true this
			// version wins, and it sends neither canClickhead nor isoffical.
			h.talkabout.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
				 Intent intent = new Intent(context, TalkDetailActivity.class);
                intent.putExtra("talkId", info.getId());
                intent.putExtra("isLDM", IsLDM);
                if(!BaseValue.token.equals("112"))
                ((Activity)context).startActivityForResult(intent, 1);
                else ToastUtil.show(context, YrldUtils.noLoading);
				}
			});
		}
		
		if(myTalk){
			// The popup is a field of this listener, so the delete callback can dismiss the same
			// instance it belongs to.
			h.pop.setOnClickListener(new OnClickListener() {
				private DeleteTalkAbout pop;
				public void onClick(android.view.View view) {
					pop=new DeleteTalkAbout(context,new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Uses the overload that looks up the item by position when the
							// request is sent.
							cancelCollection(context, info.getId(), position);
							pop.dismiss();
							
						}
					});
					// The popup's first button is relabelled for collected posts that are not the
					// user's own.
					if(!IsMyTalk){
						pop.getBtn_take_photo().setText("取消收藏");
					}
					
					// The anchor is ViewId with no fallback, so the caller must have set an id
					// that exists in the hosting Activity.
					pop.showAtLocation(((Activity)context).findViewById(ViewId), Gravity.CENTER, 0, 0);
					
				}
			});
		}
		else{
			// The more-actions menu needs a token other than "112"; otherwise it only shows the
			// noLoading toast.
			h.pop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(BaseValue.token.equals("112")){
						ToastUtil.show(context, YrldUtils.noLoading);
					}
					else{

						final View v = YrldUtils.getView(context, R.layout.more_action);
						final Pop_down pop = new Pop_down(context, v);
						Button cancel = (Button) v.findViewById(R.id.cancel);
						Button police = (Button) v.findViewById(R.id.police);
						Button collection = (Button) v.findViewById(R.id.collection);
						Button concern = (Button) v.findViewById(R.id.concern);
						Button friend = (Button) v.findViewById(R.id.friend);
						
						
						// The menu is trimmed to cancel and remove-from-collection; the report,
						// follow and friend buttons are hidden, though they still share listener
						// l.
						collection.setText("取消收藏");
						police.setVisibility(View.GONE);
						concern.setVisibility(View.GONE);
						friend.setVisibility(View.GONE);
						
						// One listener dispatches on the id of the clicked button, and each branch
						// dismisses the popup when it is done.
						OnClickListener l=new OnClickListener() {
							
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.cancel:
									pop.dismiss();
									break;
								case R.id.concern:
									// An isconcern of "0" follows the author and flips the flag to
									// "1" on success; any other value unfollows and flips it to
									// "0". Only the in-memory item changes, and the row is not
									// redrawn.
									if(info.getIsconcern().equals("0")){
										YrldUtils.addConcern(userId, "5",context, new onComplete() {
											
											@Override
											public void success(Object... o) {
												 info.setIsconcern("1");
											}
										});
									}else{
										YrldUtils.cancelConcern(userId, context, new onComplete() {
											
											@Override
											public void success(Object... o) {
												 info.setIsconcern("0");
											}
										});
									}
									pop.dismiss();
									break;
								case R.id.police:
									initpolice(info);
									pop.dismiss();
									break;
								case R.id.collection:
									// Both branches call the same cancel overload, which removes
									// the item by identity once the server confirms.
									if(isOffical.equals("0"))
										cancelCollection(info,position);
									else 
										cancelCollection(info,position);
									pop.dismiss();
									break;
								case R.id.friend:
									// An isfriend of "0" opens the add-friend screen with the
									// author's details; any other value opens a chat with the
									// author.
									if(info.getIsfriend().equals("0")){
										Intent intent = new Intent(context,AddFriendSendMsg.class);
										intent.putExtra("id",userId);
										intent.putExtra("head",userHeadUrl);
										intent.putExtra("name",userName);
										intent.putExtra("sign",userSign);
										intent.putExtra("gender",userGender);
										context.startActivity(intent);
									}
									else{
										//已经是朋友关系，进行聊天
										Intent intent = new Intent(context,ChatActivity.class);
										intent.putExtra("userName",userName);
										intent.putExtra("userId",userId);
										intent.putExtra("headurl",userHeadUrl);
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
						
						
						// ViewId 0 falls back to R.id.dsl as the anchor.
						if(ViewId==0)
						pop.showAtLocation(((Activity)context).findViewById(R.id.dsl), Gravity.CENTER, 0, 0);
						else
						pop.showAtLocation(((Activity)context).findViewById(ViewId), Gravity.CENTER, 0, 0);
					}
				} 
			});
		}
		
			// A non-empty note name set by the viewer replaces the author's name; null or "" shows
			// the name.
			if(userNoteName == null){
				h.nickName.setText(userName);
			}
			else if(!userNoteName.equals("")){
				h.nickName.setText(userNoteName);
			}
			else{
				h.nickName.setText(userName);
			}
		// timedifference is parsed as whole seconds; a non-numeric value makes Integer.valueOf
		// throw NumberFormatException. A null or empty value shows "刚刚".
		if(info.getTimedifference()!=null&&!info.getTimedifference().equals("")){
		sec = Integer.valueOf(info.getTimedifference());

		// Integer division trims each unit: 59 gives "刚刚", 7300 gives 7300/60/60 = 2 "小时前", and
		// 90000 gives 90000/3600/24 = 25/24 = 1 "天前".
		if (sec < 60) {
			h.time.setText("刚刚");
		} else if (sec < 60 * 60) {
			h.time.setText(sec / 60 + "分钟前");
		} else if (sec < 60 * 60 * 24) {
			h.time.setText(sec / 3600 + "小时前");
		} else {
			h.time.setText(sec / 3600/24 + "天前");
		}
		}
		else h.time.setText("刚刚");
		
		// "W" and "" both show the ms icon and "M" shows mr; any other value leaves whatever image
		// the recycled row had.
		if (info.getMemgender() != null) {
			if (info.getMemgender().equals("W")) {
				h.gender.setImageResource(R.mipmap.ms);
			} else if (info.getMemgender().equals("M")) {
				h.gender.setImageResource(R.mipmap.mr);
			}else if (info.getMemgender().equals("")) {
				h.gender.setImageResource(R.mipmap.ms);
			}
		}
		
		// 1纯文字 2图片 3视频
		
		if(isOffical.equals("0"))
			h.type=info.getTatype();
			else 
				h.type=info.getTotype();
		// Type 1 hides all media, 2 shows pictures and 3 shows the video cover; any other type
		// leaves the media views as they were.
		if (h.type == 1) {
			h.video.setVisibility(View.GONE);
			h.pic_one_talkabout.setVisibility(View.GONE);
			h. gv.setVisibility(View.GONE);
		} else if (h.type == 2) {
			h.video.setVisibility(View.GONE);
			// A single picture gets its own sized ImageView; two or more use the grid.
			if(info.getSonpic().size()==1)
			{
				h. gv.setVisibility(View.GONE);
				h.pic_one_talkabout.setVisibility(View.VISIBLE);
				String bigPic="";
				// In each picture's picsize list, the entry whose ptypeid is "001" is read into
				// smallurl and the other entry into bigPic. This assumes the list has at least two
				// entries.
				if(info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")){
					String smallurl=info.getSonpic().get(0).getPicsize().get(0).getPsurl();
					bigPic=info.getSonpic().get(0).getPicsize().get(1).getPsurl();
				}
				else {
					String smallurl=info.getSonpic().get(0).getPicsize().get(1).getPsurl();
					bigPic=info.getSonpic().get(0).getPicsize().get(0).getPsurl();
				}
				final ImageView pic_one_talkabout=h.pic_one_talkabout;
				pic_one_talkabout.setScaleType(ScaleType.CENTER_CROP);
				// The callback sizes the view from the loaded bitmap before showing it, so the
				// placeholder size does not decide the final shape.
				bitmapUtils.display(pic_one_talkabout, bigPic,new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView imageView,
							String url, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						// Portrait becomes 136×180 dp, landscape 180×118 dp and square 180×180 dp.
						// For example, a 600×800 bitmap is taller than it is wide, so it gets
						// 136×180.
						if(bitmap.getHeight()>bitmap.getWidth()){
							//竖图
							android.view.ViewGroup.LayoutParams laparams =  pic_one_talkabout.getLayoutParams();
							laparams.width=DensityUtil.dip2px(context, 136);
							laparams.height=DensityUtil.dip2px(context, 180);
							pic_one_talkabout.setLayoutParams(laparams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}else if(bitmap.getHeight()<bitmap.getWidth()){
							//横图
							android.view.ViewGroup.LayoutParams laparams =  pic_one_talkabout.getLayoutParams();
							laparams.width=DensityUtil.dip2px(context, 180);
							laparams.height=DensityUtil.dip2px(context, 118);
							pic_one_talkabout.setLayoutParams(laparams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}else{
							//正方形
							android.view.ViewGroup.LayoutParams laparams =  pic_one_talkabout.getLayoutParams();
							laparams.width=DensityUtil.dip2px(context, 180);
							laparams.height=DensityUtil.dip2px(context, 180);
							pic_one_talkabout.setLayoutParams(laparams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
					}
				});
				// Opens the picture viewer at index 0 with the whole picture list.
				pic_one_talkabout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//进入查看大图界面
						YrldUtils.showPicture(info.getSonpic(), 0, mContext);
					}
				});
			}
			else
			{
				// A new TalkPic_Adapter is created on every bind, and the shared adapter field is
				// pointed at it.
				h.pic_one_talkabout.setVisibility(View.GONE);
				h. gv.setVisibility(View.VISIBLE);
				adapter = new TalkPic_Adapter(context);
				h. gv.setAdapter(adapter);

				List<Sonpic> picInfo = info.getSonpic();
				List<String> filePath = new ArrayList<String>();
				// The grid gets one URL per picture, using the same "001" rule as above but
				// keeping the smallurl side.
				for (Sonpic picUrl : picInfo) {
					if (picUrl.getPicsize().get(0).getPtypeid().equals("001")) {
						String smallurl=picUrl.getPicsize().get(0).getPsurl();
						filePath.add(smallurl);
					} else {
						String smallurl=picUrl.getPicsize().get(1).getPsurl();
						filePath.add(smallurl);
					}
				}
				adapter.addDataList(filePath);
				adapter.notifyDataSetChanged();
				// The grid click passes its own position, which shadows getView's position, so the
				// viewer opens at the tapped picture.
				h. gv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						List<Sonpic> picInfo = info.getSonpic();
						YrldUtils.showPicture(picInfo, position,mContext);
					}
				});
			}
		} else if (h.type == 3) {
			// Only the first vinfo entry is used for the cover and for playback.
			h.pic_one_talkabout.setVisibility(View.GONE);
			h.video.setVisibility(View.VISIBLE);
			h. gv.setVisibility(View.GONE);
			if (info.getVinfo() != null) {
				h.video_img_talkabout.setScaleType(ScaleType.CENTER_CROP);
				String urlpic = info.getVinfo().get(0).getTvimageurl();
				// A null cover URL shows the R.mipmap.picture resource instead.
				if (info.getVinfo().get(0).getTvimageurl() != null) {
					final ImageView video_img_talkabout = h.video_img_talkabout;
					bitmapUtils.display(video_img_talkabout, urlpic, new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView imageView,
								String url, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// A portrait cover becomes 136×180 dp; landscape and square covers
							// both become 210×120 dp.
							if(bitmap.getHeight()>bitmap.getWidth()){
								//竖图
								android.view.ViewGroup.LayoutParams laparams =  video_img_talkabout.getLayoutParams();
								laparams.width=DensityUtil.dip2px(context, 136);
								laparams.height=DensityUtil.dip2px(context, 180);
								video_img_talkabout.setLayoutParams(laparams);
								video_img_talkabout.setImageBitmap(bitmap);
							}else{
								android.view.ViewGroup.LayoutParams laparams =  video_img_talkabout.getLayoutParams();
								laparams.width=DensityUtil.dip2px(context, 210);
								laparams.height=DensityUtil.dip2px(context, 120);
								video_img_talkabout.setLayoutParams(laparams);
								video_img_talkabout.setImageBitmap(bitmap);
							}
						}

						@Override
						public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
						}
					});
				} else {
					h.video_img_talkabout.setImageResource(R.mipmap.picture);
				}
			}
		}
		// This listener is set for every row type, but it only does anything useful when vinfo
		// exists. The player gets the first entry's tvid as "vid".
		h.video_img_talkabout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null vinfo shows "视频获取失败" instead of starting the player.
				if (info.getVinfo() != null) {
					String vid = info.getVinfo().get(0).getTvid();
					Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
					playUrl.putExtra("vid", vid);
					context.startActivity(playUrl);
				}else {
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtil.show(context, "视频获取失败");
							
						}
					});
				}
			}
		});
		// The same recycled view is returned, with every listener now bound to this position's
		// item.
		return convertView;
	}

	/**
	 * Sends the collection-cancel request for the given id. On success the row's item, taken from
	 * position when the request is sent, is removed.
	 */
	public void cancelCollection(final Context context,final String id,final int position) {
		// The item is captured before the request starts, so a later position shift does not
		// change which object gets removed.
		final Result item=getItem(position);
		NetInfoUitls netInfoUitls=new NetInfoUitls();
		// onFailed is empty, so a transport failure leaves the list unchanged and shows nothing.
		netInfoUitls.cancelCollection(id, context, new PostComplete() {
			
			@Override
			public void onFailed() {
				
			}
			
			@Override
			public void onComplete(String result) {
				try {
					// A malformed response shows "操作失败" instead of the server message.
					cancelCollection_values(result,item);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, "操作失败");
				}
			}
		});
	}
	/**
	 * Parses error and msg up front; a missing key throws to the caller before anything is posted
	 * to the UI thread.
	 */
	public void cancelCollection_values(String result,final Result item) throws JSONException {
		JSONObject js = new JSONObject(result);
		final int state = js.getInt("error");
		final String msg=js.getString("msg");
		((Activity)context).runOnUiThread(new Runnable() {
			public void run() {
				// error == 1 counts as success: the item is removed by identity and the list
				// refreshed. The server msg is shown in both cases.
				if(state==1){
					list.remove(item);
					notifyDataSetChanged();
					// When the last collected post is removed, the empty-state image is shown, if
					// one was set.
					if(getCount()==0){
						if(noTalk!=null)
							noTalk.setVisibility(View.VISIBLE);
					}
					ToastUtil.show(context, msg);
				}else{
					ToastUtil.show(context, msg);
			}
		}});
	}
	
	/**
	 * 添加收藏
	 * @param info
	 */
	public void addCollection(final Result info) {
		// The request blocks, so it runs on a new thread; the list is changed only through
		// messageHandler and runOnUiThread.
		Thread t = new Thread(new Runnable() {
			public void run() {

				final String url = "http://app.example:8060/service/collections/addCollectionV001.action";
				Map<String, Object> map = new HashMap<String, Object>();
				// ctdfkid is the post id and ctdtablename is sent as "6"; the map becomes the JSON
				// body through JSONUtils.
				map.put("ctdfkid", info.getId());
				map.put("ctdtablename", "6");
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				JSONObject js;
				try {
					js = new JSONObject(result);
					// error == 1 sends message 4 and marks the item collected; any other value
					// sends message 5 and redraws the rows.
					if (js.getInt("error") == 1) {
						messageHandler.sendEmptyMessage(4);
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								info.setCollectionDetect("1");
							}
						});

					} else {
						messageHandler.sendEmptyMessage(5);

						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								notifyDataSetChanged();
								
							}
						});
					}

					// The worker thread waits 500 ms before it ends; a JSONException skips this
					// wait.
					Thread.sleep(500);
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		t.start();
	}
	
	/**
	 * 取消收藏
	 * @param info
	 */
	public void cancelCollection(final Result info,final int position) {
			// The request goes through NetInfoUitls, and its onComplete hands the raw response to
			// the private overload.
			NetInfoUitls netInfoUitls=new NetInfoUitls();
			netInfoUitls.cancelCollection(info.getId(), context, new PostComplete() {
				
				@Override
				public void onFailed() {
					
				}
				
				@Override
				public void onComplete(String result) {
					try {
						// A malformed response falls back to failure message 7.
						cancelCollection(result,info,position);
					} catch (JSONException e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(7);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
	}
	
	/**
	 * Overload that handles the response of cancelCollection(Result, int). On success it clears the
	 * collected flag and removes info's row. Either way the calling thread then sleeps
	 * 500 ms.
	 */
	private void cancelCollection(String result,final Result info,final int position) throws JSONException, InterruptedException {
		// Same error == 1 rule as addCollection. Success sends message 6, and the row is removed
		// by object identity, not by position.
		JSONObject js = new JSONObject(result);
		if (js.getInt("error") == 1) {
			messageHandler.sendEmptyMessage(6);
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					info.setCollectionDetect("0");
					// Removing by identity means the right row goes even if the list has been
					// reordered since the menu was opened.
					MyCollection_Adapter.this.list.remove(info);
					MyCollection_Adapter.this.notifyDataSetChanged();
				}
			});

		} else {
			messageHandler.sendEmptyMessage(7);
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		// The 500 ms sleep runs on whatever thread called onComplete.
		Thread.sleep(500);
	}
	
	/**
	 * Builds a report dialog around R.layout.pop_police; the report is sent only when the user
	 * confirms with text.
	 */
	public void initpolice(final Result info) {
		View v = LayoutInflater.from(context).inflate(R.layout.pop_police,
				null);
		final EditText ed = (EditText) v.findViewById(R.id.edit_content);
		
		// The dialog is created without content and shown first; the custom view is set on its
		// window only after show().
		final Dialog d = new AlertDialog.Builder(context).create();
		// Tapping the field clears FLAG_ALT_FOCUSABLE_IM and forces the soft keyboard visible, so
		// typing works in the view placed through setContentView.
		ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				d.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		 d.show();
		 d.getWindow().setContentView(v);
		 Button done=(Button)v.findViewById(R.id.done);
			Button cancel=(Button)v.findViewById(R.id.cancel);
			done.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String content=ed.getText().toString();
					// Empty text shows "举报内容不能为空" instead of sending. The dialog closes either
					// way, so the typed text is lost.
					if(content!=null&&!"".equals(content))
					police(info, content);
					else{
						ToastUtil.show(context, "举报内容不能为空");
					}
				   
					d.dismiss();
						
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					d.dismiss();
				}
			});
	}
	
	/**
	 * 举报请求
	 * @param info
	 * @param cont
	 */
	private void police(final Result info, final String cont) {

		// The report request blocks, so it runs on a new thread and uses runOnUiThread for its
		// toasts.
		Thread t = new Thread(new Runnable() {
			public void run() {
				final String url = "http://app.example:8060/service/complaints/addComplaints.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cpfkid", info.getId());
				// cpfkid is the post id, cptablename is always "6" and cpcontent is the text the
				// user typed.
				map.put("cptablename", "6");
				map.put("cpcontent", cont);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				JSONObject js;
				try {
					js = new JSONObject(result);
					// error == 1 shows "举报成功"; otherwise the server's msg is shown, and reading it
					// is retried on the UI thread under its own catch.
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
	 * 添加点赞
	 * @param info
	 */
	public void addLike(final Result info,final CompoundButton like_cb,
			final int i,final TextView likeNum) {
			// The caller passes i, the current like count. On success the label becomes i+1, so 5
			// becomes "6", the box is checked and the item's count field is updated.
			Thread t = new Thread(new Runnable() {
				public void run() {

					final String url = "http://app.example:8060/service/likes/addLikesV001.action";
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("ldfkid", info.getId());
					// Official posts are sent as table "7" and user posts as "6", matching the
					// cType used in setQQListener.
					String type;
					if (isOffical.equals("1"))
						type = "7";
					else
						type = "6";
					map.put("ldtablename", type);
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					PostResult pr = new PostResult();
					String result = pr.getBase64Ruselt(url, content);
					JSONObject js;
					try {
						// A JSONException skips the 500 ms wait and the re-enable step below, so
						// like_cb stays unclickable.
						js = new JSONObject(result);
						Log.d("yrldadd", js.toString());
						if (js.getInt("error") == 1) {
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									like_cb.setChecked(true);
									// The new count is written to likeCount for user posts and to
									// lkcount otherwise, so a later bind shows the same number.
									likeNum.setText((i + 1) + "");
									int count = i + 1;
									info.setLikeDetect("1");
									if (isOffical.equals("0")){
										info.setLikeCount(count + "");
									//被点赞数量+1
									}
									else
										info.setLkcount(count + "");

								}
							});
							// Message 0 also increments the adapter-wide likeCount counter.
							messageHandler.sendEmptyMessage(0);
						} else {
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									notifyDataSetChanged();

								}
							});
							messageHandler.sendEmptyMessage(1);
						}
						// like_cb becomes clickable again only after this pause, which spaces out
						// repeated like requests.
						Thread.sleep(500);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								like_cb.setClickable(true);
							}
						});
					} catch (JSONException e) {

						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			});
			t.start();
	}
	
	/**
	 * 取消点赞
	 * @param info
	 */
	public void deleteLike(final Result info, final CompoundButton like_cb,
			final int i,final TextView likeNum) {
			// Mirror of addLike: success lowers the label to i-1 (5 becomes "4"), unchecks the box
			// and clears likeDetect.
			Thread t = new Thread(new Runnable() {
				public void run() {

					final String url = "http://app.example:8060/service/likes/deleteLikes.action";
					Map<String, Object> map = new HashMap<String, Object>();
					// Unlike addLike, no ldtablename is sent; the request carries only the post
					// id.
					map.put("ldfkid", info.getId());
					JSONUtils json = new JSONUtils();
					String content = json.getMapToJsonContent(map);
					PostResult pr = new PostResult();
					String result = pr.getBase64Ruselt(url, content);
					JSONObject js;
					try {
						js = new JSONObject(result);
						Log.d("yrlddelete", js.toString());
						// error == 1 sends message 2, and any other value sends message 3 and
						// redraws the rows.
						if (js.getInt("error") == 1) {
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {

									likeNum.setText((i - 1) + "");
									like_cb.setChecked(false);
									int count = i - 1;
									info.setLikeDetect("0");
									if (isOffical.equals("0"))
										info.setLikeCount(count + "");
									else
										info.setLkcount(count + "");
								}
							});
							messageHandler.sendEmptyMessage(2);
						} else {
							messageHandler.sendEmptyMessage(3);
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									notifyDataSetChanged();
								}
							});
						}
						// Same 500 ms pause before re-enabling like_cb; a JSONException skips
						// both.
						Thread.sleep(500);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								like_cb.setClickable(true);
							}
						});
					} catch (JSONException e) {

						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			});
			t.start();
	}

	/***
	 * 分享
	 */
	private  void setQQListener(final String id){
		// A new ThridUtils supplies the QQ listener. Its success callback reports the share with
		// the post id and with the BaseValue.sharetype that the share buttons set before calling
		// the SDK.
		ThridUtils mThridUtils=new ThridUtils();
		qqShareListener=mThridUtils.getQQShareListener();
		mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {
			
			@Override
			public void cancel() {
				
			}
		});
		mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {
			
			@Override
			public void success() {
				// The type code "6" is used for user posts and "7" for official ones, the same
				// codes as ldtablename in addLike.
				String cType ="6";
				if(isOffical.equals("1"))
					cType="7";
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
	 * Builds the share sheet for one post. setQQListener must run first so that qqShareListener is
	 * ready for the QQ and Qzone buttons.
	 */
	private void initShare(final String id, final String userName, final String talkContent, final String BitmapUrl ) {
		setQQListener(id);
		View v = YrldUtils.getView(context, R.layout.pop_share);
		final Button cancel = (Button) v.findViewById(R.id.cancel);
		ImageView wx = (ImageView) v.findViewById(R.id.wx);
		ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
		ImageView qq = (ImageView) v.findViewById(R.id.qq);
		ImageView kj = (ImageView) v.findViewById(R.id.kj);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.de);
		final Pop_down pop_share = new Pop_down(context, v);
		// ViewId 0 falls back to R.id.lvmain_back as the anchor.
		if(ViewId==0)
		pop_share.showAtLocation(((Activity)context).findViewById(R.id.lvmain_back), Gravity.CENTER, 0, 0);
		else
		pop_share.showAtLocation(((Activity)context).findViewById(ViewId), Gravity.CENTER, 0, 0);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				pop_share.dismiss();
			}
		});
		final String shareTitle="分享一条"+userName+"的动态";
		// The share link ends with the post id encoded by Base64Encytion.encodeEncytion.
		final String url_share="http://app.example:8062/app/share/sharetalk/"+ Base64Encytion.encodeEncytion(id);
		wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ThridUtils.setTalkAboutId(context,id);
				
				// The WeChat share is sent only when the app is installed and supported; the sheet
				// closes in both cases.
				if(YrldUtils.isWXAppInstalledAndSupported(context,api))
					WXShare(false, url_share,userName,talkContent,BitmapUrl);
				pop_share.dismiss();
			}
		});
		pyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ThridUtils.setTalkAboutId(context,id);
				
				if(YrldUtils.isWXAppInstalledAndSupported(context,api))
					WXShare(true, url_share,userName,talkContent,BitmapUrl);
				pop_share.dismiss();
			}
		});
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context,id);
				// sharetype "4" marks QQ; it is set before the share so the success callback can
				// read it.
				BaseValue.sharetype="4";
				Bundle params = new Bundle();
				// imageUrl is added only when a picture URL exists.
				if(!TextUtils.isEmpty(BitmapUrl))
				params.putString("imageUrl",BitmapUrl);//分享的图片URL
				params.putString("targetUrl",url_share);//这条分享消息被好友点击后的跳转URL。
				params.putString("title", shareTitle);//分享的标题
				params.putString("summary",talkContent);//分享的消息摘要
				doShareToQQ(params);
				pop_share.dismiss();
				
			}
		});
		kj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context,id);
				Bundle params = new Bundle();
				BaseValue.sharetype="3";
				// A Qzone image-text share always carries an imageUrl list, which is empty when
				// there is no picture.
				int shareType = QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
				params.putInt("req_type", shareType);
				params.putString("title", shareTitle);//标题
				params.putString("targetUrl", url_share);//转向网址
				params.putString("summary", talkContent);//描述
				ArrayList<String> list = new ArrayList<String>();
				if(!TextUtils.isEmpty(BitmapUrl)){
					list.add(BitmapUrl);
					params.putStringArrayList("imageUrl", list);
				}
				else
					params.putStringArrayList("imageUrl", new ArrayList<String>());
				// The cast means the Context must be an Activity for the Tencent SDK call.
				mTencent.shareToQzone((Activity)context, params, qqShareListener);
				pop_share.dismiss();
			}
		});
	}
	
	 /** 微信分享 */
	 private void WXShare(boolean isPyq,final String url_share,final String shareTitle,final String talkContent,String bitmapUrl) { 
		// Timeline shares set sharetype "1" and chat shares "2", for the completion report.
		if(isPyq)
		BaseValue.sharetype="1";
		else 
			BaseValue.sharetype="2";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url_share;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description =talkContent; 
		// The launcher icon is decoded every time; it is the thumbnail when there is no picture
		// URL and the fallback when loading fails.
		final Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launch96);
		// Without a picture URL, the icon is PNG-encoded into thumbData and the request is sent at
		// once.
		if(TextUtils.isEmpty(bitmapUrl)){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thumb.compress(CompressFormat.PNG, 100, stream);
			msg.thumbData = stream.toByteArray();
			SendMessageToWX.Req req = new SendMessageToWX.Req(); 
			req.transaction = String.valueOf("textcccc1111"); 
			req.message = msg;
			if(isPyq )
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			else 
				req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		}
		else{
			// With a URL, the bitmap is loaded into a throwaway ImageView only to get its
			// callback, and the request is sent from whichever callback fires, so exactly one
			// request goes out.
			aBitmapUtils.display(new ImageView(mContext), bitmapUrl, new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap,
						BitmapDisplayConfig config, BitmapLoadFrom from) {
					// The bitmap passes through Bitmap_Uitls.checkImageSize before becoming the
					// thumbnail.
					bitmap = Bitmap_Uitls.checkImageSize(bitmap);
					msg.setThumbImage(bitmap);
					SendMessageToWX.Req req = new SendMessageToWX.Req(); 
					req.transaction = String.valueOf("textcccc1111"); 
					req.message = msg;
					if(isPyq )
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					else 
						req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}

				@Override
				public void onLoadFailed(ImageView imageView, String url, Drawable drawable) {
					// A failed load falls back to the launcher icon thumbnail, so the share still
					// goes out.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					thumb.compress(CompressFormat.PNG, 100, stream);
					msg.thumbData = stream.toByteArray();
					SendMessageToWX.Req req = new SendMessageToWX.Req(); 
					req.transaction = String.valueOf("textcccc1111"); 
					req.message = msg;
					if(isPyq )
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					else 
						req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}
			});
		}
	}
	
	
	 /**QQ分享
	  * @param params 分享参数*/
	  private void doShareToQQ(Bundle params) {
		// The listener filled by setQQListener receives the result of this share.
		mTencent.shareToQQ((Activity)context, params,qqShareListener);
	 }
	 
	  
	/**
	 * Holds one row's child views so rebinding can skip findViewById; each inflated row stores one
	 * holder in its tag.
	 */
	static class ViewHolder {
		ToggleButton like;
		ImageView head;
		TextView typePhone;
		TextView nickName;
		TextView time;
		TextView content;
		EditText comment_ed;
		ImageView gender;
		TextView remind_talkabout;
		TextView polic;
		/**
		 * Content type of the row being bound, from tatype or totype: 1 text, 2 pictures, 3 video.
		 */
		int type;	
		String vid;
		MyGridView gv;
		ImageView pic_one_talkabout;
		ImageView video_img_talkabout;
		RelativeLayout talkabout;
		RelativeLayout share;
		RelativeLayout comment;
		TextView shareNum;
		TextView commentNum;
		TextView likeNum;
		ImageView pop;
		LinearLayout relation;
		TextView allcontent;
		RelativeLayout video;
	}
}
