/*
 * Holds one response envelope: a list of result records plus error, msg and yzCode. Each record
 * has id, inname, inlabel, cccount, inlogourl and isconcern. Both levels define a toString that
 * produces readable output.
 */
package com.garviRia.find_page.teacher.teacherDetail.bean;

import java.util.List;

/**
 * 类描述：名师圈首页中老师 的信息<br>
 */

public class TeacherInfo {

    /**
     * Package-private fields, so other classes in this package can read or write them without the
     * accessors.
     */
    List<result> result;
    int error;
    String msg;
    String yzCode;

    @Override
    public String toString() {
        // String concatenation prints null fields as the text "null". The list prints through
        // List.toString, which calls toString on each element, giving for example TeacherInfo
        // [result=[result [id=1, ...]], error=0, msg=null, yzCode=null].
        return "TeacherInfo [result=" + result + ", error=" + error + ", msg=" + msg + ", yzCode=" + yzCode + "]";
    }

    public List<TeacherInfo.result> getResult() {
        return result;
    }

    public void setResult(List<TeacherInfo.result> result) {
        this.result = result;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getYzCode() {
        return yzCode;
    }

    public void setYzCode(String yzCode) {
        this.yzCode = yzCode;
    }

    /**
     * The class name result matches the field name, so the accessors write TeacherInfo.result to
     * name the type. Static, so no enclosing TeacherInfo is needed.
     */
    public static class result {
        String id;
        String inname;
        String inlabel;
        /**
         * A String here, while the other beans keep cccount as an int.
         */
        String cccount;
        String inlogourl;
        String isconcern;

        public String getIsconcern() {
            return isconcern;
        }

        public void setIsconcern(String isconcern) {
            this.isconcern = isconcern;
        }

        public String getInlogourl() {
            return inlogourl;
        }

        public void setInlogourl(String inlogourl) {
            this.inlogourl = inlogourl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInname() {
            return inname;
        }

        public void setInname(String inname) {
            this.inname = inname;
        }

        public String getInlabel() {
            return inlabel;
        }

        public void setInlabel(String inlabel) {
            this.inlabel = inlabel;
        }

        public String getCccount() {
            return cccount;
        }

        public void setCccount(String cccount) {
            this.cccount = cccount;
        }

        @Override
        public String toString() {
            return "result [id=" + id + ", inname=" + inname + ", inlabel=" + inlabel + ", cccount="
                    + cccount + ", inlogourl=" + inlogourl + ", isconcern=" + isconcern + "]";
        }
    }


}
