// members the code calls
/*
 * Fixed settings of this app.
 */
package com.peltevo.joiisports.util;

import com.peltevo.healthcenter.enums.api.Language;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AppConfig {
    // the heart-rate strap's state as JoiiFit's class screen shows it (0 none, 1 connecting, 2 connected)
    public static int bleStatus = 0;

    /** Sent with every server request to name this app. */
    public static final String APP_ID = "joiisports";

    // members the code calls
    /** This app's code among the server's apps (enums.api.App). */
    public static final int APP_CODE = 1;
    /** Seconds of the running sport timer. */
    public static int runTime = 0;

    /** The device language as the server names it; English when the server has none for it. */
    public static Language getLanguage() {
        Locale locale = Locale.getDefault();
        Language language = Language.getByLangCountry(locale.getLanguage(), locale.getCountry());
        return language != null && language != Language.UNKNOWN ? language : Language.EN;
    }
    // the content providers' authorities and paths (database/*DbProvider)
    public static final String DAILY_RECORD_AUTHORITY = "com.peltevo.joiisports.database.DailyRecordDbProvider";
    public static final String DAILY_RECORD_PATH = "DailyRecord";
    public static final String DAILY_SLEEP_PATH = "DailySleep";
    public static final String STEP_RAW_DATA_PATH = "step_raw_data";
    public static final String authority = "com.peltevo.joiisports.database.DictionaryDbProvider";
    public static final String dictionaryPath = "dictionary";
    public static final String eventDomainPath = "event_domain_info";
    public static final String heartRateAuthority = "com.peltevo.joiisports.database.HeartRateDbProvider";
    public static final String heartRatePath = "HeartRate";
    public static final String allDayHrInfoPath = "AllDayHrInfo";
    public static final String PHYSIOLOGICAL_INFO_AUTHORITY = "com.peltevo.joiisports.database.PhysiologicalInfoDbProvider";
    public static final String PHYSIOLOGICAL_INFO_PATH = "PhysiologicalInformation";
    public static final String FRAMINGHAM_RISK_SCORE_PATH = "FraminghamRiskScore";
    public static final String AUTHORITY = "com.peltevo.joiisports.database.RestHeartRateDbProvider";
    public static final String RESTHR_PATH = "RestHeartRate";
    public static final String HRV_PATH = "HRV";
    public static final String HRR_PATH = "HRR_DROP_DOWN_2_MINS";

    /**
     * The sign-up and profile fields' rules for AppUtils.validateInput, by field: 1 a name (1 to 30
     * characters, not only spaces), 2 a password (6 to 20 letters, digits or symbols, no spaces),
     * 3 an e-mail address.
     */
    public static final Map<Integer, Pattern> validationRule = Map.of(
            1, Pattern.compile("^(?=.*\\S).{1,30}$"),
            2, Pattern.compile("^[\\x21-\\x7E]{6,20}$"),
            3, Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"),
            // 4 a phone number (8 to 15 digits, a leading + allowed), 6 a user name
            // (4 to 20 letters, digits, dots or underscores)
            4, Pattern.compile("^\\+?[0-9]{8,15}$"),
            6, Pattern.compile("^[A-Za-z0-9._]{4,20}$"));
    // the data CitySelectorActivity puts on the intent that started it (the app's
    // own link scheme, as a link to the city choice)
    public static final String intentDataUri = "peltevo://citySelector";
    // the bike link (0 none, 1 connecting, 2 connected) and its training mode (0 constant resistance, 2 ERG)
    public static int connectionStatus = 0;
    public static int trainingMode = 0;
    // the heart-rate link as the gym check-in shows it (0 disconnected,
    // 1 connecting, 2 connected) and how long its device scan runs
    public static int heartRateConnectionState = 0;
    public static int heartRateScanSeconds = 10;

    /**
     * The main screen the launcher opens last (BeforeMainActivity's GO_TO_MAIN_PAGE), also the
     * one notifications open.
     */
    public static final Class<?> mainActivityClass = com.peltevo.joiisports.activity.MainWithDynamicTabActivity.class;

    /** The GPS state the location screens last heard: 0 out of service, 1 available, 2 temporarily unavailable. */
    public static int gpsStatus = 0;

    /** The heart-rate strap's state the exercise screen last heard: 0 when it is not connected. */
    public static int heartRateStatus = 0;

    /**
     * How the exercise screen treats a paired heart-rate device: 2 lets a workout start while the
     * paired device is not ready and counts its saved name and address as connected; 0 waits for
     * it.
     */
    public static int deviceMode = 0;
    /** 1 lets a workout start without asking for the phone's location to be turned on; 0 asks. */
    public static int locationMode = 0;
}
