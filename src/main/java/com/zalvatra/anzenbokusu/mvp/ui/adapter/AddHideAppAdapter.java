package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

// 选择应用: installed apps with a check mark on the chosen ones
public class AddHideAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    Activity activity;

    public AddHideAppAdapter() {
        super(R.layout.item_add_hide_app, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.ss, item.getAppName());
        ((ImageView) helper.getView(R.id.np)).setImageDrawable(item.getAppDrawable());
        updateItemView(helper.getView(R.id.cq), helper.getView(R.id.d7), item);
    }

    /**
     * Shows the check mark on an accent-coloured dot while the app is checked.
     */
    public void updateItemView(ImageView checkView, ImageView backgroundView, AppInfo item) {
        int visibility = item.isChecked() ? View.VISIBLE : View.INVISIBLE;
        checkView.setVisibility(visibility);
        backgroundView.setVisibility(visibility);
        backgroundView.setImageTintList(ColorStateList.valueOf(PreferenceUtils.getInt("accent_color",
                App.getAppContext().getResources().getColor(R.color.cr))));
    }
}
