/*
 * Keeps a process-wide static list of broadcast receivers that callers add to through
 * register. The service accepts no binding and returns null from onBind.
 */
package com.peltevo.joiisports.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class BackgroundServices extends Service {

    private static ArrayList receivers = new ArrayList();

    public static void register(BroadcastReceiver receiver) {
        if (receivers == null)
            receivers = new ArrayList();

        // Receivers are compared with equals, so registering an equal receiver a second time
        // leaves the list unchanged with a single entry.
        Iterator<WeakReference<BroadcastReceiver>> it = ((ArrayList<WeakReference<BroadcastReceiver>>) receivers).iterator();
        while (it.hasNext()) {
            BroadcastReceiver r = it.next().get();
            if (r == null) {
                it.remove();
            } else if (r.equals(receiver)) {
                return;
            }
        }
        receivers.add(new WeakReference<BroadcastReceiver>(receiver));
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
