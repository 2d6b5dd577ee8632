/*
 * Base AppCompatActivity that shows a tap-to-open-settings banner at the top of the content while
 * the network is down. onCreate registers with the default EventBus and inflates the banner,
 * onStart checks the network state once per activity instance, and Integer events posted later go
 * to ShowNetState. The banner logic runs only after a subclass calls setShowNonet(true), and no
 * background or repeat-login tracking happens here.
 */
package com.garviRia.yrld.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.NetUtil;
import com.garviRia.utils.YrldUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YrldBaseActivity02 extends AppCompatActivity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * 请求外部存储的读写权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only write permission is checked, but read and write are requested together with request
        // code 1.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    View nonet;

    public void  setShowNonet(boolean ishownonet){
        isShowNonet = ishownonet;
    }
    /**
     * Off by default; while false, both the first check and Integer events leave the layout
     * unchanged.
     */
    boolean isShowNonet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the @Subscribe handlers below keep register from
        // throwing for subclasses that declare none.
        EventBus.getDefault().register(this);
        nonet = YrldUtils.getView(this, R.layout.layout_no_internet);
        if(savedInstanceState!=null){
            // A recreated activity restores false here and so skips the check that onStart already
            // ran.
            isFristIn = savedInstanceState.getBoolean("isFristIn");
        }
    }
    private boolean isFristIn = true;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFristIn",isFristIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(isFristIn){
            isFristIn = false;
            int netWorkState = NetUtil.getNetWorkState(this);
            Log.d("network","netWorkState = "+netWorkState);
            ShowNetState(netWorkState);
        }

    }

    private void ShowNetState(int netState){
        if(isShowNonet){
            View root = getContentView(this);
            nonet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            switch (netState){
                case NetUtil.NETWORK_NONE:
                    // Skips adding the banner again when it is attached, since adding a view that
                    // already has a parent throws IllegalStateException.
                    if(nonet.getParent()!=null){
                        break;
                    }
                    // The banner is 44 dp tall and full width. A RelativeLayout root also gives it
                    // a 48 dp top margin, a LinearLayout root takes it at index 1 after the first
                    // child, and other root types get nothing.
                    if(root instanceof RelativeLayout){
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,44));
                        layoutParams.topMargin = DensityUtil.dip2px(this,48);
                        nonet.setLayoutParams(layoutParams);
                        ((RelativeLayout)root).addView(nonet);
                    }else if(root instanceof LinearLayout){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,44));
                        nonet.setLayoutParams(layoutParams);
                        ((LinearLayout)root).addView(nonet,1);
                    }
                    break;
                case NetUtil.NETWORK_MOBILE://移动网络
                case NetUtil.NETWORK_WIFI://wifi网络
                    // Mobile and Wi-Fi remove the banner; any other state code leaves it as it is.
                    if(root instanceof RelativeLayout){
                        ((RelativeLayout)root).removeView(nonet);
                    }else if(root instanceof LinearLayout){
                        ((LinearLayout)root).removeView(nonet);
                    }
                    break;
            }
        }
    }

    private View getContentView(Activity context){
        // Returns the root of the layout set with setContentView; before a layout is set this is
        // null and ShowNetState changes nothing.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(DataSynEvent event) {  }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDataSynEventASYNC(DataSynEvent event) { }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(String event) {  }

    /**
     * Integer events are read as NetUtil network state codes; the other handlers are empty and
     * exist for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(Integer event) {  ShowNetState(event);}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(Object event) {  }
}
