/*
 * Lists search results and colours every occurrence of the search string inside each title.
 * YrldUtils returns the start index of each match, and the adapter spans the length of the search
 * string from each of them. Tapping a row passes the view, the position and the plain title text
 * to the OnAdapterListener. setSunString must be called before rows are bound, because its length
 * is read for every match.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.SearchContent.Result;
import com.garviRia.myInterface.OnAdapterListener;
import com.garviRia.utils.YrldUtils;

import java.util.List;

public class SearchContent_Adapter extends MyBaseAdapter<Result>{
	
	public SearchContent_Adapter(Context context) {
		super(context);
	}
	
	private OnAdapterListener listener;
	private String sunString;
	
	public void setListener(OnAdapterListener listener) {
		this.listener = listener;
	}
	public void setSunString(String sunString) {
		this.sunString = sunString;
	}
	class ViewHolder{
		TextView content;
		RelativeLayout R;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if(convertView == null){
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_searchcontent, null);
			h.content = (TextView) convertView.findViewById(R.id.searchcontent);
			h.R = (RelativeLayout) convertView.findViewById(R.id.searchR);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		
		Result info = getItem(position);
	
		final String content = info.getTsname();		
	
		// Each start index begins a span of sunString.length() characters. For content "abcab"
		// with sunString "ab", starts [0, 3] colour ranges 0–2 and 3–5.
		List<Integer> starts = YrldUtils.getSonStringInParentString(content, sunString);
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		for (int i = 0; i < starts.size(); i++) {
			int fstart = starts.get(i);
			int fend = fstart+sunString.length();
			style.setSpan(new ForegroundColorSpan(0xFF06B5FB), fstart, fend, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		h.content.setText(style);
		
		h.R.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The unstyled title is passed, not the spanned text shown in the row.
					listener.clickListener(v, position, content);
				}
			}
		});
		
		return convertView;
	}

}
