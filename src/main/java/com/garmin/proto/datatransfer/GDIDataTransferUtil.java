/*
 * Wraps DataTransferService messages in a Smart envelope and moves data-transfer capability
 * messages through the core feature-capability messages, all as protobuf extensions. The service
 * extension comes from GDIDataTransferExtension. The capability extensions dataXferRequest and
 * dataXferResponse are nested in GDIDataTransferProto. Readers return null when an extension is
 * absent, not a default message.
 */
package com.garmin.proto.datatransfer;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIDataTransferExtension;
import com.garmin.proto.generated.GDIDataTransferProto;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public class GDIDataTransferUtil {
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDIDataTransferProto.DataTransferService service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, service);
        return smart.build();
    }

    public static GDISmartProto.Smart createSmart(GDIDataTransferProto.DataTransferService.Builder service) {
        return createSmart(service.build());
    }

    private GDIDataTransferUtil() {
    }

    /**
     * The response must be non-null, because no guard exists. It returns null when
     * dataXferResponse is not set.
     */
    public static GDIDataTransferProto.CapabilitiesResponse getFeatureCapabilities(GDICore.FeatureCapabilitiesResponse response) {
        GeneratedMessage.GeneratedExtension<GDICore.FeatureCapabilitiesResponse, GDIDataTransferProto.CapabilitiesResponse> generatedExtension = GDIDataTransferProto.CapabilitiesResponse.dataXferResponse;

        if (response.hasExtension(generatedExtension)) {
            return response.getExtension(generatedExtension);
        }
        return null;
    }

    /**
     * Returns null for a null Smart and for a Smart without dataTransferService.
     */
    public static GDIDataTransferProto.DataTransferService getService(GDISmartProto.Smart smart) {
        if (smart != null) {
            GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIDataTransferProto.DataTransferService> generatedExtension = GDIDataTransferExtension.dataTransferService;

            if (smart.hasExtension(generatedExtension)) {
                return smart.getExtension(generatedExtension);
            }
        }
        return null;
    }

    /**
     * Adds the extensions declared in GDIDataTransferExtension and GDIDataTransferProto to the given registry.
     */
    public static void registerExtensions(ExtensionRegistryLite extensionRegistry) {
        GDIDataTransferExtension.registerAllExtensions(extensionRegistry);
        GDIDataTransferProto.registerAllExtensions(extensionRegistry);
    }

    /**
     * Despite its name, the second parameter is the capability request builder. It is built and
     * stored in the outer request under dataXferRequest.
     */
    public static void setAppFeatureCapabilities(GDICore.FeatureCapabilitiesRequest.Builder request, GDIDataTransferProto.CapabilitiesRequest.Builder response) {
        request.setExtension(GDIDataTransferProto.CapabilitiesRequest.dataXferRequest, response.build());
    }

    @Deprecated
    public static void setService(GDISmartProto.Smart.Builder smart, GDIDataTransferProto.DataTransferService value) {
        smart.setExtension(GDIDataTransferExtension.dataTransferService, value);
    }
}
