/*
 * Puts a CalendarService message into a Smart envelope as the calendarEventsService extension, and
 * reads it back out. Protobuf stores extensions it does not recognise as unknown fields. Parsers
 * must therefore pass a registry filled by registerExtensions, or getService will not find the
 * service in received bytes.
 */
package com.garmin.proto.calendar;

import com.garmin.proto.generated.GDICalendarExtension;
import com.garmin.proto.generated.GDICalendarProto;
import com.garmin.proto.generated.GDISmartProto;

import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public class GDICalendarUtil {
    @Deprecated
    public static GDISmartProto.Smart createSmart(GDICalendarProto.CalendarService service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        setService(smart, service);
        return smart.build();
    }

    /**
     * Builds the message, then delegates, so both overloads produce a Smart that holds only this
     * extension.
     */
    public static GDISmartProto.Smart createSmart(GDICalendarProto.CalendarService.Builder service) {
        return createSmart(service.build());
    }

    private GDICalendarUtil() {
    }

    /**
     * Returns null for a null Smart and for a Smart without the extension, so callers need only
     * one null check.
     */
    public static GDICalendarProto.CalendarService getService(GDISmartProto.Smart smart) {
        if (smart != null) {
            GeneratedMessage.GeneratedExtension<GDISmartProto.Smart, GDICalendarProto.CalendarService> generatedExtension = GDICalendarExtension.calendarEventsService;

            if (smart.hasExtension(generatedExtension)) {
                return smart.getExtension(generatedExtension);
            }
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite extensionRegistry) {
        GDICalendarExtension.registerAllExtensions(extensionRegistry);
    }

    public static void setService(GDISmartProto.Smart.Builder smart, GDICalendarProto.CalendarService value) {
        smart.setExtension(GDICalendarExtension.calendarEventsService, value);
    }
}
