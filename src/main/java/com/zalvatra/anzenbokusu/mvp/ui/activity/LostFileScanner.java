package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusufake.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;

/**
 * Follows the restore of the LostFile folder: a progress dialog while it runs, then a dialog that
 * names the folder the files went to, highlighted in the given colour.
 */
public class LostFileScanner implements Observer<Object> {

    private final BaseActivity activity;
    private final int color;

    public LostFileScanner(BaseActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.registerListener(d);
        activity.showProgressWithMessage(activity.getString(R.string.a40));
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
        activity.dismissProgress();
        ToastUtils3.showSnackbar(activity, activity.toolbar, e.toString());
    }

    @Override
    public void onComplete() {
        activity.dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.p7);
        builder.setMessage(AppUtils.highlightMatches(activity.getString(R.string.lost_file_restored),
                "PrivacySafe/Restore", color, 0, 0));
        builder.setPositiveButton(R.string.a9q, null);
        builder.create().show();
    }
}
