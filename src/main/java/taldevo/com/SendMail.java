/*
 * Runs one SMTP send as an AsyncTask. onPreExecute shows a non-cancellable progress dialog on the
 * UI thread. doInBackground opens an authenticated SSL session on port 465 and sends a plain-text
 * message from Config.EMAIL to the given address. onPostExecute closes the dialog and toasts
 * whether the send worked. An AsyncTask instance runs only once, so each mail needs a new
 * SendMail.
 */
package taldevo.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import taldevo.com.Util.Config;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one mail from Config.EMAIL over SMTPS, showing progress while it goes.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {

    public static final String SMTP_HOST = "smtp.mail.example";

    private final Context context;
    private final String email, subject, message;
    private ProgressDialog progressDialog;

    public SendMail(Context context, String email, String subject, String message) {
        this.context = context;
        this.email = email;
        this.subject = subject;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "Sending message", "Please wait...", false, false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties props = new Properties();
        props.put("mail.smtp.host", SMTP_HOST);
        props.put("mail.smtp.port", "465");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", "true");
        // The authenticator supplies the account from Config whenever the session needs to log in.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(Config.EMAIL, Config.PASSWORD);
            }
        });
        // Any MessagingException, including a malformed recipient or a refused login, returns
        // false instead of throwing, so onPostExecute always gets a result to report.
        try {
            MimeMessage mm = new MimeMessage(session);
            mm.setFrom(new InternetAddress(Config.EMAIL));
            mm.addRecipient(Message.RecipientType.TO, new InternetAddress(email));
            mm.setSubject(subject);
            mm.setText(message);
            Transport.send(mm);
            return true;
        } catch (MessagingException e) {
            Log.e("SendMail", e.toString());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        super.onPostExecute(sent);
        progressDialog.dismiss();
        Toast.makeText(context, sent ? "Message Sent" : "Message not sent", Toast.LENGTH_LONG).show();
    }
}
