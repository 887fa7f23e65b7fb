package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufake.R;

/**
 * Rows of the directory browser. The view type is the row's item type: 1 folder (icon m3), 2 file
 * (icon l1), 3 the row that goes up a level. A tap on a folder or file icon reaches the item child
 * click listener, and a checked row shows the check icon.
 */
public class DirectoryFileAdapter extends BaseQuickAdapter<DirectoryFile, BaseViewHolder> {

    public DirectoryFileAdapter() {
        super(R.layout.item_directory_file, null);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected void convert(BaseViewHolder helper, DirectoryFile item) {
        boolean isBack = 3 == item.getItemType();
        helper.setText(R.id.directory_file_name_tv, isBack ? ".." : item.getName());
        helper.setGone(R.id.m3, !item.isDirectory() && !isBack);
        helper.setGone(R.id.l1, item.isDirectory() || isBack);
        if (isBack) {
            ImageView backView = helper.getView(R.id.m3);
            backView.setImageResource(R.mipmap.a5);
        } else if (item.isDirectory()) {
            ImageView folderView = helper.getView(R.id.m3);
            folderView.setImageResource(item.isChecked() ? R.mipmap.d0 : R.mipmap.d4);
            helper.addOnClickListener(R.id.m3);
        } else {
            ImageView fileView = helper.getView(R.id.l1);
            if (item.isChecked()) {
                fileView.setImageResource(R.mipmap.d0);
            } else if (AppUtils.isImageOrVideoFile(item.getSuffix())) {
                ImageLoader.with(mContext)
                        .load("file://" + item.getPath())
                        .placeholder(AppUtils.isNightModeOn() ? R.color.fc : R.color.fb)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(fileView);
            } else {
                fileView.setImageResource(AppUtils.getFileIconOrDefault(item.getSuffix()));
            }
            helper.addOnClickListener(R.id.l1);
        }
    }
}
