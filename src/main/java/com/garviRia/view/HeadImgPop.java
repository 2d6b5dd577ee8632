package com.garviRia.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.garviRia.activity.R;

/**
 * Avatar source: women_choose (album) and man_choose (camera) go to the given listener.
 */
public class HeadImgPop extends ChoosePop {

    public HeadImgPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.view_pop_choose, itemsOnClick, R.id.women_choose, R.id.man_choose);
        ((Button) mMenuView.findViewById(R.id.women_choose)).setText("从相册选择");
        ((Button) mMenuView.findViewById(R.id.man_choose)).setText("拍照");
    }
}
