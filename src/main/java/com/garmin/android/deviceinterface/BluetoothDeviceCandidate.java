/*
 * Describes a discovered Bluetooth device by its address, optional bonding key material (LTK,
 * EDIV, RAND), a paired flag and an optional array of ServiceType values, and carries it across
 * Android parcels. Every shorter constructor passes through to the six-argument one, which copies
 * only the service type array. writeToParcel and CREATOR.createFromParcel must stay in step. Each
 * key goes out as a presence int followed by its bytes, then the paired flag, then the service
 * types, and is read back in that same order.
 */
package com.garmin.android.deviceinterface;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.deviceinterface.connection.ble.ServiceType;

import java.util.Arrays;

/**
 * Immutable class containing a description of a discovered Bluetooth device that will be used to make a device candidate.
 */
public class BluetoothDeviceCandidate implements Parcelable, Cloneable
{
    public static final Parcelable.Creator<BluetoothDeviceCandidate> CREATOR = new Parcelable.Creator<BluetoothDeviceCandidate>()
    {
        @Override
        public BluetoothDeviceCandidate createFromParcel(Parcel p)
        {
            // Fields are read in exactly the order writeToParcel writes them, so any change on one
            // side must be mirrored on the other.
            String address = p.readString();
            boolean hasLtk = p.readInt() == 1;
            byte[] ltk = null;

            if (hasLtk)
            {
                // readByteArray fills an array that already exists, so the sizes allocated here
                // (16 for the LTK, 2 for EDIV, 8 for RAND) must equal the lengths that were
                // written. A key of any other length cannot be read back.
                ltk = new byte[16];
                p.readByteArray(ltk);
            }

            boolean hasEdiv = p.readInt() == 1;
            byte[] ediv = null;

            if (hasEdiv)
            {
                ediv = new byte[2];
                p.readByteArray(ediv);
            }

            boolean hasRand = p.readInt() == 1;
            byte[] rand = null;

            if (hasRand)
            {
                rand = new byte[8];
                p.readByteArray(rand);
            }

            // Written as 1 or 0. Here any nonzero value counts as paired, whereas the key presence
            // flags above require exactly 1.
            boolean isPaired = p.readInt() != 0;
            // Yields null when a null array was written, and the six-argument constructor then
            // keeps serviceTypes null. The parcel hands back a Parcelable[], copied into a
            // ServiceType[] (a cast of the array itself would throw).
            Parcelable[] parcelled = p.readParcelableArray(ServiceType.class.getClassLoader());
            ServiceType[] serviceTypes = parcelled == null ? null : Arrays.copyOf(parcelled, parcelled.length, ServiceType[].class);
            return new BluetoothDeviceCandidate(address, ltk, ediv, rand, isPaired, serviceTypes);
        }

        @Override
        public BluetoothDeviceCandidate[] newArray(int size)
        {
            return new BluetoothDeviceCandidate[size];
        }
    };
    /**
     * Bluetooth device address
     */
    private final String address;
    /**
     * Long Term Key, null if not set
     */
    private final byte[] ltk;
    /**
     * EDIV binding, null if not set
     */
    private final byte[] ediv;
    /**
     * RAND master key, null if not set
     */
    private final byte[] rand;
    /**
     * Denotes if the device is already paired
     */
    private final boolean isPaired;
    /**
     * A copy of the array given to the constructor, or null when none was given. appendEnumList
     * keeps the two apart: null omits the line, and empty prints "none".
     */
    private final ServiceType[] serviceTypes;

    /**
     * Constructor without keys or service types
     * @param aAddress Device address
     */
    public BluetoothDeviceCandidate(String aAddress, boolean aIsPairMode)
    {
        this(aAddress, null, null, null, aIsPairMode, null);
    }

    /**
     * Constructor without keys or service types, marked as paired
     * @param aAddress Device address
     */
    public BluetoothDeviceCandidate(String aAddress)
    {
        this(aAddress, null, null, null, true, null);
    }

    /**
     * Constructor without service types
     * @param aAddress Device address
     * @param aLtk Long Term Key, may be null
     * @param aEdiv EDIV binding, may be null
     * @param aRand RAND master key, may be null
     */
    public BluetoothDeviceCandidate(String aAddress, byte[] aLtk, byte[] aEdiv, byte[] aRand, boolean aIsPairMode)
    {
        this(aAddress, aLtk, aEdiv, aRand, aIsPairMode, null);
    }

