/*
 * Reports the part count of a logging stream to the app consumer. acceptInteger passes a positive
 * count as an Integer and anything else as null, on the calling thread. onError logs the error's
 * cause and posts null on the main thread.
 */
package com.garmin.health.service;

import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.google.common.base.Throwables;

import java.util.function.Consumer;

class PartCountCallback extends GarminHealthService.NamedService {
  final Consumer consumer;

  PartCountCallback(String name, Consumer consumer) {
    super(name);
    this.consumer = consumer;
  }

  @Override
  public void onError(GHException exception) {
    AbstractServiceDeviceManager.logger.error(
        "Issue Producing Logging Stream for Partner Call",
        exception.getCause() == null ? null : Throwables.getRootCause(exception.getCause()));
    AbstractServiceDeviceManager.postToMain(
        () -> {
          PartCountCallback.acceptNull(this.consumer);
        });
  }

  @Override
  public void acceptInteger(int totalPartCount) {
    try {
      // Example: 5 is delivered as 5, while 0 or -1 are delivered as null, the same value the
      // error path sends.
      this.consumer.accept(totalPartCount > 0 ? Integer.valueOf(totalPartCount) : null);
    } catch (Throwable e) {
      AbstractServiceDeviceManager.logger.error("Error accepting logging result...", e);
    }
  }

  private static void acceptNull(Consumer consumer) {
    consumer.accept(null);
  }
}
