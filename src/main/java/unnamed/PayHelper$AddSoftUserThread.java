/*
 * Reports the current app install to the pay server on a background thread. It POSTs the shared
 * base parameters plus app key, device id, SDK version, OS, phone model, brand, IP address, app
 * version and package name, then reads the reply. Any exception is printed and then dropped, so
 * the caller gets no signal either way.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class PayHelper$AddSoftUserThread extends Thread {
    final PayHelper helper;

    PayHelper$AddSoftUserThread(PayHelper helper) {
        this.helper = helper;
    }

    public final void run() {
        try {
            URL url = new URL("https://pay.vendor.example/app/softuser/addSoftUser");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8")
            );
            String firstParams = PayParams.getBaseParams();
            // PayHelper's constructor is private, so helper came from getInstance, which has
            // already set activity before setAppInfo can start this thread; each PayEnv lookup
            // reads activity.get() on its own.
            String secondParams = "devicename=&appkey=" + helper.appKey + "&deviceid=" + PayEnv.deviceId(helper.activity.get()) + "&sdkversion=" +
                    PayHelper.sdkVersion + "&os=" + helper.os + "&phonemodel=" + Build.MODEL + "&brand=" + Build.BRAND + "&ipaddress=" + PayEnv.ipAddress() +
                    "&appversion=" + PayEnv.appVersion(helper.activity.get()) + "&package=" + PayEnv.packageName(helper.activity.get());
            writer.write(firstParams + "&" + secondParams);
            writer.flush();

            // Reading the input stream is the step that waits for the server reply; it is drained
            // line by line with the line breaks dropped.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream())
            );
            String line;
            String result = "";

            while ((line = reader.readLine()) != null) {
                result = result + line;
            }

            writer.close();
        } catch (Exception error) {
            error.printStackTrace();
        }

    }
}
