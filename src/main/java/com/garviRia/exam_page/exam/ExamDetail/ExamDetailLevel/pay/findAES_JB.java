/*
 * Read-only holder for a response envelope whose Result carries one asparamvalue string. With no
 * setters, fields are filled directly or by reflection, and Result is static, so it needs no outer
 * instance.
 */
package com.garviRia.exam_page.exam.ExamDetail.ExamDetailLevel.pay;

public class findAES_JB {

    String msg;
    Result result;
    String flag;
    int error;

    public Result getResult() {
        return result;
    }

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }


    public static class Result {

        String asparamvalue;


        public String getAsparamvalue() {
            return asparamvalue;
        }


    }
}
