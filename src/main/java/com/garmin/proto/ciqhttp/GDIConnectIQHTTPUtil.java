/*
 * Packs ConnectIQ HTTP messages into protobuf extension fields and reads them back. Service
 * messages travel inside a Smart envelope. Capability requests travel inside a
 * FeatureCapabilitiesRequest, and capability responses are read from a
 * FeatureCapabilitiesResponse. The capability extensions are nested in GDIConnectIQHTTPProto, and
 * the service extension is in GDIConnectIQHTTPExtension. registerExtensions adds both sets to a
 * registry before parsing.
 */
package com.garmin.proto.ciqhttp;

import com.garmin.proto.generated.GDIConnectIQHTTPExtension;
import com.garmin.proto.generated.GDIConnectIQHTTPProto;
import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public class GDIConnectIQHTTPUtil {
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDIConnectIQHTTPProto.ConnectIQHTTPService service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, service);
        return smart.build();
    }

    @Deprecated
    public static void setAppFeatureCapabilities(GDICore.FeatureCapabilitiesRequest.Builder capabilities, GDIConnectIQHTTPProto.CapabilitiesRequest request) {
        capabilities.setExtension(GDIConnectIQHTTPProto.CapabilitiesRequest.connectIqRequest, request);
    }

    /**
     * Builds the request and stores it in the outer builder under the connectIqRequest extension,
     * replacing any earlier value.
     */
    public static void setAppFeatureCapabilities(GDICore.FeatureCapabilitiesRequest.Builder capabilities, GDIConnectIQHTTPProto.CapabilitiesRequest.Builder request) {
        capabilities.setExtension(GDIConnectIQHTTPProto.CapabilitiesRequest.connectIqRequest, request.build());
    }

    public static GDISmartProto.Smart createSmart(GDIConnectIQHTTPProto.ConnectIQHTTPService.Builder service) {
        return createSmart(service.build());
    }

    private GDIConnectIQHTTPUtil() {
    }

    /**
     * The response must be non-null, because unlike getService this method has no null guard. It
     * returns null when the extension is not set.
     */
    public static GDIConnectIQHTTPProto.CapabilitiesResponse getDeviceFeatureCapabilities(GDICore.FeatureCapabilitiesResponse response) {
        GeneratedMessage.GeneratedExtension<GDICore.FeatureCapabilitiesResponse, GDIConnectIQHTTPProto.CapabilitiesResponse> generatedExtension = GDIConnectIQHTTPProto.CapabilitiesResponse.connectIqRequest;
        if (response.hasExtension(generatedExtension)) {
            return response.getExtension(generatedExtension);
        }
        return null;
    }

    /**
     * Returns null for a null Smart and for a Smart without connectIqHttpService.
     */
    public static GDIConnectIQHTTPProto.ConnectIQHTTPService getService(GDISmartProto.Smart smart) {
        if (smart != null) {
            GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDIConnectIQHTTPProto.ConnectIQHTTPService> generatedExtension = GDIConnectIQHTTPExtension.connectIqHttpService;
            if (smart.hasExtension(generatedExtension)) {
                return smart.getExtension(generatedExtension);
            }
        }
        return null;
    }

    /**
     * Both registrations are needed: the first lets capability responses parse, and the second
     * lets the service inside Smart parse.
     */
    public static void registerExtensions(ExtensionRegistryLite extensionRegistry) {
        GDIConnectIQHTTPProto.registerAllExtensions(extensionRegistry);
        GDIConnectIQHTTPExtension.registerAllExtensions(extensionRegistry);
    }

    @Deprecated
    public static void setService(GDISmartProto.Smart.Builder smart, GDIConnectIQHTTPProto.ConnectIQHTTPService value) {
        smart.setExtension(GDIConnectIQHTTPExtension.connectIqHttpService, value);
    }
}
