/*
 * List adapter for Nine.result schools: each getView inflates a fresh items_nine_school row, shows
 * the school name and loads the logo by URL through CacheImageView.
 */
package com.garviRia.find_page.allTrain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.bean.Nine;
import com.garviRia.view.CacheImageView;
import com.garviRia.yrld.base.MyBaseAdapter;

public class NineSchool_Adapter extends MyBaseAdapter<Nine.result> {

	
	
	private int clickposition = 0;
	public NineSchool_Adapter(Context context) {
		super(context);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View block = inflater.inflate(R.layout.items_nine_school, null);

		TextView name_nine = (TextView) block.findViewById(R.id.schoolname);
		CacheImageView img = (CacheImageView)block. findViewById(R.id.schoollogo);
		Nine.result info = getItem(position);
		name_nine.setText(info.getInname());
		// A null logo URL falls back to the local school_picture image, while an empty string
		// still goes to setImageByUrl.
		if(info.getInlogourl()!=null)img.setImageByUrl(info.getInlogourl());
		else img.setImageResource(R.mipmap.school_picture);

		return block;
	}

	

}
