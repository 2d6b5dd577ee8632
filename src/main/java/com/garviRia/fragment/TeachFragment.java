/*
 * Shows a teaching web page in a WebView. GetHTMLUtils fetches the page address asynchronously,
 * and webUrl stores it so that title taps and login/logout redirects can load it again. The back,
 * refresh and title buttons and the first load all do nothing useful while BaseValue.token equals
 * "112"; in that state imgteach is shown, and back and refresh only show a toast. A "repeatLogin"
 * broadcast, registered in initData and unregistered in onDestroy, also makes imgteach visible.
 */
package com.garviRia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.BaseFragment;
import com.garviRia.base.BaseValue;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.GetHTMLUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

/**
 * FragmentTeach用于WEBView显示教学信息
 */
public class TeachFragment extends BaseFragment {
    //显示WEB
    private WebView mWebView;
    /**
     * Stays null until the asynchronous fetch delivers a URL, which is why the title click checks
     * it before loading.
     */
    private String webUrl;
    private TextView imgteach, title;
    private TextView back, refresh;
    /**
     * Created at the start of initData, because registerMSGBoradcastReceiver passes this instance
     * to registerReceiver.
     */
    private MSGBroadcastReceiver mBR;

    @Override
    protected void initData(View v) {
        //广播
        mBR = new MSGBroadcastReceiver();
        // Registration goes through getActivity(), so initData must run while the fragment is
        // attached.
        registerMSGBoradcastReceiver();
        back = (TextView) v.findViewById(R.id.back);
        refresh = (TextView) v.findViewById(R.id.refresh);
        //加载WEB
        mWebView = (WebView) v.findViewById(R.id.teachWeb);
        imgteach = (TextView) v.findViewById(R.id.imgteach);
        title = (TextView) v.findViewById(R.id.title);
        // With the cache off, reloads and history steps are fetched from the network again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // 跳转到登出或登录页时重新加载教学页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The navigated URL is logged under the "yrldteacherurl" tag before the redirect
                // check.
                Log.d("yrldteacherurl", url);
                // When the page navigates to the logout or login URL, the teaching page is loaded
                // again. Returning true stops the WebView from handling that navigation itself.
                if (url.equals("http://www.school.example/m/Logout") || url.equals("http://www.school.example/m/Login")) {
                    view.loadUrl(webUrl);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including pages reached by redirect or back
                // navigation, so the loading dialog closes after each one.
                DialogLoadingUtils.DialogLoadingDisMiss();
            }
        });
        imgteach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, and onTouch is called for each
                // touch event, so one gesture can show the toast several times.
                ToastUtil.show(getActivity(), YrldUtils.noLoading);
                return false;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This same token test gates back, refresh, title and the first load in initData.
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                } else {
                    mWebView.goBack();
                }
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                } else {
                    // Refresh also hides the overlay that a "repeatLogin" broadcast may have
                    // shown.
                    imgteach.setVisibility(View.GONE);
                    mWebView.reload();
                }
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseValue.token.equals("112")) {
                    // Taps made before the URL arrives are ignored.
                    if (webUrl != null) {
                        mWebView.loadUrl(webUrl);
                    }
                }
            }
        });
        if (!BaseValue.token.equals("112")) {
            imgteach.setVisibility(View.GONE);

            GetHTMLUtils g = new GetHTMLUtils();
            // The reply may arrive after the fragment has detached; then getActivity() is null and
            // the URL is dropped. Otherwise the WebView work is posted to the UI thread.
            g.getUrl(getActivity(), new GetHTMLUtils.onGetUrlListener() {
                @Override
                public void getUrl(final String url) {

                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The URL is saved before loading so that later redirects and title
                            // taps can reuse it.
                            webUrl = url;
                            mWebView.loadUrl(url);

                            Log.d("yrldurl", url);
                        }
                    });
                }
            });
        } else {
            imgteach.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teach_fragment, null);
    }

    public class MSGBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits "repeatLogin", and this check matches that same action.
            if (intent.getAction().equals("repeatLogin")) {
                imgteach.setVisibility(View.VISIBLE);
            }
        }
    }

    // 注册广播接收者
    public void registerMSGBoradcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("repeatLogin");
        getActivity().registerReceiver(mBR, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver is not left registered after
        // the fragment is destroyed.
        getActivity().unregisterReceiver(mBR);
    }

}
