/*
 * Shows a list of local image file paths as square thumbnails, each with a delete button. getView
 * builds each cell as a square of a quarter of the adjusted screen width and hands image loading
 * to the shared thread pool. ShowImg reads the photo's rotation through PhotoUitls: unrotated
 * files go straight to aBitmapUtils on the UI thread, while rotated ones are decoded as a small
 * thumbnail, rotated and posted back. Delete taps are forwarded, with the item position, to the
 * listener set through setDelete.
 */
package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.utils.ThreadPoolManager;
import com.garviRia.utils.Thumbnail_Utils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.io.File;

/**
 * 说说未发送集合内容
 */
public class PicUrl_Adapter extends MyBaseAdapter<String>
{
	/**
	 * Screen width minus 48 pixels; each cell side is a quarter of it, e.g. a 1080 px screen gives
	 * (1080 - 48) / 4 = 258 px.
	 */
	private int screenWidth;
	private OnAdapterListener onDeleteListener;

	public void setDelete(OnAdapterListener onDeleteListener)
	{
		this.onDeleteListener = onDeleteListener;
	}

	public PicUrl_Adapter(Context context)
	{
		super(context);
		// The context is cast to Activity here and in ShowImg for runOnUiThread, so the adapter
		// must be built with an Activity.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth() - 48;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new cell is inflated on every call, so recycled views are not reused and fresh
		// listeners are attached each time.
		convertView = inflater.inflate(R.layout.items_addpic, null);
		final ImageView img = (ImageView) convertView
				.findViewById(R.id.pics_show);
		RelativeLayout back = (RelativeLayout) convertView
				.findViewById(R.id.picture_newmsg);
		final ImageView imagedelete = (ImageView) convertView
				.findViewById(R.id.imagedelete);
		ViewGroup.LayoutParams blayoutParams = back.getLayoutParams();
		blayoutParams.width = screenWidth / 4;
		blayoutParams.height = screenWidth / 4;
		back.setLayoutParams(blayoutParams);
		ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
		layoutParams.width = screenWidth / 4;
		layoutParams.height = screenWidth / 4;
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The literal string "null" marks a slot with no picture; such a slot loads nothing and
		// hides its delete button.
		if (!getItem(position).equals("null"))
			ThreadPoolManager.getInstance().addRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs on a pool thread; ShowImg posts every view update back through
					// runOnUiThread.
					ShowImg(position, img);
				}
			});

		else
		{
			imagedelete.setVisibility(View.GONE);
		}
		imagedelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onDeleteListener != null)
					onDeleteListener.clickListener(null, position, "");
			}
		});

		return convertView;
	}

	private void ShowImg(final int position, final ImageView imageView)
	{
		File path = new File(getItem(position));
		final String filePath = path.getAbsolutePath();

		// The degree picks the path: 0 lets the bitmap utility load the file directly, while any
		// other value needs a manual decode and rotate.
		final int degree = PhotoUitls.readBitmapDegree(filePath);
		if (degree == 0)
		{
			((Activity) mContext).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					aBitmapUtils.display(imageView, filePath);
				}
			});

		} else
		{
			try
			{
				// Decoding at 100 by 100 keeps the rotated bitmap small; any failure in decoding
				// or rotating lands in the catch, which shows the placeholder image and a toast
				// with the position.
				Bitmap bitmap = Thumbnail_Utils.getImageThumbnail(filePath, 100,
						100);
				bitmap = PhotoUitls.rotateBitmap(degree, bitmap);
				final Bitmap finalBitmap = bitmap;
				((Activity) mContext).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						imageView.setImageBitmap(finalBitmap);

					}
				});
			} catch (Exception e)
			{
				((Activity) mContext).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						imageView.setImageResource(R.mipmap.picture);
						ToastUtil.show(mContext, "第" + position + "张图片获取失败");
					}
				});
			}
		}

	}

	class ViewHolder
	{
		RelativeLayout back;
		ImageView img;
		ImageView deleteImageView;
	}
}
