package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;

import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufake.R;

/**
 * 升级账户：选择支付方式后进入支付页，折扣参数原样传递
 */
public class UpdateAccountActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_account;
    }

    @Override
    public void initData() {
        toolbar.setTitle(R.string.abe);
    }

    @Override
    public void initListeners() {
        //支付方式：1 微信，0 支付宝，2 其他支付
        findViewById(R.id.update_account_wechat_btn).setOnClickListener(v -> openPay(1));
        findViewById(R.id.update_account_alipay_btn).setOnClickListener(v -> openPay(0));
        findViewById(R.id.update_account_other_btn).setOnClickListener(v -> openPay(2));
    }

    @Override
    public void setupEvents() {
    }

    private void openPay(int payWay) {
        Intent intent = new Intent(this, AccountPayActivity.class);
        intent.putExtra("extra_pay_way", payWay);
        intent.putExtra("extra_sale", getIntent().getBooleanExtra("extra_sale", false));
        intent.putExtra("extra_bargain_sale_appear_times", getIntent().getIntExtra("extra_bargain_sale_appear_times", 0));
        startActivity(intent);
    }
}
