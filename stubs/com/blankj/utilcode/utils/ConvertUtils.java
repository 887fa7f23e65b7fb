// Stands in for blankj utilcode's old ConvertUtils (com.blankj.utilcode.utils): unit conversion.
package com.blankj.utilcode.utils;

import android.content.Context;

public class ConvertUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
