/*
 * Binds each training class to a row showing its image, name, price and teacher names. A tap on
 * the buy button shows a dialog, and a tap on the whole row opens ClassDetail_Activity for that
 * class id. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.garviRia.find_page.allTrain.lesson.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.find_page.allTrain.lesson.activity.ClassDetail_Activity;
import com.garviRia.find_page.allTrain.lesson.bean.TrainClassInfo;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.yrld.base.MyBaseAdapter;

public class TrainClassInfo_Adapter extends MyBaseAdapter<TrainClassInfo.Result> {
	private Context context;
	private BitmapUtils mBitmapUtils;
	public TrainClassInfo_Adapter(Context context) {
		super(context);
		this.context=context;
		// One BitmapUtils instance per adapter handles loading the image for every row.
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_trainclassinfo, null);
			h.head = (ImageView) convertView.findViewById(R.id.img_classinfo);
			h.name = (TextView) convertView.findViewById(R.id.name_classinfo);
			h.teach=(TextView) convertView.findViewById(R.id.teach_classinfo);
			h.buy=(Button) convertView.findViewById(R.id.buy_classinfo);
			h.money=(TextView) convertView.findViewById(R.id.money_classinfo);
			h.R=(RelativeLayout) convertView.findViewById(R.id.item_classinfolayout);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Declared final so the row click listener below can capture this row's item.
		final TrainClassInfo.Result info=getItem(position);
		h.head.setScaleType(ImageView.ScaleType.CENTER);
		String headurl=info.getIcpicpath();
		mBitmapUtils.display(h.head,headurl);
		h.name.setText(info.getIcname());
		// The int price is turned into a String first, because TextView.setText(int) would treat
		// the number as a string resource id.
		h.money.setText(info.getIcprice()+"");
		// A null teacher list gives an empty line. Otherwise each name is appended with a trailing
		// space, so teachers A and B give "授课老师： A B ". An empty list leaves only the prefix.
		String teachs="授课老师： ";
		if(info.getTeacherList()==null){
			teachs="";
		}else{
			for (TrainClassInfo.Result.TeacherList tInfo:info.getTeacherList()){
				teachs+=tInfo.getTcname()+" ";
			}
		}
		h.teach.setText(teachs);
		// Both click listeners are set on every bind, so a recycled row never keeps the actions of
		// the item it showed before.
		h.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YrldUtils.iosDialog(mContext, SysParamsUtils.getBuyClass(mContext),"提示");
			}
		});
		// The whole row acts as the link: it passes this class's id under the "id" extra to the
		// detail screen.
		h.R.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ClassDetail_Activity.class);
				intent.putExtra("id",info.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		Button buy;
		RelativeLayout R;
		ImageView head;
		TextView name,teach,money;
		
	}

}
