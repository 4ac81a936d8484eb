/*
 * Wraps a CoreService message in a Smart envelope as the coreService extension and unwraps it
 * again. Received bytes must be parsed with a registry that registerExtensions has filled, or
 * protobuf keeps the extension as unknown fields.
 */
package com.garmin.proto.core;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDICoreExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public class GDICoreUtil {
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDICore.CoreService service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, service);
        return smart.build();
    }

    /**
     * Builds the message and delegates to the message overload.
     */
    public static GDISmartProto.Smart createSmart(GDICore.CoreService.Builder service) {
        return createSmart(service.build());
    }

    private GDICoreUtil() {
    }

    /**
     * Returns null both when the Smart is null and when coreService is not set.
     */
    public static GDICore.CoreService getService(GDISmartProto.Smart smart) {
        if (smart != null) {
            GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDICore.CoreService> generatedExtension = GDICoreExtension.coreService;

            if (smart.hasExtension(generatedExtension)) {
                return smart.getExtension(generatedExtension);
            }
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite extensionRegistry) {
        GDICoreExtension.registerAllExtensions(extensionRegistry);
    }

    @Deprecated
    public static void setService(GDISmartProto.Smart.Builder smart, GDICore.CoreService value) {
        smart.setExtension(GDICoreExtension.coreService, value);
    }
}
