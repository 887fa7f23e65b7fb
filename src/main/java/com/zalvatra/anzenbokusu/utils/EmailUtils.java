package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import unnamed.Logger;

public class EmailUtils {

    /**
     * Sends the recovery mail through the developer's mail account, which is not in the source:
     * no mail server can be reached, so nothing is sent and the attempt is logged.
     */
    public static void sendRecoveryEmail(Activity activity, String to, String subject, String content, boolean showResult, boolean isHtml) {
        Logger.w("recovery mail to " + to + " not sent: no mail server");
    }
}
