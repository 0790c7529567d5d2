package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private Activity login() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("taldevo.com");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), name);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signsInStoresTheUserAndOpensHome() throws Exception {
        backend.signUp("Asha Rao", EMAIL, MOBILE, PASSWORD, "asha.png");
        final Activity activity = login();
        View root = activity.getWindow().getDecorView();
        type(root, R.id.etxt_login_email, EMAIL);
        type(root, R.id.etxt_login_password, PASSWORD);
        root.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences report = activity.getSharedPreferences("Report", 0);
        assertEquals("1", report.getString("user_id", ""));
        assertEquals("Asha Rao", report.getString("user_name", ""));
        assertEquals(PASSWORD, report.getString("user_password", ""));
        assertEquals(MOBILE, activity.getSharedPreferences("data", 0).getString("number", ""));
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFields() throws Exception {
        backend.signUp("Asha Rao", EMAIL, MOBILE, PASSWORD, "asha.png");
        Activity activity = login();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter your email address", error(root, R.id.etxt_login_email));
        type(root, R.id.etxt_login_email, EMAIL);
        root.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter password", error(root, R.id.etxt_login_password));

        type(root, R.id.etxt_login_password, "wrong");
        root.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksToRegisterAndForgottenPassword() {
        Activity activity = login();
        activity.findViewById(R.id.txtv_forgot_password).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity = login();
        activity.findViewById(R.id.txtv_register).performClick();
        assertEquals(Registration_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
