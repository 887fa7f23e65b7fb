package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import com.zalvatra.anzenbokusufake.R;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import unnamed.Logger;

public class EmailUtils {

    /**
     * Sends the mail over SMTP to the server that JavaMail's settings name (mail.smtp.host, mail.smtp.port), from
     * mail.from (else mail.user, else the user at this host). It waits for the server: callers run it off the main
     * thread. A sent mail's time is kept, for the wait between mails. With showResult the user is told that it was
     * sent, or the error that came back.
     */
    public static void sendRecoveryEmail(Activity activity, String to, String subject, String content, boolean showResult, boolean isHtml) {
        String result;
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
            message.setFrom();
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject, "UTF-8");
            if (isHtml) {
                message.setContent(content, "text/html; charset=UTF-8");
            } else {
                message.setText(content, "UTF-8");
            }
            Transport.send(message);
            PreferenceUtils.putLong("latest_send_email_time", System.currentTimeMillis());   // the next one waits five minutes
            result = activity.getString(R.string.a7l);
        } catch (MessagingException e) {
            Logger.w("recovery mail to " + to + " not sent: " + e);
            result = activity.getString(R.string.mh, e.getMessage());
        }
        if (showResult) {
            String text = result;
            activity.runOnUiThread(() -> ToastUtils.show(activity, text));
        }
    }
}
