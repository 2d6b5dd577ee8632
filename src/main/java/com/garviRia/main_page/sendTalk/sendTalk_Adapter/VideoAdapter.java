/*
 * Shows square tiles in which position 0 launches VideoActivity for a recording result and every
 * other position shows a video's thumbnail, duration and a check box. Thumbnails are built on
 * ThreadPoolManager tasks, kept in an LRU memory cache keyed by video path, and set on the UI
 * thread. The check boxes act as a single choice through OldCb. The OnAdapterListener gets the
 * position with the path when a box is selected, or with false when it is deselected.
 */
package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.MediaUtils;
import com.garviRia.main_page.sendTalk.activity.SeleteVideoActivity;
import com.garviRia.main_page.sendTalk.activity.VideoActivity;
import com.garviRia.utils.ThreadPoolManager;
import com.garviRia.utils.Thumbnail_Utils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.net.myInterface.OnAdapterListener;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.HashMap;

public class VideoAdapter extends MyBaseAdapter<VideoInfo_JB>
{
	
	
	public void setListener(OnAdapterListener listener)
	{
		this.listener = listener;
	}

	private final int screenWidth;
	private OnAdapterListener listener;
	private HashMap<Integer, View> lmap;

	public VideoAdapter(Context context)
	{
		super(context);
		// 得到屏幕的宽度
		screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// maxMemory is in bytes, so dividing by 1024 gives KB, and the cache gets an eighth of it;
		// e.g. a 256 MB heap gives 32768 KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize)
		{

			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				// Entries are measured in KB to match the cache size unit, so eviction starts once
				// the cached thumbnails total that many KB.
				return bitmap.getByteCount() / 1024;
			}
		};
		lmap = new HashMap<Integer, View>();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view;
		
