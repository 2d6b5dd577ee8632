/*
 * Shows one of two popup button menus, built from the pop_down and pop_down02 layouts, and reports
 * which button was tapped through a DialogClick_Examinee. Both methods set four button labels and
 * hide the upper buttons by the requested count. All clicks go to one shared listener that maps
 * the button id to a static tag string, calls the callback if one is set and then dismisses the
 * popup; cancel dismisses without a callback. The constructor's context must be an Activity, since
 * both methods cast it to find the anchor view.
 */
package com.garviRia.exam_page.exam.ExamineeInfo;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.garviRia.activity.R;
import com.garviRia.utils.YrldUtils;
import com.garviRia.view.Pop_down;

/**
 * 底部对话框
 */

public class ExamineeDialog02 {
    // 这八个字段是点击后的返回值
    // 常规信息
    public static String action1 = "action1";
    /**
     * These tags are public and not final, so reassigning one changes what every instance reports
     * from then on. The callback receives the tag, never the button's label.
     */
    public static String action2 = "action2";
    public static String action3 = "action3";
    public static String action4 = "action4";
    // 第二种样式
    public static String action11 = "action11";
    /**
     * Tags for showDialog02. Their values differ from the first set, so one callback can tell
     * which style produced a click.
     */
    public static String action21 = "action21";
    public static String action31 = "action31";
    public static String action41 = "action41";
    private Context mContext;
    /**
     * Read when a button is clicked, not when the popup is built, so it may be set before or after
     * showing.
     */
    private DialogClick_Examinee click_examinee;

    public void setClick_examinee(DialogClick_Examinee click_examinee) {
        this.click_examinee = click_examinee;
    }

    public ExamineeDialog02 (Context context) {
        mContext = context;
    }

