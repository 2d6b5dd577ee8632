/*
 * Binds ExamOrganization.ResultBean items to the item_exam_music layout, putting the organization
 * name from inname into the text view and loading inlogourl into the image view. Rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.garviRia.exam_page.exam.ExamMain.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamOrganization;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.MyBaseAdapter;

public class Exam_Music_Organization_Adapter extends MyBaseAdapter<ExamOrganization.ResultBean> {

    /**
     * Used only to build the BitmapUtils for each logo load.
     */
    private Context context;

    public Exam_Music_Organization_Adapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // A new row is inflated and its two views cached. A recycled row reads the cached holder
        // from its tag.
        if (convertView == null){
            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_exam_music,null);
            h.inname = (TextView) convertView.findViewById(R.id.text);
            h.inlogourl = (ImageViewPlus) convertView.findViewById(R.id.image);
            convertView.setTag(h);

        }else {
            h = (ViewHolder) convertView.getTag();
        }

        ExamOrganization.ResultBean item = getItem(position);
        // String.valueOf turns a missing URL into the text "null", so Log.d always receives a
        // non-null message.
        Log.d("item",String.valueOf(item.getInlogourl()));
        String id = item.getId();
        h.inname.setText(item.getInname());
        String inlogourl = item.getInlogourl();

        // A new loader is created per bind and given the raw URL.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(h.inlogourl,inlogourl);
        return convertView;
    }

    class ViewHolder{
        TextView inname;
        ImageViewPlus inlogourl;
    }

}
