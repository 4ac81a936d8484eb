package com.garmin.proto.generated;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import repack.com.google.protobuf.AbstractParser;
import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.CodedInputStream;
import repack.com.google.protobuf.CodedOutputStream;
import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessage;
import repack.com.google.protobuf.GeneratedMessageV3;
import repack.com.google.protobuf.InvalidProtocolBufferException;
import repack.com.google.protobuf.Message;
import repack.com.google.protobuf.MessageOrBuilder;
import repack.com.google.protobuf.Parser;
import repack.com.google.protobuf.SingleFieldBuilderV3;
import repack.com.google.protobuf.UninitializedMessageException;
import repack.com.google.protobuf.UnknownFieldSet;

public final class GDIDevelopmentTesting {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DevelopmentTesting_Service_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DevelopmentTesting_Service_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DevelopmentTesting_TestNotification_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DevelopmentTesting_TestNotification_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DevelopmentTesting_TestRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DevelopmentTesting_TestRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_DevelopmentTesting_TestResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_DevelopmentTesting_TestResponse_fieldAccessorTable;

    static {
        String[] strArr = {"\n\u001bGDIDevelopmentTesting.proto\u0012\u001cGDI.Proto.DevelopmentTesting\u001a\u0015GDIEventSharing.proto\"\u00d8\u0001\n\u0007Service\u0012?\n\ftest_request\u0018\u0001 \u0001(\u000b2).GDI.Proto.DevelopmentTesting.TestRequest\u0012A\n\rtest_response\u0018\u0002 \u0001(\u000b2*.GDI.Proto.DevelopmentTesting.TestResponse\u0012I\n\u0011test_notification\u0018\u0003 \u0001(\u000b2..GDI.Proto.DevelopmentTesting.TestNotification\";\n\u000bTestRequest\u0012\u0011\n\ttest_data\u0018\u0001 \u0001(\f\u0012\u0019\n\u0011timestamp_sent_ms\u0018\u0002 \u0001(\u0007\"<\n\fTestResponse\u0012\u0011\n\ttest_data\u0018\u0001 \u0001(\f\u0012\u0019\n\u0011timestamp_sent_ms\u0018\u0002 \u0001(\u0007\"@\n\u0010TestNotification\u0012\u0011\n\ttest_data\u0018\u0001 \u0001(\f\u0012\u0019\n\u0011timestamp_sent_ms\u0018\u0002 \u0001(\u0007\"\u00a5\u0001\n\fAlertDetails\u0012\u0011\n\ttest_data\u0018\u0001 \u0001(\f\u0012\u0019\n\u0011timestamp_sent_ms\u0018\u0002 \u0001(\u00072g\n\u0007details\u0012).GDI.Proto.EventSharing.AlertNotification\u0018\u00fa\u0007 \u0001(\u000b2*.GDI.Proto.DevelopmentTesting.AlertDetailsB5\n\u001acom.garmin.proto.generatedB\u0015GDIDevelopmentTestingH\u0003"};
        Descriptors.FileDescriptor[] fileDescriptorArr = {GDIEventSharingProto.getDescriptor()};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strArr, fileDescriptorArr);
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(0);
        internal_static_GDI_Proto_DevelopmentTesting_Service_descriptor = descriptor2;
        String[] strArr2 = {"TestRequest", "TestResponse", "TestNotification"};
        internal_static_GDI_Proto_DevelopmentTesting_Service_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, strArr2);
        Descriptors.Descriptor descriptor3 = getDescriptor().getMessageTypes().get(1);
        internal_static_GDI_Proto_DevelopmentTesting_TestRequest_descriptor = descriptor3;
        String[] strArr3 = {"TestData", "TimestampSentMs"};
        internal_static_GDI_Proto_DevelopmentTesting_TestRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor3, strArr3);
        Descriptors.Descriptor descriptor4 = getDescriptor().getMessageTypes().get(2);
        internal_static_GDI_Proto_DevelopmentTesting_TestResponse_descriptor = descriptor4;
        String[] strArr4 = {"TestData", "TimestampSentMs"};
        internal_static_GDI_Proto_DevelopmentTesting_TestResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor4, strArr4);
        Descriptors.Descriptor descriptor5 = getDescriptor().getMessageTypes().get(3);
        internal_static_GDI_Proto_DevelopmentTesting_TestNotification_descriptor = descriptor5;
        String[] strArr5 = {"TestData", "TimestampSentMs"};
        internal_static_GDI_Proto_DevelopmentTesting_TestNotification_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor5, strArr5);
        Descriptors.Descriptor descriptor6 = getDescriptor().getMessageTypes().get(4);
        internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_descriptor = descriptor6;
        String[] strArr6 = {"TestData", "TimestampSentMs"};
        internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor6, strArr6);
        GDIEventSharingProto.getDescriptor();
    }

    private GDIDevelopmentTesting() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
        extensionRegistryLite.add(AlertDetails.details);
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface ServiceOrBuilder extends MessageOrBuilder {
        TestNotification getTestNotification();

        TestNotificationOrBuilder getTestNotificationOrBuilder();

        TestRequest getTestRequest();

        TestRequestOrBuilder getTestRequestOrBuilder();

        TestResponse getTestResponse();

        TestResponseOrBuilder getTestResponseOrBuilder();

        boolean hasTestNotification();

        boolean hasTestRequest();

        boolean hasTestResponse();
    }

    public static final class Service extends GeneratedMessageV3 implements ServiceOrBuilder {
        public static final int TEST_NOTIFICATION_FIELD_NUMBER = 3;
        public static final int TEST_REQUEST_FIELD_NUMBER = 1;
        public static final int TEST_RESPONSE_FIELD_NUMBER = 2;
        private static final Service DEFAULT_INSTANCE = new Service();
        @Deprecated
        public static final Parser<Service> PARSER = new AbstractParser<Service>() {
            public Service parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = Service.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private TestNotification testNotification_;
        private TestRequest testRequest_;
        private TestResponse testResponse_;
        private byte memoizedIsInitialized = -1;

        private Service() {
        }

        private Service(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        public static Service getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_Service_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Service prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static Service parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Service parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Service parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Service parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Service parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Service parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Service parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Service parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Service parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Service parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Service parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Service parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<Service> parser() {
            return PARSER;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_Service_fieldAccessorTable.ensureFieldAccessorsInitialized(Service.class, Builder.class);
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Service)) {
                return super.equals(obj);
            }
            Service other = (Service) obj;
            if (hasTestRequest() != other.hasTestRequest()) {
                return false;
            }
            if ((hasTestRequest() && !getTestRequest().equals(other.getTestRequest())) || hasTestResponse() != other.hasTestResponse()) {
                return false;
            }
            if ((hasTestResponse() && !getTestResponse().equals(other.getTestResponse())) || hasTestNotification() != other.hasTestNotification()) {
                return false;
            }
            if ((!hasTestNotification() || getTestNotification().equals(other.getTestNotification())) && getUnknownFields().equals(other.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<Service> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getTestRequest());
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeMessageSize(2, getTestResponse());
            }
            if ((this.bitField0_ & 4) != 0) {
                size2 += CodedOutputStream.computeMessageSize(3, getTestNotification());
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public TestNotification getTestNotification() {
            TestNotification testNotification = this.testNotification_;
            return testNotification == null ? TestNotification.getDefaultInstance() : testNotification;
        }

        public TestNotificationOrBuilder getTestNotificationOrBuilder() {
            TestNotification testNotification = this.testNotification_;
            return testNotification == null ? TestNotification.getDefaultInstance() : testNotification;
        }

        public TestRequest getTestRequest() {
            TestRequest testRequest = this.testRequest_;
            return testRequest == null ? TestRequest.getDefaultInstance() : testRequest;
        }

        public TestRequestOrBuilder getTestRequestOrBuilder() {
            TestRequest testRequest = this.testRequest_;
            return testRequest == null ? TestRequest.getDefaultInstance() : testRequest;
        }

        public TestResponse getTestResponse() {
            TestResponse testResponse = this.testResponse_;
            return testResponse == null ? TestResponse.getDefaultInstance() : testResponse;
        }

        public TestResponseOrBuilder getTestResponseOrBuilder() {
            TestResponse testResponse = this.testResponse_;
            return testResponse == null ? TestResponse.getDefaultInstance() : testResponse;
        }

        public boolean hasTestNotification() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean hasTestRequest() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasTestResponse() {
            return (this.bitField0_ & 2) != 0;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = getDescriptor().hashCode() + 779;
            if (hasTestRequest()) {
                hash2 = (((hash2 * 37) + 1) * 53) + getTestRequest().hashCode();
            }
            if (hasTestResponse()) {
                hash2 = (((hash2 * 37) + 2) * 53) + getTestResponse().hashCode();
            }
            if (hasTestNotification()) {
                hash2 = (((hash2 * 37) + 3) * 53) + getTestNotification().hashCode();
            }
            int hash3 = (hash2 * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Service();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeMessage(1, getTestRequest());
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeMessage(2, getTestResponse());
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeMessage(3, getTestNotification());
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ServiceOrBuilder {
            private int bitField0_;
            private SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> testNotificationBuilder_;
            private TestNotification testNotification_;
            private SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> testRequestBuilder_;
            private TestRequest testRequest_;
            private SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> testResponseBuilder_;
            private TestResponse testResponse_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_Service_descriptor;
            }

            private SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> getTestNotificationFieldBuilder() {
                if (this.testNotificationBuilder_ == null) {
                    this.testNotificationBuilder_ = new SingleFieldBuilderV3<>(getTestNotification(), getParentForChildren(), isClean());
                    this.testNotification_ = null;
                }
                return this.testNotificationBuilder_;
            }

            private SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> getTestRequestFieldBuilder() {
                if (this.testRequestBuilder_ == null) {
                    this.testRequestBuilder_ = new SingleFieldBuilderV3<>(getTestRequest(), getParentForChildren(), isClean());
                    this.testRequest_ = null;
                }
                return this.testRequestBuilder_;
            }

            private SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> getTestResponseFieldBuilder() {
                if (this.testResponseBuilder_ == null) {
                    this.testResponseBuilder_ = new SingleFieldBuilderV3<>(getTestResponse(), getParentForChildren(), isClean());
                    this.testResponse_ = null;
                }
                return this.testResponseBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getTestRequestFieldBuilder();
                    getTestResponseFieldBuilder();
                    getTestNotificationFieldBuilder();
                }
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Service build() {
                Service result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            public Service buildPartial() {
                Service result = new Service(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.testRequest_ = null;
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.testRequestBuilder_ = null;
                }
                this.testResponse_ = null;
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV32 = this.testResponseBuilder_;
                if (singleFieldBuilderV32 != null) {
                    singleFieldBuilderV32.dispose();
                    this.testResponseBuilder_ = null;
                }
                this.testNotification_ = null;
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV33 = this.testNotificationBuilder_;
                if (singleFieldBuilderV33 != null) {
                    singleFieldBuilderV33.dispose();
                    this.testNotificationBuilder_ = null;
                }
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder clearTestNotification() {
                this.bitField0_ &= -5;
                this.testNotification_ = null;
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV3 = this.testNotificationBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.testNotificationBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clearTestRequest() {
                this.bitField0_ &= -2;
                this.testRequest_ = null;
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.testRequestBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clearTestResponse() {
                this.bitField0_ &= -3;
                this.testResponse_ = null;
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV3 = this.testResponseBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.testResponseBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public Builder clone() {
                return super.clone();
            }

            public Service getDefaultInstanceForType() {
                return Service.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_Service_descriptor;
            }

            public TestNotification getTestNotification() {
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV3 = this.testNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    TestNotification testNotification = this.testNotification_;
                    return testNotification == null ? TestNotification.getDefaultInstance() : testNotification;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public TestNotification.Builder getTestNotificationBuilder() {
                this.bitField0_ |= 4;
                onChanged();
                return getTestNotificationFieldBuilder().getBuilder();
            }

            public TestNotificationOrBuilder getTestNotificationOrBuilder() {
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV3 = this.testNotificationBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                TestNotification testNotification = this.testNotification_;
                return testNotification == null ? TestNotification.getDefaultInstance() : testNotification;
            }

            public TestRequest getTestRequest() {
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 == null) {
                    TestRequest testRequest = this.testRequest_;
                    return testRequest == null ? TestRequest.getDefaultInstance() : testRequest;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public TestRequest.Builder getTestRequestBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getTestRequestFieldBuilder().getBuilder();
            }

            public TestRequestOrBuilder getTestRequestOrBuilder() {
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                TestRequest testRequest = this.testRequest_;
                return testRequest == null ? TestRequest.getDefaultInstance() : testRequest;
            }

            public TestResponse getTestResponse() {
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV3 = this.testResponseBuilder_;
                if (singleFieldBuilderV3 == null) {
                    TestResponse testResponse = this.testResponse_;
                    return testResponse == null ? TestResponse.getDefaultInstance() : testResponse;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public TestResponse.Builder getTestResponseBuilder() {
                this.bitField0_ |= 2;
                onChanged();
                return getTestResponseFieldBuilder().getBuilder();
            }

            public TestResponseOrBuilder getTestResponseOrBuilder() {
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV3 = this.testResponseBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                TestResponse testResponse = this.testResponse_;
                return testResponse == null ? TestResponse.getDefaultInstance() : testResponse;
            }

            public boolean hasTestNotification() {
                return (this.bitField0_ & 4) != 0;
            }

            public boolean hasTestRequest() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasTestResponse() {
                return (this.bitField0_ & 2) != 0;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_Service_fieldAccessorTable.ensureFieldAccessorsInitialized(Service.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            private void buildPartial0(Service result) {
                int to_bitField0_;
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_2 = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.testRequest_ = this.testRequestBuilder_ == null ? this.testRequest_ : this.testRequestBuilder_.build();
                    to_bitField0_2 = 0 | 1;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.testResponse_ = this.testResponseBuilder_ == null ? this.testResponse_ : this.testResponseBuilder_.build();
                    to_bitField0_2 |= 2;
                }
                if ((from_bitField0_ & 4) != 0) {
                    result.testNotification_ = this.testNotificationBuilder_ == null ? this.testNotification_ : this.testNotificationBuilder_.build();
                    to_bitField0_ = to_bitField0_2 | 4;
                } else {
                    to_bitField0_ = to_bitField0_2;
                }
                result.bitField0_ |= to_bitField0_;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public Builder mergeFrom(Service other) {
                if (other == Service.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTestRequest()) {
                    mergeTestRequest(other.getTestRequest());
                }
                if (other.hasTestResponse()) {
                    mergeTestResponse(other.getTestResponse());
                }
                if (other.hasTestNotification()) {
                    mergeTestNotification(other.getTestNotification());
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Service) {
                    return mergeFrom((Service) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                extensionRegistry.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                input.readMessage(getTestRequestFieldBuilder().getBuilder(), extensionRegistry);
                                this.bitField0_ |= 1;
                            } else if (tag != 18) {
                                if (tag != 26) {
                                    if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                } else {
                                    input.readMessage(getTestNotificationFieldBuilder().getBuilder(), extensionRegistry);
                                    this.bitField0_ |= 4;
                                }
                            } else {
                                input.readMessage(getTestResponseFieldBuilder().getBuilder(), extensionRegistry);
                                this.bitField0_ |= 2;
                            }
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

            public Builder mergeTestNotification(TestNotification value) {
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV3 = this.testNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    TestNotification current = this.testNotification_;
                    if ((this.bitField0_ & 4) == 0 || current == null || current == TestNotification.getDefaultInstance()) {
                        this.testNotification_ = value;
                    } else {
                        getTestNotificationBuilder().mergeFrom(value);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                if (this.testNotification_ != null) {
                    this.bitField0_ |= 4;
                    onChanged();
                }
                return this;
            }

            public Builder mergeTestRequest(TestRequest value) {
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 == null) {
                    TestRequest current = this.testRequest_;
                    if ((this.bitField0_ & 1) == 0 || current == null || current == TestRequest.getDefaultInstance()) {
                        this.testRequest_ = value;
                    } else {
                        getTestRequestBuilder().mergeFrom(value);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                if (this.testRequest_ != null) {
                    this.bitField0_ |= 1;
                    onChanged();
                }
                return this;
            }

            public Builder mergeTestResponse(TestResponse value) {
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV3 = this.testResponseBuilder_;
                if (singleFieldBuilderV3 == null) {
                    TestResponse current = this.testResponse_;
                    if ((this.bitField0_ & 2) == 0 || current == null || current == TestResponse.getDefaultInstance()) {
                        this.testResponse_ = value;
                    } else {
                        getTestResponseBuilder().mergeFrom(value);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                if (this.testResponse_ != null) {
                    this.bitField0_ |= 2;
                    onChanged();
                }
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public Builder setTestNotification(TestNotification value) {
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV3 = this.testNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    value.getClass();
                    this.testNotification_ = value;
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setTestNotification(TestNotification.Builder builderForValue) {
                SingleFieldBuilderV3<TestNotification, TestNotification.Builder, TestNotificationOrBuilder> singleFieldBuilderV3 = this.testNotificationBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.testNotification_ = builderForValue.build();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            public Builder setTestRequest(TestRequest value) {
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 == null) {
                    value.getClass();
                    this.testRequest_ = value;
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTestRequest(TestRequest.Builder builderForValue) {
                SingleFieldBuilderV3<TestRequest, TestRequest.Builder, TestRequestOrBuilder> singleFieldBuilderV3 = this.testRequestBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.testRequest_ = builderForValue.build();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTestResponse(TestResponse value) {
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV3 = this.testResponseBuilder_;
                if (singleFieldBuilderV3 == null) {
                    value.getClass();
                    this.testResponse_ = value;
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder setTestResponse(TestResponse.Builder builderForValue) {
                SingleFieldBuilderV3<TestResponse, TestResponse.Builder, TestResponseOrBuilder> singleFieldBuilderV3 = this.testResponseBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.testResponse_ = builderForValue.build();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }
        }
    }

    public interface TestRequestOrBuilder extends MessageOrBuilder {
        ByteString getTestData();

        int getTimestampSentMs();

        boolean hasTestData();

        boolean hasTimestampSentMs();
    }

    public static final class TestRequest extends GeneratedMessageV3 implements TestRequestOrBuilder {
        public static final int TEST_DATA_FIELD_NUMBER = 1;
        public static final int TIMESTAMP_SENT_MS_FIELD_NUMBER = 2;
        private static final TestRequest DEFAULT_INSTANCE = new TestRequest();
        @Deprecated
        public static final Parser<TestRequest> PARSER = new AbstractParser<TestRequest>() {
            public TestRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = TestRequest.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private ByteString testData_;
        private int timestampSentMs_;

        private TestRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private TestRequest() {
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        public static TestRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestRequest_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TestRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TestRequest parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TestRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TestRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TestRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TestRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TestRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<TestRequest> parser() {
            return PARSER;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(TestRequest.class, Builder.class);
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TestRequest)) {
                return super.equals(obj);
            }
            TestRequest other = (TestRequest) obj;
            if (hasTestData() != other.hasTestData()) {
                return false;
            }
            if ((hasTestData() && !getTestData().equals(other.getTestData())) || hasTimestampSentMs() != other.hasTimestampSentMs()) {
                return false;
            }
            if ((!hasTimestampSentMs() || getTimestampSentMs() == other.getTimestampSentMs()) && getUnknownFields().equals(other.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<TestRequest> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeFixed32Size(2, this.timestampSentMs_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public ByteString getTestData() {
            return this.testData_;
        }

        public int getTimestampSentMs() {
            return this.timestampSentMs_;
        }

        public boolean hasTestData() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasTimestampSentMs() {
            return (this.bitField0_ & 2) != 0;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = getDescriptor().hashCode() + 779;
            if (hasTestData()) {
                hash2 = (((hash2 * 37) + 1) * 53) + getTestData().hashCode();
            }
            if (hasTimestampSentMs()) {
                hash2 = (((hash2 * 37) + 2) * 53) + getTimestampSentMs();
            }
            int hash3 = (hash2 * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new TestRequest();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFixed32(2, this.timestampSentMs_);
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TestRequestOrBuilder {
            private int bitField0_;
            private int timestampSentMs_;
            private ByteString testData_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestRequest_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public TestRequest build() {
                TestRequest result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            public TestRequest buildPartial() {
                TestRequest result = new TestRequest(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.testData_ = ByteString.EMPTY;
                this.timestampSentMs_ = 0;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder clearTestData() {
                this.bitField0_ &= -2;
                this.testData_ = TestRequest.getDefaultInstance().getTestData();
                onChanged();
                return this;
            }

            public Builder clearTimestampSentMs() {
                this.bitField0_ &= -3;
                this.timestampSentMs_ = 0;
                onChanged();
                return this;
            }

            public Builder clone() {
                return super.clone();
            }

            public TestRequest getDefaultInstanceForType() {
                return TestRequest.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestRequest_descriptor;
            }

            public ByteString getTestData() {
                return this.testData_;
            }

            public int getTimestampSentMs() {
                return this.timestampSentMs_;
            }

            public boolean hasTestData() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasTimestampSentMs() {
                return (this.bitField0_ & 2) != 0;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(TestRequest.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            private void buildPartial0(TestRequest result) {
                int to_bitField0_ = 0;
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.testData_ = this.testData_;
                    to_bitField0_ = 0 | 1;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.timestampSentMs_ = this.timestampSentMs_;
                    to_bitField0_ |= 2;
                }
                result.bitField0_ |= to_bitField0_;
            }

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            public Builder mergeFrom(TestRequest other) {
                if (other == TestRequest.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTestData()) {
                    setTestData(other.getTestData());
                }
                if (other.hasTimestampSentMs()) {
                    setTimestampSentMs(other.getTimestampSentMs());
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof TestRequest) {
                    return mergeFrom((TestRequest) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                extensionRegistry.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.testData_ = input.readBytes();
                                this.bitField0_ |= 1;
                            } else if (tag != 21) {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.timestampSentMs_ = input.readFixed32();
                                this.bitField0_ |= 2;
                            }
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

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public Builder setTestData(ByteString value) {
                value.getClass();
                this.testData_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTimestampSentMs(int value) {
                this.timestampSentMs_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }
        }
    }

    public interface TestResponseOrBuilder extends MessageOrBuilder {
        ByteString getTestData();

        int getTimestampSentMs();

        boolean hasTestData();

        boolean hasTimestampSentMs();
    }

    public static final class TestResponse extends GeneratedMessageV3 implements TestResponseOrBuilder {
        public static final int TEST_DATA_FIELD_NUMBER = 1;
        public static final int TIMESTAMP_SENT_MS_FIELD_NUMBER = 2;
        private static final TestResponse DEFAULT_INSTANCE = new TestResponse();
        @Deprecated
        public static final Parser<TestResponse> PARSER = new AbstractParser<TestResponse>() {
            public TestResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = TestResponse.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private ByteString testData_;
        private int timestampSentMs_;

        private TestResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private TestResponse() {
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        public static TestResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestResponse_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TestResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TestResponse parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TestResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TestResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TestResponse parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TestResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TestResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<TestResponse> parser() {
            return PARSER;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(TestResponse.class, Builder.class);
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TestResponse)) {
                return super.equals(obj);
            }
            TestResponse other = (TestResponse) obj;
            if (hasTestData() != other.hasTestData()) {
                return false;
            }
            if ((hasTestData() && !getTestData().equals(other.getTestData())) || hasTimestampSentMs() != other.hasTimestampSentMs()) {
                return false;
            }
            if ((!hasTimestampSentMs() || getTimestampSentMs() == other.getTimestampSentMs()) && getUnknownFields().equals(other.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<TestResponse> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeFixed32Size(2, this.timestampSentMs_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public ByteString getTestData() {
            return this.testData_;
        }

        public int getTimestampSentMs() {
            return this.timestampSentMs_;
        }

        public boolean hasTestData() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasTimestampSentMs() {
            return (this.bitField0_ & 2) != 0;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = getDescriptor().hashCode() + 779;
            if (hasTestData()) {
                hash2 = (((hash2 * 37) + 1) * 53) + getTestData().hashCode();
            }
            if (hasTimestampSentMs()) {
                hash2 = (((hash2 * 37) + 2) * 53) + getTimestampSentMs();
            }
            int hash3 = (hash2 * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new TestResponse();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFixed32(2, this.timestampSentMs_);
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TestResponseOrBuilder {
            private int bitField0_;
            private int timestampSentMs_;
            private ByteString testData_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestResponse_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public TestResponse build() {
                TestResponse result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            public TestResponse buildPartial() {
                TestResponse result = new TestResponse(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.testData_ = ByteString.EMPTY;
                this.timestampSentMs_ = 0;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder clearTestData() {
                this.bitField0_ &= -2;
                this.testData_ = TestResponse.getDefaultInstance().getTestData();
                onChanged();
                return this;
            }

            public Builder clearTimestampSentMs() {
                this.bitField0_ &= -3;
                this.timestampSentMs_ = 0;
                onChanged();
                return this;
            }

            public Builder clone() {
                return super.clone();
            }

            public TestResponse getDefaultInstanceForType() {
                return TestResponse.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestResponse_descriptor;
            }

            public ByteString getTestData() {
                return this.testData_;
            }

            public int getTimestampSentMs() {
                return this.timestampSentMs_;
            }

            public boolean hasTestData() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasTimestampSentMs() {
                return (this.bitField0_ & 2) != 0;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(TestResponse.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            private void buildPartial0(TestResponse result) {
                int to_bitField0_ = 0;
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.testData_ = this.testData_;
                    to_bitField0_ = 0 | 1;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.timestampSentMs_ = this.timestampSentMs_;
                    to_bitField0_ |= 2;
                }
                result.bitField0_ |= to_bitField0_;
            }

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            public Builder mergeFrom(TestResponse other) {
                if (other == TestResponse.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTestData()) {
                    setTestData(other.getTestData());
                }
                if (other.hasTimestampSentMs()) {
                    setTimestampSentMs(other.getTimestampSentMs());
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof TestResponse) {
                    return mergeFrom((TestResponse) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                extensionRegistry.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.testData_ = input.readBytes();
                                this.bitField0_ |= 1;
                            } else if (tag != 21) {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.timestampSentMs_ = input.readFixed32();
                                this.bitField0_ |= 2;
                            }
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

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public Builder setTestData(ByteString value) {
                value.getClass();
                this.testData_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTimestampSentMs(int value) {
                this.timestampSentMs_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }
        }
    }

    public interface TestNotificationOrBuilder extends MessageOrBuilder {
        ByteString getTestData();

        int getTimestampSentMs();

        boolean hasTestData();

        boolean hasTimestampSentMs();
    }

    public static final class TestNotification extends GeneratedMessageV3 implements TestNotificationOrBuilder {
        public static final int TEST_DATA_FIELD_NUMBER = 1;
        public static final int TIMESTAMP_SENT_MS_FIELD_NUMBER = 2;
        private static final TestNotification DEFAULT_INSTANCE = new TestNotification();
        @Deprecated
        public static final Parser<TestNotification> PARSER = new AbstractParser<TestNotification>() {
            public TestNotification parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = TestNotification.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private ByteString testData_;
        private int timestampSentMs_;

        private TestNotification(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private TestNotification() {
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        public static TestNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestNotification_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TestNotification prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static TestNotification parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TestNotification parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestNotification parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestNotification parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TestNotification parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestNotification parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TestNotification parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TestNotification parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestNotification parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TestNotification parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TestNotification parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TestNotification parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<TestNotification> parser() {
            return PARSER;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(TestNotification.class, Builder.class);
        }

        public ByteString getTestData() {
            return this.testData_;
        }

        public int getTimestampSentMs() {
            return this.timestampSentMs_;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TestNotification)) {
                return super.equals(obj);
            }
            TestNotification other = (TestNotification) obj;
            if (hasTestData() != other.hasTestData()) {
                return false;
            }
            if ((hasTestData() && !getTestData().equals(other.getTestData())) || hasTimestampSentMs() != other.hasTimestampSentMs()) {
                return false;
            }
            if ((!hasTimestampSentMs() || getTimestampSentMs() == other.getTimestampSentMs()) && getUnknownFields().equals(other.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<TestNotification> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeFixed32Size(2, this.timestampSentMs_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean hasTestData() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasTimestampSentMs() {
            return (this.bitField0_ & 2) != 0;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = getDescriptor().hashCode() + 779;
            if (hasTestData()) {
                hash2 = (((hash2 * 37) + 1) * 53) + getTestData().hashCode();
            }
            if (hasTimestampSentMs()) {
                hash2 = (((hash2 * 37) + 2) * 53) + getTimestampSentMs();
            }
            int hash3 = (hash2 * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new TestNotification();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFixed32(2, this.timestampSentMs_);
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TestNotificationOrBuilder {
            private int bitField0_;
            private int timestampSentMs_;
            private ByteString testData_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestNotification_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public TestNotification build() {
                TestNotification result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            public TestNotification buildPartial() {
                TestNotification result = new TestNotification(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.testData_ = ByteString.EMPTY;
                this.timestampSentMs_ = 0;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder clearTestData() {
                this.bitField0_ &= -2;
                this.testData_ = TestNotification.getDefaultInstance().getTestData();
                onChanged();
                return this;
            }

            public Builder clearTimestampSentMs() {
                this.bitField0_ &= -3;
                this.timestampSentMs_ = 0;
                onChanged();
                return this;
            }

            public Builder clone() {
                return super.clone();
            }

            public TestNotification getDefaultInstanceForType() {
                return TestNotification.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestNotification_descriptor;
            }

            public ByteString getTestData() {
                return this.testData_;
            }

            public int getTimestampSentMs() {
                return this.timestampSentMs_;
            }

            public boolean hasTestData() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasTimestampSentMs() {
                return (this.bitField0_ & 2) != 0;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_TestNotification_fieldAccessorTable.ensureFieldAccessorsInitialized(TestNotification.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            private void buildPartial0(TestNotification result) {
                int to_bitField0_ = 0;
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.testData_ = this.testData_;
                    to_bitField0_ = 0 | 1;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.timestampSentMs_ = this.timestampSentMs_;
                    to_bitField0_ |= 2;
                }
                result.bitField0_ |= to_bitField0_;
            }

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            public Builder mergeFrom(TestNotification other) {
                if (other == TestNotification.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTestData()) {
                    setTestData(other.getTestData());
                }
                if (other.hasTimestampSentMs()) {
                    setTimestampSentMs(other.getTimestampSentMs());
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof TestNotification) {
                    return mergeFrom((TestNotification) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                extensionRegistry.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.testData_ = input.readBytes();
                                this.bitField0_ |= 1;
                            } else if (tag != 21) {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.timestampSentMs_ = input.readFixed32();
                                this.bitField0_ |= 2;
                            }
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

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public Builder setTestData(ByteString value) {
                value.getClass();
                this.testData_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTimestampSentMs(int value) {
                this.timestampSentMs_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }
        }
    }

    public interface AlertDetailsOrBuilder extends MessageOrBuilder {
        ByteString getTestData();

        int getTimestampSentMs();

        boolean hasTestData();

        boolean hasTimestampSentMs();
    }

    public static final class AlertDetails extends GeneratedMessageV3 implements AlertDetailsOrBuilder {
        public static final int DETAILS_FIELD_NUMBER = 1018;
        public static final int TEST_DATA_FIELD_NUMBER = 1;
        public static final int TIMESTAMP_SENT_MS_FIELD_NUMBER = 2;
        private static final AlertDetails DEFAULT_INSTANCE = new AlertDetails();
        @Deprecated
        public static final Parser<AlertDetails> PARSER = new AbstractParser<AlertDetails>() {
            public AlertDetails parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = AlertDetails.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
        public static final GeneratedMessage.GeneratedExtension<GDIEventSharingProto.AlertNotification, AlertDetails> details = GeneratedMessage.newMessageScopedGeneratedExtension(getDefaultInstance(), 0, AlertDetails.class, getDefaultInstance());
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private ByteString testData_;
        private int timestampSentMs_;

        private AlertDetails(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private AlertDetails() {
            this.testData_ = ByteString.EMPTY;
            this.timestampSentMs_ = 0;
            this.memoizedIsInitialized = -1;
        }

        public static AlertDetails getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AlertDetails prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static AlertDetails parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AlertDetails parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlertDetails parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlertDetails parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlertDetails parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlertDetails parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AlertDetails parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlertDetails parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlertDetails parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AlertDetails parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static AlertDetails parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AlertDetails parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Parser<AlertDetails> parser() {
            return PARSER;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_fieldAccessorTable.ensureFieldAccessorsInitialized(AlertDetails.class, Builder.class);
        }

        public ByteString getTestData() {
            return this.testData_;
        }

        public int getTimestampSentMs() {
            return this.timestampSentMs_;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AlertDetails)) {
                return super.equals(obj);
            }
            AlertDetails other = (AlertDetails) obj;
            if (hasTestData() != other.hasTestData()) {
                return false;
            }
            if ((hasTestData() && !getTestData().equals(other.getTestData())) || hasTimestampSentMs() != other.hasTimestampSentMs()) {
                return false;
            }
            if ((!hasTimestampSentMs() || getTimestampSentMs() == other.getTimestampSentMs()) && getUnknownFields().equals(other.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<AlertDetails> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeFixed32Size(2, this.timestampSentMs_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public boolean hasTestData() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasTimestampSentMs() {
            return (this.bitField0_ & 2) != 0;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = getDescriptor().hashCode() + 779;
            if (hasTestData()) {
                hash2 = (((hash2 * 37) + 1) * 53) + getTestData().hashCode();
            }
            if (hasTimestampSentMs()) {
                hash2 = (((hash2 * 37) + 2) * 53) + getTimestampSentMs();
            }
            int hash3 = (hash2 * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AlertDetails();
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.testData_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFixed32(2, this.timestampSentMs_);
            }
            getUnknownFields().writeTo(output);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AlertDetailsOrBuilder {
            private int bitField0_;
            private int timestampSentMs_;
            private ByteString testData_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_descriptor;
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public AlertDetails build() {
                AlertDetails result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            public AlertDetails buildPartial() {
                AlertDetails result = new AlertDetails(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.testData_ = ByteString.EMPTY;
                this.timestampSentMs_ = 0;
                return this;
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder clearTestData() {
                this.bitField0_ &= -2;
                this.testData_ = AlertDetails.getDefaultInstance().getTestData();
                onChanged();
                return this;
            }

            public Builder clearTimestampSentMs() {
                this.bitField0_ &= -3;
                this.timestampSentMs_ = 0;
                onChanged();
                return this;
            }

            public Builder clone() {
                return super.clone();
            }

            public AlertDetails getDefaultInstanceForType() {
                return AlertDetails.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_descriptor;
            }

            public ByteString getTestData() {
                return this.testData_;
            }

            public int getTimestampSentMs() {
                return this.timestampSentMs_;
            }

            public boolean hasTestData() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasTimestampSentMs() {
                return (this.bitField0_ & 2) != 0;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDIDevelopmentTesting.internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_fieldAccessorTable.ensureFieldAccessorsInitialized(AlertDetails.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            private void buildPartial0(AlertDetails result) {
                int to_bitField0_ = 0;
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.testData_ = this.testData_;
                    to_bitField0_ = 0 | 1;
                }
                if ((from_bitField0_ & 2) != 0) {
                    result.timestampSentMs_ = this.timestampSentMs_;
                    to_bitField0_ |= 2;
                }
                result.bitField0_ |= to_bitField0_;
            }

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            public Builder mergeFrom(AlertDetails other) {
                if (other == AlertDetails.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTestData()) {
                    setTestData(other.getTestData());
                }
                if (other.hasTimestampSentMs()) {
                    setTimestampSentMs(other.getTimestampSentMs());
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof AlertDetails) {
                    return mergeFrom((AlertDetails) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                extensionRegistry.getClass();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                this.testData_ = input.readBytes();
                                this.bitField0_ |= 1;
                            } else if (tag != 21) {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.timestampSentMs_ = input.readFixed32();
                                this.bitField0_ |= 2;
                            }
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

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public Builder setTestData(ByteString value) {
                value.getClass();
                this.testData_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setTimestampSentMs(int value) {
                this.timestampSentMs_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }
        }
    }

    static Descriptors.Descriptor getServiceDescriptor() {
        return internal_static_GDI_Proto_DevelopmentTesting_Service_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getServiceFieldAccessorTable() {
        return internal_static_GDI_Proto_DevelopmentTesting_Service_fieldAccessorTable;
    }

    static Descriptors.Descriptor getTestRequestDescriptor() {
        return internal_static_GDI_Proto_DevelopmentTesting_TestRequest_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getTestRequestFieldAccessorTable() {
        return internal_static_GDI_Proto_DevelopmentTesting_TestRequest_fieldAccessorTable;
    }

    static Descriptors.Descriptor getTestResponseDescriptor() {
        return internal_static_GDI_Proto_DevelopmentTesting_TestResponse_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getTestResponseFieldAccessorTable() {
        return internal_static_GDI_Proto_DevelopmentTesting_TestResponse_fieldAccessorTable;
    }

    static Descriptors.Descriptor getTestNotificationDescriptor() {
        return internal_static_GDI_Proto_DevelopmentTesting_TestNotification_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getTestNotificationFieldAccessorTable() {
        return internal_static_GDI_Proto_DevelopmentTesting_TestNotification_fieldAccessorTable;
    }

    static Descriptors.Descriptor getAlertDetailsDescriptor() {
        return internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getAlertDetailsFieldAccessorTable() {
        return internal_static_GDI_Proto_DevelopmentTesting_AlertDetails_fieldAccessorTable;
    }
}
