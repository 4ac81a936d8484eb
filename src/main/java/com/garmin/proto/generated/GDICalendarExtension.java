package com.garmin.proto.generated;

import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public final class GDICalendarExtension {

  public static final int CALENDAR_EVENTS_SERVICE_FIELD_NUMBER = 1;
  public static final
      GeneratedMessage.GeneratedExtension<
        GDISmartProto.Smart,
        GDICalendarProto.CalendarService> calendarEventsService =
      GeneratedMessage.newFileScopedGeneratedExtension(
          GDICalendarProto.CalendarService.class,
          GDICalendarProto.CalendarService.getDefaultInstance());

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(calendarEventsService);
  }

  public static void registerAllExtensions(
              ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
  private GDICalendarExtension() {}

  /**
   * @return FileDescriptor of protobuf Extensions.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  static private Descriptors.FileDescriptor descriptor;

  static {
    String[] descriptorData = {
        "\n\u001aGDICalendarExtension.proto\u0012\u000fGDI.Prot" +
            "o.Smart\u001a\u000eGDISmart.proto\u001a\u0011GDICalendar.pr" +
            "oto:\\\n\u0017calendar_events_service\u0012\u0016.GDI.Prot" +
            "o.Smart.Smart\u0018\u0001 \u0001(\u000b2#.GDI.Proto.Calenda" +
            "r.CalendarServiceB4\n\u001acom.garmin.proto.gen" +
            "eratedB\u0014GDICalendarExtensionH\u0003"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          GDISmartProto.getDescriptor(),
          GDICalendarProto.getDescriptor(),
        });
    calendarEventsService.internalInit(descriptor.getExtensions().get(0));
    GDISmartProto.getDescriptor();
    GDICalendarProto.getDescriptor();
  }
}
