package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.Comparator;

public class RankLetterComparator implements Comparator<AppInfo> {

    /**
     * A to Z, with "#" (names that don't start with a letter) last.
     */
    @Override
    public int compare(AppInfo o1, AppInfo o2) {
        return HideAppRankComparator.compareRank(o1.getRankLetter(), o2.getRankLetter());
    }
}
