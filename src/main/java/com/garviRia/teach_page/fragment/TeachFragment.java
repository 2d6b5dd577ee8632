/*
 * Hosts the teaching web page inside a WebView once the user is logged in. initData wires the
 * views, WebView settings, clients and button handlers, registers a receiver for the repeatLogin
 * broadcast, and then calls initWebView. initWebView asks GetHTMLUtils for the page address and
 * stores it in webUrl, which the title tap and the login/logout redirect both use. initWebView
 * runs again on the LoginOrExit event and when the retry layout is tapped, and the receiver is
 * unregistered in onDestroy.
 */
package com.garviRia.teach_page.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.BRUtils;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.EventBusName;
import com.garviRia.utils.GetHTMLUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.BaseFragment;
import com.garviRia.yrld.base.BaseValue;

import java.util.Timer;

/**
 * 教务 fragment
 *
 */
public class TeachFragment extends BaseFragment {
    private WebView mWebView;
    private Timer timer;
    private long timeout = 5000;
    private TextView refresh, back;
    /**
     * Set only when a non-empty address arrives in initWebView; it stays null until then, which
     * the title handler checks.
     */
    private String webUrl;

    private MSGBroadcastReceiver mBR;
    private ProgressBar progressBar1;
    private RelativeLayout loading;
    /**
     * Overlay shown while logged out or after a repeatLogin broadcast; touching it shows the
     * not-loaded toast.
     */
    private TextView imgteach;
    private TextView title;

    @Override
    protected void initData(View v) {
        // The receiver must exist before registration, and the registration made here is paired
        // with the unregister call in onDestroy.
        mBR = new MSGBroadcastReceiver();
        registerMSGBoradcastReceiver(); // 注册监听消息广播
        back = (TextView) v.findViewById(R.id.back);
        refresh = (TextView) v.findViewById(R.id.refresh);
        mWebView = (WebView) v.findViewById(R.id.teachWeb);
        imgteach = (TextView) v.findViewById(R.id.imgteach);
        title = (TextView) v.findViewById(R.id.title);
        progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1); // 自定义的滚动条

        loading = (RelativeLayout) v.findViewById(R.id.loading);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setGeolocationEnabled(true);//启用地理定位
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true); //支持js
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the plain WebChromeClient set just above, so only this progress handler is in
        // effect. For example, 40 shows the bar at 40, and 100 hides it.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation first closes the shared loading dialog. The site's login and
                // logout pages are swapped for webUrl and handled here by returning true, while
                // false lets the WebView load every other address itself.
                DialogLoadingUtils.DisMiss(getActivity());
                Log.d("yrldteacherurl222", url);
                if (url.equals("http://www.music-college.example/m/Logout") || url.equals("http://www.music-college.example/m/Login")) {
                    view.loadUrl(webUrl);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogLoadingUtils.DisMiss(getActivity());
            }
        });

        imgteach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                ToastUtil.show(getActivity(), YrldUtils.noLoading);
                // Returning false leaves the touch unconsumed, so it continues on to other
                // handlers.
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the token holds this fixed value, back and refresh only show the toast.
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                } else {
                    mWebView.goBack();
                }
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseValue.token.equals("112")) {
                    ToastUtil.show(getActivity(), YrldUtils.noLoading);
                } else {
                    // Refresh hides the overlay before reloading so that the reloaded page is
                    // visible.
                    imgteach.setVisibility(View.GONE);
                    mWebView.reload();
                }
            }
        });


        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title returns to the start page. It needs both a token other than
                // the fixed value and an address that has already been fetched.
                if (!BaseValue.token.equals("112") && null != webUrl) {
                    mWebView.loadUrl(webUrl);
                }

            }
        });
        initWebView();
    }

    /**
     * 获取教务网络
     */
    private void initWebView() {
        // Any token other than the default one counts as logged in. Otherwise the overlay is
        // shown, the loading layout is hidden, and no request is made.
        if (!BaseValue.token.equals(YrldUtils.DefaultToken)) {
            imgteach.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.VISIBLE);
            GetHTMLUtils g = new GetHTMLUtils();

            g.getUrl(getActivity(), new GetHTMLUtils.onGetUrlListener() {

                @Override
                public void getUrl(final String url) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here avoids posting to a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // View changes are posted to the UI thread because the thread that runs this
                    // callback is chosen by the HTTP helper.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty address, which GetHTMLUtils sends on every failure path,
                            // hides the page and shows the loading layout. Tapping that layout
                            // repeats the whole request.
                            if (TextUtils.isEmpty(url)) {
                                mWebView.setVisibility(View.GONE);
                                loading.setVisibility(View.VISIBLE);
                                loading.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initWebView();
                                    }
                                });
                            } else {
                                webUrl = url;
                                mWebView.loadUrl(url);
                                loading.setVisibility(View.GONE);
                                Log.d("webUrl222", webUrl);
                            }
                        }
                    });

                }
            });
        } else {
            progressBar1.setVisibility(View.GONE);
            imgteach.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teach_fragment, null);
    }

    // 广播接收注册
    public void registerMSGBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BRUtils.repeatLogin);
        // Registered on the host activity, so getActivity must be non-null here and in onDestroy.
        getActivity().registerReceiver(mBR, myIntentFilter);
    }

    public class MSGBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only repeatLogin, so this check passes for every delivered intent.
            // It reveals the overlay on top of the page.
            if (action.equals(BRUtils.repeatLogin)) {
                imgteach.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(mBR);// 解除广播监听
    }

    @Override
    public void onDataSynEventMian(String event) {
        super.onDataSynEventMian(event);
        // Both login and logout rerun initWebView, which either fetches a fresh address or shows
        // the overlay, depending on the current token.
        if (event.equals(EventBusName.LoginOrExit)) {
            initWebView();
        }
    }
}
