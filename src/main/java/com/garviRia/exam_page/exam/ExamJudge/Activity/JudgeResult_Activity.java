/*
 * Shows the outcome of a finished judging. On creation it closes the judging screen if one is
 * still open, then requests the judgment for the intent's id. A successful reply fills the process
 * image, video thumbnail, judge message, comment and an exam-info panel built by ExamInfoHelper.
 * The loading dialog opened before the request is closed in both callbacks. Taps open a detail
 * screen, go back, or play the video whose id came in the reply.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamExaming02.UpVideo;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeResult;
import com.garviRia.exam_page.exam.ExamResult.ExamInfoHelper;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

/**
 *
 * 功能介绍：评审结果   调用数据
 *
 */
public class JudgeResult_Activity extends YrldBaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView process_img_examend;
    private TextView notcemsg_examend;
    private ImageView video_tn;
    private LinearLayout prompt_container_examend;
    private BitmapUtils bitmapUtils;
    private TextView comment_examend;
    private ImageView startexma_blue_user;
    private String vid;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token is restored from saved state before anything else, with a fallback value when
        // none was saved.
        if (null != savedInstanceState) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        setContentView(R.layout.activity_judgeresult);
        // Finishing the judging screen here means that pressing back on this screen does not
        // return to the already submitted form.
        if(null!=JudgeExam_Activity.instance){
            JudgeExam_Activity.instance.finish();
        }
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        // Same extra key that JudgeExam_Activity uses when it starts this screen.
        id = this.getIntent().getStringExtra("1999");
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
                // Opens the detail screen without passing any extras.
                Intent intent = new Intent(this, JudgeDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.back_eaxmend:
                finish();
                break;
            case R.id.video_tn:
                //跳转视频页面
                UpVideo up = new UpVideo(this);
                // vid stays null until a successful reply arrives, so a tap before then passes
                // null.
                up.playVideo(this, vid);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the shared token survives the screen being
        // recreated.
        outState.putString("basetoken", BaseValue.token);
    }


    private void initData() {
        NetInfoUitls netUtils = new NetInfoUitls();
        DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
        // A failed request only closes the loading dialog, and nothing else is shown to the user.
        netUtils.JudgeExamFinish(id, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("judgeresult", result);
                DialogLoadingUtils.DisMiss(JudgeResult_Activity.this);
                initData_values(result);
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(JudgeResult_Activity.this);
            }
        });
    }

    private void initData_values(String result) {
        Gson gs = new Gson();
        // Parsing happens before switching threads. Malformed JSON leaves info null, which is
        // shown as an error below.
        JudgeResult parsed;
        try {
            parsed = gs.fromJson(result, JudgeResult.class);
        } catch (JsonParseException e) {
            parsed = null;
        }
        final JudgeResult info = parsed;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen is filled only when error is 1 and flag is "1". Anything else,
                // including a reply that failed to parse, shows the generic error message.
                if (info != null && info.getError() == 1) {
                    if (info.getFlag().equals("1")) {
                        bitmapUtils.display(process_img_examend, info.getResult().getEpjudgespicurl());
                        bitmapUtils.display(video_tn, info.getResult().getBvpicurl());
                        vid = info.getResult().getBvvid();
                        //填充报考信息
                        ExamInfoHelper helper = new ExamInfoHelper(JudgeResult_Activity.this);
                        // The panel is built fresh and appended to the container, so each
                        // successful fill adds one more panel.
                        View examInfoView = helper.getExamInfoView();
                        helper.set_exam_subjectText(info.getResult().getElname());
                        helper.set_exam_nameText(info.getResult().getCdname());
                        helper.set_exam_id_numberText(info.getResult().getCdcarded());
                        helper.set_exam_numberText(info.getResult().getEcticketnumber());
                        helper.set_exam_timeText(info.getResult().getAddtime());
                        helper.set_exam_phoneText(info.getResult().getCdmobile());
                        notcemsg_examend.setText(info.getResult().getJudgesmsg());

                        if (info.getResult().getEcispassed().equals("1")) {
                        } else if (info.getResult().getEcispassed().equals("2")) {
                        }
                        helper.hide_exam_addressText();
                        prompt_container_examend.addView(examInfoView);
                        comment_examend.setText(info.getResult().getEjppaperdesc());
                    } else {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }
        });
    }
}
