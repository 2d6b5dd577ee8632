/*
 * Draws each string row as a single line of text in the platform's simple list row layout.
 */
package com.garviRia.find_page.teacher.teacherDetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.yrld.base.MyBaseAdapter;

/**
 * Rows of an organisation's introduction text.
 */
public class TeacherNote_Adapter extends MyBaseAdapter<String> {

	public TeacherNote_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list offers one; otherwise it inflates
		// simple_list_item_1, whose TextView has the id text1.
		View view = convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position));
		return view;
	}
}
