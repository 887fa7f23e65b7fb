package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

final class PayHelper$PayWebViewClient extends WebViewClient {
    final PayHelper helper;

    PayHelper$PayWebViewClient(PayHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("trpayapp")) {
            url = url.replace("trpayapp://", "");
            String[] linkArr = url.split("&");
            Map<String, String> linkMap = new HashMap<>();
            String[] entries = linkArr;
            int count = linkArr.length;

            for (int i = 0; i < count; ++i) {
                String entry = entries[i];
                String[] linkInfo = entry.split("@@");
                String key = linkInfo[0];
                String value = linkInfo[1];
                linkMap.put(key, value);
            }

            // A missing action key gives null and equals() throws, so the page must send one.
            // Actions other than "tip" are still consumed by returning true.
            String action = linkMap.get("action");
            if (action.equals("tip")) {
                helper.payView.dismissLoading();
                String code = linkMap.get("code");
                if (!code.equals("1")) {
                    Message msg = helper.orderHandler.obtainMessage();
                    msg.what = PayHelper.SDK_AUTH_ORDER_FAIL;
                    helper.orderHandler.sendMessage(msg);
                }
            }

            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {
            Intent wxPayIntent = new Intent();
            wxPayIntent.setAction("android.intent.action.VIEW");
            Uri wxPayUri = Uri.parse(url);
            wxPayIntent.setData(wxPayUri);
            ((Activity) helper.activity.get()).startActivity(wxPayIntent);
            // new Handler() binds to the calling thread's Looper, the UI thread for WebViewClient
            // callbacks, so the dialog task runs there.
            Handler confirmHandler = new Handler();
            Runnable confirmRunnable = new PayHelper$PayWebViewClient$PayConfirmTask(this);
            confirmHandler.postDelayed(confirmRunnable, 2500L);
            return true;
        } else {
            Map<String, String> headHeader = new HashMap<>();
            headHeader.put("Referer", "https://pay.vendor.example");
            // Returning true after loading by hand stops the WebView from also loading the url
            // itself without the header.
            view.loadUrl(url, headHeader);
            return true;
        }
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        url.endsWith("pay/wxpay.jsp");
    }
}
