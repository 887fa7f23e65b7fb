package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import com.zalvatra.anzenbokusufake.R;

import unnamed.Logger;

public class EmailUtils {

    /**
     * Sends the recovery mail through the developer's mail account, which is not in the source:
     * no mail server can be reached, so nothing is sent; with showResult the user is told so.
     */
    public static void sendRecoveryEmail(Activity activity, String to, String subject, String content, boolean showResult, boolean isHtml) {
        Logger.w("recovery mail to " + to + " not sent: no mail server");
        if (showResult) {
            activity.runOnUiThread(() -> ToastUtils.show(activity, activity.getString(R.string.mh, "no mail server")));
        }
    }
}
