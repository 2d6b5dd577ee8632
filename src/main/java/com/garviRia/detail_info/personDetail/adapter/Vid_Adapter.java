/*
 * Shows video posts (Result items) as RecyclerView rows and handles what a user can do on a row.
 * onBindViewHolder fills each row with the avatar, name, gender icon, counts, linkable text and
 * video thumbnail, and attaches listeners for comment, share, like, delete and playback. Like,
 * collection, delete and report requests go through NetInfoUitls; the matching *_values method
 * parses the JSON reply, updates the Result and the row on the UI thread, may post a DataSynEvent
 * on the default EventBus, and sends a code to the Handler hd, which shows the toast. Sharing
 * opens a popup for WeChat chat or timeline, QQ or Qzone, all pointing at a URL built from the
 * Base64-encoded post id. The setters (setMyTalk, setIsMyTalk, setViewId, setTAG and others) only
 * affect rows bound or popups opened after they are called.
 */
package com.garviRia.detail_info.personDetail.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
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
import com.tencent.connect.share.QQShare;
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
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout.Result;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.TalkPic_Adapter;
import com.garviRia.main_page.talkDetail.activity.TalkDetailActivity;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.DeleteTalkAbout;
import com.garviRia.view.Pop_down;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.MyBaseAdapter02;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频说说适配器
 * 
 */
public class Vid_Adapter extends MyBaseAdapter02<Result> {
	/**
	 * Loader obtained from Bitmap_Uitls in every constructor; it fills both the avatar and the
	 * video thumbnail.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Attached to each like and unlike DataSynEvent; the collection events built in this class do
	 * not carry it.
	 */
	private String TAG;

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	private int hang = 4;
	private TalkPic_Adapter adapter;
	private ImageView noTalk;
	/**
	 * In initShare, 0 makes the share popup anchor to R.id.dsl; the delete popup uses this value
	 * as it stands.
	 */
	private int ViewId = 0;// 弹出分享框显示的视图的ID
	private boolean IsMyTalk = false;
	/**
	 * myTalk decides whether the pop icon opens the delete popup. IsMyTalk decides whether the
	 * whole row opens the detail page, changes the label of the popup button, and is passed to the
	 * delete request.
	 */
	private boolean myTalk = false;// 是不是自己的说说，决定能不能删除说说
	private IWXAPI api;
	private boolean isMyconcern = false;
	private Context context;
	private Tencent mTencent;

	/**
	 * Set from the item's like count on each like tap; the handler also adds or subtracts one
	 * after like results, and j is moved only by the handler's collection codes.
	 */
	private int i = 0;
	private int j = 0;
	/**
	 * Set only by the one-argument constructor, as the display width minus 10 pixels.
	 */
	private int screenWidth;
	private boolean IsPolice;
	/**
	 * Sent as the "isLDM" extra to TalkDetailActivity; both multi-argument constructors copy
	 * IsPolice into it.
	 */
	private boolean IsLDM;
	private boolean hideCancern;// 隐藏关注；
	private boolean hideCollection;// 隐藏收藏；
	private boolean hidePolice;// 隐藏举报；
	private boolean hideAddFriend;// 隐藏添加好友
	/**
	 * Sent to TalkDetailActivity under the key "canClickhead", which has a lowercase h.
	 */
	private boolean canClickHead = true;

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

	/**
	 * The no-argument Handler is bound to the Looper of the thread that constructs the adapter, so
	 * callbacks on other threads can show toasts through it. Codes 0, 2, 4 and 6 report like,
	 * unlike, collect and uncollect successes and move i or j by one. Codes 1, 3, 5 and 7 are the
	 * matching failures, 8 and 9 report a comment result, and 100 refreshes the nested picture
	 * adapter.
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
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		};
	};

	private Bitmap bitmap;

	/**
	 * IsLDM copies IsPolice after IsPolice is set to false, so this constructor leaves both flags
	 * false.
	 */
	public Vid_Adapter(Context context, ImageView noTalk, boolean IsMyTalk) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		this.noTalk = noTalk;
		this.IsMyTalk = IsMyTalk;
		this.IsPolice = false;
		this.IsLDM = IsPolice;
		// Each adapter instance creates its own WeChat API object and Tencent instance; the share
		// handlers use them later.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}

