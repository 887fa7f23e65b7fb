package com.zalvatra.anzenbokusu;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test scope: Robolectric's WebView only records the address it is given; a device's asks the page's server. This one
 * asks it too (through the proxy settings, like every request here), and when the server sends the browser on to
 * another address, asks the WebViewClient about it on the main thread, as a device's WebView does. Pages are not
 * shown. robolectric.properties names it.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    @RealObject
    private WebView real;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (!url.startsWith("http")) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
                page.setInstanceFollowRedirects(false);
                if (headers != null) {
                    headers.forEach(page::setRequestProperty);
                }
                String next = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
                if (next != null && getWebViewClient() != null) {
                    new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().shouldOverrideUrlLoading(real, next));
                }
            } catch (Exception e) {
                // no page: a device's WebView shows its error page
            }
        }).start();
    }
}
