/*
 * Checks that custom-logging values cross a Parcel intact. A LoggingResult keeps its wrist-status
 * records and reports whether it holds any data. A LoggingConfiguration built from a
 * LegacyLoggingStatus maps the old data source and state to the new type and enabled flag. written
 * is the shared helper that serializes a value and rewinds the parcel for reading.
 */
package com.garmin.health.customlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** The custom-logging results and settings as they cross the service boundary in a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomLogParcelTest {

    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewound so the CREATOR reads from the first byte written.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void loggingResultKeepsItsRecordsAndSaysWhetherItHoldsData() {
        LoggingResult.LoggingResultBuilder empty = new LoggingResult.LoggingResultBuilder();
        // A builder with nothing set builds a result with no data.
        assertFalse(empty.build().hasData());

        // The 123 ms fraction checks that the timestamp survives the parcel with sub-second
        // precision.
        LocalDateTime at = LocalDateTime.of(2024, 3, 5, 7, 30, 15, 123_000_000);
        List<LoggedWristStatusData> wrist = new ArrayList<>();
        wrist.add(new LoggedWristStatusData("AA:BB:CC:DD:EE:FF", at, WristStatus.OFF_WRIST));
        LoggingResult.LoggingResultBuilder builder = new LoggingResult.LoggingResultBuilder();
        builder.setWristStatusData(wrist);
        LoggingResult result = builder.build();
        assertTrue(result.hasData());

        LoggingResult back = LoggingResult.CREATOR.createFromParcel(written(result));
        assertEquals(result, back);
        assertEquals(WristStatus.OFF_WRIST, back.getWristStatusData().get(0).getWristStatus());
        assertEquals(at, back.getWristStatusData().get(0).getTimestamp());
        // BBI data was never set and stays null rather than becoming an empty list.
        assertNull(back.getBbiData());
        assertTrue(back.hasData());
    }

    @Test
    public void legacyStatusBecomesTheNewTypeAndOnlyLoggingOnIsEnabled() {
        LoggingConfiguration spo2 = new LoggingConfiguration(
                new LegacyLoggingStatus(DataSource.PULSE_OX, LegacyLoggingStatus.State.LOGGING_ON, 60));
        // PULSE_OX becomes SPO2, LOGGING_ON makes it enabled, and the interval 60 carries over.
        assertEquals(LoggingType.SPO2, spo2.getType());
        assertTrue(spo2.getEnabled());
        assertEquals(Integer.valueOf(60), spo2.getInterval());

        LoggingConfiguration bbi = new LoggingConfiguration(
                new LegacyLoggingStatus(DataSource.HEART_RATE_VARIABILITY, LegacyLoggingStatus.State.ERROR_UNKNOWN_WITH_EXCEPTION));
        assertEquals(LoggingType.BBI, bbi.getType());
        // HEART_RATE_VARIABILITY maps to BBI, and the error state leaves the configuration
        // disabled.
        assertFalse(bbi.getEnabled());

        LoggingConfiguration back = LoggingConfiguration.CREATOR.createFromParcel(written(bbi));
        assertEquals(LoggingType.BBI, back.getType());
        assertFalse(back.getEnabled());
        // The legacy status was given no interval, so the read copy has none.
        assertNull(back.getInterval());
    }
}
