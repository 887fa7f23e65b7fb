package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * 保险箱适配器
 * Item type 0 (grid) shows the name and file count in one title; type 1 (list) shows the name,
 * and the count in the subtitle.
 */
public class SafeBoxAdapter extends BaseQuickAdapter<SafeBox, BaseViewHolder> {

    public SafeBoxAdapter() {
        super(R.layout.item_safe_box, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox safeBox) {
        ImageUtils.showSafeBoxCover((ImageView) helper.getView(R.id.m3), safeBox, mContext, false);
        if (safeBox.getItemType() == 0) {
            helper.setText(R.id.m5, mContext.getString(R.string.ps, safeBox.getFolderName(), safeBox.getFileCount()));
            helper.setGone(R.id.ky, true);
        } else {
            helper.setText(R.id.m5, safeBox.getFolderName());
            helper.setText(R.id.ky, mContext.getString(R.string.oj, safeBox.getFileCount()));
            helper.setGone(R.id.ky, false);
        }
    }
}
