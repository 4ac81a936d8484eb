/*
 * Bridges SaMD data to the Smart envelope and the feature-capabilities exchange. Outgoing ECG or
 * health services are built, serialized to bytes and stored in one bytes field of a
 * GDISaMD.Service, which the private createSmart then sets as the samdService extension; a
 * receiver gets that wrapper from getService and must parse the inner bytes itself. Capabilities
 * travel as raw ByteString extensions in both directions, and registerExtensions adds both
 * GDISaMDExtension and GDISaMD so the service and capability extensions parse.
 */
package com.garmin.proto.samd;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDIGarminHealth;
import com.garmin.proto.generated.GDISaMD;
import com.garmin.proto.generated.GDISaMDExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.SaMDEcg;

import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.ExtensionRegistryLite;

public class GDISaMDUtil
{
    public static ByteString getSaMDFeatureCapabilities( GDICore.FeatureCapabilitiesResponse response )
    {
        if ( response.hasExtension( GDISaMD.responseSaMDCapabilities ) )
        {
            ByteString samdCapabilities = response.getExtension( GDISaMD.responseSaMDCapabilities );
            // A present but zero-length ByteString is treated the same as an absent one, so
            // callers only ever receive null or non-empty bytes.
            return samdCapabilities.isEmpty() ? null : samdCapabilities;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Set the SaMD capabilities on the FeatureCapabilitiesRequest message.
     *
     * @param requestBuilder FeatureCapabilitiesRequest.Builder
     * @param capabilities protobuf ByteString that is compatible with the SaMD service
     */
    public static void setAppSaMDFeatureCapabilities( GDICore.FeatureCapabilitiesRequest.Builder requestBuilder, ByteString capabilities )
    {
        // The bytes are stored as given; nothing here checks that they parse as SaMD capabilities.
        requestBuilder.setExtension( GDISaMD.requestSaMDCapabilities, capabilities );
    }

    public static GDISaMD.Service getService( GDISmartProto.Smart smart )
    {
        if ( ( smart != null ) && smart.hasExtension( GDISaMDExtension.samdService ) )
        {
            return smart.getExtension( GDISaMDExtension.samdService );
        }
        return null;
    }

    public static void registerExtensions( ExtensionRegistryLite extRegistry )
    {
        GDISaMDExtension.registerAllExtensions( extRegistry );
        GDISaMD.registerAllExtensions( extRegistry );
    }

    private static GDISmartProto.Smart createSmart( GDISaMD.Service service )
    {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        smartBuilder.setExtension( GDISaMDExtension.samdService, service );
        return smartBuilder.build();
    }

    /**
     * Creates the Smart message with the samdService extension,
     * with the serialized ECG service set as ecgService.
     * @param serviceBuilder Builder of the ECG Service.
     * @return created Smart object.
     */
    public static GDISmartProto.Smart createSmart( SaMDEcg.Service.Builder serviceBuilder )
    {
        // Only ecgService is set on the wrapper, so the health-service field stays empty in this
        // Smart.
        GDISaMD.Service samdService = GDISaMD.Service.newBuilder()
                .setEcgService( serviceBuilder.build().toByteString() )
                .build();
        return createSmart( samdService );
    }

    public static GDISmartProto.Smart createSmart( GDIGarminHealth.Service.Builder serviceBuilder )
    {
        // Same wrapping as the ECG overload, but the serialized bytes go into the health-service
        // field and the ECG field stays empty.
        GDISaMD.Service samdService = GDISaMD.Service.newBuilder()
                .setGarminHealthService( serviceBuilder.build().toByteString() )
                .build();
        return createSmart( samdService );
    }

    private GDISaMDUtil() { }
}
