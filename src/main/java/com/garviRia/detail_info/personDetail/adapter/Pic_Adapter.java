/*
 * Grid adapter that shows each TwoString as a square thumbnail, three per row, and opens a photo
 * viewer on tap. The constructor computes the cell size once from the screen width, and each new
 * holder gets that size. Binding loads the show URL, while the click handler passes the use URL to
 * the viewer.
 */
package com.garviRia.detail_info.personDetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.detail_info.personDetail.bean.TwoString;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.ThreadPoolManager;
import com.garviRia.view.photoview.show.ShowPhotoViewHelper;
import com.garviRia.yrld.base.MyBaseAdapter02;

import java.util.ArrayList;

public class Pic_Adapter extends MyBaseAdapter02<TwoString> {


    BitmapUtils bitmapUtils;
    private Context context;
    private int screenWidth;

    public Pic_Adapter(Context mContext) {
        super(mContext);
        this.context = mContext;
        // The context must be an Activity, since the cast reads its display width. The usable
        // width is the screen less 5dp. For example, a 1080px screen where dip2px gives 15px for
        // 5dp leaves 1065px, so each cell is 355px square.
        screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(mContext,5);
        bitmapUtils = new BitmapUtils(context);


    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.items_pictalk_new, null);
        ViewHolder h = new ViewHolder(convertView);
        h.img = (ImageView) convertView.findViewById(R.id.talkpic);
        ViewGroup.LayoutParams layoutParams = h.img.getLayoutParams();
        // 每行三张图片
        layoutParams.width = screenWidth / 3;
        layoutParams.height = screenWidth / 3;
        h.img.setLayoutParams(layoutParams);
        return h;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final ViewHolder h = (ViewHolder) holder;
        h.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final TwoString info = getItem(position);
        final String smallurl = info.getShow();


        // The pool task only hops back to the UI thread, so the display call itself runs on the UI
        // thread; it just starts once the pool runs the task.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bitmapUtils.display(h.img, smallurl);

                    }
                });
            }
        };
        ThreadPoolManager.getInstance().addRunnable(r);

        h.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-item list holding this item's use URL, with the adapter
                // position as its start index.
                ArrayList<String> picUrls = new ArrayList<>();
                picUrls.add(info.getUse());
                ShowPhotoViewHelper mHelper = new ShowPhotoViewHelper(context);
                mHelper.imageBrower(position, picUrls);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Delegates to the base adapter's count, so RecyclerView and getItem work from the same
        // list size.
        return getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
