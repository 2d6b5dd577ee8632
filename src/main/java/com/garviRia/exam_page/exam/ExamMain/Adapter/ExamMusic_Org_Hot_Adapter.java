/*
 * Binds each ExamHot.ResultBean to a row inflated from item_exam_org. The title and subtitle go
 * into two text views, and the logo URL is loaded into an image view. Each row's views are looked
 * up once and then reused through a ViewHolder stored as the view's tag.
 */
package com.garviRia.exam_page.exam.ExamMain.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamMain.Biz.ExamHot;
import com.garviRia.view.ImageViewPlus;
import com.garviRia.yrld.base.MyBaseAdapter;

public class ExamMusic_Org_Hot_Adapter extends MyBaseAdapter<ExamHot.ResultBean> {

    /**
     * Held so a BitmapUtils can be built on each bind. The inflater and getItem come from
     * MyBaseAdapter.
     */
    private Context context;


    public ExamMusic_Org_Hot_Adapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // A null convertView means there is no row to recycle, so one is inflated with no parent
        // and its views are cached in a new holder. A recycled row gets its holder back from the
        // tag instead.
        if (convertView == null){
            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_exam_org,null);
            h.exatitle = (TextView) convertView.findViewById(R.id.exam_hot_maintitle);
            h.exasubtitle = (TextView) convertView.findViewById(R.id.exam_hot_midtitle);
            h.exalogourl = (ImageViewPlus) convertView.findViewById(R.id.exam_hot_icon);
            convertView.setTag(h);


        }else {
            h = (ViewHolder) convertView.getTag();
        }

        ExamHot.ResultBean item = getItem(position);
        String exalogourl = item.getExalogourl();
        h.exatitle.setText(item.getExatitle());
        h.exasubtitle.setText(item.getExasubtitle());

        // A fresh BitmapUtils is made for every bind and given the URL string exactly as the item
        // holds it.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(h.exalogourl,exalogourl);
        
        return convertView;
    }



    class ViewHolder{
        TextView exatitle;
        TextView exasubtitle;
        ImageView exalogourl;
        ImageView arrow;
    }


}
