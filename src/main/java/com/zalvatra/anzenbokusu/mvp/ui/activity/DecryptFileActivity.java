package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.DbUtils;
import com.zalvatra.anzenbokusu.widgets.GridSpacingDecoration;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RefreshEvent;
import unnamed.SafeDataManager;

/**
 * The files of one safe box ("extra_safe_box") in a grid. A tap opens a file: images in
 * PhotoDetailActivity, videos in VideoPlayerActivity, anything else decrypted and handed to another
 * app. A long press starts selection, and the file menu of BaseDecryptFileActivity acts on the
 * selected files. The add menu encrypts new files into this box.
 */
public class DecryptFileActivity extends BaseDecryptFileActivity {

    DecryptFileAdapter adapter;
    private RecyclerView mRecyclerView;
    private boolean selectMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_decrypt_file;
    }

    @Override
    public void initData() {
        safeBox = getIntent().getParcelableExtra("extra_safe_box");
        currentFolder = safeBox.getFolderName();
        toolbar.setTitle(safeBox.getFolderName());
        mRecyclerView = findViewById(R.id.x7);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(DbUtils.dpToPx(1.0F), 3));
        adapter.setCoverFileName(safeBox.getCoverFileName());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfo fileInfo = (FileInfo) adapter.getItem(position);
            if (fileInfo == null) {
                return;
            }
            if (selectMode) {
                toggleItemChecked(fileInfo);
            } else {
                openFile(fileInfo, position);
            }
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            FileInfo fileInfo = (FileInfo) adapter.getItem(position);
            if (fileInfo != null) {
                toggleItemChecked(fileInfo);
            }
            return true;
        });
        encryptor.loadBoxFiles(safeBox);
        super.initData();
    }

    private void openFile(FileInfo fileInfo, int position) {
        Intent intent;
        if (1 == fileInfo.getType()) {
            intent = new Intent(this, PhotoDetailActivity.class);
            intent.putExtra("extra_current_picture_position", countBefore(position, 1));
        } else if (2 == fileInfo.getType()) {
            intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("current_video_position", countBefore(position, 2));
            intent.putExtra("extra_file_info", fileInfo);
        } else {
            alertDialog = null;
            encryptor.decryptSingle(fileInfo, false, true, false);
            return;
        }
        intent.putExtra("extra_safe_box", safeBox);
        startActivity(intent);
    }

    /**
     * The number of files of the type before the position, which is the file's index among the
     * box's files of that type.
     */
    private int countBefore(int position, int type) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (type == adapter.getData().get(i).getType()) {
                count++;
            }
        }
        return count;
    }

    private void toggleItemChecked(FileInfo fileInfo) {
        fileInfo.setChecked(!fileInfo.isChecked());
        if (fileInfo.isChecked()) {
            selectedFiles.add(fileInfo);
        } else {
            selectedFiles.remove(fileInfo);
        }
        if (selectedFiles.isEmpty()) {
            finishSelection();
            return;
        }
        selectMode = true;
        currentFile = selectedFiles.get(selectedFiles.size() - 1);
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
        toolbar.setTitle(selectedFiles.size() + "/" + adapter.getData().size());
        invalidateOptionsMenu();
    }

    @Override
    protected void finishSelection() {
        selectMode = false;
        selectedFiles.clear();
        currentFile = null;
        adapter.setSelectMode(false);
        adapter.clearSelectedPositions();
        toolbar.setTitle(safeBox.getFolderName());
        invalidateOptionsMenu();
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
        for (FileInfo fileInfo : files) {
            fileInfo.setItemType(0);
        }
        // The cover may have changed since the box was handed over.
        SafeBox box = SafeDataManager.getInstance().getSafeBoxByFolder(currentFolder);
        adapter.setCoverFileName(box != null ? box.getCoverFileName() : null);
        adapter.setNewData(files);
        adapter.setEmptyView(R.layout.e9, (ViewGroup) mRecyclerView.getParent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event.isAll() || event.getTaskId() == getTaskId()) {
            finishSelection();
            encryptor.loadBoxFiles(safeBox);
        }
    }

    @Override
    protected void onSetupAdditional() {
        finishSelection();
        encryptor.loadBoxFiles(safeBox);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (selectMode) {
            getMenuInflater().inflate(R.menu.decrypt_file, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && selectMode) {
            finishSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (selectMode) {
            finishSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void removeCurrentFile() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * A reload of the list ends here too: the dialog of work that has finished stays until its
     * button is pressed.
     */
    @Override
    public void hideLoading() {
        if (progressBar == null || progressBar.getVisibility() == View.VISIBLE) {
            super.hideLoading();
        }
    }
}
