// part pojo: members my files call
/*
 * Fixed settings of this app.
 */
package com.peltevo.joiisports.util;

public class AppConfig {
    /** Sent with every server request to name this app. */
    public static final String APP_ID = "joiisports";
}
