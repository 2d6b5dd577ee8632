package com.garviRia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garviRia.activity.R;

import java.util.List;

/**
 * Picture slideshow of an organisation's page: the given pictures turn every three seconds.
 */
public class SlideShowView extends BannerView {

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these pictures and starts turning them. */
    public void getImageUrl(List<String> urls) {
        for (String url : urls) {
            setImgUrl(url);
        }
        init(R.drawable.dot_selector);
        start();
    }
}
