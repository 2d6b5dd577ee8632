package com.garviRia.yrld.base;

import android.support.v4.app.FragmentActivity;

/**
 * Plain base activity for screens that need neither EventBus nor the no-network bar of
 * YrldBaseActivity.
 */
public class BaseActivity extends FragmentActivity {
}
