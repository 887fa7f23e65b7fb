package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

/**
 * How to keep encrypted files from getting lost; opened wherever a file turns out to be missing.
 */
public class FilePreventLoseActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_prevent_lose;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.file_prevent_lose_title);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setupEvents() {
    }
}
