package com.garviRia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.base.MyBaseAdapter;

import java.io.File;

public class VedioUrl_Adapter extends MyBaseAdapter<String> {
	
	

	public VedioUrl_Adapter(Context context) {
		super(context);
	}


	class ViewHolder {
	     ImageView img ; 
	}
	
	/**
	 * Returns null when the path cannot be opened or no frame can be read; the retriever is
	 * released in every case.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
	    Bitmap bitmap = null;
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	    try {
	    	retriever.setDataSource(filePath);
	        // With no time given, the retriever picks a representative frame.
	        bitmap = retriever.getFrameAtTime();
	    } catch(IllegalArgumentException e) {
	        e.printStackTrace();  
	    } catch (RuntimeException e) {
	        e.printStackTrace();
	    } finally {  
	        try {  
	        	retriever.release();  
	        } catch (RuntimeException e) {  
	            e.printStackTrace();  
	        }
	    }
	    return bitmap;
	}
	/**
	 * setBackground needs API 16, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder ;
		 if ( convertView  == null ) {
			convertView  =  inflater.inflate(R.layout.items_vedioinfo, null) ;
			holder = new ViewHolder () ;
			holder.img  = (ImageView) convertView.findViewById(R.id.imageView1) ;
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		File path = new File(getItem(position));
		Bitmap bitmap = getVideoThumbnail(path.getAbsolutePath());
		Drawable drawable = new BitmapDrawable(bitmap);
		// Logs the resolved absolute path of each row.
		Log.d("yrld", ""+path.getAbsolutePath());
		holder.img.setBackground(drawable);
		return convertView;
	}

}
