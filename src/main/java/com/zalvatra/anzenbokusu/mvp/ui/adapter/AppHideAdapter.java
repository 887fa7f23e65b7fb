package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

// 隐藏应用列表: a letter header per rank letter, then the apps of that letter
public class AppHideAdapter extends BaseSectionQuickAdapter<HideAppSection, BaseViewHolder> {

    Activity activity;
    private boolean hasWallpaper;
    private boolean lightTheme;
    private boolean nightMode = PreferenceUtils.getBoolean("night_mode", false);
    private int accentColor = readAccentColor();

    public AppHideAdapter() {
        super(R.layout.item_hide_app, R.layout.item_hide_app_header, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HideAppSection item) {
        helper.setText(R.id.ss, item.header);
        ((TextView) helper.getView(R.id.ss)).setTextColor(getTextColor());
    }

    @Override
    protected void convert(BaseViewHolder helper, HideAppSection item) {
        HideApp app = item.t;
        ImageView iconImg = helper.getView(R.id.np);
        if (app.getIcon() != null) {
            ImageLoader.with(mContext).load(app.getIcon())
                    .placeholder(R.mipmap.av)
                    .into(iconImg);
        } else {
            iconImg.setImageResource(R.mipmap.av);
        }
        updateItemText(app, helper.getView(R.id.ss));
    }

    /**
     * A hidden app's name has the list's text colour, a shown one the accent colour.
     */
    public void updateItemText(HideApp app, TextView textView) {
        if (app == null || textView == null) return;
        textView.setText(app.getAppName());
        textView.setTextColor(app.isHided() ? getTextColor() : accentColor);
    }

    public void setHasWallpaper(boolean hasWallpaper) {
        this.hasWallpaper = hasWallpaper;
    }

    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public void updateAccentColor() {
        accentColor = readAccentColor();
    }

    /**
     * Reads the night mode again, which the drawer's switch changes.
     */
    public void clearSelection() {
        nightMode = PreferenceUtils.getBoolean("night_mode", false);
    }

    private int getTextColor() {
        if (hasWallpaper) {
            return lightTheme ? Color.BLACK : Color.WHITE;
        }
        return nightMode ? Color.WHITE : Color.DKGRAY;
    }

    private static int readAccentColor() {
        return PreferenceUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.cr));
    }
}
