/*
 * Drives the ride-cancel screen starting from home. cancelScreen signs in and opens MainActivity,
 * then waits for its ride fetch to store booking_id. It then clicks Cancel ride and builds
 * CancelAcceptedRide from the intent that click started. The tests use the reasons dialog that
 * screen shows and check booking 103 in the backend. A chosen reason cancels the booking and leads
 * home. No network leaves it accepted, with a toast. An outage, or a booking already cancelled,
 * leaves no request mark.
 */
package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CancelAcceptedRideTest extends AppTest {

    /** Home fetches the accepted ride, and its Cancel ride button opens this screen. */
    private Activity cancelScreen() throws Exception {
        signedIn();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checks contains rather than a value, since the fetch also stores an empty booking_id
        // when there is no ride.
        waitFor(() -> home.getSharedPreferences("Report", 0).contains("booking_id"));
        home.findViewById(R.id.btn_cancel_ride).performClick();
        return Robolectric.buildActivity(CancelAcceptedRide.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cancelsTheRideWithTheReasonAndGoesHome() throws Exception {
        final Activity activity = cancelScreen();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.radio2_accept).performClick();
        reasons.findViewById(R.id.button2_accept).performClick();
        final Map<String, String> booking = backend.booking("103");
        waitFor(() -> "cancelled".equals(booking.get("status")));
        assertEquals("Driver asked me to cancel", booking.get("reason"));
        // cancel_time must be three dash-separated numbers of two, two and four digits, then a
        // twelve-hour time followed by AM or PM.
        assertTrue(booking.get("cancel_time").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));

        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel_alert) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel_alert).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("no booking", activity.getSharedPreferences("Report", 0).getString("request", ""));
    }

    @Test
    public void withoutNetworkOnlyWarns() throws Exception {
        Activity activity = cancelScreen();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil reports no connection, so the click must not reach
        // the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2_accept).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("accepted", backend.booking("103").get("status"));
    }

    @Test
    public void aFailedOrRefusedCancelLeavesTheRideOpen() throws Exception {
        CancelAcceptedRide activity = (CancelAcceptedRide) cancelScreen();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // A non-zero outage makes the backend fail this request; the attempt must still end in a
        // toast with the progress dialog closed.
        backend.outage = 503;
        reasons.findViewById(R.id.button2_accept).performClick();
        waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.pd.isShowing());

        backend.outage = 0;
        // Marking the booking cancelled in the backend makes the second attempt a refusal: the
        // screen finishes with a toast, opens no confirmation dialog and writes no request key.
        backend.booking("103").put("status", "cancelled");
        reasons.findViewById(R.id.button2_accept).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("Booking not found", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel_alert));
        assertFalse(activity.getSharedPreferences("Report", 0).contains("request"));
    }
}
