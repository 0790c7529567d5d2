/*
 * Groups app-wide constant values: a preferences name, a topic name, two event key strings, two
 * distinct notification ids, and a sender mail address with its password.
 */
package taldevo.com.Util;

public class Config {


    public static final String SHARED_PREF = "ah_firebase";

    public static final String TOPIC_GLOBAL = "global";

    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";


    public static final int NOTIFICATION_ID = 100;

    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String EMAIL = "sender@mail.example";

    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
}
