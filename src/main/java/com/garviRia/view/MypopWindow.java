/*
 * Extends a focusable PopupWindow with an optional listener that is called after the window has
 * been dismissed.
 */
package com.garviRia.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Focusable popup that tells a listener when it has been dismissed.
 */
public class MypopWindow extends PopupWindow {

    public interface onDisMissCompelete {
        void dismissCompelete();
    }

    private onDisMissCompelete ondissmisscompelete;

    public MypopWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public void setOndissmisscompelete(onDisMissCompelete ondissmisscompelete) {
        this.ondissmisscompelete = ondissmisscompelete;
    }

    @Override
    public void dismiss() {
        // The window is closed first, so the listener sees it already dismissed; with no listener
        // set, nothing more happens.
        super.dismiss();
        if (ondissmisscompelete != null) {
            ondissmisscompelete.dismissCompelete();
        }
    }
}
