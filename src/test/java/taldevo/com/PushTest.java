package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String title) {
        app.sendBroadcast(new Intent(app, NotificationBrodcastreceiver.class).putExtra("title", title));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void cancelRideGoesHomeThroughTheBlankScreen() {
        Intent next = push("Cancel Ride");
        assertEquals(balnkCancelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("booking", app.getSharedPreferences("Report", 0).getString("cancel", ""));

        Activity blank = Robolectric.buildActivity(balnkCancelActivity.class, next).setup().get();
        assertTrue(blank.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(blank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void completeRideOpensTheRating() {
        assertEquals(RatingActivity.class.getName(), push("Complete Ride").getComponent().getClassName());
    }
}
