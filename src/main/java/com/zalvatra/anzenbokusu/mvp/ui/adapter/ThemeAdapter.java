/*
 * Shows a list of Theme previews and marks the one whose resource name equals currentResName with
 * an accent-tinted marker image. The accent colour and night mode are read once in the constructor
 * and reused for every row; setCurrentResName changes which row is marked for rows bound
 * afterwards.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.Theme;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

public class ThemeAdapter extends BaseQuickAdapter<Theme,BaseViewHolder> {

    private String currentResName;
    private int accentColor;
    private boolean nightMode;

    public ThemeAdapter(List<Theme> data, String resName) {
        super(R.layout.g1, data);
        currentResName = resName;
        // Falls back to a colour resource when the preference is unset; later preference changes
        // are not seen by this instance.
        accentColor = PreferenceUtils.getInt("accent_color", App.getAppContext().getResources().getColor(R.color.cr));
        nightMode = AppUtils.isNightModeOn();
    }

    /**
     * Only stores the name; the adapter must be refreshed before rows already on screen show the
     * new selection.
     */
    public void setCurrentResName(String resName){
        currentResName = resName;
    }

    @Override
    protected void convert(BaseViewHolder helper, Theme item) {
        ImageLoader.with(mContext)
                .load(item.getResId())
                .placeholder(nightMode?R.color.fc:R.color.fb)
                .into((ImageView) helper.getView(R.id.np));

        ImageView imageView = helper.getView(R.id.pw);
        // currentResName must be non-null here, since equals is called on it.
        if (currentResName.equals(item.getResName())) {
            imageView.setImageResource(R.mipmap.c3);
            imageView.setColorFilter(accentColor);
        }else{
            // Clearing the image is needed because a recycled holder may still show the marker
            // from an earlier row.
            imageView.setImageResource(0);
        }
    }
}
