/*
 * Shows the detail screen for one training institution. onCreate reads the school id from the
 * launching Intent, binds the views, and posts that id as JSON to an institution lookup endpoint.
 * The asynchronous reply is parsed with Gson and applied on the UI thread: it fills the title,
 * phone, hours, description, slideshow images and follow toggle, and adds one card per course. The
 * click handlers rely on fields that reply fills in: coordinates, address and name for the map
 * screen, the phone text for the call dialog, and the id for follow requests and the course list.
 * A network banner is shown or hidden from the connection state when the screen opens and again on
 * every connectivity event.
 */
package com.garviRia.detail_info.trainDetail.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.detail_info.trainDetail.bean.TrainInfo;
import com.garviRia.detail_info.trainDetail.bean.TrainInfo.Result.CoureList;
import com.garviRia.detail_info.trainDetail.bean.TrainInfo.Result.Trainpic;
import com.garviRia.find_page.allTrain.lesson.activity.ClassDetail_Activity;
import com.garviRia.find_page.allTrain.lesson.activity.TrainClassInfoActivity;
import com.garviRia.find_page.nearTrain.activity.BaiduMapActivity;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CheckBoxUtils;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetUtil;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.SlideShowView;
import com.garviRia.view.imageclickspan.ClickableImageSpan;
import com.garviRia.view.imageclickspan.ClickableMovementMethod;
import com.garviRia.yrld.base.MyBaseAdapter;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks only for the back arrow; every other view gets its own anonymous listener in
 * setListener.
 */
public class SchoolInfoActivity extends YrldBaseActivity implements OnClickListener {



