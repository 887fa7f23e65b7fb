package unnamed;

import android.util.Log;

/**
 * The app's logger, one method per level. init switches it on or off and sets the tag. Each line
 * starts with the calling file and line; a call without a message logs just that.
 */
public class Logger {

    private static boolean showLog;
    private static String  tag = "Logger";

    public static void init(boolean isShowLog, String logTag) {
        showLog = isShowLog;
        tag = logTag;
    }

    public static void v(Object msg) {
        print(Log.VERBOSE, msg);
    }

    public static void d() {
        print(Log.DEBUG, "execute");
    }

    public static void d(Object msg) {
        print(Log.DEBUG, msg);
    }

    public static void i() {
        print(Log.INFO, "execute");
    }

    public static void i(Object msg) {
        print(Log.INFO, msg);
    }

    public static void w() {
        print(Log.WARN, "execute");
    }

    public static void w(Object msg) {
        print(Log.WARN, msg);
    }

    public static void e() {
        print(Log.ERROR, "execute");
    }

    public static void e(Object msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int priority, Object msg) {
        if (!showLog) {
            return;
        }
        // [0] is print, [1] the level method, [2] its caller.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.println(priority, tag, "[" + caller.getFileName() + ":" + caller.getLineNumber() + "] " + msg);
    }
}
