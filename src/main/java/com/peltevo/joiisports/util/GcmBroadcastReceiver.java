/*
 * Receives broadcasts and ignores them, since onReceive has an empty body.
 */
package com.peltevo.joiisports.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@Deprecated
public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
