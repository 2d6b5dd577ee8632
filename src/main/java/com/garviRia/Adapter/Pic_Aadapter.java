/*
 * Shows local images in square cells, each one third of the screen width, and lets the user tick
 * at most nine. Images are loaded through one LoadImage instance whose cache clearCache empties.
 * Each tick or untick updates the static BaseValue.piccount, which is shared beyond this adapter,
 * and the public info list of chosen paths. It then calls the optional onCheckedCompelete
 * listener. The context must be an Activity because of the casts in the constructor.
 */
package com.garviRia.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.garviRia.ImageCache.LoadImage;
import com.garviRia.activity.R;
import com.garviRia.base.BaseValue;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.ImageModel;
import com.garviRia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Pic_Aadapter extends MyBaseAdapter<ImageModel> {
	class Holder {
		ImageView img;
		CheckBox cb;
	}

	private Context context;

	private int screenWidth;
	private int screenHeight;

	public boolean isFling() {
		return isFling;
	}

	public void setFling(boolean isFling) {
		this.isFling = isFling;
	}

	private LoadImage loadImage;

	public void clearCache() {
		loadImage.getCache().clear();
	}

	private boolean isFling;
	public int count = 0;
	public List<String> info;

	public Pic_Aadapter(Context context) {
		super(context);
		this.context = context;
		info = new ArrayList<String>();
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		loadImage = new LoadImage((Activity) context);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_pic, null);
			h = new Holder();
			h.img = (ImageView) convertView.findViewById(R.id.pic_show);
			ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			// Width and height are both screenWidth / 3, so on a 1080 px screen every cell is 360
			// by 360.
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;
			h.img.setLayoutParams(layoutParams);
			h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			h.cb = (CheckBox) convertView.findViewById(R.id.ischoose);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		final ImageModel picInfo = getItem(position);
		final String path = picInfo.getPath();
		
		loadImage.loadImage(path, h.img);
		
		h.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
				Log.d("yrldisChecked", "" + isChecked);

				if (cb.isShown()) {

					if (cb.isChecked()) {
						BaseValue.piccount++;
						info.add(path);
					} else {
						BaseValue.piccount--;
						info.remove(path);
					}
					// Ticking a tenth image raises the count to 10, and this block rolls it back
					// to 9, removes the path and unticks the box. The listener is detached during
					// the untick so that the handler does not run again and decrement a second
					// time. Setting isChecked to false keeps the model unticked.
					if (BaseValue.piccount > 9) {
						ToastUtil.show(context, "最多只能选9张图片");
						isChecked = false;
						BaseValue.piccount--;
						info.remove(path);
						cb.setOnCheckedChangeListener(null);
						cb.setChecked(false);
						cb.setOnCheckedChangeListener(this);
					}

					if (oncheckedcompelete != null) {
						oncheckedcompelete.oncheckedCompelete();
					}
				}

				Log.d("yrldcountafter", BaseValue.piccount + "");
				picInfo.setIsChecked(isChecked);
			}
		});
		h.cb.setChecked(picInfo.getIsChecked());

		return convertView;
	}

	public void setOncheckedcompelete(onCheckedCompelete oncheckedcompelete) {
		this.oncheckedcompelete = oncheckedcompelete;
	}

	public interface onCheckedCompelete {
		void oncheckedCompelete();
	}

	private Pic_Aadapter.onCheckedCompelete oncheckedcompelete;
}
