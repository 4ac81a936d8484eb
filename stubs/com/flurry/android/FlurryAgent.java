// Stand-in for the Flurry analytics agent (the served 13.1.0 lacks onStartSession(Context, String)):
// an analytics service is not rebuilt; events are only written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.d(TAG, event + " " + params);
    }

    public static void setReportLocation(boolean report) {
    }

    public static void setGender(byte gender) {
    }

    public static void setAge(int age) {
    }

    public static void setUserId(String userId) {
    }
}
