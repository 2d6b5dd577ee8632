package com.garviRia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Bottom popup of the view_pop_* layouts: the given listener gets the action buttons, cancel and
 * a tap on the dimmed area close it.
 */
class ChoosePop extends ScreenPop {

    protected final View mMenuView;

    ChoosePop(Context context, int layout, View.OnClickListener itemsOnClick, int... actionIds) {
        super(LayoutInflater.from(context).inflate(layout, null));
        mMenuView = getContentView();
        for (int id : actionIds) {
            mMenuView.findViewById(id).setOnClickListener(itemsOnClick);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mMenuView.findViewById(com.garviRia.activity.R.id.cancel).setOnClickListener(close);
        mMenuView.setOnClickListener(close);
    }
}
