/*
 * Checks that an SDK start with a licence that is missing, malformed, expired or carries an
 * unverifiable signature is refused at each point where the licence is checked. Those points are
 * the initializer's future, ControlCenter.create with service-side InitArgs, and
 * GarminHealthService when started with the intent HealthSdk.initialize sends. The licence helper
 * writes the licence protobuf fields directly with CodedOutputStream and Base64-encodes them.
 * Tests can therefore choose the expiry while the signature stays one that does not verify. One
 * test parses such a licence back and rebuilds it without its signature.
 */
package com.garmin.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseProto;
import com.garmin.health.licensing.LicenseValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.CodedOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStartLicenceTest {

    /** A licence as a partner would hold it: features, a signature and an expiry, in wire form. */
    private static String licence(long expirationSeconds) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // Field 1 is written twice; the parse test shows the repeated field keeping HEART_RATE
        // before STEPS.
        out.writeEnum(1, LicenseProto.Feature.HEART_RATE.getNumber());
        out.writeEnum(1, LicenseProto.Feature.STEPS.getNumber());
        // Four fixed bytes as the signature field; they never verify, so a licence with a current
        // expiry ends at SIGNATURE_INVALID.
        out.writeBytes(2, ByteString.copyFrom(new byte[]{1, 2, 3, 4}));
        out.writeInt64(3, expirationSeconds);
        out.writeEnum(5, LicenseProto.LoggingFeature.LOGGING_HEART_RATE.getNumber());
        out.writeBool(6, true);
        // Flush moves the buffered bytes into the stream; without it toByteArray can come back
        // short.
        out.flush();
        // NO_WRAP keeps the licence text free of line breaks.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static void assertRefused(String licence, int code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // A refusal comes through the future: get wraps the InitializationException in an
            // ExecutionException, and the 10-second bound keeps a hung start from stalling the
            // test.
            SdkInitializer.start(app, licence).get(10, TimeUnit.SECONDS);
            // fail throws an AssertionError, which the ExecutionException catch does not take, so
            // a start that succeeds fails the test.
            fail("start passed without a valid licence");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof InitializationException);
            // The message names both the code and the app's package, so each case also checks
            // which code was chosen.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage()
                    .contains("invalid license: " + code + " (BundleId: " + app.getPackageName() + ")"));
        }
        // Refused before the service is handed any InitArgs.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    @Test
    public void startWithoutValidLicenceIsRefused() throws Exception {
        // Current seconds plus 365 × 24 × 3600 = 31,536,000, one year ahead.
        long nextYear = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        assertRefused(null, LicenseValidator.MISSING);
        assertRefused("not a licence %%", LicenseValidator.MALFORMED);
        assertRefused(Base64.encodeToString(new byte[]{(byte) 0xff, 0x01}, Base64.NO_WRAP), LicenseValidator.MALFORMED);
        // An expiry 1000 seconds after the epoch is long past; the same unverifiable signature
        // yields EXPIRED here, so expiry is reported before the signature.
        assertRefused(licence(1000), LicenseValidator.EXPIRED);
        // Well formed, signed and current: the signature does not verify against the maker's key.
        assertRefused(licence(nextYear), LicenseValidator.SIGNATURE_INVALID);
    }

    @Test
    public void licenceParsesAndRebuildsWithoutSignature() throws Exception {
        // parse returns this expired, unverifiable licence without complaint, so it decodes
        // without checking expiry or signature.
        LicenseProto.License parsed = LicenseValidator.parse(licence(1234));
        assertEquals(Arrays.asList(LicenseProto.Feature.HEART_RATE, LicenseProto.Feature.STEPS), parsed.getEnabledFeaturesList());
        assertEquals(Arrays.asList(LicenseProto.LoggingFeature.LOGGING_HEART_RATE), parsed.getEnabledLoggingFeaturesList());
        assertEquals(1234, parsed.getExpiration());
        assertTrue(parsed.getWifiSync());
        // What the validator signs: every field but the signature.
        LicenseProto.License unsigned = LicenseProto.License.parseFrom(
                parsed.toBuilder().setSignature(ByteString.EMPTY).build().toByteArray());
        assertTrue(unsigned.getSignature().isEmpty());
        assertEquals(parsed.getEnabledFeaturesList(), unsigned.getEnabledFeaturesList());
        assertEquals(1234, unsigned.getExpiration());
    }
    /** The service side checks again where it builds its engine: ControlCenter.create refuses too. */
    @Test
    public void serviceSideControlCenterRefusesLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long nextYear = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        InitArgs args = InitArgs.newBuilder().setBase64License(licence(nextYear)).setIsService(true).build();
        try {
            // The refusal is thrown as an InitException whose cause is the
            // InitializationException.
            ControlCenter.create(app, null, args);
            fail("control center built without a valid licence");
        } catch (InitException e) {
            assertTrue(e.getCause() instanceof InitializationException);
            assertTrue(e.getCause().getMessage().contains("invalid license: " + LicenseValidator.SIGNATURE_INVALID));
        }
        // A refused create leaves no control center initialized.
        assertFalse(ControlCenterBase.isInitialized());
    }

    /** The service itself, started with the intent HealthSdk.initialize sends, refuses the licence. */
    @Test
    public void serviceStartWithoutValidLicenceIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long nextYear = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        // The args as SdkInitializer.start builds them; HealthSdk.initialize is the step after the
        // initializer's own check, and the service checks the licence again where it starts.
        HealthSdk.initialize(app, app::getCacheDir,
                InitArgs.newBuilder().setBase64License(licence(nextYear)).setSdkType(SdkType.STANDARD).build());
        // The intent initialize asked to start; building the service from it hands the service
        // these InitArgs.
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        ServiceController<GarminHealthService> controller = Robolectric.buildService(GarminHealthService.class, start);
        // create, then startCommand with flags 0 and start id 1, runs the service's start path,
        // where the licence is checked.
        GarminHealthService service = controller.create().startCommand(0, 1).get();

        assertFalse(AbstractGarminHealthService.isServiceRunning());
        // The service is stopped by itself, not by the test.
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The failure broadcast is the last one sent; its extra carries the
        // InitializationException as a Serializable.
        Intent failed = sent.get(sent.size() - 1);
        assertEquals("com.garmin.health.GarminHealthService.SERVICE_START_FAILED", failed.getAction());
        Serializable error = failed.getSerializableExtra("com.garmin.health.EXCEPTION_EXTRA");
        assertTrue(error instanceof InitializationException);
        assertTrue(((Throwable) error).getMessage().contains("invalid license: " + LicenseValidator.SIGNATURE_INVALID));
    }
}
