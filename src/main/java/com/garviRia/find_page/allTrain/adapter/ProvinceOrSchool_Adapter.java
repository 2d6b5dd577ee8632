/*
 * List adapter for NineAndCollege.result entries that marks one row as selected. That row gets the
 * items_proviceclick layout and the others use items_nine, and both layouts show getSname in
 * name_nine.
 */
package com.garviRia.find_page.allTrain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.bean.NineAndCollege;
import com.garviRia.yrld.base.MyBaseAdapter;

public class ProvinceOrSchool_Adapter   extends MyBaseAdapter<NineAndCollege.result>{
	

	/**
	 * Starts at 0, so the first row shows as selected until setClickposition changes it.
	 */
	private int clickposition=0;
	public ProvinceOrSchool_Adapter(Context context) {
		super(context);
	}
	
	
	public int getClickposition() {
		return clickposition;
	}

	/**
	 * Only stores the index; rows switch layout when the list calls getView again.
	 */
	public void setClickposition(int clickposition) {
		this.clickposition = clickposition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View block= null;
		if(position==clickposition){
			block = inflater.inflate(R.layout.items_proviceclick, null);
			TextView name = (TextView) block.findViewById(R.id.name_nine);
			String s = getItem(position).getSname();
			name.setText(s);
		}else{
			block = inflater.inflate(R.layout.items_nine, null);
			TextView name = (TextView) block.findViewById(R.id.name_nine);
			String s = getItem(position).getSname();
			name.setText(s);
		}
		return block;
	}



}