    /**
     * 常规样式
     *
     * @param viewId    父布局ID
     * @param dialogNum 按钮的个数
     * @param action4   按钮显示文字（最底部）
     * @param action3   按钮显示文字
     * @param action2   按钮显示文字
     * @param action1   按钮显示文字（最顶部），点击返回值是action1
     */
    public void showDialog ( int viewId, int dialogNum, String action4, String action3, String action2, String action1 ) {
        // The parameters action1..action4 shadow the static tags: inside this method they are the
        // labels, while ExamineeDialog02.action1 etc. are the values reported on click.
        View view = YrldUtils.getView ( mContext, R.layout.pop_down );
        final Pop_down pop_down = new Pop_down ( mContext, view );
        Button cancel = (Button) view.findViewById ( R.id.cancel );
        Button Baction4 = (Button) view.findViewById ( R.id.action4 );
        Button Baction3 = (Button) view.findViewById ( R.id.action3 );
        Button Baction2 = (Button) view.findViewById ( R.id.action2 );
        Button Baction1 = (Button) view.findViewById ( R.id.action1 );

        Baction1.setText ( action1 );
        Baction2.setText ( action2 );
        Baction3.setText ( action3 );
        Baction4.setText ( action4 );
        // dialogNum counts visible buttons from the bottom: 1 shows only action4, 2 adds action3
        // and 3 adds action2. Any other value, such as 0 or 4, leaves all four visible. Hidden
        // buttons still get their labels.
        switch (dialogNum) {
            case 1:
                Baction1.setVisibility (View.GONE );
                Baction2.setVisibility (View.GONE );
                Baction3.setVisibility (View.GONE );
                break;
            case 2:
                Baction1.setVisibility (View.GONE );
                Baction2.setVisibility (View.GONE );
                break;
            case 3:
                Baction1.setVisibility (View.GONE );
                break;
        }
        View.OnClickListener onClickListener = new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Each action case reports the tag for the tapped button and then dismisses the
                // popup.
                switch (v.getId ()) {
                    case R.id.cancel:
                        pop_down.dismiss ();
                        break;
                    case R.id.action4:
                        if (click_examinee != null)
                            click_examinee.onClick ( ExamineeDialog02.action4 );
                        pop_down.dismiss ();
                        break;
                    case R.id.action3:
                        if ( click_examinee != null )
                            click_examinee.onClick ( ExamineeDialog02.action3 );
                        pop_down.dismiss ();
                        break;
                    case R.id.action2:
                        if ( click_examinee != null )
                            click_examinee.onClick ( ExamineeDialog02.action2 );
                        pop_down.dismiss ();
                        break;
                    case R.id.action1:
                        if ( click_examinee != null )
                            click_examinee.onClick ( ExamineeDialog02.action1 );
                        pop_down.dismiss ();
                        break;
                }
            }
        };

        cancel.setOnClickListener ( onClickListener );
        Baction1.setOnClickListener ( onClickListener );
        Baction2.setOnClickListener ( onClickListener );
        Baction3.setOnClickListener ( onClickListener );
        Baction4.setOnClickListener ( onClickListener );
        //显示窗口
        pop_down.showAtLocation ( ( (Activity) mContext ).findViewById ( viewId ),
                Gravity.CENTER, 0, 0 ); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * 第二种样式
     *
     * @param viewId    父布局ID
     * @param dialogNum 按钮的个数
     * @param action4   按钮显示文字（最底部）
     * @param action3   按钮显示文字
     * @param action2   按钮显示文字
     * @param action1   按钮显示文字（最顶部）
     */
    public void showDialog02 ( int viewId, int dialogNum, String action4, String action3, String action2, String action1 ) {
        // Same flow as showDialog but with the pop_down02 layout, its own button ids and the
        // action11..action41 tags; the parameters shadow the static tags here too.
        View view = YrldUtils.getView ( mContext, R.layout.pop_down02 );
        final Pop_down pop_down = new Pop_down ( mContext, view );
        Button cancel1 = (Button) view.findViewById ( R.id.cancel1 );
        Button Baction4 = (Button) view.findViewById ( R.id.action41 );
        Button Baction3 = (Button) view.findViewById ( R.id.action31 );
        Button Baction2 = (Button) view.findViewById ( R.id.action21 );
        Button Baction1 = (Button) view.findViewById ( R.id.action11 );

        Baction1.setText ( action1 );
        Baction2.setText ( action2 );
        Baction3.setText ( action3 );
        Baction4.setText ( action4 );
        // Same visibility rule: 1 shows only the bottom button (action41), and values outside 1..3
        // show all four.
        switch (dialogNum) {
            case 1:
                Baction1.setVisibility (View.GONE );
                Baction2.setVisibility (View.GONE );
                Baction3.setVisibility (View.GONE );
                break;
            case 2:
                Baction1.setVisibility (View.GONE );
                Baction2.setVisibility (View.GONE );
                break;
            case 3:
                Baction1.setVisibility (View.GONE );
                break;
        }
        View.OnClickListener onClickListener = new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                switch (v.getId ()) {
                    case R.id.cancel1:
                        pop_down.dismiss ();
                        break;
                    case R.id.action41:
                        if (click_examinee != null)
                            click_examinee.onClick( ExamineeDialog02.action41 );
                        pop_down.dismiss ();
                        break;
                    // The bare action31 below resolves to the static tag, because this method's
                    // parameters are only action1..action4. It therefore matches the qualified
                    // form the other cases use.
                    case R.id.action31:
                        if ( click_examinee != null )
                            click_examinee.onClick ( action31 );
                        pop_down.dismiss ();
                        break;
                    case R.id.action21:
                        if ( click_examinee != null )
                            click_examinee.onClick ( ExamineeDialog02.action21 );
                        pop_down.dismiss ();
                        break;
                    case R.id.action11:
                        if ( click_examinee != null )
                            click_examinee.onClick ( ExamineeDialog02.action11 );
                        pop_down.dismiss ();
                        break;
                }
            }
        };

        cancel1.setOnClickListener ( onClickListener );
        Baction1.setOnClickListener ( onClickListener );
        Baction2.setOnClickListener ( onClickListener );
        Baction3.setOnClickListener ( onClickListener );
        Baction4.setOnClickListener ( onClickListener );
        //显示窗口
        pop_down.showAtLocation ( ( (Activity) mContext ).findViewById ( viewId ),
                Gravity.CENTER, 0, 0 ); // 设置layout在PopupWindow中显示的位置
    }
}
