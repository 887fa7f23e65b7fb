package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.Comparator;

public class HideAppRankComparator implements Comparator<HideApp> {

    @Override
    public int compare(HideApp o1, HideApp o2) {
        return compareRank(o1.getRankLetter(), o2.getRankLetter());
    }

    /**
     * Favourites ("♡") first, then A to Z, then "#".
     */
    static int compareRank(String letter1, String letter2) {
        return rank(letter1) != rank(letter2) ? rank(letter1) - rank(letter2) : letter1.compareTo(letter2);
    }

    private static int rank(String letter) {
        return "♡".equals(letter) ? 0 : "#".equals(letter) ? 2 : 1;
    }
}
