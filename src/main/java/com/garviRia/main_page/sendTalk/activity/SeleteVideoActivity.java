/*
 * Lists the device's local videos in a grid, lets the user pick one, and then passes the chosen
 * path on. onCreate binds the views and disables the done button. It wires the adapter callback so
 * that done is enabled only when a single String path arrives, and it starts a worker thread that
 * collects paths, reads each duration and posts the results to the UI thread. Done either returns
 * the path as this activity's result, when isBack is set, or opens EditTalkActivity with the video
 * type. A recording result for request code RECORDER takes the same two routes.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.VideoAdapter;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.VideoInfo_JB;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.getAllImg;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.BaseValue;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 本地视频的选择   /开始录像的页面
 */


public class SeleteVideoActivity extends Activity {


    /**
     * Sent as the talk type when EditTalkActivity is opened from the done button.
     */
    private int TalkType = EditTalkActivity.VIDEO;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.done_vinfo)
    TextView doneVinfo;
    @Bind(R.id.cancel_vinfo)
    TextView cancelVinfo;
    @Bind(R.id.gridView_vedio)
    GridView gridViewVedio;

    private List<VideoInfo_JB> vidInfo;

    private VideoAdapter adapter;

    /**
     * Path of the chosen video. While it is null the done button stays disabled and does nothing.
     */
    private String Seleted;

    /**
     * Request code that onActivityResult must match before it reads a recorded path.
     */
    public static int RECORDER = 100;

    /**
     * When true, the chosen path is returned to the caller instead of opening the editor.
     */
    private boolean isBack=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seletevideo);

        ButterKnife.bind(this);

        //从新启动
        if (savedInstanceState != null) {
            // Restores the static token after the activity is recreated, using the given default
            // when the key is missing.
            BaseValue.token = savedInstanceState.getString("basetoken", "112");
        }

        isBack=getIntent().getBooleanExtra("isBack",false);

        vidInfo = new ArrayList<>();


        // Done stays disabled until the adapter reports a selection.
        doneVinfo.setEnabled(false);

        adapter = new VideoAdapter(this);

        adapter.setListener(new OnAdapterListener() {
            @Override
            public void clickListener(View v, int position, Object... o) {
                // A callback without exactly one extra argument clears the selection. For example,
                // clickListener(v, 3) with no extras leaves Seleted null and done greyed out and
                // disabled.
                if (o == null || o.length != 1) {
                    Seleted = null;
                    doneVinfo.setTextColor(getResources().getColor(R.color.cant_send_talk_01));
                    doneVinfo.setEnabled(false);
                } else if (o[0] instanceof String) {

                    Seleted = (String) o[0];

                    if (Seleted != null) {
                        doneVinfo.setTextColor(getResources().getColor(R.color.main_red));
                        doneVinfo.setEnabled(true);
                    }
                } else {
                    Seleted = null;
                    doneVinfo.setTextColor(getResources().getColor(R.color.cant_send_talk_01));
                    doneVinfo.setEnabled(false);
                }
            }
        });

        gridViewVedio.setAdapter(adapter);

        // Each file is opened for metadata, so loading runs off the UI thread to avoid blocking
        // the grid.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                initVidInfo();
            }
        });

        t.start();
    }


    /**
     * 获取所有本地视频的信息
     */
    private void initVidInfo() {
        List<String> vidPaths = getAllImg.getVideo(SeleteVideoActivity.this);

        SeleteVideoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A blank entry is added first, ahead of any real videos, so the grid holds one
                // item even when no paths are found.
                adapter.addData(new VideoInfo_JB());

                adapter.notifyDataSetChanged();
            }
        });

        // With a null or empty path list, only the blank entry is shown.
        if (vidPaths != null && vidPaths.size() > 0) {

            for (String vidPath : vidPaths) {
                VideoInfo_JB info = new VideoInfo_JB();

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(vidPath);
                    // The duration metadata is a string. If it is null or not numeric, parseInt
                    // throws, and an unreadable file makes setDataSource throw; both cases fall to
                    // the catch and show "--:--".
                    String time = YrldUtils.getFormatedDateTime("mm:ss",
                            Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

                    info.setTime(time);

                } catch (Exception e) {
                    info.setTime("--:--");
                } finally {
                    // Release runs in finally so the retriever is freed even after a failure.
                    // Release declares IOException here, so it has to be caught.
                    try {
                        mmr.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }


                info.setIsCheck("0");

                info.setVideoUrl(vidPath);

                // The list is filled only on the worker thread and handed to the adapter in one
                // post after the loop.
                vidInfo.add(info);

            }

            if (vidInfo != null) {
                SeleteVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addDataList(vidInfo);

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("basetoken", BaseValue.token);
    }


    @OnClick({R.id.title, R.id.done_vinfo, R.id.cancel_vinfo})
    public void onClick(View view) {
        switch (view.getId()) {
            // The title is bound to onClick but has no case, so taps on it do nothing.
            case R.id.done_vinfo:

                if (Seleted != null) {

                    // Caller wanted the path back, so it is set as the result and no editor is
                    // opened.
                    if(isBack){
                        Intent intent=new Intent();
                        intent.putExtra(EditTalkActivity.vidUrl,Seleted);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        Intent intent = new Intent(SeleteVideoActivity.this, EditTalkActivity.class);

                        intent.putExtra(EditTalkActivity.talktype, TalkType);

                        intent.putExtra(EditTalkActivity.vidUrl, Seleted);

                        startActivity(intent);
                        finish();
                    }
                }

                break;
            case R.id.cancel_vinfo:
                finish();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful RECORDER results are handled. The "videoPath" extra is passed on as is,
        // even when it is null.
        if (requestCode == RECORDER && resultCode == RESULT_OK) {
            if (data != null) {

                String path = data.getStringExtra("videoPath");

                if(isBack){
                    Intent intent=new Intent();
                    intent.putExtra(EditTalkActivity.vidUrl,path);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    Intent intent = new Intent(SeleteVideoActivity.this, EditTalkActivity.class);

                    // Uses VIDEO directly, which matches TalkType because TalkType is never
                    // reassigned.
                    intent.putExtra(EditTalkActivity.talktype, EditTalkActivity.VIDEO);

                    intent.putExtra(EditTalkActivity.vidUrl, path);

                    startActivity(intent);

                    finish();
                }

            }
        }
    }
}
