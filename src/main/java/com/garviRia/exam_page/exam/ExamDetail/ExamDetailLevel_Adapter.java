/*
 * Turns GradeExamList rows into list items showing the level name and notice, and routes a tap on
 * a row to another screen. MyBaseAdapter supplies the item storage, the inflater and mContext, and
 * ExamDetail_Activity fills the data. On a tap, TeacherSave decides the branch. Teachers always go
 * to JudgeActivity. Examinees are routed by the row's epcode to one of the goto helpers, and each
 * helper packs the row's ids and epcode into fixed extra keys. For E006 and E007 the code is first
 * refreshed from the server in isExamState. For example, an E006 row whose server status is now
 * E008 opens ExamEnd_Activity.
 */
package com.garviRia.exam_page.exam.ExamDetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.ExamDetailLevel_Activity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.ExamDetailActivity;
import com.garviRia.exam_page.exam.ExamExaming02.Activity.StartExamActivity;
import com.garviRia.exam_page.exam.ExamJudge.Activity.JudgeActivity;
import com.garviRia.exam_page.exam.ExamResult.ExamEndResult.ExamEnd_Activity;
import com.garviRia.exam_page.exam.ExamResult.ExamWaitResult.ExamWait_Activity;
import com.garviRia.exam_page.exam.TeacherSave;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.MyBaseAdapter;

public class ExamDetailLevel_Adapter extends MyBaseAdapter<ExamDetailLevelList_JB.Result.GradeExamList> {

    public ExamDetailLevel_Adapter(Context context) {
        super(context);
    }

