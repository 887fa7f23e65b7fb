package com.zalvatra.anzenbokusu.utils;

import android.icu.text.Transliterator;

public class PinyinUtils {

    /**
     * Chinese characters become their pinyin in plain letters ("微信" gives "wei xin"); other text
     * is kept.
     */
    public static String getPinyin(String text) {
        return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
    }
}
