/*
 * Press-and-hold recording button. A long click runs the permission checks, then calls
 * wellPrepared to show the dialog and post MSG_AUDIO_PREPARED, and then starts the Mp3Recorder.
 * The handler starts a timer thread that ticks once a second, refreshing the voice level for 60
 * ticks and then posting MSG_TOO_LONG, which stops the recorder and reports the file. onTouchEvent
 * switches between the normal, recording and want-to-cancel looks as the finger moves. On release
 * it reports the recording as too short, hands it to the finish listener, or discards it, and
 * reset then clears the per-gesture flags shared with the timer thread.
 */
package com.garviRia.view.yy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.buihha.audiorecorder.Mp3Recorder;
import com.garviRia.activity.R;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import java.io.File;
import java.io.IOException;

public class AudioRecordButton extends Button implements AudioManager.AudioStageListener {

    /**
     * The current state decides the button's look and which branch ACTION_UP takes.
     */
    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORDING = 2;//录音状态
    private static final int STATE_WANT_TO_CANCEL = 3;//取消状态

    private int mCurrentState = STATE_NORMAL;

    /**
     * Volatile because the timer thread reads it in its loop while the UI thread sets and clears
     * it; the loop ends at its next check once this is false.
     */
    private volatile boolean isRecording = false;
    /**
     * The timer loop keeps running only while it is the thread stored here, so starting a new
     * timer makes any older loop stop at its next check.
     */
    private volatile Thread mTimerThread;
    private DialogManager mDialogManager;

    /**
     * Pixels of vertical slack above and below the button before a drag counts as a cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;//取消状态距离
    private Context mContext;
    private boolean canClean = false;
    /**
     * When non-null, this text replaces R.string.normal in the normal state.
     */
    private String replyMem;

    private AudioStartRecorderListener sListener;
    private AudioFinishRecorderListener mListener;

    public void setReplyMem(String replyMem) {
        this.replyMem = replyMem;
    }

    public AudioRecordButton(Context context) {
        this(context, null);
        mContext = context;
    }

    public AudioRecordButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The dialog manager exists from construction on, before any touch or handler message can
        // use it.
        mDialogManager = new DialogManager(getContext());

        // Makes sure the external storage root directory exists before any recording starts.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File mDir = new File(dir);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }

