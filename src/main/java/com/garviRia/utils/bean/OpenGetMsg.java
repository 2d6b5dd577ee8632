package com.garviRia.utils.bean;

/**
 * Reply of notice/findAfterNtstarttimeNoticeForAndroid.action: the newest notice time and the
 * number of notices of each type since the given time (D001 area, V002 new version, M001 official
 * message).
 */
public class OpenGetMsg {

    private int error;
    private String flag;
    private String msg;
    private Result result;

    public int getError() {
        return error;
    }

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String ntstarttime;
        private int D001;
        private int V002;
        private int M001;

        public String getNtstarttime() {
            return ntstarttime;
        }

        public int getD001() {
            return D001;
        }

        public int getV002() {
            return V002;
        }

        public int getM001() {
            return M001;
        }
    }
}
