package com.garviRia.exam_page.exam.ExamJudge.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeActivity;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeChoose_JB;
import com.garviRia.yrld.base.MyBaseAdapter;

/**
 * The level batches a judge marks in one exam, in the level rows of the exam detail screen:
 * level name, then batch name and the number of candidates still to mark. A tap opens the batch's
 * marking screen (JudgeActivity, "3999" = batch id).
 */
public class JudgeChooseAdapter extends MyBaseAdapter<JudgeChoose_JB.ResultBean.ExaminationCandidateLevelListBean> {

    public JudgeChooseAdapter(Context context) {
        super(context);
    }

    /**
     * The row's title: the level name.
     */
    protected String getTitle(JudgeChoose_JB.ResultBean.ExaminationCandidateLevelListBean info) {
        return info.getElname();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_examdetail_level, null);
            holder.title = (TextView) convertView.findViewById(R.id.Level_titlel_items);
            holder.notice = (TextView) convertView.findViewById(R.id.Level_notice_items);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_Level_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JudgeChoose_JB.ResultBean.ExaminationCandidateLevelListBean info = getItem(position);
        holder.title.setText(getTitle(info));
        holder.notice.setText(info.getElbname() + "  待评审 " + info.getNochecknum());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JudgeActivity.class);
                intent.putExtra("3999", info.getElbid());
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
