/*
 * Lets the user pick JPEG pictures from the device, or take one with the camera, for a picture
 * post. The selection is kept in the SeletePictureDataBase table: the done button's count starts
 * from that table and is then updated by the grid adapter's callback, and a camera shot is
 * inserted into the table directly. Device images are scanned on a background thread and posted to
 * the grid on the UI thread, with an empty first item that serves as the camera cell. The isBack
 * flag decides whether confirming returns RESULT_OK or opens EditTalkActivity, and whether
 * onDestroy clears the table.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.bean.ImageModel;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.PictrueInfo_JB;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.PictureAdapter;
import com.garviRia.main_page.sendTalk.sendTalk_DataBase.SeletePictureDataBase;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.getAllImg;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.BaseValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SeletePictureActivity extends Activity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.done_vinfo)
    TextView doneVinfo;
    @Bind(R.id.cancel_vinfo)
    TextView cancelVinfo;
    @Bind(R.id.gridView_vedio)
    GridView gridViewVedio;
    private PictureAdapter adapter;
    private SeletePictureDataBase SPDB;
    private int TalkType = EditTalkActivity.PICTURE;//发送图片
    private List<ImageModel> picInfo, picJPEG;
    private boolean isBack = false;
    /**
     * Number of pictures currently chosen, first read from the table and later replaced by the
     * count the adapter reports.
     */
    private int picCount = 0;//可发送图片数量
    /**
     * Request code that onActivityResult matches to recognize the camera's reply.
     */
    private int CAMERA_WITH_DATA = 1000;
    /**
     * The camera writes its photo to the file PIC_NAME in the external storage root.
     */
    private String TakePhotoPath = Environment.getExternalStorageDirectory().toString(),
            PIC_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selete_picture);
        // Views must be bound before initDoneBtn, which changes doneVinfo.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            BaseValue.token = savedInstanceState.getString("basetoken");
            // The file name is restored so that a photo taken before the activity was recreated is
            // still found in onActivityResult; otherwise a new name is built from the current
            // time.
            PIC_NAME = savedInstanceState.getString("PICNAME");
        } else {
            PIC_NAME = "ld" + YrldUtils.getCurrentTime() + ".jpg";
        }
        SPDB = new SeletePictureDataBase(this);
        // When the caller passes true, confirming returns RESULT_OK instead of starting
        // EditTalkActivity.
        isBack = getIntent().getBooleanExtra("isBack", false);
        initDoneBtn();
        adapter = new PictureAdapter(this);
        adapter.setListener(new OnAdapterListener() {
            @Override
            public void clickListener(View v, int count, Object... o) {
                // 选中数量变化
                picCount = count;
                // Example: a count of 2 enables the button in red with "下一步(2)"; a count of 0
                // disables it in the cant-send color with "下一步".
                if (picCount > 0) {
                    doneVinfo.setEnabled(true);
                    doneVinfo.setTextColor(getResources().getColor(R.color.main_red));
                    doneVinfo.setText(getTextDoneVinfo(picCount));
                } else {
                    doneVinfo.setEnabled(false);
                    doneVinfo.setTextColor(getResources().getColor(R.color.cant_send_talk_01));
                    doneVinfo.setText(getTextDoneVinfo(picCount));
                }
            }
        });
        adapter.setTakePhoto(new OnAdapterListener() {
            @Override
            public void clickListener(View v, int position, Object... o) {
                //调用系统相机拍摄
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the image to this file instead of returning
                // it in the result intent, so onActivityResult checks for the file.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(TakePhotoPath, PIC_NAME)));
                startActivityForResult(openCameraIntent, CAMERA_WITH_DATA);
            }
        });
        gridViewVedio.setAdapter(adapter);
        // Created before the thread starts, because the thread only adds to it.
        picJPEG = new ArrayList<>();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                picInfo = getAllImg.getImages(getApplicationContext());
                if (picInfo != null) {
                    for (int i = 0; i < picInfo.size(); i++) {
                        File file = new File(picInfo.get(i).getPath());
                        Log.d("pictalk", picInfo.get(i).getPath());
                        String strfilename = file.getName();
                        int l = strfilename.lastIndexOf(".");
                        int a = strfilename.length();
                        // A name with no dot gets an empty extension and is skipped; substring(l,
                        // a) keeps the dot, so the result is, for example, ".jpg".
                        String str = l >= 0 ? strfilename.substring(l, a) : "";
                        // The extension match ignores case: "a.jpg", "a.JPG" and "a.JPEG" are kept.
                        if (str.equalsIgnoreCase(".jpg") || str.equalsIgnoreCase(".jpeg")) {
                            picJPEG.add(picInfo.get(i));
                        }
                    }
                    final List<PictrueInfo_JB> picUrlsString = new ArrayList<>();
                    // This blank first entry is the camera cell, so picture i of picJPEG sits at
                    // adapter index i + 1.
                    picUrlsString.add(new PictrueInfo_JB());//来照相的
                    for (ImageModel pic : picJPEG) {
                        PictrueInfo_JB piJB = new PictrueInfo_JB();
                        piJB.setPicUrl(pic.getPath());
                        piJB.setIsCheck("0");
                        picUrlsString.add(piJB);
                    }
                    // The grid adapter is changed only on the UI thread. If getImages returned
                    // null, nothing is added, not even the camera cell.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addDataList(picUrlsString);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        t.start();
    }

    private void initDoneBtn() {
        try {
            SPDB.open();
            // A failed read is treated as no selection.
            picCount = SPDB.seleteAllCount();
        } catch (Exception e) {
            picCount = 0;
        } finally {
            SPDB.close();
        }
        if (picCount > 0) {
            doneVinfo.setEnabled(true);
            doneVinfo.setTextColor(getResources().getColor(R.color.main_red));
            doneVinfo.setText(getTextDoneVinfo(picCount));
        } else {
            doneVinfo.setEnabled(false);
            doneVinfo.setTextColor(getResources().getColor(R.color.cant_send_talk_01));
            doneVinfo.setText(getTextDoneVinfo(picCount));
        }
    }

    private String getTextDoneVinfo(int count) {
        // Example: 3 gives "下一步(3)", and 0 or less gives "下一步" with no count.
        return count > 0 ? "下一步(" + count + ")" : "下一步";
    }

    @OnClick({R.id.done_vinfo, R.id.cancel_vinfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_vinfo:
                if(isBack){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // Setting isBack before finishing stops onDestroy from clearing the stored
                    // selection when EditTalkActivity is opened.
                    isBack=true;
                    Intent in=new Intent(SeletePictureActivity.this,EditTalkActivity.class);
                    in.putExtra(EditTalkActivity.talktype,EditTalkActivity.PICTURE);
                    startActivity(in);
                    finish();
                }
                break;
            case R.id.cancel_vinfo:
                // Cancel leaves isBack as it was passed in, so when it is false onDestroy clears
                // the selection table.
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
        outState.putString("PICNAME", PIC_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The table is cleared only when the selection was not handed on; errors while clearing
        // are ignored, and the table is still closed.
        if (!isBack) {
            try {
                SPDB.open();
                SPDB.deleteAll();
            } catch (Exception e) {
            } finally {
                SPDB.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_WITH_DATA) {
            if (resultCode == RESULT_OK) {
                File f = new File(TakePhotoPath, PIC_NAME);
                // A RESULT_OK with no file is treated as a failed shot and shows a toast.
                if (f.exists() == true) {
                    if (SPDB == null) {
                        SPDB = new SeletePictureDataBase(this);
                    }
                    try {
                        SPDB.open();
                        // The shot's absolute path is stored the same way as a grid pick, and then
                        // the same navigation as the done button follows.
                        SPDB.insertContact(f.getAbsolutePath().toString());
                    } catch (Exception e) {
                    } finally {
                        SPDB.close();
                    }
                    if(isBack){
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        isBack=true;
                        Intent in=new Intent(SeletePictureActivity.this,EditTalkActivity.class);
                        in.putExtra(EditTalkActivity.talktype,EditTalkActivity.PICTURE);
                        startActivity(in);
                        finish();
                    }
                    // A new time-based name keeps a later shot from reusing this file.
                    PIC_NAME = "ld" + YrldUtils.getCurrentTime() + ".jpg";
                } else {
                    ToastUtil.show(SeletePictureActivity.this, "拍摄失败");
                }
            }
        }
    }
}
