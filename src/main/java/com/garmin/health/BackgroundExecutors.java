/*
 * The SDK's shared background executor, on which blocking calls, future listeners and callbacks
 * run; FailureCallback is a future callback that only reacts to a failure.
 */
package com.garmin.health;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public final class BackgroundExecutors {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    private static final ListeningExecutorService EXECUTOR = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

    private BackgroundExecutors() {}

    public static ListeningExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** Runs delayed work, such as the notification's fall back to the connection summary. */
    public static ScheduledExecutorService getScheduler() {
        return SCHEDULER;
    }

    /** Waits, uninterrupted, until the future is done; a failure is rethrown unchecked. */
    public static <V> V await(Future<V> future) {
        return Futures.getUnchecked(future);
    }

    public interface FailureCallback extends FutureCallback<Object> {
        @Override
        default void onSuccess(Object result) {}
    }
}
