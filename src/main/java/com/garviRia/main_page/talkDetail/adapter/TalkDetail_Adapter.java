/*
 * Binds a talk-detail list in which row 0 is the post itself (a result bean) and the later rows
 * are comments (commentlist beans), and handles every action those rows offer. getView inflates a
 * fresh layout for each row and wires handlers that call the helpers below: the four-argument
 * addLike and deleteLike for the like toggle, deleteComment for removing a comment, getYY for
 * voice playback, initShare with WXShare and the QQ/Qzone SDK for sharing, and initpolice with
 * police for reports. Network replies arrive off the UI thread and are applied through
 * runOnUiThread or the hd Handler, and outcomes are echoed to other screens as EventBus
 * DataSynEvent posts. The context must be an Activity holding a view with id talkdetail, because
 * every popup is anchored there.
 */
package com.garviRia.main_page.talkDetail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.detail_info.addFriends.AddFriendSendMsg;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo.result;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo.result.relationinfo.commentlist;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo.result.sonpic;
import com.garviRia.menu.person_action.activity.chat.activity.ChatActivity;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ThridUtils.onShareCancel;
import com.garviRia.utils.ThridUtils.onShareCompeleter;
import com.garviRia.utils.ThridUtils.onShareError;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.net.myInterface.onComplete;
import com.garviRia.view.CacheImageViewNotCircle;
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
 * Adapter for the detail screen. isOfficial switches which bean fields are shown (tocontent and
 * toofferor instead of tacontent and memnickname) and which table code ("7" instead of "6") is
 * sent for likes, collections and share records.
 */
