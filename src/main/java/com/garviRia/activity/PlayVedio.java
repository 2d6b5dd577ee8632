/*
 * Plays a video, given as a URL string in the starting intent, in landscape with standard media
 * controls. onCreate only parses the URI and wires up the VideoView, completion listener and back
 * button. The URI is set and playback started in onStart, so playback begins again each time the
 * activity becomes visible. Reaching the end of the video or tapping back closes the activity.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

public class PlayVedio extends Activity implements MediaPlayer.OnCompletionListener {
	private VideoView mVideoView;
	private ImageView back;
	private Uri mUri;
	private MediaController mediaController;
	private String uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_vedio_activity);
		// Forces landscape whatever the device orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 获取视频的uri
		Intent intent = getIntent();
		if (intent != null) {
			uri = intent.getStringExtra("video_url");
		}
		mVideoView = (VideoView) findViewById(R.id.play_vedio);
		mUri = Uri.parse(uri);
		mediaController = new MediaController(this);
		mVideoView.setMediaController(mediaController);
		// The activity is its own completion listener, so onCompletion finishes it when playback
		// ends.
		mVideoView.setOnCompletionListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting the URI again in onStart makes playback restart after the activity returns from
		// the background.
		mVideoView.setVideoURI(mUri);
		mVideoView.start();
	}

}
