/*
 * Wraps a realtime-settings service in the Smart envelope as the realtimeSettingsService
 * extension, reads it back from a received Smart, and registers that extension for parsing.
 */
package com.garmin.proto.realtimesettings;

import com.garmin.proto.generated.GDIRealtimeSettingsExtension;
import com.garmin.proto.generated.GDIRealtimeSettingsProto;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

public class GDIRealTimeSettingsUtil
{
    public static GDISmartProto.Smart createSmart( GDIRealtimeSettingsProto.RealtimeSettingsService.Builder serviceBuilder )
    {
        // The builder is built here, then attached through the deprecated setService, so that
        // method is still part of the live path.
        GDIRealtimeSettingsProto.RealtimeSettingsService service = serviceBuilder.build();
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService( smartBuilder, service );
        return smartBuilder.build();
    }

    public static GDIRealtimeSettingsProto.RealtimeSettingsService getService( GDISmartProto.Smart smart )
    {
        // Presence is checked before reading so that a missing extension gives null rather than an
        // empty default service.
        if ( ( smart != null )
             && smart.hasExtension( GDIRealtimeSettingsExtension.realtimeSettingsService ) )
        {
            return smart.getExtension( GDIRealtimeSettingsExtension.realtimeSettingsService );
        }
        return null;
    }

    public static void registerExtensions( ExtensionRegistryLite extRegistry )
    {
        // Without this registration a parser keeps the service as unknown fields and getService
        // returns null.
        GDIRealtimeSettingsExtension.registerAllExtensions( extRegistry );
    }

    private GDIRealTimeSettingsUtil() { }

    @Deprecated
    public static void setService( GDISmartProto.Smart.Builder smartBuilder, GDIRealtimeSettingsProto.RealtimeSettingsService service )
    {
        smartBuilder.setExtension( GDIRealtimeSettingsExtension.realtimeSettingsService, service );
    }
}
