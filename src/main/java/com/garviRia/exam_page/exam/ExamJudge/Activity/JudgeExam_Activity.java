/*
 * Shows one candidate's submission for judging. It loads the candidate record for the intent's id,
 * then fills the title, introduction, images and an expandable list of scoring standards, and
 * records the judge's single chosen item for each standard. onCreate looks up views, attaches
 * listeners and posts the load request; the reply builds the adapter, whose child clicks write
 * into mapInfo. Submitting goes through a confirmation dialog, after which CheckExam turns mapInfo
 * into standard/item id pairs, sends them with the comment and the submission id, and opens the
 * result screen on success. The static instance lets that result screen close this one.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamExaming02.UpVideo;
import com.garviRia.exam_page.exam.ExamJudge.Adapter.MyExpandableListAdapter;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeExam_Activity_JB;
import com.garviRia.exam_page.exam.ExamineeInfo.DialogClick_Examinee;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeDialog;
import com.garviRia.exam_page.exam.ExamineeInfo.NetExamineeInfo;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.MyExpandListView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能介绍：评审页面
 *
 */
public class JudgeExam_Activity extends YrldBaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title_examdetail;
    private EditText comment_judgeexam;
    private TextView textnum_judgeexam;
    private ImageView video_tn;
    private Button done_judgeexame;
    private BitmapUtils bitmapUtils;
    private String id;
    private String vid;
    private ImageView process_img_judgeexam;
    private TextView introduce_judgeexam;
    private MyExpandListView judge_stande_listview;
    private int isPass = -1;
    private String sosumitid;
    private MyExpandableListAdapter adapter;
    /**
     * Static handle to the live screen. JudgeResult_Activity reads it to finish this screen once a
     * result is shown, and onDestroy clears it.
     */
    public static JudgeExam_Activity instance;
    /**
     * Maps a group position to the item chosen in that group. A later pick in the same group
     * replaces the earlier one, so each group has at most one entry.
     */
    Map<Integer, JudgeExam_Activity_JB.ExaminationLevelStandardBean.ExaminationLevelItemsListBean> mapInfo;
    /**
     * Number of standard groups in the loaded record. handleMapInfo needs exactly this many picks
     * before it builds a submission.
     */
    private int CountofChecked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judgeexam);
        instance = this;
        // After the process is recreated, the shared token comes back from the state saved in
        // onSaveInstanceState. The fallback value applies only when none was saved.
        if (null != savedInstanceState) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        // Candidate record id. It is sent with the load and the submit, and passed on to the
        // result screen under the same extra key.
        id = this.getIntent().getStringExtra("1999");
        mapInfo = new HashMap<Integer, JudgeExam_Activity_JB.ExaminationLevelStandardBean.ExaminationLevelItemsListBean>();
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        // Views must be looked up before listeners are attached and before the load reply can fill
        // them.
        findId();
        setListener();
        initViewData();
    }

    private void findId() {
        back = (ImageView) findViewById(R.id.judgeexam_back);
        title_examdetail = (TextView) findViewById(R.id.title_examdetail);
        comment_judgeexam = (EditText) findViewById(R.id.comment_judgeexam);
        textnum_judgeexam = (TextView) findViewById(R.id.textnum_judgeexam);
        video_tn = (ImageView) findViewById(R.id.video_tn);
        done_judgeexame = (Button) findViewById(R.id.done_judgeexame);
        process_img_judgeexam = (ImageView) findViewById(R.id.process_img_judgeexam);
        introduce_judgeexam = (TextView) findViewById(R.id.introduce_judgeexam);
        judge_stande_listview = (MyExpandListView) findViewById(R.id.judge_stande_listview);
        // Returning true consumes header taps, so a user cannot collapse a group. Groups are
        // opened in code once the adapter is set.
        judge_stande_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Wraps the id in a JSON body through JSONUtils and PostParams and posts it. The reply goes to
     * exam_judge_values.
     */
    private void initViewData() {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);

        httpManager.postAsync("examinationCandidate/findExaminationCandidateNoCheckById.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                // A parse error is printed and shown as a toast, and the screen stays unfilled. The
                // result is logged only after a successful parse.
                try {
                    exam_judge_values(result);
                    Log.d("json111111111111111111", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }

            // A failed request shows nothing and leaves the screen unfilled.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * If error, flag, msg or result is missing, getInt or getString throws JSONException, which
     * the caller reports. The screen is filled only when error is 1 and flag is "1". Error 1 with
     * any other flag shows the server's msg, and any other error shows the generic message.
     */
    private void exam_judge_values(String result) throws JSONException {
        JSONObject js = new JSONObject(result);
        int error = js.getInt("error");
        String flag = js.getString("flag");
        String msg = js.getString("msg");
        String res = js.getString("result");
        if (error == 1) {
            if (flag.equals("1")) {
                Log.d("Exam_result", result);
                Gson gs = new Gson();
                final JudgeExam_Activity_JB judgeExam_activity_jb = gs.fromJson(res, JudgeExam_Activity_JB.class);
                final List<JudgeExam_Activity_JB.ExaminationLevelStandardBean> examinationLevelStandard = judgeExam_activity_jb.getExaminationLevelStandard();
                judgeExam_activity_jb.getEpcandidatepicurl();
                String imgs = judgeExam_activity_jb.getEpjudgespicurl();
                String vimg = judgeExam_activity_jb.getBvpicurl();
                String elbname = judgeExam_activity_jb.getElname();
                String introduce = judgeExam_activity_jb.getElbcontent();
                YrldUtils.spannedTextView(introduce_judgeexam, introduce);
                title_examdetail.setText(elbname);
                bitmapUtils.display(process_img_judgeexam, imgs);
                bitmapUtils.display(video_tn, vimg);
                vid = judgeExam_activity_jb.getBvvid();
                CountofChecked = examinationLevelStandard.size();
                adapter = new MyExpandableListAdapter(this,examinationLevelStandard);
                // The adapter reports a child click with the child index as position and the group
                // index as the first extra argument. A call without extras is ignored. Collapsing
                // and then expanding the group makes the list redraw its rows. Example: picking
                // child 1 and then child 3 in group 0 leaves mapInfo holding group 0's child 3.
                adapter.setOnclick(new OnAdapterListener() {
                    @Override
                    public void clickListener(View v, int position, Object... o) {
                       if(null!=o){
                           if(o.length>0) {
                               int groupPosition = (int) o[0];
                               judge_stande_listview.collapseGroup(groupPosition);
                               judge_stande_listview.expandGroup(groupPosition);
                               mapInfo.put(groupPosition, examinationLevelStandard.get(groupPosition).getExaminationLevelItemsList().get(position));
                               Log.d("mapResult","groupPosition = "+groupPosition);
                               Log.d("mapResult","itemid = "+examinationLevelStandard.get(groupPosition).getExaminationLevelItemsList().get(position).getRsiid());
                           }
                       }
                    }
                });
                judge_stande_listview.setAdapter(adapter);
                // Every group starts open, because header taps are consumed in findId.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    judge_stande_listview.expandGroup(i);
                }
            } else {
                ToastUtil.show(getApplicationContext(), msg);
            }
        } else {
            ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
        }
    }


    private void setListener() {
        back.setOnClickListener(this);
        done_judgeexame.setOnClickListener(this);
        video_tn.setOnClickListener(this);
        comment_judgeexam.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 200 characters remain, so 50 typed characters gives 150. The
                // count is only displayed and not enforced, so 210 characters shows -10.
                int count = 200 - s.toString().length();
                textnum_judgeexam.setText("还可以输入" + count + "个字");
            }
        });
    }


    private void initData() {
        final NetInfoUitls netUtils = new NetInfoUitls();
        netUtils.getExamCheckInfo(id, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("teacher", result);
                initData_values(result);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initData_values(String result) {
    }


    @Override
    protected void onStart() {
        super.onStart();
        //初始化提交的唯一id
        getSosumitid();
    }

    //获取本次提交的唯一id
    private String getSosumitid() {
        // Replaced on every onStart. Returning to the screen gives a new id, while repeated
        // submits without leaving the screen reuse the same one.
        sosumitid = UUIDUtil.createUUID();
        return sosumitid;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points at this screen, so destroying an older
        // copy does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Until the load reply arrives, vid is null, and that null is what playVideo receives.
            case R.id.video_tn:
                UpVideo up = new UpVideo(this);
                up.playVideo(this, vid);
                break;
            case R.id.judgeexam_back:
                finish();
                break;
            case R.id.done_judgeexame:
                final ExamineeDialog examineeDialog = new ExamineeDialog(this);
                // The dialog's text argument is ignored; confirming only runs CheckExam.
                examineeDialog.setDialogClick_examinee(new DialogClick_Examinee() {
                    @Override
                    public void onClick(String edit_str) {
                        CheckExam();
                    }
                });
                examineeDialog.iOStype("提示", "确定提交本次评审吗？请填入详细的评语以备复核。本操作不可逆。", 2, 0);
                break;
        }
    }

    //提交评审
    private void CheckExam() {
        //    筛选 map 数据
        List<Map<String, String>> mapList = handleMapInfo();
        // null means a group has no pick or no standards were loaded. The checks run in this
        // order, so an empty comment is reported only once every group has a pick.
        if (mapList == null) {
            ToastUtil.show(this, "您还有未评审的选项");
        } else if (TextUtils.isEmpty(comment_judgeexam.getText().toString())) {
            ToastUtil.show(this, "请填写评语");
        } else {
            DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
            NetInfoUitls netInfoUitls = new NetInfoUitls();
            // Normally set in onStart; it is generated here only if it is still missing.
            if (null == sosumitid) {
                getSosumitid();
            }
            // Sends the id, the comment, the picks and the submission id. The loading dialog
            // opened above is dismissed in both callbacks.
            netInfoUitls.ChechedExam(id, comment_judgeexam.getText().toString(), mapList, sosumitid, this, new PostComplete() {
                @Override
                public void onComplete(String result) {
                    Log.d("checkedresult", result);
                    DialogLoadingUtils.DisMiss(JudgeExam_Activity.this);
                    NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
                    // On success the server message is shown and the result screen opens with the
                    // same id. This screen stays open until the result screen finishes it through
                    // instance.
                    if (netExamineeInfo.SucOrFailed(result)) {
                        ToastUtil.show(getApplicationContext(), netExamineeInfo.getMsg(result));
                        //然后跳转结果页
                        Intent intent = new Intent(JudgeExam_Activity.this, JudgeResult_Activity.class);
                        intent.putExtra("1999", id);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getApplicationContext(), netExamineeInfo.getMsg(result));

                    }
                }

                @Override
                public void onFailed() {
                    DialogLoadingUtils.DisMiss(JudgeExam_Activity.this);
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            });
        }
    }

    //处理评审得到 List<Map<String,String>>类型数据
    private List<Map<String, String>> handleMapInfo() {
        List<Map<String, String>> listMap = null;
        // Keys are group positions, and examinationLevelStandard.get would have thrown for any
        // out-of-range position. So a map this size holds every key from 0 to CountofChecked-1,
        // and get(i) below is never null. For example, with 3 groups and picks only in groups 0
        // and 2, the size is 2, which is less than 3, so the method returns null. Without standards
        // (none loaded) there is no score sheet to send, so it returns null too.
        if (CountofChecked == 0 || mapInfo.size() < CountofChecked) {
            return listMap;
        } else {
            // Built in group order from 0 to CountofChecked-1. Each entry holds the standerid and
            // itemid of that group's pick.
            listMap = new ArrayList<Map<String, String>>();
            for (int i = 0; i < CountofChecked; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("standerid", mapInfo.get(i).getStandardid());
                map.put("itemid", mapInfo.get(i).getRsiid());
                Log.d("mapResult","standerid = "+mapInfo.get(i).getStandardid());
                Log.d("mapResult","itemid = "+mapInfo.get(i).getRsiid());
                listMap.add(map);
            }
          return listMap;
        }

    }
}
