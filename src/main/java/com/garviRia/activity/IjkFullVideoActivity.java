/*
 * Full-screen player for either a direct URI passed as "path" or a Polyv video given by its "vid"
 * extra. Both play in an IjkVideoView driven by a custom MediaController. The screen stays on
 * during playback. Four playback error types raise a dialog that closes the activity once
 * confirmed. The controller's layout choice is fed back into the view, and pause/resume is called
 * on each stop and restart.
 */
package com.garviRia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.garviRia.utils.polyV.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkFullVideoActivity extends Activity{
    private IjkVideoView videoview;
    private MediaController mediaController;
    private String path;
    private String vid;
    private ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag holds only while this window is visible, so the display does not
        // sleep mid-video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_full2);
        Bundle bundle = getIntent().getExtras();
        // With no extras, both path and vid stay null, and the Polyv branch below is taken with a
        // null vid.
        if (bundle != null) {
            path = bundle.getString("path");
            vid = bundle.getString("vid");
        }
        progressBar=(ProgressBar)findViewById(R.id.loadingprogress);
        videoview = (IjkVideoView)findViewById(R.id.videoview);
        mediaController=new MediaController(this, false);
        // The controller and the view are linked both ways: the controller drives the view, and
        // the view hosts the controller.
        mediaController.setIjkVideoView(videoview);
        videoview.setMediaController(mediaController);
        videoview.setMediaBufferingIndicator(progressBar);
        // A non-empty path takes priority over vid. The buffering indicator is hidden up front
        // only for this direct-URI case.
        if (path != null && path.length() > 0){//播放非polyv视频
            progressBar.setVisibility(View.GONE);
            videoview.setVideoURI(Uri.parse(path));
        }else{//播放polyv视频
            videoview.setVid(vid, 1);
        }
        // This is the same call the controller listener makes later with its own value, so this
        // sets only the starting layout.
        videoview.setVideoLayout(4);
        videoview.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            }
        });
        videoview.setOnVideoPlayErrorLisener(new IjkVideoView.OnVideoPlayErrorLisener() {

            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason error) {
                // Only these four error types are handled. Any other type returns false, so the
                // error is reported as not handled here.
                switch(error.getType()){
                    case USER_TOKEN_ERROR:
                    case VIDEO_STATUS_ERROR:
                    case RUNTIME_EXCEPTION:
                    case START_ERROR:
                        // runOnUiThread makes sure the dialog is built on the UI thread, whatever
                        // thread reports the error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder d = new AlertDialog.Builder(IjkFullVideoActivity.this);
                                d.setTitle("视频正在审核     ")
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .setNegativeButton("确定",new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                IjkFullVideoActivity.this.finish();
                                            }
                                        });
                                d.show();
                            }
                        });
                        // Returning true reports the error as handled by this dialog.
                        return true;
                }
                return false;
            }
        });

        mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
            @Override
            public void onVideoChange(int videoResoltions) {
                videoview.setVideoLayout(videoResoltions);
            }
        });


    }


    @Override
    protected void onRestart()
    {
        super.onRestart();
        // The same call is made once in onStop and once here, so each stop/restart pair makes two
        // calls. The two calls must stay paired.
        mediaController.doPauseResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mediaController.doPauseResume();
    }




}
