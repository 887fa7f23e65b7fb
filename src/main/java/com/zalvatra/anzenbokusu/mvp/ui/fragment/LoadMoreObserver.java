package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;

/**
 * Appends the next page of the recycle bin to the list of the fragment.
 */
class LoadMoreObserver implements Observer<List<FileInfo>> {

    private final RecyclerBinFragment fragment;

    LoadMoreObserver(RecyclerBinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.addSubscription(d);
    }

    @Override
    public void onNext(List<FileInfo> fileInfos) {
        // Rows of the bin use item type 1, and selectedPositions keeps one entry per row.
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.setItemType(1);
            fragment.selectedPositions.add(false);
        }
        fragment.mAdapter.addData(fileInfos);
        fragment.mAdapter.loadMoreComplete();
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
        fragment.mAdapter.loadMoreEnd();
    }

    @Override
    public void onComplete() {
    }
}
