package com.garviRia.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garviRia.activity.R;

/**
 * Gender choice: women_choose (女) and man_choose (男) go to the given listener.
 */
public class SexPop extends ChoosePop {

    public SexPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.view_pop_choose, itemsOnClick, R.id.women_choose, R.id.man_choose);
        ((Button) mMenuView.findViewById(R.id.women_choose)).setText("女");
        ((Button) mMenuView.findViewById(R.id.man_choose)).setText("男");
    }
}
