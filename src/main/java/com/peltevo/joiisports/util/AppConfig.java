// part pojo: members my files call
/*
 * Fixed settings of this app.
 */
package com.peltevo.joiisports.util;

import com.peltevo.healthcenter.enums.api.Language;

import java.util.Locale;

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
}