        setOnLongClickListener(new OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                // The start listener fires on every long click, even when a permission check below
                // then refuses to record.
                if(sListener!=null){
                    sListener.onStart();
                }
                // The context must be an Activity for these casts. Each refusal only shows a toast
                // and leaves mReady false, so the following ACTION_UP takes the !mReady branch and
                // just resets.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.RECORD_AUDIO)) {
                    ToastUtil.show(context, "未获取录音权限");
                } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
                    ToastUtil.show(context, "未获取录音权限");
                } else if (!AudioPermission.isHasPermission(context)) {
                    ToastUtil.show(context, "未获取录音权限");
                } else {
                    // mReady is set first so that ACTION_UP treats this gesture as a recording.
                    mReady = true;
                    // wellPrepared runs before startRecording, so the dialog and timer are already
                    // under way. If the start fails, reset below clears isRecording and the timer
                    // loop exits.
                    wellPrepared();
                    Log.d("audiotest", "录音准备");
                    try{
                        recorder.startRecording();
                    }catch (IOException e){
                        e.printStackTrace();
                        mDialogManager.dimissDialog();
                        reset();
                        ToastUtil.show(context, "没有录音权限");
                    }catch(Exception e){
                        mDialogManager.dimissDialog();
                        reset();
                        ToastUtil.show(context, "没有录音权限");
                    }

                    canClean = true;
                }
                // Returns false, so the long click is not reported as consumed.
                return false;
            }
        });

    }


    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }
    public void setAudioStartRecorderListener(AudioStartRecorderListener listener) {
        sListener = listener;
    }


    @Override
    public boolean onPreDraw() {
        return false;
    }


    /**
     * 录音完成后的回调
     */
    public interface AudioFinishRecorderListener {
        /**
         * seconds is the whole seconds since wellPrepared when the user lets go, or the timer tick
         * count when the time limit is hit.
         */
        void onFinished(float seconds, String filePath);
    }
    public interface AudioStartRecorderListener{
        void onStart();
    }

    /**
     * Message codes handled by mhandler; they only need to differ from each other.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_TOO_LONG = 0x113;
    private static final int MSG_DIALOG_DIMISS = 0x112;

    /**
     * True only from a long click that passed the permission checks until the reset that ends that
     * gesture.
     */
    private boolean mReady;
    /**
     * Counts timer ticks. Only the timer thread increments it, while the handler reads it and
     * reset sets it back to 0.
     */
    private volatile float mTime = 0;
    /**
     * Uptime at wellPrepared; ACTION_UP subtracts it to get the recording length.
     */
    private long mStartTime;
    /**
     * Stops a second onFinished in one gesture, whether from repeated MSG_TOO_LONG ticks or from a
     * release after the limit. reset clears it.
     */
    private boolean isSend = false;

    final Mp3Recorder recorder = new Mp3Recorder();


    @Override
    public void wellPrepared() {
        Log.d("audiotest", "录音准备01");
        mDialogManager.showRecordingDialog();
        isRecording = true;
        mStartTime = SystemClock.uptimeMillis();
        mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    //获得声音的level

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("audiotest", "isRecording = "+isRecording);
            while (isRecording && mTimerThread == Thread.currentThread()) {
                Log.d("audiotest", "isRecording in = "+isRecording);
                Log.d("audiotest", "mTime = "+mTime);
                try {
                    mTime += 1;

                    if (mTime <= 60) {
                        mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                    } else {
                        mhandler.sendEmptyMessage(MSG_TOO_LONG);

                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so each case
     * runs there rather than on the timer thread.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    Log.d("audiotest", "录音准备02");
                    Log.d("audiotest", "handler isRecording01 = "+isRecording);
                    Log.d("audiotest", "handler isRecording02 = "+isRecording);
                    // A new timer thread is made for each recording; storing it here retires any
                    // loop still running from an earlier one.
                    mTimerThread = new Thread(mGetVoiceLevelRunnable);
                    mTimerThread.start();
                    break;

                case MSG_VOICE_CHANGE:

                    if (recorder != null) {
                                // Installs a fresh callback on each tick that passes each reported
                                // level to the dialog together with the current tick count.
                                recorder.setVoiceLevel(new Mp3Recorder.VoiceLevel() {
                                    @Override
                                    public void getVoiceLevel(int level) {
                                        mDialogManager.updateVoiceLevel(level, mTime);
                                    }
                                });
                    }

                    break;

                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    break;
                // Hitting the time limit closes the dialog, stops the recorder and reports mTime.
                // It does not reset, so the button keeps its state until the finger lifts.
                case MSG_TOO_LONG:
                    mDialogManager.dimissDialog();
                    try {
                        recorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String mp3File = YrldUtils.getCachePath(mContext)+"/AudioRecorder2/recording.mp3";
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("audiotest", ""+event.getAction());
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
                // If no long click happened, mStartTime is stale, but the !mReady check below
                // returns before this value is used.
                float upTime = (SystemClock.uptimeMillis() - mStartTime) / 1000;
                try {
                    // Blocks the touch-handling thread for half a second before the release is
                    // judged; the timer thread keeps ticking meanwhile.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // upTime is the whole seconds since recording started, so 0.6 means "under one
                // second". Releasing at 0.9 s gives 0 and counts as too short; releasing at 1.2 s
                // gives 1 and is delivered.
                if (!isRecording || upTime < 0.6f) {
                    // Too short: the recorder is stopped, nothing is delivered, and the too-short
                    // notice stays up for 1.3 s before MSG_DIALOG_DIMISS closes it.
                    mDialogManager.tooShort();
                    try{
                        recorder.stopRecording();
                    }catch (IOException e){
                        e.printStackTrace();
                    }


                    mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                }
                else if (mCurrentState == STATE_RECORDING) {
                    mDialogManager.dimissDialog();
                    try {
                        recorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String mp3File = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioRecorder2/recording.mp3";
                    if (!isSend) {
                        if (mListener != null) {
                            mListener.onFinished(upTime, mp3File);
                        }

                        isSend = true;
                    }

                }

                /**********取消录音*********/
                else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    Log.d("yrldyy", "录音取消");
                    try {
                        recorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mDialogManager.dimissDialog();
                }
                // Every release that gets past the mReady check ends with reset, so the next press
                // starts from the normal state.
                reset();
                break;
            // Unlike ACTION_UP, this stops the recorder and closes the dialog whether or not a
            // recording was started.
            case MotionEvent.ACTION_CANCEL:
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try{
                    recorder.stopRecording();
                }catch (IOException e){
                    e.printStackTrace();

                }
                mDialogManager.dimissDialog();
                reset();
                Log.d("audiotest", "handler isRecording03 = "+isRecording);
                break;

        }
                Log.d("audiotest", "handler isRecording03 = "+isRecording);
        // Every event still reaches the superclass, whose press handling is what detects the long
        // click that starts recording.
        return super.onTouchEvent(event);

    }

    /**
     * Clearing isRecording ends the timer loop at its next check. Zeroing mTime and clearing
     * isSend prepare the counters for the next gesture.
     */
    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isSend = false;
    }

    /**
     * Any x outside the width cancels, but y has 50 px of slack. With a height of 100, y from -50
     * to 150 keeps recording and y = -51 or 151 cancels.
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
     * Does nothing when the state is unchanged, so the dialog is only told about real transitions.
     * On ACTION_DOWN isRecording is still false, so the recording look is set without calling
     * mDialogManager.recording().
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.button_recordnormal);
                    if (replyMem == null) {
                        setText(R.string.normal);
                    } else {
                        setText(replyMem);
                    }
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
