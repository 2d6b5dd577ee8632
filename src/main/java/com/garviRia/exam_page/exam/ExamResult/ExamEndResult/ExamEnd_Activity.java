/*
 * Shows the result page for an exam the user has already taken. onCreate restores the shared
 * token, reads the exam id from the intent, binds views and listeners, then calls initData, which
 * requests the finished-exam result while a loading dialog is shown. The JSON reply is parsed with
 * Gson into seleteExamResult_JB, and the views are filled on the UI thread: photos, examinee
 * fields held by ExamInfoHelper, pass or fail texts and the video id. The token written in
 * onSaveInstanceState is the one read back in onCreate.
 */
package com.garviRia.exam_page.exam.ExamResult.ExamEndResult;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamExaming02.UpVideo;
import com.garviRia.exam_page.exam.ExamResult.ExamInfoHelper;
import com.garviRia.exam_page.exam.ExamResult.JavaBean.seleteExamResult_JB;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo02_Activity;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

//老人啊考试已经参加过了的结果的页面
public class ExamEnd_Activity extends YrldBaseActivity implements
		View.OnClickListener {
	private ImageView back, process_img_examend, video_tn, startexma_blue_user;
	private TextView elblogisticsinfo, notcemsg_examend, comment_examend;
	private ExamInfoHelper helper;
	private LinearLayout prompt_container_examend;
	/**
	 * Taken from the "1999" intent extra; it is the key for the result request and is passed on
	 * unchanged to the examinee info screen.
	 */
	private String id;
	private BitmapUtils bitmapUtils;

	/**
	 * Both stay null until a successful response fills them; vid is what a thumbnail tap hands to
	 * UpVideo, so a tap before loading passes null.
	 */
	private String vid;
	private String batchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bundle exists only when the activity is being recreated; the static token is then put
		// back from the key saved in onSaveInstanceState, with the fixed default used if that key
		// is missing.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		setContentView(R.layout.activity_exam_end);
		bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
		id = getIntent().getStringExtra("1999");
		// The order matters: views must be looked up before listeners are attached and before
		// initData adds a child to the container.
		findId();
		setListener();
		initData();

	}

	private void findId() {
		process_img_examend = (ImageView) findViewById(R.id.process_img_examend);
		back = (ImageView) findViewById(R.id.back_eaxmend);
		notcemsg_examend = (TextView) findViewById(R.id.notcemsg_examend);
		prompt_container_examend = (LinearLayout) findViewById(R.id.prompt_container_examend);
		video_tn = (ImageView) findViewById(R.id.video_tn);
		comment_examend = (TextView) findViewById(R.id.comment_examend);

		elblogisticsinfo = (TextView) findViewById(R.id.elblogisticsinfo);
		startexma_blue_user = (ImageView) findViewById(R.id.startexma_blue_user);
	}

	private void setListener() {
		back.setOnClickListener(this);
		startexma_blue_user.setOnClickListener(this);
		video_tn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startexma_blue_user:
			showPop();
			break;

		case R.id.back_eaxmend:
			finish();

			break;
		case R.id.video_tn:
			UpVideo up = new UpVideo(this);
			up.playVideo(this, vid);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);

	}

	/**
	 * The empty info view is added at once, so its layout shows while the request runs; the
	 * loading dialog is dismissed on both failure and completion.
	 */
	private void initData() {
		helper = new ExamInfoHelper(this);
		View examInfoView = helper.getExamInfoView();
		prompt_container_examend.addView(examInfoView);
		NetInfoUitls netUtils = new NetInfoUitls();
		DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
		netUtils.seleteExamFinishJudge(id, this, new PostComplete() {

			@Override
			public void onFailed() {
				DialogLoadingUtils.DisMiss(ExamEnd_Activity.this);
			}

			@Override
			public void onComplete(String result) {
				DialogLoadingUtils.DisMiss(ExamEnd_Activity.this);
				initData_values(result);
			}
		});

	}

	/**
	 * Parsing runs on whatever thread delivers the callback, and only the view updates are posted
	 * to the UI thread.
	 */
	private void initData_values(String result) {
		Log.d("result", result);
		Gson gs = new Gson();
		final seleteExamResult_JB info = gs.fromJson(result,
				seleteExamResult_JB.class);

		ExamEnd_Activity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Views are filled only when error is 1 and flag is "1"; any other combination
				// shows the generic error toast and leaves vid and batchId as they were.
				if (info.getError() == 1) {
					if (info.getFlag().equals("1")) {
						bitmapUtils.display(process_img_examend,
								info.getResult().getEpcandidatepicurl());
						bitmapUtils.display(video_tn, info.getResult()
								.getBvpicurl());
						View examInfoView = helper.getExamInfoView();
						helper.set_exam_subjectText(info.getResult().getElname());
						helper.set_exam_nameText(info.getResult().getCdname());
						helper.set_exam_id_numberText(info.getResult().getCdcarded());
						helper.set_exam_numberText(info.getResult().getEcticketnumber());
						helper.set_exam_timeText(info.getResult().getAddtime());
						helper.set_exam_phoneText(info.getResult().getCdmobile());
						helper.set_exam_addressText(info.getResult().getCdaddress());

						// A value of 1 shows the logistics and passed texts, and 2 shows the
						// not-passed text and hides both the logistics line and the address row.
						// Any other value leaves both texts as laid out.
						if (info.getResult().getEcispassed() == 1) {
							elblogisticsinfo.setText(info.getResult()
									.getElblogisticsinfo());
							notcemsg_examend.setText(info.getResult()
									.getElbpassedinfo());
						} else if (info.getResult().getEcispassed() == 2) {
							notcemsg_examend.setText(info.getResult()
									.getElbnopassedinfo());
							elblogisticsinfo.setVisibility(View.GONE);
							helper.hide_exam_addressText();

						}
						bitmapUtils.display(video_tn, info.getResult()
								.getBvpicurl());
						// The helper's view was already added in initData, so it is removed and
						// added back, leaving the container with that single info view.
						prompt_container_examend.removeAllViews();
						prompt_container_examend.addView(examInfoView);

						comment_examend.setText(info.getResult()
								.getEjppaperdesc());
						batchId = info.getResult().getBatchid();
						vid = info.getResult().getBvvid();
					} else {
						ToastUtil.show(getApplicationContext(),
								YrldUtils.errorInfo);
					}
				} else {
					ToastUtil
							.show(getApplicationContext(), YrldUtils.errorInfo);
				}
			}
		});

	}

	/**
	 * Opens the examinee details screen with the same id extra this activity received.
	 */
	private void showPop() {
		Intent intent = new Intent(ExamEnd_Activity.this,
				ExamineeInfo02_Activity.class);
		intent.putExtra("1999", id);
		startActivity(intent);
	}
}
