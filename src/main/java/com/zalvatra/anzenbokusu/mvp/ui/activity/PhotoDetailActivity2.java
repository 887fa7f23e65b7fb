package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;
import com.zalvatra.anzenbokusufake.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SafeDataManager;

/**
 * Pages through the images of a safe box ("extra_safe_box") in a horizontal list, one
 * PhotoDetailAdapter2 page per image, from "extra_current_picture_position". A tap on a photo
 * shows or hides the toolbar.
 */
public class PhotoDetailActivity2 extends BaseDecryptFileActivity {

    PhotoDetailAdapter2 adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_detail2;
    }

    @Override
    public void initData() {
        safeBox = getIntent().getParcelableExtra("extra_safe_box");
        currentFolder = safeBox.getFolderName();
        List<FileInfo> images = new ArrayList<>();
        for (FileInfo fileInfo : SafeDataManager.getInstance().getFileInfosInBox(safeBox)) {
            if (1 == fileInfo.getType()) {
                images.add(fileInfo);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.x7);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(images);
        recyclerView.scrollToPosition(getIntent().getIntExtra("extra_current_picture_position", 0));
        recyclerView.post(this::updateAfterPhotoTap);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateAfterPhotoTap();
                }
            }
        });
        super.initData();
    }

    public void handlePhotoTap() {
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes the photo shown the current file of the file menu and puts its number in the title.
     */
    public void updateAfterPhotoTap() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        currentFile = adapter.getData().get(position);
        selectedFiles.clear();
        selectedFiles.add(currentFile);
        toolbar.setTitle(position + 1 + "/" + adapter.getData().size());
    }

    @Override
    public void removeCurrentFile() {
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
    }

    @Override
    public void showLoading() {
    }
}
