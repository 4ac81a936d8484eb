/*
 * Settings the app gives the health SDK before it starts it: BaseGarminHealthActivity
 * sets them in configureSdk, and hands in the activity that the SDK may show its prompts over
 * (null once the activity stops).
 */
package com.garmin.health;

import android.app.Activity;

import java.util.function.Supplier;

public final class HealthSdkSettings {
    private static volatile Supplier<Activity> activityProvider;
    private static volatile boolean q;
    private static volatile PairedDeviceAccess pairedDeviceAccess = PairedDeviceAccess.SELF_ONLY;
    private static volatile int k;
    private static volatile boolean n;
    private static volatile boolean m;
    private static volatile boolean p;
    private static volatile boolean o;

    private HealthSdkSettings() {
    }

    public static void setActivityProvider(Supplier<Activity> provider) {
        activityProvider = provider;
    }

    public static void q(boolean value) {
        q = value;
    }

    public static void setPairedDeviceAccess(PairedDeviceAccess value) {
        pairedDeviceAccess = value;
    }

    public static void k(int value) {
        k = value;
    }

    public static void n(boolean value) {
        n = value;
    }

    public static void m(boolean value) {
        m = value;
    }

    public static void p(boolean value) {
        p = value;
    }

    public static void o(boolean value) {
        o = value;
    }
}
