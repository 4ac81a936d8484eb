/*
 * Round-trips the SDK's cross-process values through Parcels and checks the behaviour they keep.
 * An auth completion delivers once and runs its timeout action. A device profile's preferred and
 * secondary addresses follow its connection mode. A place is named after its stored address.
 * Shared-device records stay equal after reading back. roundTrip is the common write, rewind and
 * read helper.
 */
package com.garmin.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.framework.util.location.Place;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto;
import com.garmin.device.sharing.management.dtos.DeviceConnectionInfoDto;
import com.garmin.device.sharing.management.dtos.GarminBondingInfo;
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SDK's values that cross processes: their parcels and the rules they carry. */
@RunWith(RobolectricTestRunner.class)
public class SdkValuesTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find nothing left.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // Recycled only after the creator has read everything it needs.
        parcel.recycle();
        return read;
    }

    @Test
    public void authResultArrivesOnceAlsoThroughTheParcelledCopy() throws Exception {
        List<Object> results = new ArrayList<>();
        AuthCompletionImpl local = new AuthCompletionImpl(results::add, null, null);
        Parcel parcel = Parcel.obtain();
        local.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // remote is the copy a receiving process would rebuild from the parcel.
        AuthCompletionImpl remote = new AuthCompletionImpl(parcel);
        parcel.recycle();

        remote.complete(3);
        local.complete(4);
        // Only the first completion arrives, 3 through the parcelled copy and delivered as the
        // string "3"; the later local complete(4) is dropped.
        assertEquals(Arrays.asList("3"), results);

        CountDownLatch delivered = new CountDownLatch(1);
        List<Object> expired = new CopyOnWriteArrayList<>();
        // No complete call follows, so only the timeout path can count the latch down.
        new AuthCompletionImpl(value -> {
            expired.add(value);
            delivered.countDown();
        }, 1, () -> expired.add("timed out"));
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // The timeout action runs first and the callback then receives null, giving ["timed out",
        // null].
        assertEquals(Arrays.asList("timed out", null), expired);
    }

    @Test
    public void deviceProfileChoosesItsAddressByConnectionModeAndKeepsItsFeatures() {
        DeviceProfile classic = new DeviceProfile(42L, 3, "Watch", 510, "AA:AA", 1,
                new HashSet<>(Arrays.asList(1, 9)), "BB:BB", true, 4);
        // With mode 1, "AA:AA" is preferred and "BB:BB" secondary; mode 2 below swaps them.
        assertEquals("AA:AA", classic.getPreferredAddress());
        assertEquals("BB:BB", classic.getSecondaryAddress());

        DeviceProfile read = roundTrip(new DeviceProfile(42L, 3, "Watch", 510, "AA:AA", 2,
                new HashSet<>(Arrays.asList(1, 9)), "BB:BB", true, 4), DeviceProfile.CREATOR);
        assertEquals("BB:BB", read.getPreferredAddress());
        assertEquals("AA:AA", read.getSecondaryAddress());
        // Features, unit id and flags survive the parcel unchanged.
        assertEquals(new HashSet<>(Arrays.asList(1, 9)), read.getSupportedFeatures());
        assertEquals(42L, read.getUnitId());
        assertEquals(4, read.getFlags());
    }

    @Test
    public void placeIsNamedByItsAddressAndCopiesApart() {
        Place place = new Place();
        assertNull(place.getName());
        Address address = new Address(Locale.US);
        address.setFeatureName("Harbour Gym");
        place.getData().putParcelable(PlaceFeatures.KEY_ADDRESS, address);
        // Once an address is stored under KEY_ADDRESS, toString gives its feature name.
        assertEquals("Harbour Gym", place.toString());

        Place copy = place.clone();
        // The clone holds a separate data Bundle object, not the original's.
        assertNotSame(place.getData(), copy.getData());
        assertEquals("Harbour Gym", roundTrip(place, Place.CREATOR).getName());
    }

    @Test
    public void sharedDeviceRecordsSurviveTheirParcels() {
        ConnectionInfoDto bonded = new ConnectionInfoDto("AA:AA", "AQI=",
                new GarminBondingInfo("ZQ==", null, "bA=="), ConnectionType.LE);
        // The empty string and null bonding info and connection type also have to survive;
        // DeviceConnectionInfoDto equality compares the whole list.
        ConnectionInfoDto plain = new ConnectionInfoDto("BB:BB", "", null, null);
        DeviceConnectionInfoDto device = new DeviceConnectionInfoDto(42L, Arrays.asList(bonded, plain));
        assertEquals(device, roundTrip(device, DeviceConnectionInfoDto.CREATOR));

        SharedDeviceInfo shared = new SharedDeviceInfo(42L, "Watch", "006-B1", "Watch 2", "3", null, "img", "key",
                "AA:AA", 2, new byte[]{1, 2}, null, new byte[16], new byte[]{5}, null, true);
        SharedDeviceInfo read = roundTrip(shared, SharedDeviceInfo.CREATOR);
        assertEquals(shared, read);
        // Equal records also hash the same after reading back.
        assertEquals(shared.hashCode(), read.hashCode());
        // toString shows one byte field only as a "[not null]" marker instead of its bytes.
        assertTrue(read.toString().contains("gbleEdiv=[not null], gbleRand=[]"));
    }
}
