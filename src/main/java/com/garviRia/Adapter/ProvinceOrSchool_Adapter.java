/*
 * Lists names from NineAndCollege results and draws the row at clickposition with a separate
 * highlight layout. Because two layouts are mixed, every call inflates a fresh view instead of
 * reusing convertView. clickposition starts at 0, so the first row is highlighted until it is
 * changed.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.NineAndCollege.result;

public class ProvinceOrSchool_Adapter extends MyBaseAdapter<result>{

	public ProvinceOrSchool_Adapter(Context context) {
		super(context);
	}
	
	
	private int clickposition = 0;


	public int getClickposition() {
		return clickposition;
	}

	/**
	 * This only stores the index; rows pick up the new highlight the next time getView runs for
	 * them.
	 */
	public void setClickposition(int clickposition) {
		this.clickposition = clickposition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
	
		final View view;
		if(position == clickposition){
			view = inflater.inflate(R.layout.items_proviceclick, null);
			TextView name = (TextView) view.findViewById(R.id.name_nine);
			String s = getItem(position).getSname();
			name.setText(s);
		}else{
			view = inflater.inflate(R.layout.items_nine, null);
			TextView name = (TextView) view.findViewById(R.id.name_nine);
			String s = getItem(position).getSname();
			name.setText(s);
		}
		
		return view;
	}

}
