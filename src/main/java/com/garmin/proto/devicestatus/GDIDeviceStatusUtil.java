/*
 * Packs a device-status service into the Smart envelope and handles the device-status part of the
 * core feature-capabilities exchange. createSmart builds the service and passes it to setService,
 * and getService reads the same Smart extension back, returning null when it is absent.
 * setFeatureCapabilities attaches a device-status request to an outgoing
 * FeatureCapabilitiesRequest, and getFeatureCapabilities pulls the matching response out of the
 * reply. registerExtensions must have filled the parse registry with both the Smart and the
 * capabilities extensions; otherwise both getters find nothing and return null.
 */
package com.garmin.proto.devicestatus;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIDeviceStatus;
import com.garmin.proto.generated.GDIDeviceStatusExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * Utility functions for dealing with DeviceStatus protos
 */
public class GDIDeviceStatusUtil {
    private GDIDeviceStatusUtil() {} // prevents instantiation of this class

    /**
     * Create a Smart by packing a DeviceStatusService extension
     * @param service Builder that hasn't built the final service
     * @return the created Smart
     */
    public static GDISmartProto.Smart createSmart(GDIDeviceStatus.DeviceStatusService.Builder service) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService(smartBuilder, service.build());
        return smartBuilder.build();
    }

    /**
     * Extracts the DeviceStatus CapabilitiesResponse from a FeatureCapabilitiesResponse
     * This should (almost) always be used to extract the device status response from the feature capabilities
     * message
     *
     * @param featureCapabilitiesResponse the response from the device to extract the DeviceStatus values from
     * @return the extracted response or null if it is not present
     */
    public static GDIDeviceStatus.CapabilitiesResponse getFeatureCapabilities(
            GDICore.FeatureCapabilitiesResponse featureCapabilitiesResponse) {
        // Unlike getService, there is no null guard here, so the response passed in must be
        // non-null. hasExtension is tested first so that a missing device-status part gives null
        // instead of a default instance.
        if (featureCapabilitiesResponse.hasExtension(GDIDeviceStatus.CapabilitiesResponse.deviceStatusResponse)) {
            return featureCapabilitiesResponse.getExtension(GDIDeviceStatus.CapabilitiesResponse.deviceStatusResponse);
        }
        return null;
    }

    /**
     * This is the accepted way to extract the DeviceStatusService from a Smart
     * @param smart the smart containing a DeviceStatusService
     * @return the DeviceStatus service or null if it is not in the Smart
     */
    public static GDIDeviceStatus.DeviceStatusService getService(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIDeviceStatusExtension.deviceStatusService)) {
            return smart.getExtension(GDIDeviceStatusExtension.deviceStatusService);
        }
        return null;
    }

    /**
     * registers all registerAllExtensions from this package
     * @param registry the registry to add the extensions to
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        // Registers the Smart-level deviceStatusService extension that createSmart and getService
        // use.
        GDIDeviceStatusExtension.registerAllExtensions(registry);
        // Registers the extensions declared in GDIDeviceStatus, including the capabilities request
        // and response ones. Without this, a parsed FeatureCapabilitiesResponse keeps the
        // device-status part as unknown fields and getFeatureCapabilities returns null.
        GDIDeviceStatus.registerAllExtensions(registry);
    }

    /**
     * Adds a CapabilitiesRequest to request DeviceStatus specific values from the device
     * This should (almost) always be used to request the DeviceStatus values from the device
     *
     * @param featureCapabilitiesRequest the request builder to attach the DeviceStatus request to
     * @param request DeviceStatus request to attach to the FeatureCapabilitiesRequest
     */
    public static void setFeatureCapabilities(GDICore.FeatureCapabilitiesRequest.Builder
            featureCapabilitiesRequest, GDIDeviceStatus.CapabilitiesRequest.Builder request) {
        // The request builder is built at this point, so edits made to it afterwards are not sent.
        // setExtension replaces any device-status request already on the builder.
        featureCapabilitiesRequest.setExtension(
                GDIDeviceStatus.CapabilitiesRequest.deviceStatusRequest, request.build());
    }

    //
    // Package-private helper
    //

    /**
     * Only have package-private access to setService.
     * This is because most packing of messages should be done through {@link #createSmart}.
     *  @param smartBuilder the Smart builder to fill
     * @param service the DeviceStatusService service to set
     */
    @SuppressWarnings("WeakerAccess")
    static void setService(GDISmartProto.Smart.Builder smartBuilder,
            GDIDeviceStatus.DeviceStatusService service) {
        smartBuilder.setExtension(GDIDeviceStatusExtension.deviceStatusService, service);
    }

}
