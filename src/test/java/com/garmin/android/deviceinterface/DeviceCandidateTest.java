/*
 * Tests check the static mapping from real-time service UUIDs to link ids held by ServiceType, and
 * that a BluetoothDeviceCandidate survives a Parcel round trip. The UUID side is read from
 * RealTimeUuids, so the test follows that table rather than fixed values. The candidate side
 * writes, rewinds and reads one parcel, then compares each getter and the printed form.
 */
package com.garmin.android.deviceinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.garmin.android.deviceinterface.connection.ble.ServiceType;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.health.LinkId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.UUID;

import TimeDecoder.RealTimeUuids;

/** A scanned device's service UUIDs to the links it offers, and the candidate that carries them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCandidateTest {

    @Test
    public void realTimeServiceUuidsLeadToTheirLinksAndOnlyThose() {
        // The same UUID must work both ways: it maps to REAL_TIME_HR, and REAL_TIME_HR carries it
        // back as its uuid.
        UUID heartRate = RealTimeUuids.DATA_TYPE_UUIDS.get(RealTimeDataType.HEART_RATE);
        assertEquals(LinkId.REAL_TIME_HR, ServiceType.uuidToLinkId.get(heartRate));
        assertEquals(heartRate, ServiceType.REAL_TIME_HR.uuid);
        // ten realtime links match a data type; the accelerometer has no link, GFDI/NFC/... no UUID
        assertEquals(10, ServiceType.uuidToLinkId.size());
        assertTrue(ServiceType.isMapped(LinkId.REAL_TIME_BODY_BATTERY));
        assertFalse(ServiceType.isMapped(LinkId.GFDI));
        assertNull(ServiceType.uuidToLinkId.get(RealTimeUuids.DATA_TYPE_UUIDS.get(RealTimeDataType.ACCELEROMETER)));

        // intersects is false for CONNECT_IQ with GFDI, true once REAL_TIME_STRESS joins GFDI, and
        // false rather than throwing for null.
        assertFalse(ServiceType.intersects(EnumSet.of(ServiceType.CONNECT_IQ, ServiceType.GFDI)));
        assertTrue(ServiceType.intersects(EnumSet.of(ServiceType.GFDI, ServiceType.REAL_TIME_STRESS)));
        assertFalse(ServiceType.intersects(null));
    }

    @Test
    public void candidateCrossesAParcelWithKeysAndServicesButPrintsNoKey() {
        // The first key byte is set so the round trip is checked on a non-default array, not
        // merely on its length.
        byte[] ltk = new byte[16];
        ltk[0] = 7;
        // Arguments in order: address, ltk, ediv (null here), an eight-byte rand, the paired flag
        // and the service types, which keep their order through the parcel.
        BluetoothDeviceCandidate candidate = new BluetoothDeviceCandidate("AA:BB:CC:DD:EE:FF", ltk, null,
                new byte[8], false, new ServiceType[]{ServiceType.GFDI, ServiceType.REAL_TIME_HR});

        Parcel parcel = Parcel.obtain();
        candidate.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding to 0 the creator
        // would read from there.
        parcel.setDataPosition(0);
        BluetoothDeviceCandidate read = BluetoothDeviceCandidate.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("AA:BB:CC:DD:EE:FF", read.getAddress());
        assertArrayEquals(ltk, read.getLtk());
        assertNull(read.getEdiv());
        assertFalse(read.isPaired());
        // hasSecurityKeys is true even though ediv came back null.
        assertTrue(read.hasSecurityKeys());
        assertArrayEquals(new ServiceType[]{ServiceType.GFDI, ServiceType.REAL_TIME_HR}, read.getServiceTypes());
        // The printed form gives only Yes or No for each key, so no key bytes appear in it, and
        // joins the service names with commas.
        assertEquals("AA:BB:CC:DD:EE:FF\n   ltk [Yes], ediv[No], rand[Yes]\n   isPaired: false\n   serviceTypes: GFDI,REAL_TIME_HR",
                read.toString());
    }
}
