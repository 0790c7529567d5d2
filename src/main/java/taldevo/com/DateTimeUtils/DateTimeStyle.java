/*
 * Wraps java.text.DateFormat style constants for DateTimeUtils date formatting.
 */
package taldevo.com.DateTimeUtils;

import java.text.DateFormat;

public enum DateTimeStyle {
    MEDIUM(DateFormat.MEDIUM);

    final int style;

    DateTimeStyle(int style) {
        this.style = style;
    }
}
