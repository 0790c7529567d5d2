package taldevo.com.DateTimeUtils;

import java.text.DateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * The date alone, in the default locale's form of the given style, e.g. "Dec 18, 2026".
     */
    public static String formatWithStyle(Date date, DateTimeStyle style) {
        return DateFormat.getDateInstance(style.style).format(date);
    }
}
