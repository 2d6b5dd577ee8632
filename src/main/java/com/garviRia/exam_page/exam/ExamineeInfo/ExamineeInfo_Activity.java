/*
 * Shows an exam applicant's registration details, lets the applicant edit each field, and then
 * submits the registration. The data arrives as registration JSON, either from the launching
 * intent or, after recreation, fetched again from the server. initParmas copies that JSON into the
 * views and into the id, candidate, area and picture-URL fields that later calls rely on. Text
 * fields are edited through ExamineeDialog and sent one at a time through NetExamineeInfo, and a
 * view changes only after a successful reply. Pictures are opened in ClipmidActivity and come back
 * as PhotoChange events, while the address comes back through onActivityResult. A flag of "15"
 * makes the screen read-only: CanUpdate becomes false and only back still works.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.RegisterExam_JB;
import com.garviRia.exam_page.exam.ExamineeInfo.Address.Address_Activity;
import com.garviRia.exam_page.exam.ExamineeInfo.View.ClipmidActivity;
import com.garviRia.exam_page.exam.ExamJudge.View.PhotoChange;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.UriUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field updates are asynchronous: each reply callback writes into this activity's views, and the
 * update methods read the field id when they start a request, so these fields must be filled by
 * initParmas before any row is used.
 */
public class ExamineeInfo_Activity extends YrldBaseActivity implements View.OnClickListener {
    /**
     * Each tappable row is wired to onClick in setListener and dispatched there by view id.
     */
    private RelativeLayout mem_photo_layout_examinee, name_layout_examinee, gender_layout_examinee, idCardnum_layout_examinee,
            idCard_layout_examinee, idCardBack_layout_examinee,
            nation_layout_examinee, phone_layout_examinee, address_layout_examinee,
            referee_layout_examinee, refereephone_layout_examinee;
    private Button Done;
    private ImageView myphote_examinee, myidcard_examinee, myidcardbackground_examinee, back;
    /**
     * initParmas hides all eight arrows together with Done when the registration comes back with
     * flag "15".
     */
    private ImageView arrow_right01,arrow_right02,arrow_right03,arrow_right04,
                        arrow_right05,arrow_right06,arrow_right07,arrow_right08;
    private TextView examinee_name, examinee_gender, examinee_idcardnum, examinee_phone, examinee_nation,
            examinee_referee, examinee_refereephone, examinee_caddress;

    /**
     * Each picture kind uses one group of constants: a camera request code ending in 000, an album
     * code ending in 001, a public type code ending in 002, a file name for camera shots, and a
     * title. The 002 codes go to ClipmidActivity as the "E000" extra, and onDataSynEventMian
     * matches them in PhotoChange events.
     */
    private static final int PHOTO_CAMERA = 1000;
    public static final int PHOTO = 1002;
    private static final int PHOTO_ABLUM = 1001;
    private static final String PHOTO_CAMERA_NAME = "photo_examinee";
    private static final String PHOTO_TITLE = "标准照片";

    public static final int IDCARD = 2002;
    private static final int IDCARD_ABLUM = 2001;
    private static final int IDCARD_CAMERA = 2000;
    private static final String IDCARD_CAMERA_NAME = "photo_idcard";
    private static final String IDCARD_TITLE = "身份证正面照片";

    public static final int IDCARD_BACK = 3002;
    private static final int IDCARD_BACK_ABLUM = 3001;
    private static final int IDCARD_BACK_CAMERA = 3000;
    private static final String IDCARD_BACK_CAMERA_NAME = "photo_idcard_back";
    private static final String IDCARD_BACK_TITLE = "身份证背面照片";

