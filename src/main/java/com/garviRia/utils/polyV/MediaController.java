package com.garviRia.utils.polyV;

import android.content.Context;
import android.view.View;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * Playback controls of the polyv player: play/pause and seek bar of the platform controller, and
 * its "next" button steps the picture layout (0..4) through the OnVideoChangeListener.
 */
public class MediaController extends android.widget.MediaController {

    public interface OnVideoChangeListener {
        void onVideoChange(int videoResoltions);
    }

    private static final int LAYOUT_COUNT = 5;

    private IjkVideoView mPlayer;
    private OnVideoChangeListener mVideoChangeListener;
    private int mLayout = 4;

    public MediaController(Context context) {
        this(context, true);
    }

    public MediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public void setIjkVideoView(IjkVideoView player) {
        mPlayer = player;
        setAnchorView(player);
        setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout = (mLayout + 1) % LAYOUT_COUNT;
                if (mVideoChangeListener != null) {
                    mVideoChangeListener.onVideoChange(mLayout);
                }
            }
        }, null);
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        mVideoChangeListener = listener;
    }

    /** Pauses a playing video, resumes a paused one. */
    public void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }
}
