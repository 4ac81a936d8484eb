/*
 * Packs a GDIGarminConnect service into the Smart envelope and handles that module's part of the
 * core feature-capabilities exchange. createSmart builds the service and sets it under
 * garminConnectService on a fresh Smart in one chain, and getService reads that extension back or
 * returns null. setAppGarminConnectFeatureCapabilities attaches client capabilities to an outgoing
 * request, and getGarminConnectFeatureCapabilities extracts the server capabilities from the
 * reply. Both reads rely on registerExtensions having filled the parse registry.
 */
package com.garmin.proto.garminconnect;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIGarminConnect;
import com.garmin.proto.generated.GDIGarminConnectExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * Utility functions for dealing with GDIGarminConnect protos
 */
public class GDIGarminConnectUtil {
    private GDIGarminConnectUtil() {} // prevents instantiation of this class

    /**
     * Create a Smart by packing a Service extension
     * @param service Builder that hasn't built the final service
     * @return the created Smart
     */
    public static GDISmartProto.Smart createSmart(GDIGarminConnect.Service.Builder service) {
        // The builder is built inside the chain, so required fields left unset make build() throw
        // before the Smart exists.
        return GDISmartProto.Smart.newBuilder()
                .setExtension(GDIGarminConnectExtension.garminConnectService, service.build())
                .build();
    }

    /**
     * Extracts the ServerFeatureCapabilities from a FeatureCapabilitiesResponse
     * This should almost always be used to extract the ServerFeatureCapabilities from the feature
     * capabilities response.
     *
     * @param response the response from the device to extract the ServerFeatureCapabilities from
     * @return the ServerFeatureCapabilities or null if it is not present
     */
    public static GDIGarminConnect.ServerFeatureCapabilities getGarminConnectFeatureCapabilities(
            GDICore.FeatureCapabilitiesResponse response) {

        // There is no null check, so the response must be non-null. An absent extension gives null
        // rather than a default ServerFeatureCapabilities.
        if (response.hasExtension(GDIGarminConnect.responseGarminConnectCapabilites)) {
            return response.getExtension(
                    GDIGarminConnect.responseGarminConnectCapabilites);
        }
        return null;
    }

    /**
     * This is the accepted way to extract the GDIGarminConnect.Service from a Smart
     * @param smart the Smart containing a GDIGarminConnect.Service
     * @return the service or null if it is not in the Smart
     */
    public static GDIGarminConnect.Service getService(GDISmartProto.Smart smart) {
        // The null check lets callers pass a missing Smart straight through, and hasExtension
        // keeps an unset extension from returning a default instance.
        if (smart != null && smart.hasExtension(GDIGarminConnectExtension.garminConnectService)) {
            return smart.getExtension(GDIGarminConnectExtension.garminConnectService);
        }
        return null;
    }

    /**
     * Registers all registerAllExtensions from this package
     * @param registry the extensions to register with
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        // Registers the Smart-level garminConnectService extension that getService reads.
        GDIGarminConnectExtension.registerAllExtensions(registry);
        // Registers the extensions declared in GDIGarminConnect, among them the capabilities
        // request and response ones. Without this, those extensions stay unknown fields after
        // parsing and the capabilities getter returns null.
        GDIGarminConnect.registerAllExtensions(registry);
    }

    /**
     * Adds ClientFeatureCapabilities to the request
     *
     * @param requestedFeatureCapabilities builder with the request already present to add the capabilities to
     * @param capabilities the client capabilities to attach
     */
    public static void setAppGarminConnectFeatureCapabilities(
            GDICore.FeatureCapabilitiesRequest.Builder requestedFeatureCapabilities,
            GDIGarminConnect.ClientFeatureCapabilities.Builder capabilities) {

        // The capabilities builder is built here, so edits made after this call are not sent. Any
        // client capabilities already on the request are replaced.
        requestedFeatureCapabilities.setExtension(
                GDIGarminConnect.requestGarminConnectCapabilites,
                capabilities.build());
    }
}
