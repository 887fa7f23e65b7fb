// Stands in for the logger com.logger.utils.LogUtils: writes to android.util.Log under the given tag, or the
// calling class's name; a call without a message logs the calling method.
package com.logger.utils;

import android.util.Log;

public class LogUtils {

    private static String callerTag() {
        // [0] is callerTag, [1] the level method, [2] its caller
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static String callerMethod() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        return caller.getMethodName() + "()";
    }

    public static void verbose() {
        Log.v(callerTag(), callerMethod());
    }

    public static void verbose(String msg) {
        Log.v(callerTag(), msg);
    }

    public static void debug(String msg) {
        Log.d(callerTag(), msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(callerTag(), msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(callerTag(), msg);
    }
}
