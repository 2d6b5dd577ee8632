/*
 * Fills teacher-list rows with a name, a label, a popularity count after a fixed prefix, and a
 * head image loaded by URL into a CacheImageView. Views are reused through a ViewHolder kept in
 * the row's tag.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TeacherInfo;
import com.garviRia.view.CacheImageView;

/**
 * 老师列表适配器
 */
public class FindTeacher_Adapter extends MyBaseAdapter<TeacherInfo.result> {

	public FindTeacher_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_teacher, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name_teacher);
			holder.num = (TextView) convertView.findViewById(R.id.num_teacher);
			holder.content = (TextView) convertView.findViewById(R.id.content_teacher);
			holder.img = (CacheImageView) convertView.findViewById(R.id.head_teacher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherInfo.result info = getItem(position);
		Log.d("yrldTEACHER", info.toString());
		holder.name.setText(info.getInname());
		holder.content.setText(info.getInlabel());
		// String concatenation turns the count into text whatever its type, so no separate
		// conversion is needed.
		holder.num.setText("人气"+info.getCccount());
		// With no logo URL the image is cleared to null. Otherwise a reused row would keep showing
		// the previous teacher's picture.
		if (info.getInlogourl()!=null) {
			Log.d("yrldTEACHERTPICurl", info.getInlogourl());
			holder.img.setImageByUrl(info.getInlogourl());
		}else {
			Log.d("yrldTEACHERTPIC", "NULL");
			holder.img.setImageDrawable(null);
		}
		
		
		return convertView;
	}

	class ViewHolder {
		TextView name, num, content;
		CacheImageView img;
	}
}
