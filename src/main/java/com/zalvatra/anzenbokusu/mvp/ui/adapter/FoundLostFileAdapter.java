package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Paths of the lost files that could not be restored; each row is a single TextView.
 */
public class FoundLostFileAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FoundLostFileAdapter(int layoutResId, List<String> paths) {
        super(layoutResId, paths);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ((TextView) helper.itemView).setText(item);
    }
}
