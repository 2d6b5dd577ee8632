/*
 * Shows one examinee image taken from the "photo" intent extra and lets the user replace it with a
 * picture from the album or the camera. Tapping blue_more opens a two-choice dialog, and each
 * choice runs a chain of runtime permission requests; onRequestPermissionsResult resumes the
 * chain, and pendingAlbum records which chain to resume. The picked or captured file comes back in
 * onActivityResult. When the "cancrop" extra is "1" it passes through ClipImageActivity first;
 * otherwise it is downscaled and rotated by the angle read from the file. UpLoadingBitmap uploads
 * the bitmap with pingPic, then the int "E000" extra picks which NetExamineeInfo call saves the
 * returned URL for the "id_examineeinfo" record. After that a PhotoChange event is posted and the
 * shown image is reloaded.
 */
package com.garviRia.exam_page.exam.ExamineeInfo.View;

import android.Manifest;
import android.content.ContentResolver;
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

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipImageActivity;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipZoomImageView;
import com.garviRia.exam_page.exam.ExamJudge.View.PhotoChange;
import com.garviRia.exam_page.exam.ExamineeInfo.DialogClick_Examinee;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeDialog02;
import com.garviRia.exam_page.exam.ExamineeInfo.NetExamineeInfo;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.utils.photoHelp.PhotoInAblum_Activity;
import com.garviRia.view.photoview.PhotoView;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;

public class ClipmidActivity extends YrldBaseActivity {


    /**
     * Bound by ClipmidActivity$$ViewBinder together with a click listener that calls onClick,
     * which opens the source dialog.
     */
    @Bind(R.id.blue_more)
    ImageView blueMore;
    /**
     * Holds the current image; it is reloaded from the new URL after each successful save.
     */
    @Bind(R.id.showImage)
    PhotoView showImage;
    private BitmapUtils bitmapUtils;

    private ClipZoomImageView mZoomImageView;

    /**
     * Activity-result request codes matched in onActivityResult. The value 1 is also used by
     * MY_PERMISSIONS_REQUEST_CALL_CAMERA, but permission results and activity results arrive
     * through separate callbacks, so the two never meet.
     */
    private final int START_ALBUM_REQUESTCODE=1 ;// 表示从相册获取请求码
    private final int CAMERA_WITH_DATA=2; // 表示相机拍照后返回数据的请求码
    private final int CROP_RESULT_CODE=3;

