/*
 * Places a device-message service in the Smart envelope as the deviceMessageService extension and
 * reads it back, with registration of the extension needed to parse it.
 */
package com.garmin.proto.messages;

import com.garmin.proto.generated.GDIDeviceMessages;
import com.garmin.proto.generated.GDIDeviceMessagesExtension;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

public class GDIDeviceMessagesUtil
{

    public static GDISmartProto.Smart createSmart( GDIDeviceMessages.DeviceMessageService.Builder serviceBuilder )
    {
        // Builds the service and goes through the deprecated createSmart and setService overloads,
        // so removing them would break this path.
        return createSmart( serviceBuilder.build() );
    }

    public static GDIDeviceMessages.DeviceMessageService getService( GDISmartProto.Smart smart )
    {
        // Null comes back for a null Smart or when this extension is missing, keeping absence
        // apart from a default-valued service.
        if ( ( smart != null ) && smart.hasExtension( GDIDeviceMessagesExtension.deviceMessageService ) )
        {
            return smart.getExtension( GDIDeviceMessagesExtension.deviceMessageService );
        }
        return null;
    }

    public static void registerExtensions( ExtensionRegistryLite extRegistry )
    {
        GDIDeviceMessagesExtension.registerAllExtensions( extRegistry );
    }

    private GDIDeviceMessagesUtil() { }

    @Deprecated
    public static GDISmartProto.Smart createSmart( GDIDeviceMessages.DeviceMessageService service )
    {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService( smartBuilder, service );
        return smartBuilder.build();
    }

    @Deprecated
    public static void setService( GDISmartProto.Smart.Builder smartBuilder, GDIDeviceMessages.DeviceMessageService service )
    {
        smartBuilder.setExtension( GDIDeviceMessagesExtension.deviceMessageService, service );
    }


}
