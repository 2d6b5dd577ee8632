/*
 * Holds one response envelope: a list of Result records describing members, plus the flag, error,
 * msg and yzCode status fields. Result has the same member fields as MyCpeople.Result (fnamenote,
 * id, memnickname, memname, memintro, memimageurl, memgender, isconcern) but no cccount. Every
 * method only stores or returns its field.
 */
package com.garviRia.find_page.teacher.teacherDetail.bean;

import java.util.List;

/**
 * 类描述：粉丝信息
 */

public class MyFans {

    /**
     * Kept by reference, so edits to the list returned by getResult show up in this object. It
     * stays null until setResult runs.
     */
    private List<Result> result;
    private String flag;
    /**
     * Primitive, so an error that was never set reads as 0 rather than null.
     */
    private int error;
    private String msg;
    private String yzCode;

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setYzCode(String yzCode) {
        this.yzCode = yzCode;
    }

    public String getYzCode() {
        return yzCode;
    }

    /**
     * Static nested, so instances need no enclosing MyFans and can be created with new
     * MyFans.Result().
     */
    public static class Result {

        private String fnamenote;
        private String memname;
        private String memnickname;
        private String id;
        private String memintro;
        /**
         * Text, not a boolean; no method here interprets it.
         */
        private String isconcern;
        private String memgender;
        /**
         * The setter and getter pass the string through unchanged; nothing checks that it is a
         * URL.
         */
        private String memimageurl;

        public String getFnamenote() {
            return fnamenote;
        }

        public void setFnamenote(String fnamenote) {
            this.fnamenote = fnamenote;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setMemnickname(String memnickname) {
            this.memnickname = memnickname;
        }

        public String getMemnickname() {
            return memnickname;
        }

        public void setMemname(String memname) {
            this.memname = memname;
        }

        public String getMemname() {
            return memname;
        }

        public void setMemintro(String memintro) {
            this.memintro = memintro;
        }

        public String getMemintro() {
            return memintro;
        }

        public void setIsconcern(String isconcern) {
            this.isconcern = isconcern;
        }

        public String getIsconcern() {
            return isconcern;
        }

        public void setMemgender(String memgender) {
            this.memgender = memgender;
        }

        public String getMemgender() {
            return memgender;
        }

        public void setMemimageurl(String memimageurl) {
            this.memimageurl = memimageurl;
        }

        public String getMemimageurl() {
            return memimageurl;
        }
    }
}