@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class TalkDetail_Adapter extends MyBaseAdapter {
	private Context context;
	private BitmapUtils bitmaputils;
	/**
	 * Voice playback state shared by all comment rows. isPlay is true from a successful download
	 * until the clip completes, and yyWave is the wave icon that is animating, so only one clip
	 * plays at a time and tapping another row switches to it.
	 */
	private boolean isPlay = false;
	private AnimationDrawable animationDrawable;
	/**
	 * comments_num and Commentcount are overwritten each time row 0 is bound, so they always
	 * reflect the last header binding. deleteComment_values decrements from Commentcount.
	 */
	private TextView comments_num;
	private String Commentcount;
	private ImageView yyWave;
	private boolean isLDM;
	private IWXAPI api;
	private Tencent mTencent;
	private IUiListener qqShareListener;
	/**
	 * Host callbacks. downKeyBroad is invoked before popups and sharing with a third argument of
	 * 0. upKeyBroad gets (null, position, 1) when the comment button is tapped. Each call is
	 * skipped while its listener is null.
	 */
	private OnAdapterListener downKeyBroad;// 软键盘监听
	private OnAdapterListener scrollListView;
	private OnAdapterListener upKeyBroad;
	/**
	 * Read each time the more-actions popup opens. getView can also force hideAddFriend and
	 * hidePolice to true, and they stay true until a setter resets them.
	 */
	private boolean hideAddFriend,hideCancern,hideCollection,hidePolice;
	private OnAdapterListener replyComment;
	private ImageView dosth;
	private boolean isOfficial = false;
	private int Lposition = 0;
	private boolean isConcern;
	private String id_talk;
	private String id_user;
	private String url_share;
	/**
	 * When false, tapping the avatar in row 0 opens nothing. Comment-row avatars ignore this flag.
	 */
	private boolean canClickHead = true;
	public String getTAG() {
		return TAG;
	}
	public void setTAG(String tAG) {
		TAG = tAG;
	}

	/**
	 * Attached to like-sync DataSynEvents through setTAG, so EventBus subscribers receive the
	 * value set here with each like or unlike.
	 */
	private String TAG;
	/**
	 * Creates the WeChat API and the Tencent instance once per adapter. Every share button in
	 * initShare reuses them, together with the inherited aBitmapUtils used for avatars.
	 */
	public TalkDetail_Adapter(Context context, boolean isLDM) {
		super(context);
		this.isLDM = isLDM;
		this.context = context;
		bitmaputils = aBitmapUtils;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}
	public void setCanClickHead(boolean canClickHead) {
		this.canClickHead = canClickHead;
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
	public void setReplyComment(OnAdapterListener replyComment) {
		this.replyComment = replyComment;
	}
	public void setOfficial(boolean isOfficial) {
		this.isOfficial = isOfficial;
	}
	/**
	 * Swaps the header item in place while keeping the comment rows. The list must already hold an
	 * item at index 0.
	 */
	public void replaceFrist(Object obj) {
		list.remove(0);
		list.add(0, obj);
	}

	/**
	 * Inserts at index 1 so that a new comment appears first, directly under the header at index
	 * 0. The list therefore needs at least the header item.
	 */
	public void add(Object obj) {
		list.add(1, obj);
	}

	/**
	 * Builds a new view on every call and ignores convertView, so handlers and field updates run
	 * on each rebind. notifyDataSetChanged therefore re-reads row 0's like, comment and follow
	 * state from its bean.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("talkdetail", "count" + getCount());
		Log.d("talkdetail", position + "");
		// Position 0 is always rendered as the post header, with the item cast to result. Any
		// other position uses the comment layout.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.items_talkabout_layout,
					null);
			final RelativeLayout commentlayoutdown = (RelativeLayout) convertView
					.findViewById(R.id.commentnum_layout);
			final RelativeLayout video_layout = (RelativeLayout) convertView
					.findViewById(R.id.video_layout);
			RelativeLayout share = (RelativeLayout) convertView
					.findViewById(R.id.shareR);
			RelativeLayout comment = (RelativeLayout) convertView
					.findViewById(R.id.commentR);
			final ToggleButton like = (ToggleButton) convertView
					.findViewById(R.id.likeBtn);
			TextView shareNum = (TextView) convertView
					.findViewById(R.id.shareNum);
			TextView commentNum = (TextView) convertView
					.findViewById(R.id.commentNum);
			final TextView fLikeNum = (TextView) convertView
					.findViewById(R.id.likeNum);
			final ImageViewPlus head_img = (ImageViewPlus) convertView
					.findViewById(R.id.heard_img_detail);
			TextView name = (TextView) convertView
					.findViewById(R.id.nick_name);
			TextView content = (TextView) convertView
					.findViewById(R.id.content_shuoshuo);
			comments_num = (TextView) convertView
					.findViewById(R.id.content_num);
			ImageView gender = (ImageView) convertView
					.findViewById(R.id.gender);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView typephone = (TextView) convertView
					.findViewById(R.id.fromphone);
			final CacheImageViewNotCircle vInfo = (CacheImageViewNotCircle) convertView
					.findViewById(R.id.video_img);
			final MyGridView gv = (MyGridView) convertView
					.findViewById(R.id.grid_pic_detail);
			dosth = (ImageView) convertView.findViewById(R.id.pop_talk);
			final RelativeLayout AllContent_layout = (RelativeLayout) convertView
					.findViewById(R.id.talkabout_layout);
			final result info = (result) getItem(position);
			// A post whose isteacher flag is "1" hides the add-friend and report entries. Because
			// these are fields, the change also affects later popups.
			if (info.getIsteacher() != null&&info.getIsteacher().equals("1")) {
				hideAddFriend = true;//隐藏添加好友
				hidePolice = true;//隐藏举报
			}
			// 将处理后的属性重新赋值
			final String id = info.getId();
			String uName = info.getMemnickname();//用户名，用于分享和申请好友
			String tContent = info.getTacontent();
			String userHeadUrl = info.getMemimageurl();
			// Official posts read their text and author from the to* fields. userName then feeds
			// the share title and the friend and chat extras.
			if (isOfficial) {
				tContent = info.getTocontent();
				uName = info.getToofferor();
			}
			final String userName = uName;
			final String talkContent = tContent;
			final String userId = info.getTamemid();
			final String userGender = info.getMemgender();
			final String userSign = info.getMemintro();
			final String userNoteName = info.getFnamenote();
			// Hides add-friend when the logged-in member id equals the post author's id.
			if (YrldUtils.getMid(mContext).equals(userId)) {
				hideAddFriend = true;// 隐藏添加好友
			}
			// 点评论，弹出键盘
			comment.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// While BaseValue.token equals "112", this and the other guarded actions only
					// show the YrldUtils.noLoading toast.
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
					} else {
						if (upKeyBroad != null)
							upKeyBroad.clickListener(null, position, 1);
					}
				}
			});
			//长按复制talkContent
			content.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
				    // Copies the trimmed text, or an empty string when the text is null. Returning
				    // false leaves the long press unconsumed for the TextView.
				    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				    cmb.setText(talkContent == null ? "" : talkContent.trim()); 
				    ToastUtil.show(context, "内容已复制");
					return false;
				}
			});
			// 隐藏评论图标
			String canComment = info.getToiscomment();
			// A toiscomment value of "0" hides both the comment button and the comment-count
			// strip. A null value or any other value leaves them visible.
			if (canComment != null) {
				if (canComment.equals("0")) {
					comment.setVisibility(View.GONE);
					commentlayoutdown.setVisibility(View.GONE);
				}
			}
			shareNum.setText(info.getShareCount());
			// 点头像进入个人详情
			head_img.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// Official posts never open a profile, and neither do posts while canClickHead
					// is false.
					if (!isOfficial&&canClickHead) {
						Intent intent = new Intent((Activity) context,
								FriendDetailActivity.class);
						intent.putExtra("userId", info.getTamemid());
						((Activity) context).startActivity(intent);
					}
				}
			});
			// 点击分享
			share.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
					} else {
						String type;
						// The share type comes from tatype, falls back to totype, and defaults to
						// "1". Types "1", "2" and "3" share plain text, the first picture and the
						// video thumbnail respectively, and any other value shares nothing.
						if (info.getTatype() != null) {
							type = info.getTatype();
						} else {
							type = info.getTotype();
						}
						if (type == null) {
							type = "1";
						}
						if (type.equals("1")) {
							initShare(id, userName, talkContent, null);
						} else if (type.equals("2")) {// 文字加图片
							String picUrl;
							// Takes the first picture's size list. If entry 0 has ptypeid "001",
							// entry 0's URL is shared; otherwise entry 1's URL is shared. The
							// gallery viewer below picks the opposite entry.
							if (info.getSonpic().get(0).getPicsize().get(0)
									.getPtypeid().equals("001")) {
								picUrl = info.getSonpic().get(0).getPicsize()
										.get(0).getPsurl();
							} else {
								picUrl = info.getSonpic().get(0).getPicsize()
										.get(1).getPsurl();
							}
							initShare(id, userName, talkContent, picUrl);
						} else if (type.equals("3")) {
							initShare(id, userName, talkContent, info
									.getVinfo().get(0).getTvimageurl());
						}
					}
				}
			});
			// 点赞跟取消赞
			if (info.getLikeDetect().equals("1")) {
				// Sets the initial toggle state from likeDetect ("1" means checked). The listener
				// below ignores changes that are not user presses, so these calls send no request.
				like.setChecked(true);
			} else {
				like.setChecked(false);
			}
			// 点赞点击
			like.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton like_cb,
						boolean ischecked) {
					// The base count is re-read from the bean on each toggle. After a successful
					// like or unlike the bean holds the new value, so the next toggle starts from
					// it; a null count counts as 0.
					likeCount = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
					// isShown and isPressed together separate a real tap from programmatic
					// setChecked calls. Without this check, rebinding or rolling back a failed
					// request would fire another network call.
					if (like_cb.isShown() && like_cb.isPressed()) {
						if (BaseValue.token.equals("112")) {
							ToastUtil.show(context, YrldUtils.noLoading);
							like_cb.setChecked(false);
						} else {
							if (ischecked) {
								// Blocks further taps until the request finishes. The worker
								// thread re-enables the button about 500 ms after the reply.
								like_cb.setClickable(false);
								addLike(info, like_cb, likeCount, fLikeNum);
							} else {
								like_cb.setClickable(false);
								deleteLike(info, like_cb, likeCount, fLikeNum);
							}
						}

					}
				}
			});

			// A null like count is shown as "0". Otherwise the server string is shown unchanged.
			if (info.getLikeCount() == null) {
				fLikeNum.setText("0");
			} else {
				fLikeNum.setText(info.getLikeCount());
			}
			// 评论总数
			if (info.getCommentCount() == null) {
				commentNum.setText("0");
				comments_num.setText("0");
			} else {
				commentNum.setText(info.getCommentCount());
				comments_num.setText(info.getCommentCount());
			}
			// Kept for deleteComment_values. After a deletion the header bean gets the decremented
			// count, and the next rebind of row 0 copies it back here.
			Commentcount = info.getCommentCount();
			// 关注
			if (info.getIsconcern() != null) {
				if (info.getIsconcern().equals("0")) {
					isConcern = false;
				} else if (info.getIsconcern().equals("1")) {
					isConcern = true;
				}
			}
			id_talk = info.getId();
			id_user = info.getTamemid();
			// Without an avatar URL, the member or official default head URL from SysParamsUtils
			// is used. If that is also empty, the bundled picture_people image is shown.
			if (info.getMemimageurl() == null) {
				String defaultUrl;
				if (isOfficial) {
					defaultUrl = SysParamsUtils.getOfficalheadurl(mContext);
				}else {
					defaultUrl = SysParamsUtils.getMemheadurl(mContext);
				}
				if (defaultUrl.equals("")) {
					head_img.setImageResource(R.mipmap.picture_people);
				} else {
					bitmaputils.display(head_img, defaultUrl);
				}
			} else {
				if (!info.getMemimageurl().equals("")) {
					bitmaputils.display(head_img, info.getMemimageurl());
				} else {
					head_img.setImageResource(R.mipmap.picture_people);
				}
			}
			dosth.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg) {
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
					} else {// 说说详情里面点击更多按钮
						// Built fresh each time the button is tapped, so the labels and visibility
						// reflect the bean's current collection, follow and friend state,
						// including changes made by earlier success callbacks.
						View v = YrldUtils.getView(context, R.layout.more_action);
						final Pop_down pop = new Pop_down(context, v);
						Button cancel = (Button) v.findViewById(R.id.cancel);
						Button police = (Button) v.findViewById(R.id.police);
						Button collection = (Button) v.findViewById(R.id.collection);
						Button concern = (Button) v.findViewById(R.id.concern);
						Button friend = (Button) v.findViewById(R.id.friend);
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
						// Official posts only offer collecting and cancelling, whatever the hide
						// flags are.
						if (isOfficial) {
							police.setVisibility(View.GONE);
							friend.setVisibility(View.GONE);
							concern.setVisibility(View.GONE);
							if (info.getCollectionDetect().equals("0")) {
								collection.setText("收藏");
							}else {
								collection.setText("取消收藏");
							}
						}else {
							if (info.getCollectionDetect().equals("0")) {
								collection.setText("收藏");
							} else {
								collection.setText("取消收藏");
							}
							// Any isconcern value other than "1", including null, counts as not
							// followed.
							if (!"1".equals(info.getIsconcern())) {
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
						// One listener serves all five popup buttons and dispatches on the clicked
						// view's id.
						OnClickListener l = new OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.cancel:
									pop.dismiss();
									break;
								case R.id.concern:
									// Follows with type "5", or unfollows. On success the bean
									// flag is flipped and a type "2" DataSynEvent is posted with
									// isAdd "1" or "0". The popup closes at once, without waiting
									// for the reply.
									if (!"1".equals(info.getIsconcern())) {
										YrldUtils.addConcern(userId, "5", context,
												new onComplete() {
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
									}
									else {
										YrldUtils.cancelConcern(userId, context,
												new onComplete() {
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
									initpolice(id);
									pop.dismiss();
									break;
								case R.id.collection:
									// Collects with table code "6", or "7" for official posts, or
									// cancels. The success callback posts a type "1" DataSynEvent
									// and then flips collectionDetect, so the next popup shows the
									// opposite label.
									if (info.getCollectionDetect().equals("0")) {
										String cType = "6";
										if (isOfficial) {
											cType = "7";
										}
										YrldUtils.addCollection(id, cType, context,
												new onComplete() {
											@Override
											public void success(Object... o) {
												DataSynEvent mEvent = new DataSynEvent();
												mEvent.setId(info.getId());
												mEvent.setType("1");
												mEvent.setIsAdd("1");
												EventBus.getDefault().post(mEvent);
												info.setCollectionDetect("1");
											}
										});
									} else {
										YrldUtils.cancelCollection(id, context,
												new onComplete() {
											@Override
											public void success(Object... o) {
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
									// An isfriend value of "0" opens the add-friend screen with
									// the author's profile extras. Any other value opens a chat
									// with the author.
									if (info.getIsfriend().equals("0")) {// 没有加好友
										Intent intent = new Intent(context, AddFriendSendMsg.class);
										intent.putExtra("id", userId);
										intent.putExtra("head", userHeadUrl);
										intent.putExtra("name", userName);
										intent.putExtra("sign", userSign);
										intent.putExtra("gender", userGender);
										context.startActivity(intent);
									} else {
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
						// Anchored on the talkdetail view, which the context Activity must
						// contain.
						pop.showAtLocation(((Activity) context)
								.findViewById(R.id.talkdetail), Gravity.CENTER,
								0, 0);
					}
				}
			});

			// A non-empty note name replaces the nickname. Both null and an empty note fall back
			// to the nickname.
			if (userNoteName == null) {
				name.setText(userName);
			} else {
				if (!userNoteName.equals("")) {
					name.setText(userNoteName);
				} else {
					name.setText(userName);
				}
			}

			content.setText(talkContent);
			// Web URLs in the text are linked, and LinkMovementMethod makes those links respond to
			// taps.
			content.setAutoLinkMask(Linkify.WEB_URLS);
			content.setMovementMethod(LinkMovementMethod.getInstance());
			// A null gender hides the icon. "W" and "" both show the female icon, "M" shows the
			// male icon, and any other value keeps the layout's default image.
			if (info.getMemgender() == null) {
				gender.setVisibility(View.INVISIBLE);
			} else {
				if (info.getMemgender().equals("W")) {
					gender.setImageResource(R.mipmap.main_iconwoman);
				} else if (info.getMemgender().equals("M")) {
					gender.setImageResource(R.mipmap.main_iconman);
				} else if (info.getMemgender().equals("")) {
					gender.setImageResource(R.mipmap.main_iconwoman);
				}
			}
			// timedifference is a count of seconds and must be numeric. For example 45 shows 刚刚,
			// 150 shows 2分钟前 (150/60), 7200 shows 2小时前, and 90000 shows 1天前 (90000/86400, rounded
			// down).
			int sec = Integer.valueOf(info.getTimedifference());
			if (sec < 60) {
				time.setText("刚刚");
			} else if (sec < 3600) {
				time.setText(sec / 60 + "分钟前");
			} else if (sec < 24 * 60 * 60) {
				time.setText(sec / 3600 + "小时前");
			} else {
				time.setText(sec / (24 * 3600) + "天前");
			}
			typephone.setText(info.getTasource());
			//判断说说显示的类型
			String type = info.getTatype();
			if (type == null) {
				type = info.getTotype();
			}
			if (type == null) {
				type = "1";
			}
			// Text posts hide both the picture grid and the video area. Type "2" shows the grid
			// and type "3" shows the video thumbnail; any other type leaves the layout's default
			// visibility.
			if (type.equals("1")) {
				gv.setVisibility(View.GONE);
				video_layout.setVisibility(View.GONE);
			} else if (type.equals("2")) {//图片
				video_layout.setVisibility(View.GONE);
				gv.setVisibility(View.VISIBLE);
				// A new picture adapter is created on every bind and filled with all of the post's
				// sonpic entries.
				TalkDetailPic_Adapter adapter = new TalkDetailPic_Adapter(context);
				gv.setAdapter(adapter);
				List<sonpic> picInfo = info.getSonpic();
				adapter.addDataList(picInfo);
				adapter.notifyDataSetChanged();
			} else if (type.equals("3")) {// 视频
				video_layout.setVisibility(View.VISIBLE);
				gv.setVisibility(View.GONE);
				// Only the first video entry is used, both for the thumbnail here and for playback
				// below.
				if (info.getVinfo() != null) {
					info.getVinfo().get(0).getTvid();
					String url = info.getVinfo().get(0).getTvimageurl();
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(vInfo, url);
				}
			}

			vInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the first video's id to the full-screen player activity.
					String vid = info.getVinfo().get(0).getTvid();
					Intent playUrl = new Intent(context,
							IjkFullVideoActivity.class);
					playUrl.putExtra("vid", vid);
					context.startActivity(playUrl);
				}
			});
			// 点击图片查看大图
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Builds the full-size URL list in grid order, so the tapped position indexes
					// straight into it. For each picture, entry 1 is used when entry 0 has ptypeid
					// "001", and entry 0 otherwise.
					List<sonpic> picInfo = info.getSonpic();
					ArrayList<String> picUrls = new ArrayList<String>();
					for (int i = 0; i < picInfo.size(); i++) {
						if (picInfo.get(i).getPicsize().get(0).getPtypeid()
								.equals("001")) {
							picUrls.add(picInfo.get(i).getPicsize().get(1)
									.getPsurl());
						} else {
							picUrls.add(picInfo.get(i).getPicsize().get(0)
									.getPsurl());
						}
					}
					ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(
							mContext);
					mHelper.imageBrower(position, picUrls);
				}
			});
			// Measures the header once it is laid out. The listener removes itself first so that
			// the height is reported once, not on every later layout pass.
			AllContent_layout.getViewTreeObserver()
			.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					AllContent_layout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
					int height = AllContent_layout.getHeight();
					// The host receives the header height as the third argument together with
					// position 0.
					if (scrollListView != null)
						scrollListView.clickListener(null, position, height);
				}
			});
		} else {
			// Comment rows get a new layout and ViewHolder each time. The holder only groups the
			// views found here.
			convertView = inflater.inflate(R.layout.items_comments, null);
			ViewHolder h = new ViewHolder();
			h.YYtime = (TextView) convertView.findViewById(R.id.YYtime);
			h.name = (TextView) convertView.findViewById(R.id.nickname);
			h.time = (TextView) convertView.findViewById(R.id.time);
			h.comment = (TextView) convertView.findViewById(R.id.content);
			h.head = (ImageViewPlus) convertView.findViewById(R.id.head_img);
			final ImageView wave = (ImageView) convertView.findViewById(R.id.wave);
			h.yy = (RelativeLayout) convertView.findViewById(R.id.yycomment);
			h.reComment = (RelativeLayout) convertView.findViewById(R.id.recomment_layout);
			h.rewave = (ImageView) convertView.findViewById(R.id.rewave);
			h.reyy = (RelativeLayout) convertView.findViewById(R.id.reyycomment);
			h.recontent = (TextView) convertView.findViewById(R.id.recomment_connent);
			h.reyytime = (TextView) convertView.findViewById(R.id.reyytime);
			h.replycomment = (ImageView) convertView.findViewById(R.id.replycomment);
			// A row whose item is not a commentlist is returned empty, with no content bound.
			if (getItem(position) instanceof commentlist) {
				final commentlist info = (commentlist) getItem(position);
				// 回复评论
				h.replycomment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseValue.token.equals("112")) {
							ToastUtil.show(mContext, YrldUtils.noLoading);
						} else if (replyComment != null) {
							// The reply callback receives the comment id, the author's member id
							// and the display name. The note name is preferred when it is
							// non-empty.
							if (info.getFnamenote() != null&&!info.getFnamenote().equals("")) {
								replyComment.clickListener(v, position,info.getId(),info.getCmdmemid(),info.getFnamenote());
							}else {
								replyComment.clickListener(v, position,info.getId(),info.getCmdmemid(),info.getMemnickname());
							}
						}
					}
				});
				String replymemfnamenote = info.getCmdreplymemfnamenote();
				String replymenfnickname = info.getCmdreplymemnickname();
				String reType = info.getCmdreplycmdtype();//被回复人类型（0-不是回复评论，1-回复文字，2-回复音频）
				// The quoted block appears only when cmdreplycmdtype is non-null and not "0". The
				// replied-to author's note name replaces the nickname when present.
				if (reType != null && !reType.equals("0")) {
					if (replymemfnamenote != null && !replymemfnamenote.equals("")) {
						replymenfnickname =  replymemfnamenote;
					}
					String replycmdcontent = info.getCmdreplycmdcontent();
					String replycmdstatys = info.getCmdreplycmdstatys();
					// A status of "-1" replaces the quoted text with the deleted notice, and "0"
					// with the masked notice. Any other status keeps the original content.
					if (replycmdstatys.equals("-1")) {
						replycmdcontent = "该条评论已被删除";
					}else if (replycmdstatys.equals("0")) {
						replycmdcontent = "该条评论已被屏蔽";
					}
					String recontent = new String();
					if (reType.equals("1")) {//文字评论
						h.reyytime.setVisibility(View.GONE);
						h.reyy.setVisibility(View.GONE);
						recontent = "回复"+replymenfnickname+" : "+replycmdcontent;
						SpannableStringBuilder builder = new SpannableStringBuilder(recontent);
						ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF06b5fb);
						// Colours everything up to and including the first colon. For "回复Ann : hi"
						// the colon is at index 6, so the span covers 0 to 7, which is "回复Ann :".
						// A nickname containing a colon ends the span earlier.
						builder.setSpan(blueSpan, 0, recontent.indexOf(":")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
						h.recontent.setText(builder);
						h.recontent.setAutoLinkMask(Linkify.WEB_URLS);
						h.recontent.setMovementMethod(LinkMovementMethod.getInstance());
					}else if (reType.equals("2")) {//语音评论
						// A quoted voice comment is playable only when its status is "1".
						// Otherwise it falls back to the text form, showing the deleted or masked
						// notice.
						if (replycmdstatys.equals("1")) {
							final String yyurl = replycmdcontent;
							String reyyTime = info.getCmdreplycmdtimes();
							recontent = "回复"+replymenfnickname+" : ";
							h.recontent.setText(recontent);
							h.recontent.setTextColor(0xFF06b5fb);
							if (reyyTime != null) {
								h.reyytime.setText(reyyTime+"\"");
							}
							final ImageView reyywave = h.rewave;
							h.reyy.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Tapping the clip that is playing stops it and releases
									// MediaManager. Tapping a different clip resets the old icon
									// and downloads the new one. When nothing is playing, the clip
									// is downloaded and played.
									if (isPlay) {
										if (yyWave != null) {
											yyWave.setImageResource(R.mipmap.wave);
											if (reyywave == yyWave) {
												isPlay = false;
												MediaManager.release();
											}else {
												getYY(reyywave, yyurl);
											}
										}
									}else {
										getYY(reyywave, yyurl);
									}
								}
							});
						}else {
							h.reyytime.setVisibility(View.GONE);
							h.reyy.setVisibility(View.GONE);
							recontent = "回复"+replymenfnickname+" : "+replycmdcontent;
							SpannableStringBuilder builder = new SpannableStringBuilder(recontent);
							ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF06b5fb);
							builder.setSpan(blueSpan, 0, recontent.indexOf(":")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							h.recontent.setText(builder);
						}
					}
				}else {
					h.reComment.setVisibility(View.GONE);
				}
				// Type "1" is a text comment and hides the voice widgets. Type "2" hides the text
				// and shows the duration and voice button.
				if (info.getCmdtype().equals("1")) {
					h.yy.setVisibility(View.INVISIBLE);
					h.YYtime.setVisibility(View.INVISIBLE);
				} else if (info.getCmdtype().equals("2")) {
					h.comment.setVisibility(View.GONE);
					h.YYtime.setVisibility(View.VISIBLE);
					// A duration of "0" is shown as 1". Other values are shown as given, for
					// example "7" becomes 7".
					if (info.getCmdtimes().equals("0")) {
						h.YYtime.setText("1" + "\"");
					} else {
						h.YYtime.setText(info.getCmdtimes() + "\"");
					}
					final String yyurl = info.getCmdcontent();
					h.yy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isPlay) {
								if (yyWave != null) {
									yyWave.setImageResource(R.mipmap.wave);
									if (wave == yyWave) {
										isPlay = false;
										MediaManager.release();
									} else {
										getYY(wave, yyurl);
									}
								}
							} else {
								getYY(wave, yyurl);
							}
						}
					});
					// 长按语音评论，弹出删除菜单
					h.yy.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							// The host callback runs before the popup. The popup itself only
							// appears when iscomment is "1"; otherwise the long press is still
							// consumed but nothing is shown.
							if (downKeyBroad != null)
								downKeyBroad.clickListener(null, position, 0);
							View vpop = YrldUtils
									.getView(context,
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
									deleteComment(pop, info, position);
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
				// Unlike the header avatar, this respects the token guard but not canClickHead,
				// and opens the comment author's profile.
				h.head.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (BaseValue.token.equals("112")) {
							ToastUtil.show(mContext, YrldUtils.noLoading);
						} else {
							Intent intent = new Intent(context,
									FriendDetailActivity.class);
							intent.putExtra("userId", info.getCmdmemid());
							((Activity) context).startActivity(intent);
						}
					}
				});
				String userName = info.getMemnickname();
				String userNotename = info.getFnamenote();
				if (userNotename == null) {
					h.name.setText(userName);
				} else {
					if (!userNotename.equals("")) {
						h.name.setText(userNotename);
					} else {
						h.name.setText(userName);
					}
				}
				h.time.setText(info.getAddtime());
				h.comment.setText(info.getCmdcontent());
				h.comment.setAutoLinkMask(Linkify.WEB_URLS);
				h.comment.setMovementMethod(LinkMovementMethod.getInstance());

				// An empty image URL shows the bundled placeholder, and any other value is loaded
				// through the shared BitmapUtils.
				if (!info.getMemimageurl().equals("")) {
					bitmaputils.display(h.head, info.getMemimageurl());
				} else {
					h.head.setImageResource(R.mipmap.picture_people);
				}
				// 长按文字评论，弹出删除菜单
				h.comment.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						if (downKeyBroad != null)
							downKeyBroad.clickListener(null, position, 0);
						View vpop = YrldUtils
								.getView(context, R.layout.pop_deletecomment);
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
								deleteComment(pop, info, position);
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

	private void getYY(final ImageView wave, String yyurl) {
		// Downloads a voice clip to one fixed cache file and plays it. Because every clip shares
		// that path, an earlier file is deleted first so that the download writes a fresh copy.
		final HttpUtils http = new HttpUtils();
		String dir = YrldUtils.getCachePath(mContext);
		final String target = dir + "/yrldYYdownload.mp3";
		File file = new File(target);
		if (file.exists()) {
			file.delete();
		}
		http.download(yyurl, target, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(
							ResponseInfo<File> responseInfo) {
						// isPlay and yyWave are set only after the download succeeds. Until then
						// the click handlers still treat the previous clip as the one playing.
						isPlay = true;
						yyWave = wave;
						String YYpath = responseInfo.result.getPath();
						wave.setImageResource(R.drawable.yyanim);
						animationDrawable = (AnimationDrawable) wave
								.getDrawable();
						animationDrawable.start();
						// When playback completes, the icon returns to the static wave and isPlay
						// is cleared. yyWave keeps its last value.
						MediaManager.playSound(YYpath,
								new OnCompletionListener() {
							@Override
							public void onCompletion(
									MediaPlayer arg0) {
								wave.setImageResource(R.mipmap.wave);
								isPlay = false;
							}
						});
					}

					@Override
					public void onFailure(HttpException arg0,
							String arg1) {
						// A failed download only shows the generic error toast. The playback state
						// is left unchanged.
						ToastUtil.show(context,
								YrldUtils.errorInfo);
					}
				});
	}

	private void deleteComment(final Pop_down pop,
			final commentlist info, final int position) {
		// Sends the comment id and its cmdfkid to the delete request. The reply is handled by
		// deleteComment_values.
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.deleteComment(info.getId(),info.getCmdfkid(),context,new PostComplete(){

			@Override
			public void onComplete(String result) {
				try {
					deleteComment_values(result,position,info,pop);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {

			}
			
		});
	}
	private void deleteComment_values(String result,final int position, 
			final commentlist info, final Pop_down pop) throws JSONException{
		JSONObject js = new JSONObject(result);
		final String msg = js.getString("msg");
		final String flag = js.getString("flag");
		// The UI runnable runs for both outcomes. msg is always toasted and the popup dismissed,
		// but the row is removed only when error is 1 and flag is "1".
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (flag.equals("1")) {
						list.remove(position);
						// The new count is derived from the last header binding. With Commentcount
						// "5", the header bean is set to "4", and the rebind triggered below shows
						// 4 and copies "4" back into Commentcount.
						int i = Commentcount == null ? 0 : Integer.parseInt(Commentcount);
						i = i - 1;
						((result) getItem(0)).setCommentCount(i + "");
						MediaManager.release();
						// Rebinding redraws the header with the new count and drops the deleted
						// row. MediaManager was released just before, so a clip from a removed row
						// stops playing.
						notifyDataSetChanged();
						// 广播评论已删除
						Intent mIntent = new Intent("Dcomment");
						// Broadcasts the deleted comment's id with action Dcomment, so that any
						// receiver registered for that action can update.
						mIntent.putExtra("commentId", info.getId());
						((Activity) context).sendBroadcast(mIntent);
					}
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

	public void addLike(final result info, final CompoundButton like_cb,
			final int i) {
		String cType = "6";
		if (isOfficial) {
			cType = "7";
		}
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addLike(info.getId(),cType, context, new PostComplete(){

			@Override
			public void onComplete(String result) {
				try {
					addLike_values(result,info,like_cb,i);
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
	private void addLike_values(String result, final result info,
			final CompoundButton like_cb, final int i) throws JSONException,
			InterruptedException {
		JSONObject js = new JSONObject(result);
		Log.d("yrldadd", js.toString());
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					like_cb.setChecked(true);
					like_cb.setText((i + 1) + "");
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
					notifyDataSetChanged();
				}
			});
			hd.sendEmptyMessage(1);
		}
		Thread.sleep(500);
		like_cb.setClickable(true);
	
	}

	/**
	 * Created during adapter construction, so it uses that thread's Looper and its toasts appear
	 * there. Codes 0 to 3 report like and unlike outcomes: 0 and 2 also move likeCount, 1 and 3
	 * report failures.
	 */
	Handler hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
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
			}
		}

	};
	/**
	 * likeCount is reassigned from the bean on every toggle and then nudged by hd. The bean's
	 * likeCount string is what getView displays.
	 */
	int likeCount, collectionCount;

	
	public void deleteLike(final result info, final CompoundButton like_cb,
			final int i) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelLike(info.getId(), context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					deleteLike_values(result, info, like_cb, i);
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

	public void deleteLike_values(String result, final result info,
			final CompoundButton like_cb, final int i) throws JSONException,
					InterruptedException {
		JSONObject js = new JSONObject(result);
		Log.d("yrlddelete", js.toString());
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					like_cb.setText((i - 1) + "");
					like_cb.setChecked(false);
					int count = i - 1;// 取消赞改变赞的总数跟是否点过赞的状态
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

	// QQ分享监听器
	private void setQQListener(final String id) {
		// Registers the share callbacks on a new ThridUtils and keeps its QQ listener for the QQ
		// and Qzone calls. It must run before those share buttons are used.
		ThridUtils mThridUtils = new ThridUtils();
		qqShareListener = mThridUtils.getQQShareListener();
		mThridUtils.setShareCancel(new onShareCancel() {
			@Override
			public void cancel() {
				ToastUtil.show(context, "取消分享");
			}
		});
		mThridUtils.setShareCompeleter(new onShareCompeleter() {
			@Override
			public void success() {
				String cType = "6";
				if (isOfficial) {
					cType = "7";
				}
				// Records the share with the talk id, table code "6" or "7", and the
				// BaseValue.sharetype set by the button that started it. It then posts a type "3"
				// DataSynEvent.
				YrldUtils.getShareInfo(id,cType, BaseValue.sharetype);
				ToastUtil.show(context, "分享成功");
				EventBus.getDefault().post(
						new DataSynEvent(id, "3", ""));
			}
		});
		mThridUtils.setShareError(new onShareError() {
			@Override
			public void error() {
				ToastUtil.show(context, "分享失败");
			}
		});
	}

	// 分享悦圈消息
	private void initShare(final String id, final String userName,
			final String talkContent, final String bitmapUrl) {
		// Sends the downKeyBroad callback with position 0, then opens the share popup. Each target
		// records the talk id through ThridUtils.setTalkAboutId before sharing.
		if (downKeyBroad != null)
			downKeyBroad.clickListener(null, 0, 0);
		setQQListener(id);// 初始化qq分享的监听
		View v = YrldUtils.getView(context, R.layout.pop_share);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		ImageView wx = (ImageView) v.findViewById(R.id.wx);
		ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
		ImageView qq = (ImageView) v.findViewById(R.id.qq);
		ImageView kj = (ImageView) v.findViewById(R.id.kj);
		final Pop_down pop_share = new Pop_down(context, v);
		pop_share.showAtLocation(((Activity) context)
				.findViewById(R.id.talkdetail), Gravity.CENTER, 0, 0);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});
		//各种类型的分享文字和下载连接
		final String shareTitle = "分享一条" + userName + "的动态";
		// The link is the member or official share path followed by Base64Encytion of the talk id.
		// The choice is kept in url_share, which the button handlers read when tapped.
		String url_share_mem = "http://image.example:8062/app/share/sharetalk/"
				+ Base64Encytion.encodeEncytion(id);
		String url_share_offical = "http://image.example:8062/app/share/shareofficetalk/"
				+ Base64Encytion.encodeEncytion(id);
		if (isOfficial) {
			url_share = url_share_offical;
		}else {
			url_share = url_share_mem;
		}
		wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击分享后先记录id
				ThridUtils.setTalkAboutId(context, id);
				// WeChat sharing only proceeds when YrldUtils reports the app as installed and
				// supported. The popup closes either way.
				if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
					WXShare(false,url_share, userName, talkContent, bitmapUrl);
				}
				pop_share.dismiss();
			}
		});
		pyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击分享后先记录id
				ThridUtils.setTalkAboutId(context, id);
				if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
					WXShare(true,url_share, userName, talkContent, bitmapUrl);
				}
				pop_share.dismiss();
			}
		});
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context, id);
				// BaseValue.sharetype "4" marks a QQ share for the completion callback. The image
				// URL is added only when one exists.
				BaseValue.sharetype = "4";
				Bundle params = new Bundle();
				if (!TextUtils.isEmpty(bitmapUrl)) {
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bitmapUrl);// 分享的图片URL
				}
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url_share);// 这条分享消息被好友点击后的跳转URL。
				params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);// 分享的标题。
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, talkContent);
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
				// Qzone always uses the image-text type. An empty image list is passed when there
				// is no picture URL.
				int shareType = QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
				if (!TextUtils.isEmpty(bitmapUrl)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(bitmapUrl);
					params.putStringArrayList(
							QzoneShare.SHARE_TO_QQ_IMAGE_URL, list);
				} else {
					params.putStringArrayList(
							QzoneShare.SHARE_TO_QQ_IMAGE_URL,
							new ArrayList<String>());
				}
				params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, shareType);
				params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
				params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url_share);
				params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, talkContent);
				mTencent.shareToQzone((Activity) context, params,
						qqShareListener);
				pop_share.dismiss();
			}
		});
	}

	private void WXShare(boolean isPyq, String url, String shareTitle,
			String talkContent, String bitmapUrl) {
		// The scene is the timeline for isPyq and a chat session otherwise. BaseValue.sharetype is
		// set to "1" or "2" to match, for the completion callback. Callers pass the author name as
		// shareTitle.
		if (isPyq) {
			BaseValue.sharetype = "1";
		} else {
			BaseValue.sharetype = "2";
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = talkContent;
		// Without a picture URL, the launcher icon is compressed to PNG and sent as thumbData.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.ic_launch96);
		if (TextUtils.isEmpty(bitmapUrl)) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			msg.thumbData = byteArray;
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Both branches build the same request. They differ only in how the thumbnail is set.
			req.transaction = "textcccc1111";
			req.message = msg;
			if (isPyq) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		} else {
			// 根据URL加载图片，同步方法
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(bitmapUrl);
			// The picture is loaded synchronously through ImageLoader, then passed through
			// Bitmap_Uitls.checkImageSize and getBitmapSmallerThan32 before it becomes the
			// thumbnail.
			Bitmap thumbData = Bitmap_Uitls.checkImageSize(bitmap);
			thumbData = Bitmap_Uitls.getBitmapSmallerThan32(thumbData);
			msg.setThumbImage(thumbData);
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
	}

	private void doShareToQQ(Bundle params) {
		// Uses the listener that setQQListener stored for this popup.
		mTencent.shareToQQ((Activity) context, params, qqShareListener);
	}

	// 弹出举报输入框
	public void initpolice(String id) {
		// Shows a report dialog with a text box. A non-empty text is sent to police for this post
		// id.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_iosedit, null);
		final EditText ed = (EditText) v.findViewById(R.id.editmessage);
		TextView tv = (TextView) v.findViewById(R.id.title);
		tv.setText("举报");
		Button done = (Button) v.findViewById(R.id.confirm_btn);
		Button cancel = (Button) v.findViewById(R.id.cancel_btn);
		final Dialog d = new AlertDialog.Builder(context, R.style.mystyle)
				.create();
		// Clearing these flags lets the EditText inside the AlertDialog receive focus and the soft
		// keyboard. The keyboard is also requested visible when the dialog opens.
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		d.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Tapping the field requests the keyboard to stay visible.
		ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		// The custom layout is set on the window after show(). This replaces the AlertDialog's own
		// content with the inflated view.
		d.show();
		d.getWindow().setContentView(v);
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = ed.getText().toString();
				// Empty text only shows a toast. The dialog closes in both cases, so the user must
				// reopen it to try again.
				if (content == null || "".equals(content)) {
					ToastUtil.show(context, "举报内容不能为空");
				} else {
					police(id, content);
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

	private void police(final String id, final String cont) {
		// 开启子线程  数据解析放在子线程中进行
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs on a new thread. It posts cpfkid, table code "6" and the text
				// as JSON and parses the reply there, then shows success or the server's msg on
				// the UI thread.
				String url = "http://image.example:8060/yrldService/complaints/addComplaints.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cpfkid", id);
				map.put("cptablename", "6");
				map.put("cpcontent", cont);
				JSONUtils json = new JSONUtils();
				final String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result = pr.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result);
					// An error value of 1 means the report was accepted. Otherwise the server's
					// msg is shown. A reply that is not valid JSON is only logged.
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
	 * Plain holder for the views of one comment row.
	 */
	class ViewHolder {
		TextView YYtime,name, time, comment, recontent,reyytime;
		ImageViewPlus head;
		ImageView wave, replycomment,rewave;
		RelativeLayout yy, reComment,reyy;
	}

	// 点赞，并更新显示的点赞数
	public void addLike(final result info, final CompoundButton like_cb,
			final int i, final TextView likeNum) {
		// The like request runs on a worker thread, posting the item id with ldtablename "6", or
		// "7" for official posts. With i = 12, success shows 13, stores likeCount "13" and
		// likeDetect "1", and posts a type "0" DataSynEvent with isAdd "1".
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://image.example:8060/yrldService/likes/addLikesV001.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ldfkid", info.getId());
				String cType = "6";
				if (isOfficial) {
					cType = "7";
				}
				map.put("ldtablename", cType);
				JSONUtils json = new JSONUtils();
				final String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result1 = pr.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result1);
					final String msg = js.getString("msg");
					String flag = js.getString("flag");
					Log.d("yrldadd", js.toString());
					// Success needs both error 1 and flag "1". On any other reply,
					// notifyDataSetChanged rebinds the header from the unchanged bean, which puts
					// the toggle back to unchecked and the old count, and the server msg is
					// toasted.
					if (js.getInt("error") == 1&&flag.equals("1")) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								like_cb.setChecked(true);// 这里是更改悦说点赞的数量
								likeNum.setText((i + 1) + "");
								int count = i + 1;
								info.setLikeDetect("1");
								info.setLikeCount(count + "");
							}
						});
						hd.sendEmptyMessage(0);
						DataSynEvent mEvent = new DataSynEvent();
						mEvent.setId(info.getId());
						mEvent.setType("0");
						mEvent.setIsAdd("1");
						mEvent.setTAG(TAG);
						EventBus.getDefault().post(mEvent);//同步点赞数
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
								ToastUtil.show(mContext,msg);
							}
						});
					}
					// Waits about 500 ms on the worker thread before re-enabling the toggle on the
					// UI thread, which spaces out rapid repeat taps.
					Thread.sleep(500);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setClickable(true);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON reports failure through hd, re-enables the
					// toggle and rebinds, which restores the state stored in the bean.
					hd.sendEmptyMessage(1);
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

	// 取消点赞，并更新显示的点赞数
	public void deleteLike(final result info, final CompoundButton like_cb,
			final int i, final TextView likeNum) {
		// Mirrors the like request against the delete endpoint, sending only the item id. With i =
		// 12, success shows 11, stores "11" and likeDetect "0", and posts a type "0" DataSynEvent
		// with isAdd "0".
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://image.example:8060/yrldService/likes/deleteLikes.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ldfkid", info.getId());
				JSONUtils json = new JSONUtils();
				final String content = json.getMapToJsonContent(map);
				PostResult pr = new PostResult();
				String result1 = pr.getBase64Ruselt(url, content);
				try {
					final JSONObject js = new JSONObject(result1);
					Log.d("yrlddelete", js.toString());
					// Unlike the like request, success here depends only on error being 1; flag is
					// not checked.
					if (js.getInt("error") == 1) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								likeNum.setText((i - 1) + "");
								like_cb.setChecked(false);
								int count = i - 1;// 取消赞改变赞的总数跟是否点过赞的状态
								info.setLikeDetect("0");
								info.setLikeCount(count + "");
							}
						});
						hd.sendEmptyMessage(2);
						DataSynEvent mEvent = new DataSynEvent();
						mEvent.setId(info.getId());
						mEvent.setType("0");
						mEvent.setIsAdd("0");
						mEvent.setTAG(TAG);
						EventBus.getDefault().post(mEvent);//同步点赞数
					} else {
						// On failure, code 3 shows the failure toast and the rebind resets the
						// toggle to checked from the bean's unchanged likeDetect "1".
						hd.sendEmptyMessage(3);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyDataSetChanged();
							}
						});
					}
					Thread.sleep(500);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							like_cb.setClickable(true);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// Invalid JSON is treated like a rejected unlike. The toggle is re-enabled and
					// the header is rebound from the bean.
					hd.sendEmptyMessage(3);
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