    /**
     * These are the two choices that ExamineeDialog02 offers in the id-card photo pickers.
     */
    private static String CAMERA = "拍照";
    private static String ABLUM = "从相册中选择";

    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;
    /**
     * mPhotoUitls serves the album and camera pickers, while showPic_Camera creates its own
     * PhotoUitls each time.
     */
    private PhotoUitls mPhotoUitls;
    private BitmapUtils bitmapUtils;
    /**
     * id is the candidate record id sent with every field and picture update. examinationCandidate
     * identifies the registration that Done submits and that onSaveInstanceState keeps.
     */
    private String id;
    private String areaId;
    private String examinationCandidate = "";
    NetExamineeInfo netExamineeInfo;
    /**
     * This static handle is set in onCreate and cleared in onDestroy only while it still points at
     * this activity.
     */
    public static ExamineeInfo_Activity instance;
    public boolean CanUpdate = true;//修改身份证信息权限

    /**
     * These hold the current picture URLs. initParmas sets them from the server data, PhotoChange
     * events replace them, and the picture screens receive them as the "photo" extra.
     */
    public String IdCardUrlBcak = "";
    public String IdCardUrl = "";
    public String HeadUrl = "";

    /**
     * UPDATE_ADDRESS is both the request code and the result code that onActivityResult expects
     * from Address_Activity. The string keys name the extras passed in both directions.
     */
    public static final int UPDATE_ADDRESS = 10;
    public static final String AREAID_EXAMINEE = "areaid_examinee";
    public static final String LOCATION_EXAMINEE = "location_examinee";
    public static final String ID_EXAMINEE = "id_examinee";
    public static final String CDADDRESS_EXAMINEE = "cdaddress_examinee";
    private String location;
    /**
     * areaid and Locaiton are sent to the address screen and replaced by what it returns, so a
     * second visit starts from the last saved address.
     */
    public String areaid;
    public String Locaiton;

