package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityNTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SetSecurityQuestionActivityTest {

    @Test
    public void savesTheAnswerAfterTheCountdownOrSkips() {
        SetSecurityQuestionActivity screen = open(SetSecurityQuestionActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.cl)).setText("pizza");
        tap(screen, R.id.ta);
        Button ok = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse("locked for 5 seconds", ok.isEnabled());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ok.isEnabled());
        ok();
        SecurityQuestion saved = new Gson().fromJson(PreferenceUtils.getString("security_question", ""), SecurityQuestion.class);
        assertEquals(screen.getString(R.string.x4), saved.getQuestion());
        assertEquals("pizza", saved.getAnswer());
        assertEquals(SafeBoxActivity.class.getName(), next(screen));

        screen = open(SetSecurityQuestionActivity.class, new Intent().putExtra("extra_alter", true));
        assertEquals("pizza", ((TextView) screen.findViewById(R.id.cl)).getText().toString());
        screen = open(SetSecurityQuestionActivity.class, new Intent());
        tap(screen, R.id.v4);
        ok();
        assertTrue(PreferenceUtils.getBoolean("pass_security_question", false));
        assertEquals(SafeBoxActivity.class.getName(), next(screen));
    }
}
