/*
 * Where the SDK finds the partner activity that currently runs it: HealthSdkActivity publishes
 * itself on start and null on stop.
 */
package com.garmin.health;

import android.content.Context;

import java.util.function.Supplier;

public final class ContextProvider {
    private static volatile Supplier<Context> supplier = () -> null;

    private ContextProvider() {}

    public static void setSupplier(Supplier<Context> contextSupplier) {
        supplier = contextSupplier;
    }
}
