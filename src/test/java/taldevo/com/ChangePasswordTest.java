/*
 * Checks ChangePasswordActivity against the backend. fill types the three fields on the decor view
 * and clicks save, then returns the root so that field errors can be read. The first test expects
 * one error per submission, in field order. The others sign in first and then check the password
 * the backend stores.
 */
package taldevo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ChangePasswordTest extends AppTest {

    private View fill(Activity activity, String current, String fresh, String confirm) {
        View root = activity.getWindow().getDecorView();
        type(root, R.id.etxt_current_password, current);
        type(root, R.id.etxt_new_password, fresh);
        type(root, R.id.etxt_confirm_password, confirm);
        root.findViewById(R.id.txtv_save_change_pass).performClick();
        return root;
    }

    @Test
    public void checksEachFieldInTurn() {
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each submission fixes the field that failed before, so the next check is reached: empty
        // current, empty new, a new password shorter than six ("short" has five), empty confirm,
        // then a mismatch.
        assertEquals("Please enter current password", error(fill(activity, "", "", ""), R.id.etxt_current_password));
        assertEquals("Please enter new password", error(fill(activity, PASSWORD, "", ""), R.id.etxt_new_password));
        assertEquals("Password should be atleast of 6 charactors", error(fill(activity, PASSWORD, "short", ""), R.id.etxt_new_password));
        assertEquals("Please enter confirm password", error(fill(activity, PASSWORD, "longer1", ""), R.id.etxt_confirm_password));
        assertEquals("Password Not matched", error(fill(activity, PASSWORD, "longer1", "longer2"), R.id.etxt_confirm_password));
    }

    @Test
    public void aWrongCurrentPasswordOpensTheFailureDialog() throws Exception {
        signedIn();
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A wrong current password must open the dialog holding the OK button and leave the stored
        // password unchanged.
        fill(activity, "notmine", "longer1", "longer1");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtv_ok_change_pass) != null);
        assertEquals(PASSWORD, backend.user("email", EMAIL).get("password"));
    }

    @Test
    public void changesThePasswordAndCloses() throws Exception {
        signedIn();
        final Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fill(activity, PASSWORD, "longer1", "longer1");
        waitFor(() -> "longer1".equals(backend.user("email", EMAIL).get("password")));
        // Advancing the main looper's clock two seconds lets a delayed close run before finishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedOrUnreadableReplyEndsTheWaitWithAMessage() throws Exception {
        signedIn();
        final ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        for (int status : new int[]{503, 200}) {
            // 503 gives an error status, and 200 with outage set gives a reply the screen cannot
            // read; both must end in the "Try again" toast with the dialog closed.
            backend.outage = status;
            // Cleared so that the wait sees this round's toast rather than the one left from the
            // round before.
            ShadowToast.reset();
            fill(activity, PASSWORD, "longer1", "longer1");
            waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.progressDialog.isShowing());
        }
        assertEquals(PASSWORD, backend.user("email", EMAIL).get("password"));
    }
}
