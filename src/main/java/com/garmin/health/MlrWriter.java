/*
 * Writes the packets the reliable transport (MLR) hands out to the device link of one connection.
 * The device link that implements it is not in the tree.
 */
package com.garmin.health;

import com.google.common.util.concurrent.ListenableFuture;

public interface MlrWriter {
    ListenableFuture<Void> write(int serviceHandle, byte[] data);
}
