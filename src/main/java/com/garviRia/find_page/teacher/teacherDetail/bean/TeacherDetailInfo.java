/*
 * Holds one response envelope whose result is a single Result record rather than a list, plus
 * flag, error, msg and yzCode. Result carries teacher fields, several counts and a list of nested
 * TeacherVideo entries. The data forms a three-level tree: the envelope, one Result, and many
 * TeacherVideo entries. The envelope has getters only, and Result and TeacherVideo each have one
 * field with a getter but no setter. Both nested classes are inner (non-static), so a TeacherVideo
 * is tied to a Result, which is in turn tied to a TeacherDetailInfo.
 */
package com.garviRia.find_page.teacher.teacherDetail.bean;

import java.util.List;

/**
 * 类描述：老师详情<br>
 */

public class TeacherDetailInfo {

    /**
     * This field and the other four envelope fields have no setter, so through public methods a
     * new instance always reports null here and 0 for error.
     */
    private Result result;
    private String flag;
    private int error;
    private String msg;
    private String yzCode;

    public Result getResult() {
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

    /**
     * An inner class, so creating one by hand needs an enclosing instance, as in info.new
     * Result().
     */
    public class Result {

        private String tcbgpicpath;
        private int cccount;
        private String id;
        private String tcmemid;
        private String tcpicpath;
        private String tcspeciaty;
        private String tcname;
        private int attentionnum;
        /**
         * Inside Result, the simple name TeacherVideo means the nested class below. It shadows the
         * top-level TeacherVideo class in the same package.
         */
        private List<TeacherVideo> teacherVideo;
        /**
         * Has a getter but no setter, so public methods cannot change it from its default of 0.
         */
        private int videonum;
        private int talknum;
        private String isconcern;
        private String tcnote;

        public String getTcbgpicpath() {
            return tcbgpicpath;
        }

        public void setTcbgpicpath(String tcbgpicpath) {
            this.tcbgpicpath = tcbgpicpath;
        }

        public int getVideonum() {
            return videonum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTcmemid(String tcmemid) {
            this.tcmemid = tcmemid;
        }

        public String getTcmemid() {
            return tcmemid;
        }

        public void setTcpicpath(String tcpicpath) {
            this.tcpicpath = tcpicpath;
        }

        public String getTcpicpath() {
            return tcpicpath;
        }

        public void setTcspeciaty(String tcspeciaty) {
            this.tcspeciaty = tcspeciaty;
        }

        public String getTcspeciaty() {
            return tcspeciaty;
        }

        public void setTcname(String tcname) {
            this.tcname = tcname;
        }

        public String getTcname() {
            return tcname;
        }

        public void setAttentionnum(int attentionnum) {
            this.attentionnum = attentionnum;
        }

        public int getAttentionnum() {
            return attentionnum;
        }

        public void setTeacherVideo(List<TeacherVideo> teacherVideo) {
            this.teacherVideo = teacherVideo;
        }

        public List<TeacherVideo> getTeacherVideo() {
            return teacherVideo;
        }

        public void setTalknum(int talknum) {
            this.talknum = talknum;
        }

        public int getTalknum() {
            return talknum;
        }

        public void setIsconcern(String isconcern) {
            this.isconcern = isconcern;
        }

        public String getIsconcern() {
            return isconcern;
        }

        public void setTcnote(String tcnote) {
            this.tcnote = tcnote;
        }

        public String getTcnote() {
            return tcnote;
        }

        public void setCccount(int cccount) {
            this.cccount = cccount;
        }

        public int getCccount() {
            return cccount;
        }

        /**
         * Inner to Result, so an instance needs an enclosing Result, as in result.new
         * TeacherVideo(). The top-level TeacherVideo class uses this type as the element type of
         * its list.
         */
        public class TeacherVideo {

            private String ctvid;
            private String ctvimageurl2;
            private String ctvimageurl1;
            private String icname;
            private String ctvvideourl;
            private String id;
            /**
             * Like videonum, it has a getter only, so it stays 0 unless the field is written
             * directly rather than through a method.
             */
            private int ctvplaytime;

            public int getCtvplaytime() {
                return ctvplaytime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setCtvimageurl2(String ctvimageurl2) {
                this.ctvimageurl2 = ctvimageurl2;
            }

            public String getCtvimageurl2() {
                return ctvimageurl2;
            }

            public void setCtvimageurl1(String ctvimageurl1) {
                this.ctvimageurl1 = ctvimageurl1;
            }

            public String getCtvimageurl1() {
                return ctvimageurl1;
            }

            public void setIcname(String icname) {
                this.icname = icname;
            }

            public String getIcname() {
                return icname;
            }

            public void setCtvvideourl(String ctvvideourl) {
                this.ctvvideourl = ctvvideourl;
            }

            public String getCtvvideourl() {
                return ctvvideourl;
            }

            public void setCtvid(String ctvid) {
                this.ctvid = ctvid;
            }

            public String getCtvid() {
                return ctvid;
            }
        }
    }
}
