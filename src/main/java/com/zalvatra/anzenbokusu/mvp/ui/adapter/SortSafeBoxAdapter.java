/*
 * Binds each SafeBox in a drag-sortable list to a row with its cover image and folder name, and
 * fixes which extra views show on every bind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * 文件夹排序适配器
 */

public class SortSafeBoxAdapter extends BaseItemDraggableAdapter<SafeBox, BaseViewHolder> {

    public SortSafeBoxAdapter() {
        super(R.layout.fx, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafeBox safeBox) {
        ImageUtils.showSafeBoxCover((ImageView) helper.getView(R.id.m3), safeBox, mContext, true);
        helper.setText(R.id.m5, safeBox.getFolderName());
        // In this library setVisible(false) makes a view invisible but keeps its space, while
        // setGone(false) removes it from layout; setting all three on each bind keeps recycled
        // rows consistent.
        helper.setVisible(R.id.ky, false);
        helper.setVisible(R.id.a0m, true);
        helper.setGone(R.id.sf, false);
    }
}
