/*
 * Packs a find-my-watch service into the Smart envelope under the findMyWatchService extension and
 * extracts it again. The createSmart that takes a builder builds the message and forwards it to
 * the message overload. That overload creates a Smart builder, stores the service through
 * setService and builds it. getService returns the extension, or null when the Smart is null or
 * lacks it. For parsed data, this also requires registerExtensions to have added the extension to
 * the registry used when parsing.
 */
package com.garmin.proto.findmywatch;

import com.garmin.proto.generated.GDIFindMyWatch;
import com.garmin.proto.generated.GDIFindMyWatchExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * Utility functions for dealing with FindMyWatch protos
 */
public class GDIFindMyWatchUtil {
    /**
     * Wraps a FindMyWatch service into Smart, and returns the Smart.
     * @param findMyWatchService the service to be wrapped.
     * @return the Smart.
     * Deprecated in favor of createSmart(GDIFindMyWatch.FindMyWatchService.Builder service)
     */
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDIFindMyWatch.FindMyWatchService findMyWatchService) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, findMyWatchService);
        return smart.build();
    }

    /**
     * Create a Smart by packing a FindMyWatch.FindMyWatchService extension
     * @param service Builder that hasn't built the final service
     * @return the created Smart
     */
    public static GDISmartProto.Smart createSmart(GDIFindMyWatch.FindMyWatchService.Builder service) {
        // The built FindMyWatchService selects the message overload of createSmart, so this call
        // delegates instead of recursing. The message is fixed at this point, and later edits to
        // the builder are not packed.
        return createSmart(service.build());
    }

    // Not constructable.
    private GDIFindMyWatchUtil() {}

    /**
     * Extracts the FindMyWatch Service from a Smart, if possible.
     * @param smart the Smart.
     * @return the FindMyWatch Service, or null if the smart does not have the extension.
     */
    public static GDIFindMyWatch.FindMyWatchService getService(GDISmartProto.Smart smart) {
        // Testing hasExtension first keeps an absent extension from coming back as a default
        // instance instead of null.
        return smart != null && smart.hasExtension(GDIFindMyWatchExtension.findMyWatchService) ?
                smart.getExtension(GDIFindMyWatchExtension.findMyWatchService) :
                null;
    }

    /**
     * registers all registerAllExtensions from this package
     * @param registry the registry to add the extensions to
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIFindMyWatchExtension.registerAllExtensions(registry);
    }

    /**
     * Sets the FindMyWatch Service into a Smart, as an extension.
     * Most code should use #createSmart.
     * @see #createSmart(GDIFindMyWatch.FindMyWatchService.Builder)
     * @param smart the Smart.
     * @param service the Service that is inserted into the Smart.
     *
     * NOTE: kept for backwards compatibility.
     * Deprecated in favor of createSmart(GDIFindMyWatch.FindMyWatchService.Builder service)
     */
    @Deprecated
    public static void setService(GDISmartProto.Smart.Builder smart,
                                      GDIFindMyWatch.FindMyWatchService service) {
        // setExtension replaces any earlier find-my-watch service on the same builder.
        smart.setExtension(GDIFindMyWatchExtension.findMyWatchService, service);
    }
}
