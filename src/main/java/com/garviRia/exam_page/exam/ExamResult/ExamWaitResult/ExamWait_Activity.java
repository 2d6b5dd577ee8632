/*
 * Shows a submitted exam whose result is still pending. onCreate closes any open MyExam_Activity,
 * restores the shared token, reads the exam id, binds views and listeners, then calls initData to
 * request the exam data while a loading dialog is shown. The JSON reply is parsed into
 * seleteExamResult_JB and, on the UI thread, fills photos, examinee fields, the notice text and
 * the video id. The back button only finishes this screen, while the second back button reopens
 * the exam list.
 */
package com.garviRia.exam_page.exam.ExamResult.ExamWaitResult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

/**
 * 考试结束之后等待结果
 */
public class ExamWait_Activity extends YrldBaseActivity implements
		View.OnClickListener {
	private ImageView back, process_img_examwait, video_tn,
			startexma_blue_user;
	private Button back01_eaxmwait;
	private ExamInfoHelper helper;
	private BitmapUtils bitmapUtils;

	private LinearLayout prompt_container_examwait;
	private String id;
	/**
	 * Filled only after a successful response; a thumbnail tap before then passes null to UpVideo.
	 */
	private String vid;
	private String batchId;

	private TextView notcemsg_examwait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_wait);
		// Closing the static exam-list instance means leaving this screen with back does not
		// return to it; back01 reopens the list explicitly instead.
		if (MyExam_Activity.instance != null) {
			MyExam_Activity.instance.finish();
		}
		if (savedInstanceState != null) {
			// On recreation the static token is put back from the bundle written in
			// onSaveInstanceState, with the fixed default used if that key is absent.
			BaseValue.token = savedInstanceState.getString("basetoken", "112");
		}
		id = getIntent().getStringExtra("1999");

		bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);

		findId();
		setListener();
		initData();
	}

	/**
	 * The first helper's empty view fills the container while the request runs; the dialog is
	 * dismissed on both failure and completion.
	 */
	private void initData() {
		helper = new ExamInfoHelper(this);
		View examInfoView = helper.getExamInfoView();
		prompt_container_examwait.addView(examInfoView);
		NetInfoUitls netUtils = new NetInfoUitls();
		DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
		// This calls seleteExamFinish, not the judge variant used by the ended-exam screen, though
		// both replies are parsed into the same bean.
		netUtils.seleteExamFinish(id, this, new PostComplete() {

			@Override
			public void onFailed() {
				DialogLoadingUtils.DisMiss(ExamWait_Activity.this);
			}

			@Override
			public void onComplete(String result) {
				DialogLoadingUtils.DisMiss(ExamWait_Activity.this);
				initData_values(result);
			}
		});

	}

	private void initData_values(String result) {
		Gson gs = new Gson();
		final seleteExamResult_JB info = gs.fromJson(result,
				seleteExamResult_JB.class);

		ExamWait_Activity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only error 1 with flag "1" fills the views; every other reply shows the generic
				// error toast and leaves vid and batchId unchanged.
				if (info.getError() == 1) {
					if (info.getFlag().equals("1")) {
						bitmapUtils.display(process_img_examwait,
								info.getResult().getEpcandidatepicurl());
						bitmapUtils.display(video_tn, info.getResult()
								.getBvpicurl());
						// A fresh helper replaces the one from initData. removeAllViews then drops
						// the earlier empty view and the new, filled view takes its place.
						helper = new ExamInfoHelper(ExamWait_Activity.this);
						View examInfoView = helper.getExamInfoView();
						helper.set_exam_subjectText(info.getResult().getElname());
						helper.set_exam_nameText(info.getResult().getCdname());
						helper.set_exam_id_numberText(info.getResult().getCdcarded());
						helper.set_exam_numberText(info.getResult().getEcticketnumber());
						helper.set_exam_timeText(info.getResult().getAddtime());
						helper.set_exam_phoneText(info.getResult().getCdmobile());
						helper.set_exam_addressText(info.getResult().getCdaddress());
						prompt_container_examwait.removeAllViews();
						prompt_container_examwait.addView(examInfoView);
						// The pending page shows epmsg; pass and fail texts are handled only on
						// the ended-exam screen.
						notcemsg_examwait.setText(info.getResult().getEpmsg());
						batchId = info.getResult().getBatchid();
						vid = info.getResult().getBvvid();
						bitmapUtils.display(video_tn, info.getResult()
								.getBvpicurl());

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

	private void findId() {
		notcemsg_examwait = (TextView) findViewById(R.id.notcemsg_examwait);
		prompt_container_examwait = (LinearLayout) findViewById(R.id.prompt_container_examwait);
		back = (ImageView) findViewById(R.id.back_eaxmwait);
		back01_eaxmwait = (Button) findViewById(R.id.back01_eaxmwait);
		process_img_examwait = (ImageView) findViewById(R.id.process_img_examwait);
		video_tn = (ImageView) findViewById(R.id.video_tn);
		startexma_blue_user = (ImageView) findViewById(R.id.startexma_blue_user);

	}

	private void setListener() {
		back.setOnClickListener(this);
		back01_eaxmwait.setOnClickListener(this);
		startexma_blue_user.setOnClickListener(this);
		video_tn.setOnClickListener(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startexma_blue_user:
			showPop();
			break;
		case R.id.video_tn:
			UpVideo up = new UpVideo(this);
			up.playVideo(this, vid);
			break;
		case R.id.back_eaxmwait:
			finish();
			break;
		// Reopens the exam list that onCreate closed, passing the same id, then finishes this
		// screen so it is not left on the back stack.
		case R.id.back01_eaxmwait:
			Intent intent = new Intent(ExamWait_Activity.this,
					MyExam_Activity.class);
			intent.putExtra("1999", id);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void showPop() {
		Intent intent = new Intent(ExamWait_Activity.this,
				ExamineeInfo02_Activity.class);
		intent.putExtra("1999", id);
		startActivity(intent);
	}

}
