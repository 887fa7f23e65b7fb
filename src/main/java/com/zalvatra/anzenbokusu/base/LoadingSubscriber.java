/*
 * Adapts an Rx observer to a LoadingView: it logs each event, optionally shows a loading indicator
 * on subscribe and hides it on completion or error, and turns an error into a localized message
 * shown on the view.
 */
package com.zalvatra.anzenbokusu.base;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufake.R;

import io.reactivex.disposables.Disposable;
import unnamed.Logger;
import io.reactivex.Observer;

public class LoadingSubscriber<T> implements Observer<T> {

    private LoadingView view;
    private boolean showLoadingDialog;

    public LoadingSubscriber(LoadingView view, boolean showLoadingDialog) {
        this.view = view;
        this.showLoadingDialog = showLoadingDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.d();
        // With showLoadingDialog false the view is touched only in onError, to show the message.
        if (showLoadingDialog) {
            view.showLoading();//显示对话框
        }
    }

    @Override
    public void onNext(T t) {
        Logger.d();
    }

    @Override
    public void onComplete() {
        Logger.d();
        if (showLoadingDialog) {
            view.hideLoading();//隐藏对话框
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
        if (showLoadingDialog) {
            view.hideLoading();//隐藏对话框
        }
        // Errors whose text contains "open database" get one fixed message; any other error has
        // its toString formatted into a general error message.
        if (e.toString().contains("open database")) {
            view.showError(App.getAppContext().getString(R.string.aad));
        } else {
            view.showError(App.getAppContext().getString(R.string.mh, e.toString()));
        }
    }
}
