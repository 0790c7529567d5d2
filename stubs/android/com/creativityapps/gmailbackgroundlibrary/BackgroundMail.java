/*
 * Stand-in for the mail library of this name, which no registry here serves: only the members that
 * the app calls. It really sends the mail with JavaMail over SMTPS to the mail host that the app's
 * SendMail uses (smtp.mail.example, pointed at this machine), off the main thread, and calls back
 * on the main thread.
 */
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class BackgroundMail {

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    private String username, password, mailto, subject, body;
    private OnSuccessCallback onSuccess;
    private OnFailCallback onFail;

    public static BackgroundMail newBuilder(Context context) {
        return new BackgroundMail();
    }

    public BackgroundMail withUsername(String username) {
        this.username = username;
        return this;
    }

    public BackgroundMail withPassword(String password) {
        this.password = password;
        return this;
    }

    public BackgroundMail withMailto(String mailto) {
        this.mailto = mailto;
        return this;
    }

    public BackgroundMail withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public BackgroundMail withBody(String body) {
        this.body = body;
        return this;
    }

    public BackgroundMail withOnSuccessCallback(OnSuccessCallback onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public BackgroundMail withOnFailCallback(OnFailCallback onFail) {
        this.onFail = onFail;
        return this;
    }

    public void send() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Properties props = new Properties();
                props.put("mail.smtp.host", "smtp.mail.example");
                props.put("mail.smtp.port", "465");
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.ssl.enable", "true");
                boolean sent;
                try {
                    MimeMessage message = new MimeMessage(Session.getInstance(props, new Authenticator() {
                        @Override
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(username, password);
                        }
                    }));
                    message.setFrom(new InternetAddress(username));
                    message.addRecipient(Message.RecipientType.TO, new InternetAddress(mailto));
                    message.setSubject(subject);
                    message.setText(body);
                    Transport.send(message);
                    sent = true;
                } catch (Exception e) {
                    sent = false;
                }
                final boolean ok = sent;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok && onSuccess != null) onSuccess.onSuccess();
                        if (!ok && onFail != null) onFail.onFail();
                    }
                });
            }
        }.start();
    }
}
