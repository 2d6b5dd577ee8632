/*
 * Binds teacher video items to rows of the items_vidteacherdetail layout. Each row shows the
 * video's cover image, the course name framed in 《》 and followed by 教学视频, and its play time.
 * Recycled rows reuse a ViewHolder kept in the view's tag; inflater, aBitmapUtils and getItem are
 * inherited from MyBaseAdapter.
 */
package com.garviRia.find_page.teacher.teacherDetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.bean.TeacherDetailInfo;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.MyBaseAdapter;

public class TeachVid_Adapter extends MyBaseAdapter<TeacherDetailInfo.Result.TeacherVideo>{

	public TeachVid_Adapter(Context context) {
		super(context);
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if(convertView==null){
			h=new ViewHolder();
			convertView=inflater.inflate(R.layout.items_vidteacherdetail, null);
			h.background=(ImageView) convertView.findViewById(R.id.vid_img);
			h.time = (TextView) convertView.findViewById(R.id.time_vidteacher);
			h.detail = (TextView) convertView.findViewById(R.id.vid_detail);
			convertView.setTag(h);
		}else{
			h=(ViewHolder) convertView.getTag();
		}
		final TeacherDetailInfo.Result.TeacherVideo info = getItem(position);
		aBitmapUtils.display(h.background, info.getCtvimageurl1());
		h.detail.setText("《"+info.getIcname()+"》教学视频");

		// The play time is multiplied by 1000, so it is taken to be in seconds: 95 becomes 95000
		// and is formatted with the "mm:ss" pattern; an hour or longer is shown as h:mm:ss.
		long secs=info.getCtvplaytime();
		// Worked case: 3725 seconds gives 3725/3600 = 1 hour, 3725%3600/60 = 2 minutes and 3725%60
		// = 5 seconds, so "1:02:05"; 95 seconds takes the other branch.
		String time=secs>=3600
				? String.format("%d:%02d:%02d", secs/3600, secs%3600/60, secs%60)
				: YrldUtils.getFormatedDateTime("mm:ss",info.getCtvplaytime()*1000);
		h.time.setText(time);

			return convertView;
	}
	
	
	class ViewHolder {
		ImageView background;
		TextView time;
		TextView detail;
	}
}
