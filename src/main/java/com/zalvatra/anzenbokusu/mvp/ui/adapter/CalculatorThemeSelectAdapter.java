package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusufake.R;

import java.util.List;

/**
 * 计算器主题选择适配器，每项是一张主题预览图
 */

public class CalculatorThemeSelectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public CalculatorThemeSelectAdapter(Context context, List<Integer> data) {
        super(R.layout.item_calculator_theme, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ((ImageView) helper.getView(R.id.calculator_theme_iv)).setImageResource(item);
    }
}
