/*
 * Loads image thumbnails off the UI thread. loadImage records which path each view should show,
 * then either shows a cached bitmap or shows a placeholder and pushes a request. One background
 * thread pops the newest request first, builds a 200x200 thumbnail, caches it and posts it to the
 * UI. The thread starts on the first loadImage call, and stop ends it.
 */
package com.garviRia.utils.imageCache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.utils.Thumbnail_Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LoadImage
{
	private MemoryCache cache = new MemoryCache();
	private PhotosStack photosStack = new PhotosStack();
	private LoadImageThread loadImageThread;

	public MemoryCache getCache()
	{
		return cache;
	}

	public void setCache(MemoryCache cache)
	{
		this.cache = cache;
	}

	/**
	 * Synchronized because the UI thread writes it and the loader thread reads it.
	 */
	private Map<ImageView, String> viewPath = Collections.synchronizedMap(new HashMap<ImageView, String>());

	class LoadImageThread extends Thread
	{
		Activity activity;

		public LoadImageThread(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			while (true)
			{
				try
				{
					// Unlocked size check; the stack is checked again under its lock before
					// popping.
					if (photosStack.stack.size() > 0)
					{
						MyPhoto photo;
						synchronized (photosStack.stack)
						{
							if (photosStack.stack.isEmpty())
							{
								continue;
							}
							photo = photosStack.stack.pop();
						}

						final Bitmap b = Thumbnail_Utils.getImageThumbnail(photo.path, 200, 200);

						cache.put(photo.path, b);


						String ivPathString = viewPath.get(photo.imageView);

						// Skips the view if it has since been given another path, such as a
						// recycled list row.
						if (ivPathString != null && ivPathString.equalsIgnoreCase(photo.path))
						{
							final MyPhoto finalPhoto = photo;
							Runnable runableRunnable = new Runnable()
							{
								@Override
								public void run()
								{
									finalPhoto.imageView.setImageBitmap(b);

								}
							};
							// Views may only be changed on the UI thread.
							activity.runOnUiThread(runableRunnable);
						}
					}

					synchronized (photosStack.stack)
					{
						// Waits only when empty, under the same lock that loadImage uses for
						// notifyAll, so a push cannot be missed.
						if (photosStack.stack.size() == 0)
						{
							photosStack.stack.wait();
						}
					}
				} catch (InterruptedException e)
				{
					// stop() interrupts the wait: the thread ends and lets the activity go.
					e.printStackTrace();
					return;
				}
			}
		}
	}

	public LoadImage(Activity activity)
	{
		loadImageThread = new LoadImageThread(activity);
		loadImageThread.setPriority(Thread.NORM_PRIORITY);
	}

	/** Ends the loader thread; called when the screen that uses it is destroyed. */
	public void stop()
	{
		loadImageThread.interrupt();
	}

	public void loadImage(String path, ImageView iv)
	{
		// Recorded first so an older pending load for this view is later seen as stale.
		viewPath.put(iv, path);
		Bitmap momeryBitmap = cache.get(path);
		if (momeryBitmap != null)
		{
			Log.d("Imagecache", "有缓存");
			iv.setImageBitmap(momeryBitmap);
		} else
		{
			Log.d("Imagecache", "没有缓存");
			iv.setImageResource(R.drawable.picture);
			photosStack.remove(iv);
			synchronized (photosStack.stack)
			{
				photosStack.stack.push(new MyPhoto(path, iv));
				photosStack.stack.notifyAll();
			}

		}
		// A thread can be started only once, so this runs only while it is still NEW.
		if (loadImageThread.getState() == Thread.State.NEW)
		{
			loadImageThread.start();
		}
	}

	public Bitmap getSmallBitmap(String filePath)
	{

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the image size, without decoding pixels; an unreadable file leaves the sizes
		// negative, so the loop is skipped.
		BitmapFactory.decodeFile(filePath, options);
		int REQUIRE_SIZE = 80;
		int scare = 1;
		// Halves until either side is 80 or less, doubling the sample size each step. For example, 320x240 becomes
		// 160x120, then 80x60, giving inSampleSize 4.
		while (options.outWidth > REQUIRE_SIZE && options.outHeight > REQUIRE_SIZE)
		{
			options.outWidth /= 2;
			options.outHeight /= 2;
			scare *= 2;
		}

		// Fresh options, so this second decode produces pixels at the chosen sample size.
		BitmapFactory.Options newoptions = new BitmapFactory.Options();
		newoptions.inSampleSize = scare;

		return BitmapFactory.decodeFile(filePath, newoptions);
	}

}
