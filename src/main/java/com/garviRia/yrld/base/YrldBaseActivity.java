/*
 * Base FragmentActivity that shows a tap-to-open-settings banner while there is no network and
 * runs a repeat-login check when the app comes back from the background. onCreate registers with
 * the default EventBus and inflates the banner, and onStart checks the network once per instance.
 * Integer events posted later go to ShowNetState. onStop sets isBack when the whole app has left
 * the foreground, and the next onResume runs the check if the token is not "112".
 */
package com.garviRia.yrld.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.DataSynEvent;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.NetUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class YrldBaseActivity extends FragmentActivity {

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
    /**
     * Set by onStop once the app is in the background and cleared by the next onResume.
     */
    public boolean isBack = false;
    View nonet;

    public void  setShowNonet(boolean ishownonet){
        isShowNonet = ishownonet;
    }
    /**
     * Off by default, so ShowNetState changes nothing until a subclass calls setShowNonet(true).
     */
    boolean isShowNonet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. EventBus throws on register for a class with no
        // @Subscribe methods, and the handlers below prevent that for every subclass.
        EventBus.getDefault().register(this);
        nonet = YrldUtils.getView(this, R.layout.layout_no_internet);
        if(savedInstanceState!=null){
            // Restoring the flag stops a recreated activity, for example after rotation, from
            // repeating the check that onStart already ran.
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
        // Runs only on the first onStart of this instance, so coming back from another activity
        // does not recheck; later updates arrive only as Integer events.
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
                    // An attached banner is left in place, since adding a view that already has a
                    // parent throws IllegalStateException.
                    if(nonet.getParent()!=null){
                        break;
                    }
                    // Example: in a RelativeLayout root the banner is full width, 44 dp tall and
                    // 48 dp down from the top. In a LinearLayout it has the same height and goes
                    // in at index 1, after the first child. Any other root type gets no banner.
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
                    // Mobile and Wi-Fi remove the banner, and removeView does nothing when it is
                    // not attached; any other state code changes nothing.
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
        // Returns the root of the layout given to setContentView; before a layout is set this is
        // null, and ShowNetState then adds nothing.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(DataSynEvent event) {  }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDataSynEventASYNC(DataSynEvent event) { }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(String event) {  }

    /**
     * An Integer event is read as a NetUtil network state code; the other handlers are empty so
     * subclasses can override them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(Integer event) {  ShowNetState(event);}

    /**
     * With EventBus's default event inheritance this also receives every posted event, including
     * the types handled above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(Object event) {  }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is skipped while the token is the logged-out value "112", and isBack is
        // cleared either way.
        if (isBack) {
            if (!TextUtils.equals("112", BaseValue.token)) {
                YrldUtils.IsRepeat(this);
            }
            isBack = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving to another activity of this app keeps the process in the foreground, so only
        // leaving the app sets isBack.
        if (!isAppOnForeground()) {
            isBack = true;
        }
    }

    /**
     * A reply with error 1 and flag "2" shows the dialog, resets the static token and the stored
     * token and mid to "112", calls setTokenAndEixt with true and posts LoginOrExit. A reply that
     * fails to parse or lacks either key is only printed.
     */
    private void IsRepeat() {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        netInfoUitls.IsRepeat(this, new PostComplete() {
            @Override
            public void onComplete(String result01) {
                Log.d("appbackgroud", result01);
                try {
                    JSONObject js = new JSONObject(result01);
                    int error = js.getInt("error");
                    if (error == 1) {
                        String flag = js.getString("flag");
                        if (TextUtils.equals("2", flag)) {
                            OtherLoginDialog();
                            BaseValue.token = "112";
                            YrldUtils.setToken(YrldBaseActivity.this, "112");
                            YrldUtils.setMid(YrldBaseActivity.this, "112");
                            YrldUtils.setTokenAndEixt(YrldBaseActivity.this, true);
                            EventBus.getDefault().post(EventBusName.LoginOrExit);
                        }
                    }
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
     * Opens the main_page DialogActivity as a new task, then sends an implicit broadcast with
     * action "repeatLogin" for any registered receiver.
     */
    private void OtherLoginDialog() {
        Intent it = new Intent(this, com.garviRia.main_page.DialogActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);

        Intent mIntent = new Intent("repeatLogin");
        this.sendBroadcast(mIntent);
    }


    /**
     * 判断应用程序当前是否在前台
     *
     * @return
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background; otherwise the app is foreground only if a
        // process named after the package has IMPORTANCE_FOREGROUND.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
