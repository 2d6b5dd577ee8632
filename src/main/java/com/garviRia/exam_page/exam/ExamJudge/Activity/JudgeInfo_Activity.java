/*
 * Shows and edits an examinee profile. On creation it fetches the profile from the server, keeps
 * the four picture URLs and the record id in fields, and loads the pictures into image views
 * through a disk-cached bitmap loader. Tapping a picture row opens ClipmidActivity with the stored
 * URL, the id, a type code and a title. A later PhotoChange event with that type code replaces the
 * URL field and redraws the view. The camera and album helpers upload a bitmap and then submit the
 * returned URL against id, which stays null until the profile has arrived.
 */
package com.garviRia.exam_page.exam.ExamJudge.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeInfo;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipImageActivity;
import com.garviRia.exam_page.exam.ExamJudge.View.ClipmidActivity;
import com.garviRia.exam_page.exam.ExamJudge.View.PhotoChange;
import com.garviRia.exam_page.exam.ExamineeInfo.DialogClick_Examinee;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeDialog;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeDialog02;
import com.garviRia.exam_page.exam.ExamineeInfo.NetExamineeInfo;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.UriUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.garviRia.yrld.base.YrldBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the single onClick below handles every row and the back
 * button, telling them apart by view id.
 */
public class JudgeInfo_Activity extends YrldBaseActivity implements View.OnClickListener {
	private RelativeLayout mem_photo_layout_judgeinfo;
	private RelativeLayout name_layout_judgeinfo;
	private RelativeLayout idCard_layout_judgeinfo;
	private RelativeLayout idCardBack_layout_judgeinfo;
	private RelativeLayout certificate_layout_judgeinfo;
	private TextView judgeinfo_name;
	private ImageView back;
	NetExamineeInfo netExamineeInfo;
	ImageView myphote_judgeinfo;// 头像
	ImageView myidcard_judgeinfo;// 身份证
	ImageView myidcardbackground_judgeinfo;// 身份证背面
	ImageView certificate_judgeinfo;// 资格证照片
	/**
	 * Camera codes: the request codes for taking each picture, and the types showPic_Camera
	 * switches on.
	 */
	private static final int PHOTO_CAMERA = 1000;
	/**
	 * Each name is passed both to getPicFromCamera when shooting and to getPhotopath in
	 * showPic_Camera, so the captured file is found again under the same name; keep each pair
	 * identical.
	 */
	private static final String PHOTO_CAMERA_NAME = "photo_examinee";
	private static final int IDCARD_CAMERA = 2000;
	private static final String IDCARD_CAMERA_NAME = "photo_idcard";
	private static final int IDCARD_BACK_CAMERA = 3000;
	private static final String IDCARD_BACK_CAMERA_NAME = "photo_idcard_back";
	private static final int CERTIFICATE_CAMERA = 4000;
	private static final String CERTIFICATE_NAME = "photo_certificate";
	private static final String PHOTO_TITLE = "标准照片";
	private static final String IDCARD_TITLE = "身份证正面照片";
	private static final String IDCARD_BACK_TITLE = "身份证背面照片";
	/**
	 * Labels for the album and camera options of the picture dialogs.
	 */
	private static String CAMERA = "拍照";
	private static String ABLUM = "从相册中选择";
	/**
	 * Album codes: the request codes for picking each picture, and the types showPic_Ablum
	 * switches on.
	 */
	private static final int IDCARD_ABLUM = 2001;
	private static final int CERTIFICATE_ABLUM = 4001;
	private static final int PHOTO_ABLUM = 1001;
	private static final int IDCARD_BACK_ABLUM = 3001;
	private PhotoUitls mPhotoUitls;
	private BitmapUtils bitmapUtils;
	/**
	 * Type codes sent to ClipmidActivity as the "E000" extra and matched against
	 * PhotoChange.getType in onDataSynEventMian. Each group shares its thousands digit: for the
	 * standard photo, 1000 is camera, 1001 album and 1004 this clip type.
	 */
	public static final int PHOTO = 1004;
	public static final int IDCARD = 2004;
	public static final int IDCARD_BACK = 3004;
	public static final int CERTIFICATE = 4004;
	/**
	 * Stays null until getInfo_values fills it; it is sent with every clip request and every
	 * Update call.
	 */
	private String id;// 考生唯一标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the token that onSaveInstanceState wrote under "basetoken" when the activity is
		// recreated; the default applies only if the key is absent.
		if (savedInstanceState != null) {
			BaseValue.token = savedInstanceState.getString("basetoken",
					"112");
		}
		setContentView(R.layout.activity_exam_judgeinfo);
		netExamineeInfo = new NetExamineeInfo();
		// findViews must run before setListener, because setListener dereferences the layouts it
		// assigns. getInfo runs last because its callback writes to those views.
		findid();
		setListener();
		getInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("basetoken", BaseValue.token);
	}

	private void findid() {
		mem_photo_layout_judgeinfo = (RelativeLayout) findViewById(R.id.mem_photo_layout_judgeinfo);
		name_layout_judgeinfo = (RelativeLayout) findViewById(R.id.name_layout_judgeinfo);
		idCard_layout_judgeinfo = (RelativeLayout) findViewById(R.id.idCard_layout_judgeinfo);
		idCardBack_layout_judgeinfo = (RelativeLayout) findViewById(R.id.idCardBack_layout_judgeinfo);
		certificate_layout_judgeinfo = (RelativeLayout) findViewById(R.id.certificate_layout_judgeinfo);
		back = (ImageView) findViewById(R.id.back_judgeinfo);
		judgeinfo_name = (TextView) findViewById(R.id.judgeinfo_name);
		mPhotoUitls = new PhotoUitls(this);
		// Pictures are displayed through this loader, which caches them under the app cache path.
		bitmapUtils = new BitmapUtils(this, YrldUtils.getCachePath(this), 5);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.blue_default_picture);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
		// used by each loaded picture.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		myphote_judgeinfo = (ImageView) findViewById(R.id.myphote_judgeinfo);
		myidcard_judgeinfo = (ImageView) findViewById(R.id.myidcard_judgeinfo);
		myidcardbackground_judgeinfo = (ImageView) findViewById(R.id.myidcardbackground_judgeinfo);
		certificate_judgeinfo = (ImageView) findViewById(R.id.certificate_judgeinfo);
	}

	private void setListener() {
		mem_photo_layout_judgeinfo.setOnClickListener(this);
		name_layout_judgeinfo.setOnClickListener(this);
		idCard_layout_judgeinfo.setOnClickListener(this);
		idCardBack_layout_judgeinfo.setOnClickListener(this);
		certificate_layout_judgeinfo.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_judgeinfo:
			finish();
			break;
		// Only the standard photo opens with cancrop "1"; the ID card front and back and the
		// certificate rows send "0".
		case R.id.mem_photo_layout_judgeinfo:
			CropPhoto();
			break;
		case R.id.name_layout_judgeinfo:
			FillName();
			break;
		case R.id.idCard_layout_judgeinfo:
			ShowIdCard();
			break;
		case R.id.idCardBack_layout_judgeinfo:
			ShowIdCardBack();
			break;
		case R.id.certificate_layout_judgeinfo:
			ShowCERTIFICATE();
			break;
		}
	}

	/**
	 * Shows the two-option dialog. The album option (action4) starts the gallery with request code
	 * 1, and the camera option (action3) starts the camera with request code 2.
	 */
	private void FillPhoto() {
		ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
		examineeDialog02.showDialog(R.id.judgeinfo_main,
				2, ABLUM, CAMERA,
				"",
				"");
		examineeDialog02.setClick_examinee(new DialogClick_Examinee() {

			@Override
			public void onClick(String edit_str) {
				if (edit_str.equals(ExamineeDialog02.action4)) {// 相册
					startAlbum();
				} else if (edit_str.equals(ExamineeDialog02.action3)) { // 拍照
					startCapture();
				}
			}
		});
	}
	
	/**
	 * 标准照裁剪
	 */
	private void CropPhoto(){
		// Sends the current HeadUrl; before getInfo completes this is still "" and id is still
		// null.
		Intent intent = new Intent(this, ClipmidActivity.class);
		intent = intent.putExtra("photo", HeadUrl)
				.putExtra("cancrop", "1");
		intent = intent.putExtra("id_examineeinfo",
				id).putExtra("E000", PHOTO);
		intent = intent.putExtra("title", PHOTO_TITLE);
		startActivity(intent);
	}
	
	/**
	 * 身份证正面
	 */
	private void ShowIdCard(){
		Intent intent = new Intent(this, ClipmidActivity.class);
		intent = intent.putExtra("photo", IdCardUrl)
				.putExtra("cancrop", "0");
		intent = intent.putExtra("id_examineeinfo",
				id).putExtra("E000", IDCARD);
		intent = intent.putExtra("title", IDCARD_TITLE);
		startActivity(intent);
	}
	/**
	 * 身份证背面
	 */
	private void ShowIdCardBack(){
		Intent intent = new Intent(this, ClipmidActivity.class);
		intent = intent.putExtra("photo", IdCardUrlBack)
				.putExtra("cancrop", "0");
		intent = intent.putExtra("id_examineeinfo",
				id).putExtra("E000", IDCARD_BACK);
		intent = intent.putExtra("title", IDCARD_BACK_TITLE);
		startActivity(intent);
	}
	
	/**
	 * 资格证照
	 */
	private void ShowCERTIFICATE(){
		// Unlike the other three row handlers, this one adds no "title" extra.
		Intent intent = new Intent(this, ClipmidActivity.class);
		intent = intent.putExtra("photo", CertificateUrl)
				.putExtra("cancrop", "0");
		intent = intent.putExtra("id_examineeinfo",
				id).putExtra("E000", CERTIFICATE);
		startActivity(intent);
	}

	private final int START_ALBUM_REQUESTCODE = 1;

	/**
	 * Tries ACTION_GET_CONTENT first. If no app handles it, ActivityNotFoundException switches to
	 * ACTION_PICK on the external media store. Both use request code 1. A second failure is only
	 * logged.
	 */
	private void startAlbum() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, START_ALBUM_REQUESTCODE);
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, START_ALBUM_REQUESTCODE);
			} catch (Exception e) {
				anf.printStackTrace();
			}
		}
	}

	private final int CAMERA_WITH_DATA = 2;

	/**
	 * With EXTRA_OUTPUT the camera writes the picture to clip_temp.jpg at the root of external
	 * storage, so the result is read from that file.
	 */
	private void startCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	private final int CROP_RESULT_CODE = 3;
	/**
	 * DeletePhotoFilePath hard-codes the same file name; the two must stay equal.
	 */
	public static final String TMP_PATH = "clip_temp.jpg";

	/**
	 * Launches the crop screen for the given path with request code 3.
	 */
	private void startCropImageActivity(String path) {
		ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
	}
	/**
	 * A "file" URI gives its path directly; any other scheme is resolved through the content
	 * resolver. The method returns null when FileNotFoundException is raised.
	 */
	public String getFilePath(Uri mUri) {
		String urlpath = null;
		try {
			if (mUri.getScheme().equals("file")) {
				urlpath = mUri.getPath();
			} else {
				urlpath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException ex) {
		}
		return urlpath;
	}
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		// Reads the data column of the first row.
		Cursor cursor = getContentResolver().query(mUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// The finally block closes the cursor even when getColumnIndexOrThrow throws because the
		// column is missing.
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}
	/**
	 * The same dialog as FillPhoto, but it routes through PhotoUitls with code 2001 for the album
	 * and 2000 with IDCARD_CAMERA_NAME for the camera. These codes are the ones the showPic_Ablum
	 * and showPic_Camera switches expect.
	 */
	private void FillIdCardPhoto() {// 身份证正面
		ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
		examineeDialog02.showDialog(R.id.judgeinfo_main,
				2, ABLUM, CAMERA,
				"",
				"");
		examineeDialog02.setClick_examinee(new DialogClick_Examinee() {

			@Override
			public void onClick(String edit_str) {
				if (edit_str.equals(ExamineeDialog02.action4)) {// 相册
					mPhotoUitls.getPicFromAblum(IDCARD_ABLUM);

				} else if (edit_str.equals(ExamineeDialog02.action3)) { // 拍照
					mPhotoUitls.getPicFromCamera(IDCARD_CAMERA_NAME,
							IDCARD_CAMERA);
				}
			}
		});
	}

	/**
	 * Certificate variant: album code 4001, camera code 4000 with CERTIFICATE_NAME.
	 */
	private void FillCertificatePhoto() {// 资格证照片
		ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
		examineeDialog02.showDialog(R.id.judgeinfo_main,
				2, ABLUM, CAMERA,
				"",
				"");
		examineeDialog02.setClick_examinee(new DialogClick_Examinee() {

			@Override
			public void onClick(String edit_str) {
				if (edit_str.equals(ExamineeDialog02.action4)) {// 相册
					mPhotoUitls.getPicFromAblum(CERTIFICATE_ABLUM);

				} else if (edit_str.equals(ExamineeDialog02.action3)) { // 拍照
					mPhotoUitls.getPicFromCamera(CERTIFICATE_NAME,
							CERTIFICATE_CAMERA);
				}
			}
		});
	}

	/**
	 * ID card back variant: album code 3001, camera code 3000 with IDCARD_BACK_CAMERA_NAME.
	 */
	private void FillIdCardBackPhoto() {// 身份证背面
		ExamineeDialog02 examineeDialog02 = new ExamineeDialog02(this);
		examineeDialog02.showDialog(R.id.judgeinfo_main,
				2, ABLUM, CAMERA,
				"",
				"");
		examineeDialog02.setClick_examinee(new DialogClick_Examinee() {

			@Override
			public void onClick(String edit_str) {
				if (edit_str.equals(ExamineeDialog02.action4)) {// 相册
					mPhotoUitls.getPicFromAblum(IDCARD_BACK_ABLUM);

				} else if (edit_str.equals(ExamineeDialog02.action3)) { // 拍照
					mPhotoUitls.getPicFromCamera(IDCARD_BACK_CAMERA_NAME,
							IDCARD_BACK_CAMERA);
				}
			}
		});
	}

	/**
	 * Pre-fills the dialog with the current label, so confirming without edits resends the same
	 * name.
	 */
	private void FillName() {
		// 修改姓名
		ExamineeDialog mDialog = new ExamineeDialog(this);
		mDialog.setDefaultText(judgeinfo_name.getText().toString());
		mDialog.setDialogClick_examinee(new DialogClick_Examinee() {

			@Override
			public void onClick(final String edit_str) {
				NetInfoUitls netInfoUitls = new NetInfoUitls();
				// The loading dialog shown here is dismissed in both onFailed and onComplete.
				DialogLoadingUtils.DialogLoadingData(JudgeInfo_Activity.this,
						YrldUtils.loadingMsg);
				netInfoUitls.ChangeMemName(edit_str, JudgeInfo_Activity.this,
						new PostComplete() {

							@Override
							public void onFailed() {
								DialogLoadingUtils
										.DisMiss(JudgeInfo_Activity.this);
							}

							@Override
							public void onComplete(String result) {
								DialogLoadingUtils
										.DisMiss(JudgeInfo_Activity.this);
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									// The new name is shown only when the response has "error"
									// equal to 1. Any other value gives a toast. Malformed JSON is
									// only logged, and the label keeps the old name.
									if (jsonObject.getInt("error") == 1) {// 成功
										judgeinfo_name.setText(edit_str);
									} else {
										ToastUtil.show(
												getApplicationContext(),
												"修改失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
		// Shows the dialog only after the click listener is attached.
		mDialog.iOStype("填写姓名", "必须与身份证姓名一致", 3,
				0);
	}

	// 取照片
	public Bitmap showPic_Camera(final ImageView imageView, final int type) {
		PhotoUitls photoUitls = new PhotoUitls(this);
		String urlpath = "";
		switch (type) {// 选定拍照的照片地址
		case PHOTO_CAMERA:
			urlpath = photoUitls.getPhotopath(PHOTO_CAMERA_NAME);// 本地保存路径
			break;
		case IDCARD_CAMERA:
			urlpath = photoUitls.getPhotopath(IDCARD_CAMERA_NAME);// 本地保存路径
			break;
		case IDCARD_BACK_CAMERA:
			urlpath = photoUitls.getPhotopath(IDCARD_BACK_CAMERA_NAME);// 本地保存路径
			break;
		case CERTIFICATE_CAMERA:
			urlpath = photoUitls.getPhotopath(CERTIFICATE_NAME);// 本地保存路径
			break;

		}
		Bitmap mBitmap = photoUitls.getBitmapFromUrl(urlpath,
				313.5, 462.0);

		netExamineeInfo.pingPic(mBitmap, this, new PostComplete() {

			@Override
			public void onFailed() {
			}

			@Override
			public void onComplete(String result) {
				switch (type) {
				case PHOTO_CAMERA:
					// 更新标准照
					UpdatePhoto(result, imageView);
					break;
				case IDCARD_CAMERA:
					// 更新身份证照
					UpdateIdCard(result, imageView);
					break;
				case IDCARD_BACK_CAMERA:
					// 更新身份证照背面
					UpdateIdCardback(result, imageView);
					break;
				case CERTIFICATE_CAMERA:
					// 更新资格证照片
					UpdateCertificate(result, imageView);
					break;

				}
			}
		});
		// The local bitmap is shown at once, before the upload finishes, and stays if the upload
		// fails, because onFailed does nothing.
		imageView.setImageBitmap(mBitmap);
		return mBitmap;
	}

	// 取照片
	public String showPic_Ablum(final ImageView imageView, Intent backdata,
			final int type) {
		String urlpath = null;
		if (backdata != null) {
			Uri uri = backdata.getData();
			urlpath = UriUtils.getImageAbsolutePath(this, uri);
			final Bitmap mBitmap = CalculateBitmap.getSmallBitmap(urlpath);
			netExamineeInfo.pingPic(mBitmap, this, new PostComplete() {

				@Override
				public void onFailed() {
				}

				@Override
				public void onComplete(String result) {
					switch (type) {
					case PHOTO_ABLUM:
						// 更新标准照
						UpdatePhoto(result, imageView);
						break;
					case IDCARD_ABLUM:
						// 更新身份证照
						UpdateIdCard(result, imageView);
						break;
					case IDCARD_BACK_ABLUM:
						// 更新身份证照背面
						UpdateIdCardback(result, imageView);
						break;
					case CERTIFICATE_ABLUM:
						// 更新资格证照片
						Log.d("log.d", "" + result);
						UpdateCertificate(result, imageView);
						break;

					}
				}
			});
		} else {
			ToastUtil.show(this, PhotoUitls.ACTION_FAIL_ABLUM);
		}
		return urlpath;
	}

	// -------------------------------加载文本信息-------------------------------
	public void getInfo() {
		NetExamineeInfo netutils = new NetExamineeInfo();
		netutils.getExamCheckInfo(this, new PostComplete() {

			@Override
			public void onFailed() {

			}

			@Override
			public void onComplete(String result) {
				getInfo_values(result);
			}
		});
	}

	/**
	 * Gson parses the response off the UI thread; runOnUiThread then makes the view updates safe
	 * whatever thread the callback uses.
	 */
	private void getInfo_values(final String result) {
		Gson gs = new Gson();
		final JudgeInfo info = gs.fromJson(result, JudgeInfo.class);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String msg = info.getMsg();
				// Two checks are made. error 1 with flag "1" fills the fields. error 1 with
				// another flag toasts the server's msg. Any other error toasts the generic error
				// text.
				if (info.getError() == 1) {
					if (info.getFlag().equals("1")) {
						HeadUrl = info.getResult().getEjstanderpicurl();
						IdCardUrl = info.getResult().getEjcardfacepicurl();
						IdCardUrlBack = info.getResult().getEjcardtailspicurl();
						CertificateUrl = info.getResult()
								.getEjcertificatepicurl();
						// An empty URL skips display, so that view keeps its layout image.
						if (!TextUtils.isEmpty(HeadUrl)) {
							bitmapUtils.display(myphote_judgeinfo, HeadUrl);
						}
						if (!TextUtils.isEmpty(IdCardUrl)) {
							bitmapUtils.display(myidcard_judgeinfo, IdCardUrl);
						}
						if (!TextUtils.isEmpty(IdCardUrlBack)) {
							bitmapUtils.display(myidcardbackground_judgeinfo,
									IdCardUrlBack);
						}
						if (!TextUtils.isEmpty(CertificateUrl)) {
							bitmapUtils.display(certificate_judgeinfo,
									CertificateUrl);
						}
						// id is set here and nowhere else in this class; later clip requests and
						// Update calls depend on it.
						id = info.getResult().getId();
						String name = info.getResult().getName();
						if (!TextUtils.isEmpty(name)) {
							judgeinfo_name.setText(name);
						}

					} else {
						ToastUtil.show(getApplicationContext(), msg);
					}
				} else {
					ToastUtil.show(getApplicationContext(), YrldUtils.errorInfo);
				}
			}
		});
	}

	/**
	 * These start as "". They are written by getInfo_values and onDataSynEventMian and read when a
	 * row opens ClipmidActivity.
	 */
	public String HeadUrl = "";
	public String IdCardUrl = "";
	public String IdCardUrlBack = "";
	public String CertificateUrl = "";

	/**
	 * Submits an uploaded picture URL as the standard photo for record id. On success the view
	 * loads that remote URL in place of the local preview; on failure a generic toast appears.
	 * HeadUrl itself is not changed here.
	 */
	private void UpdatePhoto(String urlpath, final ImageView imageView) {
		// 更新标准照
		final String headUrl = urlpath;
		netExamineeInfo.getChangePhoto(id, headUrl, JudgeInfo_Activity.this,
				new PostComplete() {

					@Override
					public void onFailed() {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
					}

					@Override
					public void onComplete(String result) {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
						if (netExamineeInfo.SucOrFailed(result)) {
							bitmapUtils.display(imageView, headUrl);
						} else {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}
					}
				});
	}

	/**
	 * Same flow as UpdatePhoto, submitted as the ID card front; IdCardUrl is left as it was.
	 */
	private void UpdateIdCard(String urlpath, final ImageView imageView) {
		// 更新身份证照片
		final String picUrl = urlpath;
		netExamineeInfo.getChangeIdCard(id, picUrl, JudgeInfo_Activity.this,
				new PostComplete() {

					@Override
					public void onFailed() {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
					}

					@Override
					public void onComplete(String result) {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
						if (netExamineeInfo.SucOrFailed(result)) {
							bitmapUtils.display(imageView, picUrl);
						} else {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}
					}
				});
	}

	/**
	 * Same flow, submitted as the ID card back; IdCardUrlBack is left as it was.
	 */
	private void UpdateIdCardback(String urlpath, final ImageView imageView) {
		final String picUrl = urlpath;
		netExamineeInfo.getChangeIdCardBack(id, picUrl,
				JudgeInfo_Activity.this, new PostComplete() {

					@Override
					public void onFailed() {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
					}

					@Override
					public void onComplete(String result) {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
						if (netExamineeInfo.SucOrFailed(result)) {
							bitmapUtils.display(imageView, picUrl);
						} else {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}
					}
				});
	}

	/**
	 * Same flow, submitted as the certificate picture; CertificateUrl is left as it was.
	 */
	private void UpdateCertificate(String urlpath, final ImageView imageView) {
		// 更新资格证照
		final String picUrl = urlpath;
		netExamineeInfo.getChangeCertificate(id, picUrl,
				JudgeInfo_Activity.this, new PostComplete() {

					@Override
					public void onFailed() {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
					}

					@Override
					public void onComplete(String result) {
						DialogLoadingUtils.DisMiss(JudgeInfo_Activity.this);
						if (netExamineeInfo.SucOrFailed(result)) {
							bitmapUtils.display(imageView, picUrl);
						} else {
							ToastUtil.show(getApplicationContext(),
									YrldUtils.errorInfo);
						}
					}
				});
	}
	
	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so views are set directly. Each
	 * branch stores the new URL, so the next tap on that row opens ClipmidActivity with it. Types
	 * other than the four X004 codes are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEventMian(PhotoChange event) {
		if(event!=null)
		{
			switch (event.getType()) {
			case PHOTO://标准照
				HeadUrl = event.getUrl();
				bitmapUtils.display(myphote_judgeinfo, HeadUrl);
				break;
			case IDCARD://身份证正面照片
				IdCardUrl = event.getUrl();
				bitmapUtils.display(myidcard_judgeinfo, IdCardUrl);
				break;
			case IDCARD_BACK://身份证背面照片
				IdCardUrlBack = event.getUrl();
				bitmapUtils.display(myidcardbackground_judgeinfo, IdCardUrlBack);
				break;
			case CERTIFICATE://资格证照
				CertificateUrl = event.getUrl();
				bitmapUtils.display(certificate_judgeinfo, CertificateUrl);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on the first start and every time the activity becomes visible again.
		DeletePhotoFilePath();
	}
	/**
	 * 删除照片缓存文件
	 */
	private void DeletePhotoFilePath(){
		// Builds the same location that startCapture gives the camera: the external storage root
		// plus clip_temp.jpg.
		String path = Environment.getExternalStorageDirectory()+"/clip_temp.jpg";
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
	}
}
