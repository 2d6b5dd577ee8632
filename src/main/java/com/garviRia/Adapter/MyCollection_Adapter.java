/*
 * Renders each Result of the list as a post row (avatar, display name, relative time, gender icon,
 * collapsible text, then a picture grid or a video thumbnail) and wires every row control to a
 * screen change, a popup or a network action. Network actions (delete, favorite and unfavorite,
 * like and unlike, complaint) run on a new Thread each: they POST a JSON body built from a Map,
 * read the "error" field of the reply, and hop back to the UI thread to change the list or the
 * views. Success and failure are also reported as message codes to the Handler hd, which shows
 * toasts and moves the counters i and j. The setters setIsOffical, setIsMyTalk, setMyTalk and
 * setViewId are read on every bind, so they should be called before the list is drawn.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.AddFriendSendMsg;
import com.garviRia.activity.ChatActivity;
import com.garviRia.activity.FriendDetailActivity;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.activity.TalkDetail;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.NewTalkAbout.Result;
import com.garviRia.biz.NewTalkAbout.Result.Sonpic;
import com.garviRia.myInterface.onComplete;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.view.DeleteTalkAbout;
import com.garviRia.view.Pop_down;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection_Adapter  extends MyBaseAdapter<Result>{
	
	/**
	 * Cast to Activity wherever screens, popups or runOnUiThread are used, so it must be an
	 * Activity instance.
	 */
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * Seconds since posting, parsed from the item's time difference in getView and used there only
	 * for choosing the time label.
	 */
	private Integer sec;//转化为秒
	/**
	 * Replaced by a new picture adapter each time a type 2 row is bound; hd's case 100 refreshes
	 * only the latest one.
	 */
	private TalkPic_Adapter adapter;
	/**
	 * Hides the relation strip, enables the row-to-detail click, picks the endpoint in deleteTalk
	 * and sets the delete popup label.
	 */
	private boolean IsMyTalk;
	private boolean IsPolice;
	/**
	 * Line limit of collapsed post text.
	 */
	private int hang=4;
	/**
	 * Id of the Activity view that popups anchor to; in the more-actions menu, 0 falls back to
	 * R.id.lvmain_back.
	 */
	private int ViewId=0;
	/**
	 * When true the popup button offers deletion via DeleteTalkAbout; otherwise it opens the
	 * more-actions menu.
	 */
	private boolean myTalk=false;
	/**
	 * Passed unchanged to TalkDetail as the "isLDM" extra.
	 */
	private boolean IsLDM;
	/**
	 * Made visible by deleteTalk when the list empties, provided it is non-null.
	 */
	private ImageView noTalk;
	/**
	 * "0" makes getView read the member fields (nickname, tacontent, tatype); any other value
	 * reads the offeror fields.
	 */
	private String isOffical="0";//判断是否从官方界面进入此adapter
	/**
	 * 设置是否属于官方账号的条件
	 * @param isOffical
	 */
	public void setIsOffical(String isOffical) {
		this.isOffical = isOffical;
	}
	public MyCollection_Adapter(Context context) {
		super(context);
		this.bitmapUtils=Bitmap_Uitls.getBitmapUtils(context);
		this.context=context;
	}
	public void setIsMyTalk(boolean isMyTalk) {
		this.IsMyTalk=isMyTalk;
	}
	public void setMyTalk(boolean myTalk) {
		this.myTalk=myTalk;
	}
	public void setViewId(int viewId) {
		this.ViewId=viewId;
	}
	/**
	 * Recycles rows through the ViewHolder tag, then rebinds every field for the item at position.
	 * Because rows are reused, a view left untouched by a branch below keeps whatever the previous
	 * item set.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Inflates and looks up children only for a fresh row; a recycled row reuses the holder
		// stored in its tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.items_talkabout, null);
			h=new ViewHolder();
			h.head=(ImageView) convertView.findViewById(R.id.heard_img);
			h.nickName=(TextView) convertView.findViewById(R.id.nick_name);
			h.gender=(ImageView) convertView.findViewById(R.id.gender);
			h.time=(TextView) convertView.findViewById(R.id.time);
			h.typePhone=(TextView) convertView.findViewById(R.id.fromphone);
			h.content=(TextView) convertView.findViewById(R.id.content_shuoshuo);
			h.videoImg=(CacheImageViewNotCircle) convertView.findViewById(R.id.video_img);
			h.gv=(MyGridView) convertView.findViewById(R.id.grid_pic);
			h.comment_ed=(EditText) convertView.findViewById(R.id.comment_edit);
			h.pop=(ImageView) convertView.findViewById(R.id.pop_talk);
			h.talkabout=(RelativeLayout) convertView.findViewById(R.id.talkabout_layout);
			h.polic=(TextView) convertView.findViewById(R.id.police);
			h.video=(RelativeLayout) convertView.findViewById(R.id.vedio_rela);
			h.allcontent=(TextView) convertView.findViewById(R.id.allcontent);
			h.relation=(LinearLayout) convertView.findViewById(R.id.doSth);
			convertView.setTag(h);
		}else{
			h=(ViewHolder) convertView.getTag();
		}
		final Result info=getItem(position);
		final String name;
		// The display name and userName used by the friend and chat screens come from the same
		// choice.
		if(isOffical.equals("0")){			
			name= info.getMemnickname();
		}else{
			name=info.getToofferor();
		}
		info.getId();
		final String userId=info.getTamemid();
		final String userName=name;
    	final String userHeadUrl=info.getMemimageurl();
    	final String userGender=info.getMemgender();
    	final String userSign=info.getMemintro();
    	String userNoteName=info.getFnamenote();
    	// When BaseValue.token equals "112" a toast with YrldUtils.noLoading replaces navigation.
    	// Otherwise, in member mode only, the poster's id goes both into the intent and into the
    	// global BaseValue.userId before FriendDetailActivity starts.
    	h.head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(BaseValue.token.equals("112")){
					ToastUtil.show(context, YrldUtils.noLoading);
				}else{
					if(isOffical.equals("0")){
						Intent intent=new Intent(context,FriendDetailActivity.class);
						intent.putExtra("userId", info.getTamemid());
						BaseValue.userId=info.getTamemid();
						((Activity)context).startActivity(intent);
					}
				}
				
			}
		});
    	// Only hidden here, never shown again in this method, so a recycled row keeps the strip
    	// hidden.
    	if(!IsMyTalk){
    		h.relation.setVisibility(View.GONE);
    	}
    	String	hurl=info.getMemimageurl();
    	bitmapUtils.display(h.head, hurl);
    	
    	final TextView t=h.content;
    	String strContent;
    	if(isOffical.equals("0")){
    		strContent=info.getTacontent();
    	}else{    		
    		strContent=info.getTocontent();
    	}
    	t.setText(strContent);
    	// Texts of 80 characters or fewer hide the toggle; longer ones show it and clamp to hang
    	// lines. A null content would throw NullPointerException at length().
    	if(strContent.length()<=80){
    		h.allcontent.setVisibility(View.GONE);
    	}else {
    		h.allcontent.setVisibility(View.VISIBLE);
    		t.setMaxLines(hang);
		}
    	// Resetting the label every bind makes the toggle's first tap expand.
    	h.allcontent.setText("全文");
    	// The label text itself is the state: "全文" (full text) expands to 120 lines and becomes
    	// "收起" (collapse); "收起" clamps back to 4 lines.
    	h.allcontent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//一共有两种状态“全文”、“收起”
				if(((TextView)arg0).getText().toString().equals("全文")){
					((TextView)arg0).setText("收起");
					t.setMaxLines(120);
				}else if(((TextView)arg0).getText().toString().equals("收起")){
					((TextView)arg0).setText("全文");
					t.setMaxLines(4);
				}
			}
		});
    	// Uses startActivityForResult with request code 1, so the hosting Activity receives
    	// TalkDetail's result.
    	if(IsMyTalk){
    		h.talkabout.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View arg0) {
    				Intent intent=new Intent(context,TalkDetail.class);
    				intent.putExtra("talkId", info.getId());
    				intent.putExtra("isLDM",IsLDM);
    				if(!BaseValue.token.equals("112")){
    					((Activity) context).startActivityForResult(intent, 1);
    				}else{
    					ToastUtil.show(context, YrldUtils.noLoading);
    				}
    			}
    		});
    	}
    	// The confirm button deletes by item position and then dismisses. With IsMyTalk false the
    	// label becomes "取消收藏" (cancel favorite), matching deleteTalk's unfavorite endpoint.
    	if(myTalk){
    		h.pop.setOnClickListener(new OnClickListener() {
        		private DeleteTalkAbout pop;
    			@Override
    			public void onClick(View arg0) {
    				pop=new DeleteTalkAbout(context,new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						deleteTalk(context,info.getId(),position);
    						pop.dismiss();
    					}
    				});
    				if(!IsMyTalk){
    					pop.getBtn_take_photo().setText("取消收藏");
    				}
    				pop.showAtLocation(((Activity) context).findViewById(ViewId), Gravity.CENTER, 0, 0);
    			}
    		});
    	}else{
    		// Builds the more_action menu on each tap. Only cancel and collection stay visible,
    		// the latter relabelled as unfavorite; the police, concern and friend cases in the
    		// shared listener are only reachable through hidden buttons.
    		h.pop.setOnClickListener(new OnClickListener() {
        		private Pop_down p_talk;
    			@Override
    			public void onClick(View arg0) {
    				if(BaseValue.token.equals("112")){
    					ToastUtil.show(context, YrldUtils.noLoading);
    				}else{
    					final View v=YrldUtils.getView(context, R.layout.more_action);
    					p_talk=new Pop_down(context, v);
    					//初始化所有按钮
    					Button cancel=(Button) v.findViewById(R.id.cancel);
    					Button police=(Button) v.findViewById(R.id.police);
    					Button collection=(Button) v.findViewById(R.id.collection);
    					Button concern=(Button) v.findViewById(R.id.concern);
    					Button friend=(Button) v.findViewById(R.id.friend);
    					collection.setText("取消收藏");
    					police.setVisibility(View.GONE);
    					concern.setVisibility(View.GONE);
    					friend.setVisibility(View.GONE);
    					
    					OnClickListener l=new OnClickListener() {
    						@Override
    						public void onClick(View view) {
    							// One listener serves all five buttons and dispatches on the
    							// tapped view's id.
    							switch (view.getId()) {
    							case R.id.cancel:
    								p_talk.dismiss();
    								break;
    							case R.id.police:
    								initpolice(info);
    								p_talk.dismiss();
    								break;
    							case R.id.collection:
    								//在这里删除
    								cancelCollection(info,position);
    								p_talk.dismiss();
    								break;
    							case R.id.friend:
    								// An isfriend of "0" opens the add-friend screen with the
    								// poster's profile; any other value opens chat.
    								if(info.getIsfriend().equals("0")){
    									//添加好友
    									Intent intent=new Intent(context,AddFriendSendMsg.class);
    									intent.putExtra("id", userId);
    									intent.putExtra("head", userHeadUrl);
    									intent.putExtra("name", userName);
    									intent.putExtra("sign", userSign);
    									intent.putExtra("gender", userGender);
    									context.startActivity(intent);
    								}else{
    									//发送私信
    									Intent intent=new Intent(context,ChatActivity.class);
    									intent.putExtra("userName", userName);
    									intent.putExtra("userId", userId);
    									intent.putExtra("headurl", userHeadUrl);
    									context.startActivity(intent);
    								}
    								p_talk.dismiss();
    								break;
    								
    								case R.id.concern:
    									//选择是否关注
    									if(info.getIsconcern().equals("0")){
    										YrldUtils.addConcern(userId, "5", context, new onComplete() {
												@Override
												public void success(Object... obj) {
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
    									p_talk.dismiss();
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
    					
    					// ViewId 0 anchors to R.id.lvmain_back, otherwise to the configured view.
    					if(ViewId==0){
    						p_talk.showAtLocation(((Activity) context).findViewById(R.id.lvmain_back), Gravity.CENTER, 0, 0 );						
    					}else{
    						p_talk.showAtLocation(((Activity) context).findViewById(ViewId), Gravity.CENTER, 0, 0);
    						
    					}
    				}
    				
    			}
    		});
    	}
    	// A non-empty note name wins; null or "" falls back to userName.
    	if(userNoteName==null){
    		h.nickName.setText(userName);
    	}else if(!userNoteName.equals("")){
    		h.nickName.setText(userNoteName);
    	}else{
    		h.nickName.setText(userName);
    	}
    	//添加时间
    	if(info.getTimedifference()!=null&&!info.getTimedifference().equals("")){			
    		sec = Integer.valueOf(info.getTimedifference());
    		if(sec<60) h.time.setText("刚刚");
    		else if(sec<3600) h.time.setText(sec/60+"分钟前");
    		else if(sec<3600*24) h.time.setText(sec/3600+"小时前");
    		else h.time.setText(sec/(3600*24)+"天前");
    	}else{
    		h.time.setText("刚刚");
    	}
    	//添加性别
    	if(info.getMemgender()!=null){    		
    		// "W" and "" both map to the woman icon; any other value leaves the recycled row's
    		// icon.
    		if (info.getMemgender().equals("W")) h.gender.setImageResource(R.drawable.main_iconwoman);
    		else if (info.getMemgender().equals("M")) h.gender.setImageResource(R.drawable.main_iconman);
    		else if (info.getMemgender().equals("")) h.gender.setImageResource(R.drawable.main_iconwoman);
    	}
   		//添加图片
    	if(isOffical.equals("0")){
    		h.type=info.getTatype();
    	}else{
    		h.type=info.getTotype();
    	}
    	if(h.type==1){
    		h.video.setVisibility(View.GONE);
    		h.videoImg.setVisibility(View.GONE);
    		h.gv.setVisibility(View.GONE);
    	}else if(h.type==2){
    		h.video.setVisibility(View.GONE);
    		h.videoImg.setVisibility(View.GONE);
    		h.gv.setVisibility(View.VISIBLE);
    		// A fresh picture adapter per bind, so a recycled grid never shows the previous item's
    		// images.
    		adapter=new TalkPic_Adapter(context);
    		h.gv.setAdapter(adapter);
    		List<Sonpic> picInfo=info.getSonpic();
    		List<String> filePath=new ArrayList<String>();
    		for(Sonpic picUrl:picInfo){
    			String smallurl;
    			// Takes the first size entry's psurl when its ptypeid is "001", else the second
    			// entry's, so each Sonpic needs one entry, or two when the first does not match.
    			if(picUrl.getPicsize().get(0).getPtypeid().equals("001")){
    				smallurl=picUrl.getPicsize().get(0).getPsurl();
    				filePath.add(smallurl);
    			}else{
    				smallurl=picUrl.getPicsize().get(1).getPsurl();
    				filePath.add(smallurl);
    			}
    		}
    		adapter.addDataList(filePath);
    		adapter.notifyDataSetChanged();
    		// This position is the tapped cell's index in the grid, shadowing the row position,
    		// and picks the start page among all of the item's pictures.
    		h.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					List<Sonpic> picInfo=info.getSonpic();
					YrldUtils.dialogShowPic_vp(picInfo, position,context);
				}
			});
    	}else if(h.type==3){
    		h.video.setVisibility(View.VISIBLE);
    		h.gv.setVisibility(View.GONE);
    		Log.d("yrldvid", info.toString());
    		h.videoImg.setVisibility(View.VISIBLE);
    		//在这里添加上视频图片
    		if(info.getVinfo()!=null){    
    			h.videoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    			Log.d("yrldurlimg", "" + info.getVinfo().get(0).getTvimageurl());
				String urlpic=info.getVinfo().get(0).getTvimageurl();
				if(info.getVinfo().get(0).getTvimageurl()!=null){					
					bitmapUtils.display(h.videoImg, urlpic);
				}else{
					h.videoImg.setImageResource(R.drawable.picture);
				}
    		}
    	}
    	// Set on every row, but only type 3 rows make videoImg visible. Playback uses the first
    	// vinfo entry's tvid. onClick already runs on the UI thread, so runOnUiThread shows the
    	// toast at once.
    	h.videoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(info.getVinfo()!=null ){
					String vid=info.getVinfo().get(0).getTvid();
					Intent playUrl=new Intent(context,IjkFullVideoActivity.class);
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
		return convertView;
	}

	/**
	 * Caches one row's child views in its tag so getView skips repeated findViewById calls; type
	 * holds the post type last bound to the row.
	 */
	static class ViewHolder{
		ImageView head;
		TextView nickName;
		ImageView gender;
		TextView time;
		TextView typePhone;
		TextView content;
		int type;
		CacheImageViewNotCircle videoImg;
		LinearLayout relation;
		MyGridView gv;
		EditText comment_ed;
		//标识视频的id
		String vid;
		
		ImageView pop;
		//举报
		TextView polic;
		RelativeLayout video;
		RelativeLayout talkabout;
		
		TextView allcontent;
	}
	/**
	 * Fetches the item before the thread starts and later removes it by identity, so a list that
	 * shifts while the request runs still loses the right entry. IsMyTalk selects the endpoint:
	 * post deletion with key "id", or unfavorite with key "ctdfkid".
	 */
	public void deleteTalk(final Context context,final String id,final int position){
		final Result item=getItem(position);
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url;
				Map<String, Object> map=new HashMap<String, Object>();
				JSONUtils json=new JSONUtils();
				String content;
				if(IsMyTalk){
					url="http://image.server.example:8060/yrldService/talkabout/deleteTalkabout.action";
					map.put("id", id);
					content=json.getMapToJsonContent(map);
				}else{
					//取消收藏
					url="http://image.server.example:8060/yrldService/collections/deleCollection.action";
					map.put("ctdfkid", id);
					content=json.getMapToJsonContent(map);
				}
				// Blocking network call, hence the worker thread.
				String result=PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js=new JSONObject(result);
					final int state=js.getInt("error");
					final String msg=js.getString("msg");
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An error field of 1 means success: the item is removed and the view
							// refreshed. The server's msg is toasted in both branches; an
							// unparsable reply toasts "操作失败" (operation failed).
							if(state==1){
								list.remove(item);
								notifyDataSetChanged();
								if(getCount()==0&&noTalk!=null){
									noTalk.setVisibility(View.VISIBLE);
								}
								ToastUtil.show(context, msg);
							}else{
								ToastUtil.show(context, msg);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(context, "操作失败");
						}
					});
				}
			}
		});
		t.start();
	}
	/**
	 * 添加收藏
	 * @param info
	 */
	public void addCollection(final Result info) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/collections/addCollection.action";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("ctdfkid",info.getId());
				map.put("ctdtablename","6");
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				String result=PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js=new JSONObject(result);
					int code=js.getInt("error");
					if(code==1){
						//收藏成功，成功则添加修改final对象的属性
						hd.sendEmptyMessage(4);
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								info.setCollectionDetect("1");
							}
						});
					}else{
						//收藏失败
						hd.sendEmptyMessage(5);
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								MyCollection_Adapter.this.notifyDataSetChanged();
							}
						});
						
					}
					// Pauses the worker for 500 ms after handling the reply; nothing follows in
					// this method.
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
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/collections/deleCollection.action";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("ctdfkid",info.getId());
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				String result=PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js=new JSONObject(result);
					int code=js.getInt("error");
					if(code==1){
						//取消收藏成功，修改final对象的属性并移除该条目
						hd.sendEmptyMessage(6);
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								info.setCollectionDetect("0");
								list.remove(info);
								MyCollection_Adapter.this.notifyDataSetChanged();
							}
						});
					}else{
						//取消收藏失败
						hd.sendEmptyMessage(7);
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								MyCollection_Adapter.this.notifyDataSetChanged();
							}
						});
						
					}
					Thread.sleep(500);
				} catch (JSONException e) {
					e.printStackTrace();
					hd.sendEmptyMessage(7);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				
				
			}
		});
		t.start();
	}
	/**
	 * 添加点赞，在这里初始化点赞请求
	 * @param info
	 * @param like_cb
	 * @param i
	 * @param likeNum
	 */
	public void addLike(final Result info,final CompoundButton like_cb, final int i, final TextView likeNum){
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/likes/addLikes.action";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("ldfkid", info.getId());
				map.put("ldtablename","6");
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				String result=PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js=new JSONObject(result);
					Log.d("yrldadd", js.toString());
					int state=js.getInt("error");
					if(state==1){
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								like_cb.setChecked(true);
								likeNum.setText((i + 1)+"");
								int count=(i+1);
								info.setLikeDetect("1");//设置结果为点赞过了
								info.setLikeCount(count+"");//设置点赞的数量，方便刷新adapter
							}
						});
						hd.sendEmptyMessage(0);
					}else{
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyCollection_Adapter.this.notifyDataSetChanged();
							}
						});
						hd.sendEmptyMessage(1);
					}
					Thread.sleep(500);
					// After a parsed response, like_cb becomes clickable again following a further
					// 500 ms pause.
					enableLike(like_cb);
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparsable reply re-enables the button without the pause; an
					// InterruptedException leaves it unclickable.
					enableLike(like_cb);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
		t.start();
	}
	/**
	 * 删除点赞，在这里初始化取消点赞请求
	 * @param info
	 * @param like_cb
	 * @param i
	 * @param likeNum
	 */
	public void deleteLike(final Result info,final CompoundButton like_cb, final int i, final TextView likeNum){
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/likes/deleteLikes.action";
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("ldfkid", info.getId());
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				String result=PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js=new JSONObject(result);
					Log.d("yrlddelete", js.toString());
					int state=js.getInt("error");
					if(state==1){
						((Activity)context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								likeNum.setText((i-1)+"");
								//标记为没有点赞，取反操作
								like_cb.setChecked(false);
								int count=(i-1);
								info.setLikeDetect("0");//设置结果为没有点赞过
								info.setLikeCount(count+"");//设置点赞的数量，方便刷新adapter
							}
						});
						hd.sendEmptyMessage(2);
					}else{
						hd.sendEmptyMessage(3);
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								MyCollection_Adapter.this.notifyDataSetChanged();
							}
						});
					}
					Thread.sleep(500);
					enableLike(like_cb);//设置可以点击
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
	 * Posts the setClickable call to the UI thread because the callers run on worker threads.
	 */
	private void enableLike(final CompoundButton like_cb){
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				like_cb.setClickable(true);
			}
		});
	}
	/**
	 * show() runs before setContentView because the dialog's window content is installed while it
	 * is shown; setting it later replaces the default layout with pop_police.
	 */
	public void initpolice(final Result info){
		View v=LayoutInflater.from(context).inflate(R.layout.pop_police, null);
		final EditText ed=(EditText) v.findViewById(R.id.edit_content);
		final Dialog d=new AlertDialog.Builder(context).create();
		//解决不能编辑的Bug
		ed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		d.show();
		d.getWindow().setContentView(v);
		Button done=(Button) v.findViewById(R.id.done);
		Button cancel=(Button) v.findViewById(R.id.cancel);
		done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content=ed.getText().toString();
				// Empty text only toasts "举报内容不能为空" (complaint text cannot be empty); the dialog
				// closes either way.
				if(content==null||"".equals(content)){
					ToastUtil.show(context, "举报内容不能为空");
				}else {
					police(info,content);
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
	 * POSTs the item id, the table name and the typed text as a complaint. Error 1 toasts "举报成功"
	 * (complaint sent); any other value toasts the server's msg.
	 */
	private void police(final Result info,final String cont) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				String url="http://image.server.example:8060/yrldService/complaints/addComplaints.action";
				Map<String, Object> map=new HashMap<String,Object>();
				map.put("cpfkid",info.getId());
				map.put("cptablename","6");
				map.put("cpcontent",cont);
				JSONUtils json=new JSONUtils();
				String content=json.getMapToJsonContent(map);
				String result=PostResult.getBase64Ruselt(url, content);
				try {
					JSONObject js = new JSONObject(result);
					int error = js.getInt("error");
					if (error == 1) {
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtil.show(context, "举报成功");
							}
						});
					} else {
						((Activity)context).runOnUiThread(new Runnable() {
							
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
	 * Created with the no-argument constructor, so it handles messages on the Looper of the thread
	 * that builds the adapter; worker threads send it codes 0 to 7. Codes 0 and 2 move i, 4 and 6
	 * move j, and 100 refreshes the picture adapter.
	 */
	private Handler hd=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					//点赞成功
					i++;
					ToastUtil.show(context, "点赞成功");
					break;
				case 1:
					ToastUtil.show(context, "点赞失败");
					break;
				case 2:
					//取消点赞成功
					i--;
					ToastUtil.show(context, "取消点赞成功");
					break;
				case 3:
					ToastUtil.show(context, "取消点赞失败");
					break;
				case 4:
					//收藏成功
					j++;
					ToastUtil.show(context, "收藏成功");
					break;
				case 5:
					ToastUtil.show(context, "收藏失败");
					break;
				case 6:
					//取消收藏
					j--;
					ToastUtil.show(context, "取消收藏成功");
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
					//代表刷新adpter
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		};
	};//用来显示提示
	/**
	 * Raised on each like success and lowered on each unlike success, starting at 0; it is a
	 * separate field from the i parameter of addLike and deleteLike.
	 */
	private int i=0;//用来操作点赞数量
	/**
	 * Same scheme as i for favorites, via codes 4 and 6.
	 */
	private int j=0;//用来操作收藏数量
	
}
