package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.click;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.dialog;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.idle;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.message;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.settle;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.signUp;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.snackbar;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.AccountInfoActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import cn.bmob.v3.BmobUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PayHelper;
import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AccountPayActivityTest {

    private static final String ORDER_FAILED = "订单创建失败！";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        PayTask.setAnswerPaid(false);
    }

    /** opens the pay screen as UpdateAccountActivity does, through its button for a way to pay */
    private AccountPayActivity openPay(int button) {
        UpdateAccountActivity update = Screens.open(UpdateAccountActivity.class, new Intent(app, UpdateAccountActivity.class)).get();
        update.findViewById(button).performClick();
        return Screens.open(AccountPayActivity.class, shadowOf(update).getNextStartedActivity()).get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** taps Pay a second after the last tap (the screen ignores quicker taps) and waits for the order request */
    private static void pay(AccountPayActivity screen) throws InterruptedException {
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(screen, R.id.vf);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** the payment server's answer to the order request, which only a test gives here */
    private static void serverCreatesTheOrder(AccountPayActivity screen) throws Exception {
        Field handler = PayHelper.class.getDeclaredField("orderHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(PayHelper.getInstance(screen)))
                .obtainMessage(1, new JSONObject("{status: 1, result: {orderinfo: 'order'}}")).sendToTarget();
    }

    private static List<PayOrder> orders() {
        return SafeDataManager.getInstance().getPayOrders();
    }

    @Test
    public void alipayOrdersStayUnpaidUntilTheTestSaysPaid() throws Exception {
        signUp("ann@example.com", "secret1");
        AccountPayActivity screen = openPay(R.id.update_account_alipay_btn);
        click(screen, R.id.vn);
        assertEquals(screen.getString(R.string.a2j, 16.8), AccountInfoActivityTest.text(screen, R.id.w0));
        pay(screen);
        assertEquals(screen.getString(R.string.sy), ShadowToast.getTextOfLatestToast());

        install("com.eg.android.AlipayGphone");
        pay(screen);
        assertEquals(ORDER_FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
        serverCreatesTheOrder(screen);
        settle(() -> !orders().isEmpty());
        settle(() -> snackbar(screen.getWindow().getDecorView()) != null);
        assertEquals(screen.getString(R.string.a11), snackbar(screen.getWindow().getDecorView()));
        assertEquals(3, orders().get(0).getPayStatus());
        assertEquals(0, user().getVipLevel());

        PayTask.setAnswerPaid(true);
        click(screen, R.id.vr);
        pay(screen);
        serverCreatesTheOrder(screen);
        settle(() -> user().getVipLevel() == 2 && dialog() != null);
        assertEquals(screen.getString(R.string.b9), message(dialog()));
        assertEquals(2, orders().size());
        assertEquals(1, orders().get(0).getPayStatus());
        assertEquals(3, orders().get(0).getPayPlan());
        assertEquals(3, orders().get(1).getPayStatus());
    }

    @Test
    public void alreadyPaidAppliesAnOrderPaidWhileSignedOut() throws Exception {
        signUp("bob@example.com", "hunter22");
        install("com.eg.android.AlipayGphone");
        AccountPayActivity screen = openPay(R.id.update_account_alipay_btn);
        click(screen, R.id.ca);
        assertEquals(screen.getString(R.string.y8), snackbar(screen.getWindow().getDecorView()));

        PayTask.setAnswerPaid(true);
        pay(screen);
        BmobUser.logOut();
        ShadowToast.reset();
        serverCreatesTheOrder(screen);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.vw), ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        AccountInfoActivityTest.logIn("bob@example.com", "hunter22");
        assertEquals(0, user().getVipLevel());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(screen, R.id.vf);
        assertEquals(screen.getString(R.string.kn), snackbar(screen.getWindow().getDecorView()));
        long before = System.currentTimeMillis();
        click(screen, R.id.ca);
        settle(() -> user().getVipLevel() == 1);
        assertTrue(Math.abs(user().getVipEndTime() - before - 180 * 24 * 60 * 60 * 1000L) < 60 * 1000L);
        assertFalse(PreferenceUtils.getBoolean("already_payed", true));
    }

    @Test
    public void aWechatOrderIsAskedOfTheServerOnceTheUserConfirms() throws Exception {
        signUp("ann@example.com", "secret1");
        install("com.tencent.mm");
        AccountPayActivity screen = openPay(R.id.update_account_wechat_btn);
        pay(screen);
        assertEquals(ORDER_FAILED, ShadowToast.getTextOfLatestToast());

        // the order page sends the browser on to WeChat: its client opens WeChat, then asks whether the payment is done
        Field field = PayHelper.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(PayHelper.getInstance(screen));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(screen).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user().getVipLevel());
        assertTrue(orders().isEmpty());
    }
}
