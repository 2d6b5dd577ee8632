/*
 * Inflates the exam info layout and fills its text views, each setter adding a fixed label in
 * front of its value. getExamInfoView must be called before any setter or hide_exam_addressText,
 * because it is the only place the TextView fields are assigned; calling them earlier throws
 * NullPointerException. Each call inflates a new view and points the fields at it, so the setters
 * affect only the most recently returned view.
 */
package com.garviRia.exam_page.exam.ExamResult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garviRia.activity.R;
import com.garviRia.utils.YrldUtils;

public class ExamInfoHelper {
    private Context context;

    public ExamInfoHelper(Context context) {
        this.context = context;
    }

    public View getExamInfoView(){
        View view = YrldUtils.getView(context, R.layout.layout_examinfo);
        exam_subject =  (TextView)view.findViewById(R.id.exam_subject);
        exam_name =  (TextView)view.findViewById(R.id.exam_name);
        exam_number =  (TextView)view.findViewById(R.id.exam_number);
        exam_id_number =  (TextView)view.findViewById(R.id.exam_id_number);
        exam_time =  (TextView)view.findViewById(R.id.exam_time);
        exam_phone =  (TextView)view.findViewById(R.id.exam_phone);
        exam_address =  (TextView)view.findViewById(R.id.exam_address);

        return view;
    }

    /**
     * Example: set_exam_subjectText("X") shows the subject label, a colon, then X; a null argument
     * shows as "null" after the label.
     */
    public  void set_exam_subjectText(String str){
        exam_subject.setText("考试科目:" + str);
    }
    public  void set_exam_nameText(String str){
        exam_name.setText("考生姓名:" + str);
    }
    public  void set_exam_id_numberText(String str){
        exam_id_number.setText("身份证号:" + str);
    }
    public  void set_exam_numberText(String str){
        exam_number.setText("考试编号:" + str);
    }
    public  void set_exam_timeText(String str){
        exam_time.setText("考试时间:" + str);
    }
    public  void set_exam_phoneText(String str){
        exam_phone.setText("手机号码:" + str);
    }
    public  void set_exam_addressText(String str ){
        exam_address.setText("证书邮寄地址:" + str);
    }



    private TextView exam_subject;
    private TextView exam_name;
    private TextView exam_number;
    private TextView exam_id_number;
    private TextView exam_time;
    private TextView exam_phone;
    private TextView exam_address;
    /**
     * GONE removes the address row from the layout rather than just hiding it. Its setter still
     * changes the text, but nothing in this class makes the row visible again.
     */
    public  void hide_exam_addressText(  ){

        exam_address.setVisibility(View.GONE);
    }
}
