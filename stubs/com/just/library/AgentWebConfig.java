// Stands in for AgentWeb's AgentWebConfig (old com.just.library): the app-wide WebView settings.
package com.just.library;

import android.content.Context;
import android.webkit.WebView;

public class AgentWebConfig {

    /** Clears the disk cache that the app's WebViews share. */
    public static void clearDiskCache(Context context) {
        WebView webView = new WebView(context.getApplicationContext());
        webView.clearCache(true);
        webView.destroy();
    }
}
