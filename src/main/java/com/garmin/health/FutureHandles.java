/*
 * Builds the FutureHandle of a future kept under an id.
 */
package com.garmin.health;

import com.google.common.util.concurrent.ListenableFuture;

final class FutureHandles {
    private FutureHandles() {}

    static FutureHandle create(long id, ListenableFuture future) {
        return new FutureHandle(id, future);
    }
}
