/*
 * Shows one training institution's details, loaded by an id passed in the starting intent.
 * onCreate binds the views, reads the extras and starts getInfo. getInfo posts the id to the
 * service on a background thread, parses the reply with Gson, then fills the views and builds
 * course cards on the UI thread. The follow toggle, dial dialog, map button and "more classes"
 * link all read fields that this response sets, so until it arrives they act on defaults: zero
 * coordinates, a null address and an empty phone text.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TrainInfo;
import com.garviRia.biz.TrainInfo.Result.CoureList;
import com.garviRia.biz.TrainInfo.Result.Trainpic;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CheckBoxUtils;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.PostResult;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于显示当前培训机构详细信息的类
 */
public class NineSchoolInfoActivity extends Activity implements
		OnClickListener {

	private ImageView back_img;// 返回上一层的按钮
	private TextView phone_tx;// 打电话的空间
	private TextView title_tx;// 机构标题
	private TextView label_tx;// 机构标签
	private TextView time;// 机构营业时间
	private TextView goods;// 机构主营商品
	private TextView allcontent;// 全文
	private ImageView location_train;// 位置按钮
	private ToggleButton btn_guanzhu;// 关注和取消的按钮
	private TextView note;// 机构备注信息
	private SlideShowView ad;// 轮播图
	/**
	 * Read from the "school_id" extra before getInfo starts its thread, because that thread and
	 * the follow and "more classes" handlers all read this field.
	 */
	private String id;// 获取上一个activity传过来的id
	/**
	 * Shared by every row that SchoolAdapter builds; each row's posted measurement overwrites it,
	 * so expanding a row uses the line count of whichever row was measured last.
	 */
	int MaxLine;// 最大行
	private boolean isMap, isNine;
	private TextView secoundname;
	private TextView moreclass;// 更多课程实现跳转的按钮
	
	
	/**
	 * Both stay 0.0 until a successful response; the location button treats 0.0 and 0.0 together
	 * as "no position known".
	 */
	private double longitude = 0.0, glatitude = 0.0;// 维度和经度
	/**
	 * inname and inaddress are also passed to the map screen as its title and address.
	 */
	private String inname, inofficialurl, inaddress;// 机构名称
	private BitmapUtils mBitmapUtils;
	private LinearLayout trainclass_linearlayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK is initialized with the application context before the layout is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.train_new_activity);
		// Must run before setListener and getInfo, which both use the view fields it assigns.
		findId();
		Intent intent = getIntent();
		isMap = intent.getBooleanExtra("map", false);
		isNine = intent.getBooleanExtra("isNine", false);
		id = intent.getStringExtra("school_id");
		// Views are filled later on the UI thread, so the listeners below are attached before any
		// data arrives.
		getInfo(intent);
		
		setListener();

	}

	/**
	 * 初始化所有空间
	 */
	private void findId() {
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(this);
		back_img = (ImageView) findViewById(R.id.back_schoolinfo);
		phone_tx = (TextView) findViewById(R.id.phone_schoolinfo);
		title_tx = (TextView) findViewById(R.id.title_schoolinfo);
		label_tx = (TextView) findViewById(R.id.label_school);
		time = (TextView) findViewById(R.id.opentime);
		goods = (TextView) findViewById(R.id.sell);
		btn_guanzhu = (ToggleButton) findViewById(R.id.guanzhu_btn);
		note = (TextView) findViewById(R.id.train_note);
		ad = (SlideShowView) findViewById(R.id.train_ad);
		secoundname = (TextView) findViewById(R.id.title_schoolinfo_two);
		allcontent = (TextView) findViewById(R.id.allcontent);
		location_train = (ImageView) findViewById(R.id.location_train);
		trainclass_linearlayout=(LinearLayout)findViewById(R.id.trainclass_linearlayout);
		moreclass = (TextView) findViewById(R.id.moreclass);

	}

	/**
	 * 设置当前activity所有的监听事件
	 */
	private void setListener() {
		back_img.setOnClickListener(this);
		phone_tx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation showing the number; the CALL action dials at once instead
				// of opening the dialer, which Android allows only with the CALL_PHONE permission.
				YrldUtils.iosDialog2(
						NineSchoolInfoActivity.this,
						phone_tx.getText().toString(),
						"是否拨打：",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent phoneIntent = new Intent(
										"android.intent.action.CALL",
										Uri.parse("tel:"
												+ phone_tx.getText().toString()));
								startActivity(phoneIntent);
								dialog.dismiss();

							}
						});

			}
		});

		btn_guanzhu.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				// Restyles the button on every change, including the setChecked calls made when
				// the response loads, so its look always follows the checked state.
				CheckBoxUtils.SetVar(isChecked, btn, NineSchoolInfoActivity.this, R.drawable.while_line_shape, R.drawable.while_background_shape, 0xff06b5fb, Color.WHITE, R.drawable.togbtn_right);
				
				// isPressed is false for programmatic setChecked, so showing the loaded follow
				// state sends no request; only a user tap does.
				if (!btn.isPressed()) {
					return;
				}
				// The button itself is handed to the request helpers below.
				btn.setClickable(false);// 防止发起网络请求太频繁
				if (isChecked) {
					YrldUtils.addConcern(id, "2", NineSchoolInfoActivity.this, btn);
				} else {
					YrldUtils.cancelConcern(id, NineSchoolInfoActivity.this, btn);

				}
			}
		});

		allcontent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link text doubles as the state: "全文" expands the note to up to 120 lines,
				// and "收起" returns it to the 4 lines it was given on load.
				if (((TextView) v).getText().equals("全文")) {
					((TextView) v).setText("收起");
					note.setMaxLines(120);
				} else if (((TextView) v).getText().equals("收起")) {
					((TextView) v).setText("全文");
					note.setLines(4);
				}

			}
		});
		location_train.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the pair 0.0 and 0.0 counts as missing; for example, longitude 0.0 with
				// latitude 30.5 still opens the map.
				if (longitude != 0.0 || glatitude != 0.0) {
					Intent intent = new Intent(NineSchoolInfoActivity.this,
							BaiduMapActivity.class);
					intent.putExtra("J", longitude);
					intent.putExtra("W", glatitude);
					intent.putExtra("address", inaddress);
					intent.putExtra("title", inname);
					startActivity(intent);
				} else
					ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);

			}
		});
		moreclass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NineSchoolInfoActivity.this, TrainClassInfoActivity.class);
				// Falls back to the extra again if the field is still null at tap time.
				if (id == null) {
					id = getIntent().getStringExtra("school_id");
				}
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});

	}

	/**
	 * 请求当前的机构信息
	 */
	private void getInfo(final Intent intent) {
		// The request runs off the main thread because Android does not allow network access on
		// it; only the view updates are posted back with runOnUiThread.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://image.service.example:8060/yrldService/institution/findTrainByIdVersionOne.action";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				JSONUtils json = new JSONUtils();
				String content = json.getMapToJsonContent(map);
				String result = PostResult.getBase64Ruselt(url, content);
				Log.d("yrldschoole", result);
				Gson gs = new Gson();
				final TrainInfo info = gs.fromJson(result, TrainInfo.class);
				final String flag = info.getFlag();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// An error value of 1 means the call succeeded; flag "1" then carries
						// data, flag "2" shows the "deregistered" notice, and any other flag
						// changes nothing.
						if (info.getError() == 1) {
							if (flag.equals("1")) {
								inname = info.getResult().getInname();
								String innote = info.getResult().getInnote();
								inofficialurl = info.getResult()
										.getInofficialurl();
								inaddress = info.getResult().getInaddress();
								longitude = info.getResult()
										.getInlongitude();
								glatitude = info.getResult()
										.getInglatitude();
								String inphone = info.getResult()
										.getInphone();
								String inlabel = info.getResult()
										.getInlabel();
								String time_tx = info.getResult()
										.getInworktime();
								String goods_tx = info.getResult()
										.getMain();
								String isConcer = info.getResult()
										.getIsconcern();
								List<Trainpic> imgurls = info.getResult()
										.getTrainpic();
								List<String> imgs = new ArrayList<String>();
								// Keeps only each picture's furl, in response order, for the slide
								// show.
								for (int i = 0; i < imgurls.size(); i++) {
									Trainpic imgjs = imgurls.get(i);
									imgs.add(imgjs.getFurl());
								}
								List<CoureList> trainclasses=info.getResult()
										.getCoureList();
								// Appends one card per course to the container without removing
								// existing children.
								addTrainClass(trainclasses);
							
								
								// "0" means not followed; any other value checks the toggle, which
								// restyles it without sending a request.
								if (isConcer.equals("0")) {
									btn_guanzhu.setChecked(false);
								} else {
									btn_guanzhu.setChecked(true);
								}
								// Empty values leave the layout's own text in place.
								if (!goods_tx.equals("")) {
									goods.setText("主营 : " + goods_tx);
								}
								if (!time_tx.equals("")) {
									time.setText("营业时间: " + time_tx);
								}
								// An empty phone number shows no number and the dial dialog
								// is not offered.
								if (inphone.equals("")) {
									phone_tx.setText("");
									phone_tx.setClickable(false);
								} else {
									phone_tx.setText(inphone);
								}
								// The note is held at 4 lines; the "全文" link is shown only for
								// notes over 100 characters, so a 150-character note gets the link
								// and an 80-character one does not.
								if (innote != null) {
									note.setText("    " + innote);
									note.setLines(4);

								}
								if (innote != null && innote.length() > 100) {
									allcontent.setVisibility(View.VISIBLE);
								} else {
									allcontent.setVisibility(View.GONE);
								}
								// Empty label or name falls back to "测试"; with an empty name the
								// second name view keeps its layout text.
								if (inlabel.equals("")) {
									label_tx.setText("测试");
								} else {
									label_tx.setText(inlabel);
								}
								if (inname.equals("")) {
									title_tx.setText("测试");
								} else {
									secoundname.setText(inname);
									title_tx.setText(inname);
								}
								// The collected image URLs are handed to the slide show.
								ad.getImageUrl(imgs);

							} else if (flag.equals("2")) {
								YrldUtils.alreadyDetel(NineSchoolInfoActivity.this ,"该条机构已被注销");

							}
						} else {
							ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);

						}
					}
				});
			}
		});
		t.start();

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.back_schoolinfo:
			this.finish();
			break;
		}

	}

	/**
	 * 动态加入培训班标签
	 */
	private void addTrainClass(List<CoureList> infos) {
		// Looks the container up again if it was not found when the views were first bound.
		if(trainclass_linearlayout==null){
			trainclass_linearlayout=(LinearLayout)findViewById(R.id.trainclass_linearlayout);
		}
		
		for (final CoureList info: infos) {
			View child=YrldUtils.getView(this, R.layout.items_trainclass);
			// Each card gets a fixed 135 by 150 dp size and 7 dp top and left margins, converted
			// to pixels through DensityUtil.
			LayoutParams cParams=new LayoutParams(DensityUtil.dip2px(this, 135), DensityUtil.dip2px(this, 150));
			cParams.topMargin=DensityUtil.dip2px(this, 7);
			cParams.leftMargin=DensityUtil.dip2px(this, 7);
			child.setLayoutParams(cParams);
			ImageViewPlus classimg=(ImageViewPlus)child.findViewById(R.id.classimg);
			TextView classname=(TextView)child.findViewById(R.id.classname);
			TextView classmoney=(TextView)child.findViewById(R.id.classmoney);
			Button buy=(Button)child.findViewById(R.id.buyclass);
			
			// BitmapUtils loads the course image into the view from its path.
			mBitmapUtils.display(classimg, info.getIcpicpath());
			classname.setText(info.getIcname());
			classmoney.setText("￥"+info.getIcprice());
			
			buy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Buying only shows an informational dialog whose text comes from
					// SysParamsUtils.
					YrldUtils.iosDialog(NineSchoolInfoActivity.this,SysParamsUtils.getBuyClass(getApplicationContext()), "提示");
				}
			});
			// Tapping anywhere else on the card opens the course detail screen with that course's
			// id.
			child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NineSchoolInfoActivity.this,
							ClassDetail_Activity.class);
					intent.putExtra("id", info.getId());
					startActivity(intent);
					
					
				}
			});
			// Cards are added in the order of the course list.
			trainclass_linearlayout.addView(child);
			
		
		}
		
	
	}
	

	/**
	 * 用于辅助显示机构信息的adapter
	 */
	class SchoolAdapter extends MyBaseAdapter<String> {

		public SchoolAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and binds its own text and toggle.
			View itemView = inflater
					.inflate(R.layout.items_school_info, null);
			final TextView itemText = (TextView) itemView
					.findViewById(R.id.school_info_items);
			final TextView showMore = (TextView) itemView
					.findViewById(R.id.showorgone);
			showMore.getPaint().setAntiAlias(true);// 抗锯齿
			String info = (String) getItem(position);
			itemText.setText(info);
			// Runs after the row is laid out, when getLayout is available; the line count covers
			// the whole text even though the view is limited to 3 lines, so a 5-line text keeps
			// the toggle and a 3-line text hides it.
			itemText.post(new Runnable() {

				@Override
				public void run() {

					MaxLine = itemText.getLayout().getLineCount();
					if (MaxLine <= 3) {
						showMore.setVisibility(View.GONE);
					}
				}
			});

			itemText.setLines(3);
			showMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The toggle text holds the state: "全文" expands to MaxLine lines, "收缩" returns
					// to 3.
					if (showMore.getText().toString().equals("全文")) {
						itemText.setLines(MaxLine);
						showMore.setText("收缩");
					} else if (showMore.getText().toString().equals("收缩")) {
						itemText.setLines(3);
						showMore.setText("全文");
					}
				}
			});

			return itemView;
		}
	}

}
