// Stands in for the Bmob SDK entry point (cn.bmob.v3.Bmob): records the context; the key and domain go unused, as the data stays on this machine.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    static Context context;

    public static void initialize(Context context, String applicationId) {
        Bmob.context = context.getApplicationContext();
    }

    public static void resetDomain(String url) {
    }
}