		// Position 0 always shows the recorder tile and never reads an item from the data list.
		if(0 == position)
		{
			view = inflater.inflate(R.layout.items_recorder, null);
			RelativeLayout r = (RelativeLayout) view.findViewById(R.id.recorder_layout);
			// 调整高度 使与宽度相同
			ViewGroup.LayoutParams layoutParams = r.getLayoutParams();
			// Each tile is a third of the screen width on both sides, e.g. a 1080 px screen gives
			// 360 x 360.
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;

			r.setLayoutParams(layoutParams);

			r.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					((Activity) mContext).startActivityForResult(new Intent(mContext, VideoActivity.class), SeleteVideoActivity.RECORDER);
				}
			});
		} else
		{
			final Holder h;
			if(lmap.get(position) == null)
			{
				view = inflater.inflate(R.layout.items_videoinfo, null);
				h = new Holder();
				h.img = (ImageView) view.findViewById(R.id.pic_show);
				h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				h.time = (TextView) view.findViewById(R.id.videotime);
				h.cb = (CheckBox) view.findViewById(R.id.ischoose);
				h.R = (RelativeLayout) view.findViewById(R.id.items_videoinfo_layout);
				// 调整高度 使与宽度相同
				ViewGroup.LayoutParams layoutParams = h.R.getLayoutParams();
				layoutParams.width = screenWidth / 3;
				layoutParams.height = screenWidth / 3;

				h.R.setLayoutParams(layoutParams);
				view.setTag(h);
				lmap.put(position, null);
			} else
			{
				h = (Holder) convertView.getTag();
				view = lmap.get(position);
			}
			
			final VideoInfo_JB info = getItem(position);
			if(!TextUtils.isEmpty(info.getTime()))
			{
				h.time.setText(info.getTime());
			} else
			{ 
				h.time.setText("--:--");
			}
			// "0" unchecks the box and any other non-null value checks it; a null flag leaves the
			// box as it was inflated.
			if(info.getIsCheck() != null)
			{
				if(info.getIsCheck().equals("0"))
				{
					h.cb.setChecked(false);
				} else
				{
					h.cb.setChecked(true);
				}
			}
			final String vidUrl = info.getVideoUrl();
			final ImageView vidImg = h.img;
			// Runs off the UI thread. On a cache miss it builds a 200 x 200 MINI_KIND thumbnail
			// and caches it, falling back to the default picture when none can be made. Each view
			// update is posted through runOnUiThread because views may only be touched on the main
			// thread.
			Runnable mRunnable = new Runnable()
			{
				
				@Override
				public void run()
				{
					// 在这里执行长耗时方法
					// 如果内存缓存中没有缩略图,则生成;如果生成失败就显示默认图片
					if(getBitmapFromMemCache(vidUrl) == null)
					{
						Bitmap mBitmap = Thumbnail_Utils.getVideoThumbnail(vidUrl, 200, 200, MediaStore.Video.Thumbnails.MINI_KIND);
	
						if(mBitmap == null)
						{
							((Activity) mContext).runOnUiThread(new Runnable()
							{
	
								@Override
								public void run()
								{
									vidImg.setImageResource(R.mipmap.picture);
								}
							});
						} else
						{
							addBitmapToMemoryCache(vidUrl, mBitmap);
							final Bitmap b = mBitmap;
							((Activity) mContext).runOnUiThread(new Runnable()
							{
	
	
								@Override
								public void run()
								{
									vidImg.setImageBitmap(b);
								}
							});
						}
					} else
					{
						final Bitmap b = getBitmapFromMemCache(vidUrl);
						((Activity) mContext).runOnUiThread(new Runnable()
						{
	
	
							@Override
							public void run()
							{
								vidImg.setImageBitmap(b);
							}
						});
					}
				}
			};

			ThreadPoolManager.getInstance().addRunnable(mRunnable);
			
			
			// 选择视频
			h.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// isPressed is true only for a user's tap, so setChecked calls made while
					// binding or when unchecking the previous box skip the selection logic.
					if(buttonView.isPressed())
					{
						if(isChecked)
						{
							// Clearing the pressed state first makes the callback that
							// setChecked(false) triggers below be ignored, so a rejected file is
							// not reported to the listener as a deselection.
							buttonView.setPressed(false);
							boolean isVideo = true;
							// Opening the path with MediaMetadataRetriever checks that the file
							// reads as media; any failure shows a toast, unchecks the box and
							// skips selection.
							MediaMetadataRetriever mmr = new MediaMetadataRetriever();
							try
							{
								mmr.setDataSource(vidUrl);
							} catch (Exception e)
							{
								ToastUtil.show(mContext, "无效的视频");
								buttonView.setChecked(false);

								isVideo = false;
							} finally
							{
								try {
								    mmr.release();
								} catch (java.io.IOException e) {
								    e.printStackTrace();
								}
							}
							if(isVideo)
							{
								// For single choice, a different box that was checked before is
								// unchecked, and then this box becomes the remembered one before
								// the listener gets the position and path.
								if(OldCb != null)
								{
									if(OldCb != buttonView)
									{
										OldCb.setChecked(false);
									}
									OldCb = (CheckBox) buttonView;
								} else
								{
									OldCb = (CheckBox) buttonView;
								}
								if(listener != null)
								{
									listener.clickListener(null, position, vidUrl);
								}
							}
						}
					}

					// A user's own uncheck reaches here with pressed still set, and the listener
					// is told false for this position.
					if(buttonView.isPressed())
					{
						if(!isChecked)
						{
							if(listener != null)
							{
								listener.clickListener(null, position, false);
							}
						}
					}
				}
			});
			
			h.R.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Tapping the tile plays the video through MediaUtils, and a null path does
					// nothing.
					MediaUtils mediaUtils = new MediaUtils();
					if (vidUrl != null) {
						mediaUtils.PlayVideo(mContext, vidUrl);
					}
				}
			});
		}

		return view;
	}

	// 单选
	private CheckBox OldCb;

	class Holder
	{
		ImageView img;
		TextView time;
		CheckBox cb;
		RelativeLayout R;
	}
	/**
	 * Shared by all tiles and keyed by video path; LruCache synchronizes its own access, so the
	 * worker tasks can read and write it.
	 */
	private LruCache<String, Bitmap> mMemoryCache ;

	/** 添加图片到内存缓存 */
	public void addBitmapToMemoryCache(String url, Bitmap bitmap)
	{
		// 如果内存缓存中没有缩略图就添加
		if(getBitmapFromMemCache(url) == null)
		{
			// A key is stored only when absent, so an existing thumbnail for that path is kept
			// rather than replaced.
			mMemoryCache.put(url, bitmap);
		}
	}

	/** 从内存缓存中获取Bitmap */
	public Bitmap getBitmapFromMemCache(String url)
	{
		// Returns null on a miss, and a hit marks the entry most recently used, which delays its
		// eviction.
		return mMemoryCache.get(url);
	}
}