	/**
	 * Stays null until onCreate copies the "school_id" extra; it is sent as the lookup request id
	 * and reused for follow/unfollow and the more-courses screen.
	 */
	private String id = null;
	private ImageView back_img;
	private TextView phone_tx;
	private TextView title_tx;
	private TextView label_tx;
	private TextView time;
	private TextView goods;
	private ToggleButton btn_guanzhu;
	private TextView note;
	private SlideShowView ad;
	private TextView secoundname;
	private TextView allcontent;
	private ImageView location_train;
	/**
	 * The 0.0 defaults mean "no location yet": while both coordinates are zero, the map icon and
	 * the clickable span show the error toast instead of opening the map.
	 */
	private double longitude = 0.0;
	private double glatitude = 0.0;
	private TextView moreclass;
	private LinearLayout trainclass_linearlayout;
	private BitmapUtils mBitmapUtils;
	private String inname;
	private String inofficialurl;
	private String inaddress;
	private boolean isMap;
	private boolean isNine;
	private RelativeLayout network;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is set up with the application context before the layout is inflated and
		// before the map screen can be launched from here.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.train_new_activity);
		// Must run before getInfo and setListener, because the reply callback and every listener
		// write to or read from the fields bound here.
		findId();
		Intent intent = getIntent();
		isMap = intent.getBooleanExtra("map", false);
		isNine = intent.getBooleanExtra("isNine",false);
		id = intent.getStringExtra("school_id");
		// getInfo reads the id field rather than the Intent, so the id has to be assigned on the
		// line above first.
		getInfo(intent);
		setListener();
	}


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
		// Caps the second title at the screen width minus 130 dp; if dip2px gives 390 px on a 1080
		// px screen, the name may be at most 690 px wide.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int maxpixels = screenWidth - DensityUtil.dip2px(getApplicationContext(), 130);
		secoundname.setMaxWidth(maxpixels);
		allcontent = (TextView) findViewById(R.id.allcontent);
		location_train = (ImageView) findViewById(R.id.location_train);
		trainclass_linearlayout = (LinearLayout) findViewById(R.id.trainclass_linearlayout);
		moreclass = (TextView) findViewById(R.id.moreclass);
		network = (RelativeLayout) findViewById(R.id.network_layout);
		int state = NetUtil.getNetWorkState(this);
		// Only the Wi-Fi and mobile states hide the banner; any other state shows it, and tapping
		// it opens the system settings screen.
		if(state == NetUtil.NETWORK_WIFI||state == NetUtil.NETWORK_MOBILE){
			network.setVisibility(View.GONE);
		}else{
			network.setVisibility(View.VISIBLE);
			network.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(Settings.ACTION_SETTINGS);
					SchoolInfoActivity.this.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Repeats the banner logic from findId for each connectivity event code, so the banner follows
	 * changes made after the screen opened; each offline event installs a fresh click listener on
	 * the banner.
	 */
	@Override
	public void onDataSynEventMian(Integer event) {
		super.onDataSynEventMian(event);
		Log.d("yrldnet01", "1收到事件");
		if(event == NetUtil.NETWORK_WIFI||event==NetUtil.NETWORK_MOBILE){
			network.setVisibility(View.GONE);
		}else{
			network.setVisibility(View.VISIBLE);
			network.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(Settings.ACTION_SETTINGS);
					SchoolInfoActivity.this.startActivity(intent);
				}
			});
		}
	}


	private void setListener() {
		back_img.setOnClickListener(this);
		phone_tx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 验证电话号码，并拨号
				boolean flag = YrldUtils.isNeedString(getApplicationContext(),
						phone_tx.getText().toString(),
						SysParamsUtils.getPhonereg(getApplicationContext()));
				// The text passes if it matches either of the two patterns supplied by
				// SysParamsUtils; otherwise only the invalid-number toast is shown.
				boolean is = YrldUtils.isNeedString(getApplicationContext(),
						phone_tx.getText().toString(),
						SysParamsUtils.getTelphonereg(getApplicationContext()));
				if (flag || is) {
					View v = LayoutInflater.from(SchoolInfoActivity.this)
							.inflate(R.layout.dialog_onemsg, null);
					TextView title = (TextView) v.findViewById(R.id.content);
					final Dialog d = new AlertDialog.Builder(
							SchoolInfoActivity.this, R.style.mystyle).create();
					title.setText(phone_tx.getText().toString());
					d.show();
					// The custom layout is set after show() because AlertDialog installs its own
					// content when first shown, which would replace a view set earlier.
					d.getWindow().setContentView(v); // 设置显示
					Button done = (Button) v.findViewById(R.id.confirm_btn);
					Button cancel = (Button) v.findViewById(R.id.cancel_btn);
					// 设置取消按钮事件监听
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View paramView) {
							d.dismiss();
						}
					});
					done.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View paramView) {
							// 点击是拨号
							Intent phoneIntent = new Intent(
									"android.intent.action.CALL", Uri
											.parse("tel:"
													+ phone_tx.getText()
															.toString()));
							// ACTION_CALL places the call directly instead of opening the dialer;
							// Android requires the CALL_PHONE permission for this.
							startActivity(phoneIntent);
							d.dismiss();
						}
					});

				} else {
					ToastUtil.show(getApplicationContext(), "号码无效");
				}
			}
		});
		btn_guanzhu
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btn,
							boolean isChecked) {
						// Runs on every state change, including the setChecked calls made when the
						// reply arrives, so the toggle's styling always matches its state.
						CheckBoxUtils.SetVar(isChecked, btn,
								SchoolInfoActivity.this,
								R.drawable.while_line_shape,
								R.drawable.while_background_shape, 0xff06b5fb,
								0xffffffff, R.mipmap.togbtn_right);
						// isPressed separates a user tap from the programmatic setChecked in
						// getInfo_values, so loading the saved follow state never sends a follow
						// or unfollow request.
						if(btn.isPressed()){
							// Blocks further taps while the request runs; the button itself is
							// passed to the request call along with the school id.
							btn.setClickable(false);
							YrldUtils yrldUtils = new YrldUtils();
							if(isChecked){
								yrldUtils.addConcern(id, "2",
										SchoolInfoActivity.this,btn);
							}else{
								yrldUtils.cancelConcern(id, SchoolInfoActivity.this,btn);
							}
						}
						
					}
				});
		allcontent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label text is the expand state: "全文" expands the note to at most 120 lines,
				// "收起" collapses it back to the 4 lines set when the reply loaded, and any other
				// text does nothing.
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
				if(longitude==0.0&&glatitude==0.0){
					ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
				}else{
					Intent intent = new Intent(SchoolInfoActivity.this,BaiduMapActivity.class);
					// The map screen receives longitude under "J" and latitude under "W", plus the
					// address and name that the reply stored.
					intent.putExtra("J", longitude);
					intent.putExtra("W", glatitude);
					intent.putExtra("address", inaddress);
					intent.putExtra("title", inname);
					startActivity(intent);
				}
			}
		});
		
		moreclass.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolInfoActivity.this,TrainClassInfoActivity.class);
				// Falls back to re-reading the extra when the field is still null before passing
				// the id on.
				if(id==null)id = getIntent().getStringExtra("school_id");
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});

	}

	private void getInfo(Intent intent) {
		// Builds the map {"id": id}, turns it into JSON, wraps it with PostParams as form
		// parameters and posts it asynchronously. onFailed is empty, so after a failure the views
		// keep their layout defaults and the coordinates stay 0.0.
		HttpManager httpManager = new HttpManager();
		PostParams postParams = new PostParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		JSONUtils json = new JSONUtils();
		String content = json.getMapToJsonContent(map);
		HashMap<String, String> params = postParams.getParams(content);
		httpManager.postAsync("institution/findTrainByIdVersionOne.action",
				params, this, new PostComplete() {
					@Override
					public void onFailed() {
					}

					@Override
					public void onComplete(String result) {
						// getInfo_values parses the reply here and moves all view updates onto the
						// UI thread.
						getInfo_values(result);
					}
				});
	}

	private void getInfo_values(String result) {
		Gson gs = new Gson();
		// Gson parsing runs on the calling thread; info and flag are final so the UI Runnable
		// below can capture them.
		final TrainInfo info = gs.fromJson(result, TrainInfo.class);
		final String flag = info.getFlag();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An error value of 1 leads to the flag check: flag "1" fills the screen, flag "2"
				// shows the deregistered-institution notice, and any other flag changes nothing.
				// Any other error value shows the generic error toast.
				if (info.getError() == 1) {
					if(flag.equals("1")){
						inname = info.getResult().getInname();
						String innote = info.getResult().getInnote();
						inofficialurl = info.getResult().getInofficialurl();
						inaddress = info.getResult().getInaddress();
						longitude = info.getResult().getInlongitude();
						glatitude = info.getResult().getInglatitude();
						String inphone = info.getResult().getInphone();
						String inlabel = info.getResult().getInlabel();
						String time_tx = info.getResult().getInworktime();
						String goods_tx = info.getResult().getMain();
						String isConcer = info.getResult().getIsconcern();
						List<Trainpic> imgurls = info.getResult().getTrainpic();
						List<String> imgs = new ArrayList<String>();
						// Collects each picture's furl in list order for the slideshow; an empty
						// list gives the slideshow an empty list.
						for (int i = 0; i < imgurls.size(); i++) {
							Trainpic imgjs = imgurls.get(i);
							imgs.add(imgjs.getFurl());
						}
						List<CoureList> trainclasses = info.getResult().getCoureList();
						// Cards are appended to the container and nothing removes earlier
						// children, so each successful reply adds a full set.
						addTrainClass(trainclasses);
						// "0" leaves the toggle unchecked and any other value checks it; the
						// listener fires but takes no network action because the button is not
						// pressed.
						if (isConcer.equals("0")) {
							btn_guanzhu.setChecked(false);
						} else {
							btn_guanzhu.setChecked(true);
						}
						// An empty main-business or work-time string leaves the layout's own text
						// in place.
						if (!goods_tx.equals("")) {
							goods.setText("主营 : " + goods_tx);
						}
						if (!time_tx.equals("")) {
							time.setText("营业时间: " + time_tx);
						}
						if (inphone.equals("")) {
							phone_tx.setText("");
						} else {
							phone_tx.setText(inphone);
						}
						// The note is indented with four spaces and fixed at 4 lines. The expand
						// label appears only when the raw text exceeds 100 characters: a
						// 150-character note shows it, a 100-character note does not.
						if(innote!=null){
							note.setText("    " + innote);
							note.setLines(4);
						}
						if (innote != null && innote.length() > 100) {
							allcontent.setVisibility(View.VISIBLE);
						} else {
							allcontent.setVisibility(View.GONE);
						}
						if (inlabel.equals("")) {
							// An empty label is replaced by a fixed fallback text.
							label_tx.setText("测试");
						} else {
							label_tx.setText(inlabel);
						}
						title_tx.setText(inname);
						secoundname.setText(inname);
						// The slideshow receives the URLs gathered above, in the same order.
						ad.getImageUrl(imgs);
					}else if(flag.equals("2")){
						YrldUtils.alreadyDetel(SchoolInfoActivity.this, "该条机构已被注销");
					}
				} else {
					ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
				}
			}
		});
	}

	/**
	 * Shared by every row of SchoolAdapter: each row's posted Runnable overwrites it, and a row's
	 * expand click uses whatever value was written last.
	 */
	int MaxLine;

	class SchoolAdapter extends MyBaseAdapter<String> {

		public SchoolAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View v = inflater.inflate(R.layout.items_school_info, null);
			final TextView t = (TextView) v.findViewById(R.id.school_info_items);
			final TextView s = (TextView) v.findViewById(R.id.showorgone);
			s.getPaint().setAntiAlias(true);
			String info = getItem(position);
			t.setText(info);
			// The line count exists only after the TextView has been laid out, so it is read in a
			// posted Runnable; rows of 3 lines or fewer hide their toggle.
			t.post(new Runnable() {
				@Override
				public void run() {
					MaxLine = t.getLayout().getLineCount();
					if (MaxLine <= 3) {
						s.setVisibility(View.GONE);
					}
				}
			});
			t.setLines(3);
			s.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// As with the description, the toggle's text holds the state: "全文" expands to
					// MaxLine lines and "收缩" returns to 3.
					if (s.getText().toString().equals("全文")) {
						t.setLines(MaxLine);
						s.setText("收缩");
					} else if (s.getText().toString().equals("收缩")) {
						t.setLines(3);
						s.setText("全文");
					}

				}
			});
			return v;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is routed here, and it closes the screen.
		switch (v.getId()) {
		case R.id.back_schoolinfo:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void addTrainClass(List<CoureList> infos) {
		// Looks the container up again if it is still null, so the loop below never adds to a null
		// layout.
		if(trainclass_linearlayout==null)trainclass_linearlayout = (LinearLayout) findViewById(R.id.trainclass_linearlayout);
			for (final CoureList info : infos) {
				 View child = YrldUtils.getView(this,R.layout.items_trainclass);
				 // Each course card is 135 by 150 dp, with a 7 dp margin above and to its left.
				 LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 135), DensityUtil.dip2px(this, 150));
				 cParams.topMargin = DensityUtil.dip2px(this, 7);
				 cParams.leftMargin = DensityUtil.dip2px(this, 7);
				 child.setLayoutParams(cParams);
				 ImageViewPlus classimg = (ImageViewPlus) child.findViewById(R.id.classimg);
				 TextView classname = (TextView) child.findViewById(R.id.classname);
				 TextView classmoney = (TextView) child.findViewById(R.id.classmoney);
				 Button buy = (Button) child.findViewById(R.id.buyclass);
				 // BitmapUtils loads the course icon from its URL into the card image.
				 mBitmapUtils.display(classimg, info.getIcpicpath());
				 classname.setText(info.getIcname());
				 classmoney.setText("￥"+info.getIcprice());
				 buy.setOnClickListener(new OnClickListener() {
					 @Override
					 public void onClick(View arg0) {
						 // The buy button starts no purchase; it shows a dialog whose message
						 // comes from SysParamsUtils, with "提示" as the title.
						 YrldUtils.iosDialog(SchoolInfoActivity.this, SysParamsUtils.getBuyClass(getApplicationContext()), "提示");
					}
				});
				 child.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SchoolInfoActivity.this,ClassDetail_Activity.class);
						// Tapping anywhere else on the card opens the course detail screen for
						// that course id.
						intent.putExtra("id", info.getId());
						startActivity(intent);
					}
				});
				trainclass_linearlayout.addView(child);
		    }
	}
	
	/**
	 * Appends two spaces and a placeholder token to the text, then replaces the token with a
	 * clickable map icon. For content of length n, the span covers n+2 up to n+2 plus the token
	 * length. Its click runs the same zero-coordinate check as the location button.
	 */
	public void setSpan(TextView mTextView, CharSequence content,
			final int drawableId) {
		SpannableStringBuilder builder;
		String rexgString;
		// 在文本末尾追加占位标记，随后替换为可点击的地图图标
		rexgString = "baiduditutubiao";
		content = content + "  " + rexgString;
		builder = new SpannableStringBuilder(content);
		// The token contains only letters, so the pattern matches it literally; the loop would
		// also cover a copy of the token already present in the content.
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			Resources res = getResources();
			// The icon is sized to 16 by 22 dp so that it sits inline with the text.
			Drawable drawable = res.getDrawable(drawableId);
			// 设置图标大小
			drawable.setBounds(0, 0, DensityUtil.dip2px(getApplicationContext(), 16),
					DensityUtil.dip2px(getApplicationContext(), 22));
			// 创建ImageSpan
			ClickableImageSpan mClickableImageSpan = new ClickableImageSpan(
					drawable) {
				@Override
				public void onClick(View view) {
					if(longitude==0.0&&glatitude==0.0){
						ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
					}else{
						Intent intent = new Intent(SchoolInfoActivity.this,BaiduMapActivity.class);
						intent.putExtra("J", longitude);
						intent.putExtra("W", glatitude);
						intent.putExtra("address", inaddress);
						intent.putExtra("title", inname);
						startActivity(intent);
					}
				}
			};
			// 将匹配到的占位标记替换成ImageSpan
			builder.setSpan(mClickableImageSpan, matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The span's onClick fires only because ClickableMovementMethod is installed on the
		// TextView below.
		mTextView.setText(builder);
		// 开始响应点击事件
		mTextView.setMovementMethod(ClickableMovementMethod.getInstance());
	}

}
