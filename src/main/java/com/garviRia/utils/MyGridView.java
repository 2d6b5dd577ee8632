/*
 * GridView whose measured height grows to show every row.
 */
package com.garviRia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ListView的条目里显示全部内容、自己不滚动的GridView
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode; with AT_MOST the grid measures all rows and takes their full
        // height, so it never scrolls inside a list item.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
