/*
 * Shows the judge-selection screen: a title taken from the intent, a picture carousel, a process
 * image and a pull-to-refresh list of candidate levels. Data is fetched through JudgeChooseNet on
 * every onStart and on each pull in either direction. The JSON reply is parsed with Gson and then
 * applied on the UI thread: the banner is rebuilt, the image is loaded and the adapter's list is
 * replaced. The static instance lets JudgeDetailActivity close this screen, and the blue icon
 * opens a popup that leads to JudgeInfo_Activity or JudgeDetailActivity.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDeatailHtml5_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Adapter.JudgeChooseAdapter;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeChoose_JB;
import com.garviRia.exam_page.exam.ExamJudge.JudgeChooseNet;
import com.garviRia.exam_page.exam.ExamPopUtils;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.BannerView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.List;

/**
 * 评委选择画面
 * */
public class JudgeChooseActivity extends YrldBaseActivity implements View.OnClickListener{

    @Bind(R.id.judgechoose_title)
    TextView title;//标题
    @Bind(R.id.judgechoose_back)
    ImageView back;//返回箭头
    @Bind(R.id.judgechoose_blue)
    ImageView chooseBlue;//蓝色三点图标
    @Bind(R.id.judgechoose_bannerview)
    RelativeLayout bannerview;//轮播图布局
    @Bind(R.id.judgechoose_process_img)
    ImageView processImg;//流程大图
    @Bind(R.id.judgechoose_listview)
    PullToRefreshListView judgechooseListview;//下拉列表

    @Bind(R.id.back_layout)
    RelativeLayout backLayout;//返回箭头布局
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;//标题布局

    /**
     * Read from the "3999" intent extra in onCreate and passed to every getjudgechoose request.
     */
    private String datchid;
    private String examTitle;//上级页传递过来的标题信息
    private BitmapUtils bitmapUtils;
    private JudgeChooseAdapter judgeChooseAdapter;//评委选择适配器
    /**
     * JudgeDetailActivity reads this to finish this screen when it opens. It is assigned in
     * onCreate and cleared in onDestroy.
     */
    public static JudgeChooseActivity instance = null;//管理当前activity

