/*
 * Can run on any thread; run only posts ConnectRouteRunnable, carrying this activity and flag,
 * onto the activity's UI thread.
 */
package com.peltevo.joiisports.activity;

class ConnectRunnable implements Runnable {
    final boolean flag;
    final BleConnect30Activity activity;

    ConnectRunnable(BleConnect30Activity BleConnect30Activity, boolean flag) {
        this.activity = BleConnect30Activity;
        this.flag = flag;
    }

    @Override 
    public void run() {
        this.activity.runOnUiThread(new ConnectRouteRunnable(this));
    }
}
