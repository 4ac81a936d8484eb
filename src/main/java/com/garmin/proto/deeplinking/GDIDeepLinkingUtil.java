/*
 * Wraps a deep-linking service message into the Smart envelope as a protobuf extension and unpacks
 * it again. createSmart builds the caller's builder and passes the result to setService, which
 * stores it under the deeplinkingService extension on a fresh Smart builder. getService reads the
 * same extension back. A parsed Smart only exposes the extension if registerExtensions ran on the
 * registry used for parsing; otherwise getService returns null.
 */
package com.garmin.proto.deeplinking;

import com.garmin.proto.generated.GDIDeepLinkingProto;
import com.garmin.proto.generated.GDIDeepLinkingProtoExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * Utility functions for dealing with DeepLinking protos
 */
public class GDIDeepLinkingUtil {
    private GDIDeepLinkingUtil() {} // prevents instantiation of this class

    /**
     * Create a Smart by packing a DeepLinkingService extension
     * @param service Builder that hasn't built the final service
     * @return the created Smart
     */
    public static GDISmartProto.Smart createSmart(GDIDeepLinkingProto.DeepLinkingService.Builder service) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        // The service is built here, so the Smart holds a finished message, and later edits to the
        // caller's builder are not packed. If required fields are unset, build() throws before
        // anything is packed.
        setService(smartBuilder, service.build());
        return smartBuilder.build();
    }

    /**
     * This is the accepted way to extract the DeepLinkingService from a Smart
     * @param smart the smart containing a DeepLinkingService
     * @return the DeepLinking service or null if it is not in the Smart
     */
    public static GDIDeepLinkingProto.DeepLinkingService getService(GDISmartProto.Smart smart) {
        // The null check lets callers pass a missing Smart straight through. hasExtension is
        // tested first because getExtension on an absent extension yields the default instance
        // rather than null.
        if (smart != null && smart.hasExtension(GDIDeepLinkingProtoExtension.deeplinkingService)) {
            return smart.getExtension(GDIDeepLinkingProtoExtension.deeplinkingService);
        }
        return null;
    }

    /**
     * registers all registerAllExtensions from this package
     * @param registry the registry to add the extensions to
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIDeepLinkingProtoExtension.registerAllExtensions(registry);
    }

    //
    // Package-private helper
    //

    /**
     * Only have package-private access to setService.
     * This is because most packing of messages should be done through {@link #createSmart}.
     *
     * @param smartBuilder the Smart builder to fill
     * @param service the DeepLinkingService service to set
     */
    @SuppressWarnings("WeakerAccess")
    static void setService(GDISmartProto.Smart.Builder smartBuilder,
            GDIDeepLinkingProto.DeepLinkingService service) {
        smartBuilder.setExtension(GDIDeepLinkingProtoExtension.deeplinkingService, service);
    }
}
