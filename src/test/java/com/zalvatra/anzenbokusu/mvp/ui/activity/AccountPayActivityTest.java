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
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.time.Duration;
import java.util.List;

import cn.bmob.v3.BmobUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SafeDataManager;

@RunWith(RobolectricTestRunner.class)
public class AccountPayActivityTest {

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

    /** taps Pay a second after the last tap (the screen ignores quicker taps); the order goes to the payment
     * vendor's order server (its stand-in, where the https proxy setting points) */
    private static void pay(AccountPayActivity screen) {
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(screen, R.id.vf);
    }

    /** neither "Please wait…" nor the payment SDK's loading view is left */
    private static boolean noProgressShows() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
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
        settle(() -> snackbar(screen.getWindow().getDecorView()) != null);
        assertEquals(screen.getString(R.string.a11), snackbar(screen.getWindow().getDecorView()));
        assertTrue(noProgressShows());
        assertEquals(3, orders().get(0).getPayStatus());
        assertEquals(2, orders().get(0).getPayPlan());
        assertEquals(0, user().getVipLevel());

        PayTask.setAnswerPaid(true);
        click(screen, R.id.vr);
        pay(screen);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowToast.reset();
        screen.findViewById(R.id.vf).performClick();
        BmobUser.logOut();   // before the order comes back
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

        // the order's page sends the browser on to WeChat: the page's client opens WeChat, then asks whether the payment is done
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String wechat = shadowOf(screen).getNextStartedActivity().getDataString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle(() -> snackbar(screen.getWindow().getDecorView()) != null);
        assertEquals(screen.getString(R.string.a11), snackbar(screen.getWindow().getDecorView()));
        assertTrue(noProgressShows());
        assertEquals(0, user().getVipLevel());
        assertEquals("weixin://wap/pay?prepayid=" + orders().get(0).getOrderId(), wechat);
        assertEquals(3, orders().get(0).getPayStatus());
        assertEquals(1, orders().get(0).getPayType());
    }
}
