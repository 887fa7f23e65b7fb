package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.Menu;

import com.zalvatra.anzenbokusu.base.LoadingView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images of a safe box ("extra_safe_box"), starting at
 * "extra_current_picture_position"; each page is a PhotoDetailFragment. The page shown is the
 * current file of the file menu.
 */
public class PhotoDetailActivity extends BasePhotoDetailActivity<FileInfo> {

    @Override
    public int getLayoutId() {
        return R.layout.b8;
    }

    /**
     * The box's images come to onFilesLoaded once the base has read the start position.
     */
    @Override
    public void initData() {
        safeBox = getIntent().getParcelableExtra("extra_safe_box");
        currentFolder = safeBox.getFolderName();
        encryptor.loadBoxFiles(safeBox);
        super.initData();
    }

    @Override
    List<LoadingView> buildItems(List<FileInfo> data) {
        items = new ArrayList<>();
        for (FileInfo fileInfo : data) {
            PhotoDetailFragment fragment = new PhotoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_item", fileInfo);
            fragment.setArguments(bundle);
            items.add(fragment);
        }
        return items;
    }

    /**
     * Also makes the page shown the file that the menu acts on.
     */
    @Override
    protected void updateTitle() {
        super.updateTitle();
        currentFile = sourceItems.get(currentPosition);
        selectedFiles.clear();
        selectedFiles.add(currentFile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_detail, menu);
        return true;
    }

    @Override
    public void removeCurrentFile() {
        deleteCurrentPhoto();
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
        sourceItems = new ArrayList<>();
        for (FileInfo fileInfo : files) {
            if (1 == fileInfo.getType()) {
                sourceItems.add(fileInfo);
            }
        }
        itemCount = sourceItems.size();
        if (itemCount == 0) {
            finish();
            return;
        }
        currentPosition = Math.min(currentPosition, itemCount - 1);
        updateTitle();
        setupViewPager(sourceItems);
    }

    @Override
    public void showLoading() {
    }
}
