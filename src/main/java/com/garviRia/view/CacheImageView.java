/*
 * Shows the image for a URL. It looks first in a memory cache shared by every instance, then in a
 * directory of JPEG files in the app's data folder, and only then fetches over HTTP. Both caches
 * use the key that urlTokey builds from the URL, so a disk hit or a network result can be copied
 * into memory under that key. Network fetches run as AsyncTasks on a three-thread pool owned by
 * the view; detaching shuts the pool down and the next load builds a new one. The url field
 * records the latest request, so a late result for an older URL is cached but not shown.
 */
package com.garviRia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;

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

public class CacheImageView extends CircleImageView {

	//内存缓存器；
	private static LruCache<String, Bitmap> lruCache;
	//文件缓存（默认是程序的安装目录）
	private String filePath;
	//default线程池,防止卡的很厉害的时候一次开启太多的线程
	private Executor exec = Executors.newFixedThreadPool( 3 );
	private String url;
	
	public CacheImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		filePath = Environment.getDataDirectory().toString() 
				+ "/data/"
				+ context.getPackageName()
				+ "/cacheImage/";
		File file =  new File( filePath );
		if ( !file.exists() )
			file.mkdirs();
		
		//在构造函数里生成一个LruCache对象
		if ( lruCache == null )
		{
			// The field is static, so only the first constructed view creates the cache. With
			// sizeOf returning getByteCount, the 5*1024*1024 = 5,242,880 budget counts bitmap
			// bytes; a 500x500 ARGB_8888 bitmap (1,000,000 bytes) uses about a fifth of it.
			lruCache = new LruCache<String, Bitmap>( 5*1024*1024 ){//5M //需要知道每个图片有多少个字节
				
				//只要重写了sizeOf方法就可以LruCache对空间进行控制了
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		} //lrucache
		
	}
	

	//提供url 然后自动设置
	public void setImageByUrl( String url )
	{
		// Stored before any lookup so that any task still running can tell in onPostExecute
		// whether its URL is still the one wanted.
		this.url = url;
		//1.查看缓存中是否有该url的图片
		String key = urlTokey(url);
		Bitmap bitmap = lruCache.get( key );
		if ( bitmap != null ) //不为空，直接设置
		{
			Log.d("图片缓存：", "直接从缓存中得到图片，并设置");
			setImageBitmap( bitmap );
		}
		else //为空则从文件中读取，同样的key表示
		{
			// On a memory miss the same key names the file, so a bitmap saved by an earlier fetch
			// is decoded here on the calling thread.
			bitmap = getBitmapFromDiskByKey( key );
			if ( bitmap != null ) //文件中有
			{
				setImageBitmap( bitmap );
				Log.d("图片缓存：", "保存图片到内存缓存");
				lruCache.put(key, bitmap); 
			}
			else
			{
				LoadImageTask task = new LoadImageTask();
				// A fetch starts only when both caches miss; its result arrives in onPostExecute
				// on the main thread.
				task.executeOnExecutor( runningExec(), url );// 用自定的线程池来跑任务；
			}
		}
	}
	
	
	private Bitmap getBitmapFromDiskByKey( String key )
	{
		Log.d("图片缓存：", "从文件中读取位图");
		String pathName = filePath + "/" + key;
		File file = new File( pathName );
		// Returns null when no file exists; decodeFile also returns null for data it cannot
		// decode, and either case sends setImageByUrl to the network.
		if ( file.exists() )
		{
			return BitmapFactory.decodeFile( pathName );
		}
		return null;
	}
	
	//保存到磁盘
	public void saveBitmapToDisk( String key, Bitmap bitmap )
	{
		Log.d("图片缓存：", "把位图保存到文件");
		// Every cached file is written as JPEG at quality 100, whatever format the server sent.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG ;
		File file = new File( filePath,  key);
		if ( !file.exists()  )
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			// Opening the stream truncates any existing file, so a new download replaces the
			// earlier copy.
			fos = new FileOutputStream( file );
			bitmap.compress(format, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if ( fos != null ) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	//urlTokey: the MD5 of the whole URL, so two pictures with the same file name keep apart
	public String urlTokey( String url )
	{
		return new MD5().getMD5ofStr( url );
	}

	private Executor runningExec()
	{
		// After shutdown in onDetachedFromWindow the pool takes no new tasks, so a view that loads
		// again gets a fresh three-thread pool here.
		if ( ((ExecutorService) exec).isShutdown() )
			exec = Executors.newFixedThreadPool( 3 );
		return exec;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		((ExecutorService) exec).shutdown();
	}
	
	
	//根据URL获取图片
	private Bitmap getBitmapByURL( String imageUrl )
	{
		Log.d("图片缓存：", "通过网址去获取图片");
		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet( imageUrl );
		try {
			HttpResponse response = client.execute( request );
			// Any status other than 200, or any exception, leaves bitmap null, which onPostExecute
			// treats as a failure.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                Log.d("HttpStatus：", ""+response.getStatusLine().getStatusCode());  
                HttpEntity entity = response.getEntity();  
                InputStream in = entity.getContent();
                bitmap = BitmapFactory.decodeStream( in );
                in.close();
            }  
		} catch (ClientProtocolException e) {
			Log.d("异常","ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("异常","IOException");
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			// Each call builds its own client, so its connection manager is shut down whether the
			// request succeeded or threw.
			client.getConnectionManager().shutdown();
		}
		return bitmap;
	}
	
	
	//异步加载图片
	private class LoadImageTask extends AsyncTask<String, Void, Bitmap>
	{

		private String taskUrl;

		@Override
		protected Bitmap doInBackground(String... params) {
			// Kept on the task so onPostExecute can compare it with the view's current url.
			taskUrl = params[0];
			return getBitmapByURL( params[0] );//网络上获取位图
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A result is cached under its own URL's key even when the view has moved on to
			// another URL; only showing it depends on the match.
			if ( result != null )
			{
				Log.d("图片缓存：", "获取到图片");
				//result是从网络上得到的位图；
				if ( taskUrl.equals(url) )
					setImageBitmap( result );
				String key = urlTokey(taskUrl);
				saveBitmapToDisk( key, result); //保存到文件
				lruCache.put(key, result); //翻版到内存缓存，增加下次速度;
			}
			else if ( taskUrl.equals(url) )
			{//未获取到图片--设置默认图片
				// Set only while this request is still the current one, so a failed stale task
				// cannot replace a newer image.
				Log.d("图片缓存：", "未获取到图片，设置为默认");
				setImageResource( R.mipmap.picture_people );
			}
		}
	}
	
}
