/*
 * Binds a list of image URL strings to fixed-size square cells. Each cell keeps its ImageView in a
 * holder, and the picture is loaded through xUtils BitmapUtils, which starts as the inherited
 * aBitmapUtils and can be replaced with the setter before binding.
 */
package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.utils.DensityUtil;
import com.garviRia.yrld.base.MyBaseAdapter;

public class TalkPic_Adapter extends MyBaseAdapter<String>
{
	private int width;
	private Context context;
	
	
	public BitmapUtils getBitmapUtils()
	{
		return bitmapUtils;
	}


	public void setBitmapUtils(BitmapUtils bitmapUtils)
	{
		this.bitmapUtils = bitmapUtils;
	}


	BitmapUtils bitmapUtils;

	/**
	 * The context must be an Activity, because the constructor casts it to read the display width.
	 */
	public TalkPic_Adapter(Context context)
	{
		super(context);
		this.context = context;
		width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - 48;
		bitmapUtils = aBitmapUtils;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder h;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.items_pictalk_new, null);
			h = new ViewHolder();
			h.img = (ImageView) convertView.findViewById(R.id.talkpic);
			ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			// The thumbnail is fixed at 79 dp square, so its size follows neither the parent nor
			// the screen.
			layoutParams.width = DensityUtil.dip2px(context, 79);
			layoutParams.height = DensityUtil.dip2px(context, 79);

			h.img.setLayoutParams(layoutParams);
			convertView.setTag(h);
		} else
		{
			h = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set again on every bind, so it shows while that URL loads.
		bitmapUtils.configDefaultLoadingImage(R.mipmap.picture);
		String smallurl = getItem(position);

		h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bitmapUtils.display(h.img, smallurl);

		return convertView;
	}

	public String urlTokey(String url)
	{
		// Keeps the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash
		// lastIndexOf is -1, so the whole string comes back.
		return url.substring(url.lastIndexOf("/") + 1);
	}


	static class ViewHolder
	{

		ImageView img;

	}
}
