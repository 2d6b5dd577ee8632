/*
 * Binds each NewTalkAbout.Result post to one RecyclerView row and wires every action a reader can
 * take on it. onCreateViewHolder looks up the row's views once. onBindViewHolder fills them from
 * the Result and attaches handlers for profile, comments, sharing, likes, text folding, the "more"
 * menu, pictures and video. Network actions go through NetInfoUitls callbacks, and the *_values
 * methods parse the JSON reply's error, flag and msg fields. On success they update the Result in
 * place on the UI thread, post DataSynEvent objects on the default EventBus, and send codes to the
 * Handler hd, which shows toasts.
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
import android.support.v7.widget.RecyclerView;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout.Result;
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
import com.garviRia.yrld.base.MyBaseAdapter02;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context passed to any constructor must be an Activity, because the click handlers, popups
 * and reply parsers cast it to Activity to start screens, find anchor views and call
 * runOnUiThread.
 */
public class MyTalk_Adapter02 extends MyBaseAdapter02<NewTalkAbout.Result> {
	/**
	 * Copied into the like and unlike DataSynEvent objects through setTAG, so each event carries
	 * the tag of the adapter that sent it.
	 */
	private String TAG;

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	/** 内容折叠时显示的最大行数 */
	private int hang = 4;
	/**
	 * Loads the head image, the single-picture preview and the video cover; each is obtained from
	 * Bitmap_Uitls for the given context.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Anchor for every popup: 0 means the host Activity's R.id.swipe_layout, and any other value
	 * is looked up as a view id in that Activity.
	 */
	private int ViewId = 0;
	/**
	 * Adapter-wide switch. It shows or hides each row's action bar, makes the whole row open the
	 * detail screen, changes the delete popup's label and is sent with deleteTalk.
	 */
	private boolean IsMyTalk;

	/**
	 * Holds the grid adapter of the most recently bound multi-picture row; hd's code 100 refreshes
	 * only this one.
	 */
	private TalkPic_Adapter adapter;
	/**
	 * Overwritten with the position on every bind, so it holds the last bound position.
	 */
	private int allposition;
	private boolean IsPolice;

	private Context context;
	/**
	 * Chooses which menu the "more" icon opens: true gives the DeleteTalkAbout popup, false gives
	 * the more_action menu.
	 */
	private boolean myTalk = false;
	private boolean isMyconcern = false;
	/**
	 * Only exposed through getResult and setResult; rows are read through getItem, and deletes
	 * remove from the base class's list.
	 */
	private List<Result> result = new ArrayList<>();
	/**
	 * May be null. When it is set, it is made visible once a successful delete leaves the list
	 * empty.
	 */
	private ImageView noTalk;

	/**
	 * When false, tapping a head does nothing. The value is also passed to TalkDetailActivity as
	 * "canClickhead".
	 */
	private boolean canClickHead = true;

