/*
 * Whether the health library has been initialised: it is once the SDK's engine (ControlCenterBase)
 * runs, which happens only after the licence check passed.
 */
package com.garmin.health;

public final class LibraryInit {
    private static final LibraryInit INSTANCE = new LibraryInit();

    private LibraryInit() {}

    public static boolean isInitialized() {
        return ControlCenterBase.isInitialized();
    }

    public static LibraryInit getInstance() {
        if (!isInitialized()) {
            throw new IllegalStateException("library not initialized");
        }
        return INSTANCE;
    }
}
