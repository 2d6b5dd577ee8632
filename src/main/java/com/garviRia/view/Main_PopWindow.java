package com.garviRia.view;

import android.content.Context;
import android.view.View;

/**
 * Full-screen popup over the main screen (e.g. the feed's filter menu).
 */
public class Main_PopWindow extends ScreenPop {

    public Main_PopWindow(Context context, View contentView) {
        super(contentView);
    }
}
