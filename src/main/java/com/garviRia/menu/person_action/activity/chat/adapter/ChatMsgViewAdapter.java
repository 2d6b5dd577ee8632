/*
 * Shows a chat conversation as a list and handles what users can do with each message. For each
 * entry, getView picks a row layout from the message's type code and direction, then fills in the
 * time, sender, text, voice length or picture, and the send status. Voice playback is a toggle
 * shared by all rows. The adapter's isPlayMic and Lposition fields and the static BaseValue.chat
 * view track which row is playing, so tapping another row resets the old wave icon. A long press
 * builds a share/withdraw/delete menu in showPop, and doSth maps the chosen index back to
 * shareMsg, cancelMsg or delMsg, which update the local chat database, broadcast "friendMSG" and
 * refresh the list.
 */
package com.garviRia.menu.person_action.activity.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.garviRia.activity.R;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.menu.person_action.activity.MyFriendsActivity;
import com.garviRia.menu.person_action.activity.chat.bean.ChatMsgEntity;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.photoview.show.ShowPhotoViewHelper;
import com.garviRia.view.pop.PopHelper;
import com.garviRia.view.pop.PopHelper.OnPopupListClickListener;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.service.MsgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * The wave animation most recently started by a voice row; getView and both playback handlers
	 * overwrite it.
	 */
	private View oldView;
	private AnimationDrawable animationDrawable;
	/**
	 * True while a voice message is playing; cleared when playback completes or the same row is
	 * tapped again.
	 */
	private boolean isPlayMic = false;
	/**
	 * Position of the voice row that is playing or last played, or -1 before any playback. getView
	 * compares it with each row to restart that row's wave animation.
	 */
	private int Lposition = -1;
	/**
	 * Must equal the number of distinct values getItemViewType returns (IMVT_COM_MSG and
	 * IMVT_TO_MSG).
	 */
	private static final int ITEMCOUNT = 2;
	private View viewanim;
	private List<ChatMsgEntity> coll;

	private LayoutInflater mInflater;

	private BitmapUtils mBitmapUtils;

	private Context context;
	private DBChatAdapter DBCHAT;

	/**
	 * Position-keyed lookup that getView checks to decide whether a row must be inflated.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		DBCHAT = new DBChatAdapter(context);
	}

	public List<ChatMsgEntity> getColl() {
		return coll;
	}

	public boolean isPlayMic() {
		return isPlayMic;
	}

	public void setPlayMic(boolean isPlayMic) {
		this.isPlayMic = isPlayMic;
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public String getMsgId(int position) {
		ChatMsgEntity info = coll.get(position);
		return info.getId();
	}

	/**
	 * An incoming message (getMsgType true) maps to 0 and an outgoing one to 1.
	 */
	public int getItemViewType(int position) {
		ChatMsgEntity entity = coll.get(position);
		return entity.getMsgType() ? IMsgViewType.IMVT_COM_MSG
				: IMsgViewType.IMVT_TO_MSG;
	}

	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	/**
	 * Type codes: "0" text, "1" voice, "2" picture, "4" withdrawn notice, "5" uses the "first"
	 * layout. Incoming messages use the left-hand layouts and outgoing ones the right-hand
	 * layouts.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMsgEntity entity = coll.get(position);
		final boolean isComMsg = entity.getMsgType();
		final String type = entity.getType();
		final String fid = entity.getFid();
		final ViewHolder viewHolder;
		// A fresh row is inflated whenever lmap holds no view for this position. Type "5" matches
		// none of the direction branches below, so its layout from this block is the one kept.
		if (lmap.get(position) == null) {
			if (type.equals("5")) {
				convertView = mInflater
						.inflate(
								R.layout.activity_imitate_weixin_chatting_item_msg_text_frist,
								null);
			}
			if (isComMsg) {
				if (type.equals("0"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_left,
									null);
				else if (type.equals("1"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_left_yy,
									null);
				else if (type.equals("2"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_left_pic,
									null);
				else if (type.equals("4"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_left_cancel,
									null);
			} else {
				if (type.equals("0"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_right,
									null);
				else if (type.equals("1"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_right_yy,
									null);
				else if (type.equals("2"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_right_pic,
									null);
				else if (type.equals("4"))
					convertView = mInflater
							.inflate(
									R.layout.activity_imitate_weixin_chatting_item_msg_text_right_cancel,
									null);
			}
			// Every layout must contain tv_sendtime, because it is bound for all types. Types "4"
			// and "5" get no other view references.
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			if (type.equals("0")) {
				// Text, voice and picture rows share the sender name, avatar, failure icon and,
				// for outgoing rows, the progress spinner.
				chatMsgInfo(convertView, isComMsg, viewHolder);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
			} else if (type.equals("1")) {
				chatMsgInfo(convertView, isComMsg, viewHolder);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent_yy);
				viewHolder.yTime = (TextView) convertView
						.findViewById(R.id.yTime);
			} else if (type.equals("2")) {
				chatMsgInfo(convertView, isComMsg, viewHolder);
				viewHolder.pic = (ImageView) convertView
						.findViewById(R.id.img_chatcontent);
			} else if (type.equals("4")) {

			}
			convertView.setTag(viewHolder);
			lmap.put(position, null);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			convertView = lmap.get(position);
		}
		final String msgTime = entity.getDate();
		final String success = entity.getSuc();

		viewHolder.tvSendTime.setText(msgTime);
		// Withdrawn and "first" rows show only the time, since their holders lack the name, avatar
		// and status views.
		if (!type.equals("4") && !type.equals("5")) {
			viewHolder.tvUserName.setText(entity.getName());
			if (type.equals("0")) {
				viewHolder.tvContent.setText(entity.getMessage());
				viewHolder.tvContent
						.setOnLongClickListener(new OnLongClickListener() {

							public boolean onLongClick(View v) {
								showPop(position, isComMsg, fid, msgTime,
										success, v);
								return false;
							}
						});
			} else if (type.equals("1")) {
				// For voice messages the message field holds a local audio path, not text.
				String filePath = entity.getMessage();
				try {
					Log.d("yrldyy", filePath);
					// The clip is opened only to read its length, then released at once. The label
					// rounds up by adding one whole second, e.g. 3400 ms gives 3 + 1 = 4". If the
					// file cannot be opened, the label falls back to 1".
					MediaPlayer mPlayer = MediaPlayer.create(context,
							Uri.parse(filePath));
					int mTime = mPlayer.getDuration();
					mPlayer.release();
					viewHolder.yTime.setText(mTime / 1000 + 1 + "\"");
				} catch (Exception e) {
					viewHolder.yTime.setText("1" + "\"");
				}
				// Rows are rebuilt on every refresh, so the playing row's wave animation is
				// restarted here. Otherwise it would freeze on the static icon whenever the list
				// redraws mid-playback.
				if (isPlayMic) {
					ImageView Cwave;
					if (isComMsg) {
						Cwave = (ImageView) convertView.findViewById(R.id.fchat);
						if (Lposition == position) {
							Cwave.setImageResource(R.drawable.fchatanim);
							animationDrawable = (AnimationDrawable) Cwave
									.getDrawable();
							animationDrawable.start();
						}
					} else {
						Cwave = (ImageView) convertView.findViewById(R.id.mchat);
						if (Lposition == position) {
							Cwave.setImageResource(R.drawable.chatanim);
							animationDrawable = (AnimationDrawable) Cwave
									.getDrawable();
							animationDrawable.start();
						}
					}
				}
				if (isComMsg)
					fYYchat(position, convertView, viewHolder, filePath);
				else
					mYYchat(position, convertView, viewHolder, filePath);
				viewHolder.tvContent
						.setOnLongClickListener(new OnLongClickListener() {

							public boolean onLongClick(View v) {
								showPop(position, isComMsg, fid, msgTime,
										success, v);
								return false;
							}
						});
			} else if (type.equals("2")) {
				try {
					showImgMsg(entity, isComMsg, fid, viewHolder);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				viewHolder.pic.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showPop(position, isComMsg, fid, msgTime, success, v);
						return false;
					}
				});
			}

			// "1" means delivered and hides the failure icon; "0" means failed and shows it. In
			// both cases an outgoing row's spinner is hidden. Any other value leaves both views as
			// the layout set them.
			if (entity.getSuc().equals("1")) {
				viewHolder.failed.setVisibility(View.INVISIBLE);
				if (!isComMsg)
					viewHolder.waiting.setVisibility(View.INVISIBLE);
			} else if (entity.getSuc().equals("0")) {
				viewHolder.failed.setVisibility(View.VISIBLE);
				if (!isComMsg)
					viewHolder.waiting.setVisibility(View.INVISIBLE);
			}

			mBitmapUtils.display(viewHolder.imgHead, entity.getHeadurl());
		}

		return convertView;
	}

	/**
	 * Collects the views common to message bodies. The waiting spinner is looked up only for
	 * outgoing rows, so it stays null on incoming holders.
	 */
	private void chatMsgInfo(View convertView, final boolean isComMsg,
			ViewHolder viewHolder) {
		if (!isComMsg)
			viewHolder.waiting = (ProgressBar) convertView
					.findViewById(R.id.waiting);
		viewHolder.tvUserName = (TextView) convertView
				.findViewById(R.id.tv_username);
		viewHolder.failed = (ImageView) convertView.findViewById(R.id.fail);
		viewHolder.isComMsg = isComMsg;
		viewHolder.imgHead = (ImageViewPlus) convertView
				.findViewById(R.id.iv_userhead);
	}

	private void showImgMsg(final ChatMsgEntity entity,
			final boolean isComMsg, final String fid, final ViewHolder viewHolder)
			throws Exception {
		final String filePath = entity.getMessage();
		final ImageView pic = viewHolder.pic;
		// inJustDecodeBounds reads only the image dimensions without loading pixels, so the bubble
		// can be sized before the bitmap arrives.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int h = options.outHeight;
		int w = options.outWidth;
		// Images wider than 150 dp are scaled down to 150 dp wide, keeping the aspect ratio. For
		// example, at density 2 a 600×400 px image is 300 dp wide, so the target is 300 px and the
		// height becomes 400 / (600 / 300) = 200 px.
		if (DensityUtil.px2dip(context, w) > 150) {
			h = (int) (h / ((w * 1.0f) / DensityUtil.dip2px(context, 150)));
			w = DensityUtil.dip2px(context, 150);
		}
		final int height = h;
		final int wight = w;
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				w, h);
		// Incoming pictures sit to the right of the avatar with a 10 dp left margin. Outgoing
		// pictures sit to its left with a 10 dp right margin, and both have a 5 dp top margin.
		if (isComMsg) {
			mParams.setMargins(DensityUtil.dip2px(context, 10),
					DensityUtil.dip2px(context, 5), 0, 0);
			mParams.addRule(RelativeLayout.RIGHT_OF, viewHolder.imgHead.getId());
		} else {
			mParams.setMargins(0, DensityUtil.dip2px(context, 5),
					DensityUtil.dip2px(context, 10), 0);
			mParams.addRule(RelativeLayout.LEFT_OF, viewHolder.imgHead.getId());
		}
		pic.setLayoutParams(mParams);
		// Once loaded, the bitmap is combined with a direction-specific bubble background at the
		// computed size. A failed load shows a placeholder picture instead.
		BitmapLoadCallBack callBack = new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View img, String arg1, Bitmap bm,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				if (isComMsg) {
					Bitmap bitmap_bg = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.fpicchat);
					Bitmap_Uitls.showImage(context, pic, bitmap_bg, bm, wight,
							height);
				} else {
					Bitmap bitmap_bg = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.mpicchat);
					Bitmap_Uitls.showImage(context, pic, bitmap_bg, bm, wight,
							height);
				}
			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				pic.setImageResource(R.mipmap.picture);
			}
		};
		Log.d("yrldpic", filePath);
		mBitmapUtils.display(viewHolder.pic, filePath, callBack);
		viewHolder.pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DBCHAT.open();
				List<String> picList = new ArrayList<String>();
				picList = DBCHAT.getAllPic(fid);
				DBCHAT.close();
				int position = 0;
				ArrayList<String> picUrls = new ArrayList<String>();
				for (int i = 0; i < picList.size(); i++) {
					picUrls.add("file://" + picList.get(i));
					if (filePath.equals(picList.get(i)))
						position = i;
				}
				ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(context);
				mHelper.imageBrower(position, picUrls);
				Log.d("yrldpicture", picUrls.get(0));
			}
		});
	}

	/**
	 * Click handler for incoming voice rows; mYYchat mirrors it for outgoing rows with the mchat
	 * view and assets. Tapping another row while audio plays switches playback to it. Tapping the
	 * playing row stops it, and tapping while idle starts playback.
	 */
	private void fYYchat(final int position, View convertView,
			final ViewHolder viewHolder, final String filePath) {
		final ImageView Cwave = (ImageView) convertView
				.findViewById(R.id.fchat);
		viewHolder.tvContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the outgoing handler, this records the tapped position even when nothing
				// is playing.
				BaseValue.yyChat = position;
				Log.d("yrldpop", BaseValue.yyChat + "");
				if (isPlayMic) {
					if (Lposition != position) {
						// BaseValue.chat is static, so it can hold the wave view of a row of
						// either direction. Its view id decides which static icon restores it.
						if (BaseValue.chat != null) {
							if (BaseValue.chat.getId() == R.id.fchat)
								BaseValue.chat.setImageResource(R.mipmap.fchat);
							else if (BaseValue.chat.getId() == R.id.mchat)
								BaseValue.chat.setImageResource(R.mipmap.mchat);
						}
						Lposition = position;
						// Playback is not released before switching here; getYY starts the new
						// clip through MediaManager.playSound.
						getYY(filePath, Cwave);
						BaseValue.chat = Cwave;
					} else {
						isPlayMic = false;
						MediaManager.release();
						Cwave.setImageResource(R.mipmap.fchat);
					}
				} else {
					Lposition = position;
					BaseValue.chat = Cwave;
					isPlayMic = true;
					getYY(filePath, Cwave);
				}
			}

			// Starts the animated wave, then plays the file. The completion listener restores the
			// static icon and clears isPlayMic so the next tap starts fresh.
			private void getYY(String filePath, ImageView cwave) {
				Cwave.setImageResource(R.drawable.fchatanim);
				animationDrawable = (AnimationDrawable) Cwave.getDrawable();
				animationDrawable.start();
				MediaManager.playSound(filePath, new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						Cwave.setImageResource(R.mipmap.fchat);
						isPlayMic = false;
					}
				});
			}
		});
	}

	private void mYYchat(final int position, View convertView,
			final ViewHolder viewHolder, final String filePath) {
		final ImageView Cwave = (ImageView) convertView
				.findViewById(R.id.mchat);
		viewHolder.tvContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Here the tapped position is recorded only when audio is already playing.
				if (isPlayMic) {
					BaseValue.yyChat = position;
					Log.d("yrldpop", BaseValue.yyChat + "");
					if (Lposition != position) {
						if (BaseValue.chat != null) {
							if (BaseValue.chat.getId() == R.id.fchat)
								BaseValue.chat.setImageResource(R.mipmap.fchat);
							else if (BaseValue.chat.getId() == R.id.mchat)
								BaseValue.chat.setImageResource(R.mipmap.mchat);
						}
						Lposition = position;
						getYY(filePath, Cwave);
						BaseValue.chat = Cwave;
					} else {
						isPlayMic = false;
						MediaManager.release();
						Cwave.setImageResource(R.mipmap.mchat);
					}
				} else {
					Lposition = position;
					BaseValue.chat = Cwave;
					isPlayMic = true;
					getYY(filePath, Cwave);
				}
			}

			// Same as the incoming getYY but with the outgoing wave animation and icon.
			private void getYY(String filePath, final ImageView Cwave) {
				Cwave.setImageResource(R.drawable.chatanim);
				animationDrawable = (AnimationDrawable) Cwave.getDrawable();
				animationDrawable.start();
				MediaManager.playSound(filePath, new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						Cwave.setImageResource(R.mipmap.mchat);
						isPlayMic = false;
					}
				});
			}
		});
	}

	/**
	 * The menu indices must follow the list built in showPop. The own-and-delivered case has three
	 * entries (share, withdraw, delete), and every other case has two (share, delete).
	 */
	private void doSth(final String success, final String time,
			final boolean isMy, float x, float y, List<String> popupItemList,
			View v, final int positionInt, final String fid) {
		new PopHelper(context, popupItemList,
				new OnPopupListClickListener() {
					public void onPopupListClick(View contextView,
							int contextPosition, int position) {
						if (isMy && success.equals("1")) {
							switch (position) {
							case 0:
								shareMsg(positionInt, fid);
								break;
							case 1:
								// Withdrawal is refused once the message is at least maxTime
								// minutes old. For example, with maxTime 2 the limit is 120 s, so
								// a message sent 150 s ago gets a dialog instead, and the break
								// skips cancelMsg.
								int maxTime = YrldUtils
										.getDrawMaxDuration(context);
								long msgTime = YrldUtils.getDate2Long("", time);
								long nowTime = System.currentTimeMillis();
								if (((nowTime - msgTime) / 1000) >= maxTime * 60) {
									String msg = "发送消息超过" + maxTime + "分钟的消息，不能被撤回。";
									DialogLoadingUtils.DialogDone(context, msg);
									break;
								}
								try {
									cancelMsg(positionInt, fid);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							case 2:
								delMsg(positionInt, fid);
								break;
							}
						} else {
							switch (position) {
							case 0:
								shareMsg(positionInt, fid);
								break;
							case 1:
								delMsg(positionInt, fid);
								break;
							}
						}
					}
				}, x, y, v);

	}

	/**
	 * The context must be an Activity. A friend picker opens with the message id and conversation
	 * id under request code 0.
	 */
	private void shareMsg(int positionInt, String fid) {
		String msgid = getMsgId(positionInt);
		Intent intent = new Intent(context, MyFriendsActivity.class);
		intent.putExtra("msgid", msgid);
		intent.putExtra("fid", fid);
		((Activity) context).startActivityForResult(intent, 0);
		((Activity) context).overridePendingTransition(R.anim.activity_up,
				R.anim.activity_noanim);
	}

	/**
	 * The database handle is closed in finally even if the delete throws. Listeners of "friendMSG"
	 * are told the conversation changed before the row is removed from the list and the view
	 * refreshed.
	 */
	private void delMsg(int positionInt, String friendid) {
		String msgid = getMsgId(positionInt);
		DBChatAdapter CDB = new DBChatAdapter(context);
		CDB.open();
		try {
			CDB.deleteMsg(msgid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CDB.close();
		}
		Intent fIntent = new Intent("friendMSG");
		fIntent.putExtra("friendid", friendid);
		context.sendBroadcast(fIntent);
		coll.remove(positionInt);
		notifyDataSetChanged();

	}

	/**
	 * Sends a withdraw request over the socket with the message id, recipient and the current
	 * user's id. The entity is captured now, so a later shift in list positions does not change
	 * which message the callback updates.
	 */
	private void cancelMsg(final int positionInt, final String fid)
			throws JSONException {
		final String msgid = getMsgId(positionInt);
		final ChatMsgEntity target = coll.get(positionInt);
		JSONObject json = new JSONObject();
		String mid = YrldUtils.getMid(context);
		json.put("id", msgid);
		json.put("toUser", fid);
		json.put("userId", mid);
		MsgService.getSocketIO().sendMsg("msgWithdraw_Event", json,
				new ClientCallback() {

					@Override
					public void call(Object... args) {
						// Only a first callback argument equal to "SUCCESS" applies the
						// withdrawal; any other reply leaves the message unchanged.
						if ("SUCCESS".equals(args[0])) {
							DBChatAdapter CDB = new DBChatAdapter(context);
							String msg = "你撤回了一条消息";
							CDB.open();
							try {
								CDB.cancelMsg(msgid, msg);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								CDB.close();
							}
							Intent fIntent = new Intent("friendMSG");
							fIntent.putExtra("friendid", fid);
							context.sendBroadcast(fIntent);
							((Activity) context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									target.setType("4");
									notifyDataSetChanged();
								}
							});
						}
					}
				});
	}

	/**
	 * Places the menu at the horizontal centre of the pressed view, 10 dp below its top. Near the
	 * top of the screen (under 100 dp) it moves down by the view's height. Within 200 dp of the
	 * bottom it is placed at mid-screen, e.g. y 1700 on a 1920 px screen at density 2 becomes 960.
	 */
	private void showPop(final int position, final boolean isComMsg,
			final String fid, final String msgTime, final String success, View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int screenHigh = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		float x = location[0] + v.getWidth() / 2;
		float y = location[1] + DensityUtil.dip2px(context, 10);
		if (y < DensityUtil.dip2px(context, 100))
			y = y + v.getHeight();
		if (y > screenHigh - DensityUtil.dip2px(context, 200)) {
			y = screenHigh / 2;
		}
		List<String> popupItemList = new ArrayList<String>();
		popupItemList.add(context.getString(R.string.share));
		// The withdraw entry appears only for the user's own delivered messages, which is the
		// condition doSth checks to choose its three-item mapping.
		if (!isComMsg && success.equals("1"))
			popupItemList.add(context.getString(R.string.cancel));
		popupItemList.add(context.getString(R.string.delete));
		doSth(success, msgTime, !isComMsg, x, y, popupItemList, v, position,
				fid);
	}

	/**
	 * Holds the row's child views for binding. For types "4" and "5" only tvSendTime is set, and
	 * waiting stays null on incoming rows.
	 */
	class ViewHolder {
		TextView tvSendTime;
		TextView tvUserName;
		TextView tvContent;
		TextView yTime;
		ImageView pic;
		boolean isComMsg = true;
		ProgressBar waiting;
		ImageViewPlus imgHead;
		ImageView failed;
	}

	/**
	 * The values returned by getItemViewType, each within 0 to ITEMCOUNT - 1 as the list view
	 * requires.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0; // 收到对方的消息
		int IMVT_TO_MSG = 1; // 自己发送出去的消息
	}
}
