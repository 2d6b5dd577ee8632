/*
 * Shows one examinee's exam record, fetched by candidate id, and lets the user open their info
 * screen, play or re-record their exam video, and submit the paper. On creation it finishes any
 * ExamVideoActivity still held in that class's static instance and reads the id. It then wires the
 * clicks in initView and posts the id in initData. initData_values fills the fields and stores
 * vid, elbvideolimit and batchId, which the click handlers read later. Submission posts the same
 * id through postData, and exam_post opens the waiting screen when the server accepts it.
 * Responses are parsed in the callbacks, and every view update is posted with runOnUiThread.
 */
package com.garviRia.exam_page.exam.ExamExaming02.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean.ExamDetail_JB;
import com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean.NoResult;
import com.garviRia.exam_page.exam.ExamExaming02.UpVideo;
import com.garviRia.exam_page.exam.ExamResult.ExamWaitResult.ExamWait_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo02_Activity;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.CustomDialog;
import com.garviRia.view.yy.AudioPermission;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试详细界面
 */
public class ExamDetailActivity extends Activity implements View.OnClickListener {
    private ImageView examdetail_blue_user;// 右上角蓝色的图标
    private ImageView examdetail_back;// 左上角返回按钮
    private ImageView examdetail_state_imag;// 考生的登陆状态图片
    private Button backup_exam_bt;// 补录考题的按钮
    private TextView exam_subject, exam_name, exam_id_number, exam_number, exam_time,
            exam_phone, exam_address;
    private Button post_exam_bt;// 交卷的按钮
    private ImageView video_tn_examdetai_detail;// 视频截图，点击播放视频
    private IjkVideoView exam_videoview;
    private BitmapUtils bitmapUtils;
    /**
     * Candidate id read from the "1999" extra. It is sent as "id" in both requests and forwarded
     * under the same key to each screen this one starts through an Intent.
     */
    private String id;
    /**
     * Starts as "900", which is the value passed to ExamVideoActivity under "4999" if recording is
     * opened before the details arrive. initData_values then replaces it with the server's value.
     */
    private String elbvideolimit="900";
    /**
     * Video id from the server, null until the details load. An empty value means nothing has been
     * recorded, and that disables submission.
     */
    private String vid;
    private String batchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        // Finishes the recording screen referenced by ExamVideoActivity's static instance when one
        // is set, leaving this screen in its place.
        if (ExamVideoActivity.instance!=null){
            ExamVideoActivity.instance.finish();
        }
        id = getIntent().getStringExtra("1999");
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        init();

    }

    private void init() {
        // initView must run before initData because the response handler writes into the views
        // that initView looks up.
        initView();
        initData();
        String Error=getIntent().getStringExtra("videofailed");
        // A caller reports a failed recording by putting "videofailed" under the key of the same
        // name. isEmpty is checked first, so a missing (null) extra never reaches equals.
        if (!TextUtils.isEmpty(Error) && Error.equals("videofailed"))
            Dialog_VideoError();

    }
    //录制视频失败，提示一框
    private void Dialog_VideoError(){
        // Single-button notice. Confirming only dismisses it, and the user stays on this screen to
        // record again.
        final CustomDialog.Builder ibuilder=new CustomDialog.Builder(this);
        ibuilder.setTitle("提示");
        ibuilder.setMessage("视频录制失败，请重新录制");
        ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ibuilder.create().show();
    }

    private void initView() {
        examdetail_blue_user = (ImageView) findViewById(R.id.examdetail_blue_user);
        examdetail_back = (ImageView) findViewById(R.id.examdetail_back);
        examdetail_state_imag = (ImageView) findViewById(R.id.examdetail_state_imag);
        backup_exam_bt = (Button) findViewById(R.id.backup_exam_bt);
        post_exam_bt = (Button) findViewById(R.id.post_exam_bt);
//        指定id
        exam_subject = (TextView) findViewById(R.id.exam_subject);
        exam_name = (TextView) findViewById(R.id.exam_name);
        exam_id_number = (TextView) findViewById(R.id.exam_id_number);
        exam_number = (TextView) findViewById(R.id.exam_number);
        exam_time = (TextView) findViewById(R.id.exam_time);
        exam_phone = (TextView) findViewById(R.id.exam_phone);
        exam_address = (TextView) findViewById(R.id.exam_address);
        video_tn_examdetai_detail = (ImageView) findViewById(R.id.video_tn_examdetai_detail);

        examdetail_blue_user.setOnClickListener(this);
        examdetail_back.setOnClickListener(this);
        backup_exam_bt.setOnClickListener(this);
        post_exam_bt.setOnClickListener(this);
        video_tn_examdetai_detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.examdetail_blue_user:
                showPop();
                break;
            case R.id.examdetail_back:
                finish();
                break;
            case R.id.video_tn_examdetai_detail://播放视频的截图
                // Plays the video for vid, which holds a value only after initData_values has run.
                UpVideo up = new UpVideo(ExamDetailActivity.this);
                up.playVideo(ExamDetailActivity.this,vid);
                break;
            case R.id.backup_exam_bt://录制视频
                // Recording needs microphone access. Without it the user gets only a toast and
                // stays here.
                if (!AudioPermission.isHasPermission(this)) {
                    ToastUtil.show(this, "未获取录音权限");
                } else {
                    Intent intent = new Intent(ExamDetailActivity.this, ExamVideoActivity.class);
                    intent.putExtra("1999", id);
                    intent.putExtra("4999", elbvideolimit);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack. When the recorder later
                    // opens a new detail screen, onCreate finishes the recorder in turn.
                    finish();
                }

                break;
            case R.id.post_exam_bt:
                // The dialog warns that a submitted paper cannot be changed, and postData runs
                // only from its confirm button.
                YrldUtils.iosDialog2(this, "交卷后不能修改，是否交卷", "提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postData();
                    }
                });
                break;
            default:
                break;
        }
    }

    //点击交卷的按钮，   修改考生状态
    private void postData() {
        // Builds the request the same way initData does: a map holding only id, converted to JSON
        // and wrapped into form parameters by PostParams.
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // Moves the candidate to the examined state on the server; the screen reacts through
        // exam_post, or with an error toast when the request fails.
        httpManager.postAsync("examinationCandidate/updateExamExaminationCandidateProcessToExamedById.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                exam_post(result);
            }

            @Override
            public void onFailed() {
                // The failure path also touches the UI only through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ExamDetailActivity.this, YrldUtils.errorInfo);
                    }
                });
            }
        });

    }

    // 交卷解析
    private void exam_post(String result) {
        Gson gs = new Gson();
        final NoResult examPost_jb = gs.fromJson(result, NoResult.class);
        final int error = examPost_jb.getError();
        final String flag = examPost_jb.getFlag();
        final String msg = examPost_jb.getMsg();
        // Parsing happens on whichever thread delivered the callback. Only the toasts and
        // navigation are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // error == 1 means the server handled the request, and flag then selects the
                // outcome. "1" means accepted: show the message, open ExamWait_Activity with the
                // same id and finish. "2" shows the server's message only. Any other error value
                // shows errorInfo, and a flag other than "1" or "2" shows nothing.
                if (error == 1) {
                    if (flag.equals("1")) {

                        ToastUtil.show(getApplicationContext(), msg);
                        Intent intent = new Intent(ExamDetailActivity.this, ExamWait_Activity.class);
                        intent.putExtra("1999", id);
                        startActivity(intent);
                        finish();
                    }
                    if (flag.equals("2")) {
                        ToastUtil.show(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.show(ExamDetailActivity.this, YrldUtils.errorInfo);
                }
            }
        });
    }

    private void initData() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        DialogLoadingUtils.DialogLoadingData(ExamDetailActivity.this, YrldUtils.loadingMsg);//正在加载

        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // Fetches the candidate's in-exam details by id. The raw response is logged under the tag
        // "examing" after it has been applied.
        httpManager.postAsync("examinationCandidate/findExamExaminationCandidateProcessToExamingById.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamDetailActivity.this);
                initData_values(result);
                Log.d("examing", result);
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ExamDetailActivity.this);
            }
        });
    }

    // 解析数据
    private void initData_values(String result) {
        Gson gs = new Gson();
        final ExamDetail_JB info = gs.fromJson(result, ExamDetail_JB.class);
        final int error = info.getError();
        final String flag = info.getFlag();
        final String msg = info.getMsg();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only error == 1 together with flag "1" fills the screen. Flag "2" shows the
                // server's message, and any other error value shows errorInfo.
                if (error == 1) {
                    if (flag.equals("1")) {
                        exam_subject.setText("考试科目：" + info.getResult().getElname());
                        exam_name.setText("考生姓名：" + info.getResult().getCdname());
                        exam_id_number.setText("身份证号：" + info.getResult().getCdcarded());
                        exam_number.setText("考试编号：" + info.getResult().getEcticketnumber());
                        exam_time.setText("手机号码：" + info.getResult().getCdmobile());
                        exam_phone.setText("交卷截止日期：" + info.getResult().getElbexamendtime());
                        exam_address.setText("证书邮寄地址：" + info.getResult().getCdaddress());
                        // The candidate picture goes into the status image view at the top of the
                        // screen.
                        bitmapUtils.display(examdetail_state_imag, info.getResult().getEpcandidatepicurl());

                        //截图
                        vid=info.getResult().getBvvid();
                        // With no video, the record button reads "start recording", submission is
                        // disabled by dropping its listener and greying the button, and the
                        // thumbnail shows the question's content picture. Otherwise the thumbnail
                        // shows the recorded video's picture.
                        if (TextUtils.isEmpty(vid)) {
                            backup_exam_bt.setText("开始录制");
                            post_exam_bt.setOnClickListener(null);
                            post_exam_bt.setBackgroundResource(R.color.color_d6d7dc);
                            bitmapUtils.display(video_tn_examdetai_detail,info.getResult().getElbcontentpicurl());
                        }else {
                            bitmapUtils.display(video_tn_examdetai_detail,info.getResult().getBvpicurl());
                        }
                        // Stored for the record button, which passes it to ExamVideoActivity.
                        elbvideolimit=info.getResult().getElbvideolimit();
                        batchId=info.getResult().getBatchid();
                    }
                    if (flag.equals("2")) {
                        ToastUtil.show(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.show(ExamDetailActivity.this, YrldUtils.errorInfo);
                }
            }
        });
    }

    // 打开考生信息界面
    private void showPop() {
        // Opens the examinee info screen with the same candidate id. This screen stays open
        // underneath, so back returns here.
        Intent intent = new Intent(this, ExamineeInfo02_Activity.class);
        intent.putExtra("1999", id);
        startActivity(intent);
    }
}
