/*
 * Binds institution rows that show a name and a logo. getView inflates a new view on every call,
 * with no holder and no recycling. It loads the logo through CacheImageView when a URL exists and
 * otherwise shows a placeholder picture.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.Nine;
import com.garviRia.view.CacheImageView;

public class NineSchool_Adapter extends MyBaseAdapter<Nine.result> {

	private int clickposition = 0;

	public NineSchool_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.items_nine_school, null);
		TextView name_nine = (TextView) view.findViewById(R.id.schoolname);
		CacheImageView img = (CacheImageView) view
				.findViewById(R.id.schoollogo);
		Nine.result info = getItem(position);
		name_nine.setText(info.getInname());
		// Only a null URL shows the bundled placeholder; an empty string is still passed to
		// setImageByUrl.
		if (info.getInlogourl() != null)
			img.setImageByUrl(info.getInlogourl());
		else
			img.setImageResource(R.drawable.school_picture);
		return view;
	}

}
