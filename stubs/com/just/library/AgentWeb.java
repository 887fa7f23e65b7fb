// Stands in for AgentWeb (old com.just.library), over an android.webkit.WebView: builds the WebView into the
// given parent with a thin progress bar on top, passes title, icon and progress to the callbacks, and loads,
// reloads, pauses, resumes and goes back; the host's WebView loads nothing, so the end of each load is told
// to the callbacks with the title the WebView holds.
package com.just.library;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public interface ReceivedTouchIconUrlCallback {
        void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed);
    }

    public interface ProgressChangedCallback {
        void onProgressChanged(WebView view, int newProgress);
    }

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }

    private final WebView webView;
    private final WebChromeClient chromeClient;
    private final WebCreator webCreator = new WebCreator();
    private final Loader loader = new Loader();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(AgentBuilder builder) {
        Activity activity = builder.activity;
        webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar indicator = null;
        if (builder.defaultIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (builder.indicatorColor != null) {
                indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            }
            frame.addView(indicator, new FrameLayout.LayoutParams(-1,
                    (int) (3 * activity.getResources().getDisplayMetrics().density)));
        }
        builder.parent.addView(frame, builder.layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(builder.webViewClient != null ? builder.webViewClient : new WebViewClient());
        ProgressBar progressBar = indicator;
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? ProgressBar.VISIBLE : ProgressBar.GONE);
                }
                if (builder.progressChangedCallback != null) {
                    builder.progressChangedCallback.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (builder.receivedTitleCallback != null) {
                    builder.receivedTitleCallback.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                if (builder.touchIconUrlCallback != null) {
                    builder.touchIconUrlCallback.onReceivedTouchIconUrl(view, url, precomposed);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    /** The host's WebView fetches nothing and tells its client nothing: each load ends here, after the
     * caller's turn, with the progress at 100 and the title that the WebView holds for the page. */
    private void loaded() {
        chromeClient.onProgressChanged(webView, 100);
        chromeClient.onReceivedTitle(webView, webView.getTitle());
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        loader.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public Loader getLoader() {
        return loader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** The back key goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class WebCreator {
        public WebView get() {
            return webView;
        }
    }

    public class Loader {
        public void loadUrl(String url) {
            if (url != null) {
                webView.loadUrl(url);
                webView.post(AgentWeb.this::loaded);
            }
        }

        public void reload() {
            webView.reload();
            webView.post(AgentWeb.this::loaded);
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private Integer indicatorColor;
        private ReceivedTouchIconUrlCallback touchIconUrlCallback;
        private ProgressChangedCallback progressChangedCallback;
        private ReceivedTitleCallback receivedTitleCallback;
        private WebViewClient webViewClient;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            defaultIndicator = true;
            return this;
        }

        public AgentBuilder setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public AgentBuilder setReceivedTouchIconUrlCallback(ReceivedTouchIconUrlCallback callback) {
            touchIconUrlCallback = callback;
            return this;
        }

        public AgentBuilder setProgressChangedCallback(ProgressChangedCallback callback) {
            progressChangedCallback = callback;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ReceivedTitleCallback callback) {
            receivedTitleCallback = callback;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
