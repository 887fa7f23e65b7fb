package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusufake.R;

/**
 * 推荐应用列表适配器
 */

public class AppRecommendAdapter extends BaseQuickAdapter<AppRecommend, BaseViewHolder> {

    Activity activity;

    public AppRecommendAdapter() {
        super(R.layout.item_app_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppRecommend item) {
        helper.setText(R.id.app_recommend_package_tv, item.getPackageName());
        helper.setText(R.id.app_recommend_url_tv, item.getDownloadUrl());
    }
}