    /**
     * Kept in the row view's tag so that recycled rows reuse the looked-up child views instead of
     * calling findViewById again.
     */
    class ViewHolder {
        TextView notice;
        TextView title;
        RelativeLayout layout_Level_items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout_ attributes in the item layout
            // are not applied.
            convertView = inflater.inflate(R.layout.item_examdetail_level, null);
            holder.title = (TextView) convertView.findViewById(R.id.Level_titlel_items);
            holder.notice = (TextView) convertView.findViewById(R.id.Level_notice_items);
            holder.layout_Level_items = (RelativeLayout) convertView.findViewById(R.id.layout_Level_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExamDetailLevelList_JB.Result.GradeExamList info = getItem(position);
        if (info.getElname() != null) {
            holder.title.setText(info.getElname());
        } else {
            holder.title.setText("");
        }
        if (info.getElbname() != null) {
            holder.notice.setText(info.getElbname());
        } else {
            holder.notice.setText("");
        }
        // The listener is replaced on every bind, so after recycling it captures the item now at
        // this position rather than the one the view first showed.
        holder.layout_Level_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isTeacher = TeacherSave.getIsTeacher(mContext);
                // The stored flag must be non-null for equals; any value other than "1" or "0"
                // makes a tap do nothing.
                if (isTeacher.equals("1")) {
                    Intent intent = new Intent(mContext, JudgeActivity.class);
                    intent.putExtra("3999", info.getElbid());
                    mContext.startActivity(intent);
                } else if (isTeacher.equals("0")) {
                    // route the examinee by the exam status code
                    switch (info.getEpcode()) {
                        // E001 and E002 share one route, and codes outside E001 to E009 match no
                        // case, so nothing happens.
                        case "E001":
                            gotoExamDetailLevel_Activity1(info);
                            break;
                        case "E002":
                            gotoExamDetailLevel_Activity1(info);
                            break;
                        // E003 differs from E001 and E002 by sending id or ecid instead of elbid.
                        case "E003":
                            gotoExamDetailLevel_Activity2(info);
                            break;
                        case "E004":
                            gotoExamingStart_Activity(info);
                         break;
                        case "E005":
                            gotoExamDetailActivity(info);
                            break;
                        // For E006 and E007 the list's code is not trusted; a fresh code is
                        // fetched before choosing between the wait screen and the end screen.
                        case "E006":
                            isExamState(info);
                            break;
                        case "E007":
                            isExamState(info);
                            break;
                        // E008 and E009 are final states and go straight to the end screen without
                        // a server check.
                        case "E008":
                            gotoExamEnd_Activity(info);
                            break;
                        case "E009":
                            gotoExamEnd_Activity(info);
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Sends elbid under 2999 and the code under E000, and adds ecid under 1999 only when it is
     * present.
     */
    private void gotoExamDetailLevel_Activity1(ExamDetailLevelList_JB.Result.GradeExamList info) {
        Intent intent = new Intent(mContext, ExamDetailLevel_Activity.class);
        intent.putExtra("2999", info.getElbid());
        intent.putExtra("E000", info.getEpcode());
        if (info.getEcid() != null) {
            intent.putExtra("1999", info.getEcid());
        }
        mContext.startActivity(intent);
    }

    private void gotoExamDetailLevel_Activity2(ExamDetailLevelList_JB.Result.GradeExamList info) {
        Intent intent = new Intent(mContext, ExamDetailLevel_Activity.class);
        // Both puts use key 1999, so a non-null ecid overwrites id: the receiver gets ecid when
        // present and id otherwise, and no elbid is sent.
        intent.putExtra("1999", info.getId());
        if (info.getEcid() != null) {
            intent.putExtra("1999", info.getEcid());
        }
        intent.putExtra("E000", info.getEpcode());
        mContext.startActivity(intent);
    }

    /**
     * The only route that sends all three ids: id under 2999, ecid under 1999 and elbid under
     * 3999, the last two only when non-null.
     */
    private void gotoExamingStart_Activity(ExamDetailLevelList_JB.Result.GradeExamList info) {
        Intent intent = new Intent(mContext, StartExamActivity.class);
        intent.putExtra("2999", info.getId());
        if (info.getEcid() != null) {
            intent.putExtra("1999", info.getEcid());
        }
        if (info.getElbid() != null) {
            intent.putExtra("3999", info.getElbid());
        }
        intent.putExtra("E000", info.getEpcode());
        mContext.startActivity(intent);
    }

    private void gotoExamDetailActivity(ExamDetailLevelList_JB.Result.GradeExamList info) {
        Intent intent = new Intent(mContext, ExamDetailActivity.class);
        intent.putExtra("2999", info.getId());
        if (info.getEcid() != null) {
            intent.putExtra("1999", info.getEcid());
        }
        intent.putExtra("E000", info.getEpcode());
        mContext.startActivity(intent);
    }

    /**
     * Reached only from isExamState, never directly from the row switch.
     */
    private void gotoExamWait_Activity(ExamDetailLevelList_JB.Result.GradeExamList info) {
        Intent intent = new Intent(mContext, ExamWait_Activity.class);
        intent.putExtra("2999", info.getId());
        if (info.getEcid() != null) {
            intent.putExtra("1999", info.getEcid());
        }
        intent.putExtra("E000", info.getEpcode());
        mContext.startActivity(intent);
    }

    private void gotoExamEnd_Activity(ExamDetailLevelList_JB.Result.GradeExamList info) {
        Intent intent = new Intent(mContext, ExamEnd_Activity.class);
        intent.putExtra("2999", info.getId());
        if (info.getEcid() != null) {
            intent.putExtra("1999", info.getEcid());
        }
        intent.putExtra("E000", info.getEpcode());
        mContext.startActivity(intent);
    }

    /**
     * Shows a loading dialog and asks NetInfoUitls.getExamCode for the current code keyed by
     * elbid. Both callbacks dismiss the dialog. A returned code outside E006 to E009 leaves the
     * user on the list, and a failure does the same.
     */
    private void isExamState(final ExamDetailLevelList_JB.Result.GradeExamList info) {
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        DialogLoadingUtils.DialogLoadingData(mContext, YrldUtils.loadingMsg);
        netInfoUitls.getExamCode(2, info.getElbid(), mContext, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(mContext);
                switch (result) {
                    case "E006":
                        gotoExamWait_Activity(info);
                        break;
                    case "E007":
                        gotoExamWait_Activity(info);
                        break;
                    case "E008":
                        gotoExamEnd_Activity(info);
                        break;
                    case "E009":
                        gotoExamEnd_Activity(info);
                        break;
                }
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(mContext);
            }
        });
    }
}
