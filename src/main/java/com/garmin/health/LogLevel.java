/*
 * Logging levels of the SDK's file logger; InitArgs starts from NORMAL.
 */
package com.garmin.health;

import android.util.Log;

public enum LogLevel {
    NORMAL(Log.INFO),
    DEBUG(Log.DEBUG);

    private final int gloggerLevelInt;

    LogLevel(int gloggerLevelInt) {
        this.gloggerLevelInt = gloggerLevelInt;
    }

    public int getGloggerLevelInt() {
        return gloggerLevelInt;
    }
}
