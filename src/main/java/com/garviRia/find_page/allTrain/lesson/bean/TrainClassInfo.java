/*
 * Holds a response that lists training classes: an envelope with flag, error, msg and yzCode
 * around a list of Result entries. Each Result is one class with a price, image path, name, id and
 * optional teachers, and TrainClassInfo_Adapter shows one row per Result. Unlike ClassDetail,
 * every envelope field here has a setter as well as a getter.
 */
package com.garviRia.find_page.allTrain.lesson.bean;

import java.util.List;

public class TrainClassInfo {
    /**
     * A list of classes, where ClassDetail holds one object in this field.
     */
    private List<Result> result;
    private String flag;
    private int error;
    private String msg;
    private String yzCode;

    public void setResult(List<Result> result){
        this.result = result;
    }

    public List<Result> getResult(){
        return  result;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

    public String getFlag(){
        return  flag;
    }

    public void setError(int error){
        this.error = error;
    }

    public  int getError(){
        return  error;
    }

    public void setMsg(String msg){
        this.msg = msg;
    }

    public String getMsg(){
        return  msg;
    }

    public void setYzCode(String yzCode){
        this.yzCode = yzCode;
    }

    public String getYzCode(){
        return  yzCode;
    }

    public class Result
    {

        /**
         * May be null; TrainClassInfo_Adapter then leaves the teacher line empty rather than
         * throwing.
         */
        private List<TeacherList> teacherList;

        /**
         * An int, so an unset price reads as 0, and the adapter shows it as its decimal text, for
         * example 120 as "120".
         */
        private int icprice;

        /**
         * Has a getter only, so it can be set only inside the class or by reflection.
         */
        private String pagetime;

        /**
         * TrainClassInfo_Adapter passes this value as the "id" extra when a row is tapped.
         */
        private String id;

        /**
         * Loaded into the row's ImageView through BitmapUtils.display.
         */
        private String icpicpath;

        private String icname;

        public String getPagetime(){
            return pagetime;
        }

        public String getIcpicpath ()
        {
            return icpicpath;
        }

        public void setIcpicpath (String icpicpath)
        {
            this.icpicpath = icpicpath;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getId ()
        {
            return id;
        }

        public void setIcprice (int icprice)
        {
            this.icprice = icprice;
        }

        public int getIcprice ()
        {
            return icprice;
        }

        public void setTeacherList (List<TeacherList> list)
        {
            this.teacherList = list;
        }

        public List<TeacherList> getTeacherList ()
        {
            return teacherList;
        }

        public void setIcname (String icname)
        {
            this.icname = icname;
        }

        public String getIcname ()
        {
            return icname;
        }

        /**
         * A shorter teacher record than ClassDetail's; the adapter reads only tcname from it.
         */
        public class TeacherList
        {
            private String id;

            private String tcname;

            private String ctcourseid;

            public void setId (String id)
            {
                this.id = id;
            }

            public String getId ()
            {
                return id;
            }

            public void setTcname (String tcname)
            {
                this.tcname = tcname;
            }

            public String getTcname ()
            {
                return tcname;
            }

            public void setCtcourseid (String ctcourseid)
            {
                this.ctcourseid = ctcourseid;
            }

            public String getCtcourseid ()
            {
                return ctcourseid;
            }

        }
    }
}
