/*
 * Binds concert rows to the item layout. A ViewHolder is stored as each row's tag, so the child
 * views are looked up only when a row is first inflated and recycled rows reuse them. For each
 * position it shows the concert's picture from its URL, or a bundled picture when there is none,
 * along with the title, click count and publish date.
 */
package com.garviRia.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviRia.activity.bean.MusicConcert;
import com.garviRia.view.CacheImageViewNotCircle;
import com.garviRia.yrld.base.MyBaseAdapter;

public class MusicConcert_Adapter extends MyBaseAdapter<MusicConcert.result> {

	public MusicConcert_Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_music_concert,
					null);
			holder = new ViewHolder();
			holder.img = (CacheImageViewNotCircle) convertView
					.findViewById(R.id.pic_topnews);
			holder.title = (TextView) convertView.findViewById(R.id.title_music);
			holder.content = (TextView) convertView.findViewById(R.id.content_topnews);
			holder.num = (TextView) convertView.findViewById(R.id.num_topnews);
			holder.time = (TextView) convertView.findViewById(R.id.time_topnews);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MusicConcert.result Info = getItem(position);
		holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Recycled rows keep their last picture, so each row must set an image in one branch or
		// the other. A null URL takes the local school picture.
		if(Info.getScimageurl()==null){
			holder.img.setImageResource(R.mipmap.school_picture);
		}else{
			holder.img.setImageByUrl(Info.getScimageurl());
		}
		holder.title.setText(Info.getSctitle());
		holder.num.setText(Info.getScclicknum());
		// Concatenating with an empty string hands setText text, whatever type the date getter
		// returns.
		holder.time.setText(""+Info.getScpublishdate());
		return convertView;
	}

	class ViewHolder {
		CacheImageViewNotCircle img;
		TextView title;
		TextView content;
		TextView num;
		TextView time;
	}

}
