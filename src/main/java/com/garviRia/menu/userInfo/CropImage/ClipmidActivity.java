/*
 * Shows a personal avatar image from the photo intent extra and lets the user replace it with a
 * picture from an album or one taken with the camera. A blue_more click opens a two-choice dialog,
 * and FillPhoto and onRequestPermissionsResult share pendingAlbum to chain the storage and camera
 * permission requests before startAlbum or startCapture runs. onActivityResult sends the album or
 * camera image to ClipImageActivity for cropping, then decodes the cropped file and uploads it.
 * Uploading walks a ';'-separated list of picture-service URLs, with PicPingCount as the index of
 * the next one to ping. It posts the image as an encoded string to the first service that answers,
 * then registers the returned file URL as the head image and shows it.
 */
package com.garviRia.menu.userInfo.CropImage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.common.util.UUIDUtil;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipImageActivity;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipZoomImageView;
import com.garviRia.exam_page.exam.ExamineeInfo.DialogClick_Examinee;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeDialog02;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.YrldHttpUtils.HttpManager_Img;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.photoHelp.PhotoInAblum_Activity;
import com.garviRia.view.photoview.PhotoView;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipmidActivity extends YrldBaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these through the generated view binder, which is why
     * they are package-private rather than private.
     */
    @Bind(R.id.blue_more)
    ImageView blueMore;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.showImage)
    PhotoView showImage;
    @Bind(R.id.photo_title)
    TextView photoTitle;

    private String photoUrl;

    /**
     * File name under the external storage root; startCapture tells the camera to write here and
     * onActivityResult rebuilds the same path, so both must agree.
     */
    public static final String TMP_PATH = "clip_temp.jpg";
    /**
     * Request codes that onActivityResult switches on; the three must stay distinct from each
     * other.
     */
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;

    private ClipZoomImageView mZoomImageView;

    /**
     * Labels for the two dialog choices; the click handler treats action4 as the album choice and
     * action3 as the camera choice.
     */
    private static String CAMERA = "拍照";
    private static String ABLUM = "从相册中选择";

    private BitmapUtils bitmapUtils;
    private String type;
    private String id;

    /**
     * Filled from the E000 extra in onCreate, keeping -1 when that extra is absent.
     */
    private int Type = -1;

    /**
     * Index into the picture-service URL list used by pingPic; it rises by one per failed ping and
     * returns to 0 on a successful ping or once every entry has been tried.
     */
    private int PicPingCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mid_image_layout);
        ButterKnife.bind(this);
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        // Any load that fails, including the avatar below, shows blue_default_picture instead.
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.blue_default_picture);
        photoUrl = getIntent().getStringExtra("photo");
        bitmapUtils.display(showImage, photoUrl);
        type = getIntent().getStringExtra("cancrop");
        id = getIntent().getStringExtra("id_examineeinfo");
        Type = getIntent().getIntExtra("E000", -1);

        photoTitle.setText("个人头像");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Only back and blue_more are wired to this handler: back closes the screen, and blue_more
     * starts the replace-photo flow.
     */
    @OnClick({R.id.back, R.id.blue_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.blue_more:
                //上传图片
                FillPhoto();
                break;

        }
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        // Second half of the permission chain started in FillPhoto: once read storage is granted,
        // it asks for write storage (album) or camera (camera) as pendingAlbum says, and only the
        // last grant launches startAlbum or startCapture; each denial ends the flow with a toast.
        switch (requestCode) {
            case PERMISSION_READ_EXTERNAL_STORAGE:
                // Each request in this class asks for exactly one permission, so only the first
                // grant result is read.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingAlbum) {
                        ActivityCompat.requestPermissions(ClipmidActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                RESULT_CODE_STARTSTORAGE);
                    } else {
                        ActivityCompat.requestPermissions(ClipmidActivity.this,
                                new String[]{android.Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    }
                } else {
                    Toast.makeText(ClipmidActivity.this, "授权失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("FillPhoto", "摄像头授权成功11111111");
                    startCapture();
                } else {
                    // Permission Denied
                    Toast.makeText(ClipmidActivity.this, "授权失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case RESULT_CODE_STARTSTORAGE:
                boolean isAllGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(isAllGranted){
                    Log.d("FillPhoto", "相册授权成功11111111");
                    startAlbum();
                }else{
                    ToastUtil.show(this, "请开启应用拍照权限");
                }

                break;
            default:
                break;
        }
    }


    private static final int RESULT_CODE_STARTSTORAGE = 112;
    /**
     * Permission results arrive in onRequestPermissionsResult, not onActivityResult, so sharing
     * the value 1 with START_ALBUM_REQUESTCODE does not mix the two callbacks.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 01;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 110;
    /**
     * Set just before the read-storage request so its result handler knows which permission to ask
     * for next: true for the album, false for the camera.
     */
    private boolean pendingAlbum;

    //上传图片
    private void FillPhoto() {
        // The choice arrives later through the DialogClick_Examinee callback; both branches first
        // require mounted external storage, and below Android M they skip runtime checks and
        // launch directly.
        final ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(ClipmidActivity.this);
        examineeDialog02.showDialog(R.id.blue_more, 2, ABLUM, CAMERA, "", "");

        examineeDialog02.setClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(String edit_str) {
                if (edit_str.equals(examineeDialog02.action4)) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Activity.checkSelfPermission exists only from API 23, which the
                            // surrounding version check guarantees.
                            int hasReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                pendingAlbum = true;
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        PERMISSION_READ_EXTERNAL_STORAGE);
                                // Returning here leaves the flow to continue in
                                // onRequestPermissionsResult once the user answers.
                                return;
                            }else{
                                // Read storage is already held, so the album path only still needs
                                // write storage before opening.
                                if (ContextCompat.checkSelfPermission(ClipmidActivity.this,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    String[] perms={android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(ClipmidActivity.this, perms, RESULT_CODE_STARTSTORAGE);
                                } else {
                                    Log.d("FillPhoto", "相册授权成功2222222");
                                    startAlbum();
                                }
                            }
                        } else {
                            startAlbum();
                        }

                    } else {
                        ToastUtil.show(getApplicationContext(), "SD卡不可用");
                    }
                } else if (edit_str.equals(examineeDialog02.action3)) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        //判断是否有权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                pendingAlbum = false;
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        PERMISSION_READ_EXTERNAL_STORAGE);
                                return;
                            }else{
                                // Camera path: read storage is already held, so only the CAMERA
                                // permission is still checked.
                                if (ContextCompat.checkSelfPermission(ClipmidActivity.this,
                                        android.Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ClipmidActivity.this,
                                            new String[]{android.Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                                } else {
                                    Log.d("FillPhoto", "摄像头授权成功2222222222");
                                    startCapture();
                                }
                            }



                        } else {
                            startCapture();
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), "SD卡不可用");
                    }
                }
            }
        });
    }


    /**
     * description:打开相册
     */
    private void startAlbum() {
        // The in-app album picker returns its choice as a file path in the photo_path extra, read
        // under START_ALBUM_REQUESTCODE.
        Intent intent = new Intent(this, PhotoInAblum_Activity.class);
        startActivityForResult(intent, START_ALBUM_REQUESTCODE);
    }


    /**
     * description:启动相机
     */
    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app save the full image to TMP_PATH, so onActivityResult
        // reads the picture from that file and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * description:启动裁剪界面
     */
    private void startCropImageActivity(String path) {
        Log.d("path2222222222", path.toString());
        // ClipImageActivity reports back to onActivityResult under CROP_RESULT_CODE, where the
        // cropped file path is read from the crop_image extra.
        if (path != null)
            ClipImageActivity.startActivity(ClipmidActivity.this, path, CROP_RESULT_CODE);
        else {
            ToastUtil.show(getApplicationContext(), "上传图片失败");
        }

    }


    /**
     * description:通过uri获取文件的绝对路径
     */

    public String getFilePath(Uri mUri) {

        // A file scheme Uri already holds the path; any other scheme is resolved through the
        // MediaStore DATA column, and a FileNotFoundException shows a toast and returns null.
        String mImagePath = null;
        Log.d("mUri2222", mUri.toString());
        try {
            if (mUri.getScheme().equals("file")) {
                Log.d("mUri2222", "1" + "哈哈" + mUri.getPath());
                mImagePath = mUri.getPath();
            } else {
                Log.d("mUri2222", "2" + "哈哈" + getFilePathByUri(mUri));
                mImagePath = getFilePathByUri(mUri);
            }

        } catch (FileNotFoundException e) {
            ToastUtil.show(getApplicationContext(), "获取图片失败");
        }
        return mImagePath;
    }

    /**
     * description: 通过Uri获取路径
     */
    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        // Queries every column and returns the DATA value of the first row, or null when there are
        // no rows or no DATA column; the finally block closes the cursor on each of these returns.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index != -1) {
                    return cursor.getString(index);
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through untouched, so the current avatar stays as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            String filePath;
            switch (requestCode) {
                case START_ALBUM_REQUESTCODE:
                    //获取返回图片
                    filePath = data.getStringExtra("photo_path");
                    if (filePath != null) {
                        startCropImageActivity(filePath);
                    } else {
                        ToastUtil.show(getApplicationContext(), "图片不可用");
                    }

                    break;

                case CAMERA_WITH_DATA:

                    // Rebuilds the path startCapture wrote to; for example, a storage root of
                    // /sdcard gives /sdcard/clip_temp.jpg.
                    startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
                    break;

                case CROP_RESULT_CODE:

                    filePath = data.getStringExtra("crop_image");
                    // The cropped file is decoded at full size, with no downsampling or rotation,
                    // before upload.
                    Bitmap photo = BitmapFactory.decodeFile(filePath);
                    UpLoadingBitmap(photo);
                    break;
            }
        }
    }


    /**
     * 从图库选择照片
     */
    public static String selectImage(Context context, Intent data) {
        // Resolves the data Uri through the MediaStore DATA column of the first row, returning
        // null without querying when the Uri text from index 10 starts with the gallery prefix
        // checked below.
        String picturePath = null;
        Uri mLastImageUri = data.getData();

        if (mLastImageUri != null) {
            String s = mLastImageUri.toString();
            if (s.substring(10, s.length()).startsWith("com.sec.android.gallery3d"))
                return picturePath;
        }
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(
                mLastImageUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }


    /**
     * Loads a reduced bitmap through CalculateBitmap.getSmallBitmap and turns it upright by the
     * degree PhotoUitls reads from the file, then uploads it.
     */
    private void getBitmapByFilePath(String filePath) {
        Log.d("filePath", filePath);
        if (null != filePath) {
            Log.d("filePath121212", filePath);
            Bitmap photo = CalculateBitmap.getSmallBitmap(filePath);
            Log.d("photo11111111", photo.toString());
            if (photo != null) {
                int degree = PhotoUitls.readBitmapDegree(filePath);
                photo = PhotoUitls.rotateBitmap(degree, photo);
                UpLoadingBitmap(photo);
            } else {
                ToastUtil.show(getApplicationContext(), "图片不可用");
            }
        } else {
            Log.d("filePath333333", filePath);
            ToastUtil.show(getApplicationContext(), "上传图片失败");
        }

    }


    /**
     * description:上传图片
     */
    private void UpLoadingBitmap(Bitmap bitmap) {
        // Upload always begins with a reachability check of a picture service, so the image is
        // posted only to a server that answered.
        pingPic(bitmap);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void pingPic(final Bitmap photo) {
        // The loading dialog opened here is closed by the failure paths below and by the
        // head-image callbacks.
        DialogLoadingUtils.DialogLoadingData(this, "正在上传，请稍候...");

        final NetInfoUitls netInfoUitls = new NetInfoUitls();
        // Example: a list "a;b" pings a while PicPingCount is 0 and b after one failure; after two
        // failures the index 2 is past the end, so the built-in default is pinged, and if that
        // fails too the counter returns to 0 and the retries stop.
        final String[] picUrl = SysParamsUtils.getPicServiceUrl(this).split(";");
        String mainPicUrl = "http://pics.example:8080/picService/";
        if (picUrl != null && picUrl.length > 0) {
            if (PicPingCount < picUrl.length)
                mainPicUrl = picUrl[PicPingCount];
        }
        // mainPicUrl is reassigned above, so this final copy is what the anonymous callback can
        // capture.
        final String MainPicUrl = mainPicUrl;

        netInfoUitls.PingPicService(mainPicUrl, new PostComplete() {
            @Override
            public void onComplete(String result) {
                // A successful ping resets the index so the next upload starts again from the
                // first listed service.
                PicPingCount = 0;
                Log.d("picService", result);


                pingPic_values(MainPicUrl, photo);
            }

            @Override
            public void onFailed() {
                Log.d("picService", "onFailed");
                // The dialog is closed before the retry because the retried pingPic opens a new
                // one.
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (picUrl != null) {
                    if (PicPingCount < picUrl.length) {
                        PicPingCount++;
                        pingPic(photo);
                    } else {
                        PicPingCount = 0;
                    }
                }
            }
        });
    }


    private void pingPic_values(final String MainPicUrl, Bitmap photo) {

        // The chosen service URL becomes the base for the relative action path posted to below.
        HttpManager_Img httpManager = new HttpManager_Img();
        httpManager.setMainUrl(MainPicUrl);


        String bytesEncode = CalculateBitmap.bitmapToString(photo);
        String isEncrypt = "fasle";
        // A random UUID file name keeps separate uploads from colliding on the server.
        String originalFileName = UUIDUtil.createUUID() + ".jpg";

        PostParams postParams = new PostParams();
        HashMap<String, String> params = postParams.getImgParams(bytesEncode, originalFileName, isEncrypt);
        httpManager.postAsync("file/fileImgUploadEncodeStr.action", params, new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    // A string error of "1" means success here, with the stored file URL under
                    // result.fileurl; the head-image reply below is checked as the integer 1.
                    if (js.getString("error").equals("1")) {
                        final String imgUrl = js.getJSONObject("result").getString("fileurl");

                        NetInfoUitls netInfoUitls = new NetInfoUitls();
                        if (imgUrl != null) {
                            // Registers the uploaded file URL as the head image; both callbacks
                            // move to the UI thread through runOnUiThread before showing toasts,
                            // changing the image or closing the dialog.
                            netInfoUitls.UpLoadingHeadImg(imgUrl, ClipmidActivity.this, new PostComplete() {
                                @Override
                                public void onComplete(final String result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (new JSONObject(result).getInt("error") == 1) {
                                                    ToastUtil.show(getApplicationContext(), "上传成功");
                                                    // Shows the new avatar from its server URL, so the
                                                    // screen matches what was saved.
                                                    bitmapUtils.display(showImage, imgUrl);
                                                    DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                                                } else {
                                                    showUploadFailed();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                showUploadFailed();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                                            DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        showUploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showUploadFailed();
                }
            }

            @Override
            public void onFailed() {
                // A failed post only closes the loading dialog, with no toast.
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });
    }

    private void showUploadFailed() {
        // Posts to the UI thread so network callbacks can call it directly; it closes the dialog
        // and shows the failure toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(), "上传图片失败");
            }
        });
    }


}
