/*
 * Shows each teacher of a class detail as a reusable list row holding three headings built from
 * the teacher's name, a style note and a video thumbnail. Tapping the thumbnail opens
 * IjkFullVideoActivity with the teacher's video id.
 */
package com.garviRia.find_page.allTrain.lesson.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.lesson.bean.ClassDetail;
import com.garviRia.yrld.base.MyBaseAdapter;

public class ClassDetail_Adapter extends MyBaseAdapter<ClassDetail.Result.TeacherList> {

	public ClassDetail_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and their child views are cached in a ViewHolder kept as the
		// view's tag, so recycled rows skip findViewById.
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_classteacher, null);
			h = new ViewHolder();
			h.title = (TextView) convertView.findViewById(R.id.teachertitle);
			h.style = (TextView) convertView.findViewById(R.id.teacherstyle);
			h.styledetail = (TextView) convertView.findViewById(R.id.teacherstyledetail);
			h.vidtitle = (TextView) convertView.findViewById(R.id.teachervidtitle);
			h.vidimg = (ImageView) convertView.findViewById(R.id.teachervid);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Each heading appends a fixed suffix to tcname, so a teacher named A gets three distinct
		// titles that all start with A.
		ClassDetail.Result.TeacherList info = getItem(position);
		h.title.setText(info.getTcname() + "老师介绍");
		h.style.setText(info.getTcname() + "老师授课特点");
		h.styledetail.setText(info.getCtnote());
		h.vidtitle.setText(info.getTcname() + "老师精彩授课视频");
		aBitmapUtils.display(h.vidimg, info.getCtvimageurl1());
		info.getCtvvideourl();
		// The listener is replaced on every bind, so a recycled row always plays the video of the
		// item it currently shows, never that of the previous item.
		final String vid = info.getCtvid();
		h.vidimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent playUrl=new Intent(mContext,IjkFullVideoActivity.class);
				playUrl.putExtra("vid",vid);
				mContext.startActivity(playUrl);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title, style, styledetail, vidtitle;
		ImageView vidimg;
	}

}
