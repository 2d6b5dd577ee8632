/*
 * Lists saved search-history strings, each row with a text and a delete icon. The icon and the
 * text both report taps to the same OnAdapterListener with the tapped view, the position and the
 * string. The receiver tells a delete from a repeat search by which view was clicked.
 */
package com.garviRia.main_page.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.MyBaseAdapter;

public class SearchHistory_Adapter extends MyBaseAdapter<String> {

	public void setClick(OnAdapterListener click) {
		this.click = click;
	}
	/**
	 * Null until setClick is called, and taps are dropped while it is null.
	 */
	private OnAdapterListener click;

	public SearchHistory_Adapter(Context context) {
		super(context);
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder h = null;
		if (v == null) {
			h = new ViewHolder();
			v = inflater.inflate(R.layout.items_searchhistory, null);
			h.del = (ImageView) v.findViewById(R.id.delsearchcontent);
			h.content = (TextView) v.findViewById(R.id.searchcontent);
			v.setTag(h);
		} else {
			h = (ViewHolder) v.getTag();
		}
		final String content = getItem(position);
		// A null entry gets no text and no new listeners, so the row keeps whatever it was last
		// bound with.
		if (content != null) {
			h.content.setText(content);
			h.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (click!=null) {
						click.clickListener(v, position,content);
					}
				}
			});
			h.content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (click!=null) {
						click.clickListener(v, position,content);
					}
				}
			});
		}
		return v;
	}

	class ViewHolder {
		ImageView del;//删除搜索历史
		TextView content;
	}
}
