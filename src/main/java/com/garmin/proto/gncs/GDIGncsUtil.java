/*
 * Wraps GNCS service messages in the Smart envelope and reads them back out, and moves GNCS
 * capability messages into and out of the feature-capabilities request and response as protobuf
 * extensions. The public builder overload of createSmart builds the service and hands it to the
 * private overload, which sets it as the gncsService extension. registerExtensions must be applied
 * to the registry used for parsing, or the extensions read here stay unrecognised in received
 * bytes.
 */
package com.garmin.proto.gncs;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIGNCS;
import com.garmin.proto.generated.GDIGNCSExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

public class GDIGncsUtil
{
    public static GDISmartProto.Smart createSmart( GDIGNCS.Service.Builder serviceBuilder )
    {
        return createSmart( serviceBuilder.build() );
    }

    @Deprecated
    public static void setGncsFeatureCapabilities(
        GDICore.FeatureCapabilitiesRequest.Builder requestBuilder,
        GDIGNCS.CapabilitiesRequest gncsCapabilties )
    {
        requestBuilder.setExtension( GDIGNCS.CapabilitiesRequest.gncs, gncsCapabilties );
    }

    public static GDIGNCS.CapabilitiesResponse getGncsFeatureCapabilities( GDICore.FeatureCapabilitiesResponse response )
    {
        // Checking presence first lets null mean the device sent no GNCS capabilities, since
        // getExtension on an absent extension yields a default message instead.
        if ( response.hasExtension( GDIGNCS.CapabilitiesResponse.gncs ) )
        {
            return response.getExtension( GDIGNCS.CapabilitiesResponse.gncs );
        }
        else
        {
            return null;
        }
    }

    /**
     * Set the GNCS CapabilitiesRequest on the FeatureCapabilitiesRequest message.
     *
     * @param requestBuilder FeatureCapabilitiesRequest.Builder
     * @param builder -- will be built into a CapabilitiesRequest
     */
    public static void setGncsFeatureCapabilities( GDICore.FeatureCapabilitiesRequest.Builder requestBuilder, GDIGNCS.CapabilitiesRequest.Builder builder )
    {
        requestBuilder.setExtension( GDIGNCS.CapabilitiesRequest.gncs, builder.build() );
    }

    public static GDIGNCS.Service getService( GDISmartProto.Smart smart )
    {
        // A null Smart and a Smart carrying another service's extension both give null, so callers
        // can try each util's getService in turn.
        if ( ( smart != null ) && smart.hasExtension( GDIGNCSExtension.gncsService ) )
        {
            return smart.getExtension( GDIGNCSExtension.gncsService );
        }
        return null;
    }

    public static void registerExtensions( ExtensionRegistryLite extRegistry )
    {
        GDIGNCS.registerAllExtensions( extRegistry );
        GDIGNCSExtension.registerAllExtensions( extRegistry );
    }

    private GDIGncsUtil() { }

    private static GDISmartProto.Smart createSmart( GDIGNCS.Service service )
    {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        smartBuilder.setExtension( GDIGNCSExtension.gncsService, service );
        return smartBuilder.build();
    }

}
