package com.garmin.proto.generated;

import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public final class GDIAntiTheftAlarmExtension {

  public static final int ANTI_THEFT_ALARM_SERVICE_FIELD_NUMBER = 26;
  public static final
      GeneratedMessage.GeneratedExtension<
        GDISmartProto.Smart,
        GDIAntiTheftAlarmProto.AntiTheftAlarmService> antiTheftAlarmService =
      GeneratedMessage.newFileScopedGeneratedExtension(
          GDIAntiTheftAlarmProto.AntiTheftAlarmService.class,
          GDIAntiTheftAlarmProto.AntiTheftAlarmService.getDefaultInstance());

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(antiTheftAlarmService);
  }

  public static void registerAllExtensions(
              ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  static private Descriptors.FileDescriptor descriptor;

  static {
    String[] descriptorData = {
        "\n GDIAntiTheftAlarmExtension.proto\u0012\u000fGDI.Prot" +
            "o.Smart\u001a\u000eGDISmart.proto\u001a\u0017GDIAntiTheftA" +
            "larm.proto:i\n\u0018anti_theft_alarm_service\u0012\u0016.G" +
            "DI.Proto.Smart.Smart\u0018\u001a \u0001(\u000b2/.GDI.Proto" +
            ".AntiTheftAlarm.AntiTheftAlarmServiceB:\n\u001a" +
            "com.garmin.proto.generatedB\u001aGDIAntiTheftAlarmE" +
            "xtensionH\u0003"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          GDISmartProto.getDescriptor(),
          GDIAntiTheftAlarmProto.getDescriptor(),
        });
    antiTheftAlarmService.internalInit(descriptor.getExtensions().get(0));
    GDISmartProto.getDescriptor();
    GDIAntiTheftAlarmProto.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)

  private GDIAntiTheftAlarmExtension() {}

  /**
   * @return FileDescriptor of protobuf Extensions.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
