// Stand-in for xUtils 2's image loader (xUtils is served by no registry): a small replacement that hands each image
// to the served Universal Image Loader (memory and disk cache). Without a callback the image (or the loading /
// load-failed image) goes into the view: an ImageView's image, any other view's background. With a callback the
// callback gets the bitmap, or the failure, and the view is left to it. URIs may be http(s), absolute file paths or
// "assets/..." paths. When the app has not set the loader up yet, the first display sets it up with this object's
// disk cache folder, memory share (percent) and connect timeout.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;
    private final int memoryCachePercent;
    private int connectTimeout = BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this(context, null, 0);
    }

    public BitmapUtils(Context context, String diskCachePath, int memoryCachePercent) {
        this.context = context.getApplicationContext();
        this.diskCachePath = diskCachePath;
        this.memoryCachePercent = memoryCachePercent;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public void clearCache() {
        ImageLoader loader = loader();
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig(bitmapConfig);
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(bitmapConfig)
                .showImageOnLoading(loadingImage)
                .showImageOnFail(loadFailedImage)
                .showImageForEmptyUri(loadFailedImage);
        String source = loaderUri(uri);
        if (callBack == null && container instanceof ImageView) {
            loader().displayImage(source, (ImageView) container, options.build());
            return;
        }
        ImageAware target = new ViewAware(container) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
                if (callBack == null) {
                    view.setBackground(drawable);
                }
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                if (callBack == null) {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            }
        };
        options.displayer(new BitmapDisplayer() {
            @Override
            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                imageAware.setImageBitmap(bitmap);
                if (callBack != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, config, from(loadedFrom));
                }
            }
        });
        // Only onLoadCompleted and onLoadFailed ever reach the callback in this stub; xUtils also
        // calls the callback's pre-load, load-started and loading-progress hooks.
        loader().displayImage(source, target, options.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                failed();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loaded) {
                // An empty URI "completes" without a bitmap.
                if (loaded == null) {
                    failed();
                }
            }

            private void failed() {
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, loadFailedImage == 0 ? null
                            : context.getResources().getDrawable(loadFailedImage));
                }
            }
        });
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                        .imageDownloader(new BaseImageDownloader(context, connectTimeout,
                                BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT));
                if (diskCachePath != null) {
                    config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
                }
                if (memoryCachePercent > 0) {
                    config.memoryCacheSizePercentage(memoryCachePercent);
                }
                loader.init(config.build());
            }
        }
        return loader;
    }

    private static String loaderUri(String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith("/")) {
            return "file://" + uri;
        }
        if (uri.startsWith("assets/")) {
            return "assets://" + uri.substring("assets/".length());
        }
        return uri;
    }

    private static BitmapLoadFrom from(LoadedFrom loadedFrom) {
        switch (loadedFrom) {
            case MEMORY_CACHE:
                return BitmapLoadFrom.MEMORY_CACHE;
            case DISC_CACHE:
                return BitmapLoadFrom.DISK_CACHE;
            default:
                return BitmapLoadFrom.URI;
        }
    }
}