    /**
     * Constructor with all values; the service types array is copied
     * @param aAddress Device address
     * @param aLtk Long Term Key, may be null
     * @param aEdiv EDIV binding, may be null
     * @param aRand RAND master key, may be null
     */
    public BluetoothDeviceCandidate(String aAddress, byte[] aLtk, byte[] aEdiv, byte[] aRand, boolean aIsPairMode, ServiceType[] aTypes)
    {
        // The key arrays are kept as passed in, so later changes the caller makes to them show
        // through the getters, unlike the service types.
        address = aAddress;
        ltk = aLtk;
        ediv = aEdiv;
        rand = aRand;
        isPaired = aIsPairMode;

        if (aTypes != null)
        {
            serviceTypes = Arrays.copyOf(aTypes, aTypes.length);
        }
        else
        {
            serviceTypes = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Appends a line with the title and the comma-separated enum names, e.g. [GFDI, NFC] gives
     * "serviceTypes: GFDI,NFC". A null array appends nothing and an empty one gives "none".
     */
    private void appendEnumList(StringBuilder sb, Enum[] enumValues, String title)
    {
        if (enumValues != null)
        {
            sb.append("\n   ");
            sb.append(title);
            sb.append(": ");

            for (int i = 0; i < enumValues.length; i++)
            {
                sb.append(enumValues[i].name());
                // Places the separator only between elements, so the list has no trailing comma.
                if (i + 1 != enumValues.length)
                {
                    sb.append(",");
                }
            }

            if (enumValues.length == 0)
            {
                sb.append("none");
            }
        }
    }

    /**
     * Get the ServiceType set
     *
     * @return service types, null if not set
     */
    public ServiceType[] getServiceTypes()
    {
      return serviceTypes;
    }

    /**
     * Get EDIV
     * @return EDIV, null if not set
     */
    public byte[] getEdiv()
    {
        return ediv;
    }

    /**
     * Get LTK
     * @return LTK, null if not set
     */
    public byte[] getLtk()
    {
        return ltk;
    }

    /**
     * Get device address
     * @return Device address
     */
    public String getAddress()
    {
        return address;
    }

    /**
     * Get RAND master key
     * @return RAND master key, null if not set
     */
    public byte[] getRand()
    {
        return rand;
    }

    /**
     * Get whether any of LTK, EDIV or RAND is set.
     *
     * @return true if at least one key value is present
     */
    public boolean hasSecurityKeys()
    {
        // Presence here means non-null only, so an empty array still counts as a key, although
        // toString reports empty arrays as [No].
        boolean hasLtk = getLtk() != null;
        boolean hasEdiv = getEdiv() != null;
        boolean hasRand = getRand() != null;
        return hasLtk || hasEdiv || hasRand;
    }

    /**
     * Get whether the candidate is paired.
     *
     * @return Is paired
     */
    public boolean isPaired()
    {
        return isPaired;
    }

    @Override
    public BluetoothDeviceCandidate clone()
    {
        // The constructor makes a new service types array, but the clone shares the key arrays
        // with this instance.
        return new BluetoothDeviceCandidate(getAddress(), getLtk(), getEdiv(), getRand(), isPaired(), getServiceTypes());
    }

    @Override
    public String toString()
    {
        // Reports only whether each key is present, never the key bytes.
        StringBuilder sb = new StringBuilder(address);
        sb.append("\n   ltk ");
        sb.append(ltk != null && ltk.length > 0 ? "[Yes]" : "[No]");
        sb.append(", ediv");
        sb.append(ediv != null && ediv.length > 0 ? "[Yes]" : "[No]");
        sb.append(", rand");
        sb.append(rand != null && rand.length > 0 ? "[Yes]" : "[No]");
        sb.append("\n   isPaired: ");
        sb.append(isPaired);
        appendEnumList(sb, serviceTypes, "serviceTypes");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(getAddress());

        // The presence flag comes first so createFromParcel knows whether key bytes follow.
        dest.writeInt(getLtk() == null ? 0 : 1);

        if (getLtk() != null)
        {
            dest.writeByteArray(getLtk());
        }

        dest.writeInt(getEdiv() == null ? 0 : 1);

        if (getEdiv() != null)
        {
            dest.writeByteArray(getEdiv());
        }

        dest.writeInt(getRand() == null ? 0 : 1);

        if (getRand() != null)
        {
            dest.writeByteArray(getRand());
        }

        dest.writeInt(isPaired() ? 1 : 0);

        // Each element writes itself by enum name, as ServiceType.writeToParcel shows.
        dest.writeParcelableArray(serviceTypes, flags);
    }
}
