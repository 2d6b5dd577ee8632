/*
 * Turns each TeacherNear.Result into a list row showing photo, name, specialty, a bucketed
 * distance label and a popularity count, reusing row views through a tagged ViewHolder. Tapping a
 * row starts TeacherDetail_Activity with the item's id under the "tid" extra. The owning fragment
 * calls setType(1) in search mode, which shows the arrow icon and hides the distance and
 * popularity labels.
 */
package com.garviRia.find_page.teacher.teacherList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.find_page.teacher.teacherDetail.activity.TeacherDetail_Activity;
import com.garviRia.find_page.teacher.teacherList.bean.TeacherNear;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.text.DecimalFormat;

public class TeacherNear_Adapter extends MyBaseAdapter<TeacherNear.Result> {
	/**
	 * 0 keeps the normal nearby layout; 1 is set for search results and applies to every row this
	 * adapter binds.
	 */
	private int type=0;

	public TeacherNear_Adapter(Context context) {
		super(context);

	}
	
	public void setType(int type){
		this.type=type;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.items_teachernear, null);
			holder.head = (ImageViewPlus) convertView.findViewById(R.id.teacherhead);
			holder.name = (TextView) convertView.findViewById(R.id.teachername);
			holder.detail = (TextView) convertView.findViewById(R.id.teacherdetail);
			holder.distance = (TextView) convertView.findViewById(R.id.teacherdistance);
			holder.popurlar= (TextView) convertView.findViewById(R.id.teacherpopurlar);
			holder.gotodetail=(ImageView) convertView.findViewById(R.id.gotodetail);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		final TeacherNear.Result info = getItem(position);
		aBitmapUtils.display(holder.head, info.getTcpicpath());
		holder.name.setText(info.getTcname());
		holder.detail.setText(info.getTcspeciaty());
		int distance=info.getDistance();
		// The checks run in this order, so values from 500 to 999 print as metres and 1000 to
		// 10000 as kilometres with one decimal; e.g. 1500 gives 1500*1.0/1000 = 1.5 and shows
		// "1.5Km", while exactly 10000 shows "10.0Km".
		if(distance<500){
			holder.distance.setText("<500m");
		}else if(distance>10000){
			holder.distance.setText(">10km");
		}else if(distance<1000){
			holder.distance.setText(distance+"m");
		}else
		{
			DecimalFormat df = new DecimalFormat(".0");//格式化小数，不足的补0
			holder.distance.setText(df.format(distance*1.0/1000)+"Km");
		}
		holder.popurlar.setText("人气： "+info.getCccount());
		if(type==1){
			holder.gotodetail.setVisibility(View.VISIBLE);
			holder.distance.setVisibility(View.GONE);
			holder.popurlar.setVisibility(View.GONE);
		}
		// Set on every bind so a recycled row opens the item it now shows; mContext must be an
		// Activity for the cast inside.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,	TeacherDetail_Activity.class);
				intent.putExtra("tid", info.getId());
				((Activity)(mContext)).startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageViewPlus head;
		TextView name;
		TextView detail;
		TextView distance;
		TextView popurlar;
		ImageView gotodetail;
	}


}
