package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsThePositionReportsAndOpensBothScreens() {
        signedIn();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.getSharedPreferences("Report", 0).edit().putString("booking_id", "103").commit();
        assertEquals(MyService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        home.findViewById(R.id.btn_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_cancel_ride).performClick();
        Intent cancel = shadowOf(home).getNextStartedActivity();
        assertEquals(CancelAcceptedRide.class.getName(), cancel.getComponent().getClassName());
        assertEquals("103", cancel.getStringExtra("booking_id"));
    }
}
