// Stand-in for the Polyv player view (the Polyv SDK and ijkplayer are served by no registry): it decodes nothing.
// It takes a URI or a video id, shows the buffering indicator while it prepares, then (on the main thread) reports
// prepared, plays, and since there are no frames to show reports completion at once. An empty URI or id, or a
// local file that does not exist, is reported as START_ERROR to the error listener. Its controller is the
// platform MediaController, driven through MediaPlayerControl.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaPlayer, MediaController.MediaPlayerControl {

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason error);
    }

    public static class ErrorReason {
        public enum ErrorType {
            USER_TOKEN_ERROR, VIDEO_STATUS_ERROR, RUNTIME_EXCEPTION, START_ERROR
        }

        private final ErrorType type;

        ErrorReason(ErrorType type) {
            this.type = type;
        }

        public ErrorType getType() {
            return type;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaController controller;
    private View bufferingIndicator;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnVideoPlayErrorLisener errorListener;
    private boolean prepared;
    private boolean playing;
    private int generation;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        String path = uri == null ? null : uri.toString();
        boolean missing = TextUtils.isEmpty(path);
        if (!missing && (uri.getScheme() == null || "file".equals(uri.getScheme()))) {
            missing = !new File(uri.getPath()).isFile();
        }
        open(!missing);
    }

    public void setVid(String vid, int bitrate) {
        open(!TextUtils.isEmpty(vid));
    }

    public void setVideoLayout(int layout) {
        // No picture is drawn, so there is nothing to scale.
    }

    public void setMediaController(MediaController mediaController) {
        controller = mediaController;
        controller.setMediaPlayer(this);
        controller.setEnabled(prepared);
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener listener) {
        errorListener = listener;
    }

    private void open(final boolean playable) {
        final int opened = ++generation;
        prepared = false;
        playing = false;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (opened != generation) {
                    return;
                }
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (!playable) {
                    if (errorListener != null) {
                        errorListener.onVideoPlayError(new ErrorReason(ErrorReason.ErrorType.START_ERROR));
                    }
                    return;
                }
                prepared = true;
                if (controller != null) {
                    controller.setEnabled(true);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(IjkVideoView.this);
                }
                start();
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        final int started = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started != generation || !playing) {
                    return;
                }
                playing = false;
                if (completionListener != null) {
                    completionListener.onCompletion(IjkVideoView.this);
                }
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        // Always 0 here, so a MediaController shows a zero length; a real player reports the
        // video's length in milliseconds.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int position) {
        // A video without frames has only position 0.
    }

    @Override
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
