package com.garmin.proto.generated;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import repack.com.google.protobuf.AbstractMessage;
import repack.com.google.protobuf.AbstractMessageLite;
import repack.com.google.protobuf.AbstractParser;
import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.CodedInputStream;
import repack.com.google.protobuf.CodedOutputStream;
import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;
import repack.com.google.protobuf.GeneratedMessageV3;
import repack.com.google.protobuf.Internal;
import repack.com.google.protobuf.InvalidProtocolBufferException;
import repack.com.google.protobuf.Message;
import repack.com.google.protobuf.MessageOrBuilder;
import repack.com.google.protobuf.Parser;
import repack.com.google.protobuf.ProtocolMessageEnum;
import repack.com.google.protobuf.SingleFieldBuilderV3;
import repack.com.google.protobuf.UninitializedMessageException;
import repack.com.google.protobuf.UnknownFieldSet;

public final class GDIAccessoryUtilities {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u001bGDIAccessoryUtilities.proto\u0012\u001cGDI.Proto.AccessoryUtilities\u001a\rGDICore.proto\u001a\u0015GDIEventSharing.proto\"V\n\u0007Service\u0012K\n\u0012error_notification\u0018\u0001 \u0001(\u000b2/.GDI.Proto.AccessoryUtilities.ErrorNotification\"\u00c0\u0001\n\u0019ActivityStateNotification\u0012\u0015\n\rcurrent_sport\u0018\u0001 \u0001(\r\u0012\u0019\n\u0011current_sub_sport\u0018\u0002 \u0001(\r2q\n\u0004data\u0012).GDI.Proto.EventSharing.AlertNotification\u0018\u00f7\u0007 \u0001(\u000b27.GDI.Proto.AccessoryUtilities.ActivityStateNotification\"\u00d8\u0001\n\u0011ErrorNotification\u0012O\n\u000berror_level\u0018\u0001 \u0001(\u000e2:.GDI.Proto.AccessoryUtilities.ErrorNotification.ErrorLevel\u0012\u0017\n\u000fcomponent_index\u0018\u0002 \u0001(\r\u0012\u0012\n\nerror_code\u0018\u0003 \u0001(\r\u0012\u0012\n\nerror_data\u0018\u0004 \u0001(\r\"1\n\nErrorLevel\u0012\b\n\u0004INFO\u0010\0\u0012\u000b\n\u0007WARNING\u0010\u0001\u0012\f\n\bCRITICAL\u0010\u0002\"\u008e\u0001\n\u0013CapabilitiesRequest2w\n\u0010features_request\u0012*.GDI.Proto.Core.FeatureCapabilitiesRequest\u0018\u001b \u0001(\u000b21.GDI.Proto.AccessoryUtilities.CapabilitiesRequest\"5\n\u001eAccessoryUtilitiesCapabilities\u0012\u0013\n\u000bchannel_ids\u0018\u0001 \u0003(\r\"\u00fa\u0001\n\u0014CapabilitiesResponse\u0012f\n accessory_utilities_capabilities\u0018\u0001 \u0001(\u000b2<.GDI.Proto.AccessoryUtilities.AccessoryUtilitiesCapabilities2z\n\u0011features_response\u0012+.GDI.Proto.Core.FeatureCapabilitiesResponse\u0018\u001b \u0001(\u000b22.GDI.Proto.AccessoryUtilities.CapabilitiesResponseB5\n\u001acom.garmin.proto.generatedB\u0015GDIAccessoryUtilitiesH\u0003"}, new Descriptors.FileDescriptor[]{GDICore.getDescriptor(), GDIEventSharingProto.getDescriptor()});
    private static final Descriptors.Descriptor internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_AccessoryUtilities_Service_descriptor = getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_AccessoryUtilities_Service_fieldAccessorTable;

    public interface ActivityStateNotificationOrBuilder extends MessageOrBuilder {
        int getCurrentSport();

        int getCurrentSubSport();

        boolean hasCurrentSport();

        boolean hasCurrentSubSport();
    }

    public interface AccessoryUtilitiesCapabilitiesOrBuilder extends MessageOrBuilder {
        int getChannelIds(int i);

        int getChannelIdsCount();

        List<Integer> getChannelIdsList();
    }

    public interface CapabilitiesRequestOrBuilder extends MessageOrBuilder {
    }

    public interface CapabilitiesResponseOrBuilder extends MessageOrBuilder {
        AccessoryUtilitiesCapabilities getAccessoryUtilitiesCapabilities();

        AccessoryUtilitiesCapabilitiesOrBuilder getAccessoryUtilitiesCapabilitiesOrBuilder();

        boolean hasAccessoryUtilitiesCapabilities();
    }

    public interface ErrorNotificationOrBuilder extends MessageOrBuilder {
        int getComponentIndex();

        int getErrorCode();

        int getErrorData();

        ErrorNotification.ErrorLevel getErrorLevel();

        boolean hasComponentIndex();

        boolean hasErrorCode();

        boolean hasErrorData();

        boolean hasErrorLevel();
    }

    public interface ServiceOrBuilder extends MessageOrBuilder {
        ErrorNotification getErrorNotification();

        ErrorNotificationOrBuilder getErrorNotificationOrBuilder();

        boolean hasErrorNotification();
    }

    static {
        String[] strArr = {"ErrorNotification"};
        internal_static_GDI_Proto_AccessoryUtilities_Service_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_AccessoryUtilities_Service_descriptor, strArr);
        internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor = getDescriptor().getMessageTypes().get(1);
        String[] strArr2 = {"CurrentSport", "CurrentSubSport"};
        internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor, strArr2);
        internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor = getDescriptor().getMessageTypes().get(2);
        String[] strArr3 = {"ErrorLevel", "ComponentIndex", "ErrorCode", "ErrorData"};
        internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor, strArr3);
        internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor, new String[0]);
        internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor = getDescriptor().getMessageTypes().get(4);
        String[] strArr4 = {"ChannelIds"};
        internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor, strArr4);
        internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor = getDescriptor().getMessageTypes().get(5);
        String[] strArr5 = {"AccessoryUtilitiesCapabilities"};
        internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor, strArr5);
        GDICore.getDescriptor();
        GDIEventSharingProto.getDescriptor();
    }

    static Descriptors.Descriptor getAccessoryUtilitiesCapabilitiesDescriptor() {
        return internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getAccessoryUtilitiesCapabilitiesFieldAccessorTable() {
        return internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_fieldAccessorTable;
    }

    static Descriptors.Descriptor getActivityStateNotificationDescriptor() {
        return internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getActivityStateNotificationFieldAccessorTable() {
        return internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_fieldAccessorTable;
    }

    static Descriptors.Descriptor getCapabilitiesRequestDescriptor() {
        return internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getCapabilitiesRequestFieldAccessorTable() {
        return internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_fieldAccessorTable;
    }

    static Descriptors.Descriptor getCapabilitiesResponseDescriptor() {
        return internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getCapabilitiesResponseFieldAccessorTable() {
        return internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_fieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static Descriptors.Descriptor getErrorNotificationDescriptor() {
        return internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getErrorNotificationFieldAccessorTable() {
        return internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_fieldAccessorTable;
    }

    static Descriptors.Descriptor getServiceDescriptor() {
        return internal_static_GDI_Proto_AccessoryUtilities_Service_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getServiceFieldAccessorTable() {
        return internal_static_GDI_Proto_AccessoryUtilities_Service_fieldAccessorTable;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
        extensionRegistryLite.add(ActivityStateNotification.data);
        extensionRegistryLite.add(CapabilitiesRequest.featuresRequest);
        extensionRegistryLite.add(CapabilitiesResponse.featuresResponse);
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    private GDIAccessoryUtilities() {
    }

    public static final class Service extends GeneratedMessageV3 implements ServiceOrBuilder {
        public static final int ERROR_NOTIFICATION_FIELD_NUMBER = 1;
        private static final Service DEFAULT_INSTANCE = new Service();
        @Deprecated
        public static final Parser<Service> PARSER = new AbstractParser<Service>() {
            public Service parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = Service.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException((Throwable) e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private ErrorNotification errorNotification_;
        private byte memoizedIsInitialized = -1;

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ServiceOrBuilder {
            private int bitField0_;
            private SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> errorNotificationBuilder_;
            private ErrorNotification errorNotification_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_Service_descriptor;
            }

            private SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> getErrorNotificationFieldBuilder() {
                if (this.errorNotificationBuilder_ == null) {
                    this.errorNotificationBuilder_ = new SingleFieldBuilderV3<>(getErrorNotification(), getParentForChildren(), isClean());
                    this.errorNotification_ = null;
                }
                return this.errorNotificationBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getErrorNotificationFieldBuilder();
                }
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public Service build() {
                Service buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            public Service buildPartial() {
                Service service = new Service(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(service);
                }
                onBuilt();
                return service;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.errorNotification_ = null;
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.errorNotificationBuilder_ = null;
                }
                return this;
            }

            public Builder clearErrorNotification() {
                this.bitField0_ &= -2;
                this.errorNotification_ = null;
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.errorNotificationBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public ErrorNotification getErrorNotification() {
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessage();
                }
                ErrorNotification errorNotification = this.errorNotification_;
                return errorNotification == null ? ErrorNotification.getDefaultInstance() : errorNotification;
            }

            public ErrorNotification.Builder getErrorNotificationBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getErrorNotificationFieldBuilder().getBuilder();
            }

            public ErrorNotificationOrBuilder getErrorNotificationOrBuilder() {
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return (ErrorNotificationOrBuilder) singleFieldBuilderV3.getMessageOrBuilder();
                }
                ErrorNotification errorNotification = this.errorNotification_;
                return errorNotification == null ? ErrorNotification.getDefaultInstance() : errorNotification;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_Service_fieldAccessorTable.ensureFieldAccessorsInitialized(Service.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeErrorNotification(ErrorNotification errorNotification) {
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    ErrorNotification current = this.errorNotification_;
                    if ((this.bitField0_ & 1) == 0 || current == null || current == ErrorNotification.getDefaultInstance()) {
                        this.errorNotification_ = errorNotification;
                    } else {
                        getErrorNotificationBuilder().mergeFrom(errorNotification);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(errorNotification);
                }
                if (this.errorNotification_ != null) {
                    this.bitField0_ |= 1;
                    onChanged();
                }
                return this;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof Service) {
                    return mergeFrom((Service) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag == 10) {
                                    codedInputStream.readMessage(getErrorNotificationFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 1;
                                    continue;
                                }
                                if (super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public Builder mergeFrom(Service service) {
                if (service == Service.getDefaultInstance()) {
                    return this;
                }
                if (service.hasErrorNotification()) {
                    mergeErrorNotification(service.getErrorNotification());
                }
                mergeUnknownFields(service.getUnknownFields());
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder setErrorNotification(ErrorNotification.Builder builder) {
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.errorNotification_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setErrorNotification(ErrorNotification errorNotification) {
                SingleFieldBuilderV3<ErrorNotification, ErrorNotification.Builder, ErrorNotificationOrBuilder> singleFieldBuilderV3 = this.errorNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    errorNotification.getClass();
                    this.errorNotification_ = errorNotification;
                } else {
                    singleFieldBuilderV3.setMessage(errorNotification);
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_Service_descriptor;
            }

            public Service getDefaultInstanceForType() {
                return Service.getDefaultInstance();
            }

            public boolean hasErrorNotification() {
                return (this.bitField0_ & 1) != 0;
            }

            private void buildPartial0(Service service) {
                ErrorNotification errorNotification;
                int i = this.bitField0_;
                int i2 = 0;
                if ((i & 1) != 0) {
                    if (this.errorNotificationBuilder_ == null) {
                        errorNotification = this.errorNotification_;
                    } else {
                        errorNotification = this.errorNotificationBuilder_.build();
                    }
                    service.errorNotification_ = errorNotification;
                    i2 = 1;
                }
                service.bitField0_ |= i2;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Service parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (Service) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static Service parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (Service) PARSER.parseFrom(byteBuffer);
        }

        private Service(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Builder newBuilder(Service service) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(service);
        }

        public static Service parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (Service) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static Service parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (Service) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Service parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (Service) PARSER.parseFrom(byteString);
        }

        public Service getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static Service parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (Service) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Service parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Service) PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static Service parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (Service) PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static Service parseFrom(InputStream inputStream) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        private Service() {
        }

        public static Service parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static Service parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static Service parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (Service) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public ErrorNotification getErrorNotification() {
            ErrorNotification errorNotification = this.errorNotification_;
            return errorNotification == null ? ErrorNotification.getDefaultInstance() : errorNotification;
        }

        public ErrorNotificationOrBuilder getErrorNotificationOrBuilder() {
            ErrorNotification errorNotification = this.errorNotification_;
            return errorNotification == null ? ErrorNotification.getDefaultInstance() : errorNotification;
        }

        public static Service getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_Service_descriptor;
        }

        public static Parser<Service> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Service)) {
                return super.equals(obj);
            }
            Service service = (Service) obj;
            if (hasErrorNotification() != service.hasErrorNotification()) {
                return false;
            }
            if ((!hasErrorNotification() || getErrorNotification().equals(service.getErrorNotification())) && getUnknownFields().equals(service.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<Service> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                i2 = 0 + CodedOutputStream.computeMessageSize(1, getErrorNotification());
            }
            int serializedSize = i2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean hasErrorNotification() {
            return (this.bitField0_ & 1) != 0;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasErrorNotification()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getErrorNotification().hashCode();
            }
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_Service_fieldAccessorTable.ensureFieldAccessorsInitialized(Service.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new Service();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeMessage(1, getErrorNotification());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }
    }

    public static final class ActivityStateNotification extends GeneratedMessageV3 implements ActivityStateNotificationOrBuilder {
        public static final int CURRENT_SPORT_FIELD_NUMBER = 1;
        public static final int CURRENT_SUB_SPORT_FIELD_NUMBER = 2;
        public static final int DATA_FIELD_NUMBER = 1015;
        private static final ActivityStateNotification DEFAULT_INSTANCE = new ActivityStateNotification();
        @Deprecated
        public static final Parser<ActivityStateNotification> PARSER = new AbstractParser<ActivityStateNotification>() {
            public ActivityStateNotification parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = ActivityStateNotification.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException((Throwable) e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
        public static final GeneratedMessage.GeneratedExtension<GDIEventSharingProto.AlertNotification, ActivityStateNotification> data = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, ActivityStateNotification.class, getDefaultInstance());
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int currentSport_ = 0;
        private int currentSubSport_ = 0;
        private byte memoizedIsInitialized = -1;

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ActivityStateNotificationOrBuilder {
            private int bitField0_;
            private int currentSport_;
            private int currentSubSport_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public ActivityStateNotification build() {
                ActivityStateNotification buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            public ActivityStateNotification buildPartial() {
                ActivityStateNotification activityStateNotification = new ActivityStateNotification(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(activityStateNotification);
                }
                onBuilt();
                return activityStateNotification;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.currentSport_ = 0;
                this.currentSubSport_ = 0;
                return this;
            }

            public Builder clearCurrentSport() {
                this.bitField0_ &= -2;
                this.currentSport_ = 0;
                onChanged();
                return this;
            }

            public Builder clearCurrentSubSport() {
                this.bitField0_ &= -3;
                this.currentSubSport_ = 0;
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public int getCurrentSport() {
                return this.currentSport_;
            }

            public int getCurrentSubSport() {
                return this.currentSubSport_;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ActivityStateNotification.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof ActivityStateNotification) {
                    return mergeFrom((ActivityStateNotification) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder setCurrentSport(int i) {
                this.currentSport_ = i;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setCurrentSubSport(int i) {
                this.currentSubSport_ = i;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public Builder mergeFrom(ActivityStateNotification activityStateNotification) {
                if (activityStateNotification == ActivityStateNotification.getDefaultInstance()) {
                    return this;
                }
                if (activityStateNotification.hasCurrentSport()) {
                    setCurrentSport(activityStateNotification.getCurrentSport());
                }
                if (activityStateNotification.hasCurrentSubSport()) {
                    setCurrentSubSport(activityStateNotification.getCurrentSubSport());
                }
                mergeUnknownFields(activityStateNotification.getUnknownFields());
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            private Builder() {
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor;
            }

            public ActivityStateNotification getDefaultInstanceForType() {
                return ActivityStateNotification.getDefaultInstance();
            }

            public boolean hasCurrentSport() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasCurrentSubSport() {
                return (this.bitField0_ & 2) != 0;
            }

            private void buildPartial0(ActivityStateNotification activityStateNotification) {
                int i = this.bitField0_;
                int i2 = 0;
                if ((i & 1) != 0) {
                    activityStateNotification.currentSport_ = this.currentSport_;
                    i2 = 1;
                }
                if ((i & 2) != 0) {
                    activityStateNotification.currentSubSport_ = this.currentSubSport_;
                    i2 |= 2;
                }
                activityStateNotification.bitField0_ = activityStateNotification.bitField0_ | i2;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    this.currentSport_ = codedInputStream.readUInt32();
                                    this.bitField0_ |= 1;
                                    continue;
                                }
                                if (readTag == 16) {
                                    this.currentSubSport_ = codedInputStream.readUInt32();
                                    this.bitField0_ |= 2;
                                    continue;
                                }
                                if (super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ActivityStateNotification parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ActivityStateNotification) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ActivityStateNotification parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (ActivityStateNotification) PARSER.parseFrom(byteBuffer);
        }

        private ActivityStateNotification(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Builder newBuilder(ActivityStateNotification activityStateNotification) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(activityStateNotification);
        }

        public static ActivityStateNotification parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ActivityStateNotification) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ActivityStateNotification parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ActivityStateNotification) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ActivityStateNotification parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (ActivityStateNotification) PARSER.parseFrom(byteString);
        }

        public ActivityStateNotification getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static ActivityStateNotification parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ActivityStateNotification) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static ActivityStateNotification parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ActivityStateNotification) PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ActivityStateNotification parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ActivityStateNotification) PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ActivityStateNotification parseFrom(InputStream inputStream) throws IOException {
            return (ActivityStateNotification) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        private ActivityStateNotification() {
        }

        public static ActivityStateNotification parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ActivityStateNotification) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ActivityStateNotification parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (ActivityStateNotification) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ActivityStateNotification parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ActivityStateNotification) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public int getCurrentSport() {
            return this.currentSport_;
        }

        public int getCurrentSubSport() {
            return this.currentSubSport_;
        }

        public static ActivityStateNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_descriptor;
        }

        public static Parser<ActivityStateNotification> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ActivityStateNotification)) {
                return super.equals(obj);
            }
            ActivityStateNotification activityStateNotification = (ActivityStateNotification) obj;
            if (hasCurrentSport() != activityStateNotification.hasCurrentSport()) {
                return false;
            }
            if (hasCurrentSport() && getCurrentSport() != activityStateNotification.getCurrentSport()) {
                return false;
            }
            if (hasCurrentSubSport() != activityStateNotification.hasCurrentSubSport()) {
                return false;
            }
            if ((!hasCurrentSubSport() || getCurrentSubSport() == activityStateNotification.getCurrentSubSport()) && getUnknownFields().equals(activityStateNotification.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<ActivityStateNotification> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i;
            int i2 = this.memoizedSize;
            if (i2 != -1) {
                return i2;
            }
            if ((this.bitField0_ & 1) != 0) {
                i = 0 + CodedOutputStream.computeUInt32Size(1, this.currentSport_);
            } else {
                i = 0;
            }
            if ((this.bitField0_ & 2) != 0) {
                i += CodedOutputStream.computeUInt32Size(2, this.currentSubSport_);
            }
            int serializedSize = i + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean hasCurrentSport() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasCurrentSubSport() {
            return (this.bitField0_ & 2) != 0;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasCurrentSport()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getCurrentSport();
            }
            if (hasCurrentSubSport()) {
                hashCode = (((hashCode * 37) + 2) * 53) + getCurrentSubSport();
            }
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ActivityStateNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ActivityStateNotification.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new ActivityStateNotification();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeUInt32(1, this.currentSport_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputStream.writeUInt32(2, this.currentSubSport_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }
    }

    public static final class ErrorNotification extends GeneratedMessageV3 implements ErrorNotificationOrBuilder {
        public static final int COMPONENT_INDEX_FIELD_NUMBER = 2;
        public static final int ERROR_CODE_FIELD_NUMBER = 3;
        public static final int ERROR_DATA_FIELD_NUMBER = 4;
        public static final int ERROR_LEVEL_FIELD_NUMBER = 1;
        private static final ErrorNotification DEFAULT_INSTANCE = new ErrorNotification();
        @Deprecated
        public static final Parser<ErrorNotification> PARSER = new AbstractParser<ErrorNotification>() {
            public ErrorNotification parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = ErrorNotification.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException((Throwable) e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int componentIndex_;
        private int errorCode_;
        private int errorData_;
        private int errorLevel_;
        private byte memoizedIsInitialized;

        public enum ErrorLevel implements ProtocolMessageEnum {
            INFO(0),
            WARNING(1),
            CRITICAL(2);
            
            public static final int CRITICAL_VALUE = 2;
            public static final int INFO_VALUE = 0;
            public static final int WARNING_VALUE = 1;
            private static final ErrorLevel[] VALUES = values();
            private static final Internal.EnumLiteMap<ErrorLevel> internalValueMap = new Internal.EnumLiteMap<ErrorLevel>() {
                public ErrorLevel findValueByNumber(int i) {
                    return ErrorLevel.forNumber(i);
                }
            };
            private final int value;

            private ErrorLevel(int i) {
                this.value = i;
            }

            public static ErrorLevel forNumber(int i) {
                if (i == 0) {
                    return INFO;
                }
                if (i == 1) {
                    return WARNING;
                }
                if (i != 2) {
                    return null;
                }
                return CRITICAL;
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor) ErrorNotification.getDescriptor().getEnumTypes().get(0);
            }

            @Deprecated
            public static ErrorLevel valueOf(int i) {
                return forNumber(i);
            }

            public static ErrorLevel valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
                if (enumValueDescriptor.getType() == getDescriptor()) {
                    return VALUES[enumValueDescriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            public static Internal.EnumLiteMap<ErrorLevel> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public final int getNumber() {
                return this.value;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ErrorNotificationOrBuilder {
            private int bitField0_;
            private int componentIndex_;
            private int errorCode_;
            private int errorData_;
            private int errorLevel_ = 0;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public ErrorNotification build() {
                ErrorNotification buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            public ErrorNotification buildPartial() {
                ErrorNotification errorNotification = new ErrorNotification(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(errorNotification);
                }
                onBuilt();
                return errorNotification;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.errorLevel_ = 0;
                this.componentIndex_ = 0;
                this.errorCode_ = 0;
                this.errorData_ = 0;
                return this;
            }

            public Builder clearComponentIndex() {
                this.bitField0_ &= -3;
                this.componentIndex_ = 0;
                onChanged();
                return this;
            }

            public Builder clearErrorCode() {
                this.bitField0_ &= -5;
                this.errorCode_ = 0;
                onChanged();
                return this;
            }

            public Builder clearErrorData() {
                this.bitField0_ &= -9;
                this.errorData_ = 0;
                onChanged();
                return this;
            }

            public Builder clearErrorLevel() {
                this.bitField0_ &= -2;
                this.errorLevel_ = 0;
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public int getComponentIndex() {
                return this.componentIndex_;
            }

            public int getErrorCode() {
                return this.errorCode_;
            }

            public int getErrorData() {
                return this.errorData_;
            }

            public ErrorLevel getErrorLevel() {
                ErrorLevel forNumber = ErrorLevel.forNumber(this.errorLevel_);
                return forNumber == null ? ErrorLevel.INFO : forNumber;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ErrorNotification.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof ErrorNotification) {
                    return mergeFrom((ErrorNotification) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder setComponentIndex(int i) {
                this.componentIndex_ = i;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setErrorCode(int i) {
                this.errorCode_ = i;
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setErrorData(int i) {
                this.errorData_ = i;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            public Builder setErrorLevel(ErrorLevel errorLevel) {
                errorLevel.getClass();
                this.bitField0_ |= 1;
                this.errorLevel_ = errorLevel.getNumber();
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public Builder mergeFrom(ErrorNotification errorNotification) {
                if (errorNotification == ErrorNotification.getDefaultInstance()) {
                    return this;
                }
                if (errorNotification.hasErrorLevel()) {
                    setErrorLevel(errorNotification.getErrorLevel());
                }
                if (errorNotification.hasComponentIndex()) {
                    setComponentIndex(errorNotification.getComponentIndex());
                }
                if (errorNotification.hasErrorCode()) {
                    setErrorCode(errorNotification.getErrorCode());
                }
                if (errorNotification.hasErrorData()) {
                    setErrorData(errorNotification.getErrorData());
                }
                mergeUnknownFields(errorNotification.getUnknownFields());
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor;
            }

            public ErrorNotification getDefaultInstanceForType() {
                return ErrorNotification.getDefaultInstance();
            }

            public boolean hasComponentIndex() {
                return (this.bitField0_ & 2) != 0;
            }

            public boolean hasErrorCode() {
                return (this.bitField0_ & 4) != 0;
            }

            public boolean hasErrorData() {
                return (this.bitField0_ & 8) != 0;
            }

            public boolean hasErrorLevel() {
                return (this.bitField0_ & 1) != 0;
            }

            private void buildPartial0(ErrorNotification errorNotification) {
                int i = this.bitField0_;
                int i2 = 0;
                if ((i & 1) != 0) {
                    errorNotification.errorLevel_ = this.errorLevel_;
                    i2 = 1;
                }
                if ((i & 2) != 0) {
                    errorNotification.componentIndex_ = this.componentIndex_;
                    i2 |= 2;
                }
                if ((i & 4) != 0) {
                    errorNotification.errorCode_ = this.errorCode_;
                    i2 |= 4;
                }
                if ((i & 8) != 0) {
                    errorNotification.errorData_ = this.errorData_;
                    i2 |= 8;
                }
                errorNotification.bitField0_ = errorNotification.bitField0_ | i2;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    int readEnum = codedInputStream.readEnum();
                                    if (ErrorLevel.forNumber(readEnum) == null) {
                                        mergeUnknownVarintField(1, readEnum);
                                        continue;
                                    }
                                    this.errorLevel_ = readEnum;
                                    this.bitField0_ |= 1;
                                    continue;
                                }
                                if (readTag == 16) {
                                    this.componentIndex_ = codedInputStream.readUInt32();
                                    this.bitField0_ |= 2;
                                    continue;
                                }
                                if (readTag == 24) {
                                    this.errorCode_ = codedInputStream.readUInt32();
                                    this.bitField0_ |= 4;
                                    continue;
                                }
                                if (readTag == 32) {
                                    this.errorData_ = codedInputStream.readUInt32();
                                    this.bitField0_ |= 8;
                                    continue;
                                }
                                if (super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            private Builder() {
                this.errorLevel_ = 0;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ErrorNotification parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ErrorNotification) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ErrorNotification parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (ErrorNotification) PARSER.parseFrom(byteBuffer);
        }

        private ErrorNotification(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.errorLevel_ = 0;
            this.componentIndex_ = 0;
            this.errorCode_ = 0;
            this.errorData_ = 0;
            this.memoizedIsInitialized = -1;
        }

        public static Builder newBuilder(ErrorNotification errorNotification) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(errorNotification);
        }

        public static ErrorNotification parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ErrorNotification) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ErrorNotification parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ErrorNotification) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ErrorNotification parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (ErrorNotification) PARSER.parseFrom(byteString);
        }

        public ErrorNotification getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static ErrorNotification parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ErrorNotification) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static ErrorNotification parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ErrorNotification) PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ErrorNotification parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (ErrorNotification) PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ErrorNotification parseFrom(InputStream inputStream) throws IOException {
            return (ErrorNotification) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        private ErrorNotification() {
            this.componentIndex_ = 0;
            this.errorCode_ = 0;
            this.errorData_ = 0;
            this.memoizedIsInitialized = -1;
            this.errorLevel_ = 0;
        }

        public static ErrorNotification parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ErrorNotification) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ErrorNotification parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (ErrorNotification) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ErrorNotification parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ErrorNotification) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public int getComponentIndex() {
            return this.componentIndex_;
        }

        public int getErrorCode() {
            return this.errorCode_;
        }

        public int getErrorData() {
            return this.errorData_;
        }

        public ErrorLevel getErrorLevel() {
            ErrorLevel forNumber = ErrorLevel.forNumber(this.errorLevel_);
            return forNumber == null ? ErrorLevel.INFO : forNumber;
        }

        public static ErrorNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_descriptor;
        }

        public static Parser<ErrorNotification> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ErrorNotification)) {
                return super.equals(obj);
            }
            ErrorNotification errorNotification = (ErrorNotification) obj;
            if (hasErrorLevel() != errorNotification.hasErrorLevel()) {
                return false;
            }
            if (hasErrorLevel() && this.errorLevel_ != errorNotification.errorLevel_) {
                return false;
            }
            if (hasComponentIndex() != errorNotification.hasComponentIndex()) {
                return false;
            }
            if (hasComponentIndex() && getComponentIndex() != errorNotification.getComponentIndex()) {
                return false;
            }
            if (hasErrorCode() != errorNotification.hasErrorCode()) {
                return false;
            }
            if (hasErrorCode() && getErrorCode() != errorNotification.getErrorCode()) {
                return false;
            }
            if (hasErrorData() != errorNotification.hasErrorData()) {
                return false;
            }
            if ((!hasErrorData() || getErrorData() == errorNotification.getErrorData()) && getUnknownFields().equals(errorNotification.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<ErrorNotification> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i;
            int i2 = this.memoizedSize;
            if (i2 != -1) {
                return i2;
            }
            int i3 = 0;
            if ((this.bitField0_ & 1) != 0) {
                i = 0 + CodedOutputStream.computeEnumSize(1, this.errorLevel_);
            } else {
                i = 0;
            }
            if ((this.bitField0_ & 2) != 0) {
                i += CodedOutputStream.computeUInt32Size(2, this.componentIndex_);
            }
            if ((this.bitField0_ & 4) != 0) {
                i += CodedOutputStream.computeUInt32Size(3, this.errorCode_);
            }
            if ((this.bitField0_ & 8) != 0) {
                i3 = CodedOutputStream.computeUInt32Size(4, this.errorData_);
            }
            int serializedSize = i + i3 + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean hasComponentIndex() {
            return (this.bitField0_ & 2) != 0;
        }

        public boolean hasErrorCode() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean hasErrorData() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean hasErrorLevel() {
            return (this.bitField0_ & 1) != 0;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasErrorLevel()) {
                hashCode = (((hashCode * 37) + 1) * 53) + this.errorLevel_;
            }
            if (hasComponentIndex()) {
                hashCode = (((hashCode * 37) + 2) * 53) + getComponentIndex();
            }
            if (hasErrorCode()) {
                hashCode = (((hashCode * 37) + 3) * 53) + getErrorCode();
            }
            if (hasErrorData()) {
                hashCode = (((hashCode * 37) + 4) * 53) + getErrorData();
            }
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_ErrorNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(ErrorNotification.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new ErrorNotification();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeEnum(1, this.errorLevel_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputStream.writeUInt32(2, this.componentIndex_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputStream.writeUInt32(3, this.errorCode_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputStream.writeUInt32(4, this.errorData_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }
    }

    public static final class CapabilitiesRequest extends GeneratedMessageV3 implements CapabilitiesRequestOrBuilder {
        private static final CapabilitiesRequest DEFAULT_INSTANCE = new CapabilitiesRequest();
        public static final int FEATURES_REQUEST_FIELD_NUMBER = 27;
        @Deprecated
        public static final Parser<CapabilitiesRequest> PARSER = new AbstractParser<CapabilitiesRequest>() {
            public CapabilitiesRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = CapabilitiesRequest.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException((Throwable) e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
        public static final GeneratedMessage.GeneratedExtension<GDICore.FeatureCapabilitiesRequest, CapabilitiesRequest> featuresRequest = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, CapabilitiesRequest.class, getDefaultInstance());
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CapabilitiesRequestOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public CapabilitiesRequest build() {
                CapabilitiesRequest buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            public CapabilitiesRequest buildPartial() {
                CapabilitiesRequest capabilitiesRequest = new CapabilitiesRequest(this);
                onBuilt();
                return capabilitiesRequest;
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(CapabilitiesRequest.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof CapabilitiesRequest) {
                    return mergeFrom((CapabilitiesRequest) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public Builder mergeFrom(CapabilitiesRequest capabilitiesRequest) {
                if (capabilitiesRequest == CapabilitiesRequest.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(capabilitiesRequest.getUnknownFields());
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            private Builder() {
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor;
            }

            public CapabilitiesRequest getDefaultInstanceForType() {
                return CapabilitiesRequest.getDefaultInstance();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0 && super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CapabilitiesRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (CapabilitiesRequest) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static CapabilitiesRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (CapabilitiesRequest) PARSER.parseFrom(byteBuffer);
        }

        private CapabilitiesRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Builder newBuilder(CapabilitiesRequest capabilitiesRequest) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(capabilitiesRequest);
        }

        public static CapabilitiesRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CapabilitiesRequest) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static CapabilitiesRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CapabilitiesRequest) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static CapabilitiesRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (CapabilitiesRequest) PARSER.parseFrom(byteString);
        }

        public CapabilitiesRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static CapabilitiesRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CapabilitiesRequest) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static CapabilitiesRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (CapabilitiesRequest) PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static CapabilitiesRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CapabilitiesRequest) PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static CapabilitiesRequest parseFrom(InputStream inputStream) throws IOException {
            return (CapabilitiesRequest) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        private CapabilitiesRequest() {
        }

        public static CapabilitiesRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CapabilitiesRequest) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static CapabilitiesRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (CapabilitiesRequest) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static CapabilitiesRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CapabilitiesRequest) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static CapabilitiesRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_descriptor;
        }

        public static Parser<CapabilitiesRequest> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CapabilitiesRequest)) {
                return super.equals(obj);
            }
            return getUnknownFields().equals(((CapabilitiesRequest) obj).getUnknownFields());
        }

        public Parser<CapabilitiesRequest> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int serializedSize = getUnknownFields().getSerializedSize() + 0;
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = ((779 + getDescriptor().hashCode()) * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(CapabilitiesRequest.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new CapabilitiesRequest();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getUnknownFields().writeTo(codedOutputStream);
        }
    }

    public static final class CapabilitiesResponse extends GeneratedMessageV3 implements CapabilitiesResponseOrBuilder {
        public static final int ACCESSORY_UTILITIES_CAPABILITIES_FIELD_NUMBER = 1;
        private static final CapabilitiesResponse DEFAULT_INSTANCE = new CapabilitiesResponse();
        public static final int FEATURES_RESPONSE_FIELD_NUMBER = 27;
        @Deprecated
        public static final Parser<CapabilitiesResponse> PARSER = new AbstractParser<CapabilitiesResponse>() {
            public CapabilitiesResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = CapabilitiesResponse.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException((Throwable) e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
        public static final GeneratedMessage.GeneratedExtension<GDICore.FeatureCapabilitiesResponse, CapabilitiesResponse> featuresResponse = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, CapabilitiesResponse.class, getDefaultInstance());
        private static final long serialVersionUID = 0;
        private AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities_;
        private int bitField0_;
        private byte memoizedIsInitialized = -1;

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CapabilitiesResponseOrBuilder {
            private SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> accessoryUtilitiesCapabilitiesBuilder_;
            private AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities_;
            private int bitField0_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor;
            }

            private SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> getAccessoryUtilitiesCapabilitiesFieldBuilder() {
                if (this.accessoryUtilitiesCapabilitiesBuilder_ == null) {
                    this.accessoryUtilitiesCapabilitiesBuilder_ = new SingleFieldBuilderV3<>(getAccessoryUtilitiesCapabilities(), getParentForChildren(), isClean());
                    this.accessoryUtilitiesCapabilities_ = null;
                }
                return this.accessoryUtilitiesCapabilitiesBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getAccessoryUtilitiesCapabilitiesFieldBuilder();
                }
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public CapabilitiesResponse build() {
                CapabilitiesResponse buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            public CapabilitiesResponse buildPartial() {
                CapabilitiesResponse capabilitiesResponse = new CapabilitiesResponse(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(capabilitiesResponse);
                }
                onBuilt();
                return capabilitiesResponse;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.accessoryUtilitiesCapabilities_ = null;
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.accessoryUtilitiesCapabilitiesBuilder_ = null;
                }
                return this;
            }

            public Builder clearAccessoryUtilitiesCapabilities() {
                this.bitField0_ &= -2;
                this.accessoryUtilitiesCapabilities_ = null;
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.accessoryUtilitiesCapabilitiesBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CapabilitiesResponse.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof CapabilitiesResponse) {
                    return mergeFrom((CapabilitiesResponse) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            public Builder mergeAccessoryUtilitiesCapabilities(AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities) {
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 == null) {
                    AccessoryUtilitiesCapabilities current = this.accessoryUtilitiesCapabilities_;
                    if ((this.bitField0_ & 1) == 0 || current == null || current == AccessoryUtilitiesCapabilities.getDefaultInstance()) {
                        this.accessoryUtilitiesCapabilities_ = accessoryUtilitiesCapabilities;
                    } else {
                        getAccessoryUtilitiesCapabilitiesBuilder().mergeFrom(accessoryUtilitiesCapabilities);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(accessoryUtilitiesCapabilities);
                }
                if (this.accessoryUtilitiesCapabilities_ != null) {
                    this.bitField0_ |= 1;
                    onChanged();
                }
                return this;
            }

            public Builder mergeFrom(CapabilitiesResponse capabilitiesResponse) {
                if (capabilitiesResponse == CapabilitiesResponse.getDefaultInstance()) {
                    return this;
                }
                if (capabilitiesResponse.hasAccessoryUtilitiesCapabilities()) {
                    mergeAccessoryUtilitiesCapabilities(capabilitiesResponse.getAccessoryUtilitiesCapabilities());
                }
                mergeUnknownFields(capabilitiesResponse.getUnknownFields());
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor;
            }

            public CapabilitiesResponse getDefaultInstanceForType() {
                return CapabilitiesResponse.getDefaultInstance();
            }

            public boolean hasAccessoryUtilitiesCapabilities() {
                return (this.bitField0_ & 1) != 0;
            }

            private void buildPartial0(CapabilitiesResponse capabilitiesResponse) {
                AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities;
                int i = this.bitField0_;
                int i2 = 0;
                if ((i & 1) != 0) {
                    if (this.accessoryUtilitiesCapabilitiesBuilder_ == null) {
                        accessoryUtilitiesCapabilities = this.accessoryUtilitiesCapabilities_;
                    } else {
                        accessoryUtilitiesCapabilities = this.accessoryUtilitiesCapabilitiesBuilder_.build();
                    }
                    capabilitiesResponse.accessoryUtilitiesCapabilities_ = accessoryUtilitiesCapabilities;
                    i2 = 1;
                }
                capabilitiesResponse.bitField0_ = i2 | capabilitiesResponse.bitField0_;
            }

            public AccessoryUtilitiesCapabilities getAccessoryUtilitiesCapabilities() {
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 == null) {
                    AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities = this.accessoryUtilitiesCapabilities_;
                    return accessoryUtilitiesCapabilities == null ? AccessoryUtilitiesCapabilities.getDefaultInstance() : accessoryUtilitiesCapabilities;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public AccessoryUtilitiesCapabilities.Builder getAccessoryUtilitiesCapabilitiesBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getAccessoryUtilitiesCapabilitiesFieldBuilder().getBuilder();
            }

            public AccessoryUtilitiesCapabilitiesOrBuilder getAccessoryUtilitiesCapabilitiesOrBuilder() {
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return (AccessoryUtilitiesCapabilitiesOrBuilder) singleFieldBuilderV3.getMessageOrBuilder();
                }
                AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities = this.accessoryUtilitiesCapabilities_;
                return accessoryUtilitiesCapabilities == null ? AccessoryUtilitiesCapabilities.getDefaultInstance() : accessoryUtilitiesCapabilities;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag == 10) {
                                    codedInputStream.readMessage(getAccessoryUtilitiesCapabilitiesFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 1;
                                    continue;
                                }
                                if (super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public Builder setAccessoryUtilitiesCapabilities(AccessoryUtilitiesCapabilities.Builder builder) {
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.accessoryUtilitiesCapabilities_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setAccessoryUtilitiesCapabilities(AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities) {
                SingleFieldBuilderV3<AccessoryUtilitiesCapabilities, AccessoryUtilitiesCapabilities.Builder, AccessoryUtilitiesCapabilitiesOrBuilder> singleFieldBuilderV3 = this.accessoryUtilitiesCapabilitiesBuilder_;
                if (singleFieldBuilderV3 == null) {
                    accessoryUtilitiesCapabilities.getClass();
                    this.accessoryUtilitiesCapabilities_ = accessoryUtilitiesCapabilities;
                } else {
                    singleFieldBuilderV3.setMessage(accessoryUtilitiesCapabilities);
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static CapabilitiesResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (CapabilitiesResponse) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static CapabilitiesResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (CapabilitiesResponse) PARSER.parseFrom(byteBuffer);
        }

        private CapabilitiesResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Builder newBuilder(CapabilitiesResponse capabilitiesResponse) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(capabilitiesResponse);
        }

        public static CapabilitiesResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CapabilitiesResponse) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static CapabilitiesResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CapabilitiesResponse) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static CapabilitiesResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (CapabilitiesResponse) PARSER.parseFrom(byteString);
        }

        public CapabilitiesResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static CapabilitiesResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CapabilitiesResponse) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static CapabilitiesResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (CapabilitiesResponse) PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static CapabilitiesResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (CapabilitiesResponse) PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static CapabilitiesResponse parseFrom(InputStream inputStream) throws IOException {
            return (CapabilitiesResponse) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        private CapabilitiesResponse() {
        }

        public static CapabilitiesResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CapabilitiesResponse) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static CapabilitiesResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (CapabilitiesResponse) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static CapabilitiesResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (CapabilitiesResponse) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public AccessoryUtilitiesCapabilities getAccessoryUtilitiesCapabilities() {
            AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities = this.accessoryUtilitiesCapabilities_;
            return accessoryUtilitiesCapabilities == null ? AccessoryUtilitiesCapabilities.getDefaultInstance() : accessoryUtilitiesCapabilities;
        }

        public AccessoryUtilitiesCapabilitiesOrBuilder getAccessoryUtilitiesCapabilitiesOrBuilder() {
            AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities = this.accessoryUtilitiesCapabilities_;
            return accessoryUtilitiesCapabilities == null ? AccessoryUtilitiesCapabilities.getDefaultInstance() : accessoryUtilitiesCapabilities;
        }

        public static CapabilitiesResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_descriptor;
        }

        public static Parser<CapabilitiesResponse> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CapabilitiesResponse)) {
                return super.equals(obj);
            }
            CapabilitiesResponse capabilitiesResponse = (CapabilitiesResponse) obj;
            if (hasAccessoryUtilitiesCapabilities() != capabilitiesResponse.hasAccessoryUtilitiesCapabilities()) {
                return false;
            }
            if ((!hasAccessoryUtilitiesCapabilities() || getAccessoryUtilitiesCapabilities().equals(capabilitiesResponse.getAccessoryUtilitiesCapabilities())) && getUnknownFields().equals(capabilitiesResponse.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<CapabilitiesResponse> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                i2 = 0 + CodedOutputStream.computeMessageSize(1, getAccessoryUtilitiesCapabilities());
            }
            int serializedSize = i2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public boolean hasAccessoryUtilitiesCapabilities() {
            return (this.bitField0_ & 1) != 0;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasAccessoryUtilitiesCapabilities()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getAccessoryUtilitiesCapabilities().hashCode();
            }
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_CapabilitiesResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(CapabilitiesResponse.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new CapabilitiesResponse();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeMessage(1, getAccessoryUtilitiesCapabilities());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }
    }

    public static final class AccessoryUtilitiesCapabilities extends GeneratedMessageV3 implements AccessoryUtilitiesCapabilitiesOrBuilder {
        public static final int CHANNEL_IDS_FIELD_NUMBER = 1;
        private static final AccessoryUtilitiesCapabilities DEFAULT_INSTANCE = new AccessoryUtilitiesCapabilities();
        @Deprecated
        public static final Parser<AccessoryUtilitiesCapabilities> PARSER = new AbstractParser<AccessoryUtilitiesCapabilities>() {
            public AccessoryUtilitiesCapabilities parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = AccessoryUtilitiesCapabilities.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException((Throwable) e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private Internal.IntList channelIds_ = GeneratedMessageV3.emptyIntList();
        private byte memoizedIsInitialized = -1;

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AccessoryUtilitiesCapabilitiesOrBuilder {
            private int bitField0_;
            private Internal.IntList channelIds_ = GeneratedMessageV3.emptyIntList();

            private void ensureChannelIdsIsMutable() {
                if (!this.channelIds_.isModifiable()) {
                    this.channelIds_ = GeneratedMessageV3.makeMutableCopy(this.channelIds_);
                }
                this.bitField0_ |= 1;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor;
            }

            public Builder addAllChannelIds(Iterable<? extends Integer> iterable) {
                ensureChannelIdsIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.channelIds_);
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder addChannelIds(int i) {
                ensureChannelIdsIsMutable();
                this.channelIds_.addInt(i);
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            public AccessoryUtilitiesCapabilities build() {
                AccessoryUtilitiesCapabilities buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            public AccessoryUtilitiesCapabilities buildPartial() {
                AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities = new AccessoryUtilitiesCapabilities(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(accessoryUtilitiesCapabilities);
                }
                onBuilt();
                return accessoryUtilitiesCapabilities;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.channelIds_ = GeneratedMessageV3.emptyIntList();
                return this;
            }

            public Builder clearChannelIds() {
                this.channelIds_ = GeneratedMessageV3.emptyIntList();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public int getChannelIds(int i) {
                return this.channelIds_.getInt(i);
            }

            public int getChannelIdsCount() {
                return this.channelIds_.size();
            }

            public List<Integer> getChannelIdsList() {
                this.channelIds_.makeImmutable();
                return this.channelIds_;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_fieldAccessorTable.ensureFieldAccessorsInitialized(AccessoryUtilitiesCapabilities.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof AccessoryUtilitiesCapabilities) {
                    return mergeFrom((AccessoryUtilitiesCapabilities) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder setChannelIds(int i, int i2) {
                ensureChannelIdsIsMutable();
                this.channelIds_.setInt(i, i2);
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFields(unknownFieldSet);
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, i, obj);
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public Builder mergeFrom(AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities) {
                if (accessoryUtilitiesCapabilities == AccessoryUtilitiesCapabilities.getDefaultInstance()) {
                    return this;
                }
                if (!accessoryUtilitiesCapabilities.channelIds_.isEmpty()) {
                    if (this.channelIds_.isEmpty()) {
                        this.channelIds_ = accessoryUtilitiesCapabilities.channelIds_;
                        this.channelIds_.makeImmutable();
                        this.bitField0_ |= 1;
                    } else {
                        ensureChannelIdsIsMutable();
                        this.channelIds_.addAll(accessoryUtilitiesCapabilities.channelIds_);
                    }
                    onChanged();
                }
                mergeUnknownFields(accessoryUtilitiesCapabilities.getUnknownFields());
                onChanged();
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor;
            }

            public AccessoryUtilitiesCapabilities getDefaultInstanceForType() {
                return AccessoryUtilitiesCapabilities.getDefaultInstance();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    int readUInt32 = codedInputStream.readUInt32();
                                    ensureChannelIdsIsMutable();
                                    this.channelIds_.addInt(readUInt32);
                                    continue;
                                }
                                if (readTag == 10) {
                                    // packed encoding
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureChannelIdsIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.channelIds_.addInt(codedInputStream.readUInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    continue;
                                }
                                if (super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                    continue;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            private void buildPartial0(AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities) {
                if ((this.bitField0_ & 1) != 0) {
                    this.channelIds_.makeImmutable();
                    accessoryUtilitiesCapabilities.channelIds_ = this.channelIds_;
                }
            }

            private Builder() {
                this.channelIds_ = GeneratedMessageV3.emptyIntList();
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static AccessoryUtilitiesCapabilities parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (AccessoryUtilitiesCapabilities) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (AccessoryUtilitiesCapabilities) PARSER.parseFrom(byteBuffer);
        }

        private AccessoryUtilitiesCapabilities(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Builder newBuilder(AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(accessoryUtilitiesCapabilities);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (AccessoryUtilitiesCapabilities) PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static AccessoryUtilitiesCapabilities parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (AccessoryUtilitiesCapabilities) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (AccessoryUtilitiesCapabilities) PARSER.parseFrom(byteString);
        }

        public AccessoryUtilitiesCapabilities getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (AccessoryUtilitiesCapabilities) PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        private AccessoryUtilitiesCapabilities() {
            this.memoizedIsInitialized = -1;
            this.channelIds_ = GeneratedMessageV3.emptyIntList();
        }

        public static AccessoryUtilitiesCapabilities parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AccessoryUtilitiesCapabilities) PARSER.parseFrom(data);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (AccessoryUtilitiesCapabilities) PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(InputStream inputStream) throws IOException {
            return (AccessoryUtilitiesCapabilities) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (AccessoryUtilitiesCapabilities) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (AccessoryUtilitiesCapabilities) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static AccessoryUtilitiesCapabilities parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (AccessoryUtilitiesCapabilities) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public int getChannelIds(int i) {
            return this.channelIds_.getInt(i);
        }

        public int getChannelIdsCount() {
            return this.channelIds_.size();
        }

        public List<Integer> getChannelIdsList() {
            return this.channelIds_;
        }

        public static AccessoryUtilitiesCapabilities getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_descriptor;
        }

        public static Parser<AccessoryUtilitiesCapabilities> parser() {
            return PARSER;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AccessoryUtilitiesCapabilities)) {
                return super.equals(obj);
            }
            AccessoryUtilitiesCapabilities accessoryUtilitiesCapabilities = (AccessoryUtilitiesCapabilities) obj;
            if (getChannelIdsList().equals(accessoryUtilitiesCapabilities.getChannelIdsList()) && getUnknownFields().equals(accessoryUtilitiesCapabilities.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<AccessoryUtilitiesCapabilities> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            for (int i3 = 0; i3 < this.channelIds_.size(); i3++) {
                i2 += CodedOutputStream.computeUInt32SizeNoTag(this.channelIds_.getInt(i3));
            }
            int size = 0 + i2 + (getChannelIdsList().size() * 1) + getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (getChannelIdsCount() > 0) {
                hashCode = (((hashCode * 37) + 1) * 53) + getChannelIdsList().hashCode();
            }
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIAccessoryUtilities.internal_static_GDI_Proto_AccessoryUtilities_AccessoryUtilitiesCapabilities_fieldAccessorTable.ensureFieldAccessorsInitialized(AccessoryUtilitiesCapabilities.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new AccessoryUtilitiesCapabilities();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            for (int i = 0; i < this.channelIds_.size(); i++) {
                codedOutputStream.writeUInt32(1, this.channelIds_.getInt(i));
            }
            getUnknownFields().writeTo(codedOutputStream);
        }
    }
}
