/*
 * A connection-handler callback that completes with a result or an error, handed on to a
 * BiConsumer (result, error).
 */
package com.garmin.health;

import java.util.function.BiConsumer;

public final class CompletionCallback {
    private final BiConsumer consumer;

    public CompletionCallback(BiConsumer consumer) {
        this.consumer = consumer;
    }

    public void complete(Object result, Throwable error) {
        consumer.accept(result, error);
    }
}
