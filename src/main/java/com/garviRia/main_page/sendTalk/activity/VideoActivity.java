/*
 * Records a portrait video from the back camera with MediaRecorder, compresses it on a worker
 * thread, and returns the compressed file's path to the caller. The surface callbacks drive setup:
 * creating the surface opens the camera and configures the recorder, changing it resets the
 * countdown, and destroying it releases both. The start button prepares and starts the recorder
 * and a once-per-second countdown on mHandler. The end button, or the countdown reaching zero,
 * stops recording and hands the file to an ffmpeg worker, which reports progress and its result
 * back through mHandler messages keyed by string resource ids.
 */
package com.garviRia.main_page.sendTalk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garviRia.activity.R;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.XgoFileUtils;
import com.garviRia.utils.XgoTimeUtils;
import com.garviRia.utils.ffmpeg.FfmpegController;
import com.garviRia.utils.ffmpeg.ShellUtils;

import java.io.File;
import java.io.IOException;

/**
 * 视频录制
 */
public class VideoActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback, MediaRecorder.OnErrorListener {
    private static final int HANDLE_HIDE_RECORD_FOCUS = -1;
    @ViewInject(R.id.surfaceView)
    private SurfaceView surfaceview;//视频预浏
    @ViewInject(R.id.back)
    private TextView back; //返回按钮
    @ViewInject(R.id.blue_nolightning)
    private ImageView blue_nolightning;//取消闪光灯
    @ViewInject(R.id.blue_lightning)
    private ImageView blue_lightning;//闪光灯
    @ViewInject(R.id.video_bg)
    private ImageView video_bg;//拍摄前摄像机背景
    @ViewInject(R.id.blue_switch)
    private ImageView blue_switch;//切换镜头
    @ViewInject(R.id.tv_time)
    private TextView tv_time;//录制倒计时
    /*文字切换*/
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    /*开始按钮*/
    @ViewInject(R.id.btn_start)
    private ImageView btn_start;
    /*结束按钮*/
    @ViewInject(R.id.btn_end)
    private ImageView btn_end;
    private SurfaceHolder mHolder; //视频获取
    private Camera camera;//顾名思义，相机对象
    /**
     * Set to false at the start of onCreate and true once the views, listeners and countdown are
     * set up.
     */
    private boolean mCreated;//标记当前Actvity的状态
    //显示时间
    private int currentTime = 900;
    //是否录制状态
    private boolean recording = false;
    //进行压缩百分比
    private int compressTime = 0;
    //压缩状态
    private boolean compressing = false;
    //压缩加载状态
    private boolean compressed = false;
    //MediaRecorder录制视频类
    private MediaRecorder mRecorder;
    //录像文件
    private File file1;
    /**
     * Compressed copy of file1, with the same file name in the small-video directory; it is
     * assigned on the worker thread and read by the handler when compression succeeds.
     */
    private File file2;
    private CamcorderProfile profile;
    private boolean playing = false;
    private String filePath;
    //录像倒计时与压缩状态Handler
    private Handler mHandler = new Handler() {
        // Messages use string resource ids as their what codes, so one id both selects the branch
        // and gives the status text shown in tv_state. This handler is created with the activity
        // on the main thread, so messages sent from the compression thread are handled there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Countdown tick, first posted by startRecord. Each tick lowers currentTime by one
                // second and queues the next tick before checking for zero, so one more tick is
                // always pending after a stop. That tick finds recording false, resets currentTime
                // to MaxTime and queues nothing, which ends the loop. Example with MaxTime 3:
                // ticks at 1, 2 and 3 s show 2, 1 and 0; the third stops the recording, and the
                // tick at 4 s resets the value to 3.
                case R.string.state_on:
                    if (recording) {
                        currentTime--;
                        tv_time.setText(XgoTimeUtils.stringForTime(currentTime));
                        sendEmptyMessageDelayed(R.string.state_on, 1000);
                        //倒计时结束：停止录制并显示处理中Dialog
                        if (currentTime == 0) {
                            // Both listeners are cleared so neither button can start or stop again
                            // while the recording is being compressed.
                            btn_start.setOnClickListener(null);
                            btn_end.setOnClickListener(null);
                            endRecord();
                            DialogLoadingUtils.DialogLoadingData(VideoActivity.this, "正在处理...");
                        }
                    } else {
                        currentTime = MaxTime;
                    }
                    break;
                case R.string.state_compress01:
                    tv_state.setText(R.string.state_compress01);
                    break;
                case R.string.state_compress02:
                    tv_state.setText(R.string.state_compress02);
                    break;
                case R.string.state_compress03:
                    tv_state.setText(R.string.state_compress03);
                    break;
                case R.string.state_compress04:
                    tv_state.setText(R.string.state_compress04);
                    break;
                // Compression succeeded: PauseRecord releases anything still held, then the
                // compressed file path is returned to the caller under the videoPath extra and the
                // screen closes.
                case R.string.state_compress_end:
                    compressed = true;
                    tv_state.setText(R.string.state_compress_end);
                    DialogLoadingUtils.DisMiss(VideoActivity.this);
                    PauseRecord();
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", file2.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // Only the status text and the loading dialog change here; the worker thread that
                // sent this message also opens EditTalkActivity and finishes the activity itself.
                case R.string.state_compress_error:
                    tv_state.setText(R.string.state_compress_error);
                    DialogLoadingUtils.DisMiss(VideoActivity.this);
                    break;
            }
        }
    };
    //最大时间倒计时
    private int MaxTime = 900;

    /**
     * Window features and flags are requested before setContentView, and the views can only be
     * used after ViewUtils.inject fills the annotated fields. The camera is not opened here; that
     * waits for the surfaceCreated callback registered in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreated = false;
        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video);
        ViewUtils.inject(this);//初始化组件
        // The flash and lens-switch controls are hidden, and nothing in this class makes them
        // visible again.
        blue_nolightning.setVisibility(View.GONE);
        blue_lightning.setVisibility(View.GONE);
        blue_switch.setVisibility(View.GONE);
        btn_start.setVisibility(View.VISIBLE);
        btn_start.setOnClickListener(this);
        btn_end.setOnClickListener(this);
        back.setOnClickListener(this);
        initView();
        mCreated = true;
        // The countdown length comes from SysParamsUtils, so the 900 default of MaxTime only holds
        // until this line.
        MaxTime = SysParamsUtils.getVidTimeMax(this);
        currentTime = MaxTime;
        tv_time.setText(XgoTimeUtils.stringForTime(currentTime));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("yrldact", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("yrldact", "onResume");
    }

    /**
     * Leaving the screen stops any recording and releases the recorder and camera; whichever of
     * onPause and surfaceDestroyed runs second finds both fields null and does nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PauseRecord();
        Log.d("yrldact", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("yrldact", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Called from surfaceChanged to restore a full countdown and re-enable the start button,
     * because onClick removes the start listener once recording begins.
     */
    private void reInit() {
        MaxTime = SysParamsUtils.getVidTimeMax(this);
        currentTime = MaxTime;
        tv_time.setText(XgoTimeUtils.stringForTime(currentTime));
        btn_start.setOnClickListener(this);
    }



    /**
     * 视频录像-暂停录制
     */
    private void PauseRecord() {
        // Stops without compressing: unlike endRecord, the clip is left as it is and no result is
        // set. The error listener is detached first so an error raised by stop does not reach
        // onError. Any exception from stop, such as stopping before any data was recorded, is only
        // logged so that the release below still runs.
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.w("yrld", "stopRecord", e);
            } catch (RuntimeException e) {
                Log.w("yrld", "stopRecord", e);
            } catch (Exception e) {
                Log.w("yrld", "stopRecord", e);
            }
            recording = false;
            mRecorder.release();
            mRecorder = null;

            btn_start.setVisibility(View.VISIBLE);
            btn_end.setVisibility(View.GONE);
        }
        if (camera != null) {
            // lock takes the camera back from MediaRecorder, which received it after unlock in
            // initCamera, before the preview is stopped and the camera released.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }


    /**
     * 视频录像-Activity销毁
     */
    @Override
    protected void onDestroy() {
        // Stops a recording still in progress when the activity is destroyed; the camera and
        // recorder are then released if PauseRecord has not already done so.
        if (recording) {
            recording = !recording;
            mRecorder.stop();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        compressed = false;
        super.onDestroy();
    }

    /**
     * 视频录像-初始化SurfaceView
     */
    private void initView() {
        mHolder = surfaceview.getHolder();
        mHolder.addCallback(this);
        // The callback registered here makes surfaceCreated, surfaceChanged and surfaceDestroyed
        // drive camera setup and teardown.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 视频录像-初始化MediaRecorder,相机
     */
    private void initCamera() {
        // An existing recorder is reset, which returns it to its idle state so the whole
        // configuration below can be applied again.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setOnErrorListener(this);
        } else {
            mRecorder.reset();
        }
        // The preview is started and the camera unlocked before setCamera hands it to
        // MediaRecorder; an IOException from setPreviewDisplay releases the camera and leaves the
        // field null.
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        if (camera != null) {
            try {
                camera.setPreviewDisplay(mHolder);
                // Rotates the preview by 90 degrees to match the portrait orientation fixed in
                // onCreate; setOrientationHint below marks the recorded file the same way.
                camera.setDisplayOrientation(90);
                camera.startPreview();
                camera.unlock();
                mRecorder.setCamera(camera);
            } catch (IOException e) {
                camera.release();
                camera = null;
            }
        }
        mRecorder.setOrientationHint(90);
        // Video and audio sources are set before setProfile, as MediaRecorder requires, because
        // the profile also sets the output format.
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setAudioChannels(2);
        // Takes the first available profile in the order 480P, 720P, 1080P, HIGH, LOW, so the
        // smallest fixed resolution is preferred; if none exists, profile keeps its earlier value.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        }
        // Before the chosen profile is applied, its audio is overridden to AAC with one channel at
        // 16000 Hz, and the device's default video encoder is used.
        if (profile != null) {
            profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            profile.audioChannels = 1;
            profile.audioSampleRate = 16000;
            profile.videoCodec = MediaRecorder.VideoEncoder.DEFAULT;
            mRecorder.setProfile(profile);
        }
        // Every regular file in the video directory is deleted before a new output file is chosen,
        // so earlier raw recordings are removed; subdirectories are left alone.
        File dir = new File(XgoFileUtils.getVideoDir());
        dir.mkdirs();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
            // The output name is the current time in milliseconds with an .mp4 suffix;
            // compressThread reuses this name for the compressed copy.
            file1 = new File(XgoFileUtils.getVideoDir(), System.currentTimeMillis() + ".mp4");
            mRecorder.setOutputFile(file1.getAbsolutePath());
            mRecorder.setPreviewDisplay(mHolder.getSurface());
        }
    }

    /**
     * 视频录像-准备录像
     */
    private void prepareRecorder() {
        // On failure the activity starts finishing, and the call to start that follows in
        // startRecord then throws and is caught there.
        try {
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 视频录像-Button组件触发
     */
    @Override
    public void onClick(View v) {
        // Start removes its own listener so it cannot be pressed twice, and end removes both
        // listeners so the stop and the compression it starts happen once; reInit restores the
        // start listener only when the surface changes.
        switch (v.getId()) {
            case R.id.back:
                PauseRecord();
                finish();
                break;
            case R.id.btn_start:
                btn_start.setOnClickListener(null);
                btn_end.setOnClickListener(this);
                startRecord();
                break;
            case R.id.btn_end:
                btn_start.setOnClickListener(null);
                btn_end.setOnClickListener(null);
                endRecord();
                DialogLoadingUtils.DialogLoadingData(this, "正在处理...");
                break;
        }
    }

    /**
     * Stops the recording, releases the recorder and starts compressing file1 on a worker thread
     * before the camera is released. Nothing happens when mRecorder is already null, so a repeated
     * call has no effect.
     */
    private void endRecord() {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.w("yrld", "stopRecord", e);
            } catch (RuntimeException e) {
                Log.w("yrld", "stopRecord", e);
            } catch (Exception e) {
                Log.w("yrld", "stopRecord", e);
            }
            recording = false;
            mRecorder.release();
            mRecorder = null;
            compressThread(file1.getName());
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            btn_start.setVisibility(View.VISIBLE);
            btn_end.setVisibility(View.GONE);
        }
    }

    /**
     * Both clip offsets passed to the ffmpeg compression are 0.
     */
    private int getClipY() {
        return 0;
    }

    private int getClipX() {
        return 0;
    }

    /**
     * Reads a frame 100 microseconds into the raw recording, then hides the preview surface.
     */
    @SuppressLint("NewApi")
    private void screenshot() {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(file1.getAbsolutePath());
        media.getFrameAtTime(100);//获取第100微秒上的帧
        surfaceview.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the ffmpeg compression on a new thread so the main thread is not blocked; progress and
     * results come back as mHandler messages, and a failure also opens EditTalkActivity and
     * finishes.
     */
    private void compressThread(final String FileName) {
        new Thread() {
            @Override
            public void run() {
                compressSize();
            }

            private void compressSize() {
                mHandler.sendEmptyMessage(R.string.state_compress);
                compressing = true;
                // The compressed file keeps the raw file's name but lives in the small-video
                // directory, which is created here if missing.
                file2 = new File(XgoFileUtils.getVideoSmailDir(), FileName);
                file2.getParentFile().mkdirs();
                try {
                    File fileAppRoot = new File(getApplicationInfo().dataDir);
                    FfmpegController fc = new FfmpegController(VideoActivity.this, fileAppRoot);
                    fc.compress_clipVideo(file1.getCanonicalPath(), file2.getCanonicalPath(), getClipX(), getClipY(), new ShellUtils.ShellCallback() {
                                // Counts ffmpeg output lines; each line moves the status text one
                                // step through four texts in turn, so lines one to five show steps
                                // 01, 02, 03, 04 and then 01 again.
                                private int flag = 0;

                                @Override
                                public void shellOut(String shellLine) {
                                    int temp = flag % 4;
                                    if (temp == 0) {
                                        mHandler.sendEmptyMessage(R.string.state_compress01);
                                    } else if (temp == 1) {
                                        mHandler.sendEmptyMessage(R.string.state_compress02);
                                    } else if (temp == 2) {
                                        mHandler.sendEmptyMessage(R.string.state_compress03);
                                    } else if (temp == 3) {
                                        mHandler.sendEmptyMessage(R.string.state_compress04);
                                    }
                                    flag++;
                                }

                                @Override
                                public void processComplete(int exitValue) {
                                    // An exit value of 0 reports success only when the compressed
                                    // file exists; otherwise no message is sent.
                                    compressing = false;
                                    // A non-zero exit shows the error text, opens the text composer
                                    // and closes this screen.
                                    if (exitValue != 0) {
                                        mHandler.sendEmptyMessage(R.string.state_compress_error);
                                        Intent intent = new Intent(VideoActivity.this, EditTalkActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (file2.exists()) {
                                        mHandler.sendEmptyMessage(R.string.state_compress_end);
                                    }
                                }
                            }

                    );
                } catch (Exception e) {
                    // Any exception while setting up or running the compression is handled like a
                    // non-zero exit: error text, EditTalkActivity, then finish.
                    e.printStackTrace();
                    compressing = false;
                    mHandler.sendEmptyMessage(R.string.state_compress_error);
                    Intent intent = new Intent(VideoActivity.this, EditTalkActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.start();
    }

    /**
     * 视频录像-开始录像
     */
    private void startRecord() {
        // If start throws, a toast is shown and the activity finishes without starting the
        // countdown.
        prepareRecorder();
        try {
            mRecorder.start();
        } catch (Exception e) {
            ToastUtil.show(this, "开启录制失败");
            finish();
            return;
        }
        recording = true;
        // The first countdown tick is due one second after recording begins.
        mHandler.sendEmptyMessageDelayed(R.string.state_on, 1000);
        btn_start.setVisibility(View.GONE);
        btn_end.setVisibility(View.VISIBLE);
    }

    /**
     * 视频录像-SurfaceView改变
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        // Each surface change restores the full countdown and the start listener.
        mHolder = holder;
        reInit();
    }

    /**
     * 视频录像-SurfaceView创建
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera and recorder are only built once a surface exists, because both the preview
        // and the recorder draw on it.
        mHolder = holder;
        initCamera();
    }

    /**
     * 视频录像-SurfaceView销毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the recorder and camera and drops the holder, so the destroyed surface is no
        // longer used.
        PauseRecord();
        this.mHolder = null;
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does nothing; the on-screen back view stops
        // recording before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A recorder error resets that recorder to idle and only logs a failed reset; the recording
     * flag and the buttons are left unchanged.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (IllegalStateException e) {
                Log.w("yrld", "stopRecord", e);
            } catch (Exception e) {
                Log.w("yrld", "stopRecord", e);
            }
        }
    }
}
