/*
 * Shows the detail screen for an exam level and runs one of two flows, chosen by the "E000" intent
 * extra: registration for "E001"/"E002", or an Alipay payment for "E003". Both flows load details
 * through getInfo or getInfoByPay into getInfo_values, which fills the views on the main thread
 * and sets batchId and vid for the buttons to use later. A payment runs pay → pay_values, which
 * decrypts the order string with a key and IV from SysParamsUtils, → payV2 on a worker thread →
 * mHandler → sendResultExamPay → sendResultExam_result, which opens StartExamActivity when the
 * server confirms. When verification fails, a raw Alipay result is kept in a local order table
 * through DBOrderAdapter, and pay_values resends it before it opens any new payment; the row is
 * deleted once the server accepts it.
 */
package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.database.DBOrderAdapter;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay.PayCheckResult02;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay.PayResult;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay.PayResult02;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay.findAES_JB;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.StartExamActivity;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo02_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo_Activity;
import com.garviRia.exam_page.exam.MyExam.MyExam_Activity;
import com.garviRia.utils.AESOperator;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HTTPUtils_Plus;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考级详情页：根据来源显示报名入口或支付宝支付入口。
 */
public class ExamDetailLevel_Activity extends YrldBaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance, set in onCreate and cleared in onDestroy.
     */
    public static ExamDetailLevel_Activity instance = null;
    private ImageView back;
    private TextView title_examdetail_level;
    private ImageView process_img_examdetail_level;
    private ImageView video_tn_examdetai_level;
    private ImageView video_img_examdetai_level;
    private TextView example_tv_example;
    private TextView exam_level_content;
    private TextView exam_level_rule;
    private TextView exam_level_standard;
    private RelativeLayout showAll_exam_level;
    private TextView showAll_tv_exam_level;
    private ImageView arrow_down_exam_level;
    private TextView exam_level_pay;
    private TextView price_examdetail_level;

    private BitmapUtils bitmapUtils;
    /**
     * Whether exam_level_standard is shown at full height; it starts false, and flexTextView flips
     * it after each toggle.
     */
    private boolean isShowAll = false;
    /**
     * Collapse threshold in pixels, set in initParams from 100dp. isShowAll compares the measured
     * text height, less 20dp, against it.
     */
    private float MaxHeight_TextView = 0;
    private ImageView examinee_info_examdetail_level;

    /**
     * Exam record id, read from the "2999" extra in the registration flow and from "1999" in the
     * payment flow. It is also the key for the local stored pay result and the id sent with pay
     * verification.
     */
    private String id;
    /**
     * Video id, set only when the loaded detail has elbisvideo 1; while it is empty, tapping the
     * thumbnail does nothing.
     */
    private String vid;
    /**
     * Batch id, taken from the loaded result's id. It stays null until details arrive, so the
     * register and pay buttons show a toast instead of sending a request.
     */
    private String batchId;
    /**
     * Set to 0 for the registration flow and 1 for the payment flow; onClick uses it to pick what
     * the examinee icon opens.
     */
    private int state = 0;
    /**
     * UUID sent with register and pay requests; replaced in onStart and again whenever an Alipay
     * result reaches mHandler.
     */
    private String sosumitid;
    /**
     * Decrypted Alipay order string passed to payV2; kept across recreation through
     * onSaveInstanceState and onCreate.
     */
    private String aliPayOrderInfoStr01 = "";
    private int currenttime = 0;
    private RelativeLayout zfb_pay_examdetaillevel;
    private static final int SDK_PAY_FLAG = 1;
    private static final int PAY_RESULT = 2;
    /**
     * Kept in a field so that initPay_zfb can reattach it after clickPay_zfb has removed it from
     * the Alipay row.
     */
    private View.OnClickListener listener_pay;

    private Object ecispay1;
    private DBOrderAdapter DBOA;

    private FrameLayout container_examdetail_level;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // A fresh sosumitid is generated for every SDK result before the status is
                    // checked.
                    getSosumitid();
                    String resultStatus = payResult.getResultStatus();
                    Log.d("resultStatus==", resultStatus);


                    // Any status other than "6001" goes to the server for verification. "6001"
                    // only makes the Alipay button tappable again.
                    if (!TextUtils.equals(resultStatus, "6001")) {
                        JSONUtils json = new JSONUtils();
                        // The whole SDK result map is turned into JSON and sent as
                        // payResultContent.
                        final String payResultStr = json.getMapToJsonContent((Map) msg.obj);
                        Log.d("payresult_yrld", "支付宝返回结果 = " + payResultStr);
                        sendResultExamPay(id, payResultStr, new PostComplete() {
                            @Override
                            public void onComplete(String result) {
                                Log.d("payresult_yrld", "APP端支付验证接口返回结果 = " + result);
                                sendResultExam_result(result);
                            }

                            @Override
                            public void onFailed() {
                                ToastUtil.show(ExamDetailLevel_Activity.this, "支付验证超时");
                                Log.d("payresult_yrld", "aliPayOrderInfoStr01 = " + aliPayOrderInfoStr01);
                                Log.d("payresult_yrld", "resultStatus = " + resultStatus);
                                // When verification fails, only a "9000" status is stored through
                                // savePayResult. pay_values later finds that row and resends it
                                // before it opens a new payment.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    savePayResult(id, payResultStr);
                                }
                                initPay_zfb();
                            }
                        });
                    } else {
                        //支付失败
                        initPay_zfb();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail_level);

        // Published before any loading starts; onDestroy clears it only if it still points at this
        // instance.
        instance = this;

        // On recreation the global token and the decrypted order string are restored. The token
        // falls back to "112" when it is missing from the bundle.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
            aliPayOrderInfoStr01 = savedInstanceState.getString("aliPayOrderInfoStr01", "");
        }

        // Order matters: initView needs the views from findId and the listeners from setListener,
        // and the load callbacks use the bitmapUtils made in initParams.
        initParams();
        findId();
        setListener();
        initView();
        // Posts this activity itself on the default EventBus, so subscribers receive the live
        // instance.
        EventBus.getDefault().post(this);
    }

    private void initView() {
        // "E001" and "E002" build the registration screen, and "E003" builds the payment screen.
        // Any other value loads nothing and leaves the bottom container empty.
        String resource = getIntent().getStringExtra("E000");
        switch (resource) {
            case "E002":
            case "E001":
                id = getIntent().getStringExtra("2999");
                getInfo();
                // In this flow the examinee icon is hidden but keeps its listener, with state 0
                // sending taps to MyExam_Activity.
                addView_entered();
                examinee_info_examdetail_level.setVisibility(View.INVISIBLE);
                state = 0;
                break;
            case "E003":
                id = getIntent().getStringExtra("1999");
                examinee_info_examdetail_level.setVisibility(View.VISIBLE);
                // The payment flow fetches from a different endpoint but parses the response with
                // the same getInfo_values.
                getInfoByPay();
                addView_pay();
                examinee_info_examdetail_level.setImageResource(R.mipmap.blue_judge);
                state = 1;
                break;
            default:
                break;
        }

    }


    private void initParams() {
        DBOA = new DBOrderAdapter(this);
        // Images are cached under the app cache path. RGB_565 uses 2 bytes per pixel where
        // ARGB_8888 uses 4, at the cost of alpha.
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), (5));
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // For example, at a density of 2.0 this is 200f pixels.
        MaxHeight_TextView = DensityUtil.dip2px(this, 100) * 1.0f;
    }

    private void findId() {
        back = (ImageView) findViewById(R.id.back_examdetail_level);
        title_examdetail_level = (TextView) findViewById(R.id.title_examdetail_level);
        process_img_examdetail_level = (ImageView) findViewById(R.id.process_img_examdetail_level);
        video_tn_examdetai_level = (ImageView) findViewById(R.id.video_tn_examdetai_level);
        video_img_examdetai_level = (ImageView) findViewById(R.id.video_img_examdetai_level);
        example_tv_example = (TextView) findViewById(R.id.example_tv_example);
        exam_level_content = (TextView) findViewById(R.id.exam_level_content);
        exam_level_rule = (TextView) findViewById(R.id.exam_level_rule);
        exam_level_standard = (TextView) findViewById(R.id.exam_level_standard);
        showAll_exam_level = (RelativeLayout) findViewById(R.id.showAll_exam_level);
        showAll_tv_exam_level = (TextView) findViewById(R.id.showAll_tv_exam_level);
        arrow_down_exam_level = (ImageView) findViewById(R.id.arrow_down_exam_level);
        exam_level_pay = (TextView) findViewById(R.id.exam_level_pay);
        price_examdetail_level = (TextView) findViewById(R.id.price_examdetail_level);
        container_examdetail_level = (FrameLayout) findViewById(R.id.container_examdetail_level);
        examinee_info_examdetail_level = (ImageView) findViewById(R.id.examinee_info_examdetail_level);
    }

    private void setListener() {
        back.setOnClickListener(this);
        video_tn_examdetai_level.setOnClickListener(this);
        showAll_exam_level.setOnClickListener(this);
        examinee_info_examdetail_level.setOnClickListener(this);
    }

    private void getInfo() {
        // The loading dialog is dismissed in both callbacks, so a failed request also clears it,
        // with no message shown.
        DialogLoadingUtils.DialogLoadingData(ExamDetailLevel_Activity.this, YrldUtils.loadingMsg);
        NetInfoUitls netinfo = new NetInfoUitls();
        netinfo.findExaminationLevelById(id, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("yrldexam", result);
                DialogLoadingUtils.DisMiss(ExamDetailLevel_Activity.this);
                getInfo_values(result);
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ExamDetailLevel_Activity.this);
            }
        });
    }

    /**
     * Gson parses the whole response. Error, flag and msg are read first, and the view work is
     * posted with runOnUiThread so that it runs on the main thread whatever thread the callback
     * came on.
     */
    private void getInfo_values(String result) {
        Log.d("result", result);
        Gson gs = new Gson();
        final ExamDetailLevel_JB info = gs.fromJson(result, ExamDetailLevel_JB.class);
        final int error = info.getError();
        final String flag = info.getFlag();
        final String msg = info.getMsg();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Views are filled only when error is 1 and flag is "1". Flag "2", or any error
                // value other than 1, shows the server msg as a toast.
                if (error == 1) {
                    if (flag.equals("1")) {
                        String progessPic = info.getResult().getEpcandidatepicurl();
                        bitmapUtils.display(process_img_examdetail_level, progessPic);
                        int hasVideo = info.getResult().getElbisvideo();
                        // With no video, the play icon and its label are hidden and the content
                        // picture takes the thumbnail's place; vid stays null, so a tap does
                        // nothing. With video, the thumbnail comes from bvpicurl and vid is stored
                        // for playVideo.
                        if (hasVideo == 0) {
                            video_img_examdetai_level.setVisibility(View.GONE);
                            example_tv_example.setVisibility(View.GONE);
                            String picUrl= info.getResult().getElbcontentpicurl();
                            bitmapUtils.display(video_tn_examdetai_level, picUrl);
                        } else if (hasVideo == 1) {
                            String videoTnUrl = info.getResult().getBvpicurl();
                            bitmapUtils.display(video_tn_examdetai_level, videoTnUrl);
                            vid = info.getResult().getBvvid();
                        }
                        String examName = info.getResult().getElname();
                        title_examdetail_level.setText(examName);
                        // batchId is a different id from the id field; registration and payment
                        // send it, not id.
                        batchId = info.getResult().getId();
                        price_examdetail_level.setText(info.getResult().getElbprice() + " 元");
                        YrldUtils.spannedTextView(exam_level_content, info.getResult().getElbcontent());
                        YrldUtils.spannedTextView(exam_level_rule, info.getResult().getElbrlues());
                        YrldUtils.spannedTextView(exam_level_standard, info.getResult().getElbstanderdesc());
                        YrldUtils.spannedTextView(exam_level_pay, info.getResult().getElbpricedesc());
                        // Must run after setting the text, since the check waits for the next
                        // layout pass to read the real height.
                        isShowAll(exam_level_standard);
                    }
                    if (flag.equals("2")) {
                        ToastUtil.show(getApplicationContext(), msg);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), msg);
                }
            }
        });


    }

    private void getInfoByPay() {
        DialogLoadingUtils.DialogLoadingData(ExamDetailLevel_Activity.this, YrldUtils.loadingMsg);
        NetInfoUitls netinfo = new NetInfoUitls();
        netinfo.getExamPayInfo(id, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamDetailLevel_Activity.this);
                getInfo_values(result);
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ExamDetailLevel_Activity.this);
            }
        });
    }

    /**
     * Decides after layout whether the text needs a "show all" toggle. The listener removes itself
     * first, so it runs only once per call.
     */
    private void isShowAll(final TextView tv) {
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With a density of 2.0, a 500px text gives h = 500 - 40 = 460. That is above 200,
                // so the view is clamped to 80dp (160px) and the toggle is shown. A 200px text
                // gives 160 and hides the toggle.
                float h = tv.getHeight() - DensityUtil.dip2px(ExamDetailLevel_Activity.this, 20);
                if (h > MaxHeight_TextView) {
                    LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ExamDetailLevel_Activity.this, 80));
                    tv.setLayoutParams(Params);
                    showAll_exam_level.setVisibility(View.VISIBLE);
                } else {
                    showAll_exam_level.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. The keys must match there, or the token and the
        // order string are lost on recreation.
        outState.putString("basetoken", BaseValue.token);
        outState.putString("aliPayOrderInfoStr01", aliPayOrderInfoStr01);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_examdetail_level:
                finish();
                break;
            case R.id.examinee_info_examdetail_level:
                // State 0, the registration flow, opens MyExam_Activity. State 1, the payment
                // flow, opens ExamineeInfo02_Activity with the exam id.
                if (state == 0) {
                    Intent intent = new Intent(this, MyExam_Activity.class);
                    startActivity(intent);
                } else if (state == 1) {
                    showPop();
                }
                break;
            case R.id.video_tn_examdetai_level:
                // With no vid, meaning the detail has no video or has not loaded yet, a tap does
                // nothing.
                if (TextUtils.isEmpty(vid)) {

                } else {
                    playVideo();
                }
                break;
            case R.id.showAll_exam_level:
                flexTextView(exam_level_standard);
                break;
            default:
                break;
        }
    }


    private void showPop() {
        Intent intent = new Intent(this, ExamineeInfo02_Activity.class);
        intent.putExtra("1999", id);
        startActivity(intent);
    }

    /**
     * Switches between a fixed 80dp height and wrap_content and updates the label and arrow to
     * match. Since isShowAll starts false, the first tap expands the text, and the flag flips only
     * after the layout has changed.
     */
    private void flexTextView(TextView tv) {
        if (isShowAll) {
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 80));
            tv.setLayoutParams(Params);
            showAll_tv_exam_level.setText("展开全文");
            arrow_down_exam_level.setImageResource(R.mipmap.blue_arrow_down);
        } else {
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(Params);
            showAll_tv_exam_level.setText("收起");
            arrow_down_exam_level.setImageResource(R.mipmap.blue_arrow_up);
        }
        isShowAll = !isShowAll;
    }

    private void playVideo() {
        Intent playUrl = new Intent(this, IjkFullVideoActivity.class);
        playUrl.putExtra("vid", vid);
        startActivity(playUrl);
    }


    /**
     * Puts the registration button in the bottom container and clears whatever was there before.
     * The button acts only once batchId has been loaded.
     */
    public void addView_entered() {
        View v = YrldUtils.getView(this, R.layout.layout_examdetail_level_entered);
        Button btn = (Button) v.findViewById(R.id.entered_btn);

        if (container_examdetail_level != null) {
            container_examdetail_level.removeAllViews();
            container_examdetail_level.addView(v);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (batchId != null) {
                    getregisterExam(batchId);
                } else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }

            }
        });
    }

    /**
     * Here id is the batch id passed in, which hides the field; getregisterExam_values receives it
     * again to forward as "3999".
     */
    private void getregisterExam(final String id) {
        DialogLoadingUtils.DialogLoadingData(ExamDetailLevel_Activity.this, YrldUtils.loadingMsg);
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        // Makes sure a UUID is sent even when onStart has not yet set one.
        if (sosumitid == null) {
            getSosumitid();
        }
        netInfoUitls.registerExam(id, sosumitid, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamDetailLevel_Activity.this);
                try {
                    getregisterExam_values(result, id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                Log.d("registerExam", "失败");
                DialogLoadingUtils.DisMiss(ExamDetailLevel_Activity.this);
            }
        });
    }

    /**
     * Flag "1" opens ExamineeInfo_Activity with the raw response, the batch id as "3999" and the
     * exam id as "2999", then closes this screen. Flag "15" shows a fixed notice, other flags show
     * the server msg, and an error value other than 1 shows the generic error.
     */
    private void getregisterExam_values(final String result, final String id) throws JSONException {
        Log.d("registerExam", result);
        Gson gs = new Gson();
        RegisterExam_JB info = gs.fromJson(result, RegisterExam_JB.class);
        int error = info.getError();
        String flag = info.getFlag();
        String msg = info.getMsg();

        if (error == 1) {
            if (flag.equals("1")) {


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ExamDetailLevel_Activity.this, ExamineeInfo_Activity.class);
                        intent.putExtra("examineeJson", result);
                        intent.putExtra("3999", id);
                        intent.putExtra("2999", ExamDetailLevel_Activity.this.id);
                        startActivity(intent);
                        finish();
                    }
                });
            } else if (flag.equals("15")) {
                ToastUtil.show(this, "您已经报名成功，可以开始考试");
            } else {
                ToastUtil.show(this, msg);
            }
        } else {
            ToastUtil.show(this, YrldUtils.errorInfo);
        }

    }

    /**
     * Puts the payment row in the bottom container. The WeChat row is hidden, and the shared
     * listener reacts only to the Alipay row's id.
     */
    private void addView_pay() {
        View v = YrldUtils.getView(this, R.layout.layout_examdetail_level_pay);
        if (container_examdetail_level != null) {
            container_examdetail_level.removeAllViews();
            container_examdetail_level.addView(v);
        }
        RelativeLayout wx_pay_examdetaillevel = (RelativeLayout) v.findViewById(R.id.wx_pay_examdetaillevel);
        zfb_pay_examdetaillevel = (RelativeLayout) v.findViewById(R.id.zfb_pay_examdetaillevel);
        wx_pay_examdetaillevel.setVisibility(View.GONE);
        listener_pay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.zfb_pay_examdetaillevel:
                        if (batchId != null) {
                            // The row is disabled first, so further taps do nothing while the
                            // request is in flight; each exit path below calls initPay_zfb to
                            // enable it again.
                            clickPay_zfb(zfb_pay_examdetaillevel);
                            String key = SysParamsUtils.ssskey(getApplicationContext());
                            String pv = SysParamsUtils.ssspv(getApplicationContext());
                            // If the stored key or IV is "1", no payment starts. The button is
                            // restored, getKEY_PV asks the server for fresh values, and the user
                            // is told to retry.
                            if (TextUtils.equals(key, "1") || TextUtils.equals(pv, "1")) {
                                initPay_zfb();
                                getKEY_PV();
                                ToastUtil.show(getApplicationContext(), "开始支付宝失败，请重试");
                            } else {
                                pay(batchId);
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), "获取支付信息失败");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        wx_pay_examdetaillevel.setOnClickListener(listener_pay);
        zfb_pay_examdetaillevel.setOnClickListener(listener_pay);
    }

    /**
     * Removes the listener, greys the row and changes its label, so that only one payment can be
     * started at a time.
     */
    private void clickPay_zfb(RelativeLayout zfb_pay_examdetaillevel) {
        zfb_pay_examdetaillevel.setOnClickListener(null);
        zfb_pay_examdetaillevel.setBackgroundColor(0xfff0f0f0);
        ((TextView) zfb_pay_examdetaillevel.findViewById(R.id.tv_notconern_buy_select)).setText("正在支付中...");
    }

    /**
     * Does nothing until addView_pay has set both fields, so registration-flow calls have no
     * effect.
     */
    private void initPay_zfb() {
        if (listener_pay != null && zfb_pay_examdetaillevel != null) {
            zfb_pay_examdetaillevel.setOnClickListener(listener_pay);
            zfb_pay_examdetaillevel.setBackgroundResource(R.drawable.btn_notconern_buy_select);
            ((TextView) zfb_pay_examdetaillevel.findViewById(R.id.tv_notconern_buy_select)).setText(R.string.zfb_pay);
        }
    }

    /**
     * Sends the batch id and sosumitid to get an encrypted order. A parse error or a network
     * failure makes the button tappable again.
     */
    private void pay(final String batchId) {
        if (sosumitid == null) {
            getSosumitid();
        }
        HTTPUtils_Plus httpUtils_plus = new HTTPUtils_Plus();
        httpUtils_plus.getpay(batchId, sosumitid, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("zfbpay", "result = " + result);
                try {
                    pay_values(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    initPay_zfb();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(getApplicationContext(), "开启支付宝失败");
                initPay_zfb();
            }
        });
    }

    /**
     * getInt and getString throw JSONException when a key is missing; pay catches it and restores
     * the button.
     */
    private void pay_values(String result) throws JSONException {
        JSONObject js = new JSONObject(result);
        int error = js.getInt("error");
        String flag = js.getString("flag");
        String msg = js.getString("msg");
        Log.d("pay_values", "flag===" + flag + "===msg===" + msg);
        if (error == 1) {
            if (flag.equals("1")) {

                Gson gs = new Gson();
                PayResult02 payResult02 = gs.fromJson(result, PayResult02.class);
                PayResult02.ResultBean result1 = payResult02.getResult();
                // A missing result object leaves the order string null, and the branch below then
                // shows msg instead of paying.
                final String aliPayOrderInfoStr = result1 == null ? null : result1.getAliPayOrderInfoStr();

                String key = SysParamsUtils.ssskey(this);
                String pv = SysParamsUtils.ssspv(this);
                AESOperator aes = new AESOperator();
                aes.setsKey(key);
                aes.setIvParameter(pv);
                try {
                    // The order is decrypted with the stored key and IV. Any exception in this
                    // block restores the button and stops the payment.
                    aliPayOrderInfoStr01 = aes.decrypt(aliPayOrderInfoStr);
                    // Looks up a stored Alipay result under the exam id. If one exists, it is
                    // resent for verification and Alipay is not opened.
                    final String order_content = getPayResultfromDB(id);
                    Log.d("payresult_yrld", "aliPayOrderInfoStr01 = " + aliPayOrderInfoStr01);
                    Log.d("payresult_yrld", "order_content = " + order_content);
                    if (!TextUtils.isEmpty(order_content)) {
                        sendResultExamPay(id, order_content, new PostComplete() {
                            @Override
                            public void onComplete(String result) {
                                Log.d("payresult_yrld", "APP端支付验证接口返回结果 = " + result);
                                sendResultExam_result(result);
                            }

                            @Override
                            public void onFailed() {
                                ToastUtil.show(ExamDetailLevel_Activity.this, "支付验证超时");
                                initPay_zfb();
                            }
                        });
                    } else {
                        // With no stored result, payV2 runs only when the server returned an order
                        // string. Otherwise the payerrortip or msg is shown and the button is
                        // restored.
                        if (result1 != null) {
                            if (aliPayOrderInfoStr != null) {
                                payV2(aliPayOrderInfoStr01);
                            } else {
                                initPay_zfb();
                                Toast.makeText(this, result1.getPayerrortip(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            initPay_zfb();
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    initPay_zfb();
                }
            } else if (flag.equals("18")) {
                initPay_zfb();
                if (!TextUtils.isEmpty(id)) {
                    deletePayResult(id);
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, StartExamActivity.class);
                intent.putExtra("3999", batchId);
                intent.putExtra("1999", id);
                startActivity(intent);
            } else if (flag.equals("52")) {
                initPay_zfb();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                initPay_zfb();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            initPay_zfb();
        }
    }

    /**
     * Posts an empty tsname to the findAES action. When error is 1 and flag is "1", asparamvalue
     * is stored through SysParamsUtils.setAppSecretJson. A failure is ignored, and the user
     * retries by tapping again.
     */
    private void getKEY_PV() {
        String systeminfoset = "systeminfoset/findAES.action";
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("tsname", "");
        JSONUtils conditionParam = new JSONUtils();
        String content = conditionParam.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(systeminfoset, params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                Log.d("zfbpay", result);
                Gson gs = new Gson();
                findAES_JB info = gs.fromJson(result, findAES_JB.class);
                if (info.getError() == 1 && info.getFlag().equals("1")) {
                    String asp = info.getResult().getAsparamvalue();
                    SysParamsUtils.setAppSecretJson(getApplicationContext(), asp);
                }

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 支付宝支付业务
     *
     * @param content
     */
    public void payV2(final String content) {
        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread; true
        // asks the SDK to show its loading view. The result map reaches mHandler as a SDK_PAY_FLAG
        // message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ExamDetailLevel_Activity.this);
                Map<String, String> result = alipay.payV2(content, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Handles the server's verdict on a pay result, whether it was fresh or came from the local
     * table. The button is restored before the branch. Success removes the stored row and opens
     * StartExamActivity; any other outcome shows msg.
     */
    private void sendResultExam_result(String result) {
        try {
            JSONObject js = new JSONObject(result);
            Log.d("payresult_yrld", "js");
            int error = js.getInt("error");
            Log.d("payresult_yrld", "error = " + error);
            String flag = js.getString("flag");
            Log.d("payresult_yrld", "flag = " + flag);
            String msg = js.getString("msg");
            Log.d("payresult_yrld", "flag = " + flag);
            initPay_zfb();
            Log.d("payresult_yrld", "initPay_zfb");
            if (error == 1 && flag.equals("1")) {
                Log.d("payresult_yrld", "error==1&&flag.equals(1)");
                if (!TextUtils.isEmpty(id)) {
                    deletePayResult(id);
                }
                Intent intent = new Intent(this, StartExamActivity.class);
                intent.putExtra("3999", batchId);
                intent.putExtra("1999", id);
                startActivity(intent);
            } else {
                ToastUtil.show(this, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("payresult_yrld", "catch");
        }
    }


    /**
     * Writes a row under the member id from YrldUtils.getMid, the id field, the given number, the
     * current time and the raw result. Exceptions are dropped, and close always runs in finally.
     */
    private void savePayResult(String number, String order_content) {
        if (DBOA == null) {
            DBOA = new DBOrderAdapter(this);
        }
        try {
            DBOA.open();
            String mid = YrldUtils.getMid(this);
            DBOA.insertOneDate(mid, id, number, YrldUtils.getCurrentTime2(), order_content, "");
        } catch (Exception e) {

        } finally {
            DBOA.close();
        }
    }

    /**
     * Returns the stored result for the exam id, or "" if the lookup throws. Callers test it with
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private String getPayResultfromDB(String order_id) {
        if (DBOA == null) {
            DBOA = new DBOrderAdapter(this);
        }
        try {
            DBOA.open();
            String mid = YrldUtils.getMid(this);
            String content = DBOA.selectContent(order_id);
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            DBOA.close();
        }
    }

    /**
     * Removes the stored result after the server has accepted it, so later taps on pay do not
     * resend it.
     */
    private void deletePayResult(String order_id) {
        if (DBOA == null) {
            DBOA = new DBOrderAdapter(this);
        }
        try {
            DBOA.open();
            DBOA.deleteOneDate(order_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBOA.close();
        }
    }


    /**
     * Posts the exam id to the findPayResult action and passes the response to pay_resutltValues.
     * A failure is ignored.
     */
    private void getPayResult(String id) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("examinationCandidate/findPayResultV001.action", params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    pay_resutltValues(result);
                    Log.d("pay_resutltValues", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * When error is 1, the parsed PayCheckResult02 is posted to mHandler as a PAY_RESULT message;
     * otherwise the generic error toast is shown.
     */
    private void pay_resutltValues(String json) throws JSONException {
        JSONObject js = new JSONObject(json);
        int error = js.getInt("error");
        Gson gs = new Gson();
        PayCheckResult02 payCheckResult = gs.fromJson(json, PayCheckResult02.class);
        if (error == 1) {
            Message messge = new Message();
            messge.what = PAY_RESULT;
            messge.obj = payCheckResult;
            mHandler.sendMessage(messge);
        } else {
            ToastUtil.show(this, YrldUtils.errorInfo);
        }
    }

    /**
     * Replaces sosumitid with a new UUID and returns it; callers use the field rather than the
     * return value.
     */
    private String getSosumitid() {
        sosumitid = UUIDUtil.createUUID();
        return sosumitid;
    }

    /**
     * Every time the screen becomes visible it gets a new sosumitid, so later requests carry a
     * fresh UUID.
     */
    @Override
    public void onStart() {
        super.onStart();
        getSosumitid();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the static only if no newer instance has replaced it, so a newer screen created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private String acceptExamPayResultForAPP = "examinationCandidate/acceptExamPayResultForAPP.action";

    /**
     * Wraps {id, payResultContent} as JSON through PostParams and posts it asynchronously. The
     * caller's PostComplete decides what success and failure do, which lets mHandler and
     * pay_values each handle timeouts their own way.
     */
    public void sendResultExamPay(String id, String payResultContent, PostComplete complete) {
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("payResultContent", payResultContent);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync(acceptExamPayResultForAPP, params, this, complete);
    }

}
