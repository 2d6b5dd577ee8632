/*
 * Holds one response envelope: a list of Result records plus the flag, error, msg and yzCode
 * status fields, each reached only through its getter and setter pair. No method checks or
 * converts a value, so whatever is set is returned unchanged. A fresh instance reports null for
 * result, flag, msg and yzCode and 0 for error.
 */
package com.garviRia.find_page.teacher.teacherDetail.bean;

import java.util.List;

/**
 * 类描述：加入此圈子的用户
 */

public class MyCpeople {

    /**
     * The list is stored and returned by reference with no copy, so changes to the list a caller
     * passed in or got back show up here. Null means no list was set, which is distinct from an
     * empty list.
     */
    private List<Result> result;
    private String flag;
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
     * Static, so a Result can be created without a MyCpeople instance. It has the same fields as
     * MyFans.Result plus the int cccount.
     */
    public static class Result {

        private String fnamenote;
        private String id;
        private String memnickname;
        private String memname;
        private String memintro;
        private String memimageurl;
        private String memgender;
        /**
         * Primitive int, so an absent count reads as 0, not null.
         */
        private int cccount;
        /**
         * Held as text rather than a boolean; nothing here checks or converts its value.
         */
        private String isconcern;

        public String getFnamenote() {
            return fnamenote;
        }

        public void setFnamenote(String fnamenote) {
            this.fnamenote = fnamenote;
        }

        public void setIsconcern(String isconcern) {
            this.isconcern = isconcern;
        }

        public String getIsconcern() {
            return isconcern;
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

        public void setMemimageurl(String memimageurl) {
            this.memimageurl = memimageurl;
        }

        public String getMemimageurl() {
            return memimageurl;
        }

        public void setMemgender(String memgender) {
            this.memgender = memgender;
        }

        public String getMemgender() {
            return memgender;
        }

        public void setCccount(int cccount) {
            this.cccount = cccount;
        }

        public int getCccount() {
            return cccount;
        }
    }
}
