/*
 * The binder interface of DeviceSyncService, as its SyncServiceBinder implements it. The service
 * is bound only from this process (exported=false), so the stub is a plain local Binder.
 */
package com.garmin.android.lib.connectdevicesync;

import android.os.Binder;
import android.os.Bundle;

public interface IDeviceSync {
    boolean startSync(long remoteDeviceId, String remoteDeviceMac, long downloadMask, String origin);

    boolean isSyncing();

    boolean cancelTransfer(String remoteDeviceMac);

    DeviceSyncResult getSyncResult(String remoteDeviceMac);

    DeviceSyncTransferProgress getTransferProgress(String macAddress);

    DeviceSyncTransferProgress[] getTransferProgresses();

    Bundle getStatusBundle(String remoteDeviceMac);

    boolean pauseSync(long deviceUnitId);

    boolean isReady();

    void registerListener(IDeviceSyncListener listener);

    void stopService();

    boolean isCallerAllowed();

    abstract class IDeviceSyncStub extends Binder implements IDeviceSync {
    }
}
