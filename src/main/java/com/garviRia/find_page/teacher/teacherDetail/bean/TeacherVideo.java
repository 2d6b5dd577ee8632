/*
 * Holds one response envelope whose result is a list of TeacherDetailInfo.Result.TeacherVideo
 * entries, plus flag, error, msg and yzCode, exposed through getters only.
 */
package com.garviRia.find_page.teacher.teacherDetail.bean;

import java.util.List;

/**
 * 类描述：老师圈点击老师展示老师的视频<br>
 */

public class TeacherVideo {

    /**
     * The nested type must be named in full, because the plain name TeacherVideo here means this
     * class itself.
     */
    private List<TeacherDetailInfo.Result.TeacherVideo> result;
    private String flag;
    private int error;
    private String msg;
    private String yzCode;

    public List<TeacherDetailInfo.Result.TeacherVideo> getResult() {
        return result;
    }

    public String getFlag() {
        return flag;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getYzCode() {
        return yzCode;
    }


}
