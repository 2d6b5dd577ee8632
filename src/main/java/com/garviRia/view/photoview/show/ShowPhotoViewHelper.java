/*
 * Builds a full-screen Dialog in code holding a ViewPager of PhotoViews, an "n/total" counter at
 * the top and, when asked, a delete button. The three public entry points differ only in the
 * thumbnails and delete option they pass to show. Pages are created as they are reached and load
 * their pictures through Universal Image Loader. A delete removes the picture from a private copy
 * of the list and posts the path on the default EventBus. It then either rebuilds the pages or,
 * when none are left, closes the dialog.
 */
package com.garviRia.view.photoview.show;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garviRia.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Full-screen picture viewer: swipe between the pictures, zoom each, tap to close. With
 * "can cancel" a delete button removes the shown picture and posts ContentJavaBean(path, "100").
 */
public class ShowPhotoViewHelper {

    private final Context mContext;

    public ShowPhotoViewHelper(Context context) {
        mContext = context;
    }

    public void imageBrower(int position, ArrayList<String> urls) {
        show(position, urls, null, false);
    }

    /** Shows the thumbnails until the full pictures have loaded. */
    public void imageBrower(int position, ArrayList<String> urls, ArrayList<String> thumbs) {
        show(position, urls, thumbs, false);
    }

    public void imageBrowerCanCancel(int position, ArrayList<String> urls, boolean canCancel) {
        show(position, urls, null, canCancel);
    }

    private static String uri(String path) {
        return path != null && path.startsWith("/") ? "file://" + path : path;
    }

    private void show(int position, final ArrayList<String> urls, final ArrayList<String> thumbs, boolean canCancel) {
        // Deletes change only this copy, not the caller's list; urls stays whole so each picture's
        // thumbnail index can still be found.
        final ArrayList<String> list = new ArrayList<String>(urls);
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(mContext);
        final ViewPager pager = new ViewPager(mContext);
        final TextView index = new TextView(mContext);
        index.setTextColor(Color.WHITE);
        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                PhotoView photo = new PhotoView(mContext);
                String url = list.get(pos);
                // The picture's index in urls, not the page position, matches thumbs, and the two
                // differ after a delete: with urls a, b, c and b deleted, page 1 shows c, indexOf
                // gives 2, and thumbs[2] is used.
                int origin = urls.indexOf(url);
                // No thumbnail is requested when thumbs is null or has no entry at that index.
                if (thumbs != null && origin >= 0 && origin < thumbs.size()) {
                    ImageLoader.getInstance().displayImage(uri(thumbs.get(origin)), photo);
                }
                ImageLoader.getInstance().displayImage(uri(url), photo);
                // A single tap on the picture closes the viewer; PhotoView sends only confirmed
                // single taps to performClick, so double taps still zoom.
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every live page, so
                // no page keeps showing a removed picture.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The counter is 1-based.
                index.setText((pos + 1) + "/" + list.size());
            }
        });
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (canCancel) {
            Button delete = new Button(mContext);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = pager.getCurrentItem();
                    // remove(int) returns the removed path, which is then posted with type "100".
                    String path = list.remove(pos);
                    EventBus.getDefault().post(new ContentJavaBean(path, "100"));
                    // Deleting the last picture closes the viewer instead of leaving an empty
                    // pager.
                    if (list.isEmpty()) {
                        dialog.dismiss();
                    } else {
                        adapter.notifyDataSetChanged();
                        // The counter is set here directly because the current index can stay the
                        // same after a delete: deleting the middle one of three leaves item 1, now
                        // showing "2/2", with no page change to report.
                        index.setText((pager.getCurrentItem() + 1) + "/" + list.size());
                    }
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        dialog.setContentView(root);
        pager.setCurrentItem(position);
        // Set directly because asking for the page that is already current, such as 0, reports no
        // selection.
        index.setText((position + 1) + "/" + list.size());
        dialog.show();
    }
}
