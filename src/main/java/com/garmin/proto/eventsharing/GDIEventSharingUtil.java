/*
 * Packs an event-sharing service into the Smart envelope under the eventSharing extension and
 * reads it back. createSmart builds the caller's builder and passes the message to the
 * package-private setService on a new Smart builder. getService returns the extension, or null
 * when the Smart is null or lacks it. In parsed data, getService only finds the extension after
 * registerExtensions has added it to the registry used for parsing.
 */
package com.garmin.proto.eventsharing;

import com.garmin.proto.generated.GDIEventSharingExtension;
import com.garmin.proto.generated.GDIEventSharingProto;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * Utility functions for dealing with EventSharing protos
 */
public class GDIEventSharingUtil {
    private GDIEventSharingUtil() {} // prevents instantiation of this class

    /**
     * Create a Smart by packing a EventSharingService extension
     * @param service Builder that hasn't built the final service
     * @return the created Smart
     */
    public static GDISmartProto.Smart createSmart(GDIEventSharingProto.EventSharingService.Builder service) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService(smartBuilder, service.build());
        return smartBuilder.build();
    }

    /**
     * This is the accepted way to extract the EventSharingService from a Smart
     * @param smart the smart containing a EventSharingService
     * @return the EventSharing service or null if it is not in the Smart
     */
    public static GDIEventSharingProto.EventSharingService getService(GDISmartProto.Smart smart) {
        // hasExtension is checked first because getExtension on an unset extension returns the
        // default instance, which a caller could not tell apart from an empty service.
        if (smart != null && smart.hasExtension(GDIEventSharingExtension.eventSharing)) {
            return smart.getExtension(GDIEventSharingExtension.eventSharing);
        }
        return null;
    }

    /**
     * registers all registerAllExtensions from this package
     * @param registry the registry to add the extensions to
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIEventSharingExtension.registerAllExtensions(registry);
    }

    //
    // Package-private helper
    //

    /**
     * Only have package-private access to setService.
     * This is because most packing of messages should be done through {@link #createSmart}.
     *
     * @param smartBuilder the Smart builder to fill
     * @param service the EventSharingService service to set
     */
    @SuppressWarnings("WeakerAccess")
    static void setService(GDISmartProto.Smart.Builder smartBuilder,
            GDIEventSharingProto.EventSharingService service) {
        // setExtension overwrites any event-sharing service already set on the same builder.
        smartBuilder.setExtension(GDIEventSharingExtension.eventSharing, service);
    }
}
