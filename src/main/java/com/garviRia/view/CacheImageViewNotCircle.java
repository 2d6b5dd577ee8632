/*
 * Loads a URL's image into a plain ImageView through the same memory, disk and network steps as
 * CacheImageView. It keeps its own static memory cache but uses the same cacheImage directory and
 * key scheme. Network fetches run on a single-thread pool, each after a one-second wait, and
 * pictures over 100 KB of bitmap memory are cut to a 200x100 thumbnail before they are shown or
 * cached. A second setImageByUrl overload drops the memory entry and always refetches, then stores
 * the new result in both caches. The url field marks the latest request, so stale results are
 * cached but not shown.
 */
package com.garviRia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 带缓存载入ImageView
 */
@SuppressLint("NewApi")
public class CacheImageViewNotCircle extends ImageView {

    // 内存缓存器；
    private static LruCache<String, Bitmap> lruCache;
    // 文件缓存（默认是程序的安装目录）
    private String filePath;
    // default线程池,防止卡的很厉害的时候一次开启太多的线程
    private Executor exec = Executors.newFixedThreadPool(1);
    private String url;

    public CacheImageViewNotCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        filePath = Environment.getDataDirectory().toString() + "/data/"
                + context.getPackageName() + "/cacheImage/";
        File file = new File(filePath);
        if (!file.exists())
            file.mkdirs();

        // 在构造函数里生成一个LruCache对象
        if (lruCache == null) {
            // This static field belongs to this class alone, so this view and CacheImageView keep
            // separate 5 MB budgets even for the same key.
            lruCache = new LruCache<String, Bitmap>(5 * 1024 * 1024) {// 5M
                //需要知道每个图片有多少个字节
                protected int sizeOf(String key, Bitmap value) {
                    // 只要重写了sizeOf方法就可以LruCache对空间进行控制了
                    return value.getByteCount();
                }
            };
        } // lrucache

    }


    /**
     * The int argument is not read; passing it selects a reload. The disk file is not consulted
     * here, and a successful fetch overwrites it in saveBitmapToDisk.
     */
    public void setImageByUrl(String url ,int i) {
        this.url = url;
        // 清除内存缓存后重新从网络加载
        String key = urlTokey(url);
        // With the entry removed, a plain setImageByUrl(url) made before this fetch finishes falls
        // through to the disk copy.
        lruCache.remove( key );
        LoadImageTask task = new LoadImageTask();
        task.executeOnExecutor(runningExec(), url);
    }

    @SuppressLint("NewApi")
    public void setImageByUrl(String url) {
        this.url = url;
        // 1.查看缓存中是否有该url的图片
        String key = urlTokey(url);
        Bitmap bitmap = lruCache.get(key);
        if (bitmap != null) {// 不为空，直接设置
            Log.d("图片缓存：", "直接从缓存中得到图片，并设置");
            setImageBitmap(bitmap);
        } else {// 为空则从文件中读取，同样的key表示
            // On a disk hit the bitmap is set and then put into the memory cache, so the next call
            // for this URL returns at the first check.
            bitmap = getBitmapFromDiskByKey(key);
            if (bitmap != null) {// 文件中有
                setImageBitmap(bitmap);
                setImageBitmap(  bitmap );
                Log.d("图片缓存：", "保存图片到内存缓存");
                lruCache.put(key, bitmap);
            } else {
                LoadImageTask task = new LoadImageTask();
                task.executeOnExecutor(runningExec(), url);
            }
        }
    }

    // 从文件获取图片
    private Bitmap getBitmapFromDiskByKey(String key) {
        Log.d("图片缓存：", "从文件中读取位图");
        String pathName = filePath + "/" + key;
        File file = new File(pathName);
        if (file.exists()) {
            return BitmapFactory.decodeFile(pathName);
        }

        return null;
    }

    // 保存到磁盘
    public void saveBitmapToDisk(String key, Bitmap bitmap) {
        Log.d("图片缓存：", "把位图保存到文件");
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // The file is named by the key inside filePath, the same directory CacheImageView uses, so
        // both classes read and write the same file for a URL.
        File file = new File(filePath, key);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // urlTokey
    public String urlTokey(String url) {
        // The MD5 of the whole URL, so two pictures with the same file name keep apart
        return new MD5().getMD5ofStr(url);
    }

    private Executor runningExec() {
        if (((ExecutorService) exec).isShutdown()) {
            // Rebuilt with one thread after a detach, matching the pool the field starts with.
            exec = Executors.newFixedThreadPool(1);
        }
        return exec;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((ExecutorService) exec).shutdown();
    }

    // 根据URL获取图片
    private Bitmap getBitmapByURL(String imageUrl) {
        Log.d("图片缓存：", "通过网址去获取图片");
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(imageUrl);
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.d("HttpStatus:", "" + response.getStatusLine().getStatusCode());
                HttpEntity entity = response.getEntity();
                InputStream in = entity.getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // getByteCount is width*height*bytes per pixel. A 400x300 ARGB_8888 bitmap is
                // 480,000 bytes, over the 102,400 limit, so extractThumbnail crops and scales it
                // to 200x100; a 150x150 one (90,000 bytes) is kept as is.
                if (bitmap != null && bitmap.getByteCount() > 100 * 1024) {
                    bitmap = ThumbnailUtils.extractThumbnail( bitmap, 200 , 100);
                }
                // The thumbnail, not the full download, is what onPostExecute shows and writes to
                // disk and memory.
                return bitmap;
            }
        } catch (ClientProtocolException e) {
            Log.d("异常", "ClientProtocolException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("异常", "IOException");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // A non-200 status and every caught exception end here with null, which onPostExecute
        // treats as a failure.
        return null;
    }

    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        private String taskUrl;

        @Override
        protected Bitmap doInBackground(String... params) {
            // The single pool thread runs queued fetches one after another, each after this sleep,
            // so the nth queued URL waits at least n seconds.
            try {
                //线程睡眠
                Thread.sleep( 1000 );
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            taskUrl = params[0];
            return getBitmapByURL(params[0]);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                Log.d("图片缓存：", "获取到图片");
                // result是从网络上得到的位图；
                if (taskUrl.equals(url)) {
                    setImageBitmap(result);
                }
                // The result is stored under its own URL's key, whether or not it was shown above.
                String key = urlTokey(taskUrl);
                saveBitmapToDisk(key, result); // 保存到文件
                lruCache.put(key, result); // 翻版到内存缓存，增加下次速度;
            } else if (taskUrl.equals(url)) {
                // The placeholder is R.mipmap.picture, and it is set only while this request is
                // still the current one.
                Log.d("图片缓存：", "未获取到图片，设置为默认");
                setImageResource(R.mipmap.picture);
            }
        }

    }

}
