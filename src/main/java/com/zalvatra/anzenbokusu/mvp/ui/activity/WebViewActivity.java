package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

/**
 * Shows a help or legal page: "extra_title" in the toolbar and "extra_url" in a WebView.
 * BaseActivity lets it open without the lock screen while no password is set.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void setupEvents() {
    }

    @Override
    public void initListeners() {
        webView = findViewById(R.id.web_view);
        // Links on the page open in this view, not in another browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        toolbar.setTitle(getIntent().getStringExtra("extra_title"));
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }
}
