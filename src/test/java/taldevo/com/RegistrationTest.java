package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTest {

    @Test
    public void checksTheFieldsThenTextsACodeAndOpensTheCodeCheck() throws Exception {
        final Activity activity = Robolectric.buildActivity(Registration_page.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.registration).performClick();
        assertEquals("Please enter your name", error(root, R.id.edt_name));
        type(root, R.id.edt_name, "Asha Rao");
        root.findViewById(R.id.registration).performClick();
        assertEquals("Please enter your mobile number", error(root, R.id.contact));
        type(root, R.id.contact, "9800000001");
        root.findViewById(R.id.registration).performClick();
        assertEquals("Please enter password", error(root, R.id.r_password));

        type(root, R.id.r_password, PASSWORD);
        type(root, R.id.email, "asha@riders");
        root.findViewById(R.id.registration).performClick();
        assertEquals("Please enter a valid email", error(root, R.id.email));
        type(root, R.id.email, EMAIL);
        type(root, R.id.addresss, "12 MG Road");
        root.findViewById(R.id.registration).performClick();
        waitFor(() -> activity.isFinishing());

        String[] sms = backend.sms.get(0);
        assertTrue(sms[0], sms[0].startsWith("+") && sms[0].endsWith("9800000001"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(sms[1].endsWith(next.getStringExtra("otp")));
        assertEquals(sms[0], next.getStringExtra("contact_twilio"));
        assertTrue(next.getStringExtra("image_string").length() > 0);
    }
}
