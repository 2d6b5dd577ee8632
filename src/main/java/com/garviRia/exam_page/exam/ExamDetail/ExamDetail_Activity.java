/*
 * Shows one exam batch as a banner of pictures, a progress image and a pull-to-refresh list of
 * levels. The batch id comes from the launching intent and is passed to
 * ExamDetailNet.getExamDetail on every onStart and every pull. The response is parsed by Gson into
 * ExamDetailLevelList_JB, and the UI is then updated on the main thread: a new banner, the
 * progress image, and the adapter's rows. A header button opens the teacher or examinee screen
 * according to TeacherSave. The static BaseValue.token is written to instance state and read back
 * on recreation, so requests made after a restart still carry it.
 */
package com.garviRia.exam_page.exam.ExamDetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeInfo_Activity;
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.exam_page.exam.TeacherSave;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garviRia.view.BannerView;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

public class ExamDetail_Activity extends YrldBaseActivity implements OnClickListener {
    private PullToRefreshListView exam_listview_examdetail;
    private ImageView back, examinee_info_examdetail;
    private ImageView process_img_examdetail;
    private String datchid;
    private RelativeLayout bannerview__examdetail;
    private TextView title_examdetail;
    private String examTitle;
    private ExamDetailLevel_Adapter adapter;
    /**
     * Cached image loader for the progress picture; RGB_565 stores 2 bytes per pixel instead of
     * the 4 used by ARGB_8888, without alpha.
     */
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the token saved in
        // onSaveInstanceState is restored before any request is sent.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }
        setContentView(R.layout.activity_examdetail);
        // Key 3999 carries the batch id sent to the server, and key 1 carries the header title.
        datchid = this.getIntent().getStringExtra("3999");
        examTitle = this.getIntent().getStringExtra("1");
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this),5);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        findId();
        setListener();
    }

    /**
     * Loading in onStart rather than onCreate refreshes the rows each time the screen becomes
     * visible again, for example after returning from a level screen whose status changed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void findId() {
        back = (ImageView) findViewById(R.id.back_examdetail);
        process_img_examdetail = (ImageView) findViewById(R.id.process_img_examdetail);
        examinee_info_examdetail = (ImageView) findViewById(R.id.examinee_info_examdetail);
        exam_listview_examdetail = (PullToRefreshListView) findViewById(R.id.exam_listview_examdetail);
        bannerview__examdetail = (RelativeLayout) findViewById(R.id.bannerview__examdetail);
        title_examdetail = (TextView) findViewById(R.id.title_examdetail);
        title_examdetail.setText(examTitle);
        // BOTH lets a pull from either end fire the same onRefresh, which reloads everything;
        // there is no paging.
        exam_listview_examdetail.setMode(PullToRefreshBase.Mode.BOTH);
        // Empty labels and a null drawable leave the pull indicators without text or icon.
        exam_listview_examdetail.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("");
        exam_listview_examdetail.getLoadingLayoutProxy(true, true).setPullLabel("");
        exam_listview_examdetail.getLoadingLayoutProxy(true, true).setRefreshingLabel("");
        exam_listview_examdetail.getLoadingLayoutProxy(true, true).setReleaseLabel("");
        exam_listview_examdetail.getLoadingLayoutProxy(true, true).setLoadingDrawable(null);
        adapter = new ExamDetailLevel_Adapter(this);
        exam_listview_examdetail.setAdapter(adapter);
    }

    private void setListener() {
        back.setOnClickListener(this);
        examinee_info_examdetail.setOnClickListener(this);
        exam_listview_examdetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    /**
     * Each call shows the loading dialog and issues a fresh request; both callbacks dismiss the
     * dialog.
     */
    private void initData() {
        ExamDetailNet net = new ExamDetailNet();
        DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
        net.getExamDetail(datchid, this, new PostComplete() {

            @Override
            public void onComplete(String result) {
                Log.d("address_referee", result);
                // Parsing runs in this callback, and initData_values posts the view changes to the
                // UI thread itself.
                initData_values(result);
                DialogLoadingUtils.DisMiss(ExamDetail_Activity.this);

            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ExamDetail_Activity.this);
                // On failure only the refresh spinner is stopped, so the list keeps its previous
                // rows.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exam_listview_examdetail.onRefreshComplete();
                    }
                });
            }
        });

    }

    private void initData_values(String result) {
        Log.d("exam", result);
        Gson gs = new Gson();
        // The status fields are copied into finals before posting, so the Runnable reads values
        // already parsed off the UI thread.
        final ExamDetailLevelList_JB info = gs.fromJson(result, ExamDetailLevelList_JB.class);
        final int error = info.getError();
        final String flag = info.getFlag();
        final String msg = info.getMsg();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exam_listview_examdetail.onRefreshComplete();
                // Outcomes: error 1 with flag "1" fills the screen; error 1 with flag "2" shows
                // the server msg; any other error shows the generic error text; error 1 with
                // another flag only stops the refresh.
                if (error == 1) {
                    if (flag.equals("1")) {
                        addBannerview(info);
                        String Progresspicurl = info.getResult().getEpcandidatepicurl();
                        bitmapUtils.display(process_img_examdetail, Progresspicurl);
                        // Clearing first makes a refresh replace the rows instead of appending
                        // them; a null list leaves the adapter empty.
                        adapter.clear();
                        if(info.getResult().getGradeExamList()!=null) {
                            adapter.addDataList(info.getResult().getGradeExamList());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (flag.equals("2")) {
                        ToastUtil.show(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.show(ExamDetail_Activity.this, YrldUtils.errorInfo);
                }
            }
        });

    }

    private void addBannerview(final ExamDetailLevelList_JB info) {
        // Clearing the container first keeps repeated refreshes from stacking banners, and an
        // empty picture list leaves it empty.
        bannerview__examdetail.removeAllViews();
        if (info.getResult().getSwitchPic() != null && info.getResult().getSwitchPic().size() != 0) {
            Log.d("addbannerview", info.getResult().getSwitchPic().toString());
            final int picCount = info.getResult().getSwitchPic().size(); //图片数量，为1时点击固定取第一张
            info.getResult().getSwitchPic();
            BannerView mBannerView = new BannerView(this);
            for (ExamDetailLevelList_JB.Result.SwitchPic picInfo : info.getResult().getSwitchPic()) {
                mBannerView.setImgUrl(picInfo.getScimageurl());
            }
            // A single picture gets a fixed dot drawable, while several pictures get the selector
            // that marks the current one.
            if (info.getResult().getSwitchPic().size() == 1) {
                mBannerView.init(R.drawable.dot_black);
            } else {
                mBannerView.init(R.drawable.dot_selector);
            }
            mBannerView.setImageClick(new BannerView.onImageClick() {
                @Override
                public void onClick(int position) {
                    int cPosition = position;
                    if (picCount == 1) {
                        cPosition = 0;
                    }
                    Intent intent = new Intent(ExamDetail_Activity.this, ExamDeatailHtml5_Activity.class);
                    // The keys 1999 and 3999 match what ExamDeatailHtml5_Activity reads as its
                    // title and id.
                    intent.putExtra("1999", info.getResult().getSwitchPic().get(cPosition).getSctitle());
                    intent.putExtra("3999", info.getResult().getSwitchPic().get(cPosition).getId());
                    startActivity(intent);
                }
            });
            bannerview__examdetail.addView(mBannerView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_examdetail:
                this.finish();
                break;
            case R.id.examinee_info_examdetail:
                // The stored flag must be non-null for equals; "1" opens the teacher screen, and
                // any other value takes the examinee path.
                if (TeacherSave.getIsTeacher(this).equals("1")) {
                    startActivity(new Intent(this, JudgeInfo_Activity.class));
                } else {
                    goToExamineeInfo();
                }
                break;
        }
    }

    //跳转到考生信息界面
    private void goToExamineeInfo() {
        Intent intent = new Intent(ExamDetail_Activity.this, MyExam_Activity.class);
        startActivity(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the static token so that onCreate can put it back if the process is recreated.
        outState.putString("basetoken", BaseValue.token);
    }
}
