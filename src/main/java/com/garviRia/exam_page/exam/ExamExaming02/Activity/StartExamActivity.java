/*
 * Start-of-exam screen that loads the examinee's record for a batch and shows the subject, ticket
 * number, payment message, photo and exam notes. On request it marks the candidate as examining
 * and opens recording. onCreate finishes any ExamDetailLevel_Activity still held in its static
 * instance, then initData posts batchId. initData_values stores the candidate id and video limit
 * and sets candidateLoaded. startExam refuses to run until that flag is set, then posts the id. On
 * success it goes to ExamVideoActivity, or to ExamDetailActivity when microphone permission is
 * missing.
 */
package com.garviRia.exam_page.exam.ExamExaming02.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean.NoResult;
import com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean.StartingExam_JB;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo02_Activity;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.yy.AudioPermission;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 开始考试的界面
 */
public class StartExamActivity extends YrldBaseActivity implements View.OnClickListener {
    private ImageView startexma_blue_user;// 右上角蓝色的图标
    private ImageView startexam_back;// 左上角返回按钮
    private ImageView startexam_state_imag;// 考生的登陆状态图片
    private TextView pay_success;//支付状态，例如您已经支付成功
    private TextView exam_subject;//显示考试科目
    private TextView exam_number;//显示考生编号
    private TextView exam_attention;//注意事项
    private Button start_exam_bt;// 开始录制的按钮
    private BitmapUtils bitmapUtils;
    /**
     * Holds the "3999" extra, the same value as batchId, until initData_values replaces it with
     * the candidate id from the response. showPop forwards whichever value it holds at the time.
     */
    private String id;
    /**
     * Null until the record loads, then passed to ExamVideoActivity under "4999".
     */
    private String elbvideolimit;
    private String batchId;
    /**
     * Set only after the record loads with error 1 and flag "1". It stays false after a failed or
     * rejected load, so the start button then only shows errorInfo.
     */
    private boolean candidateLoaded;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_start);
        if (ExamDetailLevel_Activity.instance!=null){
            ExamDetailLevel_Activity.instance.finish();
        }
        // Both fields read the same extra. Only id is overwritten once the record loads.
        id=getIntent().getStringExtra("3999");
        batchId=getIntent().getStringExtra("3999");
        init();
    }
    private void init() {
        initView();
        initData();
    }

    private void initView() {
        //指定activity上面 的id
        startexma_blue_user = (ImageView) findViewById(R.id.startexma_blue_user);
        startexam_back = (ImageView) findViewById(R.id.startexam_back);
        startexam_state_imag = (ImageView) findViewById(R.id.startexam_state_imag);
        pay_success = (TextView) findViewById(R.id.pay_success);
        exam_subject = (TextView) findViewById(R.id.exam_subject);
        exam_number = (TextView) findViewById(R.id.exam_number);
        exam_attention = (TextView) findViewById(R.id.exam_attention);
        start_exam_bt = (Button) findViewById(R.id.start_exam_bt);
        start_exam_bt.setOnClickListener(this);
        startexam_back.setOnClickListener(this);
        startexma_blue_user.setOnClickListener(this);
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);//图片框架
        // Failed image loads show the launcher icon. RGB_565 stores two bytes per pixel and no
        // alpha, half the memory of ARGB_8888.
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launch96);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startexma_blue_user:
                showPop();
                break;
            case R.id.startexam_back:
                finish();
                break;
            case R.id.start_exam_bt:
                startExam();//点击按钮，开始录制
                break;
            default:
                break;
        }
    }

    // 点击开始考试，更改当前考生的状态
    private void startExam() {
        // Without a loaded record, id still holds the batch value and elbvideolimit is null. The
        // guard keeps either from being posted or forwarded.
        if (!candidateLoaded) {
            ToastUtil.show(this, YrldUtils.errorInfo);
            return;
        }
        // The loading dialog is dismissed in both callbacks. The failure path adds nothing else,
        // so the user can simply tap again.
        DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // Marks the candidate as examining. Success requires error == 1 and flag "1"; anything
        // else shows errorInfo and the user stays here.
        httpManager.postAsync("examinationCandidate/updateExamExaminationCandidateProcessToExamingById.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(StartExamActivity.this);
                Log.d("result", result);
                Gson gs = new Gson();
                NoResult info = gs.fromJson(result, NoResult.class);
                if (info.getError()==1 && info.getFlag().equals("1")){
                    // With microphone access the user goes straight to recording with the id and
                    // video limit. Without it they land on ExamDetailActivity, whose record button
                    // checks permission again. This screen finishes in both cases.
                    if (AudioPermission.isHasPermission(StartExamActivity.this)) {
                        Intent intent = new Intent(StartExamActivity.this, ExamVideoActivity.class);
                        intent.putExtra("1999", id);
                        intent.putExtra("4999", elbvideolimit);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        // 没有录音权限，转到考试详细界面
                        ToastUtil.show(StartExamActivity.this, "未获取录音权限");

                        Intent intent = new Intent(StartExamActivity.this, ExamDetailActivity.class);
                        intent.putExtra("1999", id);
                        startActivity(intent);
                        finish();
                    }
                }else { ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo); }
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(StartExamActivity.this);
            }
        });
    }

    private void initData() {
        DialogLoadingUtils.DialogLoadingData(this, "正在加载,请稍候...");
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // The lookup is keyed by batchid rather than id. The response supplies the candidate id
        // that startExam later posts.
        map.put("batchid", batchId);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("examinationCandidate/findToExamExaminationCandidateByBatchid.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(StartExamActivity.this);
                initData_values(result);
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(StartExamActivity.this);
            }
        });
    }

    // 解析各个字段的数据
    private void initData_values(String result) {
        Gson gs = new Gson();
        final StartingExam_JB info = gs.fromJson(result, StartingExam_JB.class);
        final int error = info.getError();
        final String flag = info.getFlag();
        final String msg = info.getMsg();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Error 1 with flag "1" fills the screen. Any other flag shows the server's
                // message, and any other error value shows errorInfo.
                if (error == 1) {
                    if (flag.equals("1")) {
                        exam_subject.setText("您的考试科目为:" + info.getResult().getElname());
                        exam_number.setText("考试编号:" + info.getResult().getEcticketnumber());
                        pay_success.setText(info.getResult().getEpmsg());
                        bitmapUtils.display(startexam_state_imag, info.getResult().getEpcandidatepicurl());
                        // The notes and content are joined into one string and rendered through
                        // spannedTextView into the attention text.
                        YrldUtils.spannedTextView(exam_attention, info.getResult().getElbnote()+info.getResult().getElbcontent());
                        // Replaces the batch value with the real candidate id. startExam, showPop
                        // and ExamVideoActivity use this id from now on.
                        id=info.getResult().getId();
                        elbvideolimit=info.getResult().getElbvideolimit();
                        candidateLoaded=true;
                    } else {
                        ToastUtil.show(StartExamActivity.this, msg);
                    }
                } else {
                    ToastUtil.show(StartExamActivity.this, YrldUtils.errorInfo);
                }
            }
        });
    }

    // 打开考生信息界面
    private void showPop() {
        // Opens the examinee info screen with the current id under "1999", the key the other
        // screens use for the candidate id.
        Intent intent = new Intent(this, ExamineeInfo02_Activity.class);
        intent.putExtra("1999", id);
        startActivity(intent);
    }

}
