/*
 * Packs a file-access service into the Smart envelope under the fileAccessService extension and
 * unpacks it. The builder overload of createSmart builds the message and delegates to the message
 * overload. That overload calls the public setService on a new Smart builder and builds it.
 * getService reverses this and returns null for a null Smart or a missing extension.
 * registerExtensions must run on the parse registry first, or parsed Smarts never report the
 * extension.
 */
package com.garmin.proto.fileaccess;

import com.garmin.proto.generated.GDIFileAccess;
import com.garmin.proto.generated.GDIFileAccessExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * Utility functions for dealing with FileAccess protos
 */
public class GDIFileAccessUtil {
    /**
     * Wraps a FileAccess service into Smart, and returns the Smart.
     * @param fileAccessService the service to be wrapped.
     * @return the Smart.
     * Deprecated in favor of createSmart(GDIFileAccess.Service.Builder service)
     */
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDIFileAccess.Service fileAccessService) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, fileAccessService);
        return smart.build();
    }

    /**
     * Create a Smart by packing a FileAccess.Service extension
     * @param service Builder that hasn't built the final service
     * @return the created Smart
     */
    public static GDISmartProto.Smart createSmart(GDIFileAccess.Service.Builder service) {
        // build() yields a Service, so overload resolution picks
        // createSmart(GDIFileAccess.Service) and this call delegates rather than recursing. If
        // required fields are unset, build() throws before any Smart is made.
        return createSmart(service.build());
    }

    // Not constructable.
    private GDIFileAccessUtil() {}

    /**
     * Extracts the Service from a Smart, if possible.
     * @param smart the Smart.
     * @return the Service, or null if the smart does not have the extension.
     */
    public static GDIFileAccess.Service getService(GDISmartProto.Smart smart) {
        // hasExtension guards getExtension, which would otherwise hand back a default Service
        // instead of null.
        return smart != null && smart.hasExtension(GDIFileAccessExtension.fileAccessService) ?
                smart.getExtension(GDIFileAccessExtension.fileAccessService) :
                null;
    }

    /**
     * registers all registerAllExtensions from this package
     * @param registry the registry to add the extensions to
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIFileAccessExtension.registerAllExtensions(registry);
    }

    /**
     * Sets the Service into a Smart, as an extension.
     * Most code should use #createSmart.
     * @see #createSmart(GDIFileAccess.Service.Builder)
     * @param smart the Smart.
     * @param service the Service that is inserted into the Smart.
     *
     * NOTE: kept for backwards compatibility.
     * Deprecated in favor of createSmart(GDIFileAccess.Service.Builder service)
     */
    @Deprecated
    public static void setService(GDISmartProto.Smart.Builder smart, GDIFileAccess.Service service) {
        // Replaces any file-access service already set on this builder.
        smart.setExtension(GDIFileAccessExtension.fileAccessService, service);
    }
}
