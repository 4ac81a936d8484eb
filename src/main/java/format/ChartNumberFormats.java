/*
 * Number and time formats shared by the exercise and chart screens. Each getter returns a new
 * formatter, since DecimalFormat is not thread-safe.
 */
package format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ChartNumberFormats {
    /** Two decimals, as for 3.46 km. */
    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("0.00");
    }

    /** Chart labels and values parsed back: up to two decimals, a plain '.' and no grouping. */
    public static DecimalFormat getNumberFormat() {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** A speed in km/h with one decimal, as 10.5. */
    public static DecimalFormat getSpeedFormat() {
        return new DecimalFormat("0.0");
    }

    /** CO2 reduction in kg, up to three decimals. */
    public static DecimalFormat getCo2Format() {
        return new DecimalFormat("0.###");
    }

    /** A value already scaled to percent, with one decimal, as "85.5%". */
    public static DecimalFormat getPercentFormat() {
        return new DecimalFormat("0.#'%'");
    }

    /** Seconds per km as minutes and seconds: 330 gives 5'30". */
    public static String formatPace(int secondsPerKm) {
        return String.format(Locale.US, "%d'%02d\"", secondsPerKm / 60, secondsPerKm % 60);
    }

    /** Seconds as hours, minutes and seconds: 3725 gives 01:02:05. */
    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The day as the server writes it and the plan screens show it, as for 2024-03-05. */
    public static java.text.DateFormat dateFormat() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** Seconds as hours and minutes: 3725 gives 1:02. */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /** A day as the step screens title it ("2026/12/16"). */
    public static java.text.SimpleDateFormat getDisplayDateFormat() {
        return new java.text.SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    }

    /** A moment to the second, as for 2024-03-05 14:07:09 (the activity-recognition list and the chart markers). */
    public static java.text.DateFormat dateTimeFormat() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /** A share already scaled to percent, with one decimal and no sign, as 25.5 (the pie values). */
    public static java.text.DecimalFormat percentFormat() {
        return new java.text.DecimalFormat("0.#");
    }

    /** A whole number, as for the bar chart's whole-number axis labels. */
    public static java.text.DecimalFormat integerFormat() {
        return new java.text.DecimalFormat("0");
    }

    /** The time of a reading to the second, as 14:07:09 (the oximetry chart's labels). */
    public static java.text.DateFormat getTimeFormat() {
        return new java.text.SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

    /** A moment as the HN watch's packets give it, day fields unpadded: "2024/3/5 14:07:09". */
    public static java.util.Date parseDateTime(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
