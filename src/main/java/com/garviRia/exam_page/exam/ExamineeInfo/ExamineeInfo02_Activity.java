/*
 * Displays one exam candidate's details fetched from the server. onCreate binds the views in
 * findId, sends an asynchronous POST for the candidate id taken from the launching intent, and
 * registers this activity as the click listener for the rows. The reply goes to initParmas, which
 * fills the text fields, loads up to three pictures through BitmapUtils and collects their URLs in
 * ShowUrl. Tapping a picture row opens a full-screen browser over ShowUrl at that picture's index,
 * and the back icon finishes the activity. findId must run before the request and before
 * setListener, because the callback and the listeners both use the views and the list it creates.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.JSONUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.view.photoview.show.ShowPhotoViewHelper;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//考生信息 页面
public class ExamineeInfo02_Activity extends YrldBaseActivity implements View.OnClickListener {
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;
    private static final int PHOTO_CAMERA = 1000;
    private static final int PHOTO_ABLUM = 1001;
    public static final int PHOTO = 1002;
    private static final int IDCARD_CAMERA = 2000;
    private static final int IDCARD_ABLUM = 2001;
    public static final int IDCARD = 2002;
    private static final int IDCARD_BACK_CAMERA = 3000;
    private static final int IDCARD_BACK_ABLUM = 3001;
    public static final int IDCARD_BACK = 3002;
    public static final int UPDATE_ADDRESS = 10;

    private static final String PHOTO_CAMERA_NAME = "photo_examinee";
    private static final String IDCARD_CAMERA_NAME = "photo_idcard";
    private static final String IDCARD_BACK_CAMERA_NAME = "photo_idcard_back";
    private RelativeLayout mem_photo_layout_examinee, name_layout_examinee, gender_layout_examinee, idCardnum_layout_examinee,
            idCard_layout_examinee, idCardBack_layout_examinee, nation_layout_examinee, phone_layout_examinee, address_layout_examinee,
            referee_layout_examinee, refereephone_layout_examinee;//大布局
    private ImageView back, myphote_examinee, myidcard_examinee, myidcardbackground_examinee, arrow_right01, arrow_right02, arrow_right03, arrow_right04,
            arrow_right05, arrow_right06, arrow_right07, arrow_right08;
    private TextView examinee_name, examinee_gender, examinee_idcardnum, examinee_phone, examinee_nation, examinee_caddress,
            examinee_referee, examinee_refereephone;
    private String areaId, location;
    private PhotoUitls mPhotoUitls;//自定义拍照工具类
    private static String CAMERA = "拍照";
    private static String ABLUM = "从相册中选择";
    private Button Done;
    public static final String TMP_PATH = "clip_temp.jpg";
    /**
     * Candidate id sent as "exacandid" in the lookup request; it is saved-state or intent driven,
     * see onCreate.
     */
    private String examinationCandidate = "";
    private BitmapUtils bitmapUtils;
    /**
     * Set to false in initParmas when the reply's flag is "1", and checked at the start of
     * onClick.
     */
    public boolean CanUpdate = false;
    public static final String ID_EXAMINEE = "id_examinee";
    public static final String CDADDRESS_EXAMINEE = "location_examinee";
    public static final String LOCATION_EXAMINEE = "location_examinee";
    public static final String AREAID_EXAMINEE = "areaid_examinee";
    /**
     * These three picture URLs stay empty until a successful reply arrives, which is why ShowImg
     * can receive -1 for them from indexOf.
     */
    public String HeadUrl = "";
    public String IdCardUrl = "";
    public String IdCardUrlBcak = "";
    public String areaid;
    public String Locaiton;
    /**
     * Gallery list for ShowImg, filled only with non-empty URLs in head, ID front, ID back order.
     * A picture's index is therefore not fixed: with no head photo, the ID front sits at 0 and the
     * back at 1.
     */
    private ArrayList<String> ShowUrl;
    private Intent intent;
    NetExamineeInfo netExamineeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examinee_info);
        if (savedInstanceState != null) {
            // getString returns the supplied default only when the key is absent from the saved
            // bundle.
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
            examinationCandidate = savedInstanceState.getString("examinationCandidate", "112");
        }
        mPhotoUitls = new PhotoUitls(this);
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.blue_default_picture);
        // RGB_565 stores two bytes per pixel and drops alpha, halving memory against ARGB_8888 for
        // the downloaded photos.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        netExamineeInfo= new NetExamineeInfo();
        // Runs after the restore above, so the intent extra replaces any restored candidate id,
        // including with null if the intent has no such extra.
        examinationCandidate = getIntent().getStringExtra("1999");
        findId();
        getExamineeInfo();
        setListener();

    }

    private void getExamineeInfo() {
        // The loading dialog shown here is dismissed in both callbacks, so it closes whether the
        // request succeeds or fails.
        DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
        String findExaminationCandidateInfoById = "candidates/findCandidatesByExacandid.action";
        HttpManager httpManager = new HttpManager();
        PostParams postParams = new PostParams();
        Map<String, Object> map = new HashMap<>();
        // The single field is serialized to JSON and then wrapped by PostParams into the form
        // parameters the HttpManager posts.
        map.put("exacandid", examinationCandidate);
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        // The path is relative; HttpManager resolves and sends it asynchronously, and the reply
        // comes back through the PostComplete callbacks.
        httpManager.postAsync(findExaminationCandidateInfoById, params, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamineeInfo02_Activity.this);
                initParmas(result);
            }

            // A failure only closes the dialog, so the fields keep their layout defaults and
            // ShowUrl stays empty.
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ExamineeInfo02_Activity.this);
            }
        });
    }

    /**
     * Parses the raw reply with Gson into ExamineeInfo_JB and fills the screen only when error is
     * 1 and flag is "1". Any other combination shows the reply's msg as a toast and changes
     * nothing else.
     */
    private void initParmas(String json) {
        Log.d("result", json);
        Gson gs = new Gson();
        ExamineeInfo_JB info = gs.fromJson(json, ExamineeInfo_JB.class);
        if (info.getError() == 1) {
            if (info.getFlag().equals("1")) {
                // On success the Done button and all eight arrow icons are hidden, leaving the
                // screen display-only.
                CanUpdate = false;
                Done.setVisibility(View.GONE);
                arrow_right08.setVisibility(View.GONE);
                arrow_right07.setVisibility(View.GONE);
                arrow_right06.setVisibility(View.GONE);
                arrow_right05.setVisibility(View.GONE);
                arrow_right04.setVisibility(View.GONE);
                arrow_right03.setVisibility(View.GONE);
                arrow_right02.setVisibility(View.GONE);
                arrow_right01.setVisibility(View.GONE);
                examinee_name.setText(info.getResult().getCdname());
                // Only "W" and "M" are mapped; any other value leaves the gender text as the
                // layout set it.
                if (info.getResult().getCdsex().equals("W")) {
                    examinee_gender.setText("女");
                } else if (info.getResult().getCdsex().equals("M")) {
                    examinee_gender.setText("男");
                }
                examinee_idcardnum.setText(info.getResult().getCdcarded());
                examinee_nation.setText(info.getResult().getCdnation());
                examinee_phone.setText(info.getResult().getCdmobile());
                examinee_referee.setText(info.getResult().getRmname());
                examinee_refereephone.setText(info.getResult().getRmmobile());
                examinee_caddress.setText(info.getResult().getCdaddress());

                // Each URL is shown and added to ShowUrl only when non-empty. With head and back
                // present but no front, ShowUrl becomes [head, back] and the front row later gets
                // -1.
                HeadUrl = info.getResult().getCdstandardpicurl();
                IdCardUrl = info.getResult().getCdcardedfaceurl();
                IdCardUrlBcak = info.getResult().getCdcardedtailsurl();
                if (!HeadUrl.equals("")) {
                    bitmapUtils.display(myphote_examinee, HeadUrl);
                    ShowUrl.add(HeadUrl);
                }
                if (!IdCardUrl.equals("")) {
                    bitmapUtils.display(myidcard_examinee, IdCardUrl);
                    ShowUrl.add(IdCardUrl);
                }
                if (!IdCardUrlBcak.equals("")) {
                    bitmapUtils.display(myidcardbackground_examinee, IdCardUrlBcak);
                    ShowUrl.add(IdCardUrlBcak);
                }
                // Stored in fields but not read anywhere else in this activity.
                areaid = info.getResult().getCdareaid();
                Locaiton = info.getResult().getCddetailedaddress();


            } else {
                ToastUtil.show(getApplicationContext(), info.getMsg());
            }
        } else {
            ToastUtil.show(getApplicationContext(), info.getMsg());
        }

    }


    /**
     * Besides binding every view, this creates ShowUrl, so it must run before any reply can reach
     * initParmas.
     */
    private void findId() {
        mem_photo_layout_examinee = (RelativeLayout) findViewById(R.id.mem_photo_layout_examinee);
        name_layout_examinee = (RelativeLayout) findViewById(R.id.name_layout_examinee);
        gender_layout_examinee = (RelativeLayout) findViewById(R.id.gender_layout_examinee);
        idCardnum_layout_examinee = (RelativeLayout) findViewById(R.id.idCardnum_layout_examinee);
        idCard_layout_examinee = (RelativeLayout) findViewById(R.id.idCard_layout_examinee);
        idCardBack_layout_examinee = (RelativeLayout) findViewById(R.id.idCardBack_layout_examinee);
        nation_layout_examinee = (RelativeLayout) findViewById(R.id.nation_layout_examinee);
        phone_layout_examinee = (RelativeLayout) findViewById(R.id.phone_layout_examinee);
        address_layout_examinee = (RelativeLayout) findViewById(R.id.address_layout_examinee);
        referee_layout_examinee = (RelativeLayout) findViewById(R.id.referee_layout_examinee);
        refereephone_layout_examinee = (RelativeLayout) findViewById(R.id.refereephone_layout_examinee);
        Done = (Button) findViewById(R.id.examinee_done);
        myphote_examinee = (ImageView) findViewById(R.id.myphote_examinee);
        myidcard_examinee = (ImageView) findViewById(R.id.myidcard_examinee);
        myidcardbackground_examinee = (ImageView) findViewById(R.id.myidcardbackground_examinee);
        back = (ImageView) findViewById(R.id.back_examinee);
        examinee_name = (TextView) findViewById(R.id.examinee_name);
        examinee_gender = (TextView) findViewById(R.id.examinee_gender);
        examinee_idcardnum = (TextView) findViewById(R.id.examinee_idcardnum);
        examinee_phone = (TextView) findViewById(R.id.examinee_phone);
        examinee_nation = (TextView) findViewById(R.id.examinee_nation);
        examinee_referee = (TextView) findViewById(R.id.examinee_referee);
        examinee_refereephone = (TextView) findViewById(R.id.examinee_refereephone);
        arrow_right01 = (ImageView) findViewById(R.id.arrow_right01);
        arrow_right02 = (ImageView) findViewById(R.id.arrow_right02);
        arrow_right03 = (ImageView) findViewById(R.id.arrow_right03);
        arrow_right04 = (ImageView) findViewById(R.id.arrow_right04);
        arrow_right05 = (ImageView) findViewById(R.id.arrow_right05);
        arrow_right06 = (ImageView) findViewById(R.id.arrow_right06);
        arrow_right07 = (ImageView) findViewById(R.id.arrow_right07);
        arrow_right08 = (ImageView) findViewById(R.id.arrow_right08);
        examinee_caddress = (TextView) findViewById(R.id.examinee_caddress);
        // A fresh list per findId call; entries accumulate only through initParmas.
        ShowUrl = new ArrayList<String>();
    }


    /**
     * All eleven rows plus Done and back share this activity as listener; onClick decides by view
     * id.
     */
    private void setListener() {
        mem_photo_layout_examinee.setOnClickListener(this);
        name_layout_examinee.setOnClickListener(this);
        gender_layout_examinee.setOnClickListener(this);
        idCardnum_layout_examinee.setOnClickListener(this);
        idCard_layout_examinee.setOnClickListener(this);
        idCardBack_layout_examinee.setOnClickListener(this);
        nation_layout_examinee.setOnClickListener(this);
        phone_layout_examinee.setOnClickListener(this);
        address_layout_examinee.setOnClickListener(this);
        referee_layout_examinee.setOnClickListener(this);
        refereephone_layout_examinee.setOnClickListener(this);
        Done.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (!CanUpdate) if (v.getId() == R.id.back_examinee) finish();
        // Only back and the three picture rows act here; the name, gender, phone, address and
        // referee rows and Done fall through with no effect.
        switch (v.getId()) {
            case R.id.back_examinee:
                finish();
                break;
            case R.id.mem_photo_layout_examinee:
                ShowImg(ShowUrl.indexOf(HeadUrl));
                break;
            case R.id.idCard_layout_examinee:
                ShowImg(ShowUrl.indexOf(IdCardUrl));
                break;
            case R.id.idCardBack_layout_examinee:
                ShowImg(ShowUrl.indexOf(IdCardUrlBcak));
                break;
        }
    }

    private void ShowImg(int position) {
        // ShowUrl holds only the non-empty URLs, appended in head, ID front, ID back order, so
        // position is the tapped picture's index in it. -1 means that picture is not in the list,
        // for example before the request returns or after it failed, and a toast is shown instead.
        if (position >= 0 && position < ShowUrl.size()) {
            // The helper receives the whole URL list and the start index, so the user can swipe
            // between all loaded pictures.
            ShowPhotoViewHelper helper = new ShowPhotoViewHelper(this);
            helper.imageBrower(position, ShowUrl);
        } else {
            ToastUtil.show(this, "图片获取失败，请检查网络");
        }

    }


}
