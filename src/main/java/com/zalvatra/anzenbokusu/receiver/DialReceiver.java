package com.zalvatra.anzenbokusu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;

/**
 * Dialing the opening number (HideAppIconActivity, pref "open_number") opens the app instead of
 * calling, so it can be reached while its launcher icon is hidden.
 */
public class DialReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PreferenceUtils.getString("open_number", "#1111").equals(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))) {
            return;
        }
        setResultData(null);
        PreferenceUtils.putBoolean("open_from_dial", true);
        Intent open = new Intent(context, SplashActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
