/*
 * Gives fragments a view built by getRootView and set up by initData, plus a no-network bar when
 * setShowNonet(true) was called. The network state is checked once, on the first onStart. Later
 * changes arrive as Integer posts on EventBus and go through the same ShowNetState. The bar view
 * is made once and then moved into and out of rootView, so the same instance is never attached
 * twice. Tapping it opens the system settings screen.
 */
package com.garviRia.yrld.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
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

/**
 * Base fragment, the Fragment form of YrldBaseActivity. The view comes from getRootView and is
 * then handed to initData. The fragment stays registered with EventBus from onCreate to
 * onDestroy (not tied to the view, because some subclasses replace onCreateView), and shows a
 * no-network bar on its first start when setShowNonet(true) was called.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * ShowNetState reads this on every call, so setting it after the first onStart still affects
     * later Integer events.
     */
    private boolean isShowNonet = false;
    /**
     * Cleared on the first onStart and never set again, so returning to the fragment does not
     * recheck the network; only Integer events do.
     */
    private boolean isFristIn = true;
    /**
     * Created lazily on the first state that passes the guards and then reused; a non-null parent
     * means the bar is showing.
     */
    private View nonet;
    private View rootView;

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData(View v);

    public void setShowNonet(boolean ishownonet) {
        isShowNonet = ishownonet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because ShowNetState adds the bar into this view.
        rootView = getRootView(inflater, container, savedInstanceState);
        initData(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFristIn) {
            isFristIn = false;
            ShowNetState(NetUtil.getNetWorkState(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * -1 adds the bar at the top of a RelativeLayout or LinearLayout root, 0 or 1 removes it.
     */
    private void ShowNetState(int netState) {
        // rootView is null when a subclass's onCreateView does not call this one, and getActivity
        // is null once detached; the bar is then skipped.
        if (!isShowNonet || rootView == null || getActivity() == null) {
            return;
        }
        if (nonet == null) {
            nonet = YrldUtils.getView(getActivity(), R.layout.layout_no_internet);
            nonet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
            });
        }
        switch (netState) {
            case NetUtil.NETWORK_NONE:
                // Already attached: adding a view that has a parent would throw.
                if (nonet.getParent() != null) {
                    break;
                }
                if (rootView instanceof RelativeLayout) {
                    // In a RelativeLayout the bar is 44dp high and sits 48dp below the top; in a
                    // LinearLayout it goes in at index 1, after the first child, which the root
                    // must have.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 44));
                    lp.topMargin = DensityUtil.dip2px(getActivity(), 48);
                    ((RelativeLayout) rootView).addView(nonet, lp);
                } else if (rootView instanceof LinearLayout) {
                    ((LinearLayout) rootView).addView(nonet, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 44)));
                }
                break;
            case NetUtil.NETWORK_MOBILE://移动网络
            case NetUtil.NETWORK_WIFI://wifi网络
                // Removing through the parent works for both layouts; a bar that was never added
                // has no parent and is left alone.
                if (nonet.getParent() instanceof ViewGroup) {
                    ((ViewGroup) nonet.getParent()).removeView(nonet);
                }
                break;
        }
    }

    /**
     * Does nothing in this class; it and the String handler receive posts of those types on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(DataSynEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(String event) {
    }

    /**
     * Integer events are network states: -1 none, 0 mobile, 1 wifi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEventMian(Integer event) {
        ShowNetState(event);
    }
}
