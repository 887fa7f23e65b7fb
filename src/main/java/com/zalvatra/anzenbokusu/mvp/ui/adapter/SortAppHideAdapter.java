/*
 * Binds each HideApp in a drag-sortable list to a row showing its app name and icon.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufake.R;

// 应用隐藏排序
public class SortAppHideAdapter extends BaseItemDraggableAdapter<HideApp, BaseViewHolder> {

    public SortAppHideAdapter() {
        // Passes null as the initial data, so rows come only from data set on the adapter
        // afterwards.
        super(R.layout.fq, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HideApp app) {
        helper.setText(R.id.ss, app.getAppName());
        ImageView iconImg = helper.getView(R.id.np);
        // Without a stored icon the fixed mipmap image is set directly; with one, the same image
        // shows as placeholder until loading finishes.
        if (app.getIcon() != null) {
            ImageLoader.with(mContext).load(app.getIcon())
                    .placeholder(R.mipmap.av)
                    .into(iconImg);
        } else {
            iconImg.setImageResource(R.mipmap.av);
        }
        TextView appNameTv = helper.getView(R.id.ss);
        if (appNameTv == null) return;
        // Removes any compound drawables from the name view so only the text appears, even on a
        // recycled row.
        appNameTv.setCompoundDrawables(null, null, null, null);
    }

}
