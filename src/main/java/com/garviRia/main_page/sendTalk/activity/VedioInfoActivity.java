/*
 * Image picker grid that shows only JPEG files, with a done label that reads the current count out
 * of 9. onCreate restores the static count and token and loads all images on a worker thread. It
 * keeps the .jpg and .jpeg files and posts them to the adapter on the UI thread. Each adapter
 * completion callback refreshes the label from BaseValue.piccount. Done returns the adapter's
 * paths with result code 10. Leaving any other way rolls the static count back in onDestroy.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.bean.ImageModel;
import com.garviRia.main_page.sendTalk.sendTalk_Adapter.Pic_Aadapter;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.getAllImg;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片选择页面
 */

public class VedioInfoActivity extends YrldBaseActivity {

    /**
     * All images found on the device. Only the JPEG subset in picJPEG reaches the adapter.
     */
    private List<ImageModel> picInfo;

    private List<ImageModel> picJPEG;

    private TextView done;

    private TextView cancel;

    private Pic_Aadapter adapter;

    private GridView gridView;

    /**
     * Set only by the done button. onDestroy uses it to decide whether the new count is kept.
     */
    private boolean chooseDone=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //从新启动
        if (savedInstanceState != null) {
            // A missing key gives 0 for the count and null for the token.
            BaseValue.piccount = savedInstanceState.getInt("piccount");
            BaseValue.token = savedInstanceState.getString("basetoken");
        }

        //set初始数量
        YrldUtils.setPicCount(this, BaseValue.piccount);

        setContentView(R.layout.vedioinfo_activity);

        picJPEG = new ArrayList<ImageModel>();
        gridView = (GridView) findViewById(R.id.gridView_vedio);

        done = (TextView) findViewById(R.id.done_vinfo);

        // For example, a count of 2 shows "确定 2/9". The label set in the adapter callback uses two
        // spaces.
        done.setText("确定 " + BaseValue.piccount + "/9");

        cancel = (TextView) findViewById(R.id.cancel_vinfo);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDone=true;
                //把选中的图片路径回传
                Intent intent = new Intent();
                // putStringArrayListExtra needs an ArrayList, so the raw cast fails at runtime if
                // adapter.info is some other List type.
                intent.putStringArrayListExtra("paths", (ArrayList) adapter.info);
                // The result code is 10, not RESULT_OK, so the caller has to check for 10.
                setResult(10, intent);
                finish();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                VedioInfoActivity.this.finish();
            }
        });

        adapter = new Pic_Aadapter(this);


        picInfo = new ArrayList<ImageModel>();

        gridView.setAdapter(adapter);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                // Replaces the empty list made on the UI thread.
                picInfo = getAllImg.getImages(getApplicationContext());

                //将jpeg 格式图片提取出来
                for (int i = 0; i < picInfo.size(); i++) {
                    File file = new File(picInfo.get(i).getPath());
                    // The extension is taken from the last dot onward, dot included. The match
                    // ignores case, so ".jpg" and ".jpeg" are kept in any capitalisation.
                    String end = file.getName().substring(Math.max(file.getName().lastIndexOf("."), 0), file.getName().length());

                    Log.d("yrldend", end);
                    if (end.equalsIgnoreCase(".jpg") || end.equalsIgnoreCase(".jpeg")) {
                        picJPEG.add(picInfo.get(i));
                    }
                }

                // The adapter backs the grid, so it is only changed on the UI thread.
                VedioInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addDataList(picJPEG);

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        t.start();

        if (adapter != null) {
            // The callback reads the static count, so the label shows whatever count the adapter
            // has left there.
            adapter.setOncheckedcompelete(new Pic_Aadapter.onCheckedCompelete() {
                @Override
                public void oncheckedCompelete() {
                    done.setText("确定  " + BaseValue.piccount + "/9");
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("basetoken", BaseValue.token);

        // The count stored at startup is saved, so a recreated page starts counting from the
        // earlier selection.
        outState.putInt("piccount", YrldUtils.getPicCount(this));

    }

    @Override
    protected void onDestroy() {

        // Clears the adapter's cache and stops its loading before the page goes away.
        adapter.clearCache();
        adapter.stopLoading();

        // Without done, the count reverts to the value stored at startup. For example, a count of
        // 2 that grew to 5 on this page returns to 2 when the user cancels.
        if(!chooseDone){
            BaseValue.piccount = YrldUtils.getPicCount(this);
        }
        super.onDestroy();
    }
}
