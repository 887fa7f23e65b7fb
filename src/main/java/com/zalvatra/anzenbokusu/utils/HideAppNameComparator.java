package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.Comparator;

public class HideAppNameComparator implements Comparator<HideApp> {

    @Override
    public int compare(HideApp o1, HideApp o2) {
        return o1.getAppName().compareToIgnoreCase(o2.getAppName());
    }
}
