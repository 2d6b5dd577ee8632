/*
 * Binds ExamMusic.ResultBean items to item_exam_music rows, showing the instrument name and
 * loading its logo. It then passes the logo view to an optional OnImagListener and posts the
 * item's id string on the default EventBus. Both side effects run on every getView call, including
 * rebinds of recycled rows, so subscribers get one id per bind rather than one per item.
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

import org.greenrobot.eventbus.EventBus;

public class Exam_Music_Adapter extends MyBaseAdapter<ExamMusic.ResultBean> {

    private Context context;

    /**
     * Stays null until setOnImagListener is called. While null, binding skips the animation hook.
     */
    private OnImagListener listener;

    public Exam_Music_Adapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_exam_music, null);
            h.instrname = (TextView) convertView.findViewById(R.id.text);
            h.instrlogo = (ImageViewPlus) convertView.findViewById(R.id.image);
            convertView.setTag(h);

        } else {
            h = (ViewHolder) convertView.getTag();
        }

        ExamMusic.ResultBean item = getItem(position);
        String id = item.getId();
        h.instrname.setText(item.getInstrname());
        String instrlogo = item.getInstrlogo();


        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(h.instrlogo, instrlogo);

        // Called after the image load has started, so the listener receives the same view the logo
        // is loading into.
        if (listener!=null){
            listener.animImag(h.instrlogo);
        }

        // Runs on each bind. For example, scrolling away from position 3 and back posts that
        // item's id a second time.
        EventBus.getDefault().post(id);
        return convertView;
    }

    class ViewHolder {
        TextView instrname;
        ImageViewPlus instrlogo;
    }

    /**
     * Replaces any earlier listener. Passing null turns the hook off.
     */
    public void setOnImagListener(OnImagListener listener){
        this.listener = listener;
    }

    public interface OnImagListener{
        void animImag(ImageViewPlus imageView);
    }

}
