package com.zalvatra.anzenbokusu.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 集中保存disposable，以便统一释放
 */
public class DisposableHolder {
    /**
     * Shared across the app and created on the first add. disposeAll clears the field, so
     * later adds go into a fresh instance.
     */
    private static CompositeDisposable disposables;

    public static void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public static void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
