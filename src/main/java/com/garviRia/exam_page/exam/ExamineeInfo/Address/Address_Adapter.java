/*
 * Lists AddressInfo_JB rows by name and colours the row at selectPosition blue. Rows are built by
 * inflating items_address and filling a ViewHolder.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.Address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.HashMap;

public class Address_Adapter extends MyBaseAdapter<AddressInfo_JB> {
	/**
	 * A value of -1 matches no row, so nothing is highlighted until setSelectPosition is called.
	 */
	private int selectPosition = -1;
	private HashMap<Integer,View> lmap=new HashMap<>();

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public Address_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		View view;
		if(lmap.get(position)==null){
			view=inflater.inflate(R.layout.items_address, null);
			viewholder=new ViewHolder();
			viewholder.name=(TextView) view.findViewById(R.id.name_address);
			view.setTag(viewholder);
			lmap.put(position, null);
		}else{
			viewholder=(ViewHolder) convertView.getTag();
			view=lmap.get(position);
		}
		viewholder.name.setText(getItem(position).getName());
		// The 0xff06b5fb colour is set only for the selected position. Other rows keep the
		// layout's default text colour.
		if(position==selectPosition){
			viewholder.name.setTextColor(0xff06b5fb);
		}
		return  view;
	}

	class ViewHolder{
		TextView name;
	}
}
