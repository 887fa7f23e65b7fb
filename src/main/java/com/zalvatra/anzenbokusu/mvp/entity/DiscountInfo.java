package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * Discount text in Chinese and English, parsed by Gson.
 */
public class DiscountInfo {
    private String zh;
    private String en;

    public String getZh() {
        return zh;
    }

    public String getEn() {
        return en;
    }
}
