package com.garviRia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garviRia.activity.R;
import com.garviRia.utils.BitmapSimpleSize;
import com.garviRia.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.apache.http.util.EntityUtils;

/**
 * This plain ImageView reports through onLoadingCompelete when an image is ready. Otherwise it
 * follows the same memory, file and network order, with its own static 5 MB cache.
 */
public class CacheImageViewNotCircleNotback extends ImageView {

	//内存缓存器；
	private static LruCache<String, Bitmap> lruCache;
	//文件缓存（默认是程序的安装目录）
	private String filePath;
	//default线程池,防止卡的很厉害的时候一次开启太多的线程
	private Executor exec = Executors.newFixedThreadPool( 3 );
	private String url;
	private ProgressBar pb;
	
	public CacheImageViewNotCircleNotback(Context context, AttributeSet attrs) {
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
			lruCache = new LruCache<String, Bitmap>( 5*1024*1024 ){//5M //需要知道每个图片有多少个字节
				
				//只要重写了sizeOf方法就可以LruCache对空间进行控制了
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		} //lrucache
		
	}
	
	
	public void setOnloadingcompelete(
			onLoadingCompelete onloadingcompelete) {
		this.onloadingcompelete = onloadingcompelete;
	}
	

	/**
	 * The callback runs once the image is found in memory or on disk, just before it is set. It
	 * also runs after a network decode, which happens inside doInBackground on a pool thread, so
	 * that call is posted to the main thread. It is not called when the request throws or returns
	 * a status other than 200.
	 */
	public interface onLoadingCompelete{
		public void onLoadingCompelete();
	}
	
	private onLoadingCompelete onloadingcompelete ;
	
	//提供url 然后自动设置
	public void setImageByUrl( String url  )
	{
		this.url = url;
		//1.查看缓存中是否有该url的图片
		String key = urlTokey(url);
		Bitmap bitmap = lruCache.get( key );
		if ( bitmap != null ) //不为空，直接设置
		{
			Log.d("图片缓存：", "直接从缓存中得到图片，并设置");
			if ( onloadingcompelete != null ){
				Log.d("图片缓存：", "取消pb");
				onloadingcompelete.onLoadingCompelete();
			}
			setImageBitmap( bitmap );
			
		}
		else //为空则从文件中读取，同样的key表示
		{
			bitmap = getBitmapFromDiskByKey( key );
			if ( bitmap != null ) //文件中有
			{
				if ( onloadingcompelete != null )
					onloadingcompelete.onLoadingCompelete();
				
				setImageBitmap( bitmap );
				Log.d("图片缓存：", "保存图片到内存缓存");
				lruCache.put(key, bitmap); 
			}
			else
			{
				LoadImageTask task = new LoadImageTask();
				task.executeOnExecutor( runningExec(), url );// 用自定的线程池来跑任务；
			}
		}
	}
	
	
	private Bitmap getBitmapFromDiskByKey( String key )
	{
		Log.d("图片缓存：", "从文件中读取位图");
		String pathName = filePath + "/" + key;
		File file = new File( pathName );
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
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                Log.d("HttpStatus:", ""+response.getStatusLine().getStatusCode());  
                HttpEntity entity = response.getEntity();  
                // The bytes are read once, so the size can be decoded before the picture itself.
                byte[] data = EntityUtils.toByteArray( entity );
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray( data , 0 , data.length , ops );
                // The 2 is replaced by the next line's result. The decode then keeps every nth
                // pixel in each direction, so a factor of 4 turns 800x800 into 200x200.
                ops.inSampleSize = 2;
                
                ops.inSampleSize = BitmapSimpleSize.calculateInSampleSize( ops , 100 , 100 );
                ops.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray( data , 0 , data.length , ops );  
                if ( onloadingcompelete != null )
					post( new Runnable() {
						public void run() {
							onloadingcompelete.onLoadingCompelete();
						}
					} );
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
			taskUrl = params[0];
			try {
				// Every download waits 1000 ms first. With three threads, at most three downloads
				// run at a time.
				Thread.sleep( 1000 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return getBitmapByURL( params[0] );//网络上获取位图 
		}

		

		@Override
		protected void onPostExecute(Bitmap result) {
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
				Log.d("图片缓存：", "未获取到图片，设置为默认");
				// A failed load shows R.mipmap.ic_launcher here.
				setImageResource(  R.mipmap.ic_launcher );
			}
		}
	}
	
}
