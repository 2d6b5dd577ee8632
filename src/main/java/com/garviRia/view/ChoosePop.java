package com.garviRia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Bottom popup of the view_pop_* layouts: the given listener gets the action buttons, cancel and
 * a tap on the dimmed area close it.
 */
class ChoosePop extends PopupWindow {

    protected final View mMenuView;

    ChoosePop(Context context, int layout, View.OnClickListener itemsOnClick, int... actionIds) {
        super(LayoutInflater.from(context).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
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
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
