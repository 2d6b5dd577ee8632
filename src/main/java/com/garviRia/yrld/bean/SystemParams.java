/*
 * Holds a server response of flag, error, msg and yzCode plus a nested Result of configuration
 * values, read through getters only. No setters or constructors are declared, so every field keeps
 * its Java default (null for strings, 0 for ints) unless it is assigned by reflection.
 */
package com.garviRia.yrld.bean;

public class SystemParams {


    private String flag;
    private int error;
    private String msg;
    private String yzCode;
    /**
     * Stays null when the response carried no result, so callers must check getResult() before
     * reading any Result getter.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * A primitive int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getYzCode() {
        return yzCode;
    }

    /**
     * Not static, so each Result belongs to an enclosing SystemParams and cannot be created
     * without one, unlike ThridInfo.Result.
     */
    public class Result {
        private String androidployvparam;
        private String androidwxparam;
        private String id;
        private String sstelephonereg;
        private String ssphonereg;
        /**
         * These int settings read 0 when absent, so a caller cannot tell a missing value from a
         * real zero.
         */
        private int ssvalicodetime;
        private String ssbuyinfo;
        private int ssnearspace;
        private String sspushsign;
        private String ssofficialimageurl;
        private String ssmemimageurl;
        private int ssiosvideosize;
        private int ssandroidvideosize;
        private int ssandroidvideotime;
        private int ssiosvideotime;
        private String exaJudgesPicSize;
        private String exaStudentPicSize;
        private String idcardreg;
        private String ssstrnameparam;
        private String a_mobilephonebrand;
        /**
         * These three URL strings are null until set, so code that builds requests from them must
         * check first.
         */
        private String picServiceUrl;
        private String messageServiceUrl;
        private String yrldServiceUrl;

        public String getMessageServiceUrl() {
            return messageServiceUrl;
        }

        public String getAndroidployvparam() {
            return androidployvparam;
        }

        public String getPicServiceUrl() {
            return picServiceUrl;
        }

        public String getYrldServiceUrl() {
            return yrldServiceUrl;
        }

        public String getAndroidwxparam() {
            return androidwxparam;
        }

        public String getA_mobilephonebrand() {
            return a_mobilephonebrand;
        }

        public String getSstelephonereg() {
            return sstelephonereg;
        }

        public String getSsphonereg() {
            return ssphonereg;
        }

        public String getId() {
            return id;
        }

        public int getSsvalicodetime() {
            return ssvalicodetime;
        }

        public String getSsbuyinfo() {
            return ssbuyinfo;
        }

        public int getSsnearspace() {
            return ssnearspace;
        }

        public String getSspushsign() {
            return sspushsign;
        }

        public String getSsofficialimageurl() {
            return ssofficialimageurl;
        }

        public String getSsmemimageurl() {
            return ssmemimageurl;
        }

        public int getSsiosvideosize() {
            return ssiosvideosize;
        }

        public int getSsandroidvideosize() {
            return ssandroidvideosize;
        }

        public int getSsandroidvideotime() {
            return ssandroidvideotime;
        }

        public int getSsiosvideotime() {
            return ssiosvideotime;
        }

        public String getExaJudgesPicSize() {
            return exaJudgesPicSize;
        }

        public String getExaStudentPicSize() {
            return exaStudentPicSize;
        }

        public String getIdcardreg() {
            return idcardreg;
        }

        public String getSsstrnameparam() {
            return ssstrnameparam;
        }
    }
}
