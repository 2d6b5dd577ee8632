/*
 * Read-only holder for error, msg, yzCode and flag; the class has no setters and never assigns
 * them, so error reads 0 until written.
 */
package com.garviRia.exam_page.exam.ExamExaming02.Examing_JavaBean;

/**
 * 功能：没有Result的情况下备用的类
 */

public class NoResult {

     int error;
     String msg;
     String yzCode;
     String flag;
    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getYzCode() {
        return yzCode;
    }

    public String getFlag() {
        return flag;
    }
}
