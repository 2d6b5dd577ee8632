/*
 * Builds and shows a small dropdown popup with two clickable rows, and sends an exam registration
 * request. Titles and listeners are read only while initPopuptWindow builds the window, so set
 * them first. show then anchors the built window and dims the host to 0.5 alpha, and the dismiss
 * listener restores full alpha. The context must be an Activity, because show and backgroundAlpha
 * cast it. getregisterExam shows a loading dialog and posts the request. Its callback parses the
 * reply with Gson and either opens ExamineeInfo_Activity or shows a toast.
 */
package com.garviRia.exam_page.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrerio.common.util.UUIDUtil;
import com.garviRia.activity.R;
import com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.RegisterExam_JB;
import com.garviRia.exam_page.exam.ExamineeInfo.ExamineeInfo_Activity;
import com.garviRia.utils.DensityUtil;
import com.garviRia.utils.DialogLoadingUtils;
import com.garviRia.utils.NetInfoUitls;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;

import org.json.JSONException;

public class ExamPopUtils {
    private View.OnClickListener listener2;
    private View.OnClickListener listener1;
    private PopupWindow popupWindow;
    private Context context;
    private String detachId;
    private String title01;
    private String title02;

    public void setDetachId(String detachId) {
        this.detachId = detachId;
    }

    public void setTitle01(String title01) {
        this.title01 = title01;
    }

    public void setTitle02(String title02) {
        this.title02 = title02;
    }

    public ExamPopUtils(Context context) {
        this.context = context;
    }

    public void setListener2(View.OnClickListener listener2) {
        this.listener2 = listener2;
    }

    public void setListener1(View.OnClickListener listener1) {
        this.listener1 = listener1;
    }

    /**
     * An empty or null title leaves the layout's own text in place, and a null listener leaves
     * that row without a click handler. The window is 100 by 75 dp.
     */
    public void initPopuptWindow() {
        // 获取自定义布局文件pop_exam.xml的视图
        View popupWindow_view = YrldUtils.getView(context, R.layout.pop_exam);
        TextView title_tv1 = (TextView) popupWindow_view.findViewById(R.id.title1);
        TextView title_tv2 = (TextView) popupWindow_view.findViewById(R.id.title2);
        if (!TextUtils.isEmpty(title01)) {
            title_tv1.setText(title01);
        }
        if (!TextUtils.isEmpty(title02)) {
            title_tv2.setText(title02);
        }
        LinearLayout layout1 = (LinearLayout) popupWindow_view.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) popupWindow_view.findViewById(R.id.layout2);
        if (listener1 != null) {
            layout1.setOnClickListener(listener1);
        }
        if (listener2 != null) {
            layout2.setOnClickListener(listener2);
        }
        // The true argument makes the popup focusable.
        popupWindow = new PopupWindow(popupWindow_view, DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 75), true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 透明背景
        popupWindow.setBackgroundDrawable(dw);
        // Any touch on the content dismisses the window and clears the field, so the next
        // getPopupWindow call builds a new one. Returning false lets the touch reach the row click
        // listeners.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // Undoes the 0.5 dimming applied in show, whichever way the window is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Toggles the window. When one exists it is only dismissed, and the field is not cleared, so a
     * later call takes this branch again. The window is rebuilt only after the touch listener has
     * nulled the field.
     */
    public void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Requires a built popupWindow. The x offset is the display width minus 110 dp. For example,
     * if dip2px gives 330 for 110 dp on a 1080-pixel display, the popup is shifted 750 pixels
     * right of the anchor's left edge.
     */
    public void show(View v) {
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        popupWindow.showAsDropDown(v, width - DensityUtil.dip2px(context, 110), 0);
        backgroundAlpha(0.5f);
    }

    //报名考试
    public void getregisterExam(final String id) {
        // The loading dialog is dismissed in both onComplete and onFailed, so it closes whether or
        // not the request succeeds.
        DialogLoadingUtils.DialogLoadingData(context, YrldUtils.loadingMsg);
        NetInfoUitls netInfoUitls = new NetInfoUitls();
        // Each call makes a new UUID and passes it with the request as sosumitid.
        String sosumitid = UUIDUtil.createUUID();
        netInfoUitls.registerExam(id, sosumitid, context, new PostComplete() {
            @Override
            public void onComplete(String result) {
                DialogLoadingUtils.DisMiss(context);
                try {
                    getregisterExam_values(result, id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                DialogLoadingUtils.DisMiss(context);
            }
        });
    }

    //处理数据
    private void getregisterExam_values(String result, String id) throws JSONException {
        // Logs the raw reply under the tag "candidatesid" before parsing.
        Log.d("candidatesid", result);
        Gson gs = new Gson();
        RegisterExam_JB info = gs.fromJson(result, RegisterExam_JB.class);
        int error = info.getError();
        String flag = info.getFlag();
        String msg = info.getMsg();
        // Only error 1 is handled as success; any other value shows the generic
        // YrldUtils.errorInfo. On success, flags "1" and "15" take the same path, and other flags
        // show the server's msg. For example, a reply with error 1 and flag "15" opens
        // ExamineeInfo_Activity with the raw JSON, "15", and the id under ExamState.ID_EXAMDATCH.
        if (error == 1) {
            if (flag.equals("1")) {
                Intent intent = new Intent(context, ExamineeInfo_Activity.class);
                intent.putExtra("examineeJson", result);
                intent.putExtra("flag", flag);
                intent.putExtra(ExamState.ID_EXAMDATCH, id);
                context.startActivity(intent);
            } else if (flag.equals("15")) {
                Intent intent = new Intent(context, ExamineeInfo_Activity.class);
                intent.putExtra("examineeJson", result);
                intent.putExtra("flag", flag);
                intent.putExtra(ExamState.ID_EXAMDATCH, id);
                context.startActivity(intent);
            } else {
                ToastUtil.show(context, msg);
            }
        } else {
            ToastUtil.show(context, YrldUtils.errorInfo);
        }
    }

    /**
     * 制定窗口的透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha on the host Activity's window, so 0.5 dims the whole screen behind the
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
