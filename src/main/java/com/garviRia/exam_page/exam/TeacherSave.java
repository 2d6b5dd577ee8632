/*
 * Stores one "isTeacher" string in the private "Teacher" preferences file. The getter returns "0"
 * when nothing is stored. The setter writes with commit, which completes before it returns, so a
 * read right after sees the new value.
 */
package com.garviRia.exam_page.exam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述:
 * 存储是否是老师
 */

public class TeacherSave {
    public static String getIsTeacher(Context context){
        SharedPreferences teacher = context.getSharedPreferences("Teacher", Context.MODE_PRIVATE);
        return teacher.getString("isTeacher", "0");
    }
    public static void setIsTeacher(Context context,String isTeacher){
        SharedPreferences teacher = context.getSharedPreferences("Teacher", Context.MODE_PRIVATE);
        teacher.edit().putString("isTeacher",isTeacher).commit();
    }
}
