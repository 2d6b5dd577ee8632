package com.garviRia.menu.userInfo.CropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamineeInfo.PhotoUitls;
import com.garviRia.utils.CalculateBitmap;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：显示"path"指向的图片，确定后把框内的正方形存为文件，以"crop_image"返回其路径
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	private ClipZoomImageView mZoomImageView;

	public static void startActivity(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_image_layout);
		mZoomImageView = (ClipZoomImageView) findViewById(R.id.clip_zoom_image);
		findViewById(R.id.clip_back).setOnClickListener(this);
		findViewById(R.id.clip_done).setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		Bitmap bitmap = path == null ? null : CalculateBitmap.getSmallBitmap(path);
		if (bitmap == null) {
			ToastUtil.show(getApplicationContext(), "图片不可用");
			finish();
			return;
		}
		mZoomImageView.setImageBitmap(PhotoUitls.rotateBitmap(PhotoUitls.readBitmapDegree(path), bitmap));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clip_back:
			finish();
			break;
		case R.id.clip_done:
			Bitmap clip = mZoomImageView.clip();
			File file = new File(YrldUtils.getCachePath(this), "crop_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = null;
			try {
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file);
				clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.show(getApplicationContext(), "图片不可用");
				return;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Intent data = new Intent();
			data.putExtra("crop_image", file.getAbsolutePath());
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
}
