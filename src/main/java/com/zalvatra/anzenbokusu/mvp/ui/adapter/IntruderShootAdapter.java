package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusufake.R;

import java.io.File;

/**
 * 入侵者照片列表适配器: the photo with its time.
 */
public class IntruderShootAdapter extends BaseQuickAdapter<IntruderShoot, BaseViewHolder> {

    Context context;

    public IntruderShootAdapter() {
        super(R.layout.item_intruder_shoot, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntruderShoot item) {
        helper.setText(R.id.intruder_shoot_time_tv, item.getShootTime());
        ImageLoader.with(context).load(new File(item.getImagePath()))
                .into((ImageView) helper.getView(R.id.intruder_shoot_iv));
    }
}
