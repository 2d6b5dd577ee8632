/*
 * Generic RecyclerView adapter base that owns the item list and an xUtils BitmapUtils for loading
 * images. Subclasses supply the view holders, the binding and getItemCount, while the helpers here
 * change the list in place.
 */
package com.garviRia.yrld.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.utils.Bitmap_Uitls;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter02<T> extends RecyclerView.Adapter {
    protected Context mContext;
    protected LayoutInflater inflater; // 动态布局映射
    protected List<T> list;
    protected BitmapUtils aBitmapUtils;
    protected int mLayoutId;

    /**
     * Keeps the caller's list reference rather than a copy, so changes made through either side
     * are seen by both; a null list makes the add and clear helpers throw.
     */
    public MyBaseAdapter02(Context context, List<T> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        mContext = context;

        aBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
    }

    public MyBaseAdapter02(Context context) {
        this.inflater = LayoutInflater.from(context);
        list = new ArrayList<T>();
        mContext = context;
        aBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
    }

    /**
     * None of the list helpers notify the adapter, so callers must call a notify method afterwards
     * for the RecyclerView to redraw.
     */
    public void addDataToFrist(T t) {
        list.add(0, t);
    }

    public void addData(T t) {
        list.add(t);
    }

    public void addDataList(List<T> l) {
        list.addAll(l);
    }

    public void clear() {
        list.clear();
    }

    public List<T> getList()
    {
        return list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
