/*
 * Stand-in for the device's table of realtime characteristic UUIDs, one per RealTimeDataType
 * (ServiceType maps them to link ids). The device's own UUIDs are not in the tree: each type gets a
 * fixed, distinct name-based UUID made from its constant name.
 */
package TimeDecoder;

import com.garmin.device.realtime.RealTimeDataType;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public final class RealTimeUuids {
    public static final Map<RealTimeDataType, UUID> DATA_TYPE_UUIDS;

    static {
        Map<RealTimeDataType, UUID> uuids = new EnumMap<>(RealTimeDataType.class);
        for (RealTimeDataType type : RealTimeDataType.values()) {
            uuids.put(type, UUID.nameUUIDFromBytes(("realtime." + type.name()).getBytes(StandardCharsets.UTF_8)));
        }
        DATA_TYPE_UUIDS = Collections.unmodifiableMap(uuids);
    }

    private RealTimeUuids() {}
}
