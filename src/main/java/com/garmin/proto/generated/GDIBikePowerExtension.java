package com.garmin.proto.generated;

import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public final class GDIBikePowerExtension {
  // Extension fields
    public static final int BIKE_POWER_SERVICE_FIELD_NUMBER = 64;

    public static final
    GeneratedMessage.GeneratedExtension<
            GDISmartProto.Smart,
            GDIBikePower.Service> bikePowerService =
            GeneratedMessage.newFileScopedGeneratedExtension(
                    GDIBikePower.Service.class,
                    GDIBikePower.Service.getDefaultInstance());

  private static Descriptors.FileDescriptor descriptor;

  static {
    String[] descriptorData = {
            "\n\u001bGDIBikePowerExtension.proto" +
                    "\u0012\u000fGDI.Proto.Smart\u001a" +
                    "\u000eGDISmart.proto" +
                    "\u001a\u0012GDIBikePower.proto" +
                    ":P\n" +
                    "\u0012bike_power_service" +
                    "\u0012\u0016.GDI.Proto.Smart.Smart" +
                    "\u0018@ \u0001" +
                    "(\u000b2\u001c.GDI.Proto.BikePower.Serv" +
                    "iceB5\n" +
                    "\u001acom.garmin.proto.generated" +
                    "B\u0015GDIBikePowerExtensionH\u0003"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
                    GDISmartProto.getDescriptor(),
                    GDIBikePower.getDescriptor()
            });
    bikePowerService.internalInit(descriptor.getExtensions().get(0));
    GDISmartProto.getDescriptor();
    GDIBikePower.getDescriptor();
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(bikePowerService);
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
  private GDIBikePowerExtension() {}

  /**
   * @return FileDescriptor of protobuf Extensions.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
