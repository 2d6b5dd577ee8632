/*
 * onCreate loads the device's image list once and shares it between two readers: the grid adapter,
 * which draws each picture by position, and the item click listener, which returns the path at the
 * tapped position. Both go through the same field, so a grid position always names the same
 * picture in both. The back view just finishes the activity.
 */
package com.garviRia.utils.photoHelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garviRia.activity.R;
import com.garviRia.main_page.sendTalk.bean.ImageModel;
import com.garviRia.utils.getAllImg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Album: the device's pictures, newest first. Tapping one returns RESULT_OK with its path in the
 * "photo_path" extra; back returns without a result.
 */
public class PhotoInAblum_Activity extends Activity {

    /**
     * Filled once in onCreate and never replaced; getCount, getView and the click listener all
     * index into it by grid position.
     */
    private List<ImageModel> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_in_ablum);
        // Loaded before setAdapter, because the grid asks the adapter for getCount as soon as it
        // is set.
        images = getAllImg.getImages(this);
        GridView grid = (GridView) findViewById(R.id.album_grid);
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps the size and crop it was given when it was made, so only a
                // new cell is set up.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(PhotoInAblum_Activity.this);
                    // A cell is a third of the grid's width, e.g. 1080 px gives 360 px; before
                    // layout getWidth is 0, so 240 px is used instead.
                    int size = parent.getWidth() / 3;
                    iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(), iv);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("photo_path", images.get(position).getPath());
                // The result has to be set before finish so the caller receives it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
