package com.garviRia.main_page.sendTalk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garviRia.activity.IjkFullVideoActivity;

import java.io.File;

/**
 * Plays a local video (the one being posted) in the app's full-screen player.
 */
public class MediaUtils {

	public void PlayVideo(Context context, String path) {
		Intent intent = new Intent(context, IjkFullVideoActivity.class);
		intent.putExtra("path", Uri.fromFile(new File(path)).toString());
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
