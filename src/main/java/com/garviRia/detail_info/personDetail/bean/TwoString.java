/*
 * Holds two URLs for one picture: show is the one Pic_Adapter loads into the grid, and use is the
 * one it hands to the photo viewer.
 */
package com.garviRia.detail_info.personDetail.bean;

public class TwoString {

    String show;
    String use;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
