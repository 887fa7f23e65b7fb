package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;

/**
 * Appends the next page of the box's files to the cover grid of SetCoverActivity.
 */
class CoverLoadObserver implements Observer<List<FileInfo>> {

    private final SetCoverActivity activity;

    CoverLoadObserver(SetCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.registerListener(d);
    }

    @Override
    public void onNext(List<FileInfo> fileInfos) {
        // Cells of the cover grid use item type 0.
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.setItemType(0);
        }
        activity.fileAdapter.addData(fileInfos);
        activity.fileAdapter.loadMoreComplete();
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
        activity.fileAdapter.loadMoreEnd();
    }

    @Override
    public void onComplete() {
    }
}
