package sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.garmin.health.InitializationException;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device screens start the wearable SDK through SdkInitializer with the app's licence
 * setting; without a licence the SDK refuses, so the screens take their not-initialised path.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void startWithoutLicenceIsRefusedBySdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListenableFuture<Boolean> started = SdkInitializer.INSTANCE.initialize(app);
        try {
            started.get(10, TimeUnit.SECONDS);
            fail("the SDK started without a licence");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof InitializationException);
            assertTrue(e.getCause().getMessage().contains("invalid license"));
        }
    }
}
