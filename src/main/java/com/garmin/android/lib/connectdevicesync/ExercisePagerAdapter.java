/*
 * Stand-in for the sync library's engine (README): the sync manager that DeviceSyncService hands
 * its requests to (requestSync, startSync, transfer progress and results). The engine talks to
 * the devices and is not in the tree; here no device is reachable, so a request starts nothing,
 * no sync runs and there is no result or progress to report.
 */
package com.garmin.android.lib.connectdevicesync;

import android.os.Bundle;

import com.garmin.android.lib.connectdevicesync.SyncTypes.ProgressVisibilityPolicy;
import com.garmin.health.GdiProxy;
import com.garmin.health.LogTags;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExercisePagerAdapter {
    private static final Logger LOG = LoggerFactory.getLogger("SYNC#SyncManager");
    private static final ExercisePagerAdapter INSTANCE = new ExercisePagerAdapter();

    private volatile GdiProxy gdiProxy;

    private ExercisePagerAdapter() {}

    public static ExercisePagerAdapter getInstance() {
        return INSTANCE;
    }

    public GdiProxy getGdiProxy() {
        return gdiProxy;
    }

    public void setGdiProxy(GdiProxy gdiProxy) {
        this.gdiProxy = gdiProxy;
    }

    public void requestSync(GdiProxy proxy, long remoteDeviceId, String remoteDeviceMac, long downloadMask,
            ProgressVisibilityPolicy visibilityPolicy, String origin, String softwareUpdateMode) {
        LOG.warn(LogTags.deviceTag(remoteDeviceId) + "sync engine not available; " + origin + " not started");
    }

    public void requestRealTimeSyncUpload(GdiProxy proxy, long remoteDeviceId, String remoteDeviceMac, String fileDir,
            String[] fileNames, byte[] fileDataTypes, byte[] fileDataSubTypes,
            ProgressVisibilityPolicy visibilityPolicy, String origin) {
        LOG.warn(LogTags.deviceTag(remoteDeviceId) + "sync engine not available; " + origin + " not started");
    }

    public boolean startSync(GdiProxy proxy, long remoteDeviceId, String remoteDeviceMac, long downloadMask, String origin) {
        return false;
    }

    public boolean isSyncing() {
        return false;
    }

    public boolean cancelTransfer(String remoteDeviceMac) {
        return false;
    }

    public DeviceSyncResult getSyncResult(String remoteDeviceMac) {
        return null;
    }

    public DeviceSyncTransferProgress getTransferProgress(String macAddress) {
        return null;
    }

    public DeviceSyncTransferProgress[] getTransferProgresses() {
        return new DeviceSyncTransferProgress[0];
    }

    public Bundle getStatusBundle(String remoteDeviceMac) {
        return null;
    }

    public void shutdown() {
        gdiProxy = null;
    }
}
