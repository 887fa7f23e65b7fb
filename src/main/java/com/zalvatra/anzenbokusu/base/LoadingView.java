/*
 * Callbacks a screen implements so that presenters and LoadingSubscriber can show progress and
 * report errors.
 */
package com.zalvatra.anzenbokusu.base;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
}
