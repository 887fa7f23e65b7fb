package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufake.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when there is no network; the user is told so with a toast.
     */
    public static boolean isNetworkUnavailable(Context context) {
        if (isNetworkAvailable()) {
            return false;
        }
        Toast.makeText(context, R.string.bt, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * The server's clock, read from the Date header of the backend host (pref "domain", as in
     * App.initBmob). Blocking; 0 when the host can't be reached: TimeUtils.checkExpireTime then
     * reports an error, the other callers use the device's clock.
     */
    public static long getNetworkTime() {
        try {
            String domain = PreferenceUtils.getString("domain", "api.example");
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + domain + "/").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            long date = connection.getDate();
            connection.disconnect();
            return date;
        } catch (IOException e) {
            return 0;
        }
    }
}
