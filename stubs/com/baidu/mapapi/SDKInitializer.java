// Stand-in for the Baidu Map SDK (not served): a plain stand-in with the members the old app calls, so that its map screens run.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
