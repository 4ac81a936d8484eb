/*
 * Delivers a logged-data cursor from the service to the app consumer. acceptLoggingCursor wraps a non-null
 * RemoteCursor in RemoteLoggedDataCursor, passes null straight through and calls the consumer on
 * the calling thread. onError logs the error's cause and posts null to the consumer on the main thread.
 */
package com.garmin.health.service;

import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.garmin.health.LoggingCursor;
import com.google.common.base.Throwables;

import java.util.function.Consumer;

class LoggedDataStreamCallback extends GarminHealthService.NamedService {
  final Consumer consumer;

  LoggedDataStreamCallback(String name, Consumer consumer) {
    super(name);
    this.consumer = consumer;
  }

  @Override
  public void acceptLoggingCursor(LoggingCursor remote) {
    try {
      // An exception thrown by the consumer is logged and not passed back to the service.
      this.consumer.accept(
          remote != null ? new AbstractServiceDeviceManager.RemoteLoggedDataCursor(remote) : null);
    } catch (Throwable e) {
      AbstractServiceDeviceManager.logger.error("Error accepting logging result...", e);
    }
  }

  @Override
  public void onError(GHException exception) {
    AbstractServiceDeviceManager.logger.error(
        "Issue Producing Logging Stream for Partner Call",
        exception.getCause() == null ? null : Throwables.getRootCause(exception.getCause()));
    AbstractServiceDeviceManager.postToMain(
        () -> {
          LoggedDataStreamCallback.acceptNull(this.consumer);
        });
  }

  private static void acceptNull(Consumer consumer) {
    consumer.accept(null);
  }
}