	/**
	 * Leaves noTalk null, myid null and both flags false. With myid null,
	 * YrldUtils.getMid(...).equals(myid) is false, so the report button is never turned into
	 * delete.
	 */
	public MyTalk_Adapter02(Context context) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}
	public MyTalk_Adapter02(Context context,ImageView noTalk,boolean IsMyTalk) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		this.noTalk = noTalk;
		this.IsMyTalk = IsMyTalk;
		this.IsPolice = IsPolice;
		this.IsLDM = IsPolice;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}
	
	private boolean IsLDM;
	private String myid;

	/**
	 * IsPolice also becomes IsLDM, which is sent to TalkDetailActivity as "isLDM". id is stored as
	 * myid and compared with the current user's mid to turn the report button into delete.
	 */
	public MyTalk_Adapter02(Context context,ImageView noTalk,boolean IsMyTalk,boolean IsPolice,String id) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		this.noTalk = noTalk;
		this.IsMyTalk = IsMyTalk;
		this.IsPolice = IsPolice;
		this.myid=id;
		this.IsLDM = IsPolice;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}

	public List<Result> getResult() {
		return result;
	}

	public void setResult(List<Result> result) {
		this.result = result;
	}

	public void setCanClickHead(boolean canClickHead) {
		this.canClickHead = canClickHead;
	}
	/**
	 * The more menu recomputes hideAddFriend from the poster's id each time it opens, so a value
	 * set here lasts only until then.
	 */
	public void setHideAddFriend(boolean hideAddFriend) {
		this.hideAddFriend = hideAddFriend;
	}

	public void setHideCancern(boolean hideCancern) {
		this.hideCancern = hideCancern;
	}

	public void setHideCollection(boolean hideCollection) {
		this.hideCollection = hideCollection;
	}

	/**
	 * The more menu also overwrites hidePolice from the post's isteacher field each time it opens.
	 */
	public void setHidePolice(boolean hidePolice) {
		this.hidePolice = hidePolice;
	}

	public void setIsMyTalk(boolean isMyTalk) {
		IsMyTalk = isMyTalk;
	}


	public void setMyTalk(boolean myTalk) {
		this.myTalk = myTalk;
	}

	public void setViewId(int viewId) {
		ViewId = viewId;
	}

	/**
	 * All view fields are filled once in onCreateViewHolder and reused across binds. type receives
	 * the bound post's tatype.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView head, gender;
		TextView nickName;
		TextView time, typePhone, content, remind_talkabout;
		EditText content_shuoshuo_editText, comment_ed;
		MyGridView gv;
		ImageView video_img_talkabout, pop, pic_one_talkabout;
		String vid;
		ToggleButton like;
		TextView shareNum, commentNum, likeNum, polic, allcontent;
		int type;
		RelativeLayout talkabout, video, share, comment;
		LinearLayout relation;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Replaced on every initShare call through setQQListener, so it always reports shares for the
	 * post whose share panel opened last.
	 */
	private IUiListener qqShareListener;
	private IWXAPI api;
	private Tencent mTencent;

	/**
	 * Builds the QQ share callback for one post. On success it reports the share with
	 * YrldUtils.getShareInfo, posts a DataSynEvent of type "3" for the post, and shows a toast.
	 * Cancel and error do nothing.
	 */
	private void setQQListener(final String id){
		ThridUtils mThridUtils = new ThridUtils();
		qqShareListener=mThridUtils.getQQShareListener();
		mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {

			@Override
			public void cancel() {

			}
		});
		mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {

			@Override
			public void success() {
				String cType = "6";
				// BaseValue.sharetype was set by the target's click handler in initShare before
				// the share started, so it names the target that finished.
				YrldUtils.getShareInfo(id, cType, BaseValue.sharetype);
				EventBus.getDefault().post(new DataSynEvent(id,"3",""));
				
				ToastUtil.show(context, "分享成功");
			}
		});
		mThridUtils.setShareError(new ThridUtils.onShareError() {

			@Override
			public void error() {
				
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the XML layout attributes of the item's root are not
		// applied. Every view type gets the same layout.
		View convertView = LayoutInflater.from(context).inflate(R.layout.items_talkabout_layout, null);
		Log.d("convertView==", convertView.toString());
		ViewHolder h = new ViewHolder(convertView);
		h.head = (ImageView) convertView.findViewById(R.id.heard_img);
		h.nickName = (TextView) convertView.findViewById(R.id.nick_name);
		h.gender = (ImageView) convertView.findViewById(R.id.gender);
		h.time = (TextView) convertView.findViewById(R.id.time);
		h.typePhone = (TextView) convertView.findViewById(R.id.fromphone);
		h.content = (TextView) convertView.findViewById(R.id.content_shuoshuo);
		h.gv = (MyGridView) convertView.findViewById(R.id.grid_pic);
		h.video_img_talkabout = (ImageView) convertView.findViewById(R.id.video_img_talkabout);
		h.pic_one_talkabout = (ImageView) convertView.findViewById(R.id.pic_one_talkabout);
		h.remind_talkabout = (TextView) convertView.findViewById(R.id.remind_talkabout);
		h.share = (RelativeLayout) convertView.findViewById(R.id.shareR);
		h.comment = (RelativeLayout) convertView.findViewById(R.id.commentR);
		h.like = (ToggleButton) convertView.findViewById(R.id.likeBtn);
		 h.shareNum = (TextView) convertView.findViewById(R.id.shareNum);
		 h.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
		 h.likeNum = (TextView) convertView.findViewById(R.id.likeNum);
		h.comment_ed = (EditText) convertView.findViewById(R.id.comment_edit);
		h.pop = (ImageView) convertView.findViewById(R.id.pop_talk);
		h.talkabout = (RelativeLayout) convertView.findViewById(R.id.talkabout_layout);
		h.polic = (TextView) convertView.findViewById(R.id.police);
		h.video = (RelativeLayout) convertView.findViewById(R.id.vedio_rela);
		h.allcontent = (TextView) convertView.findViewById(R.id.allcontent);
		h.relation = (LinearLayout) convertView.findViewById(R.id.doSth);

		return h;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		Log.d("convertView01==", position + "");
		final ViewHolder h = (ViewHolder) holder;

		// Every value below and every listener closes over this one Result. Changes a handler
		// makes to it, such as like or collection flags, show up when the row is next bound.
		final NewTalkAbout.Result info = (Result) getItem(position);
		Log.d("NewTalkAbout==", info.toString());

		allposition = position;
		final String id = info.getId();
		final String userId = info.getTamemid();
		final String userName = info.getMemnickname();
		final String talkContent = info.getTacontent();
		final String userHeadUrl = info.getMemimageurl();
		final String userGender = info.getMemgender();
		final String userSign = info.getMemintro();
		final String userNoteName = info.getFnamenote();
		// 动态是否有提醒我的人
		final String isRemind = info.getRemindme();
		// Any value other than "1", "0" or null leaves the banner's visibility as it was.
		if (isRemind != null) {
			// Any value other than "1", "0" or null leaves the banner's visibility unchanged.
			if (TextUtils.equals(isRemind, "1")) {
				// "1"代表有人@我，"0"代表没有人提醒我
				h.remind_talkabout.setVisibility(View.VISIBLE);
				if (info.getRemindmetext() != null) {
					h.remind_talkabout.setText(info.getRemindmetext());
				}
			} else if (TextUtils.equals(isRemind, "0")) {
				h.remind_talkabout.setVisibility(View.GONE);
			}
		} else {
			h.remind_talkabout.setVisibility(View.GONE);
		}
		// 点击用户头像，查看用户资料
		h.head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every navigation and network action in this adapter is refused with the
				// YrldUtils.noLoading toast while BaseValue.token equals "112".
				if (BaseValue.token.equals("112")) {
					ToastUtil.show(context, YrldUtils.noLoading);
				} else {
					if (canClickHead) {

						Intent intent = new Intent(context, UserInfoActivity02.class);
						intent.putExtra("userId", info.getTamemid());
						// The target user id is also stored in the global BaseValue.userId before
						// the profile screen starts.
						BaseValue.userId = info.getTamemid();
						((Activity) context).startActivity(intent);
					}
				}

			}
		});

		// 不是我的动态时隐藏操作栏
		if (!IsMyTalk) {
			// IsMyTalk is adapter-wide, so every row gets the same action-bar visibility.
			h.relation.setVisibility(View.GONE);
		}

		// 加载头像 如果为空 设置默认头像
		String hurl = info.getMemimageurl();

		// Falls back to the head URL from SysParamsUtils. Only if that is also empty does the
		// placeholder picture show.
		if (hurl == null || hurl.equals("")) {
			hurl = SysParamsUtils.getMemheadurl(mContext);
		}

		if (hurl.equals("")) {
			h.head.setImageResource(R.mipmap.picture_people);
		} else {
			bitmapUtils.display(h.head, hurl);
		}
		
		h.shareNum.setText(info.getShareCount());

		// 点击评论时，跳转话题详情
		h.comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail screen with "comment" set to true, using request code 1, so the
				// host Activity gets the result. The row-tap path below sends no "comment" extra.
				if (!BaseValue.token.equals("112")) {
					Intent intent = new Intent(context, TalkDetailActivity.class);
					intent.putExtra("comment", true);
					intent.putExtra("talkId", info.getId());
					intent.putExtra("isLDM", IsLDM);
					intent.putExtra("canClickhead", canClickHead);
					((Activity) context).startActivityForResult(intent, 1);
				} else {
					ToastUtil.show(context, YrldUtils.noLoading);
				}
			}
		});
		
		
		// 点击分享时，弹出分享
		h.share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared picture depends on tatype: 1 shares no image, 2 shares a picture URL
				// and 3 shares the first video cover, or null. Any other type opens no panel.
				if (BaseValue.token.equals("112")) {
					ToastUtil.show(context,YrldUtils.noLoading);
					
				}else if (info.getTatype()==1) {
					
					initShare(id, userName, talkContent, null);

				}else if (info.getTatype() == 2) {
					String picUrl;
					// Takes the first size entry if its ptypeid is "001" and the second otherwise.
					// For example, [{002, A}, {001, B}] shares B. The grid below uses the same
					// rule.
					if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")) {
						picUrl=(info.getSonpic().get(0).getPicsize().get(0).getPsurl());
					}else{
						picUrl=(info.getSonpic().get(0).getPicsize().get(1).getPsurl());
					}
					
					initShare(id, userName, talkContent, picUrl);

				} else if (info.getTatype() == 3) {
					
					initShare(id, userName, talkContent, info.getVinfo() == null ? null : ((Result.Vinfo) info.getVinfo().get(0)).getTvimageurl());
				}

			}
		});

		// 判断 喜欢按钮是否被点击过
		if (BaseValue.token.equals("112")) {
			h.like.setChecked(false);
		} else if (info.getLikeDetect().equals("1")) {
			h.like.setChecked(true);
		} else {
			h.like.setChecked(false);
		}

		final TextView fLikeNum = h.likeNum;
		h.like.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton like_cb, boolean ischecked) {
				// Reads the stored like count afresh on every change. A null count counts as 0, so
				// "5" gives i = 5.
				i = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
				// 如果被点赞，执行加赞操作
				if (like_cb.isShown() && like_cb.isPressed()) {
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
						like_cb.setChecked(false);
					} else if (ischecked) {
						// Taps stay blocked until addLike_values, deleteLike_values or restoreLike
						// make the button clickable again.
						like_cb.setClickable(false);
						// Passes the current count by value. The reply handler shows and stores i
						// + 1, for example 5 becomes 6; deleteLike stores i - 1.
						addLike(info, like_cb, i, fLikeNum);
					} else {
						like_cb.setClickable(false);
						deleteLike(info, like_cb, i, fLikeNum);
					}
				}

			}
		});

		final TextView talkcontent = h.content;
		talkcontent.setText(info.getTacontent());
		
		talkcontent.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(info.getTacontent().trim());
				ToastUtil.show(context, "内容已复制");
				
				// Returning false leaves the long press unconsumed, so the view's other long-click
				// handling can still run after the copy.
				return false;
			}
		});
		
		// 设置动态内容的链接跳转
		String str = info.getTacontent();
		talkcontent.setAutoLinkMask(Linkify.WEB_URLS);
		// The movement method makes the link spans that WEB_URLS auto-linking produces respond to
		// taps.
		talkcontent.setMovementMethod(LinkMovementMethod.getInstance());

		// Only text longer than 120 characters is folded. For example, 121 characters shows 全文 and
		// limits the view to hang lines, which is 4 by default; null or 120 characters hides the
		// toggle.
		if (str == null || str.length() <= 120) {
			h.allcontent.setVisibility(View.GONE);
		} else {
			h.allcontent.setVisibility(View.VISIBLE);
			talkcontent.setMaxLines(hang);
		}

		// Each bind resets the label to 全文, which matches the folded line limit set just above.
		h.allcontent.setText("全文");
		h.allcontent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle's own label is its state. 全文 expands the text to 120 lines, and 收起
				// collapses it back to hang.
				if (((TextView) v).getText().toString().equals("全文")) {
					((TextView) v).setText("收起");
					talkcontent.setMaxLines(120);

				} else if (((TextView) v).getText().toString().equals("收起")) {
					((TextView) v).setText("全文");
					talkcontent.setMaxLines(hang);
				}

			}
		});

		if (IsMyTalk) {
			// Only when IsMyTalk is set does tapping the whole row open the detail screen; no
			// "comment" extra is sent, unlike the comment button.
			h.talkabout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, TalkDetailActivity.class);
					intent.putExtra("talkId", info.getId());
					intent.putExtra("isLDM", IsLDM);
					intent.putExtra("canClickhead", canClickHead);
					if (!BaseValue.token.equals("112")) {
						((Activity) context).startActivityForResult(intent, 1);
						
					}else{
						ToastUtil.show(context, YrldUtils.noLoading);
					}
				}
			});
		}

		// 点击 更多 时，弹出操作菜单
		if (myTalk) {
			h.pop.setOnClickListener(new OnClickListener() {
				// Kept as a field of the listener so the delete callback, created before the
				// assignment finishes, can dismiss the popup.
				private DeleteTalkAbout pop;

				@Override
				public void onClick(View arg0) {


					pop = new DeleteTalkAbout(context, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Uses the position captured at bind time; deleteTalk_values removes
							// that index from the list.
							deleteTalk(context, info.getId(), position);
							pop.dismiss();
						}
					});
					
					// When IsMyTalk is false the button reads 取消收藏, but it still calls deleteTalk,
					// which passes IsMyTalk to the server call.
					if (!IsMyTalk) {
						pop.getBtn_take_photo().setText("取消收藏");
					}

					pop.showAtLocation(((Activity) context).findViewById(ViewId == 0 ? R.id.swipe_layout : ViewId), Gravity.CENTER, 0, 0);

				}
			});
		} else {
			h.pop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
                   
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
					} else {

						// Builds a fresh menu on each tap, so the labels and visibility below
						// reflect the Result at the moment of the tap.
						View v = YrldUtils.getView(context, R.layout.more_action);
						final Pop_down pop = new Pop_down(context, v);
						Button cancel = (Button) v.findViewById(R.id.cancel);
						Button police = (Button) v.findViewById(R.id.police);
						
						String mid = YrldUtils.getMid(context);
						// If the current user's mid equals myid, the report button becomes a
						// delete button; its click handler makes the same check.
						if (mid.equals(myid)) {
							police.setText("删除");
						}
						Button collection = (Button) v.findViewById(R.id.collection);
						Button concern = (Button) v.findViewById(R.id.concern);
						// The follow button is always hidden here, whatever hideCancern holds.
						concern.setVisibility(View.GONE);
						Button friend = (Button) v.findViewById(R.id.friend);

						// Hides "add friend" exactly when the post's author is the current user.
						hideAddFriend = YrldUtils.getMid(mContext).equals(userId);
						
						// A post whose isteacher is "1" hides both the friend and report buttons.
						// Any other value, or null, shows the report button.
						if (info.getIsteacher()!=null) {
							
							if (info.getIsteacher().equals("1")) {
								hideAddFriend=true;
								hidePolice = true;
							}else{
								hidePolice=false;
							}
						}else{
							hidePolice=false;
						}
						
						Log.d("yrld", hidePolice+"");

						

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

						// 判断动态是否为我收藏的

						if (info.getCollectionDetect().equals("0")) {
							collection.setText("收藏");
						} else {
							collection.setText("取消收藏");
						}

						// 判断是否关注过该用户

						if (info.getIsconcern().equals("0")) {
							concern.setText("关注");
						} else {
							concern.setText("取消关注");
						}

						// 判断是否加好友

						if (info.getIsfriend().equals("0")) {
							friend.setText("加好友");
						} else {
							friend.setText("发消息");
						}

						// One listener serves all five buttons and dispatches on the clicked
						// view's id. Each branch except default dismisses the menu, without
						// waiting for any network reply.
						OnClickListener l = new OnClickListener() {
							@Override
							public void onClick(View v) {

								
								switch (v.getId()) {
								case R.id.cancel:
									pop.dismiss();
									break;
								case R.id.concern:
									// On success the flag is flipped in the Result, and a
									// DataSynEvent of type "2" is posted with isAdd "1" for follow
									// or "0" for unfollow.
									if (info.getIsconcern().equals("0")) {
										YrldUtils.addConcern(userId, "5", context, new onComplete() {

											@Override
											public void success(Object... o) {
												info.setIsconcern("1");
												DataSynEvent mEvent = new DataSynEvent();
												mEvent.setId(userId);
												mEvent.setType("2");
												mEvent.setIsAdd("1");
												EventBus.getDefault().post(mEvent);

											}
										});
									} else {
										YrldUtils.cancelConcern(userId, context, new onComplete() {

											@Override
											public void success(Object... o) {
												info.setIsconcern("0");
												DataSynEvent mEvent = new DataSynEvent();
												mEvent.setId(userId);
												mEvent.setType("2");
												mEvent.setIsAdd("0");
												EventBus.getDefault().post(mEvent);
											}
										});
									}

									pop.dismiss();
									break;

								case R.id.police:
									String mid = YrldUtils.getMid(context);
									if (mid.equals(myid)) {
										deleteTalk(context, info.getId(), position);
									}else{
										
									initpolice(info);
									}

									pop.dismiss();
									break;
									
								case R.id.collection:
									// The choice follows the stored flag, which
									// addCollection_values and cancelCollection_values update only
									// after the server accepts.
									if (info.getCollectionDetect().equals("0")) {
										addCollection(info);
									} else {
										cancelCollection(info);
									}
									pop.dismiss();
									break;

								case R.id.friend:
									 //加好友，如果已经是好友则跳转聊天界面
									if(info.getIsfriend().equals("0")){
										   //跳转发送添加好友信息界面
									 Intent intent=new Intent(context,AddFriendSendMsg.class);
									      intent.putExtra("id", userId);
									      intent.putExtra("head", userHeadUrl);
									      intent.putExtra("name",  userName);
									    intent.putExtra("sign", userSign);
									    intent.putExtra("gender", userGender);
									      context.startActivity(intent);
									}else{
									    //发消息
									    Intent intent=new Intent(context,ChatActivity.class);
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

						// Same anchor rule as everywhere else: 0 means swipe_layout.
						if (ViewId == 0) {
							pop.showAtLocation(((Activity) context).findViewById(R.id.swipe_layout), Gravity.CENTER, 0, 0);
						} else {

							pop.showAtLocation(((Activity) context).findViewById(ViewId), Gravity.CENTER, 0, 0);
						}

					}

				}
			});
		}
		// Missing counts show "0" instead of empty text.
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
		// A non-empty note name wins over the nickname; null or "" falls back to the nickname.
		if (userNoteName == null) {
			h.nickName.setText(userName);
		} else {
			if (!userNoteName.equals("")) {
				h.nickName.setText(userNoteName);
			} else
				h.nickName.setText(userName);
		}

		// timedifference is in seconds and uses integer division. For example, 59 gives 刚刚, 150
		// gives 2分钟前, 7200 gives 2小时前 and 90000 gives 1天前. Missing or empty also gives 刚刚.
		if (info.getTimedifference()==null|| info.getTimedifference().equals("")) {
			h.time.setText("刚刚");
		}else {
			sec = Integer.valueOf(info.getTimedifference());
			if (sec < 60) {
				h.time.setText("刚刚");
			} else if (sec < 3600) {
				h.time.setText(sec / 60 + "分钟前");
			} else if (sec < 86400) {
				h.time.setText(sec / 3600 + "小时前");
			} else {
				h.time.setText(sec / 86400 + "天前");
			}
		}
		
		

		// "W" and "" both use R.mipmap.ms and "M" uses R.mipmap.mr. Null or any other value leaves
		// the image as it was.
		if (info.getMemgender() != null)
			if (info.getMemgender().equals("W")) {
				h.gender.setImageResource(R.mipmap.ms);
			} else if (info.getMemgender().equals("M"))
				h.gender.setImageResource(R.mipmap.mr);
			else if (info.getMemgender().equals("")) {
				h.gender.setImageResource(R.mipmap.ms);
			}
		// Picks the media area from tatype: 1 is text only, 2 is pictures (one preview or a grid)
		// and 3 is video. Other values leave the areas as they were.
		h.type = info.getTatype();
		if (h.type == 1) {
			h.video.setVisibility(View.GONE);
			h.pic_one_talkabout.setVisibility(View.GONE);
			h.gv.setVisibility(View.GONE);
		} else if (h.type == 2) {
			h.video.setVisibility(View.GONE);
			if (info.getSonpic().size() == 1) {
				h.gv.setVisibility(View.GONE);
				h.pic_one_talkabout.setVisibility(View.VISIBLE);
				String bigPic;
				// For the preview, the opposite entry from the share and grid rule is used. With
				// [{001, A}, {002, B}] the preview loads B; with [{002, A}, {001, B}] it loads A.
				if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")) {
					String smallPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
					bigPic = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
				} else {
					String smallPic = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
					bigPic = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
				}

				final ImageView pic_one_talkabout = h.pic_one_talkabout;
				pic_one_talkabout.setScaleType(ScaleType.CENTER_CROP);
				bitmapUtils.display(pic_one_talkabout, bigPic, new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
						// The view is sized from the loaded bitmap's shape: taller is 136×180 dp,
						// wider is 180×118 dp and square is 180×180 dp. For example, a 600×800
						// bitmap gets 136×180 dp.
						if (bitmap.getHeight() > bitmap.getWidth()) {
							LayoutParams layoutParams = pic_one_talkabout.getLayoutParams();
							layoutParams.width = DensityUtil.dip2px(context, 136);
							layoutParams.height = DensityUtil.dip2px(context, 180);

							pic_one_talkabout.setLayoutParams(layoutParams);
							pic_one_talkabout.setImageBitmap(bitmap);
						} else if (bitmap.getHeight() < bitmap.getWidth()) {
							android.view.ViewGroup.LayoutParams layoutParams = pic_one_talkabout.getLayoutParams();
							layoutParams.width = DensityUtil.dip2px(context, 180);
							layoutParams.height = DensityUtil.dip2px(context, 118);

							pic_one_talkabout.setLayoutParams(layoutParams);
							pic_one_talkabout.setImageBitmap(bitmap);
						} else {
							android.view.ViewGroup.LayoutParams layoutParams = pic_one_talkabout.getLayoutParams();
							layoutParams.width = DensityUtil.dip2px(context, 180);
							layoutParams.height = DensityUtil.dip2px(context, 180);

							pic_one_talkabout.setLayoutParams(layoutParams);
							pic_one_talkabout.setImageBitmap(bitmap);
						}

					}

					@Override
					public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

					}
				});

				// 点击图片 跳转到查看大图
				pic_one_talkabout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the viewer at index 0 with the full picture list.
						List<Sonpic> picInfo = info.getSonpic();
						YrldUtils.showPicture(picInfo, 0, mContext);
					}
				});

			} else {
				h.pic_one_talkabout.setVisibility(View.GONE);
				h.gv.setVisibility(View.VISIBLE);
				// A new grid adapter is created on every bind, and the field keeps only the latest
				// one.
				adapter = new TalkPic_Adapter(context);
				h.gv.setAdapter(adapter);
				List<Sonpic> picInfo = info.getSonpic();
				List<String> filePath = new ArrayList<String>();
				// Collects one small URL per picture using the same "001" rule as sharing, so
				// filePath has one entry for each Sonpic.
				for (Sonpic picUrl : picInfo) {
					String smallurl;
					if (picUrl.getPicsize().get(0).getPtypeid().equals("001")) {
						smallurl = picUrl.getPicsize().get(0).getPsurl();
						filePath.add(smallurl);
					} else {
						smallurl = picUrl.getPicsize().get(1).getPsurl();
						filePath.add(smallurl);
					}
				}
				adapter.addDataList(filePath);
				adapter.notifyDataSetChanged();
				h.gv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						List<Sonpic> picInfo = info.getSonpic();
						YrldUtils.showPicture(picInfo, position, mContext);
					}
				});
			}

		} else if (h.type == 3) {
			h.pic_one_talkabout.setVisibility(View.GONE);
			h.video.setVisibility(View.VISIBLE);
			h.gv.setVisibility(View.GONE);
			// With no Vinfo the cover is left unchanged. A Vinfo without an image URL shows
			// R.mipmap.picture.
			if (info.getVinfo() != null) {
				h.video_img_talkabout.setScaleType(ScaleType.CENTER_CROP);
				String urlpic = info.getVinfo().get(0).getTvimageurl();
				if (info.getVinfo().get(0).getTvimageurl() != null) {
					final ImageView video_img_talkabout = h.video_img_talkabout;
					bitmapUtils.display(video_img_talkabout, urlpic, new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
							// A taller cover gets 136×180 dp. Any other shape, square included,
							// gets 210×120 dp.
							if (bitmap.getHeight() > bitmap.getWidth()) {
								LayoutParams layoutParams = video_img_talkabout.getLayoutParams();
								layoutParams.width = DensityUtil.dip2px(context, 136);
								layoutParams.height = DensityUtil.dip2px(context, 180);

								video_img_talkabout.setLayoutParams(layoutParams);
								video_img_talkabout.setImageBitmap(bitmap);
							} else {
								android.view.ViewGroup.LayoutParams layoutParams = video_img_talkabout.getLayoutParams();
								layoutParams.width = DensityUtil.dip2px(context, 210);
								layoutParams.height = DensityUtil.dip2px(context, 120);

								video_img_talkabout.setLayoutParams(layoutParams);
								video_img_talkabout.setImageBitmap(bitmap);
							}

						}

						@Override
						public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

						}
					});

				} else {
					h.video_img_talkabout.setImageResource(R.mipmap.picture);
				}
			}

		}
		// Attached on every bind whatever the type. It plays the first Vinfo's tvid in
		// IjkFullVideoActivity, or shows a toast when the post has no Vinfo.
		h.video_img_talkabout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (info.getVinfo() != null) {
					String vid =info.getVinfo().get(0).getTvid();
					Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
					playUrl.putExtra("vid", vid);
					context.startActivity(playUrl);
					
				}else{
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtil.show(context, "视频获取失败");
							
						}
					});
				}
			}
		});
	}

	private boolean hideAddFriend;
	private boolean hideCancern;
	private boolean hidePolice;
	private boolean hideCollection;

	/**
	 * i is reassigned from the like count before each like request and changed by hd codes 0 and
	 * 2. j is changed by codes 4 and 6.
	 */
	private  int i = 0,j=0;
	/**
	 * Holds the last parsed timedifference and is shared by all binds.
	 */
	private Integer sec;

	

	@Override
	public int getItemCount() {
		return	getCount();
	}

	/**
	 * Posts the delete for the given talk id. A reply goes to deleteTalk_values, and a failure
	 * does nothing.
	 */
	public void deleteTalk(final Context context, String id, final int position) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.deleteTalk(id, IsMyTalk, context, new PostComplete() {

			@Override
			public void onComplete(String result) {

				deleteTalk_values(result, position);

			}

			@Override
			public void onFailed() {

			}

		});

	}

	/**
	 * On error == 1 the item at the bound position is removed and the list redrawn, and noTalk
	 * appears when it becomes empty. The server msg is shown either way; a JSON error means no
	 * toast.
	 */
	private void deleteTalk_values(String result, final int position) {
		try {

			JSONObject js = new JSONObject(result);
			final int state = js.getInt("error");
			final String msg = js.getString("msg");
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (state == 1) {
						list.remove(position);
						notifyDataSetChanged();
						if (getCount()==0 && noTalk!= null) {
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
		}
	}
	
	/**
	 * 动态收藏
	 * 	
	 */

	public void addCollection(final Result info) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addCollection(info.getId(), "6", context, new PostComplete() {

			@Override
			public void onComplete(String result) {

				try {
					addCollection_values(result, info);
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * Success needs error == 1 and flag "1". It posts a DataSynEvent of type "1" with isAdd "1",
	 * shows the hd toast and sets the flag on the UI thread. Otherwise it redraws and shows msg.
	 * It then pauses this thread for 500 ms.
	 */
	private void addCollection_values(String result, final Result info) throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		String flag = js.getString("flag");
		String msg = js.getString("msg");
		if (js.getInt("error") == 1&&flag.equals("1")) {
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("1");
			mEvent.setIsAdd("1");
			EventBus.getDefault().post(mEvent);

			hd.sendEmptyMessage(4);

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					info.setCollectionDetect("1");

				}
			});

		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					notifyDataSetChanged();
					ToastUtil.show(mContext, msg);
				}
			});
		}
		Thread.sleep(500);
	}

	/**
	 * 动态取消收藏
	 * @param info
	 */

	public void cancelCollection(final Result info) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelCollection(info.getId(), context, new PostComplete() {

			@Override
			public void onComplete(String result) {

				try {
					cancelCollection_values(result, info);
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {

			}
		});
	}

	/**
	 * Unlike adding, success here needs only error == 1; hd code 6 or 7 chooses the toast. It
	 * posts a type "1" event with isAdd "0".
	 */
	private void cancelCollection_values(String result, final Result info) throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);

		if (js.getInt("error") == 1) {
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("1");
			mEvent.setIsAdd("0");
			EventBus.getDefault().post(mEvent);

			hd.sendEmptyMessage(6);
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					info.setCollectionDetect("0");
				}
			});

		} else {
			hd.sendEmptyMessage(7);
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});

		}
		Thread.sleep(500);
	}

	
	/**
	 * 点赞、收藏、评论结果提示
	 */
	Handler hd = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// 加赞成功
			case 0:
				i++;
				ToastUtil.show(context, YrldUtils.msg_like_success);
				break;

			// 加赞失败
			case 1:
				ToastUtil.show(context, "点赞失败");
				break;

			// 取消加赞成功
			case 2:
				i--;
				ToastUtil.show(context, YrldUtils.msg_dislike_success);
				break;

			// 取消加赞失败
			case 3:
				ToastUtil.show(context, "取消点赞失败");
				break;

			// 收藏成功
			case 4:
				j++;
				ToastUtil.show(context, YrldUtils.msg_collection_success);
				break;

			// 收藏失败
			case 5:
				ToastUtil.show(context, "收藏失败");
				break;

			// 取消收藏成功
			case 6:
				j--;
				ToastUtil.show(context, YrldUtils.msg_discollection_success);
				break;

			// 取消收藏失败
			case 7:
				ToastUtil.show(context, "取消收藏失败");
				break;

			case 8:
				ToastUtil.show(context, "评论成功");
				break;

			case 9:
				ToastUtil.show(context, "评论失败");
				break;

			// 刷新界面
			case 100:
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * A failed request or an unparsable reply goes to restoreLike, which makes the button
	 * clickable again and redraws from the unchanged Result.
	 */
	public void addLike(final Result info, final CompoundButton like_cb, final int i, final TextView likeNum) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addLike(info.getId(), "6", context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					addLike_values(result, info, like_cb, i, likeNum);
				} catch (JSONException e) {

					e.printStackTrace();
					restoreLike(like_cb);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
				restoreLike(like_cb);
			}
		});

	}

	/**
	 * Success needs error == 1 and flag "1". It then shows and stores i + 1, for example 5 becomes
	 * 6, sets likeDetect to "1", and posts a type "0" event with TAG. Otherwise it shows msg and
	 * redraws, which resets the button from the unchanged likeDetect.
	 */
	private void addLike_values(String result, final Result info, final CompoundButton like_cb, final int i,
			final TextView likeNum) throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		Log.d("yrldadd", js.toString());
		final String msg = js.getString("msg");
		String flag = js.getString("flag");
		if (js.getInt("error") == 1&& flag.equals("1")) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					like_cb.setChecked(true);
					likeNum.setText(i + 1 + "");
					int count = i + 1;
					
					info.setLikeDetect("1");
					info.setLikeCount(count+"");
				}
			});
			hd.sendEmptyMessage(0);
			// 发送通知同步点赞数据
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
					ToastUtil.show(mContext, msg);
					notifyDataSetChanged();
				}
			});
		}
		// The button becomes clickable again only after this 500 ms pause on the callback's
		// thread.
		Thread.sleep(500);
		like_cb.setClickable(true);

	}

	public void deleteLike(final Result info, final CompoundButton like_cb, final int i, final TextView likeNum) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelLike(info.getId(), context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					deleteLike_values(result, info, like_cb, i, likeNum);
				} catch (JSONException e) {

					e.printStackTrace();
					restoreLike(like_cb);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
				restoreLike(like_cb);
			}
		});

	}

	/** A like or unlike that failed: the button takes taps again and the redraw restores it from the unchanged model. */
	private void restoreLike(final CompoundButton like_cb) {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				like_cb.setClickable(true);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Only error == 1 is checked. Success shows and stores i - 1, for example 5 becomes 4, and
	 * sets likeDetect to "0". Failure sends hd code 3 and redraws to restore the checked state.
	 */
	public void deleteLike_values(String result, final Result info, final CompoundButton like_cb, final int i,
			final TextView likeNum) throws JSONException, InterruptedException {

		JSONObject js = new JSONObject(result);
		Log.d("yrlddelete", js.toString());
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					likeNum.setText(i - 1 + "");
					like_cb.setChecked(false);
					int count = i - 1;
					info.setLikeDetect("0");
					info.setLikeCount(count+"");
				}
			});
			hd.sendEmptyMessage(2);
			// 发送通知同步点赞数据
			DataSynEvent mEvent = new DataSynEvent();
			mEvent.setId(info.getId());
			mEvent.setType("0");
			mEvent.setIsAdd("0");
			mEvent.setTAG(TAG);
			EventBus.getDefault().post(mEvent);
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
	 * Opens the report dialog with a custom content view set after show(). The report is sent only
	 * when the entered text is non-empty.
	 */
	public void initpolice(final Result info) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_police, null);
		final EditText ed = (EditText) v.findViewById(R.id.editmessage);
		TextView tv = (TextView) v.findViewById(R.id.title);
		tv.setText("举报");
		Button done = (Button) v.findViewById(R.id.confirm_btn);
		Button cancel = (Button) v.findViewById(R.id.cancel_btn);
		final Dialog d = new AlertDialog.Builder(context, R.style.mystyle).create();
		d.show();
		d.getWindow().setContentView(v);
		// Clearing these flags lets the EditText in the custom content view take focus and bring
		// up the soft keyboard.
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(4);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String content = ed.getText().toString();

				// The dialog closes in both branches, so empty input shows only the toast and the
				// text is discarded.
				if (content == null || "".equals(content)) {

					ToastUtil.show(context, "举报内容不能为空");

				} else {
					police( info, content);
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
	 * Sends the report text with the post id and the same "6" code; a failed request does nothing.
	 */
	private void police(Result info, String cont) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.policeMsg(info.getId(), "6", cont, context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					police_values(result);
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
	 * error == 1 shows 举报成功. Otherwise the server's msg is shown, and if msg is missing the
	 * JSONException is caught inside the runnable.
	 */
	private void police_values(String result) throws JSONException {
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
						ToastUtil.show(context, js.getString("msg"));
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			});
		}
	}
	
	
	/**
	 * setQQListener runs first so qqShareListener refers to this post's id. Each target stores the
	 * id with ThridUtils.setTalkAboutId, and every target except the WeChat session sets
	 * BaseValue.sharetype: 1 timeline, 4 QQ, 3 Qzone.
	 */
	private void initShare(final String id, final String userName,
			final String talkContent, final String BitmapUrl) {
		setQQListener(id);
		View v1 = YrldUtils.getView(context,
				R.layout.pop_share);
		Button cancel = (Button) v1.findViewById(R.id.cancel);
		final ImageView wx = (ImageView) v1.findViewById(R.id.wx);
		final ImageView pyq = (ImageView) v1
				.findViewById(R.id.pyq);
		final ImageView qq = (ImageView) v1
				.findViewById(R.id.qq);
		final ImageView kj = (ImageView) v1
				.findViewById(R.id.kj);
		RelativeLayout layout = (RelativeLayout) v1
				.findViewById(R.id.de);
		final Pop_down pop_share = new Pop_down(
				context, v1);

		if (ViewId == 0) {
			pop_share.showAtLocation(
					((Activity) context)
							.findViewById(R.id.swipe_layout),
					Gravity.CENTER, 0, 0);
		} else {

			pop_share.showAtLocation(((Activity) context)
					.findViewById(ViewId), Gravity.CENTER, 0,
					0);
		}

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});

		// Used as the QQ and Qzone title; for example, a user named X gives 分享一条X的动态. WXShare
		// receives userName as its title instead.
		final String shareTitle = "分享一条" + userName + "的动态";
		// The link ends with the post id encoded by Base64Encytion.encodeEncytion.
		String url_share = "http://media.example:8062/app/share/sharetalk/"
				+ Base64Encytion.encodeEncytion(id);
		wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThridUtils.setTalkAboutId(context, id);
				// If the check fails nothing is sent, but the panel still closes.
				if (YrldUtils.isWXAppInstalledAndSupported(
						context, api)) {
					WXShare(false, url_share, userName,
							talkContent, BitmapUrl);
				}
				pop_share.dismiss();
			}
		});

		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThridUtils.setTalkAboutId(context, id);
				if (YrldUtils.isWXAppInstalledAndSupported(
						context, api)) {
					WXShare(true, url_share, userName,
							talkContent, BitmapUrl);
				}
				pop_share.dismiss();
			}
		});

		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ThridUtils.setTalkAboutId(context, id);

				BaseValue.sharetype = 4 + "";
				Bundle params = new Bundle();
				// imageUrl is added only for a non-empty picture URL, so text posts are shared
				// without an image.
				if (!TextUtils.isEmpty(BitmapUrl)) {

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
				// 分享到QQ空间（图文）
				Bundle params = new Bundle();
				BaseValue.sharetype = 3 + "";
				params.putInt("req_type", QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
				params.putString("title", shareTitle);
				params.putString("targetUrl", url_share);
				params.putString("summary", talkContent);
				// Qzone always receives an imageUrl list, which is empty when there is no picture.
				if (!TextUtils.isEmpty(BitmapUrl)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(BitmapUrl);
					params.putStringArrayList("imageUrl", list);
				} else {
					params.putStringArrayList("imageUrl", new ArrayList<String>());
				}
				mTencent.shareToQzone((Activity) context, params, qqShareListener);
				pop_share.dismiss();
			}

		});

	}

	/**
	 * The first flag chooses the target: true sets sharetype "1" and WXSceneTimeline, false sets
	 * sharetype "2" and WXSceneSession. The third parameter arrives from initShare as the user's
	 * name.
	 */
	private void WXShare(boolean IsPyq , String url_share, String shareTitle, String talkContent, String bitmapUrl) {
			if (IsPyq) {
				BaseValue.sharetype = 1 + "";
			}else{
				BaseValue.sharetype = 2 + "";
			}

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url_share;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = shareTitle;
				msg.description = talkContent;
				Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launch96);
				// With no picture URL, the launcher icon compressed to PNG bytes becomes the
				// thumbnail. Otherwise the picture is loaded synchronously through ImageLoader,
				// then passed through checkImageSize and getBitmapSmallerThan32 before
				// setThumbImage.
				if (TextUtils.isEmpty(bitmapUrl)) {
					
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					msg.thumbData = byteArray;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Every request uses the same fixed transaction string.
					req.transaction = "textcccc1111";
					req.message = msg;
					if (IsPyq) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else{
						
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);
				}else{
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(bitmapUrl);
					Bitmap thumbData=Bitmap_Uitls.checkImageSize(bitmap);
					Bitmap SamllethumbData=Bitmap_Uitls.getBitmapSmallerThan32(thumbData);
					msg.setThumbImage(SamllethumbData);
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = "textcccc1111";
					req.message = msg;
					if (IsPyq) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else{
						
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);
				}
	               

			}
	
	private void doShareToQQ(Bundle params) {
		// Uses the listener most recently built by setQQListener, so the success callback reports
		// the post whose panel was opened.
		mTencent.shareToQQ((Activity) context, params, qqShareListener);
	}
	
}
