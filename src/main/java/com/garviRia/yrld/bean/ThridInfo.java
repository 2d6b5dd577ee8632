/*
 * Mutable bean with the same envelope of result, flag, error, msg and yzCode as SystemParams, but
 * with a setter for each field. Its static Result wraps a list of ThridLoginType entries, and each
 * entry carries five strings with matching setters and getters. Because the nested classes are
 * static, each one can be created on its own, without an outer instance.
 */
package com.garviRia.yrld.bean;

import java.util.List;

public class ThridInfo {


    private Result result;
    private String flag;
    private int error;
    private String msg;
    private String yzCode;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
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

    public static class Result {
        private List<ThridLoginType> thridLoginType;

        /**
         * Stores the list reference as given, so later changes to the caller's list show up here.
         */
        public void setThridLoginType(List<ThridLoginType> thridLoginType) {
            this.thridLoginType = thridLoginType;
        }

        /**
         * Returns null if no list was ever set, and an empty list if the response had no entries.
         */
        public List<ThridLoginType> getThridLoginType() {
            return thridLoginType;
        }

        public static class ThridLoginType {

            private String id;
            private String ltparams;
            private String ltcode;
            private String ltname;
            private String ltaddress;

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setLtparams(String ltparams) {
                this.ltparams = ltparams;
            }

            public String getLtparams() {
                return ltparams;
            }

            public void setLtcode(String ltcode) {
                this.ltcode = ltcode;
            }

            public String getLtcode() {
                return ltcode;
            }

            public void setLtname(String ltname) {
                this.ltname = ltname;
            }

            public String getLtname() {
                return ltname;
            }

            public void setLtaddress(String ltaddress) {
                this.ltaddress = ltaddress;
            }

            public String getLtaddress() {
                return ltaddress;
            }
        }
    }
}
