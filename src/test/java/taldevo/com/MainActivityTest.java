package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    @Test
    public void keepsTheAcceptedRideStartsThePositionReportsAndOpensPasswordChange() throws Exception {
        signedIn();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SharedPreferences report = home.getSharedPreferences("Report", 0);
        waitFor(() -> report.contains("booking_id"));
        assertEquals("7", report.getString("driver_id", ""));
        assertEquals("arjun.mehta@drivers.example", report.getString("driver_email", ""));
        assertEquals(MyService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.btn_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgetsARideThatIsNoLongerAccepted() throws Exception {
        signedIn();
        backend.booking("103").put("status", "cancelled");
        final SharedPreferences report = RuntimeEnvironment.getApplication().getSharedPreferences("Report", 0);
        report.edit().putString("booking_id", "103").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> report.getString("booking_id", "").isEmpty());
    }
}
