/*
 * Runs the membership purchase screen: it shows the plan prices, starts a WeChat or Alipay payment
 * for the chosen plan, and, once payment succeeds, upgrades the logged-in Bmob user's VIP level
 * and period. Plan prices come from fixed amounts scaled by the intent's price bases. getPlanPrice
 * feeds startPay and onViewClicked updates the on-screen amounts. A payment callback goes to
 * onPayResult, which stores the order id and plan in preferences and a PayOrder. queryPayStatus
 * then fetches network time and calls upgradeVip, which builds an updated MyUser through
 * applyVipState. Several lifecycle hooks also run verifyPackage, which compares package metadata
 * with encoded expected values and exits the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.mvp.entity.DiscountInfo;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.NetUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import lombok.SneakyThrows;
import unnamed.PayHelper;
import unnamed.PayCallback;
import unnamed.PayCode;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.Logger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.SafeDataManager;
import unnamed.AccountUpdatedEvent;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

public class AccountPayActivity extends BaseActivity {


    /**
     * Discounted lifelong price, set in initData only when onSale is true and no discount text is
     * shown; getPlanPrice and the plan-3 click use it under that same condition.
     */
    private double bargainPrice;
    /**
     * Comes from the "extra_sale" intent extra and only affects the lifelong (plan 3) price.
     */
    private boolean onSale;
    private MyUser user;
    /**
     * isOtherPay, isWechat and isUs are all derived from payWay in initData, so at most one is
     * true. When payWay is 0 all three are false and payment goes through Alipay.
     */
    private boolean isOtherPay;
    private boolean isWechat;
    private boolean isUs;
    /**
     * Raw value of "extra_pay_way": 1 selects WeChat, 2 the other-pay layout without a pay button,
     * 3 the overseas pricing and preference keys.
     */
    private int payWay;
    /**
     * 是否正在支付
     */
    private boolean paying;

    @BindView(R.id.up)
    LinearLayout mOtherPayGroup;
    @BindView(R.id.w0)
    TextView mPayMoneyTv;
    @BindView(R.id.vh)
    RelativeLayout mPayMoneyLlyt;
    @BindView(R.id.vf)
    Button mPayBtn;
    @BindView(R.id.du)
    TextView mBargainSaleMsgTv;
    /**
     * Null until onPayResult creates one. While it is set, getSavedPayPlan and resolveOrderId read
     * from it instead of from preferences.
     */
    private PayOrder payOrder;
    @BindView(R.id.et)
    CircleProgressBar mButtonPb;
    /**
     * Filled by onPayResult from the payment callback, or by checkAlreadyPaid from preferences,
     * before queryPayStatus inspects it.
     */
    private String orderId;
    @BindView(R.id.vj)
    CardView mPayPlan180Cv;
    @BindView(R.id.vm)
    TextView mPayPlan180Tv;
    @BindView(R.id.vn)
    CardView mPayPlan360Cv;
    @BindView(R.id.vq)
    TextView mPayPlan360Tv;
    @BindView(R.id.vr)
    CardView mPayPlanLifelongCv;
    @BindView(R.id.vz)
    TextView mPayPlanLifelongTv;
    @BindView(R.id.vu)
    ImageView mPayPlanLifelongIv;
    @BindView(R.id.vx)
    ImageView mPayPlanLifelongPlusIv;
    @BindView(R.id.vy)
    TextView mPayPlanLifelongPlusTv;
    @BindView(R.id.vl)
    ImageView mPayPlan180Iv;
    @BindView(R.id.vp)
    ImageView mPayPlan360Iv;
    @BindView(R.id.vs)
    TextView mPayPlanLifelongDeleteTv;
    @BindView(R.id.a2v)
    TextView mTipTv;
    @BindView(R.id.uo)
    TextView mOtherPayExplanation2Tv;
    @BindView(R.id.us)
    TextView mOtherPayMoneyTv;

    /**
     * 选择的支付计划，默认180天计划
     */
    private int selectedPlan = 1;
    /**
     * 价格的计价基数
     */
    private float priceBase = 1.0f;
    /**
     * 高级账号价格的计价基数
     */
    private float priceBasePlus = 1.0f;

    /**
     * Shows the payment help dialog after an unexpected result code. Its link opens a second
     * dialog, and its button opens Alipay only when checkAppOrMarket finds that Alipay is
     * installed.
     */
    private void showHelpDialog() {
        PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        View layout = getLayoutInflater().inflate(R.layout.dl, null);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(AccountPayActivity.this);
        builder.setView(layout);

        final AlertDialog dialog = builder.create();

        // Each dialog's views are looked up in its own inflated layout, not in the activity,
        // because they are not part of the activity's view tree.
        TextView twelveQuestionsTv = layout.findViewById(R.id.a5x);
        com.rey.material.widget.Button knowBtn = layout.findViewById(R.id.gq);

        twelveQuestionsTv.setOnClickListener(new View.OnClickListener() {
            private void showSecondDialog() {
                View secondLayout = getLayoutInflater().inflate(R.layout.dm, null);

                AlertDialog.Builder secondBuilder;
                secondBuilder = new AlertDialog.Builder(AccountPayActivity.this);
                secondBuilder.setView(secondLayout);

                final AlertDialog secondDialog = secondBuilder.create();
                com.rey.material.widget.Button btn = secondLayout.findViewById(R.id.y8);
                btn.setOnClickListener(v -> secondDialog.dismiss());
                secondDialog.show();
            }

            @Override
            public void onClick(View v) {
                showSecondDialog();
            }
        });
        // When Alipay is missing, checkAppOrMarket has already launched the store or browser, so
        // only a snackbar is shown here.
        knowBtn.setOnClickListener(v -> {
            if (!checkAppOrMarket("com.eg.android.AlipayGphone", "https://www.alipay.com")) {
                ToastUtils.showSnackbar(this, toolbar, getString(R.string.sy));
                return;
            }
            AppUtils.openAlipay(this);
        });
        dialog.show();
    }

    /**
     * 支付完成后，按网络时间为当前账号升级会员
     */
    private void queryPayStatus() {
        // The upgrade needs a logged-in user; without one the flow stops and the user is sent to
        // the welcome screen.
        if (BmobUser.getCurrentUser(MyUser.class) == null) {
            dismissProgress();
            ToastUtils.show(R.string.vw);
            openActivity(WelcomeActivity.class);
            return;
        }
        // Clears the expired-process flag first, so the upgrade proceeds from a clean state even
        // if the network step below fails.
        PreferenceUtils.putBoolean("account_process_expired", false);
        showProgressWithMessage(getString(R.string.abg));

        // Marks the stored order as status 1 before the upgrade. cancelPay marks the same record
        // as status 3 instead.
        if (payOrder != null) {
            payOrder.setPayStatus(1);
            SafeDataManager.getInstance().savePayOrder(payOrder);
        }

        // An order id containing a dot is split on the dot. If either part is numeric, for example
        // "123.abc", the saved id for the current region is cleared and the upgrade is abandoned
        // with a snackbar.
        if (!TextUtils.isEmpty(orderId)) {
            if (orderId.contains(".")) {
                String[] split = orderId.split("\\.");
                if (AppUtils.isNumeric(split[0]) || AppUtils.isNumeric(split[1])) {
                    if (!isUs) {
                        PreferenceUtils.putString("last_pay_order_id", "");
                    } else {
                        PreferenceUtils.putString("last_pay_order_id_us", "");
                    }
                    dismissProgress();
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.a0z));
                    return;
                }
            }
        }

        // Network time is fetched on the IO scheduler and delivered on the main thread, so
        // upgradeVip and its UI work run on the main thread.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            //在 IO 线程获取网络时间
            emitter.onNext(NetUtils.getNetworkTime());
            emitter.onComplete();
        }).subscribeOn(AppUtils2.getIoScheduler()).observeOn(AppUtils2.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the base activity through registerListener.
                registerListener(d);
            }

            @Override
            public void onNext(Long serverTime) {
                // upgradeVip falls back to the device clock when the received time is not
                // positive.
                upgradeVip(serverTime);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(e.toString());
                dismissProgress();
                // When the time fetch fails, no account change is attempted and the progress
                // indicator is dismissed.
                ToastUtils.showSnackbar(AccountPayActivity.this, toolbar, getString(R.string.a5q));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Checks network, the target app's presence and the already-paid flag in that order, then
     * starts the WeChat or Alipay payment for the selected plan.
     */
    private void startPay() {
        if (NetUtils.isNetworkUnavailable(this)) {
            return;
        }
        if (isWechat) {
            if (!checkAppOrMarket("com.tencent.mm", "http://short.weixin.qq.com")) {
                ToastUtils.show(this, getString(R.string.t2));
                return;
            }
        } else {
            if (!checkAppOrMarket("com.eg.android.AlipayGphone", "https://www.alipay.com")) {
                ToastUtils.show(this, getString(R.string.sy));
                return;
            }
        }
        // The flag is set on a successful payment and cleared only after the account update
        // succeeds, so a paid but unapplied order blocks any new payment.
        boolean alreadyPayed = PreferenceUtils.getBoolean("already_payed", false);
        if (alreadyPayed) {
            ToastUtils.showSnackbar(this, toolbar, getString(R.string.kn));
            return;
        }
        String body = user.getEmail();
        // Each attempt gets a fresh random trade number, so retries never reuse one.
        String outTradeNo = "hld-" + UUID.randomUUID();
        String subject = getPlanTitle();
        //价格四舍五入到角后换算为分
        Long amount = Math.round(getPlanPrice() * 10) * 10;

        showProgressWithMessage(getString(R.string.a40));
        // While paying is true, the pay button and the toolbar home button are ignored. Both
        // callbacks reset it after handling the result.
        paying = true;
        if (isWechat) {
            // The callback's orderId, resultCode and message drive onPayResult. The other callback
            // values are not used.
            PayHelper.getInstance(this).payWx(subject, outTradeNo, amount, null, "https://www.baidu.com/", body, new PayCallback() {
                @Override
                public void onPayCallback(Context context, String orderId, int resultCode, String message, int payWayId, Long timestamp, String signature) {
                    onPayResult(orderId, resultCode, message);
                    paying = false;
                }
            });
        } else {
            PayHelper.getInstance(this).payAli(subject, outTradeNo, amount, null, "https://www.baidu.com/", body, new PayCallback() {
                @Override
                public void onPayCallback(Context context, String orderId, int resultCode, String message, int payWayId, Long timestamp, String signature) {
                    onPayResult(orderId, resultCode, message);
                    paying = false;
                }
            });
        }
    }

    /**
     * Writes status 3 to the stored order and clears only the non-overseas order-id key.
     */
    private void cancelPay() {
        dismissProgress();
        PreferenceUtils.putString("last_pay_order_id", "");
        if (payOrder != null) {
            payOrder.setPayStatus(3);
            SafeDataManager.getInstance().savePayOrder(payOrder);
        }
    }

    private void onPayFailed() {
        ToastUtils.showSnackbar(this, toolbar, getString(R.string.a11));
        cancelPay();
    }

    /**
     * Price for upgrading from lifelong to the plus tier on the overseas pricing. At base 1 this
     * is 15.99 − 7.99 = 8.00.
     */
    private double getUpgradePrice() {
        return (priceBasePlus) * 15.99 - (priceBase) * 7.99;
    }

    /**
     * Same upgrade difference on the CNY pricing. At base 1 this is 79.9 − 39.8 = 40.1.
     */
    private double getLifelongUpgradePrice() {
        return (priceBasePlus) * 79.9 - (priceBase) * 39.8;
    }

    /**
     * Returns the charged amount for selectedPlan in yuan. Plans 1 and 2 are scaled only when
     * priceBase exceeds 1, while plans 3 and 4 are always scaled.
     */
    private double getPlanPrice() {
        double price;
        switch (selectedPlan) {
            case 1:
                price = 9.80;
                // A priceBase below 1 leaves 9.80 unchanged, so discounts never lower the 180-day
                // price.
                if (priceBase > 1) {
                    price = 9.80 * priceBase;
                }
                return price;
            case 2:
                price = 16.8;
                if (priceBase > 1) {
                    price = 16.8 * priceBase;
                }
                return price;
            case 3:
                // Uses bargainPrice only under the same condition initData used to compute it:
                // onSale is true and no discount text is shown.
                if (!onSale || mBargainSaleMsgTv.getVisibility() == View.VISIBLE) {
                    price = 39.8 * priceBase;
                } else {
                    price = bargainPrice;
                }
                return price;
            case 4:
                price = 79.9 * priceBasePlus;
                return price;
            case 5:
                // Plan 5 is forced by initData for vipLevel 2 users and charges the upgrade
                // difference.
                return getLifelongUpgradePrice();
            default:
                price = 9.80;
                if (priceBase > 1) {
                    price = 9.80 * priceBase;
                }
                break;
        }

        return price;
    }

    /**
     * 获取上一次使用的支付计划
     *
     * @return 支付计划
     */
    private int getSavedPayPlan() {
        // The PayOrder from the last callback wins. Otherwise the plan saved by onPayResult is
        // read from the region's key, and the current selection is the fallback.
        int savedPayPlan;
        if (payOrder != null) {
            savedPayPlan = payOrder.getPayPlan();
        } else {
            if (!isUs) {
                savedPayPlan = PreferenceUtils.getInt("last_pay_order_plan", selectedPlan);
            } else {
                savedPayPlan = PreferenceUtils.getInt("last_pay_order_plan_us", selectedPlan);
            }
        }
        return savedPayPlan;
    }

    /**
     * Builds the order subject from one shared format string and a per-plan name. Any plan outside
     * 1–5 yields null.
     */
    private String getPlanTitle() {
        String title;
        switch (selectedPlan) {
            case 1:
                title = getString(R.string.a2n, getString(R.string.ji));
                break;
            case 2:
                title = getString(R.string.a2n, getString(R.string.jk));
                break;
            case 3:
                title = getString(R.string.a2n, getString(R.string.jm));
                break;
            case 4:
                title = getString(R.string.a2n, getString(R.string.jn));
                break;
            case 5:
                title = getString(R.string.a2n, getString(R.string.jo));
                break;
            default:
                title = null;
                break;
        }

        return title;
    }

    /**
     * Supplies the order id recorded on the upgraded user: the PayOrder's id, otherwise the saved
     * id for the region.
     */
    private String resolveOrderId() {
        String orderId;
        if (payOrder != null) {
            orderId = payOrder.getOrderId();
        } else {
            if (!isUs) {
                orderId = PreferenceUtils.getString("last_pay_order_id", "");
            } else {
                orderId = PreferenceUtils.getString("last_pay_order_id_us", "");
            }
        }
        //海外版没有订单编号时随机生成一个
        if (isUs && TextUtils.isEmpty(orderId)) {
            orderId = UUID.randomUUID().toString();
        }

        return orderId;
    }

    /**
     * Lets the user resume an upgrade after a payment that succeeded but was not applied to the
     * account. It needs the already-paid flag, and it always reads the non-overseas order-id key.
     */
    private void checkAlreadyPaid() {
        boolean alreadyPayed = PreferenceUtils.getBoolean("already_payed", false);
        if (alreadyPayed) {
            orderId = PreferenceUtils.getString("last_pay_order_id", "");
            queryPayStatus();
        } else {
            ToastUtils.showSnackbar(this, toolbar, getString(R.string.y8));
        }
    }

    private void copyText(String text) {
        AppUtils.copyToClipboard(text);
        ToastUtils.show(getString(R.string.it));
    }

    /**
     * Reads the intent extras and sets up the plan cards. The payWay flags must be set before
     * updatePriceTexts, which branches on them.
     */
    @Override
    public void initData() {
        user = BmobUser.getCurrentUser(MyUser.class);
        onSale = getIntent().getBooleanExtra("extra_sale", false);
        //支付方式：1 微信，2 其他支付，3 海外版
        payWay = getIntent().getIntExtra("extra_pay_way", 0);
        isUs = 3 == payWay;
        isWechat = 1 == payWay;
        isOtherPay = 2 == payWay;
        // A vipLevel 2 user sees the upgrade title; any other user, or no user, sees the default
        // title.
        toolbar.setTitle(user != null && 2 == user.getVipLevel() ? R.string.jo : R.string.abf);
        updatePriceTexts();

        int accentColor = PreferenceUtils.getInt("accent_color", getResources().getColor(R.color.cr));
        mPayPlan180Iv.setColorFilter(accentColor);
        mPayPlan360Iv.setColorFilter(accentColor);
        mPayPlanLifelongIv.setColorFilter(accentColor);
        mPayPlanLifelongPlusIv.setColorFilter(accentColor);
        //终身会员只能选择高级账号升级计划
        if (user != null && 2 == user.getVipLevel()) {
            mPayPlan180Cv.setVisibility(View.GONE);
            mPayPlan360Cv.setVisibility(View.GONE);
            mPayPlanLifelongCv.setVisibility(View.GONE);
            mPayPlanLifelongPlusIv.setVisibility(View.VISIBLE);
            // Plan 5 overrides the default plan 1, and the hidden cards prevent choosing plans
            // 1–3.
            selectedPlan = 5;
        }
        // A discount text from the intent replaces the automatic bargain below. Invalid JSON is
        // only logged and leaves the text hidden.
        try {
            String discountInfoStr = getIntent().getStringExtra("extra_discount_info");
            if (!TextUtils.isEmpty(discountInfoStr)) {
                Gson gson = new Gson();
                DiscountInfo discountInfo = gson.fromJson(discountInfoStr, DiscountInfo.class);
                //判断当前系统语言
                String content;
                Locale locale = Locale.getDefault();
                // A zh locale with country CN or no country gets the Chinese text. zh-TW or zh-HK
                // falls through to English.
                if ("zh".equals(locale.getLanguage()) && ("CN".equals(locale.getCountry()) || locale.getCountry().isEmpty())) {
                    //如果使用的是中文系统，将其折扣文本直接设置为中文
                    content = discountInfo.getZh();
                } else {
                    //非中文系统，将其折扣文本设置为英文
                    content = discountInfo.getEn();
                }
                mBargainSaleMsgTv.setText(content);
                mBargainSaleMsgTv.setVisibility(View.VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            Logger.e(e.toString());
        }
        if (onSale && mBargainSaleMsgTv.getVisibility() != View.VISIBLE) {
            //第一次出现折扣为七折，否则为六折
            int saleAppearTimes = getIntent().getIntExtra("extra_bargain_sale_appear_times", 0);
            if (saleAppearTimes == 0) {
                // Example at priceBase 1: the first appearance gives 39.8 × 0.7 = 27.86, and any
                // later one gives 39.8 × 0.6 = 23.88.
                bargainPrice = 39.8 * priceBase * 0.7;
            } else {
                bargainPrice = 39.8 * priceBase * 0.6;
            }
            //显示在具体折扣栏目
            mPayPlanLifelongTv.setText(getString(R.string.a2d, bargainPrice));
            if (isOtherPay) {
                mPayMoneyTv.setText(getString(R.string.a2j, bargainPrice));
                mOtherPayMoneyTv.setText(getString(R.string.a2j, bargainPrice));
            }
        }
        // The check runs with a different set of expected values and a different exit code here
        // than at each other call site.
        verifyPackage("LTExMzk4NTMwODd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "NDc5MzIyNDV8MTAuMC42",
                "NTYwNjkzMTExfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "NTcyODI1MjAwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                10);
    }

    @Override
    public void initListeners() {
        verifyPackage("MTE2NDcyNDAyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTk2OTMwNjA1MXwxMC4wLjY=",
                "LTU1MDI2MDkyMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTEyNzc4NDE4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                77);
    }

    @Override
    public void setupEvents() {
        verifyPackage("LTY3MDc3NTY1MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTk5ODM0MDIyN3wxMC4wLjY=",
                "LTEwNjM4NDMzODN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "MTgzMDgxMjkzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu provides the feedback item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.s, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Consumes the home action during a payment, so the screen cannot be left while
                // the callback is pending.
                if (paying) {
                    return true;
                }
                break;
            case R.id.gi:
                AppUtils.sendFeedbackEmail(this, toolbar);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A single handler for plan cards, the pay and check buttons, and the copy and open-app items.
     * Plan clicks update selectedPlan, the check marks and the visible price.
     */
    @OnClick({R.id.vj, R.id.vn, R.id.vr, R.id.vv, R.id.vf, R.id.ca, R.id.uu, R.id.ut, R.id.um, R.id.un})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.um:
                AppUtils.openAlipay(this);
                break;
            case R.id.vj:
                selectedPlan = 1;
                mPayPlan180Iv.setVisibility(View.VISIBLE);
                mPayPlan360Iv.setVisibility(View.GONE);
                mPayPlanLifelongIv.setVisibility(View.GONE);
                mPayPlanLifelongPlusIv.setVisibility(View.GONE);
                // Overseas prices use the a2k format and CNY prices the a2j format. Either way,
                // priceBase only raises the amount, as in getPlanPrice.
                if (isUs) {
                    double price = 2.06;
                    if (priceBase > 1) {
                        price = 2.06 * priceBase;
                    }
                    mPayMoneyTv.setText(getString(R.string.a2k, price));
                } else if (isOtherPay) {
                    double price = 9.80;
                    if (priceBase > 1) {
                        price = 9.80 * priceBase;
                    }
                    mOtherPayMoneyTv.setText(getString(R.string.a2j, price));
                } else {
                    double price = 9.80;
                    if (priceBase > 1) {
                        price = 9.80 * priceBase;
                    }
                    mPayMoneyTv.setText(getString(R.string.a2j, price));
                }
                break;
            case R.id.vn:
                selectedPlan = 2;
                mPayPlan180Iv.setVisibility(View.GONE);
                mPayPlan360Iv.setVisibility(View.VISIBLE);
                mPayPlanLifelongIv.setVisibility(View.GONE);
                mPayPlanLifelongPlusIv.setVisibility(View.GONE);
                if (isUs) {
                    double price = 3.10;
                    if (priceBase > 1) {
                        price = 3.10 * priceBase;
                    }
                    mPayMoneyTv.setText(getString(R.string.a2k, price));
                } else if (isOtherPay) {
                    double price = 16.8;
                    if (priceBase > 1) {
                        price = 16.8 * priceBase;
                    }
                    mOtherPayMoneyTv.setText(getString(R.string.a2j, price));
                } else {
                    double price = 16.8;
                    if (priceBase > 1) {
                        price = 16.8 * priceBase;
                    }
                    mPayMoneyTv.setText(getString(R.string.a2j, price));
                }
                break;
            case R.id.vr:
                selectedPlan = 3;
                mPayPlan180Iv.setVisibility(View.GONE);
                mPayPlan360Iv.setVisibility(View.GONE);
                mPayPlanLifelongIv.setVisibility(View.VISIBLE);
                mPayPlanLifelongPlusIv.setVisibility(View.GONE);
                // The overseas lifelong price is always scaled and ignores the bargain. The CNY
                // branches repeat getPlanPrice's bargain condition.
                if (isUs) {
                    mPayMoneyTv.setText(getString(R.string.a2k, 7.99 * priceBase));
                } else if (isOtherPay) {
                    if (onSale && mBargainSaleMsgTv.getVisibility() != View.VISIBLE) {
                        mOtherPayMoneyTv.setText(getString(R.string.a2j, bargainPrice));
                    } else {
                        double finalPrice = 39.8 * priceBase;
                        mOtherPayMoneyTv.setText(getString(R.string.a2j, finalPrice));
                    }
                } else {
                    if (onSale && mBargainSaleMsgTv.getVisibility() != View.VISIBLE) {
                        mPayMoneyTv.setText(getString(R.string.a2j, bargainPrice));
                    } else {
                        double finalPrice = 39.8 * priceBase;
                        mPayMoneyTv.setText(getString(R.string.a2j, finalPrice));
                    }
                }

                break;
            case R.id.vv:
                // Re-reads the user so that a level change since initData is honoured. vipLevel 2
                // users cannot select plan 4.
                user = BmobUser.getCurrentUser(MyUser.class);
                if (user != null && 2 == user.getVipLevel()) {
                    break;
                }
                selectedPlan = 4;
                mPayPlan180Iv.setVisibility(View.GONE);
                mPayPlan360Iv.setVisibility(View.GONE);
                mPayPlanLifelongIv.setVisibility(View.GONE);
                mPayPlanLifelongPlusIv.setVisibility(View.VISIBLE);
                if (isUs) {
                    mPayMoneyTv.setText(getString(R.string.a2k, 15.99 * priceBasePlus));
                } else if (isOtherPay) {
                    mOtherPayMoneyTv.setText(getString(R.string.a2j, 79.9 * priceBasePlus));
                } else {
                    mPayMoneyTv.setText(getString(R.string.a2j, 79.9 * priceBasePlus));
                }
                break;
            case R.id.ca:
                try {
                    // Any exception from checkAlreadyPaid or queryPayStatus's synchronous part is
                    // caught so that the progress indicator is dismissed.
                    checkAlreadyPaid();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    dismissProgress();
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.aaz));
                }
                break;
            case R.id.vf:
                // The user is re-read because the session may have ended since initData.
                user = BmobUser.getCurrentUser(MyUser.class);
                if (user == null) {
                    ToastUtils.show(R.string.vw);
                    openActivity(WelcomeActivity.class);
                    return;
                }
                // Users at vipLevel 3, and vipLevel 2 users buying plans 1–3, are refused while
                // validAccountLevel is below 3.
                if (3 == user.getVipLevel() && user.getValidAccountLevel() < 3) {
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.cg));
                    return;
                }
                if (selectedPlan <= 3 && 2 == user.getVipLevel() && user.getValidAccountLevel() < 3) {
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.cg));
                    return;
                }
                // Rapid taps and a payment already in progress are dropped before startPay.
                if (AppUtils.isFrequentClick()) {
                    return;
                }
                if (paying) {
                    return;
                }
                try {
                    // A synchronous failure resets paying, since no callback will arrive to do it.
                    startPay();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    paying = false;
                    ToastUtils.showSnackbar(this, toolbar, getString(R.string.a21));
                }
                break;

            case R.id.ut:
                copyText("1234567");
                break;
            case R.id.uu:
                copyText("example_account");
                break;
            case R.id.un:
                copyText("support@mail.example");
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 判断App是否已安装，若未安装则打开App商店，商店打开失败则用浏览器打开下载网址
     *
     * @param packageName App的包名
     * @param appUrl      App的下载网址
     * @return 是否已安装App
     */
    private boolean checkAppOrMarket(String packageName, String appUrl) {
        // Returns true only when the package is found. A redirect to the store or to the browser
        // page still returns false, so callers stop there.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            //没有找到应用App，开始打开应用商店
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
                return false;
            } catch (Exception e1) {
                //打开应用商店失败，通过浏览器打开网页
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(appUrl));
                    startActivity(intent);
                    return false;
                } catch (Exception e2) {
                    Logger.e("no market，and no browser，can not download app...: " + e2.toString());
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressLint("SetTextI18n")
    public void updatePriceTexts() {

        // Both bases default to 1.0 when the extras are missing. Below 1 they act as a discount
        // shown against a struck-through list price.
        priceBase = getIntent().getFloatExtra("extra_price_base", 1.0f);
        priceBasePlus = getIntent().getFloatExtra("extra_price_base_plus", 1.0f);
        if (priceBase < 1) {
            if (isUs) {
                mPayPlanLifelongDeleteTv.setText("US$7.99");
            } else {
                mPayPlanLifelongDeleteTv.setText("CN¥39.8");
            }
            mPayPlanLifelongDeleteTv.setVisibility(View.VISIBLE);
            // The strike-through paint flag turns the label into a crossed-out list price.
            mPayPlanLifelongDeleteTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //其他支付方式：隐藏支付按钮，只提供终身计划
        if (isOtherPay) {
            // The other-pay layout replaces the pay button with its own group and offers only plan
            // 3, at the undiscounted scaled price.
            mPayBtn.setVisibility(View.GONE);
            mPayMoneyLlyt.setVisibility(View.GONE);
            mOtherPayGroup.setVisibility(View.VISIBLE);
            if (user != null && 2 == user.getVipLevel()) {
                mOtherPayExplanation2Tv.setVisibility(View.GONE);
            }
            mPayPlan180Cv.setVisibility(View.GONE);
            mPayPlan360Cv.setVisibility(View.GONE);
            selectedPlan = 3;
            mPayPlanLifelongIv.setVisibility(View.VISIBLE);
            mPayPlanLifelongPlusIv.setVisibility(View.GONE);
            mOtherPayMoneyTv.setText(getString(R.string.a2j, 39.8 * priceBase));
        }
        if (isUs) {
            // In the overseas branch, vipLevel 2 users see the upgrade difference as the amount
            // due; everyone else sees the 180-day price, matching the default selectedPlan.
            mPayPlan180Tv.setText(getString(R.string.a25, priceBase > 1 ? 2.06 * priceBase : 2.06));
            mPayPlan360Tv.setText(getString(R.string.a29, priceBase > 1 ? 3.10 * priceBase : 3.10));
            mPayPlanLifelongTv.setText(getString(R.string.a2f, priceBase * 7.99));
            if (user != null && 2 == user.getVipLevel()) {
                mPayPlanLifelongPlusTv.setText(getString(R.string.a2h, getUpgradePrice()));
                mPayMoneyTv.setText(getString(R.string.a2k, getUpgradePrice()));
            } else {
                mPayPlanLifelongPlusTv.setText(getString(R.string.a2h, (priceBasePlus) * 15.99));
                mPayMoneyTv.setText(getString(R.string.a2k, priceBase > 1 ? 2.06 * priceBase : 2.06));
            }

        } else {
            mPayPlan180Tv.setText(getString(R.string.a24, priceBase > 1 ? 9.80 * priceBase : 9.80));
            mPayPlan360Tv.setText(getString(R.string.a28, priceBase > 1 ? 16.8 * priceBase : 16.8));
            mPayPlanLifelongTv.setText(getString(R.string.a2d, priceBase * 39.8));
            if (user != null && 2 == user.getVipLevel()) {
                mPayPlanLifelongPlusTv.setText(getString(R.string.a2e, getLifelongUpgradePrice()));
                // The other-pay layout manages its own amount label, so mPayMoneyTv is left
                // unchanged there.
                if (!isOtherPay) {
                    mPayMoneyTv.setText(getString(R.string.a2j, getLifelongUpgradePrice()));
                }
            } else {
                mPayPlanLifelongPlusTv.setText(getString(R.string.a2e, (priceBasePlus) * 79.9));
                if (!isOtherPay) {
                    mPayMoneyTv.setText(getString(R.string.a2j, priceBase > 1 ? 9.80 * priceBase : 9.80));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        // The layout id is returned only after the check passes; a mismatch ends the process
        // before the layout is inflated.
        verifyPackage("MTcxOTY2NzYxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTY4MjM4MjEzNXwxMC4wLjY=",
                "LTE5OTI1MDEzNDd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "MjA0NzMwMDQzMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                96);
        return R.layout.a6;
    }

    /**
     * 校验版本号、版本名、Application 类名和签名 MD5，任一不符时跳转并退出
     */
    @SneakyThrows
    private void verifyPackage(String encodedUrl, String encodedVersionName, String encodedAppClassName,
                               String encodedSignature, int exitCode) {
        Context context = App.getAppContext();
        // Flag 64 is PackageManager.GET_SIGNATURES. Only the first certificate is hashed.
        byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                .toByteArray();
        StringBuilder builder = new StringBuilder();
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        byte[] md5 = digest.digest();
        // Each byte is masked to 0–255 and zero-padded to two hex digits. For example, 0x0A
        // becomes "0a", so the MD5 string is always 32 characters.
        for (byte b : md5) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        PackageInfo packageInfo = App.getAppContext().getPackageManager()
                .getPackageInfo(App.getAppContext().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (506 != packageInfo.versionCode) {
            openUrlAndExit(context, encodedUrl, exitCode);
        }
        if (!decodeValue(encodedVersionName).equals(versionName)) {
            openUrlAndExit(context, encodedUrl, exitCode);
        }
        if (!decodeValue(encodedAppClassName).equals(App.getAppContext().getClass().getName())) {
            openUrlAndExit(context, encodedUrl, exitCode);
        }
        if (!decodeValue(encodedSignature).equals(builder.toString())) {
            openUrlAndExit(context, encodedUrl, exitCode);
        }
    }

    /**
     * Starts a VIEW intent from the application context and then calls System.exit, so nothing
     * after the call runs.
     */
    private void openUrlAndExit(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    /**
     * Base64 解码后取 "|" 之后的部分
     */
    private static String decodeValue(String encoded) {
        // Keeps the second "|"-separated field, so "x|y" yields "y". Input without a "|" throws
        // ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, 0)).split("\\|")[1];
    }

    /**
     * Runs for every payment result. It stores the order id and plan and saves a new PayOrder,
     * then branches on the result code.
     */
    private void onPayResult(String orderId, int resultCode, String message) {
        dismissProgress();
        // String.valueOf turns a null id into the text "null" rather than leaving the field null.
        AccountPayActivity.this.orderId = String.valueOf(orderId);
        Logger.d("orderId: " + AccountPayActivity.this.orderId);
        //保存订单编号
        PreferenceUtils.putString("last_pay_order_id", AccountPayActivity.this.orderId);
        //保存支付计划，升级时据此确定会员等级
        PreferenceUtils.putInt("last_pay_order_plan", selectedPlan);
        // The record holds the current timestamp, 1 for WeChat or 0 otherwise, and the selected
        // plan. It replaces the field, so later lookups use this order.
        payOrder = new PayOrder(null, AccountPayActivity.this.orderId, System.currentTimeMillis(), 0, isWechat ? 1 : 0, selectedPlan);
        SafeDataManager.getInstance().savePayOrderRecord(payOrder);
        PayHelper.getInstance(AccountPayActivity.this).closeActivity();
        // Success sets the already-paid flag before the upgrade, so a failed upgrade can be
        // retried through checkAlreadyPaid. Any unexpected code also shows the help dialog.
        if (resultCode == PayCode.RESULT_CODE_SUCC.getCode()) {
            PreferenceUtils.putBoolean("already_payed", true);
            ToastUtils.showSnackbar(AccountPayActivity.this, toolbar, message);
            queryPayStatus();
        } else if (resultCode == PayCode.RESULT_CODE_FAIL.getCode()) {
            onPayFailed();
        } else {
            showHelpDialog();
            onPayFailed();
        }
    }

    /**
     * Copies the current user, applies the new VIP state and pushes it to Bmob by objectId. The
     * payment flags are cleared only on success.
     */
    private void upgradeVip(Long serverTimeL) {
        MyUser oldUser = BmobUser.getCurrentUser(MyUser.class);

        // Computed before the update; it is true only for vipLevel 1.
        final boolean oldIsValidMonthVip = oldUser.getVipLevel() == 1;

        final MyUser updatedUser = new MyUser(oldUser);

        // Time 0 or a negative value from the network falls back to the device clock.
        Long serverTime = serverTimeL > 0 ? serverTimeL : System.currentTimeMillis();
        applyVipState(serverTime, oldUser, updatedUser);

        updatedUser.update(oldUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException exception) {

                Logger.d("current thread is main: " + (Looper.myLooper() == Looper.getMainLooper()));
                dismissProgress();
                if (exception == null) {
                    Logger.i("update advanced account success!");
                    //充值成功，清除订单记录
                    if (!isUs) {
                        PreferenceUtils.putString("last_pay_order_id", "");
                        PreferenceUtils.putBoolean("already_payed", false);
                    } else {
                        PreferenceUtils.putString("last_pay_order_id_us", "");
                        PreferenceUtils.putBoolean("consumed_order", false);
                    }

                    //通知所有使用到VIP等级的地方进行更新
                    EventBus.getDefault().post(new AccountUpdatedEvent());

                    onVipUpgraded(oldIsValidMonthVip);
                } else {
                    Logger.e("update advanced account failed:" + exception.toString());
                    // Error codes 206 and 211 show a fixed message dialog; other errors show
                    // Bmob's message in a snackbar.
                    if (206 != exception.getErrorCode() && 211 != exception.getErrorCode()) {
                        ToastUtils.showSnackbar(AccountPayActivity.this, toolbar,
                                AppUtils.getBmobErrorMessage(AccountPayActivity.this, exception));
                    } else {
                        showMessageDialog(getString(R.string.xn));
                    }
                }
            }
        });
    }

    /**
     * 升级成功：提示会员已生效，确认后关闭支付页
     */
    private void onVipUpgraded(boolean oldIsValidMonthVip) {
        // A non-cancelable dialog, so the screen closes only through its button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.a_s);
        builder.setMessage(R.string.b9);
        builder.setPositiveButton(R.string.a65, (dialog, which) -> finish());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Sets level, start and end time from the saved plan. Plan 3 gives level 2 with no end time,
     * plans 4 and 5 give level 3 with no end time, and any other plan gives level 1 with a timed
     * period.
     */
    private void applyVipState(Long serverTime, MyUser oldUser, MyUser updatedUser) {
        int selectedVipPlan = getSavedPayPlan();
        if (3 == selectedVipPlan) {
            (updatedUser).setVipLevel(2);
            (updatedUser).setVipStartTime(serverTime);
            (updatedUser).setVipEndTime(0L);
        } else if (4 != selectedVipPlan && 5 != selectedVipPlan) {
            (updatedUser).setVipLevel(1);
            //短期会员从原到期时间和当前时间中较晚的一个开始续期
            if (oldUser.getVipEndTime() == 0L) {
                (updatedUser).setVipStartTime(serverTime);
                // Only a first period sets the start time. A renewal keeps the old start and
                // extends from the later of the old end time and now.
                applyVipEndTime(serverTime, updatedUser);
            } else {
                // Example: an old end one day ahead of serverTime, on plan 1, ends 181 days from
                // now. An already expired end restarts the period from serverTime.
                applyVipEndTime(oldUser.getVipEndTime() > serverTime ? oldUser.getVipEndTime() : serverTime, updatedUser);
            }
        } else {
            (updatedUser).setVipLevel(3);
            (updatedUser).setVipStartTime(serverTime);
            (updatedUser).setVipEndTime(0L);
        }
        // Every upgrade records the order id and resets the unbind count, validAccountLevel and F.
        updatedUser.setOrderId(resolveOrderId());
        //充值后重置账号解绑次数统计
        updatedUser.setUnbindTimes(0);
        updatedUser.setValidAccountLevel(0);
        updatedUser.setF(0);
    }

    private void applyVipEndTime(Long serverTime, MyUser updatedUser) {
        int selectedVipPlan = getSavedPayPlan();
        // 180 days is 15,552,000,000 ms and 366 days is 31,622,400,000 ms. The 1000L factor keeps
        // the product in long arithmetic. Plans other than 1 and 2 leave the end time unchanged.
        switch (selectedVipPlan) {
            case 1:
                (updatedUser).setVipEndTime(serverTime + 180 * 24 * 60 * 60 * 1000L);
                break;
            case 2:
                (updatedUser).setVipEndTime(serverTime + 366 * 24 * 60 * 60 * 1000L);
                break;
            default:
                break;
        }
    }
}
