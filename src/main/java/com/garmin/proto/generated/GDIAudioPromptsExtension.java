package com.garmin.proto.generated;

import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;

public final class GDIAudioPromptsExtension {

  // Extension fields.
  public static final int AUDIO_PROMPTS_SERVICE_FIELD_NUMBER = 10;

  public static final
      GeneratedMessage.GeneratedExtension<
          GDISmartProto.Smart,
          GDIAudioPromptsProto.AudioPromptsService> audioPromptsService =
      GeneratedMessage.newFileScopedGeneratedExtension(
          GDIAudioPromptsProto.AudioPromptsService.class,
          GDIAudioPromptsProto.AudioPromptsService.getDefaultInstance());

  static private Descriptors.FileDescriptor descriptor;

  static {
    String[] descriptorData = {
      "\n\u001eGDIAudioPromptsExtension.proto\u0012\u000fGDI.Proto.Smart" +
          "\u001a\u000eGDISmart.proto\u001a\u0015GDIAudioPrompts.proto:b\n\u0015audi" +
          "o_prompts_service\u0012\u0016.GDI.Proto.Smart.Smart\u0018\n \u0001(" +
          "\u000b2+.GDI.Proto.AudioPrompts.AudioPromptsServiceB8\n\u001acom.g" +
          "armin.proto.generatedB\u0018GDIAudioPromptsExtension" +
          "H\u0003"
    };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        GDISmartProto.getDescriptor(),
        GDIAudioPromptsProto.getDescriptor(),
      });
    audioPromptsService.internalInit(descriptor.getExtensions().get(0));
    GDISmartProto.getDescriptor();
    GDIAudioPromptsProto.getDescriptor();
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
    registry.add(audioPromptsService);
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  // @@protoc_insertion_point(outer_class_scope)
  private GDIAudioPromptsExtension() {
  }

  /**
   * @return FileDescriptor of protobuf Extensions.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
