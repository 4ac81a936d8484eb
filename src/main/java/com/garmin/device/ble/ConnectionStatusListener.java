/*
 * Hears how one SingleShotConnection ends: the device became available through its GATT client,
 * and later the connection finished, with a reason when it failed.
 */
package com.garmin.device.ble;

import androidx.annotation.Nullable;

interface ConnectionStatusListener
{
    void onAvailable(GattClient gattClient);

    void onFinished(@Nullable SingleShotConnection.FailureReason reason, int status);
}
