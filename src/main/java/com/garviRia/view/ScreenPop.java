package com.garviRia.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen, focusable popup of a content view (its layout places the panel). It holds its
 * PopupWindow rather than being one, so that showAtLocation(findViewById(...), ...) has one
 * meaning: PopupWindow also takes a window token there, and findViewById's generic result fits
 * both.
 */
class ScreenPop {

    private final PopupWindow popupWindow;

    ScreenPop(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public View getContentView() {
        return popupWindow.getContentView();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
