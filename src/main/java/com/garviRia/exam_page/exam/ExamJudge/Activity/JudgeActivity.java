/*
 * Runs the examiner home screen: it places one of two fragments in the jigou_fragment container,
 * switched by the bottom radio group, and gives each the batch id received in the launching
 * intent. It also asks the server for the judge state through NetInfoUitls and, on a successful
 * reply flagged "1", loads the returned picture URL into judge_frame. BaseValue.token is written
 * to the saved state and read back on recreation so it survives the activity being rebuilt.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Fragment.Judge_No_Fragment;
import com.garviRia.exam_page.exam.ExamJudge.Fragment.Judge_Yes_Fragment;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JugdeInfo;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseActivity;
import com.garviRia.yrld.base.BaseValue;

/**
 * 功能：考官主页
 */

public class JudgeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private LinearLayout check_group;
    private ImageView judge_back;
    private View judge01_line;
    private View judge02_line;
    private Judge_No_Fragment judgeNoFragment;
    private Judge_Yes_Fragment judgeYesFragment;
    private ImageView judge_blue_user;
    private ImageView judge_frame;
    private BitmapUtils mBitmapUitls;
    private RadioButton judge_buttom01;
    private RadioButton judge_buttom02;
    private RadioGroup judge_radiogroup;
    private FrameLayout jigou_fragment;
    /**
     * These tags are used both when adding a fragment and when looking it up in onCheckedChanged;
     * if the two uses differ, the lookup returns null and a new fragment is made on every switch.
     */
    public static final String judge_yes = "judge_yes";
    public static final String judge_no = "judge_no";
    /**
     * Holds the most recently created instance, is overwritten on every onCreate and is cleared when that instance is destroyed.
     */
    public static JudgeActivity instance;
    /**
     * Read once in onCreate from the "3999" extra and copied into each fragment's arguments; it is
     * null if the intent lacks that extra.
     */
    private String batchid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the token saved in onSaveInstanceState, falling back to the literal default
        // when the key is absent.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken" , "112");
        }
        setContentView(R.layout.activity_judge);
        instance = this;
        batchid = getIntent().getStringExtra("3999");
        // Only a fresh start adds the first fragment; after recreation the FragmentManager
        // restores the previously shown fragment with its tag, and adding again would replace it
        // with a new first-tab fragment.
        if (savedInstanceState ==null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            judgeNoFragment = new Judge_No_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("3999",batchid);
            judgeNoFragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .replace(R.id.jigou_fragment,judgeNoFragment,judge_no)
                    .commit();
        }
        initView();
        initData();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }
    @Override
    protected void onDestroy() {
        // The check matters when a newer instance has already set instance in its onCreate before
        // this older one is destroyed; clearing unconditionally would drop the live reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    private void initView() {
        judge_back = (ImageView) findViewById(R.id.judge_back);
        judge_blue_user = (ImageView) findViewById(R.id.judge_blue_user);
        judge_frame = (ImageView) findViewById(R.id.judge_frame);
        judge_buttom01 = (RadioButton) findViewById(R.id.judge_buttom01);
        judge_buttom02 = (RadioButton)findViewById(R.id.judge_buttom02);
        judge_radiogroup = ( RadioGroup)findViewById(R.id.judge_radiogroup);
        jigou_fragment = (FrameLayout) findViewById(R.id.jigou_fragment);
        judge_radiogroup.setOnCheckedChangeListener(this);
        mBitmapUitls = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        // 加载失败后图片
        mBitmapUitls.configDefaultLoadFailedImage(R.mipmap.picture);
        judge_back.setOnClickListener(this);
        judge_blue_user.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.judge_blue_user:
                Intent intent = new Intent(this , JudgeDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.judge_back:
                finish();
                break;
        }
    }
    @Override
    protected void onStart() {
        // Refreshes the judge state each time the activity becomes visible, in addition to the
        // call from onCreate, so a fresh launch sends the request from both places.
        super.onStart();
        initData();
    }

    private void initData() {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        netInfoUitls.getJudgeState(this,new PostComplete() {
            @Override
            public void onComplete(String itemResult) {
                initData_values(itemResult);
            }
            // A failed request is ignored: no message is shown and judge_frame keeps whatever
            // image it had.
            @Override
            public void onFailed() {
            }
        });

    }

    private void initData_values(String itemResult) {
       // Parsing happens on the calling thread; only the view and toast work is posted with
       // runOnUiThread, so it runs on the main thread whichever thread delivers the callback.
       Gson gs = new Gson();
        JugdeInfo info = gs.fromJson(itemResult, JugdeInfo.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three outcomes: error 1 with flag "1" loads the picture URL, error 1 with any
                // other flag changes nothing, and any other error shows the generic
                // YrldUtils.errorInfo toast rather than the server's message.
                if (info.getError() == 1) {
                    if (info.getFlag().equals("1")) {
                        mBitmapUitls.display(judge_frame,info.getResult().getEpjudgespicurl());
                    }
                } else {
                    ToastUtil.show(JudgeActivity.this, YrldUtils.errorInfo);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int CheckID) {
        FragmentManager fm = getSupportFragmentManager();
        judgeNoFragment = (Judge_No_Fragment) fm.findFragmentByTag(judge_no);
        judgeYesFragment = (Judge_Yes_Fragment) fm.findFragmentByTag(judge_yes);
        fm.findFragmentByTag(judge_yes);
        switch (CheckID) {
            case R.id.judge_buttom01:
                if (judgeNoFragment == null) {
                    judgeNoFragment = new Judge_No_Fragment();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("3999",batchid);
                    judgeNoFragment.setArguments(bundle);
                    ft.replace(R.id.jigou_fragment, judgeNoFragment , judge_no);
                    ft.commit();
                }
                break;

            case R.id.judge_buttom02:
                if (judgeYesFragment == null) {
                    judgeYesFragment = new Judge_Yes_Fragment();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("3999",batchid);
                    judgeYesFragment.setArguments(bundle);
                    ft.replace(R.id.jigou_fragment, judgeYesFragment , judge_yes);
                    ft.commit();
                }
                break;
        }
    }

}
