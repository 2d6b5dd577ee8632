/*
 * Binds rows of teachers, each with a photo, a name, a specialty, a distance label and a
 * popularity count. Tapping a row opens TeacherDetail_Activity with the teacher's id. setType
 * switches rows to a form that shows an arrow in place of distance and popularity. getView reads
 * that setting on every bind, so it should be set before the list is shown.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.activity.TeacherDetail_Activity;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TeacherNear.Result;
import com.garviRia.view.ImageViewPlus;

import java.text.DecimalFormat;

public class TeacherNear_Adapter extends MyBaseAdapter<Result> {

	private int type = 0; // type为1时显示详情箭头，隐藏距离和人气
	
	public TeacherNear_Adapter(Context context) {
		super(context);
	}

	public void setType(int type) {
		this.type = type;
	}

	class ViewHolder {
		ImageViewPlus head;
		TextView name;
		TextView detail;
		TextView distance;
		TextView popurlar;
		ImageView gotodetail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_teachernear, null);
			holder.head = (ImageViewPlus) convertView.findViewById(R.id.teacherhead);
			holder.name = (TextView) convertView.findViewById(R.id.teachername);
			holder.detail = (TextView) convertView.findViewById(R.id.teacherdetail);
			holder.distance = (TextView) convertView.findViewById(R.id.teacherdistance);
			holder.popurlar = (TextView) convertView
					.findViewById(R.id.teacherpopurlar);
			holder.gotodetail = (ImageView) convertView.findViewById(R.id.gotodetail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Result info = getItem(position);
		aBitmapUtils.display(holder.head, info.getTcpicpath());
		holder.name.setText(info.getTcname());
		holder.detail.setText(info.getTcspeciaty());
		// Distance is in metres. The checks run in order: under 500 gives "<500m", over 10000
		// gives ">10km", under 1000 gives the plain metre count (750 gives "750m"), and everything
		// else is shown in kilometres.
		int distance = info.getDistance();
		if (distance < 500) {
			holder.distance.setText("<500m");
		} else if (distance > 10000) {
			holder.distance.setText(">10km");
		} else if (distance < 1000) {
			holder.distance.setText(distance + "m");
		} else {
			// The pattern ".0" keeps one decimal place, so 1234 becomes 1.234 and shows as
			// "1.2Km". Exactly 10000 is not over 10000, so it shows as "10.0Km".
			DecimalFormat df = new DecimalFormat(".0");
			holder.distance.setText(df.format(distance * 1.0 / 1000) + "Km");
		}
		holder.popurlar.setText("人气： " + info.getCccount());

		if (type == 1) {
			holder.gotodetail.setVisibility(View.VISIBLE);
			holder.distance.setVisibility(View.GONE);
			holder.popurlar.setVisibility(View.GONE);
		}

		
		// The whole row is the click target. The detail screen receives the teacher's id under the
		// extra key tid.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TeacherDetail_Activity.class);
				intent.putExtra("tid", info.getId());
				((Activity)mContext).startActivity(intent);
			
			}
		});
		return convertView;
	}

}
