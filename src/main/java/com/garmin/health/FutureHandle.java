/*
 * A client's handle on a future the service keeps under an id (FutureHandles.create).
 */
package com.garmin.health;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureHandle {
    private final long id;
    private final ListenableFuture future;

    FutureHandle(long id, ListenableFuture future) {
        this.id = id;
        this.future = future;
    }

    public long getId() {
        return id;
    }

    public ListenableFuture getFuture() {
        return future;
    }
}
