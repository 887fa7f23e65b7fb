package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {

    /** fills the three fields and confirms; the error of the first field that refuses, or null */
    static CharSequence change(AlterPasswordActivity screen, String old, String now, String again) {
        int[] fields = {R.id.uk, R.id.t_, R.id.gf};
        String[] texts = {old, now, again};
        for (int i = 0; i < 3; i++) {
            ((TextView) screen.findViewById(fields[i])).setError(null);
            ((TextView) screen.findViewById(fields[i])).setText(texts[i]);
        }
        screen.findViewById(R.id.a1i).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int field : fields) {
            if (((TextView) screen.findViewById(field)).getError() != null) return ((TextView) screen.findViewById(field)).getError();
        }
        return null;
    }

    @Test
    public void changesTheAccountPasswordOnTheBackend() {
        signUp("me@example.com", "secret1");
        PreferenceUtils.putString("account_password", "secret1");
        AlterPasswordActivity screen = open(AlterPasswordActivity.class, new Intent());
        assertEquals(screen.getString(R.string.a1m), change(screen, "secret9", "secret2", "secret2"));
        assertEquals(screen.getString(R.string.a1n), change(screen, "secret1", "short", "short"));
        assertEquals(screen.getString(R.string.ic), change(screen, "secret1", "secret2", "secret3"));
        assertEquals(null, change(screen, "secret1", "secret2", "secret2"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("secret2", PreferenceUtils.getString("account_password", ""));
        MyUser[] user = new MyUser[1];
        BmobUser.loginByAccount("me@example.com", "secret2", new LogInListener<MyUser>() {
            @Override
            public void done(MyUser u, BmobException e) {
                user[0] = u;
            }
        });
        ShadowLooper.idleMainLooper();
        assertNotNull("the backend takes the new password", user[0]);
    }

    @Test
    public void changesTheUnlockPinWithoutAnAccountAfterTheMoveDialog() throws InterruptedException {
        PreferenceUtils.putString("number_password", "1234");
        PreferenceUtils.putString("mock_space_number_password", "9999");
        AlterPasswordActivity screen = open(AlterPasswordActivity.class, new Intent().putExtra("extra_alter_number_unlock_password", true));
        assertEquals(screen.getString(R.string.so), change(screen, "1234", "56", "56"));
        assertEquals(screen.getString(R.string.xt), change(screen, "1234", "1234", "1234"));
        assertEquals(screen.getString(R.string.zc), change(screen, "1234", "9999", "9999"));
        assertEquals(null, change(screen, "1234", "5678", "5678"));
        assertEquals("1234", PreferenceUtils.getString("number_password", ""));
        ok();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {   // the move runs on an io thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("5678", PreferenceUtils.getString("number_password", ""));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
