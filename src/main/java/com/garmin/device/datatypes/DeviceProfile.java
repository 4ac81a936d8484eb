/*
 * Describes one remote device as a value object that can be passed between components as a
 * Parcelable. The public constructor checks the MAC address and copies the feature set. The Parcel
 * constructor rebuilds the same fields in the exact order writeToParcel emits them. The address
 * getters choose between the MAC and BLE addresses based on the connection mode. Features are held
 * in a raw Set whose elements must be Integers for parceling to work.
 */
package com.garmin.device.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.Device;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Encapsulates relevant information of a remote device.
 */
public class DeviceProfile implements Parcelable, Device {

    /**
     * Used by Parcel to rebuild profiles; it delegates to the protected Parcel constructor.
     */
    public static final Creator<DeviceProfile> CREATOR = new Creator<DeviceProfile>() {
        @Override
        public DeviceProfile createFromParcel(Parcel in) {
            return new DeviceProfile(in);
        }

        @Override
        public DeviceProfile[] newArray(int size) {
            return new DeviceProfile[size];
        }
    };

    private final long unitId;
    private final int productNumber;
    private final String deviceName;
    private final int softwareVersion;
    private final String macAddress;
    private final int connectionMode;
    /**
     * Raw set copied on construction. writeToParcel casts each element to int, so every element
     * has to be an Integer or writing throws ClassCastException.
     */
    private final Set supportedFeatures;
    /**
     * Secondary address of the device, present only for dual bluetooth connections.
     */
    private final String bleAddress;

    /**
     * Whether this is a dual bluetooth device.
     */
    private final boolean dualBluetooth;

    /**
     * Device flags
     */
    private int flags;

    /**
     * Creates the profile with all required data.
     * @param unitId Unique ID of device
     * @param productNumber Product number of the device
     * @param deviceName Name of the device
     * @param softwareVersion Current firmware version
     * @param macAddress Mac address of the device, must not be null
     * @param connectionMode Connection mode of the device
     * @param supportedFeatures Supported feature ids
     * @param bleAddress The secondary BLE address for connection
     * @param dualBluetooth If this is a dual bluetooth device.
     * @param flags Device flags
     */
    public DeviceProfile(long unitId,
                         int productNumber,
                         String deviceName,
                         int softwareVersion,
                         String macAddress,
                         int connectionMode,
                         Set supportedFeatures,
                         String bleAddress,
                         boolean dualBluetooth,
                         int flags) {
        // Only the MAC address is checked; deviceName and bleAddress may be null.
        if (macAddress == null) {
            throw new IllegalArgumentException("macAddress is null");
        }
        this.unitId = unitId;
        this.productNumber = productNumber;this.deviceName = deviceName;
        this.softwareVersion = softwareVersion;
        this.macAddress = macAddress;
        this.connectionMode = connectionMode;
        // Copying detaches the profile from later changes to the caller's set; a null set makes
        // the HashSet constructor throw NullPointerException.
        this.supportedFeatures = new HashSet(supportedFeatures);
        this.bleAddress = bleAddress;
        this.dualBluetooth = dualBluetooth;
        this.flags = flags;
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Changing either method without
     * the other corrupts every field read after the change.
     */
    protected DeviceProfile(Parcel in) {
        unitId = in.readLong();
        productNumber = in.readInt();
        deviceName = in.readString();
        softwareVersion = in.readInt();
        macAddress = in.readString();
        connectionMode = in.readInt();
        bleAddress = in.readString();
        dualBluetooth = in.readByte() != 0;
        // The count written ahead of the array sizes the buffer, and readIntArray checks it
        // against the length that writeIntArray stored on its own.
        final int length = in.readInt();
        final int[] intArray = new int[length];
        in.readIntArray(intArray);

        final HashSet set = new HashSet();
        for (int i = 0; i < length; i++) {
            // Autoboxes each int back to Integer, matching the element type the writer casts to.
            set.add(intArray[i]);
        }

        supportedFeatures = set;
        flags = in.readInt();
    }

    @Override
    public String getAddress() {
        return getMacAddress();
    }

    @Override
    public int getProductNumber() {
        return productNumber;
    }

    public int getConnectionMode() {
        return connectionMode;
    }

    @Override
    public String getPreferredAddress() {
        // Connection mode 1 prefers the MAC address; every other mode returns the BLE address,
        // which may be null.
        if (getConnectionMode() == 1) {
            return macAddress;
        }
        return bleAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isDualBluetoothConnection() {
        // BLE address doesn't exist for non-dual-mode devices
        return bleAddress != null;
    }

    @Override
    public long getUnitId() {
        return unitId;
    }

    public String getDisplayName() {
        return getDeviceName();
    }

    @Override
    public String getSecondaryAddress() {
        // Mirrors getPreferredAddress. With mode 1 the preferred address is the MAC and the
        // secondary is BLE, with mode 2 it is the reverse, and with any other mode both getters
        // return the BLE address.
        if (getConnectionMode() == 2) {
            return macAddress;
        }
        return bleAddress;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public int getSoftwareVersion() {
        return softwareVersion;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Lists only id, product, name, firmware and dual-connection state; addresses, flags and
        // features are left out of the text.
        b.append("RemoteDeviceProfile:").append("\n");
        b.append("  unitId:").append(getUnitId()).append("\n");
        b.append("  productNumber:").append(getProductNumber()).append("\n");
        b.append("  deviceName:").append(getDeviceName()).append("\n");
        b.append("  softwareVersion:").append(getSoftwareVersion()).append("\n");
        b.append("  dualBluetoothConnection:").append(isDualBluetoothConnection()).append("\n");
        return b.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getUnitId());
        dest.writeInt(getProductNumber());
        dest.writeString(getDeviceName());
        dest.writeInt(getSoftwareVersion());
        dest.writeString(getMacAddress());
        dest.writeInt(getConnectionMode());
        dest.writeString(getBleAddress());
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (dualBluetooth ? 1 : 0));
        // HashSet iteration order decides the array order; the reader rebuilds a set, so the order
        // does not matter.
        final int[] intArray = new int[supportedFeatures.size()];
        int i = 0;
        for (Object next : supportedFeatures) {
            intArray[i] = (int) next;
            i++;
        }
        // The size is written before the array even though writeIntArray records its own length;
        // the reader relies on both values.
        dest.writeInt(supportedFeatures.size());
        dest.writeIntArray(intArray);
        dest.writeInt(getFlags());
    }

    @Override
    public Set getSupportedFeatures() {
        // Returns a read-only view over the internal set, so callers cannot add or remove
        // features.
        return Collections.unmodifiableSet(supportedFeatures);
    }
}
