package com.zalvatra.anzenbokusu.mvp.entity;

import cn.bmob.v3.BmobObject;

/**
 * An activation code row in Bmob, looked up by its "code" column.
 */
public class ActivateCode extends BmobObject {
    private String code;
    private int type;
    private boolean used;

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
