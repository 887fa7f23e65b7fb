// Stands in for the Bmob SDK entry point (cn.bmob.v3.Bmob): records the context, key and domain; the data stays on this machine.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    static Context context;
    static String applicationId;
    static String domain;

    public static void initialize(Context context, String applicationId) {
        Bmob.context = context.getApplicationContext();
        Bmob.applicationId = applicationId;
    }

    public static void resetDomain(String url) {
        domain = url;
    }
}
