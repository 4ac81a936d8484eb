/*
 * Lists the service types a connection can offer, each tied to an optional LinkId and, through it,
 * an optional service UUID. Each constructor finds its UUID by searching for the RealTimeDataType
 * whose multiLinkId equals the link's id and looking that type up in
 * RealTimeUuids.DATA_TYPE_UUIDS. Once all constants exist, the static block gathers every constant
 * that has both values into the uuidToLinkId bimap, which isMapped consults. getSupportedTypes and
 * intersects filter on whether a UUID is present. Constants cross parcels as their name.
 */
package com.garmin.android.deviceinterface.connection.ble;

import android.os.Parcel;
import android.os.Parcelable;

import TimeDecoder.RealTimeUuids;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.health.LinkId;
import com.google.common.collect.ImmutableBiMap;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

/**
 * Enumeration of the supported GFDI service types.
 */
@Deprecated
public enum ServiceType implements Parcelable
{
    /**
     * ConnectIQ service
     */
    CONNECT_IQ(null),
    /**
     * GFDI service
     */
    GFDI(LinkId.GFDI),
    /**
     * NFC service
     */
    NFC(LinkId.NFC),
    /**
     * Service used for streaming real time heart rate data
     */
    REAL_TIME_HR(LinkId.REAL_TIME_HR),
    /**
     * Service used for streaming real time step data
     */
    REAL_TIME_STEPS(LinkId.REAL_TIME_STEPS),
    /**
     * Service used for streaming real time calorie data
     */
    REAL_TIME_CALORIES(LinkId.REAL_TIME_CALORIES),
    /**
     * Service used for streaming real time floor data
     */
    REAL_TIME_FLOORS(LinkId.REAL_TIME_FLOORS),
    /**
     * Service used for streaming real time intensity data
     */
    REAL_TIME_INTENSITY(LinkId.REAL_TIME_INTENSITY),
    /**
     * Service used for streaming real time HRV data
     */
    REAL_TIME_HRV(LinkId.REAL_TIME_HRV),
    /**
     * Service used for streaming real time stress level data
     */
    REAL_TIME_STRESS(LinkId.REAL_TIME_STRESS),
    /**
     * Service used for streaming real time Spo2 data
     */
    REAL_TIME_SPO2(LinkId.REAL_TIME_SPO2),
    /**
     * Service used for streaming real time Body Battery data
     */
    REAL_TIME_BODY_BATTERY(LinkId.REAL_TIME_BODY_BATTERY),
    /**
     * Service used for streaming real time Respiration data
     */
    REAL_TIME_RESPIRATION(LinkId.REAL_TIME_RESPIRATION),
    /**
     * Service used to send keep-alive messages
     */
    KEEP_ALIVE(LinkId.KEEP_ALIVE),
    /**
     * Service used to send real time spam
     */
    REAL_TIME_SPAM(LinkId.REAL_TIME_SPAM),
    /**
     * Service used to echo real time data
     */
    ECHO(LinkId.ECHO),
    /**
     * Service used for streaming real time active time data
     */
    REAL_TIME_ACTIVE_TIME(LinkId.REAL_TIME_ACTIVE_TIME)
    ;  
    /**
     * Mapping of service UUIDs to link ids
     */
    @Deprecated
    public static final ImmutableBiMap<UUID, LinkId> uuidToLinkId;

    static
    {
        // ImmutableBiMap rejects duplicate keys and duplicate values when built, so two constants
        // resolving to the same UUID or the same LinkId would make class initialization fail.
        ImmutableBiMap.Builder<UUID,LinkId> mapBuilder = ImmutableBiMap.builder();

        // Enum constants are constructed before this block runs, so values() already holds fully
        // set uuid and linkId fields here.
        for (ServiceType serviceType : ServiceType.values())
        {
            // CONNECT_IQ, which has no LinkId, and any constant whose link id matches no
            // RealTimeDataType stay out of the map.
            if ((serviceType.uuid != null) && (serviceType.linkId != null))
            {
                mapBuilder.put(serviceType.uuid, serviceType.linkId);
            }
        }

        uuidToLinkId = mapBuilder.build();
    }

    public final UUID uuid;
    public final LinkId linkId;

    private ServiceType(LinkId aLinkId)
    {
        // Stays null when aLinkId is null or no data type matches, and the first matching data
        // type wins.
        UUID uuid = null;

        if (aLinkId != null)
        {
            for (RealTimeDataType dataType : RealTimeDataType.values())
            {
                if (dataType.multiLinkId == aLinkId.id)
                {
                    uuid = (UUID) RealTimeUuids.DATA_TYPE_UUIDS.get(dataType);
                    break;
                }
            }
        }

        this.uuid = uuid;
        this.linkId = aLinkId;
    }

    public static final Parcelable.Creator<ServiceType> CREATOR = new Parcelable.Creator<ServiceType>()
    {
        @Override
        public ServiceType createFromParcel(Parcel source)
        {
            // The name written by writeToParcel resolves back to the same constant, and a name not
            // in this enum makes valueOf throw IllegalArgumentException.
            return ServiceType.valueOf(source.readString());
        }

        @Override
        public ServiceType[] newArray(int size)
        {
            return new ServiceType[size];
        }
    };

    /**
     * The service types that have a UUID.
     *
     * @return a mutable set of the service types with a UUID
     */
    @Deprecated
    public static Set<ServiceType> getSupportedTypes()
    {
        // A fresh set is built on each call, so callers such as intersects may modify it.
        Set<ServiceType> types = EnumSet.noneOf(ServiceType.class);
        for (ServiceType serviceType : EnumSet.allOf(ServiceType.class))
        {
            if (serviceType.uuid != null)
            {
                types.add(serviceType);
            }
        }
        return types;
    }

    @Deprecated
    public static boolean isMapped(LinkId aLinkId)
    {
        // Looks the link id up among the bimap's values, so a LinkId counts as mapped only when
        // its constant also received a UUID.
        return aLinkId != null && uuidToLinkId.inverse().containsKey(aLinkId);
    }

    @Deprecated
    public static boolean intersects(Set<ServiceType> aTypes)
    {
        // Null input means no overlap rather than an error.
        if (aTypes == null)
        {
            return false;
        }

        Set<ServiceType> intersect = getSupportedTypes();
        // Keeps only the supported types that are also in aTypes. For example, {CONNECT_IQ} gives
        // false, since CONNECT_IQ has a null LinkId and so never gets a UUID.
        intersect.retainAll(aTypes);

        return intersect.size() > 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name());
    }
}
