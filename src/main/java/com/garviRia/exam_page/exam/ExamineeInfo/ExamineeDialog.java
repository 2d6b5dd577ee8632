/*
 * Shows a centered alert dialog with a title, an optional text field, an optional notice and
 * confirm/cancel buttons, and passes the confirmed text to a DialogClick_Examinee. Callers
 * configure it through the setters and then call iOStype, which builds a new dialog on each call.
 * Labels, default text, length and notice color are read when iOStype builds the view, so changing
 * them later affects only the next dialog. The callback, NoEmpty, Reg, RegStr and CanDiss are read
 * when confirm is pressed.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.ToastUtil;
import com.garviRia.utils.YrldUtils;

/**
 * 带编辑框的ios相似功能dialog
 */
public class ExamineeDialog {
    LayoutInflater inflater;
    private Dialog d;
    /**
     * Sentinel default: the notice color is applied only when it differs from this value, so
     * setting exactly 0xff646464 keeps the layout's own color.
     */
    int color = 0xff646464;
    String cancel, done;
    /**
     * Used twice in iOStype: as the maximum line count and as the character limit of the text
     * field.
     */
    int MaxLength = 1000;
    private String DefaultText, Reg, RegStr;
    private boolean NoEmpty = true;
    private boolean CanDiss = true;

    DialogClick_Examinee dialogClick_examinee;

    public ExamineeDialog(Context context) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    Context mContext;

    public void setCancel(String str) {
        cancel = str;
    }

    public void setDone(String str) {
        done = str;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMaxLength(int MaxLength) {
        this.MaxLength = MaxLength;
    }

    public void setDefaultText(String DefaultText) {
        this.DefaultText = DefaultText;
    }

    public void setNoEmpty(boolean NoEmpty) {
        this.NoEmpty = NoEmpty;
    }

    /**
     * 用一个正责提示
     *
     * @param regstr 规范str
     */
    public void setRegStr(String regstr) {
        this.RegStr = regstr;
    }

    /**
     * 正责 例 ：
     * \d+$          所有数字
     * \/[^/]+$      所有/
     * \.[^.]+$      所有.
     *
     * @param reg 规范reg(检测到不符合规范会有toast)
     */
    public void setReg(String reg) {
        this.Reg = reg;
    }

    // 接口回调
    public void setDialogClick_examinee(DialogClick_Examinee dialogClick) {
        this.dialogClick_examinee = dialogClick;
    }

    public void setCanDiss(boolean canDiss) {
        CanDiss = canDiss;
    }

    /**
     * Dismiss
     */
    public void DialogDismiss() {
        if (d != null) {
            d.dismiss();
        }
    }

    /**
     * 输入+注释 虚拟样式
     *
     * @param type  0 无输入框无注释
     *              1 只显示输入框
     *              2 只显示注释
     *              3 输入框和注释都显示
     * @param eType 1 只能输入数字
     */
    public void iOStype(final String titlestr, final String noticestr, final int type, final int eType) {
        if (d != null) d = null;
        d = new AlertDialog.Builder(mContext, R.style.mystyle).create();
        d.show();
        View view = inflater.inflate(R.layout.dialog_ios_type, null);
        final EditText content = ((EditText) view.findViewById(R.id.editmessage));
        Button cancel = ((Button) view.findViewById(R.id.cancel_btn));
        Button done = ((Button) view.findViewById(R.id.confirm_btn));
        TextView title = ((TextView) view.findViewById(R.id.title));
        TextView notice = ((TextView) view.findViewById(R.id.notice));

        // DefaultText fills the field even for types 0 and 2, where the field is hidden, and that
        // hidden text is what confirm reports.
        if (!TextUtils.isEmpty(DefaultText)) content.setText(DefaultText);
        switch (type) {
            case 0:
                content.setVisibility(View.GONE);
                notice.setVisibility(View.GONE);
                break;
            case 1:
                content.setVisibility(View.VISIBLE);
                notice.setVisibility(View.GONE);
                break;
            case 2:
                content.setVisibility(View.GONE);
                notice.setVisibility(View.VISIBLE);
                break;
            case 3:
                content.setVisibility(View.VISIBLE);
                notice.setVisibility(View.VISIBLE);
                break;
        }
        // Only eType 1 changes the input type; any other value keeps whatever the layout declares.
        switch (eType) {
            case 1:
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        content.setMaxLines(MaxLength);// 最大行数
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxLength)});// 最大字数
        title.setText(titlestr);
        notice.setText(noticestr);
        // The local Button variables shadow the label fields, hence this.cancel and this.done. A
        // null or empty label leaves the layout's text.
        if (this.cancel != null && !this.cancel.equals(""))
            cancel.setText(this.cancel);
        if (this.done != null && !this.done.equals(""))
            done.setText(this.done);
        if (color != 0xff646464) {
            notice.setTextColor(color);
        }
        d.getWindow().setContentView(view);
        // Clearing these two flags lets the dialog's EditText take focus and receive the soft
        // keyboard, which the next call asks to show.
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        d.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Validation runs only for types 1 and 3, where the field is visible. For example,
                // with NoEmpty false and empty text, the regex step is skipped and onClick
                // receives "". With text "12a" and Reg set, if isNeedString returns false, the
                // RegStr toast shows (if set) and the dialog stays open. Empty text with NoEmpty
                // has already returned, so the regex branch in effect runs only on non-empty text.
                if (type == 1 || type == 3) {
                    if (content.getText().toString().equals("") && NoEmpty) {
                        ToastUtil.show(mContext, "输入内容不能为空");
                        return;
                    } else if (!TextUtils.isEmpty(Reg)
                            && (!content.getText().toString().equals("") || NoEmpty)) {
                        if (!YrldUtils.isNeedString(mContext, content.getText().toString(), Reg)) {
                            if (!TextUtils.isEmpty(RegStr))
                                ToastUtil.show(mContext, RegStr);
                            return;
                        }
                    }
                }
                // The callback runs before dismissal. With CanDiss false, the dialog stays open
                // until the caller calls DialogDismiss.
                if (dialogClick_examinee != null)
                    dialogClick_examinee.onClick(content.getText().toString());
                if (CanDiss)
                    d.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes without calling the callback, whatever CanDiss is.
                d.dismiss();
            }
        });
    }
}