    /**
     * File name under the external storage root where the camera writes its picture;
     * onActivityResult rebuilds the same path to read it back.
     */
    public static final String TMP_PATH = "clip_temp.jpg";
    /**
     * The "cancrop" extra; only the value "1" sends a chosen image through the crop screen before
     * upload.
     */
    private String type;
    @Bind(R.id.back)
    ImageView back;
    private String PhotoUrl;
    private static String CAMERA="拍照";
    private static String ABLUM="从相册中选择";
    @Bind(R.id.photo_title)
    TextView photoTitle;
    /**
     * Record id passed to every NetExamineeInfo save call.
     */
    private String id;
    /**
     * Comes from the "E000" extra, and is -1 when the extra is absent, a value that none of the
     * cases in UpLoadingBitmap handle. It is also copied into each PhotoChange event.
     */
    private int Type=-1;
    /**
     * Permission request codes, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 110;
    private static final int RESULT_CODE_STARTSTORAGE = 112;
    /**
     * Set before READ_EXTERNAL_STORAGE is requested, because the answer arrives later in
     * onRequestPermissionsResult. There, true continues toward the album (WRITE permission) and
     * false toward the camera (CAMERA permission).
     */
    private boolean pendingAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mid_image_layout);
        // Must follow setContentView so that the generated binder finds the four ids in the
        // inflated layout.
        ButterKnife.bind(this);
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this),5);
        // An image that fails to load, including one with a missing or bad URL, shows this default
        // picture instead.
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.blue_default_picture);
        PhotoUrl = getIntent().getStringExtra("photo");
        bitmapUtils.display(showImage,PhotoUrl);
        type = getIntent().getStringExtra("cancrop");
        id = getIntent().getStringExtra("id_examineeinfo");
        Type = getIntent().getIntExtra("E000",-1);
        String title = getIntent().getStringExtra("title");
        // The title is optional; without it the layout's own text is kept.
        if (title!=null){
            photoTitle.setText(title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both ids are bound here by the generated binder: back closes the screen and blue_more opens
     * the source dialog.
     */
    @OnClick({R.id.back, R.id.blue_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
               finish();
                break;
            case R.id.blue_more:
                FillPhoto();
                break;
        }
    }

    /**
     * Continues the chains started in FillPhoto. If READ is granted, the album chain asks for
     * WRITE and then calls startAlbum, while the camera chain asks for CAMERA and then calls
     * startCapture. Only the first result is checked, and an empty array from a cancelled request
     * counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean Album;
        switch (requestCode){
            case PERMISSION_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if (pendingAlbum){
                        // Example: the user picks the album without READ, so pendingAlbum is true.
                        // Granting READ lands here and asks for WRITE, and granting that reaches
                        // the RESULT_CODE_STARTSTORAGE case, which opens the album.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_STARTSTORAGE);
                    }else{
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    }
                }else{
                    Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startCapture();
                }else{
                    Toast.makeText(this,"授权失败",Toast.LENGTH_SHORT).show();
                }
                break;
            case RESULT_CODE_STARTSTORAGE:
                Album = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (Album){
                    startAlbum();
                }else{
                    ToastUtil.show(this,"请开启应用拍照权限");
                }
                break;
        }
    }

    /**
     * Shows the choice dialog. Its listener gets an action string: action4 runs the album path and
     * action3 the camera path, and any other string does nothing.
     */
    private void FillPhoto() {
        ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
        examineeDialog02.showDialog(R.id.blue_more,2,ABLUM,CAMERA,"","");
        examineeDialog02.setClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(String edit_str) {
                if (edit_str.equals(ExamineeDialog02.action4)){
                    // Both paths need mounted external storage: the camera writes clip_temp.jpg to
                    // its root and the album returns file paths. If it is not mounted, a toast is
                    // shown and nothing else happens.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        // Runtime permission checks exist only from API 23; on older versions the
                        // install-time grants apply, so the album opens at once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int readStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                // Must be set before the request, since onRequestPermissionsResult
                                // reads it to choose the next permission.
                                pendingAlbum = true;
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                            } else {
                                // READ is already granted, so check WRITE next. If WRITE is
                                // missing, the RESULT_CODE_STARTSTORAGE answer opens the album
                                // once it is granted.
                                if (ContextCompat.checkSelfPermission(ClipmidActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){ //进行存储权限判断
                                    Log.d("FillPhoto", "相册授权成功2222222");
                                    startAlbum();
                                }else{
                                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(ClipmidActivity.this, permissions, RESULT_CODE_STARTSTORAGE);  //申请存储权限
                                }
                            }
                        }else{
                            startAlbum();
                        }
                    }else {
                        ToastUtil.show(getApplicationContext(),"SD卡不可用");
                    }
                }else if (edit_str.equals(ExamineeDialog02.action3)){
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            int readStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                // False makes a later READ grant go on to the CAMERA request
                                // rather than WRITE.
                                pendingAlbum = false;
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                            } else {
                                // READ is already granted, so only CAMERA is left; its answer
                                // arrives under MY_PERMISSIONS_REQUEST_CALL_CAMERA and starts the
                                // capture.
                                if (ContextCompat.checkSelfPermission(ClipmidActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){ //进行拍照权限判断
                                    ActivityCompat.requestPermissions(ClipmidActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CALL_CAMERA);  //申请相机权限
                                }else{
                                    Log.d("FillPhoto", "摄像头授权成功2222222222" );
                                    startCapture();
                                }
                            }
                        }else{
                            startCapture();
                        }
                    }else{
                        ToastUtil.show(getApplicationContext(),"SD卡不可用");
                    }
                }
            }
        });
    }

    /**
     * 处理函数：从相册中选择图片
     */
    private void startAlbum() {
        // Uses the app's own picker screen, which returns the chosen file's path in the
        // "photo_path" extra read in onActivityResult.
        Intent intent = new Intent(this, PhotoInAblum_Activity.class);
        startActivityForResult(intent, START_ALBUM_REQUESTCODE);
    }
    /**
     * EXTRA_OUTPUT makes the camera app write the full picture to clip_temp.jpg at the storage
     * root. The result therefore carries no image data, and onActivityResult reads the file from
     * that fixed path.
     */
    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * 裁剪图片方法实现
     * @param picFile
     */
    private void startCropImageActivity(String picFile) {
        Log.d("path2222222222", picFile.toString());
        if (picFile != null) {
            // ClipImageActivity returns under CROP_RESULT_CODE with the cropped file's path in the
            // "crop_image" extra.
            ClipImageActivity.startActivity(this,picFile, CROP_RESULT_CODE);
        } else {
            ToastUtil.show(getApplicationContext(),"上传图片失败");
        }
    }

    /**
     * A "file" URI already holds the path. Any other scheme is resolved through the content
     * resolver, and a FileNotFoundException shows a toast and returns null.
     */
    public String getFilePath(Uri mUri){
        String mPath=null;
        try {
            String scheme = mUri.getScheme();
            if (scheme.equals("file")){
                mPath=mUri.getPath();
            }else{
               mPath=getFilePathByUri(mUri);
            }
        }catch (FileNotFoundException e){
            ToastUtil.show(getApplicationContext(),"获取图片失败");
        }
        return mPath;
    }

    /**
     * Queries every column of the URI and returns column index 1 of the first row as the path.
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        ContentResolver resolver=getContentResolver();
        Cursor cursor = resolver.query(mUri, null, null, null, null);
        cursor.moveToFirst();
        String imagePath = cursor.getString(1);
        cursor.close();
        return imagePath;
    }
    /**
     * 请求码与请求结果匹配
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case START_ALBUM_REQUESTCODE:
                    // With type "1" the chosen file is cropped first and uploaded when the crop
                    // result returns. Any other value downscales, rotates and uploads it straight
                    // away.
                    if (type.equals("1")){
                        String picturePath = data.getStringExtra("photo_path");
                        if (picturePath!=null){
                            startCropImageActivity(picturePath);
                        }else {
                            ToastUtil.show(getApplicationContext(),"图片不可用");
                        }
                    }else{
                        String picturePath = data.getStringExtra("photo_path");
                        if (picturePath!=null){
                            getBitmapByFilePath(picturePath);
                        }else {
                            ToastUtil.show(getApplicationContext(),"图片不可用");
                        }
                    }
                    break;
                case CAMERA_WITH_DATA:
                    if (type.equals("1")){
                        // Rebuilds the path that startCapture gave the camera, e.g. root + "/" +
                        // "clip_temp.jpg".
                        startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
                    }else {
                        getBitmapByFilePath(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
                    }
                    break;
                case CROP_RESULT_CODE:
                    // The cropped file is decoded at full size and uploaded as is, without the
                    // downscale and rotation that getBitmapByFilePath applies.
                    String path = data.getStringExtra("crop_image");
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    UpLoadingBitmap(bitmap);
                    break;
            }
        }
    }

    public static String selectImage(Context context, Intent data) { // 针对从文件夹中选择图片的适配
        String picturePath = null;
        Uri selectedImage = data.getData();
        if (selectedImage != null) {
            String uriString = selectedImage.toString();
            String pre1 = uriString.substring(10, uriString.length());
            if (pre1.startsWith("com.sec.android.gallery3d")) {
                return picturePath; // 查询不到相册中的图片
            }
        }
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor c = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePathColumn[0]);
        picturePath = c.getString(columnIndex);
        c.close();
        return picturePath;
    }

    /**
     * Downscales the file through CalculateBitmap.getSmallBitmap, then rotates it by the angle
     * PhotoUitls reads from the same file, so the upload matches how the picture was taken. A null
     * path or a failed decode shows a toast and uploads nothing.
     */
    private void getBitmapByFilePath(String path){
        if (path != null) {
            Bitmap bitmap = CalculateBitmap.getSmallBitmap(path);
            if (bitmap!=null){
                int angle = PhotoUitls.readBitmapDegree(path);
                bitmap = PhotoUitls.rotateBitmap(angle, bitmap);
                UpLoadingBitmap(bitmap);
            }else {
                ToastUtil.show(getApplicationContext(),"图片不可用");
            }
        } else {
            ToastUtil.show(getApplicationContext(),"上传图片失败");
        }
    }

    /**
     * Saving takes two steps: pingPic uploads the bitmap and yields picUrl, then Type chooses
     * which record field takes that URL. On upload failure the loading dialog is dismissed and an
     * error toast is shown.
     */
    private void UpLoadingBitmap(Bitmap bitmap) {
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.pingPic(bitmap, this, new PostComplete() {
            @Override
            public void onComplete(final String picUrl) {
                // Only 1002, 1004, 2002, 2004, 3002, 3004 and 4004 lead to a save call; for
                // example, 2002 runs UpLoadIdCard, which calls UpdateIdCardFront. Any other value,
                // such as the default -1, ends after the upload.
                switch (Type){
                    case 1002:
                        UpLoadPhoto(picUrl);
                        break;
                    case 1004:
                        UpdatePhoto(picUrl);
                        break;
                    case 2002:
                        UpLoadIdCard(picUrl);
                        break;
                    case 2004:
                        UpdateIdCard(picUrl);
                        break;
                    case 3002:
                        UpLoadIdCardback(picUrl);
                        break;
                    case 3004:
                        UpdateIdCardback(picUrl);
                        break;
                    case 4004:
                        UpdateCertificate(picUrl);
                        break;
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });
    }
    /**
     * Saves picUrl to the record through UpdateHeadPic.
     */
    private void UpLoadPhoto(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.UpdateHeadPic(id,picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                // The success toast is shown only after the reply is checked, and an error toast
                // follows when SucOrFailed is false.
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    ToastUtil.show(getApplicationContext(), YrldUtils.successUpdateImg);
                    // Type goes into the event so a subscriber can tell which of the images
                    // changed; the local view is then reloaded from the saved URL.
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage,picUrl);
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });

    }
    /**
     * Same flow as UpLoadPhoto but through getChangePhoto, with no success toast. On network
     * failure it only dismisses the dialog, with no message.
     */
    private void UpdatePhoto(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangePhoto(id, picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage,picUrl);
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });

    }
    /**
     * Saves picUrl through UpdateIdCardFront; the reply handling matches UpLoadPhoto, including
     * the error toast on network failure.
     */
    private void UpLoadIdCard(final String picUrl){
        Log.d("candidatesid","正面");
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.UpdateIdCardFront(id, picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    ToastUtil.show(getApplicationContext(), YrldUtils.successUpdateImg);
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage,picUrl);
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });

    }
    /**
     * Saves picUrl through UpdateIdCardBack. It reloads the view before posting the event, and the
     * two steps do not depend on each other.
     */
    private void UpLoadIdCardback(final String picUrl){
        Log.d("candidatesid","背面");
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.UpdateIdCardBack(id,picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    ToastUtil.show(getApplicationContext(), YrldUtils.successUpdateImg);
                    bitmapUtils.display(showImage,picUrl);
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
            }
        });

    }

    /**
     * Saves through getChangeIdCard. Like the other change calls, it shows no success toast and
     * only dismisses the dialog on network failure.
     */
    private void UpdateIdCard(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangeIdCard(id, picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage,picUrl);
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });

    }
    /**
     * Saves through getChangeIdCardBack, reloading the view before the PhotoChange event is
     * posted.
     */
    private void UpdateIdCardback(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangeIdCardBack(id, picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    bitmapUtils.display(showImage,picUrl);
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });

    }
    /**
     * Saves through getChangeCertificate, the one reached for Type 4004. A reply that SucOrFailed
     * rejects shows the error toast and leaves the old image in place.
     */
    private void UpdateCertificate(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangeCertificate(id, picUrl, this, new PostComplete() {
            @Override
            public void onComplete(final String ss) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if (netExamineeInfo.SucOrFailed(ss)){
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage,picUrl);
                }else {
                    ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
