/*
 * Shows remote pictures in square cells, using the URL from each TwoString item's getShow. Cells
 * are one third of the screen width less 5 dp; for example, a 1080 px screen with dip2px giving 15
 * px yields 1065 / 3 = 355 px. Loading and display go through a single xUtils BitmapUtils
 * instance.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TwoString;
import com.garviRia.utils.DensityUtil;

public class Pic_Adapter extends MyBaseAdapter<TwoString> {
	BitmapUtils bitmapUtils ;
	class ViewHolder {
		ImageView img;
	}

	private Context context;

	private int screenWidth;
	public Pic_Adapter(Context context) {
		super(context);
		this.context = context;
		screenWidth =((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-DensityUtil.dip2px(context, 5);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if(convertView == null){
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_pictalk_new, null);
			h.img = (ImageView) convertView.findViewById(R.id.talkpic);
			ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			layoutParams.width = screenWidth/3;
			layoutParams.height = screenWidth/3;
			h.img.setLayoutParams(layoutParams);
			convertView.setTag(h);
		}else{
			h = (ViewHolder) convertView.getTag();
		}
		// The scale type is set on every bind, for new and recycled views alike.
		h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TwoString info = getItem(position);
		String smallurl = info.getShow();
		bitmapUtils.display(h.img,smallurl);
		return convertView;
	}

}
