/*
 * Shows each stored notice as a recycled row, with its name as the content text next to its time.
 */
package com.garviRia.menu.msgInfo.notifyMsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.yrld.base.MyBaseAdapter;

public class NoticeMsgAdapter extends MyBaseAdapter<MsgNotice> {

	public NoticeMsgAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A null convertView means there is no row to reuse, so the layout is inflated and both
		// TextViews are cached in the tag for later binds.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.items_noticemsg, null);
			h = new ViewHolder();
			h.content	= (TextView) convertView.findViewById(R.id.msgcotent);
			h.time	= (TextView) convertView.findViewById(R.id.msgtime);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		MsgNotice info = getItem(position);
		h.content.setText(info.getName());
		h.time.setText(info.getTime());
		return convertView;
	}
	
	class ViewHolder{
		TextView content,time;
	}

}
