package com.garviRia.database.bean;

/**
 * Three strings of a conversation's last message: one the content, two the time, thrid the media
 * type.
 */
public class ThirdString {

    private String one;
    private String two;
    private String thrid;

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThrid() {
        return thrid;
    }

    public void setThrid(String thrid) {
        this.thrid = thrid;
    }
}
