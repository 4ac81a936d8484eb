/*
 * Carries CredentialsService messages inside a Smart envelope and credentials capability requests
 * inside a FeatureCapabilitiesRequest, both as protobuf extensions. The service extension comes
 * from GDICredentialsExtension and the capability extension is nested in GDICredentials.
 * registerExtensions adds both, and a parser needs that registry to read them from bytes.
 */
package com.garmin.proto.credentials;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDICredentials;
import com.garmin.proto.generated.GDICredentialsExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public class GDICredentialsUtil {
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDICredentials.CredentialsService service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, service);
        return smart.build();
    }

    public static GDISmartProto.Smart createSmart(GDICredentials.CredentialsService.Builder service) {
        return createSmart(service.build());
    }

    private GDICredentialsUtil() {
    }

    /**
     * Returns null for a null Smart and for a Smart without credentialsService.
     */
    public static GDICredentials.CredentialsService getService(GDISmartProto.Smart smart) {
        if (smart != null) {
            GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDICredentials.CredentialsService> generatedExtension = GDICredentialsExtension.credentialsService;

            if (smart.hasExtension(generatedExtension)) {
                return smart.getExtension(generatedExtension);
            }
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite extensionRegistry) {
        GDICredentialsExtension.registerAllExtensions(extensionRegistry);
        GDICredentials.registerAllExtensions(extensionRegistry);
    }

    /**
     * The first parameter is the outer request being filled. The second is built and stored in it
     * under credentialsRequest, replacing any earlier value.
     */
    public static void setFeatureCapabilities(GDICore.FeatureCapabilitiesRequest.Builder request, GDICredentials.CapabilitiesRequest.Builder response) {
        request.setExtension(GDICredentials.CapabilitiesRequest.credentialsRequest, response.build());
    }

    @Deprecated
    public static void setService(GDISmartProto.Smart.Builder smart, GDICredentials.CredentialsService value) {
        smart.setExtension(GDICredentialsExtension.credentialsService, value);
    }
}
