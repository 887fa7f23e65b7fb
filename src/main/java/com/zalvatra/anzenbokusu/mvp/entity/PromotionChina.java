package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * Promotion notice, parsed by Gson. A flag of "1" means it is on.
 */
public class PromotionChina {
    private int id;
    private String flag;
    private String title;
    private String msg;

    public int getId() {
        return id;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
