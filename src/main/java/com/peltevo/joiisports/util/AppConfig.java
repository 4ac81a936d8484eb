/*
 * App-wide settings and state that screens and services share through static fields.
 */
package com.peltevo.joiisports.util;

public class AppConfig {
    /** Seconds the running workout's timer has counted; 0 when no workout runs. */
    public static int runTime = 0;
}
