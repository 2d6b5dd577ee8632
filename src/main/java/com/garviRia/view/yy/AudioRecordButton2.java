/*
 * Press-and-hold recording button built on Mp3Recorder2, without permission checks, a start
 * listener or custom idle text. A long click sets mReady, posts MSG_AUDIO_PREPARED and starts the
 * recorder; the handler then shows the dialog, sets isRecording and starts the voice-level thread.
 * That thread counts seconds in mTime, and the tick count is the length reported both on release
 * and when the 60-tick limit posts MSG_TOO_LONG. Touch handling switches between the normal,
 * recording and want-to-cancel looks, and reset ends each gesture by clearing the flags and the
 * thread reference the loop checks.
 */
package com.garviRia.view.yy;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.buihha.audiorecorder.Mp3Recorder2;
import com.garviRia.activity.R;

import java.io.File;
import java.io.IOException;

public class AudioRecordButton2 extends Button implements AudioManager.AudioStageListener {

    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORDING = 2;//录音状态
    private static final int STATE_WANT_TO_CANCEL = 3;//取消状态

    private int mCurrentState = STATE_NORMAL;

    /**
     * Set only when the handler runs MSG_AUDIO_PREPARED, so it is still false between the long
     * click and that message.
     */
    private boolean isRecording = false;

    private static final int DISTANCE_Y_CANCEL = 50;//取消状态距离

    private boolean canClean = false;
    private AudioFinishRecorderListener mListener;

    public AudioRecordButton2(Context context) {
        this(context, null);
    }

    public AudioRecordButton2(Context context, AttributeSet attrs) {
        super(context, attrs);

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File  mDir = new File(dir);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }

        setOnLongClickListener(new OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                // mReady is set before anything else so that the release is treated as a
                // recording.
                mReady = true;
                Log.d("yrldyy", "准备录音");
                // wellPrepared only posts a message. The dialog and isRecording take effect after
                // this listener returns, so startRecording has already run by then.
                wellPrepared();
                Log.d("yrldyy", "开始录音");
                try{
                   recorder.startRecording();
                }catch (IOException e){
                    e.printStackTrace();
                    mhandler.removeMessages(MSG_AUDIO_PREPARED);
                    mReady = false;
                    return false;
                }

                canClean = true;

                return false;
            }
        });

    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onPreDraw() {
        return false;
    }




    /**
     * 录音完成后的回调
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }



    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_TOO_LONG = 0x113;
    private static final int MSG_DIALOG_DIMISS = 0x112;

    private boolean mReady;
    private float mTime = 0;

    /**
     * The loop keeps running only while it is this thread. reset sets it to null, so a loop from
     * an earlier gesture stops even if a new gesture sets isRecording again before it wakes.
     */
    private volatile Thread mVoiceLevelThread;

    final Mp3Recorder2 recorder = new Mp3Recorder2();


    @Override
    public void wellPrepared() {

        // Defers all start-up work to the handler, so the long click can cancel it by removing
        // this message.
        mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    //获得声音的level

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording && Thread.currentThread() == mVoiceLevelThread) {
                try {
                    // Ticks 0 to 59 refresh the level. From tick 60 on, MSG_TOO_LONG repeats every
                    // second until reset, and isSend limits delivery to one.
                    if (mTime < 60) {
                        mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                    } else {
                        mhandler.sendEmptyMessage(MSG_TOO_LONG);

                    }
                    Thread.sleep(1000);
                    // mTime is only incremented while this loop is still current, so a loop
                    // stopped during its sleep cannot add to mTime after reset has set it to 0.
                    if (isRecording && Thread.currentThread() == mVoiceLevelThread) {
                        mTime += 1;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private boolean isSend = false;
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Showing the dialog and setting isRecording happen here, before the thread
                    // starts, so the loop's first check sees true.
                    mDialogManager.showRecordingDialog();
                    isRecording = true;

                    mVoiceLevelThread = new Thread(mGetVoiceLevelRunnable);
                    mVoiceLevelThread.start();
                    break;

                case MSG_VOICE_CHANGE:
                    if (recorder != null) {
                                recorder.setVoiceLevel(new Mp3Recorder2.VoiceLevel() {
                                    @Override
                                    public void getVoiceLevel(int level) {
                                        Log.d("spltime","" + mTime);
                                        mDialogManager.updateVoiceLevel(level, mTime);
                                    }
                                });
                    }
                    break;

                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    break;
                // Reports mTime, which is 60 or more here, with the file name the recorder
                // returns. It does not reset; that waits for the release.
                case MSG_TOO_LONG:
                    Log.d("yrldyy", "录音结束");
                    mDialogManager.dimissDialog();
                    try{
                        recorder.stopRecording();
                    }catch (IOException e){
                        e.printStackTrace();

                    }
                    String mp3File = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioRecorder2/"+recorder.getFileName();
                    Log.d("yrldyy", mp3File);
                    if (!isSend) {
                        if (mListener != null) {
                            mListener.onFinished(mTime, mp3File);
                        }

                        isSend = true;
                    }
                    break;
            }
        }
    };
    /**
     * Field initializers run after super(context, attrs), so getContext() already returns the
     * button's context here.
     */
    private DialogManager mDialogManager = new DialogManager(getContext());

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Without a long click that reached startRecording, the release only resets the
                // button.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                Log.d("yrldyy",isRecording+","+mTime);
                // mTime counts whole ticks, so under 0.6 means no tick has finished. A release at
                // 0.8 s gives 0 and counts as too short; one at 1.3 s gives 1 and is delivered.
                // !isRecording covers a release before the handler has run MSG_AUDIO_PREPARED.
                if (!isRecording || mTime < 0.6f) {
                    mDialogManager.tooShort();
                    try{
                        recorder.stopRecording();
                    }catch (IOException e){
                        e.printStackTrace();

                    }
                    mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                }
                else if (mCurrentState == STATE_RECORDING) {
                    Log.d("yrldyy", "录音结束");
                    mDialogManager.dimissDialog();
                    try{
                        recorder.stopRecording();
                    }catch (IOException e){
                        e.printStackTrace();

                    }
                    String mp3File = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioRecorder2/"+recorder.getFileName();
                    Log.d("yrldyy", mp3File);
                    if (!isSend) {
                        if (mListener != null) {
                            // The reported length is the tick count, not the measured elapsed
                            // time.
                            mListener.onFinished(mTime, mp3File);
                        }

                        isSend = true;
                    }

                }

                /**********取消录音*********/
                else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    Log.d("yrldyy", "录音取消");
                    try{
                        recorder.stopRecording();
                    }catch (IOException e){
                        e.printStackTrace();

                    }
                    mDialogManager.dimissDialog();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // The recorder is stopped and the dialog closed only if a long click started a
                // recording.
                if (mReady) {
                    try{
                        recorder.stopRecording();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    mDialogManager.dimissDialog();
                }
                reset();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Nulling the thread reference and clearing isRecording both stop the voice-level loop.
     * Zeroing mTime and clearing isSend prepare the next gesture.
     */
    private void reset() {
        isRecording = false;
        mVoiceLevelThread = null;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isSend = false;

    }

    /**
     * Same test as the other button: any x outside the width cancels, while y has
     * DISTANCE_Y_CANCEL pixels of slack above and below.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;

        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * The normal state here always shows R.string.normal; the dialog is told only of real state
     * changes.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.button_recordnormal);
                    setText(R.string.normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.recording);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.want_to_cancle);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }


}
