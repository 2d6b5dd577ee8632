package com.garviRia.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.garviRia.activity.R;

/**
 * Confirms logging out: the log-out button goes to the given listener.
 */
public class ExitLoading extends ChoosePop {

    public ExitLoading(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.view_pop_confirm, itemsOnClick, R.id.btn_take_photo);
        ((Button) mMenuView.findViewById(R.id.btn_take_photo)).setText("退出登录");
    }
}
