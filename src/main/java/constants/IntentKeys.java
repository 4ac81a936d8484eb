/*
 * Names of the intent extras that screens hand one another. Members are added by the parts whose
 * files read or write them.
 */
package constants;

public class IntentKeys {
    // part app-devices: the resting heart rate screen opens on its measuring page unless false
    public static final String KEY_SHOW_MEASURE_PAGE = "KEY_SHOW_MEASURE_PAGE";
    // part app-devices: set by the heart rate zone screen when it opens the resting heart rate screen
    public static final String IS_FROM_HEART_RATE_INTERVAL = "IS_FROM_HEART_RATE_INTERVAL";
}
