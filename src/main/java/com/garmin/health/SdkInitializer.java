/*
 * Starts the health SDK for an app. start creates the GarminHealthInitializer, whose private
 * constructor checks the licence, on a background thread; only when the licence passes are the
 * InitArgs built, with the features the licence enables, and handed to initialize. The returned
 * future yields true once the SDK was handed its arguments, and fails with the licence error
 * otherwise.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseProto;
import com.garmin.health.licensing.LicenseValidator;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

public interface SdkInitializer {

    HealthSdk initialize(Context context, Supplier cachesDir, InitArgs initArgs);

    static ListenableFuture<Boolean> start(Context context, String license) {
        Context appContext = context.getApplicationContext();
        ListenableFutureTask<Boolean> task = ListenableFutureTask.create(() -> {
            SdkInitializer initializer = create(appContext, license);
            LicenseProto.License licensed = LicenseValidator.parse(license);
            InitArgs initArgs = InitArgs.newBuilder()
                    .setBase64License(license)
                    .setSdkType(SdkType.STANDARD)
                    .setFeatures(licensed.getEnabledFeaturesList(), licensed.getEnabledRealTimeFeaturesList(),
                            licensed.getEnabledLoggingFeaturesList(), licensed.getWifiSync())
                    .build();
            initializer.initialize(appContext, appContext::getCacheDir, initArgs);
            return true;
        });
        new Thread(task, "HealthSdkInit").start();
        return task;
    }

    /** The initializer's constructor is private to it; it validates the licence or throws. */
    static SdkInitializer create(Context context, String license) throws Exception {
        Constructor<GarminHealthInitializer> constructor =
                GarminHealthInitializer.class.getDeclaredConstructor(Context.class, String.class);
        constructor.setAccessible(true);
        try {
            return constructor.newInstance(context, license);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        }
    }
}
