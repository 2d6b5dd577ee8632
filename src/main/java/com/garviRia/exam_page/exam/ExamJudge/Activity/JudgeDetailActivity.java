/*
 * Lists the candidates the judge can mark, with paging. On creation it finishes JudgeActivity and
 * JudgeChooseActivity if either is open. A pull-down or a start reloads from offset 0 and replaces
 * the rows; a pull-up sends the adapter's current count as the offset and appends the reply.
 * Replies are parsed with Gson and applied on the UI thread. Flag "4" adds a no-more footer and
 * allows only pull-down until the next pull-down or onStart resets it.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Adapter.JudgeDetailAdapter;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeDetail_JB;
import com.garviRia.menu.LDMainActivity;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的阅卷
 * */
public class JudgeDetailActivity extends YrldBaseActivity {

    @Bind(R.id.judgedetail_title)
    TextView title;//标题
    @Bind(R.id.judgedetail_back)
    ImageView back;//返回箭头
    @Bind(R.id.judgedetail_blue)
    ImageView detailBlue;//蓝色三点
    @Bind(R.id.judgedetail_process_img)
    ImageView processImg;//流程大图
    @Bind(R.id.judgedetail_listview)
    PullToRefreshListView judgedetailListview;//可阅卷考生下拉列表

    private String datchid;
    private JudgeDetailAdapter judgeDetailAdapter;//阅卷列表适配器
    private BitmapUtils bitmapUtils;
    /**
     * Added to the list on flag "4", and removed on every pull-down and every onStart.
     */
    private View nomore;//没有更多
    /**
     * Never changed in this class, so the loads from onCreate and onStart always start at offset 0
     * and clear the list.
     */
    boolean isUpdate=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }

        setContentView(R.layout.activity_judge_detail);
        ButterKnife.bind(this);
        // Closing the earlier screens through their static instances means backing out of this one
        // does not land on them.
        if (JudgeActivity.instance != null) {
            JudgeActivity.instance.finish();
        }
        if (JudgeChooseActivity.instance != null) {
            JudgeChooseActivity.instance.finish();
        }
        datchid = getIntent().getStringExtra("3999");

        //初始化图片工具
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this),5);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launch96);//图片加载失败显示
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        initView();
        // onStart runs right after onCreate, so the first display sends two offset-0 requests.
        // Each reply clears the list before filling it.
        initData(isUpdate);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        judgedetailListview.setMode(PullToRefreshBase.Mode.BOTH);
        //没有更多页加载
        nomore = YrldUtils.getView(this, R.layout.nomoreview);
        //设置列表数据
        judgeDetailAdapter = new JudgeDetailAdapter(this);
        judgedetailListview.setAdapter(judgeDetailAdapter);
        // OnRefreshListener2 separates the two directions: a pull-down is a fresh load and a
        // pull-up loads the next page.
        judgedetailListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Removing the footer and restoring Mode.BOTH re-enables pull-up after an earlier
                // flag "4" turned it off.
                judgedetailListview.getRefreshableView().removeFooterView(nomore);
                judgedetailListview.setMode(PullToRefreshBase.Mode.BOTH);
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(true);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every start resets the footer and mode the same way a pull-down does before reloading.
        judgedetailListview.getRefreshableView().removeFooterView(nomore);
        judgedetailListview.setMode(PullToRefreshBase.Mode.BOTH);
        initData(isUpdate);
    }

    /**
     * 获取网络数据
     */
    private void initData(final boolean isUpdate) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("inname", "");
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        // The offset is the number of rows already shown. For example, with 20 rows loaded a
        // pull-up sends 20 and a pull-down sends 0.
        int pageParam = 0;
        if(isUpdate){
            pageParam = judgeDetailAdapter.getCount();
        }
        HashMap params = postParams.getParams(content,pageParam);
        //获得可阅卷考生列表数据
        httpManager.postAsync("examinationCandidate/judgesfindCanCheckExaminationCandidate.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                judgedetail_values(result,isUpdate);
                Log.d("judgedetail_values", result);
            }
            @Override
            public void onFailed() {
                // On failure the rows stay as they are, and only the toast and the retraction of
                // the pull indicator run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(JudgeDetailActivity.this, YrldUtils.errorInfo);
                        judgedetailListview.onRefreshComplete();
                    }
                });
            }
        });
    }

    /**
     * 解析数据并填充相应控件
     * */
    private void judgedetail_values(String json, final boolean isUpdate) {
        Log.d("exam", json);
        Gson gs = new Gson();
        final JudgeDetail_JB info = gs.fromJson(json, JudgeDetail_JB.class);
        final int error = info.getError();
        final String flag = info.getFlag();
        final String msg = info.getMsg();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error == 1) {
                    if (flag.equals("1")) {
                        // Only a fresh load clears the list. A page load keeps the existing rows
                        // and adds the new ones after them.
                        if (isUpdate==false) {
                            judgeDetailAdapter.clear();
                        }
                        //获得流程画面图片
                        String Progresspicurl = info.getResult().getEpjudgespicurl();
                        bitmapUtils.display(processImg, Progresspicurl);
                        //获得考生列表数据，填充列表
                        if (info.getResult().getExaminationCandidateLevelList() != null) {
                            judgeDetailAdapter.addDataList(info.getResult().getExaminationCandidateLevelList());
                        }
                        judgeDetailAdapter.notifyDataSetChanged();
                        judgedetailListview.onRefreshComplete();
                    } else if (flag.equals("2")) {
                        // For flag "2", a fresh load empties the adapter, while a page load keeps
                        // its rows and only shows msg.
                        if (isUpdate==false) {
                            judgeDetailAdapter.clear();
                        }
                        ToastUtil.show(getApplicationContext(),msg);
                        //每次刷新完毕调用 保证可以继续请求
                        judgedetailListview.onRefreshComplete();
                    }else if(flag.equals("4")){
                        //每次刷新完毕调用 保证可以继续请求
                        judgedetailListview.onRefreshComplete();
                        // The footer marks the end of the data, and narrowing the mode to
                        // PULL_FROM_START stops further pull-up page requests.
                        judgedetailListview.getRefreshableView().addFooterView(nomore);
                        judgedetailListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ToastUtil.show(JudgeDetailActivity.this,msg);
                    }
                } else {
                    // Any error other than 1 shows the generic errorInfo toast and leaves the rows
                    // unchanged.
                    ToastUtil.show(JudgeDetailActivity.this, YrldUtils.errorInfo);
                    judgedetailListview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * The back arrow opens LDMainActivity before finishing, because the screens that led here were
     * already finished in onCreate. The blue icon goes straight to JudgeInfo_Activity without a
     * popup.
     */
    @OnClick({R.id.judgedetail_back,R.id.judgedetail_blue})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.judgedetail_back://返回箭头
                intent=new Intent(this, LDMainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.judgedetail_blue://蓝色三点
                intent=new Intent(this, JudgeInfo_Activity.class);
                startActivity(intent);
                break;
        }
    }
}
