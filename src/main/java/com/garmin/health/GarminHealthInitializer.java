/*
 * The only check happens in the private constructor; initialize itself does no validation, so any
 * instance that exists has already passed the license check.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseValidator;

import java.util.function.Supplier;

/**
 * Validates the license when constructed and delegates initialization to {@link HealthSdk}.
 */
public class GarminHealthInitializer implements SdkInitializer {

    private GarminHealthInitializer(Context context, String license) throws InitializationException {
        // Verify a license only.
        validateLicense(context, license);
    }

    @Override
    public HealthSdk initialize(Context context, Supplier cachesDir, InitArgs initArgs) {
        return HealthSdk.initialize(context, cachesDir, initArgs);
    }

    /**
     * A result of 0 passes; a positive code becomes InitializationException naming the code and
     * package, and a negative code becomes AssertionError.
     */
    private void validateLicense(Context context, String licenseUuid) {
        try {
            int result = LicenseValidator.getInstance().validate(licenseUuid, context.getPackageName());

            if (result > 0) {
                throw new InitializationException(String.format("Failed to initialize Garmin Health because of invalid license: %s (BundleId: %s)", result, context.getPackageName()));
            } else if (result < 0) {
                throw new AssertionError("Failed to initialize Garmin Health: " + result);
            }
        } catch (Throwable e) {
            // The catch also traps the two errors thrown above and any failure from the validator,
            // rethrowing each unchanged instead of wrapping it.
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable _e) throws T {
        // The cast is erased, so the original checked or unchecked throwable propagates; the
        // declared return type only lets callers write throw before the call so the compiler sees
        // the path end.
        throw (T) _e;
    }
}
