package com.garviRia.utils.bean;

/**
 * Reply of member/findMemberById.action: a friend's changed profile.
 */
public class UpdateFriendInfo {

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
        private String memnickname;
        private String memimageurl;
        private String memintro;
        private String prename;

        public String getMemnickname() {
            return memnickname;
        }

        public String getMemimageurl() {
            return memimageurl;
        }

        public String getMemintro() {
            return memintro;
        }

        public String getPrename() {
            return prename;
        }
    }
}
