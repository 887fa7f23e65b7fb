package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityNTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.PreferenceUtils;
import com.zalvatra.anzenbokusufake.R;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NumberPasswordActivityNTest {

    @Rule
    public final GreenMailRule mailServer = mailServer();

    /**
     * the stand-in mail server, where JavaMail's settings (pom.xml, run-app.sh) point: it keeps what it receives. Where
     * another process holds that port, it takes a free one and names it in the setting.
     */
    public static GreenMailRule mailServer() {
        try (ServerSocket free = new ServerSocket(Integer.getInteger("mail.smtp.port"))) {
            // free: GreenMail takes it
        } catch (IOException e) {
            try (ServerSocket any = new ServerSocket(0)) {
                System.setProperty("mail.smtp.port", String.valueOf(any.getLocalPort()));
            } catch (IOException none) {
                throw new UncheckedIOException(none);
            }
        }
        return new GreenMailRule(new ServerSetup(Integer.getInteger("mail.smtp.port"), System.getProperty("mail.smtp.host"), ServerSetup.PROTOCOL_SMTP));
    }

    /** the toast that follows "Sending the e-mail…" once the mail's thread has the server's answer */
    static String mailResult(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && activity.getString(R.string.a7j).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** taps the keys of the screen's number pad */
    static void enter(Activity activity, String digits) {
        ViewGroup pad = activity.findViewById(R.id.number_keyboard);
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < pad.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) pad.getChildAt(row);
                for (int k = 0; k < keys.getChildCount(); k++) {
                    if (((TextView) keys.getChildAt(k)).getText().toString().equals(String.valueOf(digit))) keys.getChildAt(k).performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** the positive button of the dialog on top */
    static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signUp(String email, String password) {
        MyUser user = new MyUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser u, BmobException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setsTheNumberEnteredTwiceAndUnlocksWithItOrWithTheTime() throws InterruptedException {
        Intent set = new Intent().putExtra("extra_set_number_password", true);
        NumberPasswordActivityN screen = open(NumberPasswordActivityN.class, set);
        enter(screen, "1234");
        enter(screen, "1243");
        assertEquals(screen.getString(R.string.ic), title(screen));
        enter(screen, "1234");
        enter(screen, "1234");
        assertEquals("1234", PreferenceUtils.getString("number_password", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        PreferenceUtils.putInt("unlock_mode", 1);
        PreferenceUtils.putBoolean("pass_security_question", true);
        screen = open(NumberPasswordActivityN.class, new Intent());
        assertEquals(screen.getString(R.string.su), title(screen));
        enter(screen, "4321");
        assertEquals(screen.getString(R.string.b6), title(screen));
        assertEquals(1, PreferenceUtils.getInt("error_count", 0));
        enter(screen, "1234");
        assertEquals(SafeBoxActivity.class.getName(), next(screen));
        PreferenceUtils.putString("number_password", "123456");   // longer, as AlterPasswordActivity takes it
        screen = open(NumberPasswordActivityN.class, new Intent());
        enter(screen, "123456");
        assertEquals(SafeBoxActivity.class.getName(), next(screen));

        PreferenceUtils.putInt("unlock_mode", 2);
        PreferenceUtils.putBoolean("reverse_password", true);
        screen = open(NumberPasswordActivityN.class, new Intent());
        while (System.currentTimeMillis() % 60000 > 58000) Thread.sleep(100);   // not across a minute's turn
        enter(screen, new StringBuilder(new SimpleDateFormat("HHmm", Locale.US).format(new Date())).reverse().toString());
        assertEquals(SafeBoxActivity.class.getName(), next(screen));
    }

    @Test
    public void forgottenPasswordIsRecoveredThroughTheAccountPasswordOrTheSecurityQuestion() {
        signUp("me@example.com", "secret1");
        PreferenceUtils.putString("number_password", "1234");
        PreferenceUtils.putInt("unlock_mode", 1);
        PreferenceUtils.putBoolean("pass_security_question", true);
        NumberPasswordActivityN screen = open(NumberPasswordActivityN.class, new Intent());
        tap(screen, R.id.forget_password_tv);
        // signed in, no question, no recovery e-mail: the account password
        assertEquals(screen.getString(R.string.vy), dialogText());
        ok();
        TextView password = dialog().findViewById(R.id.jr);
        ok();
        assertEquals(screen.getString(R.string.su), password.getError().toString());
        password.setText("wrong1");
        ok();
        assertNull("a wrong account password is refused", next(screen));
        tap(screen, R.id.forget_password_tv);
        ok();
        ((TextView) dialog().findViewById(R.id.jr)).setText("secret1");
        ok();
        assertEquals(SafeBoxActivity.class.getName(), next(screen));

        BmobUser.logOut();
        PreferenceUtils.putString("security_question", "{\"question\":\"Pet?\",\"answer\":\"Rex\"}");
        screen = open(NumberPasswordActivityN.class, new Intent());
        tap(screen, R.id.forget_password_tv);
        ok();
        TextView answer = dialog().findViewById(R.id.jr);
        assertEquals("Pet?", ((TextView) dialog().findViewById(R.id.wk)).getText().toString());
        answer.setText("Cat");
        ok();
        assertEquals(screen.getString(R.string.cz), answer.getError().toString());
        answer.setText(" Rex ");
        ok();
        assertEquals(SafeBoxActivity.class.getName(), next(screen));
    }

    @Test
    public void forgottenPasswordIsMailedToTheRecoveryAddressOrTheServersErrorShows() throws Exception {
        PreferenceUtils.putString("number_password", "1234");
        PreferenceUtils.putInt("unlock_mode", 1);
        PreferenceUtils.putBoolean("pass_security_question", true);
        PreferenceUtils.putString("recovery_email", "bob@example.com");
        NumberPasswordActivityN screen = open(NumberPasswordActivityN.class, new Intent());
        tap(screen, R.id.forget_password_tv);
        assertEquals(screen.getString(R.string.ad2, "bob@example.com"), dialogText());
        ok();
        assertEquals(screen.getString(R.string.a7l), mailResult(screen));
        MimeMessage mail = mailServer.getReceivedMessages()[0];
        assertEquals("bob@example.com", mail.getAllRecipients()[0].toString());
        assertEquals(screen.getString(R.string.a1q), mail.getSubject());
        assertEquals(screen.getString(R.string.a4p, screen.getString(R.string.ad1, "1234")), mail.getContent());

        // the next mail waits five minutes
        tap(screen, R.id.forget_password_tv);
        ok();
        String wait = screen.getString(R.string.a1j, "X");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(wait.substring(0, wait.indexOf('X'))));
        assertEquals(1, mailServer.getReceivedMessages().length);

        PreferenceUtils.putLong("latest_send_email_time", 0);
        mailServer.stop();
        tap(screen, R.id.forget_password_tv);
        ok();
        String error = mailResult(screen);
        assertTrue(error, error.startsWith(screen.getString(R.string.mh, "Couldn't connect to host")));
    }
}
