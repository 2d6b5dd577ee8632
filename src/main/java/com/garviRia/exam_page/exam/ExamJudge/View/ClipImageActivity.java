/*
 * The static startActivity helper stores the source path under the same key that onCreate reads
 * back. onCreate decodes a reduced bitmap and hands it to the zoom view. The done button writes
 * that view's clip() output to the cache file and returns the file's path to the caller.
 */
package com.garviRia.exam_page.exam.ExamJudge.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garviRia.activity.R;
import com.garviRia.utils.CalculateBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen of the exam photo forms: shows the picture at "path" under a square frame; "确定"
 * saves the framed part as crop_image.jpg in the cache folder and answers RESULT_OK with that
 * file's path as "crop_image"; back answers RESULT_CANCELED.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    private static final String PATH = "path";
    private ClipZoomImageView clipImage;

    /**
     * The request code comes back to the caller's onActivityResult, so the caller can tell this
     * crop result apart from its other results.
     */
    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clipImage = (ClipZoomImageView) findViewById(R.id.clip_image);
        findViewById(R.id.back_clip_image).setOnClickListener(this);
        findViewById(R.id.done_clip_image).setOnClickListener(this);
        Bitmap bitmap = CalculateBitmap.getSmallBitmap(getIntent().getStringExtra(PATH));
        // A path that cannot be decoded ends the screen at once with a toast. No result is set, so
        // the caller receives RESULT_CANCELED.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        clipImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_clip_image:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.done_clip_image:
                // Every crop uses the same file name, so a later crop overwrites an earlier one.
                File file = new File(getCacheDir(), "crop_image.jpg");
                // Try-with-resources closes the stream even when compress or the write throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    clipImage.clip().compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    // On a write failure the screen stays open with no result set, so the user can
                    // tap done again.
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("crop_image", file.getAbsolutePath()));
                finish();
                break;
        }
    }
}
