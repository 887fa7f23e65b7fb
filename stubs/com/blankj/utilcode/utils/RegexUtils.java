// Stands in for blankj utilcode's old RegexUtils (com.blankj.utilcode.utils): input checks.
package com.blankj.utilcode.utils;

import android.util.Patterns;

public class RegexUtils {

    public static boolean isEmail(CharSequence input) {
        return input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }
}
