/*
 * Shows local image files as thumbnails. Each call inflates a fresh row. For any item other than
 * the literal string "null", it builds a 100 by 100 thumbnail from the file path with
 * Thumbnail_Utils and sets it as the ImageView background.
 */
package com.garviRia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.utils.Thumbnail_Utils;

import java.io.File;

public class PicUrl_Adapter extends MyBaseAdapter<String> {

	public PicUrl_Adapter(Context context) {
		super(context);
	}

	class ViewHolder {
		ImageView img;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.items_addpic, null);
		ImageView img = (ImageView) v.findViewById(R.id.pics_show);
		// An item equal to "null" marks a slot with no file, and its row keeps the layout's
		// default look.
		if (!getItem(position).equals("null")) {

			File path = new File(getItem(position));
			String filePath = path.getAbsolutePath();
			Bitmap bitmap = Thumbnail_Utils.getImageThumbnail(filePath, 100, 100);
			Drawable drawable = new BitmapDrawable(bitmap);
			Log.d("yrld", path.getAbsolutePath() + "");
			img.setBackground(drawable);
		}
		return v;
	}

}
