/*
 * The SDK library's build constants, which an Android library build generates and InitArgs reads
 * by reflection (getSdkVersion, isDebugBuild, isInternalFlavor): a release build of the partner
 * flavour. The SDK's version number is not in the tree; this build names its own.
 */
package com.garmin.health;

public final class BuildConfig {
    public static final String SDK_VERSION = "0.0.0-local";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_partner = "PARTNER";

    private BuildConfig() {}
}
