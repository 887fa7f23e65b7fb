/*
 * Orders AppInfo entries so checked ones come before unchecked ones. Entries with the same checked
 * state compare as equal, so a stable sort keeps their existing order.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.Comparator;

public class CheckedFirstComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo o1, AppInfo o2) {
        boolean isChecked1 = o1.isChecked();
        boolean isChecked2 = o2.isChecked();
        if (isChecked1 == isChecked2) {
            return 0;
        } else if (isChecked1) {
            return -1;
        } else {
            return 1;
        }
    }
}
