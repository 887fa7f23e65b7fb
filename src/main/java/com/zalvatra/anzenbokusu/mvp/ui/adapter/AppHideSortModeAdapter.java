package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

// 隐藏应用(排序模式): the hidden apps in their sort order
public class AppHideSortModeAdapter extends BaseQuickAdapter<HideApp, BaseViewHolder> {

    Activity activity;

    public AppHideSortModeAdapter() {
        super(R.layout.item_hide_app, null);
    }

    /**
     * A hidden app's name is gray, a shown one has the accent colour.
     */
    @Override
    protected void convert(BaseViewHolder helper, HideApp app) {
        helper.setText(R.id.ss, app.getAppName());
        ((TextView) helper.getView(R.id.ss)).setTextColor(app.isHided() ? Color.DKGRAY : PreferenceUtils.getInt("accent_color",
                App.getAppContext().getResources().getColor(R.color.cr)));
        ImageView iconImg = helper.getView(R.id.np);
        if (app.getIcon() != null) {
            ImageLoader.with(mContext).load(app.getIcon())
                    .placeholder(R.mipmap.av)
                    .into(iconImg);
        } else {
            iconImg.setImageResource(R.mipmap.av);
        }
    }
}
