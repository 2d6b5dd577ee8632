/*
 * Supplies one thumbnail per picture entry to a grid. getView uses a view holder: a new row is
 * inflated from items_pictalk, its ImageView is fixed to 79 dp square and the holder is tagged on
 * the row, while recycled rows get the holder back from the tag. For each item it picks the small
 * URL from the item's size variants and loads it with xUtils BitmapUtils.
 */
package com.garviRia.main_page.talkDetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.main_page.talkDetail.bean.TalkDetailInfo;
import com.garviRia.utils.DensityUtil;
import com.garviRia.yrld.base.MyBaseAdapter;

public class TalkDetailPic_Adapter extends MyBaseAdapter<TalkDetailInfo.result.sonpic> {

	private int screenWidth;
	private Context context;

	public TalkDetailPic_Adapter(Context context) {
		super(context);
		this.context = context;
		// Display width in pixels less 48. The cast means the context passed in must be an
		// Activity.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth() - 48;
		bitmapUtils = new BitmapUtils(context);
	}

	private BitmapUtils bitmapUtils;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_pictalk, null);
			mHolder = new ViewHolder();
			mHolder.img = (ImageView) convertView.findViewById(R.id.talkpic);
			ViewGroup.LayoutParams layoutParams = mHolder.img.getLayoutParams();
			// Size is set only at inflation, so recycled rows keep it without repeating the
			// conversion.
			layoutParams.width = DensityUtil.dip2px(context, 79);
			layoutParams.height = DensityUtil.dip2px(context, 79);
			mHolder.img.setLayoutParams(layoutParams);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		TalkDetailInfo.result.sonpic picUrl = getItem(position);
		String smallurl = "";
		String bigurl = "";

		// 类型"001"为小图
		if (picUrl.getPicsize().get(0).getPtypeid().equals("001")) {
			smallurl = picUrl.getPicsize().get(0).getPsurl();
			bigurl = picUrl.getPicsize().get(1).getPsurl();
		} else {
			bigurl = picUrl.getPicsize().get(0).getPsurl();
			smallurl = picUrl.getPicsize().get(1).getPsurl();
		}
		Log.d("bannerviewimg",smallurl);

		Log.d("yrldpic", smallurl);
		mHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		bitmapUtils.display(mHolder.img, smallurl);

		return convertView;
	}

	static class ViewHolder {
		ImageView img;
	}
}
