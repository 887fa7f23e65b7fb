package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusufake.R;

/**
 * 订单列表适配器
 */

public class PayListAdapter extends BaseQuickAdapter<PayOrder, BaseViewHolder> {

    Activity activity;

    /** the plans of AccountPayActivity, by PayOrder.payPlan (1 to 5) */
    private static final int[] PLANS = {R.string.ji, R.string.jk, R.string.jm, R.string.jn, R.string.jo};

    public PayListAdapter() {
        super(R.layout.item_pay_order, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayOrder item) {
        helper.setText(R.id.pay_order_id_tv, item.getOrderId());
        helper.setText(R.id.pay_order_plan_tv, mContext.getString(PLANS[item.getPayPlan() - 1]));
        helper.setText(R.id.pay_order_time_tv, TimeUtils.formatTime(item.getOrderCreateTime()));
        int statusRes;
        switch (item.getPayStatus()) {
            case 1:
                statusRes = R.string.pay_order_status_paid;
                break;
            case 3:
                statusRes = R.string.pay_order_status_cancelled;
                break;
            default:
                statusRes = R.string.pay_order_status_unpaid;
        }
        helper.setText(R.id.pay_order_status_tv, mContext.getString(statusRes));
    }
}
