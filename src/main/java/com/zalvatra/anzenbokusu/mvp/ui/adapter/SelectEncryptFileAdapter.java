package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Files offered for encryption. Images (type 1) and videos (type 2) are grid cells with a
 * thumbnail (select mode), every other type is a list row with the file icon, name and size. In
 * choose mode no check box is shown; the chosen cell gets the check mark (ld) instead.
 */
public class SelectEncryptFileAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    private boolean selectMode;
    private boolean chooseMode;

    public SelectEncryptFileAdapter(int fileType) {
        super(1 == fileType || 2 == fileType ? R.layout.item_select_file_grid : R.layout.item_select_file, null);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    /**
     * The positions of the checked files.
     */
    public Set<Integer> getSelectedIds() {
        Set<Integer> ids = new HashSet<>();
        List<FileInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                ids.add(i);
            }
        }
        return ids;
    }

    /**
     * Shows the check mark of a chosen cell and dims its thumbnail.
     */
    public void updateCheckState(ImageView imageView, ImageView checkView, FileInfo fileInfo, boolean animate) {
        float alpha = fileInfo.isChecked() ? 0.6F : 1.0F;
        if (animate) {
            imageView.animate().alpha(alpha).setDuration(150).start();
        } else {
            imageView.setAlpha(alpha);
        }
        if (checkView != null) {
            checkView.setVisibility(fileInfo.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        ImageView imageView = helper.getView(R.id.l1);
        if (selectMode) {
            ImageLoader.with(mContext)
                    .load("file://" + item.getOriginPath())
                    .into(imageView);
        } else {
            imageView.setImageResource(AppUtils.getFileIcon(item.getSuffix()));
            helper.setText(R.id.select_file_name_tv, item.getOriginName());
            helper.setText(R.id.select_file_size_tv, Formatter.formatFileSize(mContext, new File(item.getOriginPath()).length()));
        }
        CheckBox checkBox = helper.getView(R.id.fs);
        checkBox.setVisibility(chooseMode ? View.GONE : View.VISIBLE);
        checkBox.setChecked(item.isChecked());
        updateCheckState(imageView, helper.getView(R.id.ld), item, false);
    }
}
