/*
 * Formats the dates that physiological records are sent to the server under, in the device's time
 * zone: a measure time to the second, or a day.
 */
package com.peltevo.joiisports.serviceMediator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhysiologicalDateFormatter {
    public static String formatPhysiologicalDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }

    public static String format(Date date) {
        return formatPhysiologicalDateTime(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The month of a date (yyyy-MM), as the LeadTek month calls name it. */
    public static String formatYearMonth(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
    }
}
