/*
 * Builds each backend endpoint address by appending a path to the single ROOT_URL, mostly
 * process.php with an action query parameter naming the operation, so a change to the root carries
 * over to every entry.
 */
package taldevo.com.WebServer;

public class ServerAddress {

    /**
     * Ends with a slash, so each entry below appends its path without adding one.
     */
    public static final String ROOT_URL = "https://ride-backend.example/Admin/";

    public static final String UserLoginURL = ROOT_URL+"process.php?action=user_login";

    public static final String UserRegisterURL = ROOT_URL+"process.php?action=user_signup";

    public static final String RateCardURL = ROOT_URL+"process.php?action=fetch_car_detail";

    public static final String FetchUserDetailURL = ROOT_URL+"process.php?action=fetch_user_detail";

    public static final String PresentUserLatLongURL = ROOT_URL+"process.php?action=present_user_latlong";

    public static final String TripHistoryURL = ROOT_URL+"process.php?action=past_bookings";

    public static final String FutureBookingsURL = ROOT_URL+"process.php?action=future_bookings";

    public static final String FetchPresentDriverURL = ROOT_URL+"process.php?action=fetch_present_driver";

    public static final String ConfirmRideURL = ROOT_URL+"process.php?action=notify_driver";

    public static final String CancelRideURL = ROOT_URL+"process.php?action=cancelBookingUser";

    public static final String CompleteRideURL = ROOT_URL+"process.php?action=fetch_ride_detail";

    public static final String UpdateUserDeviceIdURL = ROOT_URL+"process.php?action=update_userdevice_id";

    /**
     * Points at a script in its own folder beneath the root instead of an action of process.php.
     */
    public static final String twiliosmsURL = ROOT_URL+"twiliosms/smstest.php";

    public static final String CancelDoneURL = ROOT_URL+"process.php?action=canceled_booking";

    /**
     * Appends a bare name to the root with no process.php or action parameter, unlike the entries
     * around it.
     */
    public static final String UserCancelRideURL = ROOT_URL+"user_cancel_ride_notification";

    /**
     * From here to walletInfoURL the fields are not final, so they are built when the class
     * initializes and any code may reassign them at run time; the final fields are compile-time
     * constants copied into the classes that read them, so those classes must be recompiled after
     * the root changes.
     */
    public static String UpdateUserLatLongURL = ROOT_URL+"process.php?action=update_userlatlong";

    public static String GetNearCabsURL = ROOT_URL+"process.php?action=find_near_location";

    public static String GetAllNearCabsURL = ROOT_URL+"process.php?action=findall_near_location";

    public static String UpdateProfileURL = ROOT_URL+"process.php?action=update_user_profile";

    public static String ChangePasswordURL = ROOT_URL+"process.php?action=change_password";

    public static String ResetPasswordURL = ROOT_URL+"process.php?action=user_reset_pass";

    public static String UserBookingURL = ROOT_URL+"process.php?action=ride_now_again";

    public static String RatingDriverURL = ROOT_URL+"process.php?action=driver_rating";

    public static String SupportHelpURL = ROOT_URL+"process.php?action=help_and_support";

    public static String FetchSupportURL = ROOT_URL+"process.php?action=fetch_support";

    public static String walletInfoURL = ROOT_URL+"process.php?action=fetch_user_wallet_info";

    /**
     * Final again, so this and the next entry behave like the first group as compile-time
     * constants.
     */
    public static final String deleteBookingsURL = ROOT_URL+"process.php?action=delete_bookings";

    public static final String cancelRideStatusURL = ROOT_URL+"process.php?action=user_cancel_ride_status";
}
