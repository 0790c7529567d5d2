package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

public class RatingActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLastRideAndSendsTheRating() throws Exception {
        signedIn();
        final Activity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.txtv_last_trip_driver_name).length() > 0);
        assertEquals("Lena Fischer", text(activity, R.id.txtv_last_trip_driver_name));
        assertEquals("3.1 km", text(activity, R.id.txtv_last_trip_distance));
        assertEquals("9 mins", text(activity, R.id.txtv_last_trip_duration));
        assertEquals("40", text(activity, R.id.txtv_last_trip_total_fare));
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), text(activity, R.id.txtv_last_trip_date));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please submit feedback and rating", ShadowToast.getTextOfLatestToast());

        android.view.ViewGroup stars = activity.findViewById(R.id.ratingBar_completeRide);
        stars.getChildAt(3).performClick();
        ((TextView) activity.findViewById(R.id.etxt_feedback)).setText("Smooth ride");
        activity.findViewById(R.id.btn_rating_submit).performClick();
        final Map<String, String> booking = backend.booking("102");
        waitFor(() -> booking.containsKey("driver_rating"));
        assertEquals("4", booking.get("driver_rating"));
        assertEquals("Smooth ride", booking.get("user_feedback"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRideReplyThatIsNotJsonEndsTheWait() throws Exception {
        signedIn();
        backend.outage = 200;
        final RatingActivity activity = Robolectric.buildActivity(RatingActivity.class).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
    }
}
