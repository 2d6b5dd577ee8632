/*
 * Uploads a local video file through the Polyv SDK and reports progress and the result on the
 * thread that created the object. The constructor configures the shared PolyvSDKClient.
 * UpLoad(File) inflates a progress view, handle() resolves the path and builds a PolyvUploadInfo,
 * initDownloaders() attaches a listener, and then the uploader starts. Listener callbacks only
 * post Messages; the Handler applies them to the progress view and forwards success (with the
 * video id) or failure to the PostComplete set through setOnSuccess.
 */
package com.garviRia.exam_page.exam.ExamExaming02;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.upload.PolyvMTUploadVideo;
import com.easefun.polyvsdk.upload.PolyvMThreadUploadManager;
import com.garviRia.activity.IjkFullVideoActivity;
import com.garviRia.activity.R;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.polyV.polySdk.PolyvUDBService;
import com.garviRia.utils.polyV.polySdk.PolyvUploadInfo;
import com.garviRia.yrld.service.PolyvDemoService;

import java.io.File;

public class UpVideo {


    public static final String VideoFailed = "videofailed";
    private PolyvUDBService service;
    private Context context;
    String filePath;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing UpVideo, so an
     * UpVideo must be built on a thread with a Looper. All view updates below run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PROGRESS:
                    Button button1 = (Button) upView.findViewById(R.id.upload);
                    // While the upload button's text is 完成 ("done"), progress messages are ignored
                    // and the view keeps its current values.
                    if (button1.getText().equals("完成")) {

                    } else {
                        Bundle bdl = msg.getData();
                        long current = bdl.getLong("count");
                        long total = bdl.getLong("total");
                        ProgressBar pb = (ProgressBar) upView.findViewById(R.id.progressBar);
                        pb.setMax((int) total);
                        pb.setProgress((int) current);
                        TextView tv_rate = (TextView) upView.findViewById(R.id.rate);
                        // Whole-number percent, e.g. current 250 of total 1000 gives 250*100/1000
                        // = 25; integer division turns 999 of 1000 into 99.
                        long rate = current * 100 / total;
                        tv_rate.setText(rate + "");
                    }
                    break;
                case SUCCESS:
                    // The vid is looked up from the SDK by file path, because the SUCCESS message
                    // carries none.
                    String vid = PolyvMTUploadVideo.getVid(uploadInfo.getFilepath());

                    if (onSuccess != null) {
                        onSuccess.onComplete(vid);
                    }
                    break;

                case FAILURE:

