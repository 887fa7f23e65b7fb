package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufake.R;

/**
 * Albums of the device: cover, folder name and number of files.
 */
public class LocalAlbumAdapter extends BaseQuickAdapter<ImageBucket, BaseViewHolder> {

    public LocalAlbumAdapter() {
        super(R.layout.item_local_album, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBucket item) {
        helper.setText(R.id.local_album_name_tv, item.getBucketName());
        helper.setText(R.id.local_album_count_tv, String.valueOf(item.getCount()));
        ImageLoader.with(mContext)
                .load("file://" + item.getCoverPath())
                .into((ImageView) helper.getView(R.id.local_album_cover_iv));
    }
}
