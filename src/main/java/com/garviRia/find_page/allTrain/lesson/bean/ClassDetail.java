/*
 * Holds a class detail response: an envelope with flag, error, msg and yzCode wrapped around a
 * single Result. That Result carries the class id, name, note, student text and a list of
 * teachers, and each teacher is paired with one video. ClassDetail_Adapter reads the TeacherList
 * entries to build its rows. Result and TeacherList are non-static inner classes, so each instance
 * belongs to an enclosing object.
 */
package com.garviRia.find_page.allTrain.lesson.bean;

import java.util.List;

public class ClassDetail {
    /**
     * A single object here, unlike TrainClassInfo, where result is a list.
     */
    private Result result;
    private String flag;
    private int error;
    private String msg;
    private String yzCode;

    /**
     * The envelope has getters but no setters, so its fields can be filled only from inside the
     * class or by reflection.
     */
    public Result getResult ()
    {
        return result;
    }

    public String getFlag ()
    {
        return flag;
    }

    public int getError(){
        return error;
    }

    public String getMsg ()
    {
        return msg;
    }

    public String getYzCode ()
    {
        return yzCode;
    }

    public class Result
    {
        private String id;

        /**
         * Stored as a String, not a number, so any numeric use needs parsing by the caller.
         */
        private String icstudents;

        /**
         * May be null if it was never set; nothing in this class replaces a missing list with an
         * empty one.
         */
        private List<TeacherList> teacherList;

        private String icname;

        private String icnote;

        public String getIcname ()
        {
            return icname;
        }

        public void setIcname (String icname)
        {
            this.icname = icname;
        }

        public void setId (String id){
            this.id = id;
        }
        public String getId(){
            return  id;
        }

        public void setTeacherList (List<TeacherList> list)
        {
            this.teacherList = list;
        }

        public List<TeacherList> getTeacherList ()
        {
            return teacherList;
        }

        public void setIcnote (String icnote)
        {
            this.icnote = icnote;
        }

        public String getIcnote ()
        {
            return icnote;
        }

        public void setIcstudents (String icstudents)
        {
            this.icstudents = icstudents;
        }

        public String getIcstudents ()
        {
            return icstudents;
        }

        /**
         * Pairs one teacher with one video. ClassDetail_Adapter uses tcname for headings, ctnote
         * as style text, ctvimageurl1 as the thumbnail and ctvid as the "vid" extra for the
         * player.
         */
        public class TeacherList
        {
            private String tcname;

            private String ctvvideourl;

            /**
             * Has a getter but no setter, unlike most fields here.
             */
            private String ctvid;

            /**
             * The int fields ctvorder and ctvplaytime read as 0 when they were never set, while
             * the String fields read as null.
             */
            private int ctvorder;

            private int ctvplaytime;

            private String ctvimageurl1;

            private String id;

            private String ctnote;

            private String ctvimageurl2;

            public void setTcname (String tcname)
            {
                this.tcname = tcname;
            }

            public String getTcname ()
            {
                return tcname;
            }

            public void setCtvvideourl (String ctvvideourl)
            {
                this.ctvvideourl = ctvvideourl;
            }

            public String getCtvvideourl ()
            {
                return ctvvideourl;
            }

            public String getCtvid(){
                return  ctvid;
            }

            public void setId(String id){
                this.id = id;
            }

            public String getId(){
                return id;
            }

            public void setCtvplaytime (int ctvplaytime)
            {
                this.ctvplaytime = ctvplaytime;
            }

            public int getCtvplaytime ()
            {
                return ctvplaytime;
            }

            public void setCtvorder (int ctvorder)
            {
                this.ctvorder = ctvorder;
            }

            public int getCtvorder ()
            {
                return ctvorder;
            }

            public void setCtvimageurl2 (String ctvimageurl2)
            {
                this.ctvimageurl2 = ctvimageurl2;
            }

            public String getCtvimageurl2 ()
            {
                return ctvimageurl2;
            }

            public void setCtvimageurl1 (String ctvimageurl1)
            {
                this.ctvimageurl1 = ctvimageurl1;
            }

            public String getCtvimageurl1 ()
            {
                return ctvimageurl1;
            }

            public void setCtnote (String ctnote)
            {
                this.ctnote = ctnote;
            }

            public String getCtnote ()
            {
                return ctnote;
            }
            
        }

    }
}
