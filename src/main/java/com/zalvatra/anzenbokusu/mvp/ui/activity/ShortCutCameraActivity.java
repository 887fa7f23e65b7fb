package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import unnamed.FinishShortcutEvent;

/**
 * Camera screen of a launcher shortcut. It takes its own camera results, and it closes once the
 * user confirms the finished progress dialog. Nothing in the app starts it.
 */
public class ShortCutCameraActivity extends BaseSafeBoxActivity {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishShortcutEvent event) {
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
    }

    @Override
    public void removeCurrentFile() {
    }

    @Override
    void encryptIntoSafeBox(List<FileInfo> files, SafeBox tmpBox, boolean hide, List<String> tags) {
    }

    @Override
    void encryptIntoNamedSafeBox(List<FileInfo> files, String pendingSafeBox, boolean hide, List<String> tags) {
    }
}
