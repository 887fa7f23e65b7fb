// Stands in for material-dialogs' DialogUtils: reads a colour array resource.
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.res.TypedArray;

public class DialogUtils {

    /** The colours of an array resource, or null for no array. */
    public static int[] getColorArray(Context context, int arrayRes) {
        if (arrayRes == 0) {
            return null;
        }
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return colors;
    }
}
