package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** the screen on a phone that lets the app read its IMEI */
    static WelcomeActivity welcome(int modeButton, String imei) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity screen = open(WelcomeActivity.class, new Intent());
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setImei(imei);
        tap(screen, modeButton);
        return screen;
    }

    /** fills the fields and taps the button, then lets the button's animation and the Bmob answer run */
    static String submit(WelcomeActivity screen, String email, String password) {
        ((TextView) screen.findViewById(R.id.email_et)).setText(email);
        ((TextView) screen.findViewById(R.id.password_et)).setText(password);
        screen.findViewById(R.id.login_or_register_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return next(screen);
    }

    @Test
    public void registersOnThisPhoneRefusingShortPasswordsAndTakenAddresses() {
        WelcomeActivity screen = welcome(R.id.login_or_register_btn, "111");
        TextView password = screen.findViewById(R.id.password_et);
        assertNull(submit(screen, "me", "secret1"));
        assertEquals(screen.getString(R.string.email_illegal), ((TextView) screen.findViewById(R.id.email_et)).getError().toString());
        assertNull(submit(screen, "me@example.com", "short"));
        assertEquals(screen.getString(R.string.password_length_six), password.getError().toString());
        tap(screen, R.id.show_password_iv);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        tap(screen, R.id.show_password_iv);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        assertEquals(GesturePasswordActivity.class.getName(), submit(screen, "me@example.com", "secret1"));
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        assertEquals("111", user.getImei());
        assertEquals("me@example.com", PreferenceUtils.getString("account_name", ""));
        BmobUser.logOut();
        screen = welcome(R.id.login_or_register_btn, "111");
        assertNull(submit(screen, "me@example.com", "secret2"));
        assertEquals(screen.getString(R.string.email_already_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesAWrongPasswordAndBindsTheAccountToTheNewPhone() {
        submit(welcome(R.id.login_or_register_btn, "111"), "me@example.com", "secret1");
        BmobUser.logOut();
        WelcomeActivity screen = welcome(R.id.login_tv, "222");
        assertNull(submit(screen, "me@example.com", "secret9"));
        assertEquals(screen.getString(R.string.account_or_password_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PreferenceUtils.getInt("error_count", 0));
        assertNull(BmobUser.getCurrentUser(MyUser.class));

        assertEquals(GesturePasswordActivity.class.getName(), submit(screen, "me@example.com", "secret1"));
        assertEquals("222", BmobUser.getCurrentUser(MyUser.class).getImei());
        assertEquals("secret1", PreferenceUtils.getString("account_password", ""));
        assertEquals("me@example.com", PreferenceUtils.getString("account_name", ""));
    }
}
