package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusufake.R;

/**
 * Bookmark tiles of BrowserFragment: the stored icon above the name.
 */
public class BookmarkAdapter extends BaseQuickAdapter<Bookmark, BaseViewHolder> {

    Activity activity;

    public BookmarkAdapter() {
        super(R.layout.item_bookmark, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bookmark item) {
        helper.setText(R.id.bookmark_name_tv, item.getName());
        ImageView iconIv = helper.getView(R.id.bookmark_icon_iv);
        byte[] icon = item.getIcon();
        // A page saved without a favicon has no icon bytes, and a reused tile must not keep the
        // icon of another bookmark.
        if (icon != null && icon.length > 0) {
            iconIv.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        } else {
            iconIv.setImageDrawable(null);
        }
    }
}
