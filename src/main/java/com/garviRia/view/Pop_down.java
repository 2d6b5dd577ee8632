package com.garviRia.view;

import android.content.Context;
import android.view.View;

/**
 * Full-screen popup for the given content view (its layout places the panel, usually at the
 * bottom). It takes focus, so back closes it.
 */
public class Pop_down extends ScreenPop {

    public Pop_down(Context context, View contentView) {
        super(contentView);
    }
}
