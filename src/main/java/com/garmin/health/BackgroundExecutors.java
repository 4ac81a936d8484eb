/*
 * The SDK's shared background executor, on which blocking calls, future listeners and callbacks
 * run; FailureCallback is a future callback that only reacts to a failure.
 */
package com.garmin.health;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

public final class BackgroundExecutors {
    private static final ListeningExecutorService EXECUTOR = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

    private BackgroundExecutors() {}

    public static ListeningExecutorService getExecutor() {
        return EXECUTOR;
    }

    public interface FailureCallback extends FutureCallback<Object> {
        @Override
        default void onSuccess(Object result) {}
    }
}
