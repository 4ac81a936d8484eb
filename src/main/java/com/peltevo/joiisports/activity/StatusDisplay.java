/*
 * A device screen's message and detail lines (BleConnectSpinningBikeActivity shows them on its
 * saved-device page).
 */
package com.peltevo.joiisports.activity;

public interface StatusDisplay {
    void showMessage(String message);

    void showDetail(String detail);
}