    /**
     * This is the file name under the external storage root that onStart deletes each time the
     * screen starts.
     */
    public static final String TMP_PATH = "clip_temp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examinee_info);
        // The handle is set before anything else so other screens can reach this activity while it
        // is alive.
        instance = this;
        // Only one exam detail screen is kept: an open one is finished here, and both back and a
        // successful submit start a fresh one.
        if (ExamDetailLevel_Activity.instance != null) {
            ExamDetailLevel_Activity.instance.finish();
        }
        // Restores the token and candidate saved by onSaveInstanceState; "112" is used when a key
        // is missing.
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
            examinationCandidate = savedInstanceState.getString("examinationCandidate", "112");
        }

        mPhotoUitls = new PhotoUitls(this);

        // Images are cached under the app's cache path, and RGB_565 stores two bytes per pixel
        // instead of four, with no alpha channel.
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.blue_default_picture);
        bitmapUtils.configDefaultBitmapConfig((Bitmap.Config.RGB_565));

        // One NetExamineeInfo serves every field update, every picture upload and every
        // SucOrFailed check.
        netExamineeInfo = new NetExamineeInfo();

        // Views must be bound before initParmas or the reply of getregisterExam write into them.
        findId();

        // After recreation the JSON extra is not parsed again. The candidate is read from the
        // "3999" extra, replacing the restored value, and the details are fetched from the server.
        // On a fresh start the registration JSON comes from the "examineeJson" extra.
        if (savedInstanceState != null) {
            examinationCandidate = getIntent().getStringExtra("3999");
            getregisterExam(examinationCandidate);
        } else {
            String json = getIntent().getStringExtra("examineeJson");
            initParmas(json);
        }

        setListener();
    }


    /**
     * Parses registration JSON into views and fields. This is the same JSON shape that
     * getregisterExam_values receives, since it passes its whole reply here.
     */
    private void initParmas(String json) {
        Gson gs = new Gson();
        RegisterExam_JB info = gs.fromJson(json, RegisterExam_JB.class);

        // In read-only mode Done and all eight arrows are hidden, and from then on onClick honours
        // only back.
        if (info.getFlag().equals("15")) {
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
        }

        examinee_name.setText(info.getResult().getCandidates().getCdname());

        // Only "W" and "M" are mapped, for example "M" shows 男. Any other code leaves the gender
        // text as the layout set it.
        if (info.getResult().getCandidates().getCdsex().equals("W")) {
            examinee_gender.setText("女");
        } else if (info.getResult().getCandidates().getCdsex().equals("M")) {
            examinee_gender.setText("男");
        }
        examinee_idcardnum.setText(info.getResult().getCandidates().getCdcarded());
        examinee_nation.setText(info.getResult().getCandidates().getCdnation());
        examinee_phone.setText(info.getResult().getCandidates().getCdmobile());
        examinee_referee.setText(info.getResult().getCandidates().getRmname());
        examinee_refereephone.setText(info.getResult().getCandidates().getRmmobile());
        examinee_caddress.setText(info.getResult().getCandidates().getCdaddress());

        HeadUrl = info.getResult().getCandidates().getCdstandardpicurl();//标准照
        IdCardUrl = info.getResult().getCandidates().getCdcardedfaceurl();//身份证正面
        IdCardUrlBcak = info.getResult().getCandidates().getCdcardedtailsurl();//身份证背面

        // An empty URL skips loading, so the layout's own image stays in place.
        if (!HeadUrl.equals("")) {
            bitmapUtils.display(myphote_examinee, HeadUrl);
        }
        if (!IdCardUrl.equals("")) {
            bitmapUtils.display(myidcard_examinee, IdCardUrl);
        }
        if (!IdCardUrlBcak.equals("")) {
            bitmapUtils.display(myidcardbackground_examinee, IdCardUrlBcak);
        }

        // These values are what later calls rely on: id for every update, examinationCandidate for
        // Done, and areaid and Locaiton for the address screen.
        id = info.getResult().getCandidates().getId();
        examinationCandidate = info.getResult().getExaminationCandidate();
        areaid = info.getResult().getCandidates().getCdareaid();
        Locaiton = info.getResult().getCandidates().getCddetailedaddress();

    }

    /**
     * Binds every view by id; it must run after setContentView has inflated the layout.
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

        arrow_right01= (ImageView) findViewById(R.id.arrow_right01);
        arrow_right02= (ImageView) findViewById(R.id.arrow_right02);
        arrow_right03= (ImageView) findViewById(R.id.arrow_right03);
        arrow_right04= (ImageView) findViewById(R.id.arrow_right04);
        arrow_right05= (ImageView) findViewById(R.id.arrow_right05);
        arrow_right06= (ImageView) findViewById(R.id.arrow_right06);
        arrow_right07= (ImageView) findViewById(R.id.arrow_right07);
        arrow_right08= (ImageView) findViewById(R.id.arrow_right08);

        examinee_caddress = (TextView) findViewById(R.id.examinee_caddress);
    }

    //    设置点击事件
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

    /**
     * When editable, back starts the exam detail screen with "E000" = "E001" and forwards this
     * screen's "2999" extra, just as onKeyDown does for the hardware back key.
     */
    @Override
    public void onClick(View v) {
        if (!CanUpdate) {//不能修改个人信息，则只执行有返回箭头的点击事件
            switch (v.getId()) {
                case R.id.back_examinee:
                    finish();
                    break;
            }
        } else {

            // Each row opens its own editor, and Done asks for confirmation before submitting.
            switch (v.getId()) {
                case R.id.back_examinee:
                    Intent intent = new Intent(this, ExamDetailLevel_Activity.class);
                    intent.putExtra("E000", "E001");
                    intent.putExtra("2999", getIntent().getStringExtra("2999"));
                    startActivity(intent);
                    finish();
                    break;
                case R.id.mem_photo_layout_examinee:
                    CropPhoto();
                    break;
                case R.id.name_layout_examinee:
                    FillName();
                    break;
                case R.id.gender_layout_examinee:
                    FillGender();
                    break;
                case R.id.idCardnum_layout_examinee:
                    FillIdCardNum();
                    break;
                case R.id.idCard_layout_examinee:
                    ShowIdCard();
                    break;
                case R.id.idCardBack_layout_examinee:
                    ShowIdCardBack();
                    break;
                case R.id.nation_layout_examinee:
                    FillNation();
                    break;
                case R.id.phone_layout_examinee:
                    FillPhone();
                    break;
                case R.id.address_layout_examinee:
                    FillAddress();
                    break;
                case R.id.referee_layout_examinee:
                    FillRefereeName();
                    break;
                case R.id.refereephone_layout_examinee:
                    FillRefereePhone();
                    break;
                case R.id.examinee_done:
                    Done();
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Opens the address screen with the current area, detailed address and candidate id. The
     * edited address comes back in onActivityResult under UPDATE_ADDRESS.
     */
    private void FillAddress() {
        Intent intent = new Intent(this, Address_Activity.class);
        intent.putExtra(AREAID_EXAMINEE, areaid);
        intent.putExtra(LOCATION_EXAMINEE, Locaiton);
        intent.putExtra(ID_EXAMINEE, id);
        startActivityForResult(intent, UPDATE_ADDRESS);
    }

    /**
     * Opens the standard photo in ClipmidActivity with its URL, the candidate id, the type code
     * and a title. It is started without a request code, so nothing returns through
     * onActivityResult.
     */
    private void CropPhoto() {
        Intent intent = new Intent(this, ClipmidActivity.class);
        intent = intent.putExtra("photo", HeadUrl).putExtra("cancrop", "1");
        // A PhotoChange event of type PHOTO refreshes the standard photo. Only this picture is
        // opened with "cancrop" set to "1"; both id-card sides use "0".
        intent = intent.putExtra("id_examineeinfo", id).putExtra("E000", PHOTO).putExtra("title", PHOTO_TITLE);
        startActivity(intent);
    }


    /**
     * Follows the same flow as CropPhoto, but for the front of the id card.
     */
    private void ShowIdCard() {
        Intent intent = new Intent(this, ClipmidActivity.class);
        intent = intent.putExtra("photo", IdCardUrl).putExtra("cancrop", "0");
        // IDCARD is the type onDataSynEventMian maps to the front of the id card.
        intent = intent.putExtra("id_examineeinfo", id).putExtra("E000", IDCARD).putExtra("title", IDCARD_TITLE);
        startActivity(intent);
    }

    /**
     * Follows the same flow as CropPhoto, but for the back of the id card.
     */
    private void ShowIdCardBack() {
        Intent intent = new Intent(this, ClipmidActivity.class);
        intent = intent.putExtra("photo", IdCardUrlBcak).putExtra("cancrop", "0");
        // IDCARD_BACK is the type onDataSynEventMian maps to the back of the id card.
        intent = intent.putExtra("id_examineeinfo", id).putExtra("E000", IDCARD_BACK).putExtra("title", IDCARD_BACK_TITLE);
        startActivity(intent);
    }

    /**
     * The dialog starts with the current name, and the entered value is sent with the candidate
     * id. The view changes only when SucOrFailed accepts the reply; a transport failure shows the
     * generic error and keeps the old name.
     */
    private void FillName() {
        final ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setDefaultText(examinee_name.getText().toString());
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                // edit_str is final so that the reply callback can write the same value into the
                // view.
                netExamineeInfo.UpdateName(id, edit_str, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                        if (netExamineeInfo.SucOrFailed(result)) {
                            examinee_name.setText(edit_str);
                            ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });
        // The listener is attached before iOStype is called with the title and hint.
        mDialog.iOStype("填写姓名", "必须与身份证姓名一致", 3, 0);
    }

    /**
     * Edits the id-card number and checks it locally before any request is sent.
     */
    private void FillIdCardNum() {
        final ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setDefaultText(examinee_idcardnum.getText().toString());
        // Automatic dismissal is turned off. The dialog is closed by DialogDismiss only after the
        // input passes the check, so a rejected number keeps it open for correction.
        mDialog.setCanDiss(false);
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {

                // The input is valid if it matches any String pattern from the system parameters.
                // Entries that are not Strings are skipped, and the loop stops at the first match.
                // With an empty list nothing matches and the notIdNum toast is shown.
                List<Object> idCardRegs = SysParamsUtils.getIdCardReg(ExamineeInfo_Activity.this);
                boolean isIdcard = false;
                for (Object idCardReg : idCardRegs) {
                    if (idCardReg instanceof String) {
                        isIdcard = YrldUtils.isNeedString(ExamineeInfo_Activity.this, edit_str, (String) idCardReg);
                        if (isIdcard) {
                            isIdcard = true;
                            break;
                        }
                    }
                }

                if (!isIdcard) {
                    ToastUtil.show(ExamineeInfo_Activity.this, YrldUtils.notIdNum);
                } else {
                    netExamineeInfo.UpdateIdCardNum(id, edit_str, ExamineeInfo_Activity.this, new PostComplete() {
                        @Override
                        public void onComplete(String result) {
                            if (netExamineeInfo.SucOrFailed(result)) {
                                examinee_idcardnum.setText(edit_str);
                                ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                            }
                        }

                        @Override
                        public void onFailed() {
                            ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                        }
                    });
                    // The dialog closes as soon as the request is sent, before the reply arrives;
                    // if the update fails, the view keeps the old number.
                    mDialog.DialogDismiss();
                }
            }
        });

        mDialog.iOStype("填写身份证号", "", 1, 0);
    }

    /**
     * Edits the referee name. setNoEmpty(false) is called here and in FillRefereePhone, but not
     * for the applicant's own fields.
     */
    private void FillRefereeName() {
        final ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setDefaultText(examinee_referee.getText().toString());
        mDialog.setNoEmpty(false);
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                netExamineeInfo.UpDateRefereeName(id, edit_str, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                        if (netExamineeInfo.SucOrFailed(result)) {
                            examinee_referee.setText(edit_str);
                            ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });

        mDialog.iOStype("填写推荐人姓名", "", 1, 0);
    }

    /**
     * The phone pattern and its error text are handed to the dialog, and this callback sends
     * edit_str without checking it again.
     */
    private void FillRefereePhone() {
        final ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setDefaultText(examinee_refereephone.getText().toString());
        mDialog.setNoEmpty(false);
        mDialog.setReg(SysParamsUtils.getPhonereg(this));
        mDialog.setRegStr(YrldUtils.notPhonenum);
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                netExamineeInfo.UpDateRefereePhone(id, edit_str, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                            if (netExamineeInfo.SucOrFailed(result)) {
                                examinee_refereephone.setText(edit_str);
                                ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                            }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });
        mDialog.iOStype("填写推荐人手机号码", "", 1, 1);
    }


    /**
     * Follows the same flow as FillRefereePhone for the applicant's own phone, but without
     * setNoEmpty(false).
     */
    private void FillPhone() {
        final ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setDefaultText(examinee_phone.getText().toString());
        mDialog.setReg(SysParamsUtils.getPhonereg(this));
        mDialog.setRegStr(YrldUtils.notPhonenum);
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                netExamineeInfo.UpdatePhone(id, edit_str, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                        if (netExamineeInfo.SucOrFailed(result)) {
                            examinee_phone.setText(edit_str);
                            ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });
        mDialog.iOStype("填写手机号码", "", 1, 1);
    }

    /**
     * Edits the nation as free text, using the same send-then-update flow as FillName.
     */
    private void FillNation() {
        final ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setDefaultText(examinee_nation.getText().toString());
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                netExamineeInfo.UpdateNation(id, edit_str, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                        if (netExamineeInfo.SucOrFailed(result)) {
                            examinee_nation.setText(edit_str);
                            ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });
        mDialog.iOStype("填写民族", "", 1, 0);
    }

    /**
     * Asks for confirmation, then submits the registration identified by examinationCandidate. On
     * success the old exam detail screen is finished, a new one starts with "E000" = "E003" and
     * the candidate in "1999", and this screen closes.
     */
    private void Done() {
        ExamineeDialog mDialog = new ExamineeDialog(this);
        mDialog.setColor(Color.BLACK);
        mDialog.setDialogClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(String edit_str) {
                // Only examinationCandidate is sent, because each field was already sent to the
                // server when it was edited.
                netExamineeInfo.SubmitMsg(examinationCandidate, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                        try {
                            JSONObject js = new JSONObject(result);
                            // getInt and getString throw JSONException when "error", "flag" or
                            // "msg" is missing; then the generic error is shown.
                            // Registration counts as done only for error 1 with flag "1".
                            // Every other reply shows the server's msg.
                            int error = js.getInt("error");
                            String flag = js.getString("flag");
                            String msg = js.getString("msg");
                            if (error == 1) {
                                if (flag.equals("1")) {
//                                    注册成功后，ExamineeInfoActivity界面被finish，跳转到ExamDetailActivity里面
                                    if (ExamDetailLevel_Activity.instance != null) {
                                        ExamDetailLevel_Activity.instance.finish();
                                    }
                                    ToastUtil.show(getApplicationContext(), "报名成功");
                                    Intent intent = new Intent(ExamineeInfo_Activity.this, ExamDetailLevel_Activity.class);
                                    intent.putExtra("E000", "E003");
                                    intent.putExtra("1999", examinationCandidate);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtil.show(getApplicationContext(), msg);
                                }
                            } else {
                                ToastUtil.show(getApplicationContext(), msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });
        mDialog.iOStype("提示", "提交后个人信息将不能修改，确认报名吗？", 2, 0);

    }

    /**
     * Offers 女 or 男 and sends the code "W" or "M". Here and in both photo pickers, action4 pairs
     * with the first label given to showDialog and action3 with the second.
     */
    private void FillGender() {
        ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
        examineeDialog02.showDialog(R.id.Examinee_main, 2, "女", "男", "", "");
        examineeDialog02.setClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                // genderCode starts as "W", so a choice that matches neither action still sends
                // "W" but leaves the label unchanged. For example, edit_str equal to action3 sends
                // "M" and, on success, shows 男.
                String genderCode = "W";
                if (edit_str.equals(ExamineeDialog02.action4)) {
                    genderCode = "W";
                } else if (edit_str.equals(ExamineeDialog02.action3)) {
                    genderCode = "M";
                }
                netExamineeInfo.UpdateGender(id, genderCode, ExamineeInfo_Activity.this, new PostComplete() {
                    @Override
                    public void onComplete(String result) {
                        if (netExamineeInfo.SucOrFailed(result)) {
                            // The label is chosen from edit_str again inside the reply, so it
                            // matches the code that was sent.
                            if (edit_str.equals(ExamineeDialog02.action4)) {
                                examinee_gender.setText("女");
                            } else if (edit_str.equals(ExamineeDialog02.action3)) {
                                examinee_gender.setText("男");
                            }
                            ToastUtil.show(getApplicationContext(), YrldUtils.successUpdate);
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                });
            }
        });
    }

    /**
     * Offers album or camera for the id-card front. IDCARD_ABLUM and IDCARD_CAMERA match the type
     * cases in showPic_Ablum and showPic_Camera, and a camera shot is saved under
     * IDCARD_CAMERA_NAME.
     */
    private void FillIdCardPhoto() {
        ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
        examineeDialog02.showDialog(R.id.Examinee_main, 2, ABLUM, CAMERA, "", "");
        examineeDialog02.setClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                if (edit_str.equals(ExamineeDialog02.action4)) {//从相册中选择
                    mPhotoUitls.getPicFromAblum(IDCARD_ABLUM);
                } else if (edit_str.equals(ExamineeDialog02.action3)) {//拍照
                    mPhotoUitls.getPicFromCamera(IDCARD_CAMERA_NAME, IDCARD_CAMERA);
                }
            }
        });
    }

    /**
     * Works like FillIdCardPhoto for the back, using the IDCARD_BACK codes and file name.
     */
    private void FillIdCardBackPhoto() {
        ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
        examineeDialog02.showDialog(R.id.Examinee_main, 2, ABLUM, CAMERA, "", "");
        examineeDialog02.setClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(final String edit_str) {
                if (edit_str.equals(ExamineeDialog02.action4)) {//从相册中选择
                    mPhotoUitls.getPicFromAblum(IDCARD_BACK_ABLUM);
                } else if (edit_str.equals(ExamineeDialog02.action3)) {//拍照
                    mPhotoUitls.getPicFromCamera(IDCARD_BACK_CAMERA_NAME, IDCARD_BACK_CAMERA);
                }
            }
        });
    }

    /**
     * Saves the token and candidate that onCreate reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
        outState.putString("examinationCandidate", examinationCandidate);

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static handle, so it is cleared only
        // while it still points here, which keeps the newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * This runs every time the screen becomes visible, so the temporary file is removed on each
     * return to this screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DeletePhotoFilePath();
    }

    /**
     * 清除sdcare上保存的源图片
     */
    private void DeletePhotoFilePath() {
        // The path is the external storage root plus TMP_PATH, and the result of delete is not
        // checked.
        String filePath = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal UPDATE_ADDRESS and data must be present; a plain RESULT_OK or a
        // cancel leaves the address unchanged. Otherwise areaid and Locaiton are replaced for the
        // next visit, and the display text comes from CDADDRESS_EXAMINEE.
        if (requestCode == UPDATE_ADDRESS && resultCode == UPDATE_ADDRESS && data != null) {
            areaid = data.getStringExtra(AREAID_EXAMINEE);
            Locaiton = data.getStringExtra(LOCATION_EXAMINEE);
            String cdadress = data.getStringExtra(CDADDRESS_EXAMINEE);
            examinee_caddress.setText(cdadress);
        }
    }

    /**
     * Resolves the picked Uri to a file path, shrinks the image with getSmallBitmap and uploads it
     * with pingPic. The reply is treated as the picture URL and passed to the update method that
     * type selects. The method returns the path, or null with a toast when data is null. A type
     * outside the three album codes uploads the image but updates nothing.
     */
    public String showPic_Ablum(final ImageView imageView, Intent data, final int type) {
        String imageAbsolutePath;
        if (data != null) {
            Uri dataUri = data.getData();
            imageAbsolutePath = UriUtils.getImageAbsolutePath(this, dataUri);

            Bitmap bitmap = CalculateBitmap.getSmallBitmap(imageAbsolutePath);

            netExamineeInfo.pingPic(bitmap, this, new PostComplete() {
                @Override
                public void onComplete(String result) {
                    switch (type) {
                        case PHOTO_ABLUM:
                            UpLoadPhoto(result, imageView);
                            break;
                        case IDCARD_ABLUM:
                            UpLoadIdCard(result, imageView);
                            break;
                        case IDCARD_BACK_ABLUM:
                            UpLoadIdCardback(result, imageView);
                            break;
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            imageAbsolutePath = null;
            ToastUtil.show(this, PhotoUitls.ACTION_FAIL_ABLUM);
        }
        return imageAbsolutePath;
    }

    /**
     * The type picks the file name the shot was saved under, and the image is loaded at 313.5 by
     * 462.0 and uploaded like an album pick. The bitmap is returned at once, before the upload
     * finishes. An unknown type leaves the path empty.
     */
    public Bitmap showPic_Camera(final ImageView imageView, final int type) {
        PhotoUitls photoUitls = new PhotoUitls(this);
        String picPath = "";
        switch (type) {
            case PHOTO_CAMERA:
                picPath = photoUitls.getPhotopath(PHOTO_CAMERA_NAME);
                break;
            case IDCARD_CAMERA:
                picPath = photoUitls.getPhotopath(IDCARD_CAMERA_NAME);
                break;
            case IDCARD_BACK_CAMERA:
                picPath = photoUitls.getPhotopath(IDCARD_BACK_CAMERA_NAME);
                break;
        }

        final Bitmap bitmap = photoUitls.getBitmapFromUrl(picPath, 313.5, 462.0);

        // The reply string is used as the uploaded image's URL and routed by the same type codes
        // as in the album path.
        netExamineeInfo.pingPic(bitmap, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                switch (type) {
                    case PHOTO_CAMERA:
                        UpLoadPhoto(result, imageView);
                        break;
                    case IDCARD_CAMERA:
                        UpLoadIdCard(result, imageView);
                        break;
                    case IDCARD_BACK_CAMERA:
                        UpLoadIdCardback(result, imageView);
                        break;
                }
            }

            @Override
            public void onFailed() {

            }
        });
        return bitmap;
    }

    //上传至头像服务器
    private void UpLoadPhoto(final String url, final ImageView imageView) {
        netExamineeInfo.UpdateHeadPic(id, url, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamineeInfo_Activity.this);
                if (netExamineeInfo.SucOrFailed(result)) {
                    bitmapUtils.display(imageView, url);
                    ToastUtil.show(getApplicationContext(), YrldUtils.successUpdateImg);
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });
    }

    //上传至身份证正面
    private void UpLoadIdCard(final String url, final ImageView imageView) {
        Log.d("candidatesid", "正面");
        netExamineeInfo.UpdateIdCardFront(id, url, this, new PostComplete() {
            @Override
            public void onComplete(String result) {

                DialogLoadingUtils.DisMiss(ExamineeInfo_Activity.this);
                if (netExamineeInfo.SucOrFailed(result)) {
                    bitmapUtils.display(imageView, url);
                    ToastUtil.show(getApplicationContext(), YrldUtils.successUpdateImg);
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });
    }

    //上传至身份证背面
    private void UpLoadIdCardback(final String url, final ImageView imageView) {
        Log.d("candidatesid", "背面");
        netExamineeInfo.UpdateIdCardBack(id, url, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamineeInfo_Activity.this);
                if (netExamineeInfo.SucOrFailed(result)) {
                    bitmapUtils.display(imageView, url);
                    ToastUtil.show(getApplicationContext(), YrldUtils.successUpdateImg);
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });
    }

    //    图片更新后再接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(PhotoChange event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the views can be set directly.
        // The event type picks which URL field and image are replaced; other types and a null
        // event are ignored.
        if (event != null) {
            switch (event.getType()) {
                case PHOTO:
                    HeadUrl = event.getUrl();
                    bitmapUtils.display(myphote_examinee, HeadUrl);
                    break;
                case IDCARD:
                    IdCardUrl = event.getUrl();
                    bitmapUtils.display(myidcard_examinee, IdCardUrl);
                    break;
                case IDCARD_BACK:
                    IdCardUrlBcak = event.getUrl();
                    bitmapUtils.display(myidcardbackground_examinee, IdCardUrlBcak);
                    break;
            }
        }
    }


    /**
     * The parameter id hides the field of the same name and carries the examinationCandidate from
     * onCreate. Each call makes a new UUID and passes it as sosumitid. The loading dialog is
     * dismissed on both success and failure.
     */
    public void getregisterExam(String id) {
        DialogLoadingUtils.DialogLoadingData(this, YrldUtils.loadingMsg);
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        String sosumitid = UUIDUtil.createUUID();
        netInfoUitls.registerExam(id, sosumitid, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ExamineeInfo_Activity.this);
                getregisterExam_values(result);
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ExamineeInfo_Activity.this);
            }
        });
    }

    /**
     * The reply is read once to check error. On error 1 the whole reply goes to initParmas, which
     * parses it again. Any other error shows the generic toast and leaves the views as they were.
     */
    private void getregisterExam_values(String result) {
        Log.d("candidatesid", result);
        Gson gs = new Gson();
        RegisterExam_JB info = gs.fromJson(result, RegisterExam_JB.class);
        int error = info.getError();
        String flag = info.getFlag();
        String msg = info.getMsg();
        if (error == 1) {
            initParmas(result);
        } else {
            ToastUtil.show(this, YrldUtils.errorInfo);
        }
    }

    /**
     * In read-only mode the back key keeps its default behaviour. When editable, a back press
     * starts the exam detail screen with "E001" and the forwarded "2999" extra, then finishes, and
     * returns true so the default handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!CanUpdate) {
            return super.onKeyDown(keyCode, event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent(this, ExamDetailLevel_Activity.class);
            intent.putExtra("E000", "E001");
            intent.putExtra("2999", getIntent().getStringExtra("2999"));
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
