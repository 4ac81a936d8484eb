/*
 * Collects the parts of a multi-part LoggingResult reply. The service first reports the part count
 * through acceptInteger, then sends each part to acceptLoggingResult, which appends it to the shared list and calls
 * future.set(null) once the count is reached. onError fails the future with the error's cause. All part
 * handling holds the future's monitor, the same lock AbstractServiceDeviceManager takes while
 * merging the list.
 */
package com.garmin.health.service;

import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.garmin.health.customlog.LoggingResult;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class LoggingResultCollector extends GarminHealthService.NamedService {
  final SettableFuture future;
  final List results;
  private final AtomicInteger receivedParts = new AtomicInteger(0);
  /**
   * -1 until acceptInteger reports a count. While it is not positive, acceptLoggingResult treats any result as the end.
   */
  private final AtomicInteger totalParts = new AtomicInteger(-1);

  LoggingResultCollector(String name, SettableFuture future, List results) {
    super(name);
    this.future = future;
    this.results = results;
  }

  @Override
  public void acceptLoggingResult(LoggingResult result) {
    synchronized (future) {
      try {
        // Example: with totalParts 3, parts one and two are added, and the third brings
        // receivedParts to 3, so N(null) is called. The log reads the count before incrementing,
        // so the first part appears as Part 0.
        if (result != null && totalParts.get() > 0) {
          AbstractServiceDeviceManager.logger.info(
              "Received LoggingResult Part %d of a Total %d Parts. Estimated size = %d bytes",
              new Object[] {receivedParts.get(), totalParts.get(), result.estimateSize()});
          results.add(result);
          if (totalParts.get() == receivedParts.incrementAndGet()) {
            future.set(null);
          }
        } else {
          // A null result, or any result before a positive count has been set, calls N(null)
          // without adding that result to the list.
          AbstractServiceDeviceManager.logger.debug("Returning empty logging result, or for size < 1");
          future.set(null);
        }
      } catch (Throwable ex) {
        // Failures here are logged only, and the future is left as it was.
        AbstractServiceDeviceManager.logger.error("Error accepting logging result...", ex);
      }
    }
  }

  @Override
  public void acceptInteger(int totalPartCount) {
    totalParts.set(totalPartCount);
  }

  @Override
  public void onError(GHException exception) {
    future.setException(exception.getCause());
  }
}
