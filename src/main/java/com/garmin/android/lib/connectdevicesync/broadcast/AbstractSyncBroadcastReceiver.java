/*
 * Turns sync broadcast intents into typed callbacks. onReceive reads the device unit id from the
 * intent extras and drops broadcasts that lack extras, an action or a usable id. It then switches
 * on the action string to call one of the hook methods. Every hook has an empty body, so a
 * subclass overrides only the events it needs and receives the unit id plus the full extras
 * bundle. An optional deviceId narrows delivery to a single device.
 */
package com.garmin.android.lib.connectdevicesync.broadcast;

import syncrequest.ApiManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.health.SyncStateType;

/**
 * The abstract class SyncBroadCastReceiver that receives broadcasts for client
 * apps on the progress of synching data with the garmin's devices. The
 * notifications when data starts syncing, when message and file processing
 * start or finish, when data sync is finished or when a request is denied
 * are delivered by this BroadcastReceiver
 */
public abstract class AbstractSyncBroadcastReceiver extends BroadcastReceiver {

    public static final SyncStateType[] monitoredStates = {
            SyncStateType.SYNC_ACTIVE, SyncStateType.OVERALL_PROGRESS
    };
    /**
     * When null, broadcasts for every device are delivered; when set, onReceive passes only unit
     * ids equal to it.
     */
    private Long deviceId;

    /**
     * Requires a positive id equal to the filter. With a filter of 42, unit id 42 passes while 7
     * or 0 are rejected; the boxed field is unboxed for the comparison.
     */
    private boolean matchesDeviceId(long deviceId) {
        return deviceId > 0  && deviceId == this.deviceId;
    }
    /**
     * Is sent when data sync to a remote device starts
     *
     * @param context
     * @param unitId
     *            the unit id of the device that will sync
     */
    public void onDeviceSyncStarted(Context context, long unitId, Bundle extras) { }

    /**
     * Is sent when a data sync to a remote device finishes
     *
     * @param context
     * @param unitId
     *            the unit id of the currently syncing device
     * @param status
     *            the sync result status
     * @param extras
     *            the extras of the result
     */
    public void onDeviceSyncFinished(Context context, long unitId, int status, Bundle extras) { };

    /**
     * Is sent if the sync transfer progress towards a device has changed
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param percent
     *            the total progress by file size
     * @param extras
     *            extras bundle of this transfer progress
     */
    public void onTransferProgress(Context context, long unitId, float percent, Bundle extras) { }

    /**
     * Is sent when data transfer from a connected remote device is being denied
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param status
     *            the sync request status
     * @param extras
     *            extras bundle
     */
    public void onSyncRequestDenied(Context context, long unitId, ApiManager status, Bundle extras) { }

    /**
     * Is sent if the app installation failed
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param extras
     *            extras bundle
     */
    public void onAppInstallationFailed(Context context, long unitId, Bundle extras) { }

    /**
     * Is sent when message processing begins
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param extras
     *            extras bundle
     */
    public void onMessageProcessingStarted(Context context, long unitId, Bundle extras) { }

    /**
     * Is sent when message processing finishes
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param extras
     *            extras bundle
     */
    public void onMessageProcessingFinished(Context context, long unitId, Bundle extras) {
        };

    /**
     * Is sent when file processing begins
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param extras
     *            extras bundle
     */
    public void onFileProcessingStarted(Context context, long unitId, Bundle extras) { }

    /**
     * Is sent when file processing finishes
     *
     * @param context
     * @param unitId
     *            the unit id of the device
     * @param extras
     *            extras bundle
     */
    public void onFileProcessingFinished(Context context, long unitId, Bundle extras) { }

    /**
     * Extras are fetched again for each use, and every hook gets the same bundle, so a subclass
     * can read extras beyond the unit id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A broadcast without an extras bundle carries no unit id and is ignored before any hook
        // runs.
        if (intent.getExtras() == null) {
            return;
        }
        // Bundle.getLong returns 0 for a missing key, so an absent primary id falls through to the
        // alternate key.
        long unitId = intent.getExtras().getLong(
                "com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID");
        // If the primary key is missing it yields 0, so the alternate key is read; if that is also
        // missing the id stays 0.
        if (unitId <= 0) {
            unitId = intent.getExtras().getLong(
                    "com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID");
        }

        // An id of 0 passes this check when no filter is set, so hooks can be called with 0. With
        // a filter set, matchesDeviceId rejects 0 as well as any other unit.
        if (action == null || unitId < 0 ||
                this.deviceId != null && !matchesDeviceId(unitId)) {
            return;
        }

        // Actions not listed here fall through the switch and are ignored without any callback.
        switch (action) {
            case "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_STARTED":
                onDeviceSyncStarted(context, unitId, intent.getExtras());
                break;

            case "com.garmin.android.lib.connectdevicesync.action.ACTION_APP_INSTALLATION_FAILED":
                onAppInstallationFailed(context, unitId, intent.getExtras());
                break;

            case "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_TRANSFER_PROGRESS":
                // The progress is read as a float from the extras; a missing key yields 0.0.
                onTransferProgress(
                        context,
                        unitId,
                        intent.getExtras().getFloat(
                                "com.garmin.android.lib.connectdevicesync.EXTRA_TOTAL_PROGRESS_BY_FILE_SIZE"),
                        intent.getExtras());
                break;

            case "com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_FINISHED":
                // When the status extra is missing, the hook receives 1 as the default status.
                onDeviceSyncFinished(context, unitId,
                        intent.getIntExtra("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS",
                                1),
                        intent.getExtras());
                break;

            case "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_STARTED":
                onMessageProcessingStarted(context, unitId, intent.getExtras());
                break;

            case "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_FINISHED":
                onMessageProcessingFinished(context, unitId, intent.getExtras());
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_STARTED":
                onFileProcessingStarted(context, unitId, intent.getExtras());
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_FINISHED":
                onFileProcessingFinished(context, unitId, intent.getExtras());
                break;
            case "com.garmin.android.lib.connectdevicesync.ACTION_SYNC_REQUEST_DENIED":
                // A null or empty status string produces no callback at all; otherwise the name is
                // converted with ApiManager.valueOf before the hook is called.
                final String status = intent.getExtras().getString("com.garmin.android.lib.connectdevicesync.EXTRA_SYNC_REQUEST_STATUS");
                if (!TextUtils.isEmpty(status)) {
                    onSyncRequestDenied(context, unitId, ApiManager.valueOf(status), intent.getExtras());
                }
                break;
        }
    }
}
