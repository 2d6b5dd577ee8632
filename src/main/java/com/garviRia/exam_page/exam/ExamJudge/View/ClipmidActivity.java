/*
 * Shows one image loaded from a URL passed in the intent and lets the user replace it with a photo
 * from the album or the camera. On API 23 and later, a chain of runtime permission requests comes
 * first, and onRequestPermissionsResult continues the chain step by step. When the album or camera
 * result returns, the image is either sent to a crop screen (when "cancrop" is "1") or scaled and
 * rotated at once. pingPic then uploads the bitmap, and the returned string goes to one of seven
 * submission calls chosen by Type. On confirmed success, the screen posts a PhotoChange event on
 * EventBus and shows the new URL.
 */
package com.garviRia.exam_page.exam.ExamJudge.View;

import android.Manifest;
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
     * File name under the external storage root. startCapture tells the camera to write here, and
     * onActivityResult rebuilds the same path to read it back, so both places must agree.
     */
    public static final String TMP_PATH = "clip_temp.jpg";//拍照临时图片文件名
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct from each other.
     */
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int  CROP_RESULT_CODE =3;

    /**
     * Permission request codes, each handled by its own case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 110;

    private static final int RESULT_CODE_STARTSTORAGE = 112;
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 113;  // 相机请求码
    /**
     * Records which dialog choice started a READ_EXTERNAL_STORAGE request, because both choices
     * share code 110. True continues with the write-storage request for the album; false continues
     * with the camera request.
     */
    private boolean pendingAlbum;

    private ClipZoomImageView mZoomImageView;
    @Bind(R.id.blue_more)
    ImageView blueMore;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.showImage)
    PhotoView showImage;
    /**
     * Intent image shown in onCreate. A successful submission shows its new URL in the view but
     * leaves this field unchanged.
     */
    private String PhotoUrl;
    private  static String CAMERA="拍照";
    private static String ABLUM="从相册中选择";
    /**
     * Value of the "cancrop" extra. onActivityResult calls equals on it, so it must be non-null by
     * the time an album or camera result arrives.
     */
    private String type;
    /**
     * Selects the submission call in UpLoadingBitmap. It is -1 when the extra is absent, and -1
     * matches no case there.
     */
    private int Type=-1;//默认照片类型

    /**
     * Passed as the record id to every submission call.
     */
    private String id;//选手id
    @Bind(R.id.photo_title)
    TextView photoTitle;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mid_image_layout);
        ButterKnife.bind(this);
        // Created before the first display because the initial image and every later successful
        // submission both use this instance; a failed load shows the default picture.
        bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.blue_default_picture);
        PhotoUrl=getIntent().getStringExtra("photo");
        bitmapUtils.display(showImage, PhotoUrl);/**使用xUtil的方法***/
        type = getIntent().getStringExtra("cancrop");
        id = getIntent().getStringExtra("id_examineeinfo");
        Type=getIntent().getIntExtra("E000",-1);//图片类型
        String title = getIntent().getStringExtra("title");//标题
        // When the extra is absent, the title keeps the text from the layout.
        if(title!=null){
            photoTitle.setText(title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Reached through the ViewBinder's debouncing listeners. back closes the screen; blue_more
     * opens the choice dialog.
     */
    @OnClick({R.id.back,R.id.blue_more})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.blue_more:
                FillPhoto();//弹出框
                break;
        }
    }
    //相册和照相弹出框
    private void FillPhoto(){
        ExamineeDialog02 examineeDialog02=new ExamineeDialog02(this);
        examineeDialog02.showDialog(R.id.blue_more, 2, ABLUM,CAMERA,"","");
        examineeDialog02.setClick_examinee(new DialogClick_Examinee() {
            @Override
            public void onClick(String edit_str) {
                if(edit_str.equals(ExamineeDialog02.action4)){
                    //进入相册
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            int i = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);//手机读写权限
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                // Set before the request so that the code-110 callback continues
                                // with the write-storage request for the album.
                                pendingAlbum = true;
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                                return;
                            }else{//存在读写权限进行相册读写权限的验证
                                // Read access is already held, so only write remains. If write is
                                // granted, startAlbum runs now; otherwise the answer comes back
                                // under code 112.
                                int isAllowWriteExter =ContextCompat.checkSelfPermission(ClipmidActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                if(isAllowWriteExter == PackageManager.PERMISSION_GRANTED){//已有写入权限
                                    Log.d("FillPhoto","相册授权成功2222222");
                                    startAlbum();
                                }else{
                                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    ActivityCompat.requestPermissions(ClipmidActivity.this, permissions, RESULT_CODE_STARTSTORAGE);
                                }
                            }
                        } else {//6.0以下无需动态申请权限
                            startAlbum();
                        }
                    } else {
                        ToastUtil.show(ClipmidActivity.this.getApplicationContext(), "SD卡不可用");
                    }
                }else if(edit_str.equals(ExamineeDialog02.action3)){//拍照
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            int i = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);//手机读写权限
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                // False makes the code-110 callback continue with the camera
                                // permission request instead.
                                pendingAlbum = false;
                                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                                return;
                            }else{//存在读写权限进行摄像头权限的验证
                                int isAllowCamera = ContextCompat.checkSelfPermission(ClipmidActivity.this,
                                        Manifest.permission.CAMERA);

                                // The answer comes back under code 113, whose handler starts the
                                // capture when the permission is granted.
                                if (isAllowCamera != PackageManager.PERMISSION_GRANTED) {//动态申请相机权限
                                    ActivityCompat.requestPermissions(ClipmidActivity.this, new String[]{Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                                    return;
                                } else{//已有相机权限
                                    Log.d("FillPhoto","摄像头授权成功2222222222");
                                    startCapture();
                                }
                            }
                        } else {//6.0以下无需动态申请权限
                            startCapture();
                        }
                    } else {
                        ToastUtil.show(ClipmidActivity.this.getApplicationContext(), "SD卡不可用");
                    }
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission flow is a two-step chain. A granted code 110 launches nothing itself; it
        // only asks for the second permission. Only codes 112 and 113 call startAlbum or
        // startCapture. Example: the user taps album without read access, so 110 is requested with
        // pendingAlbum true; on grant, write is requested under 112; when that is granted,
        // startAlbum opens the picker.
        switch (requestCode) {
            case PERMISSION_READ_EXTERNAL_STORAGE:
                // A cancelled request gives an empty grantResults, which counts here as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingAlbum) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                RESULT_CODE_STARTSTORAGE);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CALL_CAMERA);
                    }
                } else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case RESULT_CODE_STARTSTORAGE:
                // If request is cancelled, the result arrays are empty.
                boolean albumAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (albumAccepted) {//成功认证后进入相册
                    Log.d("FillPhoto","相册授权成功11111111");
                    startAlbum();
                }else{
                    ToastUtil.show(this, "请开启应用拍照权限");
                }
                break;
            case MY_PERMISSIONS_REQUEST_CALL_CAMERA://摄像头
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   Log.d("FillPhoto","摄像头授权成功11111111");
                    startCapture();
                } else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }
    /**
     * 进入相册选择图片
     */
    private void startAlbum() {
        // The picker returns under code 1, with the chosen file path in the "photo_path" extra.
        Intent intent=new Intent(ClipmidActivity.this,PhotoInAblum_Activity.class);
        startActivityForResult(intent, START_ALBUM_REQUESTCODE);
    }
    /**
     * 开启相机
     */
    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file rather than returning it in the result
        // data. The CAMERA_WITH_DATA case therefore reads the file instead of data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }
    /**
     * 开始截取照片
     */
    private void startCropImageActivity(String path) {
        // The crop screen's result comes back under CROP_RESULT_CODE, and onActivityResult reads
        // the cropped file path from the "crop_image" extra.
        ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
    }

    /**
     * uri转string
     * @param mUri
     * @return
     */
    public String getFilePath(Uri mUri) {
        String filePath = null;
        try {
            if (mUri.getScheme().equals("file")) {
                filePath = mUri.getPath();
                return filePath;
            } else {
                filePath = getFilePathByUri(mUri);
                return filePath;
            }
        } catch (FileNotFoundException e) {
            return filePath;
        }

    }

    /**
     * uri转路径
     * @param mUri
     * @return
     * @throws FileNotFoundException
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        String path = null;

        // The projection is null, so every column comes back, and the path is taken from column
        // index 1 of the first row; the result depends on that provider's column order.
        Cursor cursor = getContentResolver().query(mUri, null, null, null,
                null);
        cursor.moveToFirst();
        path = cursor.getString(1);
        cursor.close();
        return path;

    }

    /**
     * 从返回的数据中获取图片路径
     * @param context
     * @param data
     * @return
     */
    public static String selectImage(Context context, Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        if (selectedImage != null) {
            String uriStr = selectedImage.toString();
            String path = uriStr.substring(10, uriStr.length());
            if (path.startsWith("com.sec.android.gallery3d")) {
                return null;
            }
        }
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        // The column is looked up by name, so its position in the cursor does not matter here.
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imagePath = cursor.getString(columnIndex);
        cursor.close();
        return imagePath;
    }
    /**
     * 页面回传值在此方法处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the picker, camera or crop
        // starts no upload.
        if(resultCode== android.app.Activity.RESULT_OK){
            switch (requestCode){
                case START_ALBUM_REQUESTCODE:
                    // "1" sends the picked file to the crop screen first; any other value scales
                    // it and uploads at once. The camera case follows the same rule.
                    if(type.equals("1")){//为裁剪返回
                        String filePath=data.getStringExtra("photo_path");
                        startCropImageActivity(filePath);
                    }else{
                        String filePath=data.getStringExtra("photo_path");
                        getBitmapByFilePath(filePath);
                    }
                    break;
                case CAMERA_WITH_DATA://拍照
                    if(type.equals("1")){//为裁剪返回
                        // The same file the camera was told to write in startCapture.
                        String  path=Environment.getExternalStorageDirectory() + "/" + TMP_PATH;
                        startCropImageActivity(path);
                    }else{
                        getBitmapByFilePath(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
                    }
                    break;
                case CROP_RESULT_CODE://裁剪
                    // The cropped file is decoded at full size, while the album and camera paths
                    // without cropping go through CalculateBitmap.getSmallBitmap.
                    String path = data.getStringExtra("crop_image");
                    Bitmap photo= BitmapFactory.decodeFile(path);
                    UpLoadingBitmap(photo);
                    break;
            }
        }
    }

    //根据路径获取图片
    private void getBitmapByFilePath(String filePath) {
        // 根据路径获取缩放后的图片
        Bitmap photo = CalculateBitmap.getSmallBitmap(filePath);
        // 读取图片文件信息,判断图片旋转方向
        int degree = PhotoUitls.readBitmapDegree(filePath);
        // 旋转图片
        photo = PhotoUitls.rotateBitmap(degree, photo);
       UpLoadingBitmap(photo);
    }

    /**
     * 上传图片,再按图片类型提交地址
     * @param bitmap
     */
    private void UpLoadingBitmap(Bitmap bitmap){
        final NetExamineeInfo netExamineeInfo=new NetExamineeInfo();
        netExamineeInfo.pingPic(bitmap, this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                // Any other Type value, such as the default -1, leaves the uploaded result unused.
                switch (Type){
                    case 1002://上传正常照片
                        UpLoadPhoto(result);
                        break;
                    case 1004://更改正常照片
                        UpdatePhoto(result);
                        break;
                    case 2002://上传正面照片
                        UpLoadIdCard(result);
                        break;
                    case 2004://更改正面照片
                        UpdateIdCard(result);
                        break;
                    case 3002://上传背面照片
                        UpLoadIdCardback(result);
                        break;
                    case 3004://更改背面照片
                        UpdateIdCardback(result);
                        break;
                    case 4004://更改证件照片
                        UpdateCertificate(result);
                        break;
                }
            }
            @Override
            public void onFailed() {
                // Every failure and completion callback in this screen dismisses the loading
                // dialog before showing any message.
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
            }
        });
    }


    /**
     * 上传个人照片
     * @param url
     */
    private void UpLoadPhoto(final String url){
        final NetExamineeInfo netExamineeInfo=new NetExamineeInfo();
        netExamineeInfo.UpdateHeadPic(id,url,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                // The success toast is shown only after the result is checked. On a failed result,
                // the error toast is shown.
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                // SucOrFailed judges the server's response string. Only a confirmed success
                // notifies EventBus subscribers with the current Type and the new URL and
                // refreshes the view.
                if(netExamineeInfo.SucOrFailed(result)){
                    ToastUtil.show(getApplicationContext(),YrldUtils.successUpdateImg);
                    EventBus.getDefault().post(new PhotoChange(Type,url));
                    bitmapUtils.display(showImage, url);
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
            }
        });
    }

    /**
     * 更改个人照片
     * @param picUrl
     */
    private void UpdatePhoto(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangePhoto(id,picUrl,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if(netExamineeInfo.SucOrFailed(result)){
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage, picUrl);
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });
    }

    /**
     * 上传身份证正面照片
     * @param url
     */
    private void UpLoadIdCard(final String url){
        Log.d("candidatesid","正面");
        final NetExamineeInfo netExamineeInfo=new NetExamineeInfo();
        netExamineeInfo.UpdateIdCardFront(id,url,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                // As in UpLoadPhoto, the success toast is shown only on success, and a failed
                // result shows the error toast.
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if(netExamineeInfo.SucOrFailed(result)){
                    ToastUtil.show(getApplicationContext(),YrldUtils.successUpdateImg);
                    EventBus.getDefault().post(new PhotoChange(Type,url));
                    bitmapUtils.display(showImage, url);
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
            }
        });
    }
    /**
     * 上传身份证背面照片
     * @param url
     */
    private void UpLoadIdCardback(final String url){
        // Same flow as UpLoadIdCard, using the back-side call, with a toast on both success and
        // failure.
        Log.d("candidatesid","背面");
        final NetExamineeInfo netExamineeInfo=new NetExamineeInfo();
        netExamineeInfo.UpdateIdCardBack(id,url,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if(netExamineeInfo.SucOrFailed(result)){
                    ToastUtil.show(getApplicationContext(),YrldUtils.successUpdateImg);
                    bitmapUtils.display(showImage, url);
                    EventBus.getDefault().post(new PhotoChange(Type,url));
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
            }
        });
    }


    /**
     * 更改身份证正面照片
     * @param picUrl
     */
    private void UpdateIdCard(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangeIdCard(id,picUrl,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if(netExamineeInfo.SucOrFailed(result)){
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage, picUrl);
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });
    }

    /**
     * 更改身份证背面照片
     * @param picUrl
     */
    private void UpdateIdCardback(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangeIdCardBack(id,picUrl,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if(netExamineeInfo.SucOrFailed(result)){
                    bitmapUtils.display(showImage, picUrl);
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });
    }

    /**
     * 更改证书照片
     * @param picUrl
     */
    private void UpdateCertificate(final String picUrl){
        final NetExamineeInfo netExamineeInfo = new NetExamineeInfo();
        netExamineeInfo.getChangeCertificate(id,picUrl,this, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
                if(netExamineeInfo.SucOrFailed(result)){
                    EventBus.getDefault().post(new PhotoChange(Type,picUrl));
                    bitmapUtils.display(showImage, picUrl);
                }else{
                    ToastUtil.show(getApplicationContext(),YrldUtils.errorInfo);
                }
            }
            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(ClipmidActivity.this);
            }
        });
    }
    /**
     * The screen holds no resources of its own to release; network callbacks and the bound views
     * are not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
