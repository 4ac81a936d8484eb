package com.garmin.proto.generated;

import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public final class GDIAccessoryUtilitiesExtension {

  public static final int ACCESSORY_UTILITIES_SERVICE_FIELD_NUMBER = 63;
  public static final
      GeneratedMessage.GeneratedExtension<
        GDISmartProto.Smart,
        GDIAccessoryUtilities.Service> accessoryUtilitiesService =
      GeneratedMessage.newFileScopedGeneratedExtension(
          GDIAccessoryUtilities.Service.class,
          GDIAccessoryUtilities.Service.getDefaultInstance());

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(accessoryUtilitiesService);
  }

  public static void registerAllExtensions(
              ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  static private Descriptors.FileDescriptor descriptor;

  static {
      String[] descriptorData = {
          "\n\u0024GDIAccessoryUtilitiesExtension.proto\u0012\u000fGDI.",
          "Proto.Smart\u001a\u000eGDISmart.proto\u001a\u001bGDIAccess",
          "oryUtilities.proto:b\n\u001baccessory_utilities" +
              "_service\u0012\u0016.GDI.Proto.Smart.Smart\u0018? \u0001(\u000b2%.GD" +
              "I.Proto.AccessoryUtilities.ServiceB>\n\u001acom" +
              ".garmin.proto.generatedB\u001eGDIAccessoryUtilitiesE" +
              "xtensionH\u0003"
      };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          GDISmartProto.getDescriptor(),
          GDIAccessoryUtilities.getDescriptor(),
        });
    accessoryUtilitiesService.internalInit(descriptor.getExtensions().get(0));
    GDISmartProto.getDescriptor();
    GDIAccessoryUtilities.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
  private GDIAccessoryUtilitiesExtension() {}

  /**
   * @return FileDescriptor of protobuf Extensions.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
