/*
 * Each row reuses convertView when it is given and inflates items_school otherwise; it shows only
 * the name of the organisation at its position.
 */
package com.garviRia.find_page.allTrain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.bean.Nine;
import com.garviRia.yrld.base.MyBaseAdapter;

/**
 * List of the training organisations of a province, city or district, by name.
 */
public class Train_Adapter extends MyBaseAdapter<Nine.result> {

	public Train_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent drops the layout params declared on the row's root.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.items_school, null);
		TextView name = (TextView) view.findViewById(R.id.schoolname);
		name.setText(getItem(position).getInname());
		return view;
	}
}
