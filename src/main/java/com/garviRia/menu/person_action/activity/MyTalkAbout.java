/*
 * Lists talk posts in a pull-to-refresh list that can be filtered by a type code from 0 to 3 and
 * paged by row offset. getTalkInfo posts the filter and offset, and getTalkInfo_values applies the
 * reply on the UI thread: it replaces or appends rows, or adds an end-of-list footer and turns off
 * pull-up. The field type holds the current filter. The title popup and the radio dropdown set it
 * and reload, and both refresh gestures reuse it. Data sync events from elsewhere patch share,
 * like, collection and follow state into the loaded rows in place.
 */
package com.garviRia.menu.person_action.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.tencent.tauth.Tencent;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.main_page.mainTalk.adapter.MyTalk_Adapter;
import com.garviRia.main_page.mainTalk.bean.NewTalkAbout;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ThridUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.Main_PopWindow;
import com.garviRia.view.MypopWindow;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的说说  
 */
public class MyTalkAbout  extends YrldBaseActivity {
	private PullToRefreshListView myshuoshuo_listview;
	private MyTalk_Adapter adapter;
	private ImageView back;
	private RelativeLayout title;
	private TextView titletv;
	private ImageView titledown;
	private Main_PopWindow pop_share;
	private MypopWindow pop;
	/**
	 * Current filter code sent as tatype: 0 all, 1 text, 2 picture, 3 video, going by the titles
	 * the popup handlers set.
	 */
	private int type;
	/**
	 * Footer added when the server answers with flag 5; every reload detaches it again.
	 */
	private View nomore;
	/**
	 * The adapter gets the same value, and onDataSynEventMian ignores any event whose TAG equals
	 * it.
	 */
	private final String TAG=UUIDUtil.createUUID();//用来区别点赞或关注的类
	/**
	 * Id of the radio button pre-checked when initpop builds its dropdown; it starts at the all
	 * button and follows each selection.
	 */
	private int rbtnId;
	/**
	 * 顶部弹出popwindow的控件
	 */
    private TextView main_bg_big,main_bg_small;
    /**
     * Each filter has a big and a small view: the big one marks the current choice, and the small
     * one is tapped to switch to it.
     */
    private TextView remain_bg_small,remain_bg_big;
    private TextView word_bg_small,word_bg_big;
    private TextView pic_bg_small,pic_bg_big;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytalkabout);
		findId();
		setListener();
		type=0;
		// Inflated before the first load, because the reload branch of getTalkInfo detaches this
		// footer from the list.
		nomore=YrldUtils.getView(this, R.layout.nomoreview);
		getTalkInfo(false, 0);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 我的说说的内容信息
	 */
	private void getTalkInfo(final boolean isUpdate, int type) {
		// The parameter type shadows the field, so callers pass the filter explicitly; the body is
		// a JSON map with the single key tatype.
		HttpManager httpManager=new HttpManager();
		PostParams postParams=new PostParams();
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("tatype", type);
		JSONUtils json=new JSONUtils();
		String content=json.getMapToJsonContent(map);
		// page is a row offset, not a page number: when appending it is the count already loaded,
		// e.g. 20 rows shown gives 20, and a reload starts at 0.
		int page=0;
		if (isUpdate) {
			page=adapter.getCount();
		} else {
			// A reload (another filter too) drops an earlier end-of-list footer and allows paging again.
			myshuoshuo_listview.getRefreshableView().removeFooterView(nomore);
			myshuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
		}
		HashMap params=postParams.getParams(content, page);
		// A failed request only ends the refresh indicator, and the rows already shown stay as
		// they are.
		httpManager.postAsync("talkabout/findTalkaboutByMemidV001.action", params,this,new PostComplete() {
			@Override
			public void onFailed() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myshuoshuo_listview.onRefreshComplete();
					}
				});
			}

			@Override
			public void onComplete(String result) {
				getTalkInfo_values(result, isUpdate);		
			}
		});
	}
	/**
	 * Parses the reply and acts on error and flag. Error 1 takes the flag branches, and any other
	 * value shows the server's msg.
	 */
	private void getTalkInfo_values(String result, final boolean isUpdate) {
		Gson gs=new Gson();
		final NewTalkAbout talkInfo=gs.fromJson(result, NewTalkAbout.class);
		int state=talkInfo.getError();
		final String flag=talkInfo.getFlag();
		final String msg=talkInfo.getMsg();
		if (state==1) {
			runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					// Flag 1: a reload clears first, so the results replace the list, while an
					// append adds them after the current rows, matching the offset getTalkInfo
					// sent.
					if (flag.equals("1")) {
						if (!isUpdate) {
							adapter.clear();
						}
						List<NewTalkAbout.Result> infoList=talkInfo.getResult();
						adapter.addDataList(infoList);
						adapter.notifyDataSetChanged();
						myshuoshuo_listview.onRefreshComplete();
					}else if (flag.equals("2")) {//如果没有再没有了
						// Flag 2 empties the list only on a reload; an empty append keeps the rows
						// already shown.
						if (!isUpdate) {
							adapter.clear();
						}
						adapter.notifyDataSetChanged();
						ToastUtil.show(getApplicationContext(), msg);
						myshuoshuo_listview.onRefreshComplete();
					}else if (flag.equals("5")) {//如果没有再没有了
						// Flag 5 keeps the rows, adds the footer and limits the list to pull-down,
						// so no further append is requested until a reload restores Mode.BOTH.
						myshuoshuo_listview.onRefreshComplete();
						myshuoshuo_listview.getRefreshableView().addFooterView(nomore);
						myshuoshuo_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						ToastUtil.show(getApplicationContext(), msg);
					}
				}
			});
		}else {
			// An error value other than 1 shows msg and ends the refresh, leaving the list
			// unchanged.
			runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					ToastUtil.show(getApplicationContext(), msg);
					myshuoshuo_listview.onRefreshComplete();
				}
			});
		}
	}
	private void findId() {
		// The dropdown selection starts at the all filter, matching the type 0 that onCreate sets.
		rbtnId=R.id.allmytalk;
		title=(RelativeLayout) findViewById(R.id.title);
		titledown=(ImageView) findViewById(R.id.titledown);
		titletv=(TextView) findViewById(R.id.titletv);
		back=(ImageView) findViewById(R.id.back_mytalk);
		myshuoshuo_listview=(PullToRefreshListView) findViewById(R.id.myshuoshuo_listview);
		myshuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is marked as this screen's list and given TAG, the value that
		// onDataSynEventMian compares event tags against.
		adapter=new MyTalk_Adapter(this);
		adapter.setMyTalk(true);
		adapter.setViewId(R.id.mytalk);
		adapter.setIsMyTalk(true); //是否是我的说说
		adapter.setTAG(TAG);//点赞或关注信息统一
		myshuoshuo_listview.setAdapter(adapter);
	}
	
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setOnClickListener(new View.OnClickListener() {	
			// This flag toggles per tap. A tap while the popup is showing closes it, and any other
			// tap builds a new popup. The popup then highlights the filter stored in type.
			private boolean isClick=false;
			@Override
			public void onClick(View arg0) {
				if (isClick && pop_share!=null && pop_share.isShowing()) {
					isClick=false;
					MyTalkAbout.this.popDismiss();
				}else {
					isClick=true;
					// initpopwindow must run before the highlight call, since it binds the big and
					// small views that the highlight methods change.
					initpopwindow();
					if(type==0){
							alltalk();
					}else if(type==1){
							wordtalk();
					}else if(type==2){
							pictalk();
					}else if(type==3){
							vidtalk();
					}
				}
			}
		});
	    // Pull-down reloads from offset 0 with the current filter, and pull-up appends with the
	    // same filter from the current row count.
	    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						myshuoshuo_listview.getRefreshableView().removeFooterView(nomore);
						myshuoshuo_listview.setMode(PullToRefreshBase.Mode.BOTH);
						getTalkInfo(false, type);
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						getTalkInfo(true, type);
					}
				};
		myshuoshuo_listview.setOnRefreshListener(listener);
	}
	/**
	 * pop展示
	 */
	private void initpopwindow() {
		// Each call inflates and shows a new popup centered on the mytalk view and rebinds the
		// eight filter views to it, so later highlight calls act on the newest popup.
		View main_popwindow=YrldUtils.getView(this, R.layout.mytalkabout_popwindow);
		pop_share=new Main_PopWindow(this, main_popwindow);
		pop_share.showAtLocation(findViewById(R.id.mytalk), Gravity.CENTER, 0, 0);   
		 main_bg_big=(TextView) main_popwindow.findViewById(R.id.main_bg_big);
		 main_bg_small=(TextView) main_popwindow.findViewById(R.id.main_bg_small);
		 remain_bg_small=(TextView) main_popwindow.findViewById(R.id.remain_bg_small);
		 remain_bg_big=(TextView) main_popwindow.findViewById(R.id.remain_bg_big);
		 word_bg_small=(TextView) main_popwindow.findViewById(R.id.word_bg_small);
		 word_bg_big=(TextView) main_popwindow.findViewById(R.id.word_bg_big);
		 pic_bg_small=(TextView) main_popwindow.findViewById(R.id.pic_bg_small);
		 pic_bg_big=(TextView) main_popwindow.findViewById(R.id.pic_bg_big);
		 
		 // Tapping the big view of the filter already chosen only closes the popup; no reload
		 // happens.
		 main_bg_big.setOnClickListener(new View.OnClickListener() {     //全部
			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		 remain_bg_big.setOnClickListener(new View.OnClickListener() { //视频
			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		 word_bg_big.setOnClickListener(new View.OnClickListener() {    //文字
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		 pic_bg_big.setOnClickListener(new View.OnClickListener() {    //图片
				@Override
				public void onClick(View v) {
					popDismiss();
				}
			});
		 //全部
		 main_bg_small.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a small view switches the filter: it sets the title, stores the code in
				// type, reloads from offset 0, moves the highlight, then closes the popup.
				titletv.setText("全部说说");
				type=0;
				getTalkInfo(false, type);
				alltalk();
				
				popDismiss();
			}
		});
		 remain_bg_small.setOnClickListener(new View.OnClickListener() {    //多媒体
			@Override
			public void onClick(View v) {
				titletv.setText("视频说说");
				// The remain views stand for video, code 3; word is 1 and pic is 2.
				type=3;
				getTalkInfo(false, type);
				vidtalk();
				
				popDismiss();
			}
		});
		 
			 word_bg_small.setOnClickListener(new View.OnClickListener() {     //文字
				@Override
				public void onClick(View v) {
					titletv.setText("文字说说");
					type=1;
					getTalkInfo(false, type);
					wordtalk();
					popDismiss();
				}
			});
			 pic_bg_small.setOnClickListener(new View.OnClickListener() {     //图片
					@Override
					public void onClick(View v) {
						titletv.setText("图片说说");
						type=2;
						getTalkInfo(false, type);
						pictalk();
						popDismiss();
					}
				});
	}
	/**
	 * Each highlight method shows the big view of one filter and the small views of the other
	 * three, hiding their counterparts. They need initpopwindow to have bound the views first.
	 */
	private void pictalk() {
		main_bg_big.setVisibility(View.INVISIBLE);
		main_bg_small.setVisibility(View.VISIBLE);
		remain_bg_big.setVisibility(View.INVISIBLE);
		remain_bg_small.setVisibility(View.VISIBLE);
		word_bg_big.setVisibility(View.INVISIBLE);
		word_bg_small.setVisibility(View.VISIBLE);
		pic_bg_big.setVisibility(View.VISIBLE);
		pic_bg_small.setVisibility(View.INVISIBLE);
	}
	private void wordtalk() {
		main_bg_big.setVisibility(View.INVISIBLE);
		main_bg_small.setVisibility(View.VISIBLE);
		remain_bg_big.setVisibility(View.INVISIBLE);
		remain_bg_small.setVisibility(View.VISIBLE);
		
		word_bg_big.setVisibility(View.VISIBLE);
		// Unlike the other hides, this one uses GONE, so word_bg_small also gives up its layout
		// space.
		word_bg_small.setVisibility(View.GONE);
		
		pic_bg_big.setVisibility(View.INVISIBLE);
		pic_bg_small.setVisibility(View.VISIBLE);
	}
	private void vidtalk() {
		main_bg_big.setVisibility(View.INVISIBLE);
		main_bg_small.setVisibility(View.VISIBLE);
		remain_bg_big.setVisibility(View.VISIBLE);
		remain_bg_small.setVisibility(View.INVISIBLE);
		word_bg_big.setVisibility(View.INVISIBLE);
		word_bg_small.setVisibility(View.VISIBLE);
		pic_bg_big.setVisibility(View.INVISIBLE);
		pic_bg_small.setVisibility(View.VISIBLE);
	}
	private void alltalk() {
		main_bg_big.setVisibility(View.VISIBLE);
		main_bg_small.setVisibility(View.INVISIBLE);
		remain_bg_big.setVisibility(View.INVISIBLE);
		remain_bg_small.setVisibility(View.VISIBLE);
		word_bg_big.setVisibility(View.INVISIBLE);
		word_bg_small.setVisibility(View.VISIBLE);
		pic_bg_big.setVisibility(View.INVISIBLE);
		pic_bg_small.setVisibility(View.VISIBLE);
	}
	private void initpop() {
		// Builds a radio dropdown below the title, shifted left by dip2px of 28 and up by 24, with
		// rbtnId pre-checked.
		View v=YrldUtils.getView(this, R.layout.pop_mytalk);
		RadioGroup rg=(RadioGroup) v.findViewById(R.id.mytalk_group);
		final RadioButton all=(RadioButton) v.findViewById(R.id.allmytalk);
		final RadioButton pic=(RadioButton) v.findViewById(R.id.picmytalk);
		final RadioButton  vid=(RadioButton) v.findViewById(R.id.vmytalk);
		final  RadioButton txt=(RadioButton) v.findViewById(R.id.txtmytalk);
		// The check runs before the listener is attached, so restoring the previous choice
		// triggers no reload.
		rg.check(rbtnId);
		pop=new MypopWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if(!pop.isShowing()){
			pop.showAsDropDown(title, -DensityUtil.dip2px(this, 28), -24);
		}
		pop.setOndissmisscompelete(new MypopWindow.onDisMissCompelete() {	    
			@Override
			public void dismissCompelete() {
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rbtn, int id) {
				// Button ids map to the same codes the popup uses (all 0, text 1, picture 2, video
				// 3), and each selection reloads from offset 0.
				rbtnId=id;
				switch (id) {
				case R.id.allmytalk:
					titletv.setText(all.getText().toString());
					type=0;
					getTalkInfo(false, type);
					popDismiss();
					break;
				case R.id.txtmytalk:
					titletv.setText(txt.getText().toString());
					type=1;
					getTalkInfo(false, type);
					popDismiss();
					break;
				case R.id.picmytalk:
					titletv.setText(pic.getText().toString());
					type=2;
					getTalkInfo(false, type);
					popDismiss();
					break;
				case R.id.vmytalk:
					titletv.setText(vid.getText().toString());
					type=3;
					getTalkInfo(false, type);
					popDismiss();
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * popmenu 消失
	 */
	private void popDismiss(){
		// pop_share stays null until the first initpopwindow, so a dismiss before any popup has
		// been shown does nothing.
		if(pop_share!=null){
			pop_share.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity result goes to the Tencent SDK only when a QQ share listener is set.
		ThridUtils mThridUtils=new ThridUtils();
		if (mThridUtils.getQQShareListener()!=null) {
			Tencent.onActivityResultData(requestCode, resultCode, data, mThridUtils.getQQShareListener());
		}
	}
	
	@Override
	public void onDataSynEventMian(DataSynEvent event) {
		super.onDataSynEventMian(event);
		// Events carrying this screen's TAG are skipped, while events with a null TAG are still
		// applied.
		if(event.getTAG() == null ||  (! event.getTAG().equals(TAG))  ){
			if (adapter==null) {
				return;
			}
			
			if(event.getType().equals("3") ){//分享
			   // Share, like and collection events each stop at the first row whose id matches.
			   // Counts are numeric strings, so share count "4" becomes "5".
			   for(int i=0;i<adapter.getCount();i++){
				   if(event.getId().equals(adapter.getList().get(i).getId())){//只要当前id的一致就要
					   adapter.getList().get(i).getShareCount();
					   int ShareCount=Integer.parseInt(adapter.getList().get(i).getShareCount());
					   ShareCount++;
					   adapter.getList().get(i).setShareCount(""+ShareCount);
					   adapter.notifyDataSetChanged();
					   break;
				   }
			   }
			}
			if(event.getType().equals("0") ){//点赞
			   for(int i=0;i<adapter.getCount();i++){
				   if(event.getId().equals(adapter.getList().get(i).getId())){//只要当前id的一致就要
					   
					   String isLike=adapter.getList().get(i).getLikeDetect();
					   if (! isLike.equals(event.getIsAdd()  ) ) { //如果点赞状态不同，才需要变
						   adapter.getList().get(i).setLikeDetect(event.getIsAdd());
						   // isAdd "1" adds a like and any other value removes one, e.g. count "7"
						   // with isAdd "0" becomes "6". A row whose like state already equals
						   // isAdd is left alone.
						   if (event.getIsAdd().equals("1") ) {
							   int likeCount=Integer.parseInt(adapter.getList().get(i).getLikeCount());
							   likeCount++;
							   adapter.getList().get(i).setLikeCount(""+likeCount);
						}else{
							   int likeCount=Integer.parseInt(adapter.getList().get(i).getLikeCount());
							   likeCount--;
							   adapter.getList().get(i).setLikeCount(""+likeCount);
						}
						adapter.notifyDataSetChanged();
					}
					   break;
				   }
			   }
			}
			
			if(event.getType().equals("1") ){//收藏
			   for(int i=0;i<adapter.getCount();i++){
				   if(event.getId().equals(adapter.getList().get(i).getId())){//只要当前id的一致就要
					   // Only the collection flag changes, because no collection count is kept in
					   // the row.
					   String isCollection=adapter.getList().get(i).getCollectionDetect();
					   if (! isCollection.equals(event.getIsAdd()  ) ){ //如果收藏状态不同，才需要变
						   adapter.getList().get(i).setCollectionDetect(event.getIsAdd());
					}
					   break;
				   }
			   }
			}
			
			if(event.getType().equals("2") ){//关注
			   ChangeConcern(event); //遍历当前的列表，所有为这个id的，全部加关注
			}
		}
		
	}
	
	/**
	 * Walks every row, not only the first, because follow state belongs to the row's author and
	 * one author can own many rows. A row goes to "0" only when it is "1" and isAdd is "0", and to
	 * "1" only when it is not "1" and isAdd is "1"; rows with a null author id are skipped.
	 */
	private void ChangeConcern(DataSynEvent event){
		for(int i=0;i<adapter.getCount();i++){
			String memid=adapter.getList().get(i).getTamemid();
			String isConcern=adapter.getList().get(i).getIsconcern();
			if(memid!=null&&  (event.getId().equals(memid) )    ){
				if( isConcern.equals(("1")) ){
						if(event.getIsAdd().equals("0")){
							adapter.getList().get(i).setIsconcern("0");
						}
				}else{
					if(event.getIsAdd().equals("1")){
						adapter.getList().get(i).setIsconcern("1");
					}
				}
			}
		}
	}
	
	
	
	
}
