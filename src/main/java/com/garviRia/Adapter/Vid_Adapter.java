/*
 * Shows video cover images, each TwoString giving an image source (getShow) and a video id
 * (getUse). Images are drawn through the shared BitmapUtils. Tapping an image opens
 * IjkFullVideoActivity with the id as the "vid" extra.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.biz.TwoString;

public class Vid_Adapter extends MyBaseAdapter<TwoString>
{


	private Context context;
	
	
	BitmapUtils bitmapUtils  ; 

	class ViewHolder {
		ImageView img;
		ImageView play;
	}

	private int screenWidth;

	public Vid_Adapter(Context context) {
		super(context);
		this.context = context;
		bitmapUtils = MyBaseAdapter.aBitmapUtils ; 
		// The context must be an Activity to reach its window manager; the width is the display
		// width minus 10 pixels.
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()-10;
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder h;
		if (convertView == null)
		{
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.items_vidtalk_new,null);
			h.img = (ImageView) convertView.findViewById(R.id.vidtalk_new);
			h.play = (ImageView) convertView.findViewById(R.id.play);
			android.view.ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			layoutParams.width=screenWidth/2;
			// Gives a 4:3 box; integer division runs first, so a 1090-pixel display yields 1080,
			// then width 540 and height 540/4*3 = 405.
			layoutParams.height=(screenWidth/2)/4*3;
			h.img.setLayoutParams(layoutParams);
			// Sizing happens only for new rows; reused rows keep it.
			convertView.setTag(h);
		}
		else
		{
			h = (ViewHolder) convertView.getTag();
		}
		h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final TwoString info = getItem(position);
		final String vid = info.getUse();
		bitmapUtils.display(h.img, info.getShow()) ;
		
		h.img.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Uses the adapter's own context, an Activity, so no new-task flag is needed.
				Intent playUrl = new Intent(context, IjkFullVideoActivity.class);
				playUrl.putExtra("vid", vid);
				context.startActivity(playUrl);
			}
		});
		return convertView;
	}
}
