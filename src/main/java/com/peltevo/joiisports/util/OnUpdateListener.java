/*
 * Told when a notice that BroadcastNotifier.register listens for arrives.
 */
package com.peltevo.joiisports.util;

public interface OnUpdateListener {
    void onUpdate();
}
