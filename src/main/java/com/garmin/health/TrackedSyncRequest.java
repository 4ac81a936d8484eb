/*
 * A sync request that carries the id the service keys it under (AbstractGarminHealthService's
 * sync futures); requests without one get a fresh nanoTime id there.
 */
package com.garmin.health;

public interface TrackedSyncRequest extends SyncApi.SyncRequest {
    long getRequestId();
}
