/*
 * Connects Wi-Fi setup messages to the Smart envelope and the feature-capabilities exchange.
 * createSmart builds the service and passes it to package-private setService, which stores it as
 * the wifiSetupService extension, and getService returns it from a received Smart or null.
 * Capability requests are attached as wifiSetupRequest, from a builder or, in the deprecated
 * overload, a built message, and responses are read from wifiSetupResponse. registerExtensions
 * must run on the parsing registry beforehand.
 */
package com.garmin.proto.wifi;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.GDIWifiSetup;
import com.garmin.proto.generated.GDIWifiSetupExtension;

import repack.com.google.protobuf.ExtensionRegistryLite;

public class GDIWifiSetupUtil
{
    public static GDISmartProto.Smart createSmart( GDIWifiSetup.WifiSetupService.Builder serviceBuilder )
    {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService( smartBuilder, serviceBuilder.build() );
        return smartBuilder.build();
    }

    /**
     * Set the Wi-Fi setup CapabilitiesRequest on the FeatureCapabilitiesRequest message.
     *
     * @param requestBuilder FeatureCapabilitiesRequest.Builder
     * @param builder -- will be built into a CapabilitiesRequest
     */
    public static void setFeatureCapabilities( GDICore.FeatureCapabilitiesRequest.Builder requestBuilder,
                                               GDIWifiSetup.CapabilitiesRequest.Builder builder )
    {
        // Building here freezes the request, so changes to the builder after this call are not
        // sent.
        requestBuilder.setExtension( GDIWifiSetup.CapabilitiesRequest.wifiSetupRequest, builder.build() );
    }

    @Deprecated
    public static void setFeatureCapabilities( GDICore.FeatureCapabilitiesRequest.Builder requestBuilder,
                                               GDIWifiSetup.CapabilitiesRequest wifiSetupCapabilities )
    {
        requestBuilder.setExtension( GDIWifiSetup.CapabilitiesRequest.wifiSetupRequest, wifiSetupCapabilities );
    }

    public static GDIWifiSetup.CapabilitiesResponse getFeatureCapabilities( GDICore.FeatureCapabilitiesResponse response )
    {
        // Checking presence keeps a missing response apart from a default one, returning null for
        // devices that report no Wi-Fi setup capabilities.
        if ( response.hasExtension( GDIWifiSetup.CapabilitiesResponse.wifiSetupResponse ) )
        {
            return response.getExtension( GDIWifiSetup.CapabilitiesResponse.wifiSetupResponse );
        }
        else
        {
            return null;
        }
    }

    public static GDIWifiSetup.WifiSetupService getService( GDISmartProto.Smart smart )
    {
        // Both a null Smart and a Smart holding another service's extension give null.
        if ( ( smart != null ) && smart.hasExtension( GDIWifiSetupExtension.wifiSetupService ) )
        {
            return smart.getExtension( GDIWifiSetupExtension.wifiSetupService );
        }
        return null;
    }

    public static void registerExtensions( ExtensionRegistryLite extRegistry )
    {
        GDIWifiSetupExtension.registerAllExtensions( extRegistry );
    }

    private GDIWifiSetupUtil() { }

    static void setService( GDISmartProto.Smart.Builder smartBuilder, GDIWifiSetup.WifiSetupService service )
    {
        smartBuilder.setExtension( GDIWifiSetupExtension.wifiSetupService, service );
    }
    
}
