/*
 * Keeps its items in one ArrayList that is created in the constructor and never replaced. It
 * exposes that list to ListView as a count, items and position-based ids. getView is left to
 * subclasses, along with the shared inflater and BitmapUtils.
 */
package com.garviRia.yrld.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.utils.Bitmap_Uitls;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a List<T>, the BaseAdapter form of MyBaseAdapter02. Subclasses supply
 * getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater; // 动态布局映射
    protected List<T> list;
    protected BitmapUtils aBitmapUtils;

    public MyBaseAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        list = new ArrayList<T>();
        mContext = context;
        aBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
    }

    /**
     * None of the mutators notify the adapter, so callers must call notifyDataSetChanged
     * afterwards.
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

    /**
     * Returns the live list, so edits made through it change what the adapter shows after the next
     * notify.
     */
    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after addDataToFrist the id of every existing item shifts by
        // one.
        return position;
    }
}
