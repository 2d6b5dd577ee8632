/*
 * Fills recycled item_exam_music rows from ExamMusic.ResultBean items. Unlike Exam_Music_Adapter,
 * it fires no listener and posts no events, so binding only changes the name text and the logo
 * image.
 */
package com.garviRia.exam_page.exam.ExamMain.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamMusic;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.MyBaseAdapter;

/**
 * Binds ExamMusic items to the shared item_exam_music layout, using instrname and instrlogo.
 */
public class Exam_Org_Music_Adapter extends MyBaseAdapter<ExamMusic.ResultBean> {

    /**
     * Kept to construct the BitmapUtils during binding. Inflation relies on MyBaseAdapter's
     * inflater.
     */
    private Context context;

    public Exam_Org_Music_Adapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // Inflation and view lookup happen only for new rows. A reused row brings its holder back
        // through getTag.
        if (convertView == null){
            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_exam_music,null);
            h.instrname = (TextView) convertView.findViewById(R.id.text);
            h.instrlogo = (ImageViewPlus) convertView.findViewById(R.id.image);
            convertView.setTag(h);

        }else {
            h = (ViewHolder) convertView.getTag();
        }

        ExamMusic.ResultBean item = getItem(position);
        String id = item.getId();
        h.instrname.setText(item.getInstrname());
        String instrlogo = item.getInstrlogo();


        // Each call builds its own BitmapUtils and starts loading instrlogo into the row's image
        // view.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(h.instrlogo,instrlogo);
        return convertView;
    }

    class ViewHolder{
        TextView instrname;
        ImageViewPlus instrlogo;
    }
}
