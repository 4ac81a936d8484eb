/*
 * Carries SMS notification traffic over the Smart envelope and the feature-capabilities exchange.
 * createSmart builds the service and passes it to the package-private setService, which sets the
 * smsNotificationService extension; getService reverses that for a received Smart. Capability
 * requests go out as the messagesCapabilityRequest extension and responses come back through
 * messagesCapabilityResponse, each read only if present. Parsing received bytes needs the registry
 * prepared by registerExtensions first.
 */
package com.garmin.proto.sms;

import com.garmin.proto.generated.GDICore;
import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.GDISmsNotificationExtension;
import com.garmin.proto.generated.GDISmsNotificationProto;

import repack.com.google.protobuf.ExtensionRegistryLite;

public class GDISmsNotificationUtil
{

    public static GDISmartProto.Smart createSmart( GDISmsNotificationProto.SmsNotificationService.Builder serviceBuilder )
    {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService( smartBuilder, serviceBuilder.build() );
        return smartBuilder.build();
    }

    /**
     * Set the CapabilitiesRequest on the FeatureCapabilitiesRequest message
     * to enable SMS Notifications Capabilities.
     *
     * @param requestBuilder FeatureCapabilitiesRequest.Builder
     * @param messagesCapabilitiesRequestBuilder CapabilitiesRequest.Builder
     */
    public static void setAppFeatureCapabilities( GDICore.FeatureCapabilitiesRequest.Builder requestBuilder,
                                                  GDISmsNotificationProto.CapabilitiesRequest.Builder messagesCapabilitiesRequestBuilder )
    {
        // The builder is built at call time, so later edits to it do not reach the request.
        requestBuilder.setExtension( GDISmsNotificationProto.CapabilitiesRequest.messagesCapabilityRequest, messagesCapabilitiesRequestBuilder.build() );
    }

    public static GDISmsNotificationProto.CapabilitiesResponse getDeviceFeatureCapabilities( GDICore.FeatureCapabilitiesResponse response )
    {
        // Null signals that the device response has no SMS capabilities, since reading an absent
        // extension would return a default instance rather than fail.
        if ( response.hasExtension( com.garmin.proto.generated.GDISmsNotificationProto.CapabilitiesResponse.messagesCapabilityResponse ) )
        {
            return response.getExtension( com.garmin.proto.generated.GDISmsNotificationProto.CapabilitiesResponse.messagesCapabilityResponse );
        }
        else
        {
            return null;
        }
    }

    /**
     * Convenience method to get the service extension off Smart
     *
     * @param smart from the data sent/received
     * @return a SmsNotificationService or null
     */
    public static GDISmsNotificationProto.SmsNotificationService getService( GDISmartProto.Smart smart )
    {
        if ( ( smart != null ) && smart.hasExtension( GDISmsNotificationExtension.smsNotificationService ) )
        {
            return smart.getExtension( GDISmsNotificationExtension.smsNotificationService );
        }
        return null;
    }

    /**
     * Convenience method to register all of the SMS Notification message extensions.
     *
     * @param extRegistry Extension registry
     */
    public static void registerExtensions( ExtensionRegistryLite extRegistry )
    {
        // Call this on the registry before parsing a Smart, or getService cannot see the service
        // extension.
        GDISmsNotificationExtension.registerAllExtensions( extRegistry );
    }

    private GDISmsNotificationUtil() { }

    /**
     * Package-private, so code outside this package reaches it only through createSmart; it
     * replaces any service already set on the builder.
     */
    static void setService( GDISmartProto.Smart.Builder smartBuilder,
                            GDISmsNotificationProto.SmsNotificationService messageService )
    {
        smartBuilder.setExtension( GDISmsNotificationExtension.smsNotificationService, messageService );
    }

}
