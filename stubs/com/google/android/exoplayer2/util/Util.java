// Stands in for ExoPlayer's Util (com.google.android.exoplayer2.util): only the null-safe equality test that
// unnamed/StringQuintet calls.
package com.google.android.exoplayer2.util;

public final class Util {

    private Util() {
    }

    /** True when both are null or o1.equals(o2). */
    public static boolean areEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }
}
