/*
 * Lists a batch's papers for a judge. The checked flag is fixed at construction and decides two
 * things: whether rows show the verdict, and whether a tap opens JudgeResult_Activity or
 * JudgeExam_Activity. Rows reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.garviRia.exam_page.exam.ExamJudge.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeExam_Activity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeResult_Activity;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgePaper_JB;
import com.garviRia.yrld.base.MyBaseAdapter;

/**
 * A batch's papers in the judge's two tabs: candidate name and ticket number, then the hand-in
 * time and, when marked, the verdict. A tap opens the score sheet (unmarked) or the marking result
 * (marked), "1999" = candidate id.
 */
public class JudgePaperAdapter extends MyBaseAdapter<JudgePaper_JB.ResultBean> {
    /**
     * True for papers already marked. It is read both when a row is bound and when its tap is
     * handled.
     */
    private final boolean checked;

    public JudgePaperAdapter(Context context, boolean checked) {
        super(context);
        this.checked = checked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Uses the same row layout as the level adapter, which is why the ids carry "Level"
            // names.
            convertView = inflater.inflate(R.layout.item_examdetail_level, null);
            holder.title = (TextView) convertView.findViewById(R.id.Level_titlel_items);
            holder.notice = (TextView) convertView.findViewById(R.id.Level_notice_items);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_Level_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JudgePaper_JB.ResultBean info = getItem(position);
        // The title is the name and ticket number separated by two spaces, as "name  ticket".
        holder.title.setText(info.getCdname() + "  " + info.getEcticketnumber());
        String notice = info.getAddtime();
        if (checked) {
            // Any ecispassed other than "1", including null, shows "未通过". A marked row therefore
            // reads "addtime  通过" or "addtime  未通过".
            notice += "  " + (TextUtils.equals(info.getEcispassed(), "1") ? "通过" : "未通过");
        }
        holder.notice.setText(notice);
        // The listener is set again on every bind because a recycled row must open the paper it
        // now shows, captured through the final info.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, checked ? JudgeResult_Activity.class : JudgeExam_Activity.class);
                // The next screen receives the row's id under the key "1999".
                intent.putExtra("1999", info.getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView notice;
        RelativeLayout layout;
    }
}
