/*
 * Builds the SDK's control center. The licence in the InitArgs is checked first, through
 * LicenseValidator: a licence that does not validate refuses the start with InitException, whose
 * cause is the InitializationException naming the validator's code. A valid one opens the
 * device and logging databases before the control center is built.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.database.GHDeviceDatabaseManager;
import com.garmin.health.database.GHLoggingDatabaseManager;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseValidator;

public final class ControlCenter extends ControlCenterBase {

    private ControlCenter(InitArgs initArgs, DeviceDefinitionProvider definitionProvider) {
        super(initArgs, new ConnectionHandler(), definitionProvider);
    }

    public static ControlCenterBase create(Context context, DeviceDefinitionProvider definitionProvider, InitArgs initArgs) throws InitException {
        int result = LicenseValidator.getInstance().validate(initArgs.getBase64License(), context.getPackageName());
        if (result != LicenseValidator.VALID) {
            throw new InitException(new InitializationException(String.format(
                    "Failed to initialize Garmin Health because of invalid license: %s (BundleId: %s)", result, context.getPackageName())));
        }
        // the device database opens only once the licence is valid
        GHDeviceDatabaseManager.Companion.initializeBlocking(context, null, initArgs);
        // so does the logging database, where the devices' logged data is kept
        GHLoggingDatabaseManager.Companion.init(context, null);
        return new ControlCenter(initArgs, definitionProvider);
    }
}
