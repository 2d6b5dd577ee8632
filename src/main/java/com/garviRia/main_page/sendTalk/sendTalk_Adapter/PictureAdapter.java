/*
 * Grid for choosing photos where slot 0 is a camera button and every other slot is a picture with
 * a checkbox. Selections are kept in SeletePictureDataBase rather than in memory. The camera click
 * reads the stored count through getCountPic. Each tapped checkbox goes through isPicture and then
 * choosePic_db, which opens the database, inserts or deletes the path under a nine-row cap and
 * closes it again. After each change handled there, listener receives the resulting count;
 * takePhoto receives the camera click.
 */
package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.sendTalk_DataBase.SeletePictureDataBase;
import com.garviRia.utils.ThreadPoolManager;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.HashMap;

public class PictureAdapter extends MyBaseAdapter<PictrueInfo_JB>
{

	private final int screenWidth;
	private BitmapUtils mBitmapUtils;
	private SeletePictureDataBase SPDB;

	/**
	 * Keeps one inflated cell per position, so a position's view is built once and returned again
	 * later instead of relying on convertView; entries are not removed, so the map grows with the
	 * positions shown.
	 */
	private HashMap<Integer, View> lmap;

	private OnAdapterListener listener;

	private OnAdapterListener takePhoto;

	public void setListener(OnAdapterListener listener)
	{
		this.listener = listener;
	}

	public void setTakePhoto(OnAdapterListener takePhoto)
	{
		this.takePhoto = takePhoto;
	}

	public PictureAdapter(Context context)
	{
		super(context);
		this.screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		lmap = new HashMap<Integer, View>();
		mBitmapUtils = new BitmapUtils(context, YrldUtils.getCachePath(context),
				5);
		SPDB = new SeletePictureDataBase(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		Holder h;
		// Position 0 always gets a freshly inflated camera cell and never reads its item, so the
		// data list needs an entry at index 0 that only occupies the slot.
		if (position == 0)
		{// 第一个位置不显示图片而是显示照相机界面，相机要放在GridView的第一个
			convertView = inflater.inflate(R.layout.items_camera, null);
			final RelativeLayout r = (RelativeLayout) convertView
					.findViewById(R.id.recorder_layout);
			ViewGroup.LayoutParams layoutParams = r.getLayoutParams();
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;
			r.setLayoutParams(layoutParams);
			r.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The count is read from the database on each click, so with 9 stored rows the
					// camera is refused with a toast.
					if (getCountPic() < 9)
					{
						if (takePhoto != null)
						{
							takePhoto
									.clickListener(null, position, position);
						}
					} else
					{
						ToastUtil.show(mContext, "最多选择9张照片");
					}
				}
			});
		} else
		{
			if (lmap.get(position) == null)
			{
				convertView = inflater.inflate(R.layout.items_picinfo, null);
				h = new Holder();
				h.img = (ImageView) convertView.findViewById(R.id.pic_show);
				h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				h.cb = (CheckBox) convertView.findViewById(R.id.ischoose);

				h.R = (RelativeLayout) convertView
						.findViewById(R.id.items_videoinfo_layout);
				ViewGroup.LayoutParams layoutParams = h.R.getLayoutParams();
				layoutParams.width = screenWidth / 3;
				layoutParams.height = screenWidth / 3;
				h.R.setLayoutParams(layoutParams);
				convertView.setTag(h);
				lmap.put(position, convertView);
			} else
			{
				convertView = lmap.get(position);
				h = (Holder) convertView.getTag();
			}
			PictrueInfo_JB info = getItem(position);
			final String picUrl = info.getPicUrl();
			final ImageView img = h.img;
			// The pool task only posts the display call back to the UI thread; the loading itself
			// is left to BitmapUtils.
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					((Activity) mContext).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mBitmapUtils.display(img, picUrl);
						}
					});
				}
			};
			ThreadPoolManager.getInstance().addRunnable(r);

			h.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					// Only user taps pass; setPressed(false) clears the flag at once, so the
					// setChecked(false) calls below and in choosePic_db, which re-enter this
					// listener, stop here.
					if (buttonView.isPressed())
					{
						buttonView.setPressed(false);
						boolean isPic = isPicture(picUrl);
						Log.d("isbmp==", "" + isPic);
						if (isPic)
						{
							choosePic_db(isChecked, picUrl, buttonView);
						} else
						{
							// An unusable file is never stored: a new tick is undone, and only an
							// already stored row takes the uncheck path.
							if (isChecked)
							{
								buttonView.setChecked(false);
							} else
							{
								choosePic_db(false, picUrl, buttonView);
							}
							ToastUtil.show(mContext, "图片不可用");
						}
					}
				}
			});
		}
		return convertView;

	}

	private boolean isPicture(String filePath)
	{
		boolean isPic = true;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		Log.d("isbmp", "height = " + height + "width = " + width);
		// A zero height or width is what marks the file as not a picture here.
		if (height == 0 || width == 0)
		{
			isPic = false;
		}
		return isPic;
	}

	/**
	 * Synchronized so that one adapter's count read and insert run together. E.g. 8 stored rows
	 * plus a tick inserts and reports 9; at 9 stored the tick is undone and 9 is reported; an
	 * untick reports one less than the stored count.
	 */
	private synchronized void choosePic_db(boolean isChecked, String picUrl,
			CompoundButton buttonView)
	{
		try
		{
			SPDB.open();
			int count = SPDB.seleteAllCount();
			if (isChecked)
			{// 选中
				if (count < 9)
				{
					SPDB.insertContact(picUrl);
					count++;
				} else
				{
					buttonView.setChecked(false);
					ToastUtil.show(mContext, "最多选择9张照片");
				}
			} else
			{// 不选中
				count--;
				SPDB.deleteOnePic(picUrl);
			}
			if (listener != null)
			{
				// Both count arguments carry the same value, and the view argument is null.
				listener.clickListener(null, count, count);
			}
		} catch (Exception e)
		{
			// Errors are printed and swallowed; the listener is then skipped, and the finally
			// still closes the database.
			e.printStackTrace();
		} finally
		{
			SPDB.close();
		}
	}

	private int getCountPic()
	{
		int count = 0;
		try
		{
			if (SPDB == null)
			{
				SPDB = new SeletePictureDataBase(mContext);
			}
			SPDB.open();
			count = SPDB.seleteAllCount();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			SPDB.close();
		}
		// Returns 0 when the query throws, which lets the camera click through.
		return count;
	}

	class Holder
	{
		ImageView img;
		CheckBox cb;
		RelativeLayout R;
	}
}