                    if (onSuccess != null) {
                        onSuccess.onFailed();
                    }
                    break;
                default:
                    break;

            }
        }

    };
    private PolyvUploadInfo uploadInfo;
    private PolyvMTUploadVideo uploader;
    private Dialog d_vedio;
    private TextView tv_rate;
    private Button btn_upload;
    private ProgressBar progressBar;
    /**
     * Message codes shared by MyUploadListener (sender) and the handler (receiver). PAUSE and
     * START are sent but reach only the default branch.
     */
    private static final int REFRESH_PROGRESS = 1;
    private static final int SUCCESS = 2;
    private static final int FAILURE = 3;
    private static final int PAUSE = 4;
    private static final int START = 5;
    private String title;

    View upView;
    private MyUploadListener uploadListener;

    public void setOnSuccess(PostComplete onSuccess) {
        this.onSuccess = onSuccess;
    }

    /**
     * Receives onComplete(vid) on SUCCESS and onFailed() on FAILURE; while it is null, results are
     * dropped.
     */
    public PostComplete onSuccess;

    public UpVideo(Context context) {
        this.context = context;
        initClient();
        title = YrldUtils.getCurrentTime();
    }

    /**
     * The view is inflated first because handle() reads its rate, upload and progress widgets. The
     * upload starts only if initDownloaders() produced an uploader.
     */
    public void UpLoad(File file) {
        upView = YrldUtils.getView(context, R.layout.dialog_videoupload);
        Uri uri = Uri.fromFile(file);
        handle(uri);
        initDownloaders();
        if (uploader != null) {
            Log.d("video", "uploader!=null");
            uploader.start();
        }
    }

    private void initClient() {
        // The SDK is configured only when external storage is mounted; otherwise a toast is shown
        // and this setup is skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/polyvdownload");
            if (!downloadDir.exists())
                downloadDir.mkdir();
            PolyvSDKClient client = PolyvSDKClient.getInstance();
            String secretkey = SysParamsUtils.getPloyvparam(context);
            // The config value comes from SysParamsUtils.getPloyvparam. The download directory,
            // database and service are set on the singleton, so every caller of
            // PolyvSDKClient.getInstance() sees them.
            client.setConfig(secretkey);
            client.setDownloadDir(downloadDir);
            client.initDatabaseService(context);

            client.startService(context, PolyvDemoService.class);
            client.initCrashReport(context);
        } else {
            ToastUtil.show(context, "SD卡不可用");
        }
    }

    private void handle(Uri... uris) {
        Log.d("video", "准备上传");
        if (service == null) {
            service = new PolyvUDBService(context);
        }
    if (uris[0] != null) {
        Log.d("video", "uris[0]!=null");
        if (uris[0].toString().startsWith("content")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uris[0], proj, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);

            filePath = cursor.getString(column_index);
            cursor.close();
        } else {
            filePath = uris[0].getPath();
        }
    }
        Log.d("polyvedio", filePath);

        File file = new File(filePath);

        String fileName = file.getName();
        // E.g. "clip.final.mp4" gives "clip.final"; a name with no dot, such as "clip", is used
        // whole.
        int dotIndex = fileName.lastIndexOf(".");
        String fileTitle = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;

        // title is the file name without its extension
        uploadInfo = new PolyvUploadInfo(filePath, fileTitle, "测试0");
        uploadInfo.setFilesize(file.length());
        uploadInfo.setFilepath(filePath);
        // The file is recorded only when the service does not already hold it, so uploading the
        // same file again adds no second record.
        if (service != null && !service.isAdd(uploadInfo)) {

            Log.d("video", "准备上传2");
            service.addDownloadFile(uploadInfo);
            PolyvMThreadUploadManager.getPolyvUploader(filePath, fileTitle, "测试0");
        } else {
			((Activity) context).runOnUiThread(new Runnable() {

                public void run() {
                }
            });
        }


        String filedesc = uploadInfo.getDesc();
        title = uploadInfo.getTitle();
        filePath = uploadInfo.getFilepath();
        long filesize = uploadInfo.getFilesize();
        long current = uploadInfo.getPercent();
        long total = uploadInfo.getTotal();


        tv_rate = (TextView) upView.findViewById(R.id.rate);
        btn_upload = (Button) upView.findViewById(R.id.upload);
        progressBar = (ProgressBar) upView.findViewById(R.id.progressBar);

        // When total is 0 the rate shows "0" instead of dividing by zero.
        if (total != 0) {
            long rate = current * 100 / total;
            tv_rate.setText(rate + "");
        } else {
            tv_rate.setText("0");
        }
        progressBar.setMax((int) total);
        progressBar.setProgress((int) current);

    }

    private void initDownloaders() {
        // Reads path, title and desc from uploadInfo, so handle() must have run first.
        uploader = PolyvMThreadUploadManager.getPolyvUploader(uploadInfo.getFilepath(), uploadInfo.getTitle(), uploadInfo.getDesc());
        // The position is fixed at 0 and is copied into each Message's arg1.
        uploadListener = new MyUploadListener(0, uploadInfo);
        uploader.setUploadListener(uploadListener);
    }

    private class MyUploadListener implements PolyvMTUploadVideo.UploadListener {
        private int position;
        private PolyvUploadInfo info;

        public void setPosition(int position) {
            this.position = position;
        }

        public MyUploadListener(int position, PolyvUploadInfo info) {
            super();
            this.position = position;
            this.info = info;
        }

        public void fail(int errorCode) {
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            msg.what = FAILURE;
            Bundle bdl = new Bundle();
            bdl.putInt("error", errorCode);
            msg.setData(bdl);
            handler.sendMessage(msg);
        }

        public void upCount(long current, long total) {
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            Bundle bdl = new Bundle();
            bdl.putLong("count", current);
            bdl.putLong("total", total);
            msg.setData(bdl);
            msg.what = REFRESH_PROGRESS;
            // Progress is stored through service.updatePercent before the Message is posted.
            service.updatePercent(info, current, total);
            handler.sendMessage(msg);
        }

        @Override
        public void pause(boolean arg0) {
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            msg.what = PAUSE;
            Bundle bdl = new Bundle();
            bdl.putBoolean("pause", arg0);
            msg.setData(bdl);
            handler.sendMessage(msg);
        }

        @Override
        public void success(long arg0, String vid) {
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            msg.what = SUCCESS;
            // arg0 is stored as both current and total, so the stored ratio reads as complete.
            service.updatePercent(info, arg0, arg0);
            handler.sendMessage(msg);
        }

        @Override
        public void start(boolean arg0) {
            Message msg = handler.obtainMessage();
            msg.arg1 = position;
            msg.what = START;
            Bundle bdl = new Bundle();
            bdl.putBoolean("start", arg0);
            msg.setData(bdl);
            handler.sendMessage(msg);

        }
    }

    public void playVideo(Context context, String vid) {
        // A null or empty vid does nothing; otherwise the id is passed to IjkFullVideoActivity as
        // the "vid" extra.
        if (!TextUtils.isEmpty(vid)) {
            Intent intent = new Intent(context, IjkFullVideoActivity.class);
            intent.putExtra("vid", vid);
            context.startActivity(intent);
        }
    }
}
