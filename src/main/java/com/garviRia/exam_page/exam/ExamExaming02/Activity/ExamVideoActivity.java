/*
 * Records an exam answer video from the camera, compresses it on a background thread, then uploads
 * a thumbnail, the video and the exam submission in a chain of callbacks before returning to
 * ExamDetailActivity. The surface callbacks drive setup: surfaceCreated resets the timer UI and
 * opens the camera, asking for the camera permission first if needed. The start button configures
 * and starts the MediaRecorder, and a Handler keyed by string resource IDs counts the time limit
 * down and shows compression progress. Recording stops on the end button, on the countdown
 * reaching zero, on back, or when the surface is destroyed; the first two open a confirmation
 * dialog whose onDone starts compression. The camera, recorder, output files and state flags are
 * fields shared by the UI thread, the compression thread and the handler, and every Intent back to
 * ExamDetailActivity carries the exam ID under "1999", with "videofailed" added on failure.
 */
package com.garviRia.exam_page.exam.ExamExaming02.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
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
import com.garviRia.exam_page.exam.ExamExaming02.DialogHelper;
import com.garviRia.exam_page.exam.ExamExaming02.UpVideo;
import com.garviRia.exam_page.exam.ExamineeInfo.NetExamineeInfo;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.XgoFileUtils;
import com.garviRia.utils.XgoTimeUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.ffmpeg.FfmpegController;
import com.garviRia.utils.ffmpeg.ShellUtils;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录视频页面
 */
public class ExamVideoActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback, MediaRecorder.OnErrorListener {
    private static final int HANDLE_HIDE_RECORD_FOCUS = -1;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
     * newer instance created before an older one is destroyed keeps its reference.
     */
    public static ExamVideoActivity instance; // 全局可用
    /**
     * All view fields are filled by ViewUtils.inject in init and stay null until then, so nothing
     * may touch them earlier.
     */
    @ViewInject(R.id.surfaceView)
    private SurfaceView surfaceview;