    /**
     * The stored token is restored before any request is made, so the loads started from onStart
     * carry it after the activity is re-created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState!=null){
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }

        setContentView(R.layout.activity_judge_choose);
        // Set before the views are bound so JudgeDetailActivity can reach this screen as soon as
        // it exists.
        instance = this;
        ButterKnife.bind(this);
        // A missing extra gives null here. The title then shows empty, and a null datchid is
        // passed to the request.
        datchid = getIntent().getStringExtra("3999");
        examTitle = getIntent().getStringExtra("1");

        //初始化图片工具
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this),5);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launch96);//图片加载失败显示
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. This halves bitmap
        // memory but drops transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }

    /**
     * The instance is cleared only while it still points to this object. An older screen destroyed
     * after a newer one's onCreate therefore does not wipe the newer reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The list reloads on every start, including a return from a child screen, and each load shows
     * the loading dialog again.
     */
    @Override
    protected void onStart() {
        super.onStart();

        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //设置标题
        title.setText(examTitle);

        //设置下拉刷新
        judgechooseListview.setMode(PullToRefreshBase.Mode.BOTH);
        // Empty labels and a null drawable hide the text and icon of both the header and the
        // footer, because (true, true) selects both ends.
        judgechooseListview.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
        judgechooseListview.getLoadingLayoutProxy(true, true).setPullLabel("");
        judgechooseListview.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        judgechooseListview.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        judgechooseListview.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
        // One OnRefreshListener serves both directions under Mode.BOTH, so a pull-up reloads the
        // whole list the same way a pull-down does; this screen does no paging.
        judgechooseListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });

        judgeChooseAdapter = new JudgeChooseAdapter(this);
        judgechooseListview.setAdapter(judgeChooseAdapter);
    }

    /**
     * 请求网络数据
     */
    private void initData() {
        // Each call starts an independent request. A pull during a load sends a second one, and
        // whichever reply arrives last decides the list, because every reply clears and refills
        // the list.
        JudgeChooseNet net = new JudgeChooseNet();

        DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
        //获得评委选择页数据
        net.getjudgechoose(datchid,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("address_referee", result);//测试用
                judgechoose_values(result);

                DialogLoadingUtils.DisMiss(JudgeChooseActivity.this);
                stopRefresh();
            }

            @Override
            public void onFailed() {
                // On failure the list is left unchanged, and the dialog and the refresh indicator
                // are still closed.
                DialogLoadingUtils.DisMiss(JudgeChooseActivity.this);
                stopRefresh();
            }
        });
    }

    /**
     * Called on both the success and the failure path, so the pull indicator always retracts after
     * a request.
     */
    private void stopRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                judgechooseListview.onRefreshComplete();
            }
        });
    }

    /**
     * 数据返回解析
     * */
    private void judgechoose_values(String result) {
        // Parsing runs on the calling thread, and only the widget updates are posted to the UI
        // thread.
        Log.d("exam", result);
        Gson gs = new Gson();
        final JudgeChoose_JB info = gs.fromJson(result, JudgeChoose_JB.class);
        final int error = info.getError();
        final String flag = info.getFlag();
        final String msg = info.getMsg();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When error is 1, flag "1" fills the screen and flag "2" empties the list and
                // shows the reply's msg; any other flag changes nothing. Any error other than 1
                // shows the generic errorInfo toast and keeps the old list.
                if (error == 1) {
                    if (flag.equals("1")) {
                        //获得轮播图数据，填充轮播图
                        addBannerview(info);

                        //获得流程画面图片
                        String Progresspicurl = info.getResult().getEpjudgespicurl();
                        bitmapUtils.display(processImg, Progresspicurl);

                        //获得考生等级列表数据，填充列表
                        judgeChooseAdapter.clear();
                        if (info.getResult().getExaminationCandidateLevelList() != null) {
                            judgeChooseAdapter.addDataList(info.getResult().getExaminationCandidateLevelList());
                            Log.d("LevelList", info.getResult().getExaminationCandidateLevelList().toString());//测试
                        }
                        judgeChooseAdapter.notifyDataSetChanged();

                    }
                    if (flag.equals("2")) {
                        judgeChooseAdapter.clear();
                        judgeChooseAdapter.notifyDataSetChanged();
                        ToastUtil.show(getApplicationContext(), msg);
                    }

                } else {
                    ToastUtil.show(JudgeChooseActivity.this, YrldUtils.errorInfo);
                }
            }
        });
    }

    /**轮播图数据加载及设置**/
    private void addBannerview(final JudgeChoose_JB info) {
        // Clearing first means a missing or empty picture list removes the old banner instead of
        // leaving a stale one.
        bannerview.removeAllViews();
        if (info.getResult().getSwitchPic() == null || info.getResult().getSwitchPic().size() == 0) return;

        final int picCount = info.getResult().getSwitchPic().size();
        List<JudgeChoose_JB.ResultBean.SwitchPicBean> pictures = info.getResult().getSwitchPic();
        final BannerView mBannerView = new BannerView(this);
        for (JudgeChoose_JB.ResultBean.SwitchPicBean picInfo : pictures) {
            // Each picture's URL is handed to the banner in list order.
            mBannerView.setImgUrl(picInfo.getScimageurl());
        }
        // One picture gets the plain black dot drawable, and two or more get dot_selector.
        if (info.getResult().getSwitchPic().size() == 1) {
            mBannerView.init(R.drawable.dot_black);
        } else {
            mBannerView.init(R.drawable.dot_selector);
        }
        mBannerView.setImageClick(new BannerView.onImageClick() {
            @Override
            public void onClick(int position) {
                // With more than one picture, the reported position is used directly as the index
                // into switchPic.
                int cPosition = position;
                // With one picture every click maps to index 0. For example, a reported position
                // of 1 with picCount == 1 reads get(0).
                if (picCount == 1) {
                    cPosition = 0;
                }
                // The clicked picture's title is passed as "1999" and its id as "3999" to the
                // HTML5 detail screen.
                Intent intent = new Intent(JudgeChooseActivity.this, ExamDeatailHtml5_Activity.class);
                intent.putExtra("1999", info.getResult().getSwitchPic().get(cPosition).getSctitle());
                intent.putExtra("3999", info.getResult().getSwitchPic().get(cPosition).getId());
                startActivity(intent);
            }
        });
        // Each call replaces the BannerView of the previous load.
        bannerview.removeAllViews();
        bannerview.addView(mBannerView);
    }

    /**
     * Both ids are wired by the ViewBinder: the back arrow closes this screen, and the blue icon
     * opens the two-item popup.
     */
    @Override
    @OnClick({R.id.judgechoose_back,R.id.judgechoose_blue})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.judgechoose_back://返回箭头
                finish();
                break;
            case R.id.judgechoose_blue://设置图标，蓝色三点
                // A new popup is built on every tap. Item one opens JudgeInfo_Activity and item
                // two opens JudgeDetailActivity, which in turn finishes this screen.
                final ExamPopUtils popUtils=new ExamPopUtils(this);
                popUtils.setTitle01("评委信息");
                popUtils.setTitle02("我的阅卷");
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUtils.getPopupWindow();
                        startActivity(new Intent(JudgeChooseActivity.this, JudgeInfo_Activity.class));
                    }
                };
                popUtils.setListener1(listener1);
                popUtils.setListener2(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUtils.getPopupWindow();
                        startActivity(new Intent(JudgeChooseActivity.this, JudgeDetailActivity.class));
                    }
                });
                popUtils.getPopupWindow();
                // The popup is anchored to the title bar layout, which is the same view as the
                // titleLayout field.
                popUtils.show(findViewById(R.id.title_layout));
                break;
        }
    }
}
