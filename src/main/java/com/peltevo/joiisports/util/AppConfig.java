// part pojo: members my files call
/*
 * Fixed settings of this app.
 */
package com.peltevo.joiisports.util;

import com.peltevo.healthcenter.enums.api.Language;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AppConfig {
    /** Sent with every server request to name this app. */
    public static final String APP_ID = "joiisports";

    // part data: members my files call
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

    // part signin
    /**
     * The sign-up fields' rules for AppUtils.validateInput, by field: 1 a name (1 to 30
     * characters, not only spaces), 2 a password (6 to 20 letters, digits or symbols, no spaces),
     * 3 an e-mail address.
     */
    public static final Map<Integer, Pattern> validationRule = Map.of(
            1, Pattern.compile("^(?=.*\\S).{1,30}$"),
            2, Pattern.compile("^[\\x21-\\x7E]{6,20}$"),
            3, Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"));
}
