package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * Current service domain, parsed by Gson.
 */
public class Domain {
    private String domain;

    public String getDomain() {
        return domain;
    }
}