	public Vid_Adapter(Context context, ImageView noTalk, boolean IsMyTalk, boolean IsPolice) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		this.noTalk = noTalk;
		this.IsMyTalk = IsMyTalk;
		this.IsPolice = IsPolice;
		this.IsLDM = IsPolice;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
	}

	/**
	 * Leaves noTalk null, so deleteTalk_values never shows an empty-list view. The cast below
	 * requires the context to be an Activity and throws ClassCastException otherwise.
	 */
	public Vid_Adapter(Context context) {
		super(context);
		bitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		mTencent = Tencent.createInstance(ThridUtils.mAppid, context);
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - 10;

	}

	public void setIsMyTalk(boolean isMyTalk) {
		this.IsMyTalk = isMyTalk;
	}

	public void setMyTalk(boolean myTalk) {
		this.myTalk = myTalk;
	}

	/**
	 * 设置dialog弹出视图
	 * 
	 * @param viewId
	 */
	public void setViewId(int viewId) {
		ViewId = viewId;
	}

	/**
	 * Holds the row's views, looked up once in onCreateViewHolder, so that binding does not repeat
	 * findViewById.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		int type;// 数据种类
		TextView nickName;
		TextView time;
		TextView typePhone;
		TextView content;
		MyGridView gv;
		TextView shareNum;
		TextView commentNum;
		TextView likeNum;
		ImageView head;
		ImageView gender;
		ToggleButton like;
		RelativeLayout video;
		RelativeLayout share;
		RelativeLayout comment;
		ImageView video_img_talkabout;
		ImageView comment_img;
		ImageView pop;
		EditText comment_ed;
		RelativeLayout talkabout;
		String vid;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.items_vidtalk_new, null);
		Log.d("convertView==", convertView.toString());
		ViewHolder h = new ViewHolder(convertView);
		h.head = (ImageView) convertView.findViewById(R.id.heard_img);
		h.nickName = (TextView) convertView.findViewById(R.id.nick_name);
		h.gender = (ImageView) convertView.findViewById(R.id.gender);
		h.time = (TextView) convertView.findViewById(R.id.vid_time);
		h.typePhone = (TextView) convertView.findViewById(R.id.fromphone);
		h.content = (TextView) convertView.findViewById(R.id.content_shuoshuo);
		h.gv = (MyGridView) convertView.findViewById(R.id.grid_pic);

		h.video_img_talkabout = (ImageView) convertView.findViewById(R.id.video_img_talkabout);
		h.share = (RelativeLayout) convertView.findViewById(R.id.shareR);
		h.comment = (RelativeLayout) convertView.findViewById(R.id.commentR);
		h.like = (ToggleButton) convertView.findViewById(R.id.likeBtn);
		h.shareNum = (TextView) convertView.findViewById(R.id.shareNum);
		h.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
		h.likeNum = (TextView) convertView.findViewById(R.id.likeNum);
		h.pop = (ImageView) convertView.findViewById(R.id.pop_talk);
		h.talkabout = (RelativeLayout) convertView.findViewById(R.id.talkabout_layout);
		return h;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder h = (ViewHolder) holder;
		Log.d("NewTalkAbout==", "vid position = " + position);
		// Making these values final lets the listeners created below act on this position's item.
		// When the holder is rebound, new listeners replace them.
		final Result info = (Result) getItem(position);
		final String id = info.getId();

		// 动态发布人ID
		info.getTamemid();
		final String userName = info.getMemnickname();
		final String talkContent = info.getTacontent();
		info.getMemimageurl();
		info.getMemgender();
		info.getMemintro();
		String userNoteName = info.getFnamenote();
		String hurl = info.getMemimageurl();
		// For example, a post with a null or "" avatar URL shows the logged-in user's stored head
		// URL. If that is also "", the picture_people placeholder is shown.
		if (hurl == null || hurl.equals("")) {
			// 如果别说说列表中没有头像地址，则设置成同步获取到的头像地址
			hurl = SysParamsUtils.getMemheadurl(mContext);
		}

		if (hurl.equals("")) {
			h.head.setImageResource(R.mipmap.picture_people);
		} else {
			bitmapUtils.display(h.head, hurl);
		}
		h.shareNum.setText(info.getShareCount());
		// 评论打开详情页
		h.comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the token equals "112", the detail page is not opened and the noLoading
				// toast is shown instead. Request code 1 returns the result to the hosting
				// Activity.
				if (!BaseValue.token.equals("112")) {
					Intent intent = new Intent(context, TalkDetailActivity.class);
					intent.putExtra("comment", true);
					intent.putExtra("talkId", info.getId());
					intent.putExtra("isLDM", IsLDM);
					intent.putExtra("canClickhead",canClickHead);
					((Activity) context).startActivityForResult(intent, 1);
				} else {
					ToastUtil.show(context, YrldUtils.noLoading);
				}
			}
		});

		// 分享dialog
		h.share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取popwindow的图片
				if (BaseValue.token.equals("112")) {
					ToastUtil.show(context, YrldUtils.noLoading);

				} else {
					// Type 1 shares with no image, type 2 with the first picture, and type 3 with
					// the first video's thumbnail. Any other type opens no popup.
					if (info.getTatype() == 1) {
						initShare(id, userName, talkContent, null);
					} else if (info.getTatype() == 2) {
						String picUrl = null;
						// Takes the first size entry if its ptypeid is "001", otherwise the second
						// one. This needs at least one picture, and two sizes whenever the first
						// entry is not "001".
						if (info.getSonpic().get(0).getPicsize().get(0).getPtypeid().equals("001")) {
							picUrl = info.getSonpic().get(0).getPicsize().get(0).getPsurl();
						} else {
							picUrl = info.getSonpic().get(0).getPicsize().get(1).getPsurl();
						}
						initShare(id, userName, talkContent, picUrl);
					} else if (info.getTatype() == 3) {

						initShare(id, userName, talkContent, info.getVinfo().get(0).getTvimageurl());
					}

				}

			}
		});
		/**
		 * 点赞==================== 看是否已点赞
		 **/
		if (BaseValue.token.equals("112")) {
			h.like.setChecked(false);
		} else if (info.getLikeDetect().equals("1")) {
			h.like.setChecked(true);
		} else {
			h.like.setChecked(false);
		}
		final TextView fLikeNum = h.likeNum;
		// 看点赞按钮是否被按下,点赞
		h.like.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton like_cb, boolean ischecked) {
				// The count is reloaded from the item on every tap, so the handler's changes to
				// this field are never read here. The stored count must parse as a decimal
				// integer; a null count reads as 0.
				i = info.getLikeCount() == null ? 0 : Integer.parseInt(info.getLikeCount());
				// 如果是按下，点赞，否则取消点赞
				if (like_cb.isShown() && like_cb.isPressed()) {
					if (BaseValue.token.equals("112")) {
						ToastUtil.show(context, YrldUtils.noLoading);
						// Puts the toggle back to the unliked state that a user with the "112"
						// token is shown.
						like_cb.setChecked(false);
					} else {
						if (ischecked) {
							// The toggle stays unclickable until addLike_values or
							// deleteLike_values re-enables it after their 500 ms sleep, or the
							// request fails, so a second tap sends no request while one is pending.
							like_cb.setClickable(false);
							// Passes the count read at this tap; the callback shows that count
							// plus or minus one.
							addLike(info, like_cb, i, fLikeNum);
						} else {
							like_cb.setClickable(false);
							deleteLike(info, like_cb, i, fLikeNum);
						}
					}
				}
			}
		});
		// 设置内容
		TextView talkcontent = h.content;
		talkcontent.setText(info.getTacontent());
		// 设置可复制
		talkcontent.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copies the trimmed text. Returning false leaves the long press unconsumed, so
				// other long-press handling on the text view still runs.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(info.getTacontent().trim());
				ToastUtil.show(context, "内容已复制");
				return false;
			}
		});
		info.getTacontent();
		talkcontent.setAutoLinkMask(Linkify.WEB_URLS);
		// 设置内容可点击
		talkcontent.setMovementMethod(LinkMovementMethod.getInstance());

		// The whole row opens the detail page only for IsMyTalk adapters. Unlike the comment
		// button, it does not send the "comment" extra.
		if (IsMyTalk) {
			h.talkabout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TalkDetailActivity.class);
					intent.putExtra("talkId", info.getId());
					intent.putExtra("isLDM", IsLDM);
					intent.putExtra("canClickhead",canClickHead);
					if (!BaseValue.token.equals("112")) {
						((Activity) context).startActivityForResult(intent, 1);
					} else {
						ToastUtil.show(context, YrldUtils.noLoading);
					}
				}
			});

		}

		if (myTalk) {

			/** 设置弹出框按钮监听 **/
			h.pop.setOnClickListener(new OnClickListener() {
				private DeleteTalkAbout pop;

				@Override
				public void onClick(View arg0) {
					pop = new DeleteTalkAbout(context, new OnClickListener() {
						public void onClick(View v) {
							// position is the one captured at bind time; deleteTalk turns it into
							// the item before the request is sent.
							deleteTalk(context, info.getId(), position);
							pop.dismiss();
						}
					});
					// Only the label changes. The click still goes through deleteTalk, which sends
					// IsMyTalk (false here) with the request.
					if (!IsMyTalk) {
						pop.getBtn_take_photo().setText("取消收藏");
					}
					pop.showAtLocation(((Activity) context).findViewById(ViewId), Gravity.CENTER, 0, 0);
				}
			});
		}

		// A null count shows "0"; any other value is shown exactly as the server sent it.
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

		// ===============显示信息
		/*** 用户备注名的显示 ***/
		if (userNoteName == null) {
			h.nickName.setText(userName);
		} else if (!userNoteName.equals("")) {
			h.nickName.setText(userNoteName);
		} else {
			h.nickName.setText(userName);
		}

		// 性别
		if (info.getMemgender() != null) {
			if (info.getMemgender().equals("W")) {
				h.gender.setImageResource(R.mipmap.ms);
			} else if (info.getMemgender().equals("M")) {
				h.gender.setImageResource(R.mipmap.mr);
			} else if (info.getMemgender().equals("")) {
				h.gender.setImageResource(R.mipmap.ms);
			}
		}

		// 显示视频
		h.video_img_talkabout.setScaleType(ScaleType.CENTER_CROP);
		// Expects at least one entry in getVinfo. Only the video id is passed on to the
		// full-screen player.
		final String vid = info.getVinfo().get(0).getTvid();
		String vimageurl = info.getVinfo().get(0).getTvimageurl();
		bitmapUtils.display(h.video_img_talkabout, vimageurl);
		h.video_img_talkabout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
				playUrl.putExtra("vid", vid);
				context.startActivity(playUrl);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Row count is the base adapter's item count.
		return getCount();
	}

	/**
	 * 删除动态
	 */
	public void deleteTalk(Context context, String id, final int position) {
		// The item is looked up now, so the removal on success targets this object even if
		// positions shift while the request is pending.
		final Result item = getItem(position);
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.deleteTalk(id, IsMyTalk, context, new PostComplete() {
			@Override
			public void onComplete(String result) {
				deleteTalk_values(result, item);

			}

			@Override
			public void onFailed() {
			}
		});
	}

	/**
	 * The JSON is parsed on the callback's thread, and the list and views are changed inside
	 * runOnUiThread. An "error" value of 1 removes the row and shows noTalk once the list is
	 * empty; any other value only shows the server's msg.
	 */
	private void deleteTalk_values(String result, final Result item) {
		JSONObject js;
		try {
			js = new JSONObject(result);
			final int state = js.getInt("error");
			final String msg = js.getString("msg");
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (state == 1) {
						// 删除发送请求时该行的item
						list.remove(item);
						notifyDataSetChanged();
						if (getCount() == 0 && noTalk != null) {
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

	/**
	 * 添加收藏
	 */
	public void addCollection(final Result info) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.addCollection(info.getId(), "6", context, new PostComplete() {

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

			@Override
			public void onFailed() {
			}
		});

	}

	/**
	 * On success, posts a DataSynEvent with type "1" and isAdd "1", sends handler code 4 and marks
	 * the item collected. Otherwise it rebinds the rows and shows the server's msg. The 500 ms
	 * sleep blocks the callback's thread after either branch.
	 */
	private void addCollection_values(String result, final Result info) throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		final String flag = js.getString("flag");
		final String msg = js.getString("msg");
		// Adding a collection also requires flag "1". Cancelling (cancelCollection_values) checks error only.
		if (js.getInt("error") == 1 && flag.equals("1")) {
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
	 * 取消收藏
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
	 * Success posts type "1" with isAdd "0", sends code 6 and clears collectionDetect. Failure
	 * sends code 7 and rebinds, so views return to the item's unchanged state.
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
	 * A JSON parse error and a failed request both send code 1 and make the toggle clickable
	 * again. On a parsed reply, addLike_values re-enables it.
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
					hd.sendEmptyMessage(1);
					like_cb.setClickable(true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
				hd.sendEmptyMessage(1);
				like_cb.setClickable(true);
			}
		});

	}

	/**
	 * For example, a like count of "7" gives i = 7; on success the text and the item both become
	 * "8" and likeDetect becomes "1". On failure the rows are rebound, so the toggle returns to
	 * the item's unchanged likeDetect.
	 */
	private void addLike_values(String result, final Result info, final CompoundButton like_cb, final int i, final TextView likeNum)
			throws JSONException, InterruptedException {
		JSONObject js = new JSONObject(result);
		Log.d("yrldadd", js.toString());
		final String msg = js.getString("msg");
		final String flag = js.getString("flag");
		// Success needs both error 1 and flag "1"; deleteLike_values checks only error.
		if (js.getInt("error") == 1 && flag.equals("1")) {

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					like_cb.setChecked(true);
					likeNum.setText(i + 1 + "");
					int count = (i + 1);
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
		// Re-enabling after the pause keeps the toggle locked for at least 500 ms after a reply,
		// whatever the outcome.
		Thread.sleep(500);
		like_cb.setClickable(true);
	}

	/**
	 * 取消点赞
	 * 
	 * @param info
	 */
	public void deleteLike(final Result info, final CompoundButton like_cb, final int i, final TextView likeNum) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.cancelLike(info.getId(), context, new PostComplete() {

			@Override
			public void onComplete(String result) {
				try {
					deleteLike_values(result, info, like_cb, i, likeNum);
				} catch (JSONException e) {
					e.printStackTrace();
					hd.sendEmptyMessage(3);
					like_cb.setClickable(true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
				hd.sendEmptyMessage(3);
				like_cb.setClickable(true);
			}
		});

	}

	/**
	 * For example, a count of "8" gives i = 8, and success sets the text and the item to "7" with
	 * likeDetect "0". A reply without error 1 sends code 3 and rebinds, which restores the toggle.
	 */
	public void deleteLike_values(String result, final Result info, final CompoundButton like_cb, final int i, final TextView likeNum)
			throws JSONException, InterruptedException {
		final JSONObject js = new JSONObject(result);
		Log.d("yrlddelete", js.toString());
		if (js.getInt("error") == 1) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					likeNum.setText(i - 1 + "");
					like_cb.setChecked(false);
					int count = (i - 1);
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
	 * Builds the report dialog. The content view is set after show() replaces the AlertDialog's
	 * own layout. Clearing the focus flags and requesting a visible soft-input state lets the
	 * EditText bring up the keyboard.
	 */
	public void initpolice(final Result info) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_police, null);
		final EditText ed = (EditText) v.findViewById(R.id.editmessage);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText("举报");
		Button done = (Button) v.findViewById(R.id.confirm_btn);
		Button cancel = (Button) v.findViewById(R.id.cancel_btn);

		final Dialog d = new AlertDialog.Builder(context,R.style.mystyle).create();
		d.show();
		// 允许弹出输入法
		d.getWindow().setContentView(v);
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = ed.getText().toString();
				// Empty text sends no report, and the dialog closes in both cases.
				if (content != null && !"".equals(content)) {
					police(info, content);
				} else {
					ToastUtil.show(context, "举报内容不能为空");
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

	private void police(final Result info, String cont) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		// Sends the post id, the fixed type "6" and the text the user typed; a failed request
		// gives no feedback.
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
	 * An "error" of 1 shows a success toast. Otherwise the server's msg is read inside the UI
	 * runnable, which is why that read has its own try.
	 */
	private void police_values(String result) throws JSONException {
		final JSONObject js = new JSONObject(result);
		if (js.getInt("error") == 1) {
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
	 * 动态分享
	 */
	private void initShare(String id, String userName, String talkContent, String BitmapUrl) {
		// Must run first: it replaces qqShareListener with one whose success callback reports this
		// post id, and the QQ and Qzone handlers below pass that listener.
		setQQListener(id);
		View v = YrldUtils.getView(context, R.layout.pop_share);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		ImageView wx = (ImageView) v.findViewById(R.id.wx);
		ImageView pyq = (ImageView) v.findViewById(R.id.pyq);
		ImageView qq = (ImageView) v.findViewById(R.id.qq);
		ImageView kj = (ImageView) v.findViewById(R.id.kj);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.de);
		final Pop_down pop_share = new Pop_down(context, v);
		if (ViewId == 0) {
			pop_share.showAtLocation(((Activity) context).findViewById(R.id.dsl), Gravity.CENTER, 0, 0);
		} else {
			pop_share.showAtLocation(((Activity) context).findViewById(ViewId), Gravity.CENTER, 0, 0);
		}

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop_share.dismiss();
			}
		});
		// Used as the QQ and Qzone title. The WeChat handlers instead pass userName as the title.
		final String shareTitle = "分享一条" + userName + "的动态";
		final String url_share = "http://share.example:8062/app/share/sharetalk/" + Base64Encytion.encodeEncytion(id);

		wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each channel stores the post id through ThridUtils before sharing. The WeChat
				// channels send only when the app is installed and supported, and the popup closes
				// either way.
				ThridUtils.setTalkAboutId(context, id);
				if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
					WXShare(false, url_share, userName, talkContent, BitmapUrl);
				}
				pop_share.dismiss();
			}
		});
		pyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ThridUtils.setTalkAboutId(context, id);
				if (YrldUtils.isWXAppInstalledAndSupported(context, api)) {
					WXShare(true, url_share, userName, talkContent, BitmapUrl);
				}
				pop_share.dismiss();
			}
		});
		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ThridUtils.setTalkAboutId(context, id);
				// Each channel writes BaseValue.sharetype before sharing: "1" timeline, "2" chat,
				// "4" QQ, "3" Qzone. The success callback reads it when it fires, so it reports
				// the channel chosen last.
				BaseValue.sharetype = "4";
				Bundle params = new Bundle();
				if (!TextUtils.isEmpty(BitmapUrl)) {
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, BitmapUrl);
				}
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url_share);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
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
				int shareType = QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);// 标题
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url_share);// 跳转链接
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, talkContent);// 摘要
				// Qzone takes a list of image URLs and gets an empty list when there is no image,
				// whereas the QQ share above leaves the key out.
				if (!TextUtils.isEmpty(BitmapUrl)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(BitmapUrl);
					params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, list);
				} else {
					params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<String>());
				}
				mTencent.shareToQzone((Activity) context, params, qqShareListener);
				pop_share.dismiss();
			}
		});
	}

	/**
	 * With no image URL, the launcher icon is encoded as a PNG thumbnail and the request is sent
	 * on the calling thread. With a URL, a new thread loads the bitmap, passes it through
	 * checkImageSize and getBitmapSmallerThan32, and then sends. isPyq chooses the timeline scene
	 * rather than a chat.
	 */
	private void WXShare(boolean isPyq, String url_share, String shareTitle, String talkContent, String bitmapUrl) {
		if (isPyq) {
			BaseValue.sharetype = "1";
		} else {
			BaseValue.sharetype = "2";
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url_share;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = talkContent;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launch96);
		if (TextUtils.isEmpty(bitmapUrl)) {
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
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The loaded bitmap is written to the shared field from this background
					// thread.
					bitmap = Bitmap_Uitls.GetLocalOrNetBitmap(context, bitmapUrl);
					Bitmap thumbData = Bitmap_Uitls.checkImageSize(bitmap);
					Log.d("bitmapUrl", bitmapUrl);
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
	 * Each call makes a new ThridUtils and takes its listener. Only the success callback does
	 * anything: it reports the id with type "6" and the current sharetype, then shows a toast.
	 */
	private void setQQListener(final String id) {
		ThridUtils mThridUtils = new ThridUtils();
		qqShareListener = mThridUtils.getQQShareListener();// 获取Listener
		mThridUtils.setShareCancel(new ThridUtils.onShareCancel() {

			@Override
			public void cancel() {

			}
		});
		mThridUtils.setShareCompeleter(new ThridUtils.onShareCompeleter() {

			@Override
			public void success() {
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
	 * 分享到QQ
	 */
	private IUiListener qqShareListener;

	/**
	 * Sends the Bundle built in the QQ handler together with the current qqShareListener.
	 */
	private void doShareToQQ(Bundle params) {
		mTencent.shareToQQ((Activity) context, params, qqShareListener);
	}

}
