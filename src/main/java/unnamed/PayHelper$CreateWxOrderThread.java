/*
 * Does the same order creation as the Alipay thread but sends payType=2 and reports success as
 * SDK_AUTH_ORDER_WX_OK. payWx builds the WebView and fills helper.payResult before it starts this
 * thread, because the OK case in orderHandler loads the returned wxpayurl into that WebView.
 * Network, encoding-stream or JSON parse errors all become SDK_AUTH_ORDER_FAIL for orderHandler.
 */
package unnamed;

import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

final class PayHelper$CreateWxOrderThread extends Thread {
    final PayHelper helper;

    PayHelper$CreateWxOrderThread(PayHelper helper) {
        this.helper = helper;
    }

    public final void run() {
        try {
            URL url = new URL("https://pay.vendor.example/app/payorder/createOrder");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8")
            );
            String backParams = "";

            try {
                // A failed encode leaves backParams as "" rather than stopping the order.
                backParams = URLEncoder.encode(helper.payResult.backParams, "utf-8");
            } catch (Exception encodeError) {
            }

            String params = PayParams.getBaseParams() + "&payType=2" + "&tradename=" + helper.payResult.tradeName + "&outtradeno=" + helper.payResult.outTradeNo + "&amount=" + helper.payResult.amount +
                    "&backparams=" + backParams + "&channel=" + helper.payResult.channel + "&appkey=" + helper.payResult.appKey + "&notifyurl=" + helper.payResult.notifyUrl + "&payuserid=" + helper.payResult.payUserId +
                    "&packagename=" + helper.payResult.packageName + "&sdkversion=" + PayHelper.sdkVersion;
            writer.write(params);
            writer.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            String result = "";

            while ((line = reader.readLine()) != null) {
                result = result + line;
            }

            // An empty or non-JSON reply throws here and is reported through the catch as
            // SDK_AUTH_ORDER_FAIL.
            JSONObject json = new JSONObject(result);
            // The parsed object travels as msg.obj; orderHandler casts it back to JSONObject and
            // reads status, tipMsg and result.wxpayurl.
            Message msg = helper.orderHandler.obtainMessage();
            msg.what = PayHelper.SDK_AUTH_ORDER_WX_OK;
            msg.obj = json;
            helper.orderHandler.sendMessage(msg);
        } catch (Exception error) {
            error.printStackTrace();
            Message msg = helper.orderHandler.obtainMessage();
            msg.what = PayHelper.SDK_AUTH_ORDER_FAIL;
            helper.orderHandler.sendMessage(msg);
        }

    }
}
