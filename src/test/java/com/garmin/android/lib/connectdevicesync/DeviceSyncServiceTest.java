/*
 * Builds the sync service under Robolectric and calls its binder in-process while the SDK has not
 * been initialised.
 */
package com.garmin.android.lib.connectdevicesync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garmin.health.ControlCenterBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncServiceTest {

    /** The binder answers this app's own calls, and reports not ready while the SDK has not started. */
    @Test
    public void binderRefusesReadinessBeforeTheLibraryIsInitialised() {
        DeviceSyncService service = Robolectric.buildService(DeviceSyncService.class).create().get();
        IDeviceSync binder = (IDeviceSync) service.onBind(new Intent());

        assertFalse(ControlCenterBase.isInitialized());
        assertTrue(binder.isCallerAllowed());
        assertFalse(binder.isReady());
        // A pause request for unit 42 is refused while the binder is not ready.
        assertFalse(binder.pauseSync(42L));
    }
}
