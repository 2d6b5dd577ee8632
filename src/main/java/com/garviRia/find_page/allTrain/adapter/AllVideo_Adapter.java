/*
 * Grid adapter for video paths that shows a square thumbnail in each cell. getView inflates
 * items_pic, sizes the image to a third of the screen width and hides the checkbox, then queues a
 * ThreadPoolManager task. That task takes the thumbnail from an LruCache keyed by path, or makes a
 * 200x200 mini thumbnail and caches it. It then posts the bitmap to the UI thread, or the picture
 * placeholder when no thumbnail is produced.
 */
package com.garviRia.find_page.allTrain.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.ThreadPoolManager;
import com.garviRia.utils.Thumbnail_Utils;
import com.garviRia.yrld.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 短视频展示 Adapter
 * 
 */
public class AllVideo_Adapter extends MyBaseAdapter<String> {

	public List<String> info;
	private Context context;
	private int screenWidth;
	private BitmapUtils mBitmapUtils;
	private HashMap<Integer, View> lmap;
	private LruCache<String, Bitmap> mMemoryCache;

	public AllVideo_Adapter(Context context) {
		super(context);
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		info = new ArrayList<String>();
		// The context is cast to Activity here and in the loader task, so any other Context type
		// fails with ClassCastException.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		lmap = new HashMap<Integer, View>();
		// 获取到可用内存的最大值，使用内存超出这个值会引起OutOfMemory异常。
		// LruCache通过构造函数传入缓存值，以KB为单位。
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 使用最大可用内存值的1/8作为缓存的大小。
		int cacheSize = maxMemory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 重写此方法来衡量每张图片的大小，默认返回图片数量。
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h = null;
		// 判断是否缓存
		if (lmap.get(position) == null) {
			// 加载布局为一个视图
			convertView = inflater.inflate(R.layout.items_pic, null);
			h = new AllVideo_Adapter.Holder();
			h.img = (ImageView) convertView.findViewById(R.id.pic_show);
			ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			// Width and height are both a third of the screen width, so three cells fit across; a
			// 1080-pixel-wide screen gives 360-pixel squares.
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;
			h.img.setLayoutParams(layoutParams);
			h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 使用ViewHolder显示
			h.cb = (CheckBox) convertView.findViewById(R.id.ischoose);
			convertView.setTag(h);
			lmap.put(position, null);
		} else {
			h = (Holder) convertView.getTag();
			convertView = lmap.get(position);
		}

		h.cb.setVisibility(View.GONE);

		final String vidUrl = getItem(position);
		// The path and the ImageView are captured as finals so the background task can use them
		// after getView returns.
		final ImageView vidImg = h.img;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// This runs on a pool thread. The cache lookup and the thumbnail extraction happen
				// off the UI thread, and only the setImage calls are posted back through
				// runOnUiThread.
				if (getBitmapFromMemCache(vidUrl) == null) {
					// 获取视频略缩图
					final Bitmap mBitmap = Thumbnail_Utils.getVideoThumbnail(
							vidUrl, 200, 200,
							MediaStore.Images.Thumbnails.MINI_KIND);
					if (mBitmap == null) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								// A path that yields no thumbnail gets the placeholder and nothing
								// is cached, so extraction is tried again on the next getView for
								// that path.
								vidImg.setImageResource(R.mipmap.picture);
							}
						});
					} else {
						// 存入缓存
						addBitmapToMemoryCache(vidUrl, mBitmap);
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								vidImg.setImageBitmap(mBitmap);
							}
						});
					}
				} else {
					final Bitmap b = getBitmapFromMemCache(vidUrl);
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							vidImg.setImageBitmap(b);
						}
					});
				}
			}
		};
		ThreadPoolManager.getInstance().addRunnable(runnable);

		return convertView;
	}

	/**
	 * 写入缓存
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Only the first bitmap for a key is stored; a later one for the same path is dropped
		// instead of replacing it.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * 读取缓存
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 缓存机制
	 * 
	 * 
	 */
	class Holder {
		ImageView img;
		CheckBox cb;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
}
