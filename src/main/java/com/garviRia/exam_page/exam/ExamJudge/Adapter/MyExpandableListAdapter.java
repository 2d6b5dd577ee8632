/*
 * Backs an expandable score sheet: each group is a scoring standard from the list, and each child
 * is one of its items, shown with name and score. A per-group int array remembers the chosen
 * child, with -1 meaning none, so at most one item per standard is highlighted. A child tap
 * records the choice, redraws the list, and passes the item and group positions to the listener
 * set through setOnclick. The list is held as given, and the array is sized once, at construction.
 */
package com.garviRia.exam_page.exam.ExamJudge.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeExam_Activity_JB.ExaminationLevelStandardBean;
import com.garviRia.exam_page.exam.ExamJudge.JavaBean.JudgeExam_Activity_JB.ExaminationLevelStandardBean.ExaminationLevelItemsListBean;
import com.garviRia.utils.net.myInterface.OnAdapterListener;

import java.util.Arrays;
import java.util.List;

/**
 * The score sheet: one group per standard, its items as children. Tapping an item selects it as
 * the standard's one item (shown highlighted) and tells the listener (position = item, o[0] =
 * standard).
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final List<ExaminationLevelStandardBean> list;
    /**
     * Holds one entry per group: the chosen child's position, or -1. Its length comes from
     * list.size() at construction, so the list must keep that size while this adapter uses it.
     */
    private final int[] selected;
    private OnAdapterListener listener;

    public MyExpandableListAdapter(Context context, List<ExaminationLevelStandardBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.selected = new int[list.size()];
        Arrays.fill(selected, -1);
    }

    public void setOnclick(OnAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExaminationLevelItemsListBean> items = list.get(groupPosition).getExaminationLevelItemsList();
        // A standard whose item list is null counts as having no children, so getChild is never
        // asked for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public ExaminationLevelStandardBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public ExaminationLevelItemsListBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getExaminationLevelItemsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and hasStableIds answers false, so ids do not survive data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the parent's layout
            // parameters for the row.
            convertView = inflater.inflate(R.layout.item_judge_standard, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.judge_standard_name)).setText(getGroup(groupPosition).getStandardname());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_judge_standard_item, parent, false);
        }
        ExaminationLevelItemsListBean item = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.judge_item_name);
        name.setText(item.getRsiname() + "  " + item.getRsiscore() + "分");
        // Recomputed on every bind, because a recycled view may carry another item's state. For
        // example, selected[0] = 2 highlights only child 2 of group 0, in the selection colour;
        // the others get the normal colour.
        boolean isSelected = selected[groupPosition] == childPosition;
        name.setSelected(isSelected);
        name.setTextColor(isSelected ? 0xff06b5fb : 0xff333333);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the earlier choice in the same group; choices in other groups stay.
                selected[groupPosition] = childPosition;
                // Redraws so the previously chosen item loses its highlight.
                notifyDataSetChanged();
                if (listener != null) {
                    // The child position goes as position and the group position as the extra
                    // argument. Tapping the third item of the first standard gives 2 and 0.
                    listener.clickListener(v, childPosition, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
