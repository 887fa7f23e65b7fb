package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * A selectable theme picture: its drawable id and the resource name it is stored under.
 */
public class Theme {
    private int resId;
    private String resName;

    public Theme(int resId, String resName) {
        this.resId = resId;
        this.resName = resName;
    }

    public int getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }
}
