/*
 * Serializable value object for one tag: an id and title, a checked flag, and three drawable
 * resource ids for the left, right and background images. Callers fill it through the two-argument
 * constructor or the setters and read it back through plain getters.
 */
package com.garviRia.view.tagview;

import java.io.Serializable;

public class Tag implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized Tag data matching this class while its fields stay
     * compatible, instead of relying on a value computed from the class shape.
     */
    private static final long serialVersionUID = 2684657309332033242L;
    private int id;
    private String title;
    private boolean isChecked;
    private int leftDrawableResId;
    private int rightDrawableResId;
    private int backgroundResId;

    public Tag() {
    }

    /**
     * Leaves isChecked false and all three resource ids at 0.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
