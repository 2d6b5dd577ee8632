/*
 * Renders a chat conversation in a list: each entry in coll gets a layout chosen by which side
 * sent it (getMsgType) and by its type code ("0" text, "1" voice, "2" picture, "4" notice, "5"
 * first message). getView fills a ViewHolder and wires long presses to showPop, which builds a
 * menu that doSth maps to shareMsg, cancelMsg or delMsg. Voice playback state is shared across
 * rows through isPlayMic, Lposition, animationDrawable and the static BaseValue.chat, so starting
 * a clip on another row resets the previous row's icon. Tapping a picture opens a full-screen
 * pager of every picture stored for that friend.
 */
package com.garviRia.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garviRia.Adapter.ShowPic_Adapter;
import com.garviRia.Service.MsgService;
import com.garviRia.activity.MyFriendsActivity;
import com.garviRia.activity.R;
import com.garviRia.base.BaseValue;
import com.garviRia.database.DBChatAdapter;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.MediaManager;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CacheImageViewNotCircleNotback;
import com.garviRia.view.CircularProgress;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.iss.ImageZoomView;
import com.garviRia.view.iss.SimpleZoomListener;
import com.garviRia.view.iss.ZoomState;
import com.garviRia.view.pop.PopHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话框信息的适配器
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	/**
	 * Shared xUtils loader from Bitmap_Uitls, used for avatars, inline pictures and the full-size
	 * pager pages.
	 */
	private BitmapUtils mBitmapUtils;
	/**
	 * Used only by showPic, which opens and closes it around a single query; delMsg and cancelMsg
	 * create their own instances.
	 */
	private DBChatAdapter DBCHAT;
	private Context context;
	private LayoutInflater mInflater;
	
	private View oldView;
	/**
	 * Wave animation most recently started by any row; each row that starts playing reassigns it.
	 */
	private AnimationDrawable animationDrawable;
	private View viewanim;
	/**
	 * Set by a tap that starts a clip, and cleared on completion or by a second tap on the same
	 * row; getView reads it to restart the wave animation when the playing row is drawn again.
	 */
	private boolean isPlayMic=false;//麦克风是否在播放音频
	/**
	 * List position of the clip last started, -1 before the first tap; together with isPlayMic it
	 * decides whether a tap switches clips or stops playback.
	 */
	private int Lposition=-1;
	/**
	 * Backing list handed out by getColl; delMsg removes entries from it and cancelMsg changes an
	 * entry's type in place.
	 */
	private List<ChatMsgEntity> coll;// 消息对象数组

	// 当前页面聊天数据

	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	/**
	 * Must equal the number of distinct values getItemViewType returns, which are the two
	 * IMsgViewType constants.
	 */
	private static final int ITEMCOUNT = 2;// 消息类型的数量

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param coll
	 *            要显示的消息对象数组
	 */
	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		// The caller's list is kept as given, so entries the caller adds appear after
		// notifyDataSetChanged.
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

	/**
	 * Share, delete and withdraw use this id to find the message record in the database and on the
	 * server.
	 */
	public String getMsgId(int position) {
		ChatMsgEntity info = coll.get(position);
		return info.getId();
	}

	/**
	 * Only the sender side selects the view type, so 0 means the other party and 1 means this
	 * user; type codes do not affect it.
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
	 * Inflates a layout by side and type code, binds its views into a ViewHolder, then fills in
	 * time, name, content, send status and avatar. Notice and first-message rows receive only the
	 * send time.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ChatMsgEntity entity = coll.get(position);
		final boolean isComMsg = entity.getMsgType();// 是否为对方消息
		final String type = entity.getType();// 消息类型
		final String fid = entity.getFid();// 好友id

		if (lmap.get(position) == null)
		{
			
			// Type "5" matches none of the side branches below, which test only 0, 1, 2 and 4, so
			// the first-message layout is the one that remains for it.
			if(type.equals("5")){//头一条消息
				convertView = mInflater.inflate(
						R.layout.activity_imitate_weixin_chatting_item_msg_text_frist,
						null);
			}
			// Incoming messages use the left-hand layouts and the user's own messages use the
			// right-hand ones.
			if (isComMsg) {
				if(type.equals("0")){//文本
				convertView = mInflater.inflate(
						R.layout.activity_imitate_weixin_chatting_item_msg_text_left,
						null);
				}
				else if(type.equals("1")){//语音
					convertView = mInflater.inflate(
							R.layout.activity_imitate_weixin_chatting_item_msg_text_left_yy,
							null);
				}
				else if(type.equals("2")){//图片
					convertView = mInflater.inflate(
							R.layout.activity_imitate_weixin_chatting_item_msg_text_left_pic,
							null);
				}
				else if(type.equals("4")){//提示消息
					convertView = mInflater.inflate(
							R.layout.activity_imitate_weixin_chatting_item_msg_text_left_cancel,
							null);
				}
			} else {
				if(type.equals("0")){//文本
				convertView = mInflater.inflate(
						R.layout.activity_imitate_weixin_chatting_item_msg_text_right,
						null);
				}
				else if(type.equals("1")){//语音
					convertView = mInflater.inflate(
							R.layout.activity_imitate_weixin_chatting_item_msg_text_right_yy,
							null);
				}
				else if(type.equals("2")){//图片
					convertView = mInflater.inflate(
							R.layout.activity_imitate_weixin_chatting_item_msg_text_right_pic,
							null);
				}
				else if(type.equals("4")){
					convertView = mInflater.inflate(
						R.layout.activity_imitate_weixin_chatting_item_msg_text_right_cancel,
						null);
				}
			}
			viewHolder = new ViewHolder();
			// Every layout has a send-time view, so it is bound before the type-specific lookups.
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			// chatMsgInfo binds the views common to bubble rows (name, avatar, failed icon, and
			// waiting spinner for own rows) before the content view of each type is bound.
			if(type.equals("0")){//文本
				chatMsgInfo(convertView, isComMsg, viewHolder);
				viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			}
			else if(type.equals("1")){//语音
				chatMsgInfo(convertView, isComMsg, viewHolder);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent_yy);
				viewHolder.yTime = (TextView) convertView
						.findViewById(R.id.yTime);
				
			}
			else if(type.equals("2")){//图片
				chatMsgInfo(convertView, isComMsg, viewHolder);
				viewHolder.pic = (ImageView) convertView
						.findViewById(R.id.img_chatcontent);
			}
			else if(type.equals("4")){//提示消息
				
			}
			
			
			convertView.setTag(viewHolder);
			lmap.put(position, null);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			convertView = lmap.get(position);
		}
		// 设置数据
		final String msgTime = entity.getDate();
		final String success = entity.getSuc();
		viewHolder.tvSendTime.setText(msgTime);
		// Notice and first-message rows have no name, content, status or avatar views, so they
		// skip everything below.
		if (type.equals("4")||type.equals("5")) {
			
		} else {
			viewHolder.tvUserName.setText(entity.getName());
			if (entity.getType().equals("0")) {// 文字类型
				viewHolder.tvContent.setText(entity.getMessage());
				// 长按事件
				viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						showPop(position, isComMsg, fid, msgTime, success,arg0);
						
						return false;
					}
				});
			} 
			else if (type.equals("1")) {// 语音类型
				// For voice messages the message text holds the audio file path or URI.
				final String filePath = entity.getMessage();
				try{
					Log.d("yrldyy", filePath);
					// The player is created only to read the clip length and is released at once.
					// Milliseconds become whole seconds plus one, so 3400 ms shows 4" and 3000 ms
					// also shows 4". Any failure while reading the length shows 1".
					MediaPlayer mediaPlayer=MediaPlayer.create(context, Uri.parse(filePath));
					int mTime=mediaPlayer.getDuration();
					mediaPlayer.release();
					viewHolder.yTime.setText((mTime/1000+1)+"\"");
				
				}catch (Exception e) {
					viewHolder.yTime.setText("1\"");
				}
				// If a clip is playing and this row started it (Lposition), the animated drawable
				// is set again so the row keeps showing playback after the list redraws.
				if(isPlayMic){
					if (isComMsg) {
						ImageView Cwave=(ImageView)convertView.findViewById(R.id.fchat);
						if(Lposition==position){
							
							Cwave.setImageResource(R.drawable.fchatanim);
							animationDrawable = (AnimationDrawable) Cwave.getDrawable();
							animationDrawable.start();
						}
					}else{
						ImageView Cwave=(ImageView)convertView.findViewById(R.id.mchat);
						if(Lposition==position){
							
							Cwave.setImageResource(R.drawable.chatanim);
							animationDrawable = (AnimationDrawable) Cwave.getDrawable();
							animationDrawable.start();
						}
					}
				}
					// 点击之后
				
					if (isComMsg) {// true fchat
						// Both helpers attach the tap-to-play handler; they differ only in the
						// wave view id and the drawables used.
						fYYchat(position, convertView, viewHolder, filePath);
					}else {// false mchat
						mYYchat(position, convertView, viewHolder, filePath);
				}
					
					
					
				// 长按事件
				viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						showPop(position, isComMsg, fid, msgTime, success,arg0);
						return false;
					}
				});
			} else if (type.equals("2")) {// 图片类型
				try {
					
					// If loading the picture fails, the stack trace is printed and the row keeps
					// the layout's default content.
					showImgMsg(entity, isComMsg, fid, viewHolder);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 长按事件
				viewHolder.pic.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						showPop(position, isComMsg, fid, msgTime, success,arg0);
						return false;
					}
				});
			} 
			// Status codes: "1" sent, "0" failed, "2" sending. The waiting spinner is bound only
			// for own rows, so every access to it is guarded by !isComMsg.
			if(entity.getSuc().equals("1")){//发送成功
				viewHolder.failed.setVisibility(View.INVISIBLE);
				if (!isComMsg)
				viewHolder.waiting.setVisibility(View.INVISIBLE);
			}else if(entity.getSuc().equals("0")){//发送失败
				viewHolder.failed.setVisibility(View.VISIBLE);
				if (!isComMsg)
					viewHolder.waiting.setVisibility(View.INVISIBLE);
			}
			
			
			// A message that has been sending for more than 60,000 ms since its date is shown as
			// failed; for example, one sent 90 s ago shows the failed icon. Only the display
			// changes, and the entity's status stays "2".
			if (entity.getSuc().equals("2")) {// 发送中的
				viewHolder.failed.setVisibility(View.INVISIBLE);
				if (!isComMsg){					
					viewHolder.waiting.setVisibility(View.VISIBLE);
					long nowTime=System.currentTimeMillis();
					long sendTime=YrldUtils.getDate2Long("", msgTime);
					if(nowTime-sendTime>60*1000){//发送时间大于一分钟 就算失败
						viewHolder.waiting.setVisibility(View.INVISIBLE);
						viewHolder.failed.setVisibility(View.VISIBLE);
					}
					
					entity.getMessage();
					entity.getId();
								
				}
			} 
			// The avatar is requested from the entity's head URL on every bind.
			mBitmapUtils.display(viewHolder.imgHead, entity.getHeadurl());
		}
		return convertView;
	}

	/**
	 * 每项对话消息信息类
	 * 
	 * @param convertView
	 * @param isComMsg
	 * @param viewHolder
	 */
	private void chatMsgInfo(View convertView, boolean isComMsg,
			ViewHolder viewHolder) {
		// Incoming rows never get a waiting reference here, which is why getView guards every use
		// of it with the sender check.
		if (!isComMsg)
			viewHolder.waiting=(ProgressBar)convertView
			.findViewById(R.id.waiting);
		viewHolder.tvUserName = (TextView) convertView
				.findViewById(R.id.tv_username);
		viewHolder.failed=(ImageView) convertView.findViewById(R.id.fail);
		viewHolder.isComMsg = isComMsg;
		viewHolder.imgHead = (ImageViewPlus) convertView
				.findViewById(R.id.iv_userhead);
	}

	/**
	 * Which fields are set depends on the type code: tvContent is either the text or the voice
	 * bubble, yTime exists only for voice, and pic exists only for pictures.
	 */
	class ViewHolder {
		TextView tvUserName;// 名字
		TextView tvContent;// 文字内容
		TextView tvSendTime;// 时间
		ImageViewPlus imgHead;// 图片头像
		ImageView pic;// 图片
		ProgressBar waiting;
		TextView yTime;
		ImageView failed;
		boolean isComMsg = true;
	}
	/**
	 * The values returned by getItemViewType must stay within 0..ITEMCOUNT-1 as BaseAdapter
	 * requires.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;// 收到对方的消息
		int IMVT_TO_MSG = 1;// 自己发送出去的消息
	}
	//*****************************显示图片*******************************//
	private void showImgMsg( ChatMsgEntity entity,final boolean isComMsg,
			final String fid, ViewHolder viewHolder) throws Exception {
		// For picture messages the message holds a local file path, which is decoded here and
		// passed to the loader.
		final String filePath = entity.getMessage();
		final ImageView pic = viewHolder.pic;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding with inJustDecodeBounds reads only the image dimensions into options and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		 int h=options.outHeight;
		 int w=options.outWidth;
		// Wide images are capped at 150dp wide and keep their aspect ratio. At density 2 (150dp =
		// 300px), a 600x400 image gives px2dip(600)=300>150, so h = 400/(600/300) = 200 and w =
		// 300.
		if(DensityUtil.px2dip(context, w)>150){
			h=(int) (h/((w*1.0f)/DensityUtil.dip2px(context, 150f)));
			w=DensityUtil.dip2px(context, 150f);
		}
		final int height=h;
		final int wight=w;
		RelativeLayout.LayoutParams mParams;
		// The picture view is sized to the computed bounds and placed beside the avatar, with the
		// 10dp margin on the side facing the avatar.
		mParams = new RelativeLayout.LayoutParams(w, h);
		if (isComMsg) {
			mParams.setMargins(DensityUtil.dip2px(context, 10f), DensityUtil.dip2px(context, 5f), 0, 0);
			mParams.addRule(RelativeLayout.RIGHT_OF,viewHolder.imgHead.getId());
			} else {
				mParams.setMargins(0, DensityUtil.dip2px(context, 5f), DensityUtil.dip2px(context, 10f), 0);
				mParams.addRule(RelativeLayout.LEFT_OF,viewHolder.imgHead.getId());
			}
		pic.setLayoutParams(mParams);
		// When loading finishes, the bitmap is combined with a side-specific bubble background at
		// the computed size; a failed load shows the placeholder picture instead.
		BitmapLoadCallBack<View> callBack = new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View img, String arg1, Bitmap bm,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				if (isComMsg) {
					Bitmap bitmap_bg = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.fpicchat);
					Bitmap_Uitls
							.showImage(context, pic, bitmap_bg, bm, wight, height);
				} else {
					Bitmap bitmap_bg = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.mpicchat);
					Bitmap_Uitls
							.showImage(context, pic, bitmap_bg, bm, wight, height);
				}
			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				pic.setImageResource(R.drawable.picture);
			}
		};
		Log.d("yrldpic", filePath);
		
		mBitmapUtils.display(viewHolder.pic, filePath, callBack);
		// 短按点击显示图片
		viewHolder.pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPic(filePath, fid);
			}
		});
	}
	private SimpleZoomListener mZoomListener;
	private ZoomState mZoomState;
	/**
	 * Centres the pan at 0.5/0.5 and resets zoom to 1, then notifies observers so the zoom view
	 * redraws; it needs mZoomState to be assigned first.
	 */
	private void resetZoomState() {
	      mZoomState.setPanX(0.5f);
	      mZoomState.setPanY(0.5f);
	      mZoomState.setZoom(1f);
	      mZoomState.notifyObservers();
	  }
	// 显示原图
	private void showPic(String picurl, String friendid) {
		
		// Page to open: the position of picurl in the friend's picture list. It stays 0 when there
		// is no match, and if several entries match, the last one wins.
		int index=0;
		LayoutInflater inflater = LayoutInflater.from(context);
		View picview = inflater.inflate(R.layout.dialog_vp_pic, null);
		final ViewPager vp_pic = (ViewPager) picview.findViewById(R.id.vp_pic);
		// The window content is set after show(), because AlertDialog installs its own content
		// when it is first shown and would replace content set earlier.
		final Dialog d = new AlertDialog.Builder(context,
				R.style.Dialog_Fullscreen).create();
		d.show();
		d.getWindow().setContentView(picview);
		ShowPic_Adapter adapter = new ShowPic_Adapter();
		vp_pic.setAdapter(adapter);
		DBCHAT.open();
		// Every picture path stored for this friend becomes one page, so the pager covers the
		// whole conversation's pictures.
		List<String> picList = DBCHAT.getAllPic(friendid);
		DBCHAT.close();
		for (int i = 0; i < picList.size(); i++) {
			// Each page inflates its own download button, placeholder image, zoom view and
			// progress spinner.
			View v = inflater.inflate(R.layout.dialog_bigpic, null);
			final TextView downlaod = (TextView) v.findViewById(R.id.download);
			CacheImageViewNotCircleNotback img = (CacheImageViewNotCircleNotback) v
					.findViewById(R.id.bigpic);
			
			final ImageZoomView mZoomView=(ImageZoomView) v.findViewById(R.id.imageZoomView);
			
			final CircularProgress  pb=(CircularProgress)v.findViewById(R.id.circularProgress1);
			
			// Until this callback runs, the download button has no listener, so tapping it does
			// nothing. When the load completes, the button is wired to the bitmap, the spinner is
			// hidden and the page switches to the zoom view.
			BitmapLoadCallBack<View> callBack = new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View img, String arg1, final Bitmap b,
						BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
					final Bitmap mBitmap=b;
					
					downlaod.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Saving to the gallery runs off the UI thread. insertImage returns
							// null on failure, and the result is reported through a toast posted
							// back to the UI thread, which requires context to be an Activity.
							Thread t=new Thread(new Runnable() {
								
								@Override
								public void run() {
									
									// The file name comes from the current time plus ".jpg".
									String fileName=YrldUtils.getCurrentTime()+".jpg";
									ContentResolver cr =context.getContentResolver(); 
									 final String url=MediaStore.Images.Media.insertImage(cr, mBitmap,
											 			 fileName,"");
									 
									 ((Activity)context).runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												 ToastUtil.show(context, url==null?"图片保存失败":"图片保存路径为："+url);
											}
										});
								}
							});
							t.start();
						}
					});
					pb.setVisibility(View.GONE);
					((ImageView)img).setImageBitmap(b);
					mZoomView.setImage(b);
					// The zoom state and listener are shared by all pages and are replaced by each page
					// as its image loads, so they follow whichever load finished last.
					mZoomState = new ZoomState();
					mZoomView.setZoomState(mZoomState);
					mZoomListener = new SimpleZoomListener(d);
					mZoomListener.setZoomState(mZoomState);
					mZoomView.setOnTouchListener(mZoomListener);
					resetZoomState();
					mZoomView.setVisibility(View.VISIBLE);
					img.setVisibility(View.INVISIBLE);
				}

				// A failed load leaves the spinner and placeholder visible, and the download
				// button stays without a listener.
				@Override
				public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
					
					
				}
			};
			if (picurl.equals(picList.get(i)))
				index=i;
			mBitmapUtils.display(img, picList.get(i), callBack);
			adapter.addView(v);
		}
		// The pager is notified once after all pages are added, and then jumps to the tapped
		// picture.
		adapter.notifyDataSetChanged();
		vp_pic.setCurrentItem(index);
	}
	
	//****************************************点击语音播放音频******************************************
	private void fYYchat(final int position, View convertView, ViewHolder viewHolder,
			final String filePath) {
		// Tap handling for incoming voice rows has three cases. If nothing is playing, this clip
		// starts. If another row is playing, that row's icon is reset and this clip starts. If
		// this row is playing, playback stops and the static icon is restored.
		final ImageView Cwave = (ImageView) convertView
				.findViewById(R.id.fchat);
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				BaseValue.yyChat=position;
				Log.d("yrldpop", "" + BaseValue.yyChat);
				if(isPlayMic)
				{
				if (Lposition!=position) {
					if (BaseValue.chat != null) {

						// The previous icon can belong to either side, so its view id decides
						// which static drawable it gets back.
						if (BaseValue.chat.getId() == R.id.fchat) {
							BaseValue.chat.setImageResource(R.drawable.fchat);

						}
						else if (BaseValue.chat.getId() == R.id.mchat) {
								BaseValue.chat.setImageResource(R.drawable.mchat);						
						}
					}
					Lposition=position;
					getYY(filePath,Cwave );
					// Stored after starting so the next switch to another row can reset this icon.
					BaseValue.chat = Cwave;
				} else {
					isPlayMic = false;
					MediaManager.release();// 停止播放
					Cwave.setImageResource(R.drawable.fchat);				
				}
				} else {//点击播放
					Lposition=position;
					BaseValue.chat=Cwave;
					isPlayMic = true;
					getYY(filePath,Cwave);
				}
			}

			// Shows and starts the animated drawable, then plays the clip. On completion the
			// static icon returns and isPlayMic is cleared while Lposition is kept, so a later tap
			// on the same row starts playback again through the not-playing branch.
			private void getYY(String filePath, final ImageView cwave) {
				Cwave.setImageResource(R.drawable.fchatanim);
				animationDrawable = (AnimationDrawable) Cwave.getDrawable();
				animationDrawable.start();
				MediaManager.playSound(filePath,new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						Cwave.setImageResource(R.drawable.fchat);
						isPlayMic=false;
					}
				});
			}
		});
		

	}
	/**
	 * 点击播放语音 我的
	 */
	private void mYYchat(final int position,View convertView,ViewHolder viewHolder,final String filePath){
		// Mirrors fYYchat for the user's own voice rows, using the mchat view and the chatanim and
		// mchat drawables.
		final ImageView Cwave=(ImageView)convertView.findViewById(R.id.mchat);
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isPlayMic) {
					BaseValue.yyChat=position;
					Log.d("yrldpop", ""+BaseValue.yyChat);
					if (Lposition!=position) {
						if (BaseValue.chat != null) {
							
							if (BaseValue.chat.getId() == R.id.fchat) {
								BaseValue.chat.setImageResource(R.drawable.fchat);	
							}
							else if (BaseValue.chat.getId() == R.id.mchat) {
									BaseValue.chat.setImageResource(R.drawable.mchat);						
							}
						}
						Lposition=position;
						getYY(filePath,Cwave );
						BaseValue.chat = Cwave;
					} else {
						isPlayMic = false;
						MediaManager.release();// 停止播放
						Cwave.setImageResource(R.drawable.mchat);					
					}
				} else {//点击播放
					Lposition=position;
					BaseValue.chat=Cwave;
					isPlayMic = true;
					getYY(filePath,Cwave);
				}
			}

			private void getYY(String filePath,final ImageView Cwave) {
				Cwave.setImageResource(R.drawable.chatanim);
				animationDrawable = (AnimationDrawable) Cwave.getDrawable();				
				animationDrawable.start();
				MediaManager.playSound(filePath,new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						Cwave.setImageResource(R.drawable.mchat);
						isPlayMic=false;
					}
				});
			}
		});
		
	
	}

	
	//--------------------------------
	private void doSth(final String success,final String time,final boolean isMy ,float x,float y,List<String> popupItemList,View v,final int positionInt,final String fid) {
		// Menu indexes must match the order showPop builds. For an own sent message: 0 share, 1
		// withdraw, 2 delete. For any other message: 0 share, 1 delete. The condition here is the
		// same one showPop uses to add the withdraw item.
		new PopHelper(this.context, popupItemList, new PopHelper.OnPopupListClickListener() {
			@Override
			public void onPopupListClick(View contextView, int contextPosition, int position) {
				if(isMy&&success.equals("1")){
				 switch (position) {
				 case 0:
					 shareMsg(positionInt,fid);
					 break;
				 case 1:
					 // The limit is in minutes and is compared with the elapsed seconds. With a
					 // 2-minute limit, a message sent 150 s ago gives 150 >= 120, so a dialog
					 // refuses the withdrawal.
					 int maxTime = YrldUtils.getDrawMaxDuration(context);// 获取最大撤回时间
					 long msgTime=YrldUtils.getDate2Long("", time);
					 long nowTime=System.currentTimeMillis();
					 if((nowTime-msgTime)/1000>=maxTime*60){	// 超过撤回时间
						 String msg = "发送消息超过" + maxTime + "分钟的消息，不能被撤回。";	
						 DialogLoadingUtils.DialogDone(context, msg	);
					 }else{
						try {
							// A JSON error is printed and nothing is sent.
							cancelMsg(positionInt,fid);
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					 }
					 
					 break;
				 case 2:
					 delMsg(positionInt,fid);	
					 break;
				 }
				}
				else{
					 switch (position) {
					 case 0:
						 shareMsg(positionInt,fid);
						 break;
					 case 1:
						 delMsg(positionInt,fid);	
						 break;
					 }
				}
			}
		},x,y,v);
	
	}
	/*
	 * 选择要转发的好友
	 */
	private void shareMsg(int positionInt, String fid) {
		// Forwards the message by opening the friend picker with the message id and the current
		// friend id; the calling activity receives the result with request code 0.
		String msgid = getMsgId(positionInt);
		Intent intent = new Intent(context, MyFriendsActivity.class);
		intent.putExtra("msgid", msgid);
		intent.putExtra("fid",fid);
		((Activity) context).startActivityForResult(intent,
				0);
		((Activity) context).overridePendingTransition(
				R.anim.activity_up,
				R.anim.activity_noanim);
	}

	/**
	 * Deletes the database record, broadcasts "friendMSG" with the friend id so listeners can
	 * refresh, then removes the entry from coll and redraws.
	 */
	private void delMsg(int positionInt,String friendid) {
		
		String msgid = getMsgId(positionInt);
		DBChatAdapter CDB=new DBChatAdapter(context);
		CDB.open();
		try{
		// A database error is only printed, and the entry is still removed from the list and the
		// broadcast still sent.
		CDB.deleteMsg(msgid);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
		CDB.close();
		}
		Intent fIntent = new Intent("friendMSG");
		fIntent.putExtra("friendid", friendid);
		context.sendBroadcast(fIntent);
		coll.remove(positionInt);
		notifyDataSetChanged();
	}

	/**
	 * 撤回消息
	 * 
	 * @throws JSONException
	 */
	private void cancelMsg(final int positionInt,final String fid) throws JSONException {
		final String msgid= getMsgId(positionInt);
		// The entity is captured before the asynchronous call, so the callback changes the right
		// message even if list positions shift in the meantime.
		final ChatMsgEntity target = coll.get(positionInt);
		JSONObject json = new JSONObject();
		String mid = YrldUtils.getMid(context);
		json.put("id", msgid);
		json.put("toUser", fid);
		json.put("userId", mid);
		// Sends the withdraw event over the socket. Only a first reply argument equal to "SUCCESS"
		// has any effect; any other reply leaves the message unchanged.
		MsgService.getSocketIO().sendMsg("msgWithdraw_Event", json, new ClientCallback() {
			@Override
			public void call(Object... args) {
					
					if ("SUCCESS".equals(args[0])) {
						DBChatAdapter CDB=new DBChatAdapter(context);
						CDB.open();
						try{
						// The stored record is replaced with the withdrawal notice text.
						CDB.cancelMsg(msgid,"你撤回了一条消息");
						}catch (Exception e) {
							e.printStackTrace();
						}finally{
						CDB.close();
						}
						Intent fIntent = new Intent("friendMSG");
						fIntent.putExtra("friendid", fid);
						context.sendBroadcast(fIntent);
						// 撤回该聊天记录
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Type "4" makes getView draw the entry as a notice row.
								target.setType("4");
								notifyDataSetChanged();
								}
						});
					}
				}
		});
	}
	//-------------------popHelper---------------------------
	/*
	 * 显示窗口
	 */
	private void showPop(final int position,final boolean isComMsg,final String fid,
			final String msgTime,final String success,final View v) {
		// Places the menu anchor at the view's horizontal centre, 10dp below its top edge. Near
		// the top of the screen (under 100dp) the anchor moves below the view, and near the bottom
		// (within 200dp) it goes to mid-screen. At density 2 with a 1920px screen, a view top of
		// 1700 gives y = 1720 > 1520, so y = 960.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int screenHigh = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		float x = location[0] + v.getWidth() / 2;
		float y = location[1] + DensityUtil.dip2px(context, 10f);
		if(y < DensityUtil.dip2px(context, 100f)){
			y += v.getHeight();
		}
		if(y > screenHigh - DensityUtil.dip2px(context, 200f)){
			y = screenHigh/2;
		}
		List<String> popupItemList = new ArrayList<String>();
		popupItemList.add(context.getString(R.string.share));// 转发
		// The withdraw item is added only for the user's own messages that were sent successfully;
		// doSth's index mapping depends on this.
		if (!isComMsg&&success.equals("1")) {
			popupItemList.add(context.getString(R.string.cancel));// 撤回
		}
		popupItemList.add(context.getString(R.string.delete));
		doSth(success,msgTime,!isComMsg,x, y, popupItemList, v,position,fid);
	}
}
