/*
 * Builds the recording dialog in code and keeps its icon and label, so later calls can switch them
 * between the recording, cancel and too-short states or show the voice level and seconds. The
 * state methods do nothing until showRecordingDialog has created the views. dimissDialog closes
 * the dialog.
 */
package com.garviRia.view.yy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviRia.activity.R;

/**
 * The dialog shown while a voice message is recorded: a microphone, the seconds recorded and
 * the voice level, or the "release to cancel" and "too short" notes.
 */
public class DialogManager {

    private final Context mContext;
    /**
     * Replaced by each showRecordingDialog call and set back to null when dismissed.
     */
    private Dialog mDialog;
    private ImageView mIcon;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.mystyle);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(mContext);
        mIcon.setImageResource(R.mipmap.mic);
        mLabel = new TextView(mContext);
        mLabel.setTextColor(Color.WHITE);
        layout.addView(mIcon);
        layout.addView(mLabel);
        mDialog.setContentView(layout);
        // The dialog opens in the recording state: the microphone with the slide-up hint.
        recording();
        mDialog.show();
    }

    public void recording() {
        if (mLabel != null) {
            mIcon.setImageResource(R.mipmap.mic);
            mLabel.setText("手指上滑，取消发送");
        }
    }

    public void wantToCancel() {
        if (mLabel != null) {
            mIcon.setImageResource(R.mipmap.sad);
            mLabel.setText("松开手指，取消发送");
        }
    }

    public void tooShort() {
        if (mLabel != null) {
            mIcon.setImageResource(R.mipmap.sad);
            mLabel.setText("录音时间过短");
        }
    }

    public void dimissDialog() {
        // The isShowing check makes a second call, or a call before show, do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * @param level voice level 1..7
     * @param time  seconds recorded
     */
    public void updateVoiceLevel(int level, float time) {
        if (mLabel != null) {
            // The level is clamped to 0..7 and mapped to the icon's alpha: 1 gives 0.4, 7 gives
            // 1.0, 0 or less gives 0.3, and anything above 7 also gives 1.0.
            mIcon.setAlpha(0.3f + 0.1f * Math.max(0, Math.min(level, 7)));
            // Whole seconds with a trailing double quote mark: 12.8 shows as 12".
            mLabel.setText((int) time + "\"");
        }
    }
}
