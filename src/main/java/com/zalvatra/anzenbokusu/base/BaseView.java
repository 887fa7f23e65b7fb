package com.zalvatra.anzenbokusu.base;

/**
 * A LoadingView that is also told when a load completes, when its own progress view should hide,
 * and which message to show in a dialog.
 */
public interface BaseView extends LoadingView {

    void onLoadComplete();

    void hideProgress();

    void showMessageDialog(String message);
}
