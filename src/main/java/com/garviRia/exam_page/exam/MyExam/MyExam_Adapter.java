/*
 * Shows each exam the user holds as a row whose buttons and message depend on its status code
 * (epcode), and sends a tap on the row to the screen for that code. Most navigation passes the
 * item id under "1999" and the code under "E000". For codes E006 and E007 it first asks the server
 * for the current code, showing a loading dialog, and then opens the wait or the result screen. A
 * registration flow posts a newly generated submission id and opens the examinee info screen when
 * the server accepts it.
 */
package com.garviRia.exam_page.exam.MyExam;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.RegisterExam_JB;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.ExamDetailActivity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.StartExamActivity;
import com.garviRia.exam_page.exam.ExamResult.ExamEndResult.ExamEnd_Activity;
import com.garviRia.exam_page.exam.ExamResult.ExamWaitResult.ExamWait_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo_Activity;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.HashMap;

import org.json.JSONException;

public class MyExam_Adapter extends MyBaseAdapter<MyExam_JB.Result> {

	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public MyExam_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.items_myexam, null);
			holder = new ViewHolder();

			holder.btn0_myexam = (Button) view.findViewById(R.id.btn0_myexam);
			holder.btn2_myexam = (Button) view.findViewById(R.id.btn2_myexam);
			holder.btn3_myexam = (Button) view.findViewById(R.id.btn3_myexam);

			holder.examimg_myexam = (ImageView) view.findViewById(R.id.examimg_myexam);
			holder.examname_myexam = (TextView) view.findViewById(R.id.examname_myexam);
			holder.msg_myexam = (TextView) view.findViewById(R.id.msg_myexam);
			holder.img_myexam = (ImageView) view.findViewById(R.id.img_myexam);
			holder.msgwithimg_myexam = (TextView) view.findViewById(R.id.msgwithimg_myexam);
			holder.layout_container = (RelativeLayout) view.findViewById(R.id.layout_container);
			holder.btn4_myexam = (Button) view.findViewById(R.id.btn4_myexam);
			
			
			
			view.setTag(holder);
			lmap.put(position, null);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = lmap.get(position);
		}

		// Buttons are made non-clickable so a tap on them reaches the row's click listener, which
		// handles all navigation.
		holder.btn0_myexam.setClickable(false);
		holder.btn2_myexam.setClickable(false);
		holder.btn3_myexam.setClickable(false);
		holder.btn4_myexam.setClickable(false);
		final MyExam_JB.Result info = getItem(position);
		Log.d("usercode", "info.getCode" + info.getEpcode());
		// The logo is loaded into the row image through the base adapter's bitmap helper, using
		// the item's logo URL.
		aBitmapUtils.display(holder.examimg_myexam, info.getExalogourl());
		holder.examname_myexam.setText(info.getElname());
		String code = info.getEpcode();
		// epcode must not be null, because a switch on a null String throws NullPointerException.
		// Codes not listed here, such as E001, leave the optional views untouched.
		switch (code) {
		// 持有信息
		case "E002":
			holder.btn4_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setText(info.getEpmsg());
			break;
		// 持有报名成功信息
		case "E003":
			holder.btn0_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setText(info.getEpmsg());
			break;
		// 持有考试信息
		case "E005":
			holder.btn2_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setText(info.getEpmsg());
			holder.btn2_myexam.setText("去交卷");
		// 持有查询准考证信息
		case "E004":
			holder.btn2_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setText(info.getEpmsg());
			break;	
		// 持有等待结果信息
		case "E006":
		case "E007":
			holder.msg_myexam.setVisibility(View.VISIBLE);
			holder.msg_myexam.setText(info.getEpmsg());
			holder.btn3_myexam.setVisibility(View.VISIBLE);
			break;
		// 持有考试结果信息
		case "E008":
		case "E009":
			holder.msgwithimg_myexam.setVisibility(View.VISIBLE);
			holder.img_myexam.setVisibility(View.VISIBLE);
			holder.btn3_myexam.setVisibility(View.VISIBLE);
			holder.msgwithimg_myexam.setText(info.getEpmsg());
			// "1" shows the smile image and "2" shows the sad one; any other value leaves the
			// image as it is.
			if(info.getEcispassed().equals("1")){
				holder.img_myexam.setImageResource(R.mipmap.smile);
			}else if (info.getEcispassed().equals("2")){
				holder.img_myexam.setImageResource(R.mipmap.sad);
			}
			break;
		}

		// A new listener is set on each bind and captures this row's item, so a reused view always
		// acts on its current data.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				switch (info.getEpcode()) {
				// 持有信息
				case "E002":
					gotoExamDetailLevel_Activity1(info);
					break;
				// 持有报名成功信息
				case "E003":
					gotoExamDetailLevel_Activity2(info);
					break;
				// 持有查询准考证信息
				case "E004":
					gotoExamingStart_Activity(info);
					break;
				// 持有考试信息
				case "E005":
					gotoExamDetailActivity(info);
					break;
				// 持有等待结果信息
				case "E006":
				case "E007":
					isExamState(info);
					break;
				// 持有考试结果信息
				case "E008":
				case "E009":
					gotoExamEnd_Activity(info);
					break;
				// E001 rows react to taps by doing nothing.
				case "E001":
					break;
					

				}
			}

		});

		return view;
	}

	/**
	 * Holds the row's views so a reused row can reach them through its tag without looking them up
	 * again.
	 */
	class ViewHolder {
		RelativeLayout layout_container;
		Button btn0_myexam, btn2_myexam, btn3_myexam,btn4_myexam;
		ImageView examimg_myexam,img_myexam;
		TextView examname_myexam, msg_myexam,msgwithimg_myexam;

	}

	/**
	 * For E002 the batch id goes under "2999", unlike the start screen, which reads it under
	 * "3999". The id is added only when present.
	 */
	private void gotoExamDetailLevel_Activity1(final MyExam_JB.Result info) {
		Intent intent = new Intent(mContext, ExamDetailLevel_Activity.class);
		intent.putExtra("2999", info.getBatchid());
		intent.putExtra("E000", info.getEpcode());
		if (info.getId() != null)
			intent.putExtra("1999", info.getId());
		mContext.startActivity(intent);
	}

	private void gotoExamDetailLevel_Activity2(final MyExam_JB.Result info) {
		Intent intent = new Intent(mContext, ExamDetailLevel_Activity.class);
		if (info.getId() != null)
			intent.putExtra("1999", info.getId());
		intent.putExtra("E000", info.getEpcode());
		mContext.startActivity(intent);
	}

	/**
	 * Both id and batch id are optional here; the status code is always sent so the start screen
	 * knows the state.
	 */
	private void gotoExamingStart_Activity(final MyExam_JB.Result info) {
		Intent intent = new Intent(mContext, StartExamActivity.class);
		
		if (info.getId() != null)
			intent.putExtra("1999", info.getId());
		if (info.getBatchid() != null)
			intent.putExtra("3999", info.getBatchid());
		intent.putExtra("E000", info.getEpcode());
		mContext.startActivity(intent);
	}

	private void gotoExamDetailActivity(final MyExam_JB.Result info) {
		Intent intent = new Intent(mContext, ExamDetailActivity.class);
		if (info.getId() != null)
			intent.putExtra("1999", info.getId());
		intent.putExtra("E000", info.getEpcode());
		mContext.startActivity(intent);
	}
	

	/**
	 * Shows a loading dialog, asks the server for the item's current status, and dismisses the
	 * dialog on success and on failure. The reply is compared as a raw code string. Any value
	 * other than the four listed leaves the user on the list with no message.
	 */
	private void isExamState(final MyExam_JB.Result info) {
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		DialogLoadingUtils.DialogLoadingData(mContext, YrldUtils.loadingMsg);
		netInfoUitls.getExamCode(1, info.getId(), mContext, new PostComplete() {
			@Override
			public void onFailed() {
				DialogLoadingUtils.DisMiss(mContext);
			}
			
			@Override
			public void onComplete(String result) {
				Log.d("usercode", result);
				DialogLoadingUtils.DisMiss(mContext);
				switch (result) {
				case "E006":
				case "E007":
					gotoExamWait_Activity(info);
					break;
				case "E008":
				case "E009":
					gotoExamEnd_Activity(info);
					break;
				}
			}
		});

	}
	private void gotoExamWait_Activity(final MyExam_JB.Result info) {
		Intent intent = new Intent(mContext, ExamWait_Activity.class);
		if (info.getId() != null)
			intent.putExtra("1999", info.getId());
		intent.putExtra("E000", info.getEpcode());
		mContext.startActivity(intent);
	}

	private void gotoExamEnd_Activity(final MyExam_JB.Result info) {
		Intent intent = new Intent(mContext, ExamEnd_Activity.class);
		if (info.getId() != null)
			intent.putExtra("1999", info.getId());
		intent.putExtra("E000", info.getEpcode());
		mContext.startActivity(intent);
	}
	/**
	 * 报名
	 */
	private void getregisterExam(String id) {

		DialogLoadingUtils.DialogLoadingData(mContext, YrldUtils.loadingMsg);
		NetInfoUitls netInfoUitls = new NetInfoUitls();
		// A new UUID for each call serves as the submission id for this registration request.
		String sosumitid = UUIDUtil.createUUID();
		netInfoUitls.registerExam(id, sosumitid, mContext, new PostComplete() {

			@Override
			public void onComplete(String result) {
				// The dialog is closed before parsing, so a parse error cannot leave it showing.
				DialogLoadingUtils.DisMiss(mContext);
				try {
					getregisterExam_values(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed() {
				DialogLoadingUtils.DisMiss(mContext);
			}
		});
	}

	/**
	 * With error 1, flag "1" or "15" opens the examinee info screen with the raw JSON and the
	 * flag. Any other flag shows the server's message, and an error other than 1 shows the shared
	 * generic error text.
	 */
	private void getregisterExam_values(String result) throws JSONException {
		Log.d("candidatesid", result);
		Gson gs = new Gson();
		RegisterExam_JB info = gs.fromJson(result, RegisterExam_JB.class);
		int error = info.getError();
		String flag = info.getFlag();
		String msg = info.getMsg();

		if (error == 1) {

			if (flag.equals("1")) {
				Intent intent = new Intent(mContext, ExamineeInfo_Activity.class);
				intent.putExtra("examineeJson", result);
				intent.putExtra("flag", flag);
				mContext.startActivity(intent);

			} else if (flag.equals("15")) {
				Intent intent = new Intent(mContext, ExamineeInfo_Activity.class);
				intent.putExtra("examineeJson", result);
				intent.putExtra("flag", flag);
				mContext.startActivity(intent);

			} else {
				ToastUtil.show(mContext, msg);
			}
		} else {
			ToastUtil.show(mContext, YrldUtils.errorInfo);
		}

	}
}
