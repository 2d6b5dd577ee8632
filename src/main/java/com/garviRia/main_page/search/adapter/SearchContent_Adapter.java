/*
 * Shows search-suggestion rows from SearchContent.Result items and paints every keyword match in
 * each row's text blue. The keyword comes from setSunString and the click callback from
 * setListener, and getView reads both each time it binds a row. Tapping a row's RelativeLayout
 * passes the tapped view, the row position and the plain item text to the listener.
 */
package com.garviRia.main_page.search.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.main_page.search.bean.SearchContent;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.List;

public class SearchContent_Adapter extends MyBaseAdapter<SearchContent.Result> {

	public void setListener(OnAdapterListener listener) {
		this.listener = listener;
	}

	public void setSunString(String sunString) {
		this.sunString = sunString;
	}

	/**
	 * Null until setListener is called, and taps are ignored while it is null.
	 */
	private OnAdapterListener listener;
	private String sunString;// 搜索的关键字

	public SearchContent_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		ViewHolder h = null;
		if (v == null) {
			h = new ViewHolder();
			v = inflater.inflate(R.layout.items_searchcontent, null);
			h.content = (TextView) v.findViewById(R.id.searchcontent);
			h.searchRelative = (RelativeLayout) v.findViewById(R.id.searchR);
			v.setTag(h);
		} else {
			h = (ViewHolder) v.getTag();
		}
		SearchContent.Result info = getItem(position);

		final String content = info.getTsname();// 获取传回来的SearchContent数据->content

		// Each returned index starts a span that ends at that index plus the keyword length, so
		// sunString must be set before rows are drawn. If the helper returned 1 and 4 for the
		// keyword "bc", the spans would cover 1–3 and 4–6.
		List<Integer> starts = YrldUtils.getSonStringInParentString(content,
				sunString);
		// 1.获取ssb控件，要对传过来的数据进行加工，首先这里要对其判断一下，判断是否包含搜索内容，如果包含要设置样式
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		for (int i = 0; i < starts.size(); i++) {
			int fstart = starts.get(i);
			int fend = fstart + sunString.length();

			// 这里 ForegroundColorSpan表示前景色，用于高亮搜索关键字
			style.setSpan(new ForegroundColorSpan(0xFF06B5FB), fstart, fend,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		h.content.setText(style);
		h.searchRelative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Passes the unstyled text rather than the spanned copy, so the receiver gets
					// the raw item name.
					listener.clickListener(v, position, content);
				}
			}
		});
		return v;
	}

	class ViewHolder {
		TextView content;
		RelativeLayout searchRelative;
	}
}
