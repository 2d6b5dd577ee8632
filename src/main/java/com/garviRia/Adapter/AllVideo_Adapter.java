/*
 * Shows video files as a grid of square thumbnails, each cell one third of the screen width. Every
 * getView call starts a worker thread that takes the thumbnail from an in-memory LRU cache keyed
 * by the video path, or makes and caches it on a miss. Results go back to the cell's ImageView
 * through runOnUiThread, and a placeholder picture is shown when no thumbnail can be made. The
 * cache is shared by all these worker threads and lives as long as the adapter.
 */
package com.garviRia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;
import com.garviRia.utils.Bitmap_Uitls;
import com.garviRia.utils.Thumbnail_Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllVideo_Adapter extends MyBaseAdapter<String> {
	private BitmapUtils mBitmapUtils;
	private Context context;
	public List<String> info;
	private int screenWidth;
	private HashMap<Integer, View> lmap;
	private LruCache<String, Bitmap> mMemoryCache;

	public AllVideo_Adapter(Context context) {
		super(context);
		mBitmapUtils = Bitmap_Uitls.getBitmapUtils(context);
		this.context = context;
		info = new ArrayList<>();
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		lmap = new HashMap<>();
		// Heap limit in kilobytes; with a 256 MB limit this is 262144 KB, so the cache below gets
		// 32768 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h;
		View view;
		if (lmap.get(position) == null) {
			view = inflater.inflate(R.layout.items_pic, null);
			h = new Holder();
			h.img = (ImageView) view.findViewById(R.id.pic_show);
			ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
			// Width and height are both a third of the screen, which gives square cells; on a 1080
			// px screen each side is 360 px.
			layoutParams.width = screenWidth / 3;
			layoutParams.height = screenWidth / 3;
			h.img.setLayoutParams(layoutParams);
			h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			h.cb = (CheckBox) view.findViewById(R.id.ischoose);
			view.setTag(h);
			lmap.put(position, null);
		} else {
			h = (Holder) convertView.getTag();
			view = lmap.get(position);
		}
		// The selection checkbox in the shared layout is always hidden here.
		h.cb.setVisibility(View.GONE);

		final String vidUrl = getItem(position);

		final ImageView vidImg = h.img;
		// Load the thumbnail off the UI thread, using the memory cache when possible
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Making a thumbnail means decoding video, so this is done off the UI thread and
				// the cache lets a later call for the same path skip it.
				if (AllVideo_Adapter.this.getBitmapFromMemCache(vidUrl) == null) {
					Bitmap mBitmap = Thumbnail_Utils.getVideoThumbnail(vidUrl,
							200, 200, 1);
					// A null thumbnail means none could be made, so the stock picture is shown.
					if (mBitmap == null) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								vidImg.setImageResource(R.drawable.picture);
							}
						});

					} else {
						// Caching before posting to the UI thread means any call that starts after
						// this point finds the bitmap in the cache.
						AllVideo_Adapter.this
								.addBitmapToMemoryCache(vidUrl, mBitmap);
						final Bitmap b = mBitmap;
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								vidImg.setImageBitmap(b);
							}
						});
					}

				} else {
					final Bitmap b = AllVideo_Adapter.this
							.getBitmapFromMemCache(vidUrl);
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							vidImg.setImageBitmap(b);
						}
					});
				}
			}
		};
		// Each getView call starts its own thread; the thread only holds the ImageView captured
		// from this call.
		Thread t = new Thread(runnable);
		t.start();
		return view;
	}

	class Holder {
		ImageView img;
		CheckBox cb;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Stores a bitmap only if the key is absent, so the first bitmap cached for a path is kept.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {

		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
}
