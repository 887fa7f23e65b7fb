package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.zalvatra.anzenbokusu.base.Screens;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusufake.R;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AvatarUpdatedEvent;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs posted work while other threads (the network-time check) go on, for up to 5 s */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** signs up as WelcomeActivity does (the e-mail is the user name) and stays signed in */
    static MyUser signUp(String email, String password) {
        NumberPasswordActivityNTest.signUp(email, password);
        PreferenceUtils.putString("account_name", email);
        PreferenceUtils.putString("account_password", password);
        return BmobUser.getCurrentUser(MyUser.class);
    }

    static void logIn(String email, String password) {
        BmobUser.loginByAccount(email, password, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException e) {
            }
        });
        idle();
        PreferenceUtils.putString("account_name", email);
        PreferenceUtils.putString("account_password", password);
    }

    static void update(MyUser changes) {
        changes.update(BmobUser.getCurrentUser(MyUser.class).getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        idle();
    }

    static MyUser user() {
        return BmobUser.getCurrentUser(MyUser.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the text of the last snackbar shown in the view */
    static String snackbar(View v) {
        if (v instanceof SnackbarContentLayout) return ((SnackbarContentLayout) v).getMessageView().getText().toString();
        String last = null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = snackbar(((ViewGroup) v).getChildAt(i));
            if (s != null) last = s;
        }
        return last;
    }

    /** the showing alert dialog, if any */
    static AlertDialog dialog() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** types into the name or code dialog and taps its positive button */
    private static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.jr)).setText(text);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** taps a view; the screen's clicks take one tap at a time, so posted work runs after each */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private AccountInfoActivity open() {
        return Screens.open(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class)).get();
    }

    @Before
    public void storage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void showsTheSignedInUserAndRenamesIt() {
        signUp("ann@example.com", "secret1");
        signUp("bob@example.com", "hunter22");
        AccountInfoActivity screen = open();
        assertEquals("bob", text(screen, R.id.b1));
        assertEquals("bob@example.com", text(screen, R.id.as));
        assertEquals(screen.getString(R.string.q1), text(screen, R.id.b3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.a4j).getVisibility());

        click(screen, R.id.b1);
        enter("");
        assertEquals(screen.getString(R.string.sl), ((EditText) dialog().findViewById(R.id.jr)).getError().toString());
        enter("bob@example.com");
        assertEquals(screen.getString(R.string.xb), ((EditText) dialog().findViewById(R.id.jr)).getError().toString());
        enter("ann@example.com");
        assertEquals(screen.getString(R.string.abl), snackbar(screen.getWindow().getDecorView()));
        click(screen, R.id.b1);
        enter("bobby");
        assertEquals("bobby", text(screen, R.id.b1));
        assertEquals("bobby", user().getUsername());
    }

    @Test
    public void noActivationCodeIsAccepted() {
        signUp("bob@example.com", "hunter22");
        AccountInfoActivity screen = open();
        click(screen, R.id.bt);
        enter("");
        assertEquals(screen.getString(R.string.sh), ((EditText) dialog().findViewById(R.id.jr)).getError().toString());
        enter("good1");
        assertEquals(screen.getString(R.string.tl), snackbar(screen.getWindow().getDecorView()));
        assertEquals(0, user().getVipLevel());
    }

    @Test
    public void anExpiredVipIsOfferedRenewalAndEndsWhenDeclined() throws Exception {
        signUp("bob@example.com", "hunter22");
        MyUser vip = new MyUser(null);
        vip.setVipLevel(1);
        vip.setVipEndTime(System.currentTimeMillis() - DAY);
        update(vip);
        // without the network time nothing is judged, whatever the device's clock says
        open();
        settle(() -> dialog() != null);
        assertNull(dialog());
        assertEquals(1, user().getVipLevel());

        PreferenceUtils.putBoolean("account_process_expired", true);
        org.robolectric.android.controller.ActivityController<AccountInfoActivity> controller =
                Screens.open(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class));
        AccountInfoActivity screen = controller.get();
        settle(() -> dialog() != null);
        assertEquals(screen.getString(R.string.br), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(UpdateAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user().getVipLevel());

        controller.pause().resume();
        settle(() -> dialog() != null);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-2, user().getVipLevel());
        assertEquals(screen.getString(R.string.ce), text(screen, R.id.b3));
        assertEquals(screen.getString(R.string.k4), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getBoolean("account_process_expired", true));
    }

    @Test
    public void reLogsInUnbindsLogsOutAndOpensItsScreens() throws Exception {
        signUp("bob@example.com", "hunter22");
        MyUser vip = new MyUser(null);
        vip.setVipLevel(2);
        vip.setImei("device-1");
        update(vip);
        PreferenceUtils.putBoolean("screenshots_forbid", true);
        AccountInfoActivity screen = open();

        PreferenceUtils.putString("account_password", "wrong");
        shadowOf(screen).clickMenuItem(R.id.a4z);
        idle();
        assertEquals(screen.getString(R.string.a7m), snackbar(screen.getWindow().getDecorView()));

        click(screen, R.id.a4j);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", user().getImei());

        click(screen, R.id.aq);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LocalAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("extra_choose_avatar", false));
        try (java.io.OutputStream out = new java.io.FileOutputStream(StoragePaths.getAvatarPath())) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EventBus.getDefault().post(new AvatarUpdatedEvent());
        assertEquals(60, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.aq)).getDrawable()).getBitmap().getWidth());
        click(screen, R.id.cc);
        assertEquals(AlterPasswordActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(new Intent(screen, AlterPasswordActivity.class), Activity.RESULT_OK, null);
        idle();
        assertEquals(screen.getString(R.string.a1k), snackbar(screen.getWindow().getDecorView()));

        click(screen, R.id.pr);
        assertEquals(screen.getString(R.string.w2), message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(user());
        assertFalse(PreferenceUtils.getBoolean("screenshots_forbid", true));
        assertTrue(screen.isFinishing());
    }
}