    @ViewInject(R.id.btn_end)
    private ImageView btn_end;
    @ViewInject(R.id.btn_start)
    private ImageView btn_start;
    @ViewInject(R.id.video_bg)
    private ImageView video_bg;
    @ViewInject(R.id.blue_nolightning)
    private ImageView blue_nolightning;//关闭闪光灯
    @ViewInject(R.id.blue_lightning)
    private ImageView blue_lightning;//打开闪光灯
    @ViewInject(R.id.blue_switch)
    private ImageView blue_switch;//切换摄像头
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.back)
    private TextView back;

    /**
     * Read from extra "1999" and passed back unchanged in every Intent this activity starts.
     */
    private String id;//考试ID
    private Camera open1;

    private boolean mCreated;
    /**
     * Set in initView and replaced in surfaceCreated and surfaceChanged, null after
     * surfaceDestroyed; the camera preview and the recorder both draw onto this holder's surface.
     */
    private SurfaceHolder mHolder;
    /**
     * Opened in initCamera, replaced in switchCamera, and released and nulled in PauseRecord,
     * endRecord and onDestroy. It is left unlocked for the recorder after initCamera, so code that
     * changes its parameters locks it first and unlocks it afterwards.
     */
    private Camera camera;
    private Camera.Parameters parameters;
    private Camera open;
    /**
     * The raw recording, written by MediaRecorder into the video directory; set in startRecord and
     * read by the compression, screenshot and dialog code.
     */
    private File file1;
    /**
     * The compressed output with file1's name in the small-video directory; assigned on the
     * compression thread and read on the UI thread by the upload.
     */
    private File file2;
    private String filePath;
    /**
     * Created or reset in initCamera and released and nulled whenever recording stops, so each new
     * recording needs initCamera to run again, which happens through surfaceCreated or the
     * permission result.
     */
    private MediaRecorder mRecorder;
    private Date curDateEnd;
    private Date curDateStart;
    private SimpleDateFormat formatter;
    private String str01;

    private boolean isPic = false;
    /**
     * True from startRecord until the recorder is stopped; it gates the countdown and the stop
     * call in onDestroy.
     */
    private boolean recording = false;// 是否在录Video

    private int compressTime = 0;
    private boolean compressing = false;// 是否在压缩
    /**
     * Set when the handler receives the compression-finished message, cleared in onDestroy.
     */
    private boolean compressed = false;// 是否压缩完
    private boolean playing = false;
    private boolean isRecording = true;// 默认是录制状态
    private boolean isclick = false;
    /**
     * Chosen in startRecord; it is a field, so it keeps the previous choice when no quality level
     * is found on a later call.
     */
    private CamcorderProfile profile;
    /**
     * Raw extra "4999": the time limit as a count of seconds, parsed into currentTime.
     */
    private String elbvideolimit;
    /**
     * Seconds left in the recording, shown through tv_time and counted down by the handler.
     */
    private int currentTime;//考试时间

    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's camera
     * request.
     */
    private static final int REQUEST_CAMERA = 999;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread; the compression thread and the ffmpeg callback post here so views change only on
     * that thread. Each message code is a string resource ID, and most cases show that same
     * string. The state_compress code sent when compression starts has no case and falls to
     * default.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The four compress codes arrive in rotation, one per ffmpeg output line, making
                // the status text cycle while the work runs.
                case R.string.state_compress01:// 压缩中
                    tv_state.setText(R.string.state_compress01);
                    break;
                case R.string.state_compress02:// 压缩中
                    tv_state.setText(R.string.state_compress02);
                    break;
                case R.string.state_compress03:// 压缩中
                    tv_state.setText(R.string.state_compress03);
                    break;
                case R.string.state_compress04:// 压缩中
                    tv_state.setText(R.string.state_compress04);
                    break;
                // Reached only after ffmpeg exits with 0 and file2 exists, so the upload always
                // gets a finished compressed file.
                case R.string.state_compress_end:// 压缩完成
                    compressed = true;
                    tv_state.setText(R.string.state_compress_end);
                    Log.d("DisMiss", "压缩完成 dissmiss之前");
                    Log.d("DisMiss", "压缩完成 dissmiss之后");
                    //上传视频
                    UpLoadingVideo(file2.getAbsolutePath());
                    break;
                // Each tick is a string resource ID used as the message code. While recording, it
                // takes one second off and posts itself again after 1000 ms. With a limit of
                // "600", the first tick runs after 1 s and shows 599, so 0 is reached after 600 s.
                case R.string.state_on:// 录视频计时
                    if (recording) {
                        currentTime--;
                        tv_time.setText(XgoTimeUtils
                                .stringForTime(currentTime));
                        sendEmptyMessageDelayed(R.string.state_on, 1000);
                        // The next tick is already queued before this check. PauseRecord sets
                        // recording to false, so that tick takes the else branch and reloads the
                        // limit instead of counting below zero. The listeners are cleared first so
                        // neither button can start or stop again while the dialog is open.
                        if (currentTime == 0) {
                            btn_end.setOnClickListener(null);
                            btn_start.setOnClickListener(null);
                            PauseRecord();
                            DialogRecordDone();
                        }
                    } else {
                        try {
                            // A limit that does not parse as an integer falls back to 900 seconds,
                            // the same 15 minutes as the default in init.
                            currentTime = Integer.parseInt(elbvideolimit);
                        } catch (Exception e) {
                            currentTime = 900;
                        }
                    }
                    break;
                // A compression failure drops the recording and returns to the detail screen with
                // the failure flag.
                case R.string.state_compress_error:// 压缩失败
                    tv_state.setText(R.string.state_compress_error);
                    Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                    intent.putExtra("1999", id);
                    intent.putExtra("videofailed", "videofailed");
                    DialogLoadingUtils.DisMiss(ExamVideoActivity.this);
                    ExamVideoActivity.this.startActivity(intent);
                    ExamVideoActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait is fixed; initCamera rotates the back camera's preview by a constant 90 degrees
        // instead of reading the display rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video);
        instance = this;
        //获取 考试ID
        Intent i = getIntent();
        id = i.getStringExtra("1999");
        // init injects the views, and initView needs the injected surfaceview, so the two must run
        // in this order.
        init();
        initView();

        Log.d("yrldact", "oncreate");
    }


    /**
     * The extra must be a decimal count of seconds. parseInt here has no fallback, unlike the
     * countdown handler, which uses 900 when parsing fails.
     */
    private void init() {
        ViewUtils.inject(this);
        elbvideolimit = getIntent().getStringExtra("4999");//传选择好的时间
        if (elbvideolimit != null) {//不为空的时候
            currentTime = Integer.parseInt(elbvideolimit);
        } else {//考试时间15分钟
            // 15 * 60 = 900 seconds when no limit was passed.
            currentTime = 15 * 60;
        }
        tv_time.setText(XgoTimeUtils.stringForTime(currentTime));
        btn_start.setVisibility(View.VISIBLE);
        btn_start.setOnClickListener(this);
        // btn_end gets a listener now even though reInit hides it until recording starts.
        btn_end.setOnClickListener(this);
        back.setOnClickListener(this);
        blue_nolightning.setOnClickListener(this);
        blue_lightning.setOnClickListener(this);
        blue_switch.setOnClickListener(this);

    }

    /**
     * These lifecycle callbacks only log. Stopping the recorder and releasing the camera happen in
     * surfaceDestroyed and onDestroy.
     */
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

    @Override
    protected void onPause() {
        super.onPause();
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
        Log.d("yrldact", "onRestart");
    }

    /**
     * A recorder that is still recording is stopped before anything is released. Then the camera
     * and the recorder are released and nulled so later callbacks find nothing to touch.
     */
    @Override
    protected void onDestroy() {
        Log.d("yrldact", "onDestroy");
        if (recording) {
            recording = false;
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
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Registering this activity as the holder callback is what makes surfaceCreated and
     * surfaceDestroyed open and release the camera. PUSH_BUFFERS is the type older platforms
     * needed for a camera preview, and newer ones set it themselves.
     */
    private void initView() {
        mHolder = surfaceview.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Runs on every surfaceCreated, so coming back to this screen restores the full time limit and
     * shows the start, switch and flash-off buttons with the end button hidden.
     */
    private void reInit() {
        elbvideolimit = getIntent().getStringExtra("4999");
        if (elbvideolimit != null) {
            currentTime = Integer.parseInt(elbvideolimit);
        } else {
            currentTime = 15 * 60;
        }
        tv_time.setText(XgoTimeUtils.stringForTime(currentTime));
        blue_switch.setVisibility(View.VISIBLE);
        blue_nolightning.setVisibility(View.VISIBLE);
        btn_start.setVisibility(View.VISIBLE);
        btn_end.setVisibility(View.GONE);
        btn_start.setOnClickListener(this);
    }

    /**
     * The recorder is built once with this activity as its error listener, and on later calls it
     * is reset to its idle state and reused. Camera ID 0 is opened and cameraPosition is set to
     * back without checking which way that camera faces.
     */
    private void initCamera() throws Exception {
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setOnErrorListener(this);
        } else {
            mRecorder.reset();
        }
        try {
            camera = Camera.open(0);
            cameraPosition = 1;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(ExamVideoActivity.this, "相机开启失败，请重试");
            ExamVideoActivity.this.finish();
        }
        // parameters is cached here and reused by the flash toggles. switchCamera refreshes it
        // whenever the camera changes.
        parameters = camera.getParameters();
        if (camera != null) {
            try {
                camera.setPreviewDisplay(mHolder);
                camera.setDisplayOrientation(90);
                camera.startPreview();
                // MediaRecorder.setCamera needs an unlocked camera, so the camera is unlocked
                // right after the preview starts. If any of these calls throws, the camera is
                // released and nulled, and startRecord then shows a toast and finishes.
                camera.unlock();
            } catch (Exception e) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * If prepare throws, the activity is finished; this method does not report the failure back to
     * startRecord.
     */
    private void prepareRecorder() {
        try {
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Stops recording and releases the camera, then returns to the detail screen without
            // uploading and without the failure flag.
            case R.id.back:// 返回
                PauseRecord();
                Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                intent.putExtra("1999", id);
                startActivity(intent);
                finish();
                break;
            case R.id.blue_nolightning:// 打开闪光灯
                // The camera was unlocked for the recorder, so it is locked before its parameters
                // change and unlocked again so startRecord can hand it to the recorder.
                camera.lock();
                // Torch mode keeps the light on for the whole preview. It needs both the device
                // flash feature and torch support in the cached parameters of the active camera.
                if (isSurportFlashlight(this) && parameters.getSupportedFlashModes() != null
                        && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    blue_nolightning.setVisibility(View.GONE);
                    blue_lightning.setVisibility(View.VISIBLE);
                    // 打开
                    if (!isFlashOn) {
                        isFlashOn = true;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "闪光灯不可用");
                }
                camera.unlock();
                break;
            case R.id.blue_lightning:// 闪光灯
                camera.lock();
                // Turning the torch off checks only the device feature, not the supported modes.
                if (isSurportFlashlight(this)) {
                    blue_nolightning.setVisibility(View.VISIBLE);
                    blue_lightning.setVisibility(View.GONE);
                    // 关闭
                    if (isFlashOn) {
                        isFlashOn = false;
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "闪光灯不可用");
                }
                camera.unlock();
                break;
            // startRecord hides the switch and flash buttons, so these cases run only while
            // previewing and never during a recording.
            case R.id.blue_switch:// 前后摄像头切换
                camera.lock();
                // switchCamera releases the locked camera and opens another one. The unlock()
                // that follows applies to the newly opened camera.
                switchCamera();
                camera.unlock();
                break;
            case R.id.btn_start:// 开始录视频
                // The start listener is removed to block a second start. The end listener is
                // attached again because a previous end click or the countdown cleared it.
                back.setVisibility(View.VISIBLE);
                btn_start.setOnClickListener(null);
                btn_end.setOnClickListener(this);
                startRecord();
                break;

            case R.id.btn_end:// 结束录视频
                // Both listeners are cleared so the confirm dialog cannot be opened twice; reInit
                // gives the start button its listener back when the surface is recreated.
                btn_start.setOnClickListener(null);
                btn_end.setOnClickListener(null);
                // Stopping the recorder here finishes writing file1 before the dialog can start
                // compressing it.
                PauseRecord();
                DialogRecordDone();
                break;
            default:
                break;
        }
    }

    /**
     * Compression starts only from the dialog's onDone callback; the compressed copy takes file1's
     * name.
     */
    private void DialogRecordDone() {
        DialogHelper dialogHelper = new DialogHelper(this);
        dialogHelper.show();
        dialogHelper.setOnDialogListener(new DialogHelper.DialogListener() {
            @Override
            public void onDone() {
                DialogLoadingUtils.DialogLoadingData(ExamVideoActivity.this, "正在处理...", false);
                //压缩
                compressThread(file1.getName());
            }
        });
    }

    /**
     * The back camera is the starting state. switchCamera flips this value after each successful
     * switch.
     */
    private int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头

    /**
     * 切换前后摄像头
     */
    private void switchCamera() {
        // Walks the camera IDs and takes the first camera facing the other way from
        // cameraPosition. It releases the old camera, opens the new one, refreshes the cached
        // parameters, restarts the preview on mHolder and flips cameraPosition. With only one
        // camera, or none facing the other way, nothing changes.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            int degrees = getDisplayRotation(this);
            if (cameraPosition == 1) {
                //现在是后置，变更为前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置
                    camera.stopPreview();//停掉原来摄像头的预览
                    camera.release();//释放资源
                    camera = null;//取消原来摄像头
                    camera = Camera.open(i);//打开当前选中的摄像头

                    parameters = camera.getParameters();
                    int result = (cameraInfo.orientation + degrees) % 360;
                    result = (360 - result) % 360;  // compensate the mirror
                    camera.setDisplayOrientation(90);

                    //打开预览
                    if (camera != null) {
                        try {
                            camera.setPreviewDisplay(mHolder);
                            camera.startPreview();

                        } catch (IOException e) {
                            camera.release();
                        }
                    }
                    cameraPosition = 0;
                    return;
                }
            } else {
                //现在是前置， 变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置
                    camera.stopPreview();//停掉原来摄像头的预览
                    camera.release();//释放资源
                    camera = null;//取消原来摄像头
                    camera = Camera.open(i);//打开当前选中的摄像头

                    parameters = camera.getParameters();
                    // With the screen at rotation 0 and a back sensor orientation of 90, result is
                    // (90 - 0 + 360) % 360 = 90, the same rotation initCamera uses.
                    int result = (cameraInfo.orientation - degrees + 360) % 360;
                    camera.setDisplayOrientation(result);

                    // startRecord sets the orientation hint again from cameraPosition, so the
                    // value written here is replaced when recording starts.
                    mRecorder.setOrientationHint(90);//视频旋转90度

                    if (camera != null) {
                        try {
                            camera.setPreviewDisplay(mHolder);
                            camera.startPreview();

                        } catch (IOException e) {
                            camera.release();
                        }
                    }
                    cameraPosition = 1;
                    return;
                }
            }
        }
    }


    /**
     * 获取屏幕旋转角度
     *
     * @return
     */
    public static int getDisplayRotation(Activity activity) {
        // Turns the Surface rotation constant into degrees, for example ROTATION_270 gives 270.
        // Any other value gives 0.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }


    /**
     * Unlike PauseRecord, this also starts compression right away without the confirm dialog. The
     * compression thread reads file1, which is complete once stop has returned.
     */
    private void endRecord() {
        DialogLoadingUtils.DialogLoadingData(this, "正在处理...");
        if (mRecorder != null) {
            // Removing the listener first keeps onError from resetting the recorder while it is
            // being stopped and released.
            mRecorder.setOnErrorListener(null);
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example right after start; it is only logged, and file1 may then hold no
                // usable video.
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
            //压缩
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
     * 暂停录制
     */
    private void PauseRecord() {
        // This stops rather than suspends: the recorder is released and nulled, so a new recording
        // needs initCamera to run again. The button swap runs only if a recorder existed.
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
            // The camera was unlocked for the recorder; locking hands it back to this process
            // before the preview is stopped and the camera released.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 截取视频X坐标
     *
     * @return int
     */
    private int getClipX() {
        // Passed to compress_clipVideo as the x offset, with getClipY giving the y offset; both
        // are 0.
        return 0;
    }

    /**
     * 获取裁剪的位置Y轴
     *
     * @return
     */
    private int getClipY() {
        return 0;

    }

    /**
     * 截屏功能
     */
    @SuppressLint("NewApi")
    private void screenshot() {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file1.getAbsolutePath());// 初始化目标视频
        // getFrameAtTime takes microseconds, so 100 asks for the frame nearest 0.1 ms into file1.
        Bitmap bitmap = retriever.getFrameAtTime(100);
        surfaceview.setVisibility(View.INVISIBLE);
    }

    /*
     * 压缩线程
     */
    private void compressThread(final String FileName) {
        // Compression runs on a new thread because the ffmpeg run blocks. Every result reaches the
        // UI only through mHandler messages.
        new Thread() {
            @Override
            public void run() {
                compressSize();
            }

            private void compressSize() {
                mHandler.sendEmptyMessage(R.string.state_compress);
                compressing = true;
                // Every plain file in the small-video directory is deleted first, so only the
                // newest compressed video is kept; subdirectories are left in place.
                File m = new File(XgoFileUtils.getVideoSmailDir());
                m.mkdirs();
                // 清除文件夹的内容
                if (m != null && m.exists() && m.isDirectory()) {
                    for (File child : m.listFiles()) {
                        if (child.isFile()) {
                            child.delete();
                        }
                    }
                    // 获取压缩视频的保存路径
                    file2 = new File(XgoFileUtils.getVideoSmailDir(), FileName);
                    // 对视频文件进行压缩转码
                    try {
                        // The controller gets the app's private data directory as its root.
                        File fileAppRoot = new File(getApplicationInfo().dataDir);
                        FfmpegController fc = new FfmpegController(ExamVideoActivity.this, fileAppRoot);

                        fc.compress_clipVideo(file1.getCanonicalPath(),
                                file2.getCanonicalPath(), getClipX(), getClipY(), new ShellUtils.ShellCallback() {

                                    // Counts output lines, and flag % 4 picks the message: lines
                                    // one to five send compress01, 02, 03, 04, then 01 again.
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
                                        compressing = false;
                                        if (exitValue != 0) {
                                            mHandler.sendEmptyMessage(R.string.state_compress_error);

                                        } else if (file2.exists()) {
                                            // 压缩完成
                                            mHandler.sendEmptyMessage(R.string.state_compress_end);
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        // Failures while resolving paths or building the controller go the same
                        // way as a failed ffmpeg run.
                        e.printStackTrace();
                        compressing = false;
                        mHandler.sendEmptyMessage(R.string.state_compress_error);
                    }
                }
            }
        }.start();
    }


    /**
     * 录视频
     */
    private void startRecord() {

        blue_nolightning.setVisibility(View.GONE);
        blue_lightning.setVisibility(View.GONE);
        blue_switch.setVisibility(View.GONE);
        // Camera is null when initCamera failed or the permission was refused.
        if (camera == null) {
            ToastUtil.show(getApplicationContext(), "开启相机失败,请设置权限");
            finish();
        } else {
            // MediaRecorder needs setCamera before the sources, and the sources before setProfile,
            // which sets the output format and encoders; this order must stay.
            mRecorder.setCamera(camera);
            //设置视频拍摄时方向
            if (cameraPosition == 0) {
                //前置
                mRecorder.setOrientationHint(270);
            } else {
                //后置
                mRecorder.setOrientationHint(90);
            }
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置录制的音频通道 设置为麦克风
            // setProfile below sets the channel count again, so with a profile found the file ends
            // up with the profile's 1 channel, not 2.
            mRecorder.setAudioChannels(2);//设置录制的音频通道数

            // 480P is preferred, then larger sizes, then the generic HIGH and LOW levels. A device
            // without 480P but with 720P records at 720P.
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
            if (profile != null) {
                // Frame size, frame rate and bit rates come from the chosen profile; only the
                // audio settings and the video encoder are changed.
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
                profile.audioChannels = 1;// 单声道
                profile.audioSampleRate = 16000;// 16K采样
                profile.videoCodec = MediaRecorder.VideoEncoder.DEFAULT;
                mRecorder.setProfile(profile);
            }
            // 保存在手机里 临时存放
            File m = new File(XgoFileUtils.getVideoDir());
            m.mkdirs();
            // 清除文件夹的内容
            if (m != null && m.exists() && m.isDirectory()) {
                for (File child : m.listFiles()) {
                    if (child.isFile()) {
                        child.delete();
                    }
                }
                // Named by milliseconds since the epoch; the compressed copy in file2 keeps the
                // same name.
                file1 = new File(XgoFileUtils.getVideoDir(), System
                        .currentTimeMillis() + ".mp4");
                mRecorder.setOutputFile(file1.getAbsolutePath());
                // The recorder draws onto the same surface as the camera preview.
                mRecorder.setPreviewDisplay(mHolder.getSurface());
                prepareRecorder();
                try {
                    mRecorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "开启相机失败,请重试");
                    finish();
                }
                recording = true;
                // The first countdown tick runs one second after start.
                mHandler.sendEmptyMessageDelayed(R.string.state_on, 1000);

                btn_start.setVisibility(View.GONE);
                btn_end.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int i, int j, int k) {
        Log.d("yrldact", "surfaceChanged");
        mHolder = sh;
    }

    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        Log.d("yrldact", "surfaceCreated");
        // reInit resets the timer and buttons before the camera opens. The holder is stored before
        // initCamera because initCamera gives mHolder to the preview.
        reInit();
        mHolder = sh;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the camera is opened later, from onRequestPermissionsResult.
            requestCameraPermission();
        } else {
            try {
                initCamera();
            } catch (Exception e) {
                e.printStackTrace();
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        }
    }

    private void requestCameraPermission() {
        // When a rationale is due, a short notice is shown before the request is made again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            ToastUtil.show(getApplicationContext(), "录制视频需要相机权限");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    initCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder sh) {
        Log.d("yrldact", "surfaceDestroyed");
        PauseRecord();
        mHolder = null;
    }

    //上传视频
    private void UpLoadingVideo(String filePath) {
        Log.d("DisMiss", "上传视频 开始");
        // The thumbnail comes from the compressed file and is null when no frame can be read.
        Bitmap videoThumbnail = getVideoThumbnail(filePath);
        NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        // The loading dialog is dismissed before any network call starts.
        DialogLoadingUtils.DisMiss(this);
        netExamineeInfo.pingPic(videoThumbnail, this, new PostComplete() {
                    @Override
                    public void onComplete(final String result) {
                        Log.d("picerror", "上传视频缩略图成功");
                        //视频上传
                        UpVideo up = new UpVideo(ExamVideoActivity.this);
                        up.setOnSuccess(new PostComplete() {
                            @Override
                            public void onComplete(String result02) {
                                //文件上传成功,得到视频ID
                                final String vid = result02;
                                NetInfoUitls netInfoUitls = new NetInfoUitls();
                                netInfoUitls.sendVideoExam(id, vid, result, ExamVideoActivity.this, new PostComplete() {
                                    @Override
                                    public void onComplete(String result03) {
                                        Log.d("picerror", "提交考试信息成功");
                                        DialogLoadingUtils.DisMiss(ExamVideoActivity.this);
                                        NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
                                        // SucOrFailed decides from the response text whether the
                                        // submission was accepted; both outcomes leave this
                                        // screen.
                                        if (netExamineeInfo.SucOrFailed(result03)) {
                                            ToastUtil.show(getApplicationContext(), "上传成功");
                                            Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                                            intent.putExtra("1999", id);
                                            ExamVideoActivity.this.startActivity(intent);
                                            ExamVideoActivity.this.finish();
                                        } else {
                                            ToastUtil.show(getApplicationContext(), "上传失败");
                                            Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                                            intent.putExtra("1999", id);
                                            intent.putExtra("videofailed", "videofailed");
                                            ExamVideoActivity.this.startActivity(intent);
                                            ExamVideoActivity.this.finish();
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        Log.d("picerror", "提交考试信息失败");
                                        DialogLoadingUtils.DisMiss(ExamVideoActivity.this);
                                        // Failure paths start the next screen inside
                                        // runOnUiThread; the success path of sendVideoExam starts
                                        // it directly.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show(getApplicationContext(), "上传失败");
                                                Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                                                intent.putExtra("1999", id);
                                                intent.putExtra("videofailed", "videofailed");
                                                ExamVideoActivity.this.startActivity(intent);
                                                ExamVideoActivity.this.finish();
                                            }
                                        });

                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                                DialogLoadingUtils.DisMiss(ExamVideoActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("picerror", "上传视频缩略图失败");
                                        ToastUtil.show(getApplicationContext(), "上传失败");
                                        Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                                        intent.putExtra("1999", id);
                                        intent.putExtra("videofailed", "videofailed");
                                        ExamVideoActivity.this.startActivity(intent);
                                        ExamVideoActivity.this.finish();
                                    }
                                });
                            }
                        });
                        up.UpLoad(file2);
                    }

                    @Override
                    public void onFailed() {
                        DialogLoadingUtils.DisMiss(ExamVideoActivity.this);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.show(getApplicationContext(), "上传失败");
                                Intent intent = new Intent(ExamVideoActivity.this, ExamDetailActivity.class);
                                intent.putExtra("1999", id);
                                intent.putExtra("videofailed", "videofailed");
                                ExamVideoActivity.this.startActivity(intent);
                                ExamVideoActivity.this.finish();
                            }
                        });
                        // This toast is shown right away, outside the posted runnable, with the
                        // text held in YrldUtils.errorInfo.
                        ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                    }
                }
        );
    }


    /**
     * 获取视频的缩略图
     *
     * @param videoPath
     * @return
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        // getFrameAtTime with no time lets the retriever choose the frame. A bad path or an
        // unreadable file is caught, so the method returns null, and the retriever is released in
        // every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //媒体数据源
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 录制出错
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // The recorder is reset to its idle state, but recording and the countdown stay as they
        // were.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and does nothing, so this screen is left only through
        // the back view, which stops the recording first.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(
                keyCode, event);
    }

    //是否有闪光灯功能
    public boolean isSurportFlashlight(Context context) {
        // Scans the system feature list for camera flash. This is a device-wide check, not one for
        // the active camera, which is why the torch-on case also tests the cached parameters.
        boolean flag = false;
        PackageManager pm = context.getPackageManager();
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        for (FeatureInfo info : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    // 闪光灯开关
    private boolean isFlashOn = false;

    private boolean isPressHome = false;// 是否点击了Home键
    /**
     * Only a close-system-dialogs broadcast whose "reason" extra is "homekey" changes state,
     * setting isPressHome; "recentapps" is recognised but does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 表示按了home键,程序到了后台
                    isPressHome = true;
                    Log.d("yrldact", "按下home键" + "isPressHome = " + isPressHome);
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 表示长按home键,显示最近使用的程序列表
                }
            }
        }
    };

    /**
     * Only logs when the screen turns off; recording is not touched.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d("yrldact", "按下电源键 ");
            }
        }
    };
}
