package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VerifyOTPTest extends AppTest {

    private Activity verify() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOTPActivity.class)
                .putExtra("name", "Asha Rao").putExtra("contact_twilio", MOBILE).putExtra("email", EMAIL)
                .putExtra("password", PASSWORD).putExtra("address", "12 MG Road").putExtra("otp", "123456")
                .putExtra("image", EMAIL + ".png").putExtra("image_string", "aW1hZ2U=");
        return Robolectric.buildActivity(VerifyOTPActivity.class, intent).setup().get();
    }

    @Test
    public void theRightCodeCreatesTheAccountAndLeadsToSignIn() throws Exception {
        final Activity activity = verify();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Please enter verification code", error(root, R.id.edtxt_otp));
        type(root, R.id.edtxt_otp, "654321");
        root.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Invalid Verification Code. Please Try Again!", error(root, R.id.edtxt_otp));
        assertNull(backend.user("email", EMAIL));

        type(root, R.id.edtxt_otp, "123456");
        root.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PASSWORD, backend.user("email", EMAIL).get("password"));
        assertEquals("1", activity.getSharedPreferences("Report", 0).getString("user_id", ""));
        assertEquals(MOBILE, activity.getSharedPreferences("Report", 0).getString("user_mobile", ""));
    }

    @Test
    public void aTakenNumberIsRefused() throws Exception {
        backend.signUp("Other", "other@riders.example", MOBILE, "x", "o.png");
        final Activity activity = verify();
        type(activity.getWindow().getDecorView(), R.id.edtxt_otp, "123456");
        activity.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> "you are already registered".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(backend.user("email", EMAIL));
    }

    @Test
    public void resendTextsANewCodeThatReplacesTheOldOne() throws Exception {
        Activity activity = verify();
        activity.findViewById(R.id.txt_resend_otp).performClick();
        waitFor(() -> backend.sms.size() == 1);
        assertEquals(MOBILE, backend.sms.get(0)[0]);
        type(activity.getWindow().getDecorView(), R.id.edtxt_otp, "123456");
        activity.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Invalid Verification Code. Please Try Again!", error(activity.getWindow().getDecorView(), R.id.edtxt_otp));
    }

    @Test
    public void withoutNetworkShowsTheSnackBar() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = verify();
        type(activity.getWindow().getDecorView(), R.id.edtxt_otp, "123456");
        activity.findViewById(R.id.btn_verify_otp).performClick();
        TextView bar = activity.findViewById(com.talravan.snackbar.R.id.message);
        assertNotNull(bar);
        assertEquals("No internet connection", bar.getText().toString());
    }
}
