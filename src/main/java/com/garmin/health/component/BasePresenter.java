/*
 * Brings the SDK back after its service process died: starts it again from the snapshot that
 * HealthSdkLifecycleReceiver gathered. HealthSdkActivity hands its SDK token in the snapshot's
 * third slot (packageName), so the restart passes the same licence check as the first start.
 */
package com.garmin.health.component;

import com.garmin.health.SdkInitializer;
import com.google.common.util.concurrent.ListenableFuture;

final class BasePresenter {
    private BasePresenter() {}

    static ListenableFuture<Boolean> present(HealthSdkLifecycleReceiver.ServiceSnapshot snapshot) {
        return SdkInitializer.start(snapshot.context, snapshot.packageName);
    }
}
