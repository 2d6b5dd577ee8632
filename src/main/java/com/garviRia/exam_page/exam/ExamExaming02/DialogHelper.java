/*
 * Shows a fixed, non-cancelable notice dialog whose only button reports back through an optional
 * DialogListener and then closes it. show() builds a new dialog on each call and stores it in d.
 * DialogDismiss() therefore closes only the most recent one, and does nothing before the first
 * show().
 */
package com.garviRia.exam_page.exam.ExamExaming02;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garviRia.activity.R;

public class DialogHelper {
    private Dialog d;
    LayoutInflater inflater;
    public DialogListener onDialogListener;
    private Context mContext;

    public DialogHelper(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void show() {
        d = new AlertDialog.Builder(mContext, R.style.mystyle).create();

        d.show();
        // Back presses and outside taps do nothing, so only the button or DialogDismiss() closes
        // it.
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        View dialogView = inflater.inflate(R.layout.dialog_done_ios, null);
        Button confirm_btn = (Button) dialogView.findViewById(R.id.confirm_btn);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView notice = (TextView) dialogView.findViewById(R.id.notice);
        title.setText("提示");
        notice.setText("您上传成功后，需要约几分钟审核，\n请耐心等待");
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs before dismiss().
                if (onDialogListener != null) {
                    onDialogListener.onDone();
                }
                d.dismiss();
            }
        });
        // Set after show(), so the custom view replaces the content the dialog installs when it is
        // first shown.
        d.getWindow().setContentView(dialogView);
        // Clearing these flags lets the window take focus and use the input method; the next line
        // asks for the soft keyboard to be visible.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void DialogDismiss() {
        if (d != null)
            d.dismiss();
    }

    public void setOnDialogListener(DialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface DialogListener {
        void onDone();
    }
}
