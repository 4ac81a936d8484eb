/*
 * Registers the SDK's broadcast receivers, marking them not exported (or exported) where the
 * platform asks for the flag (API 33 and later).
 */
package com.garmin.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public final class ReceiverRegistrar {
    private ReceiverRegistrar() {}

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean notExported) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, notExported ? Context.RECEIVER_NOT_EXPORTED : Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
