/*
 * Shows one teacher's profile page. onCreate reads the "tid" extra, binds the views and their
 * listeners, then requests the teacher's details. A successful reply, parsed by Gson, fills the
 * name, counts, avatar, background, follow state and up to four video tiles on the UI thread; a
 * pull on the scroll view (onTurn) repeats the same request. The follow toggle sends an add or
 * cancel request only for real taps, blocks taps until the reply and adjusts the shown fan count
 * on success. The member id saved from the reply is needed by the toggle, the linked list screens
 * and the event sync.
 */
package com.garviRia.find_page.teacher.teacherDetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.find_page.teacher.teacherDetail.adapter.TeachVid_Adapter;
import com.garviRia.find_page.teacher.teacherDetail.bean.TeacherDetailInfo;
import com.garviRia.find_page.teacher.teacherList.activity.TeacherTalkActivity;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.CheckBoxUtils;
import com.garviRia.utils.MyGridView;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.view.PullScrollView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类：老师详情界面
 * 
 */
public class TeacherDetail_Activity extends YrldBaseActivity implements
		PullScrollView.OnTurnListener {
	private ImageView back;
	private PullScrollView mScrollView;
	private ImageView mHeadImg;
	private TextView title;
	/**
	 * Id from the "tid" extra; the detail request uses it, and it is also passed to the video
	 * screen as "teacherid".
	 */
	private String id;
	private ImageViewPlus tHead;
	private BitmapUtils mBitmapUtils;
	private TextView tName;
	private TextView beGood;
	private TeachVid_Adapter adapter;
	private MyGridView myGridView;
	private TextView talknum;
	private RelativeLayout talklayout;
	private TextView concernnum;
	private RelativeLayout concernlayout;
	private TextView fansnum;
	private RelativeLayout fanslayout;
	private ToggleButton btn_concern;
	private TextView detailtitle;
	private TextView detailcontent;
	private TextView vidTitel;
	private TextView gotoTeacher;
	private TextView gotoTeachervid;
	private LinearLayout line1;
	private LinearLayout line2;
	/**
	 * Member id from the detail reply. It stays null until the first successful load; while null,
	 * the follow toggle reverts taps and onDataSynEventMian ignores events.
	 */
	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_layout);
		// When the activity is rebuilt, the static token is restored from the value written in
		// onSaveInstanceState, falling back to "112" if the key is absent.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		id = getIntent().getStringExtra("tid");
		findId();
		setListener();
		// findId must run before setListener, because the listeners attach to the views it looks
		// up, and before the request, because the reply writes into those views.
		getTeacherDetailInfo();

	}

	private void findId() {
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(this);
		adapter = new TeachVid_Adapter(this);
		back = (ImageView) findViewById(R.id.back_img_teacherdetail);
		mScrollView = (PullScrollView) findViewById(R.id.pulltoscroll_teacherdetail);
		mHeadImg = (ImageView) findViewById(R.id.background_teacherdetail);
		// Registers this activity as the scroll view's turn listener, so onTurn reloads the
		// details.
		mScrollView.setHeader(mHeadImg);
		mScrollView.setOnTurnListener(this);
		title = (TextView) findViewById(R.id.title_teacherdetail);
		tHead = (ImageViewPlus) findViewById(R.id.head_teacherdetail_teacherdetailactivity);
		tName = (TextView) findViewById(R.id.name_teacherdetail);
		beGood = (TextView) findViewById(R.id.goodat_teacherdetali);
		talknum = (TextView) findViewById(R.id.num_teacher_talkabout);
		talklayout = (RelativeLayout) findViewById(R.id.teacher_talkabout_layout);
		concernnum = (TextView) findViewById(R.id.num_teacher_concern);
		concernlayout = (RelativeLayout) findViewById(R.id.teacher_concern_layout);
		fansnum = (TextView) findViewById(R.id.num_teacher_fans);
		fanslayout = (RelativeLayout) findViewById(R.id.teacher_fans_layout);
		btn_concern = (ToggleButton) findViewById(R.id.btn_concern);
		detailtitle = (TextView) findViewById(R.id.teacher_detail);
		detailcontent = (TextView) findViewById(R.id.teacher_detail_tv);
		vidTitel = (TextView) findViewById(R.id.videotitle_teacher_detail);
		myGridView = (MyGridView) findViewById(R.id.vid_teacherdetail);
		myGridView.setAdapter(adapter);
		gotoTeacher = (TextView) findViewById(R.id.goto_teacher);
		gotoTeachervid = (TextView) findViewById(R.id.goto_teacher_vid);
		line1 = (LinearLayout) findViewById(R.id.line1_layout);
		line2 = (LinearLayout) findViewById(R.id.line2_layout);
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// gridview的点击事件
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent playUrl = new Intent(TeacherDetail_Activity.this,
						IjkFullVideoActivity.class);
				// Plays the tapped grid item by passing its ctvid to the player as the "vid"
				// extra.
				String vid = adapter.getList().get(position).getCtvid();
				playUrl.putExtra("vid", vid);
				startActivity(playUrl);
			}
		});
		// 去老师简介界面
		gotoTeacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherDetail_Activity.this,
						TeacherIntroductionActivity.class);
				// Sends the name and intro text as currently displayed, so a tap before the
				// details load sends whatever the layout shows.
				intent.putExtra("name", tName.getText().toString());
				intent.putExtra("introduce", detailcontent.getText().toString());
				// Type 0 opens the introduction view with teacherId under "id". The video link
				// below reuses the same activity with type 1 and the "tid" value under
				// "teacherid".
				intent.putExtra("type", 0);
				intent.putExtra("id", teacherId);
				startActivity(intent);
			}
		});
		// 粉丝
		fanslayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherDetail_Activity.this,
						TeacherFansActivity.class);
				intent.putExtra("name", tName.getText().toString());
				intent.putExtra("id", teacherId);
				startActivity(intent);
			}
		});
		// One NetInfoUitls instance is shared by every follow and unfollow request from this
		// toggle.
		final NetInfoUitls netInfoUitls = new NetInfoUitls();
		btn_concern
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(final CompoundButton btn,
							final boolean isChecked) {
						// Restyles the toggle on every change, including setChecked calls made by
						// code, so its look always follows its checked state.
						CheckBoxUtils.SetVar(isChecked, btn,
								TeacherDetail_Activity.this,
								R.drawable.while_line_shape,
								R.drawable.while_background_shape, 0xFF06B5FB,
								0xFFFFFFFF, R.mipmap.togbtn_right);
						// Only a real tap has isPressed true. setChecked calls from the detail
						// load, undoToggle or sync events restyle the toggle but send no request.
						if (btn.isPressed()) {
							if (teacherId == null) {
								undoToggle(btn, isChecked);
								return;
							}
							// Blocks further taps until the reply. onComplete re-enables the
							// toggle after parsing, and onFailed does so through undoToggle.
							btn.setClickable(false);
							// Checked means the user just turned following on, so addConcern is
							// sent; unchecked sends cancernConcer.
							if (isChecked) {
								// 进行网络请求关注
								netInfoUitls.addConcern(teacherId, "3",
										TeacherDetail_Activity.this,
										new PostComplete() {

											@Override
											public void onFailed() {
												undoToggle(btn, isChecked);
											}

											@Override
											public void onComplete(String result) {
												// The reply must carry flag, msg and error. A
												// missing field or bad JSON lands in the catch with
												// no toast, but the toggle is still re-enabled
												// below.
												try {
													JSONObject js = new JSONObject(
															result);
													final String flag = js
															.getString("flag");
													final String msg = js
															.getString("msg");
													final int error = js
															.getInt("error");
													// The view changes are posted with runOnUiThread, so
													// they run on the UI thread whatever thread called
													// back.
													runOnUiThread(new Runnable() {

														@Override
														public void run() {

															// Only error 1 with flag "1" counts as success and
															// raises the shown fan count by one, for example
															// "12" to "13". Any other pair shows the server's
															// msg and leaves the toggle as the user set it.
															if (error == 1) {
																if (flag.equals("1")) {
																	ToastUtil
																			.show(TeacherDetail_Activity.this,
																					"添加关注成功");
																	int fanscount = Integer
																			.parseInt(fansnum
																					.getText()
																					.toString());
																	fanscount++;
																	fansnum.setText(""
																			+ fanscount);
																} else
																	ToastUtil
																			.show(TeacherDetail_Activity.this,
																					msg);
															} else {
																ToastUtil
																		.show(TeacherDetail_Activity.this,
																				msg);
															}

														}
													});
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// This runs right after the Runnable is posted, so
												// the toggle can take taps again before the toast
												// appears.
												btn.setClickable(true);
											}
										});
							} else {
								netInfoUitls.cancernConcer(teacherId,
										TeacherDetail_Activity.this,
										new PostComplete() {

											@Override
											public void onFailed() {
												undoToggle(btn, isChecked);
											}

											@Override
											public void onComplete(String result) {
												try {
													JSONObject js = new JSONObject(
															result);
													final String flag = js
															.getString("flag");
													final String msg = js
															.getString("msg");
													final int error = js
															.getInt("error");
													runOnUiThread(new Runnable() {

														@Override
														public void run() {

															if (error == 1) {
																if (flag.equals("1")) {
																	ToastUtil
																			.show(TeacherDetail_Activity.this,
																					"取消关注成功");
																	int fanscount = Integer
																			.parseInt(fansnum
																					.getText()
																					.toString());
																	// A successful unfollow lowers the shown count by
																	// one, for example "13" to "12".
																	fanscount--;
																	fansnum.setText(""
																			+ fanscount);
																} else
																	ToastUtil
																			.show(TeacherDetail_Activity.this,
																					msg);
															} else {
																ToastUtil
																		.show(TeacherDetail_Activity.this,
																				msg);
															}

														}
													});
												} catch (JSONException e) {
													e.printStackTrace();
												}
												btn.setClickable(true);
											}
										});
							}
						}
					}
				});

		// 去老师教学视频界面
		gotoTeachervid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherDetail_Activity.this,
						TeacherIntroductionActivity.class);
				intent.putExtra("name", tName.getText().toString());
				intent.putExtra("introduce", detailcontent.getText().toString());
				intent.putExtra("type", 1);
				intent.putExtra("teacherid", id);
				startActivity(intent);
			}
		});
		// 去老师的谈教学
		talklayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherDetail_Activity.this,
						TeacherTalkActivity.class);
				intent.putExtra("name", tName.getText().toString());

				intent.putExtra("teacherid", teacherId);
				startActivity(intent);
			}
		});
		// 去老师的关注
		concernlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeacherDetail_Activity.this,
						TeacherCancernActivity.class);
				intent.putExtra("name", tName.getText().toString());

				intent.putExtra("teacherid", teacherId);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the static token so onCreate can restore it after the activity is recreated.
		outState.putString("basetoken", BaseValue.token);
	}

	@Override
	public void onTurn() {
		// Sends the same request as onCreate, so the whole page is refilled from the new reply.
		getTeacherDetailInfo();
	}

	/** Puts a follow toggle back as it was before the tap and lets it take taps again. */
	private void undoToggle(CompoundButton btn, boolean isChecked) {
		// Clearing pressed first makes the listener's isPressed check fail, so the setChecked
		// below only restyles and sends no second request.
		btn.setPressed(false);
		btn.setChecked(!isChecked);
		btn.setClickable(true);
	}

	/**
	 * 网络连接获取老师详情等信息
	 */
	private void getTeacherDetailInfo() {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		netInfoUitls.getTeacherDetailInfo(id, this, new PostComplete() {

			@Override
			public void onFailed() {

			}

			@Override
			public void onComplete(String result) {
				Gson gs = new Gson();
				final TeacherDetailInfo info = gs.fromJson(result,
						TeacherDetailInfo.class);
				// error and flag are read on the callback thread; every view change happens inside
				// the Runnable.
				final int error = info.getError();
				final String flag = info.getFlag();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (error == 1) {
							if (flag.equals("1")) {
								// Stored for the follow toggle, the fans, talk and follow-list
								// screens, and event matching.
								teacherId = info.getResult().getTcmemid();

								// 获取老师姓名
								String teachername = info.getResult()
										.getTcname();
								tName.setText(teachername);
								detailtitle.setText(teachername + "的简介");
								// Caps the tiles at four. Indexes 0 and 1 go into line1 and
								// indexes 2 and 3 into line2; for example, three videos give two
								// tiles in line1 and one in line2.
								int vidnum = info.getResult()
										.getTeacherVideo().size();
								if (vidnum > 4) {
									vidnum = 4;
								}
								// Both rows are emptied and detached from the scroll view's first
								// child, then appended again at its end after filling. Repeated
								// loads through onTurn therefore rebuild the tiles instead of
								// stacking duplicates.
								line1.removeAllViews();
								line2.removeAllViews();
								((LinearLayout) mScrollView.getChildAt(0))
										.removeView(line1);
								((LinearLayout) mScrollView.getChildAt(0))
										.removeView(line2);
								for (int i = 0; i < vidnum; i++) {
									if (i < 2) {
										View child = YrldUtils
												.getView(
														TeacherDetail_Activity.this,
														R.layout.items_vidteacherdetail);
										// WRAP_CONTENT with weight 1 makes the tiles in a row
										// split the spare width equally.
										LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										p.weight = 1;
										child.setLayoutParams(p);
										initVidView(
												child,
												info.getResult()
														.getTeacherVideo().get(
																i));
										line1.addView(child);
									} else {
										View child = YrldUtils
												.getView(
														TeacherDetail_Activity.this,
														R.layout.items_vidteacherdetail);
										LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										p.weight = 1;
										child.setLayoutParams(p);
										initVidView(
												child,
												info.getResult()
														.getTeacherVideo().get(
																i));
										line2.addView(child);
									}
								}
								((LinearLayout) mScrollView.getChildAt(0))
										.addView(line1);
								((LinearLayout) mScrollView.getChildAt(0))
										.addView(line2);
								title.setText(teachername + "的主页");
								vidTitel.setText(teachername + "的教学视频("
										+ info.getResult().getVideonum() + ")");
								detailcontent.setText(info.getResult()
										.getTcnote());
								beGood.setText("擅长： "
										+ info.getResult().getTcspeciaty());
								talknum.setText(""
										+ info.getResult().getTalknum());
								concernnum.setText(""
										+ info.getResult().getAttentionnum());
								fansnum.setText(""
										+ info.getResult().getCccount());

								mBitmapUtils.display(tHead, info.getResult().getTcpicpath());
								mBitmapUtils.display(mHeadImg, info.getResult().getTcbgpicpath());
								// "0" unchecks the toggle and any other value checks it. These
								// setChecked calls restyle the button but send no request, because
								// it is not pressed.
								if (info.getResult().getIsconcern().equals("0")) {
									btn_concern.setChecked(false);
								} else {
									btn_concern.setChecked(true);
								}
							} else {
								ToastUtil.show(getApplicationContext(),
										YrldUtils.errorInfo);
							}
						} else {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}

					}
				});

			}
		});
	}

	/**
	 * Fills one video tile with its image, title and play time, and makes the whole tile open the
	 * player.
	 */
	private void initVidView(View v, final TeacherDetailInfo.Result.TeacherVideo info) {
		ImageView background = (ImageView) v.findViewById(R.id.vid_img);
		TextView time = (TextView) v.findViewById(R.id.time_vidteacher);
		TextView detail = (TextView) v.findViewById(R.id.vid_detail);
		// A separate BitmapUtils is fetched here rather than reusing the mBitmapUtils field.
		BitmapUtils mBitmapUtils = Bitmap_Uitls
				.getBitmapUtils(TeacherDetail_Activity.this);
		mBitmapUtils.display(background, info.getCtvimageurl1());
		detail.setText("《" + info.getIcname() + "》教学视频");
		// The play time is in seconds and is scaled to milliseconds for formatting; for example,
		// 95 s becomes 95000 ms, shown as "01:35". An hour or longer is shown as h:mm:ss.
		long secs=info.getCtvplaytime();
		// For an hour or more the value is split by hand; for example, 3725 s gives 1, 02 and 05,
		// shown as "1:02:05".
		String timetv=secs>=3600
				? String.format("%d:%02d:%02d", secs/3600, secs%3600/60, secs%60)
				: YrldUtils.getFormatedDateTime("mm:ss",
				info.getCtvplaytime()*1000);
		time.setText(timetv);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent playUrl = new Intent(TeacherDetail_Activity.this,
						IjkFullVideoActivity.class);
				// Passes this tile's ctvid as the "vid" extra, the same key the grid click uses.
				playUrl.putExtra("vid", info.getCtvid());
				startActivity(playUrl);
			}
		});
	}

	@Override
	public void onDataSynEventMian(DataSynEvent event) {
		super.onDataSynEventMian(event);
		// An event applies only after teacherId is known, when its id matches and its type is "2".
		// It moves the toggle only when the toggle disagrees with isAdd ("1" checks it, "0"
		// unchecks it). Because that change comes from code, no request is sent and the fan count
		// is left as it is.
		if (teacherId != null&&event.getId().equals(teacherId)&&event.getType().equals("2")) {
			if (btn_concern.isChecked()) {
				if (event.getIsAdd().equals("0")) {
					btn_concern.setChecked(false);
				}
			} else {
				if(event.getIsAdd().equals("1")){
					btn_concern.setChecked(true);
				}
			}
		}
	}

}
