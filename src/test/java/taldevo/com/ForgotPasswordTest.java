package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldevo.com.Util.Config;

import javax.mail.internet.MimeMessage;

public class ForgotPasswordTest extends AppTest {

    private final GreenMail mail = new GreenMail(new ServerSetup(465, "127.0.0.1", "smtps"));

    @Before
    public void startMail() {
        mail.start();
        mail.setUser(Config.EMAIL, Config.EMAIL, Config.PASSWORD);
    }

    @After
    public void stopMail() {
        mail.stop();
    }

    @Test
    public void mailsAndTextsACodeThenSetsTheNewPassword() throws Exception {
        signedIn();
        final Activity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.etxt_email_forgot_password, EMAIL);
        root.findViewById(R.id.txtv_submit_otp).performClick();
        waitFor(() -> mail.getReceivedMessages().length == 1 && backend.sms.size() == 1);

        MimeMessage sent = mail.getReceivedMessages()[0];
        assertEquals(EMAIL, sent.getAllRecipients()[0].toString());
        String code = GreenMailUtil.getBody(sent).replaceAll("\\D", "");
        assertEquals(MOBILE, backend.sms.get(0)[0]);
        assertTrue(backend.sms.get(0)[1].endsWith(code));

        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.edt_otp, code + "9");
        dialog.findViewById(R.id.btnVerify).performClick();
        assertEquals("Invalid Verification Code. Please Try Again!", ShadowToast.getTextOfLatestToast());
        type(dialog.getWindow().getDecorView(), R.id.edt_otp, code);
        dialog.findViewById(R.id.btnVerify).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_reset_pass).getVisibility());

        type(root, R.id.etxt_set_password, "newsecret");
        type(root, R.id.etxt_re_password, "newsecrets");
        root.findViewById(R.id.txtv_reset_password).performClick();
        assertEquals("Password not matched", error(root, R.id.etxt_re_password));
        type(root, R.id.etxt_re_password, "newsecret");
        root.findViewById(R.id.txtv_reset_password).performClick();
        waitFor(() -> "newsecret".equals(backend.user("email", EMAIL).get("password")));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_reset_pass) != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.txt_reset_pass).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAnInvalidOrUnknownEmail() throws Exception {
        Activity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.txtv_submit_otp).performClick();
        assertEquals("Please enter your email address", error(root, R.id.etxt_email_forgot_password));
        type(root, R.id.etxt_email_forgot_password, "not-an-email");
        root.findViewById(R.id.txtv_submit_otp).performClick();
        assertEquals("Enter a Valid Email", ShadowToast.getTextOfLatestToast());
        type(root, R.id.etxt_email_forgot_password, "nobody@riders.example");
        root.findViewById(R.id.txtv_submit_otp).performClick();
        waitFor(() -> "Your email id is not registered in CityCab".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mail.getReceivedMessages().length);
    }
}
