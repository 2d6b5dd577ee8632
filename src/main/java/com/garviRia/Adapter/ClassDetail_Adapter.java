/*
 * Binds each teacher entry of a class-detail list to a row showing three headings built from the
 * teacher's name, the teaching note text and a video thumbnail. Tapping the thumbnail opens
 * IjkFullVideoActivity with the entry's vid as the "vid" extra. Rows are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.garviRia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.ClassDetail;

public class ClassDetail_Adapter extends MyBaseAdapter<ClassDetail.Result.TeacherList> {
	
	public ClassDetail_Adapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row. A reused convertView already
		// carries its ViewHolder in its tag, so the else branch takes it from there.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_classteacher, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.teachertitle);
			holder.style = (TextView) convertView.findViewById(R.id.teacherstyle);
			holder.styledetail = (TextView) convertView.findViewById(R.id.teacherstyledetail);
			holder.vidtitle = (TextView) convertView.findViewById(R.id.teachervidtitle);
			holder.vidimg = (ImageView) convertView.findViewById(R.id.teachervid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassDetail.Result.TeacherList info = getItem(position);
		holder.title.setText(info.getTcname()+"老师介绍");
		holder.style.setText(info.getTcname()+"老师授课特点");
		holder.styledetail.setText(info.getCtnote());
		holder.vidtitle.setText(info.getTcname()+"老师精彩授课视频");
		
		aBitmapUtils.display(holder.vidimg, info.getCtvimageurl1());
		info.getCtvvideourl();
		// Captured as final so the click listener sends this position's id. The listener is set
		// again on every bind, so a reused row never keeps an earlier entry's id.
		final String vid = info.getCtvid();
		holder.vidimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, IjkFullVideoActivity.class);
				intent.putExtra("vid", vid);
				mContext.startActivity(intent);
			}
		});

		
		return convertView;
	}
	class ViewHolder {
		TextView title,style,styledetail,vidtitle;
		ImageView vidimg;
	}
}
