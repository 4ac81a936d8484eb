package com.garmin.health.proto;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.CodedInputStream;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessageLite;
import repack.com.google.protobuf.Internal;
import repack.com.google.protobuf.InvalidProtocolBufferException;
import repack.com.google.protobuf.MessageLiteOrBuilder;
import repack.com.google.protobuf.Parser;

public final class HSAProto {
  private HSAProto() { }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface HSAWifiSyncStatusOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasStatus();
    HSAWifiSyncStatus.Status getStatus();

    boolean hasFilesRemaining();
    int getFilesRemaining();

    boolean hasHttpStatus();
    int getHttpStatus();

    boolean hasCurlError();
    int getCurlError();
  }
  public static final class HSAWifiSyncStatus extends
      GeneratedMessageLite<
          HSAWifiSyncStatus, HSAWifiSyncStatus.Builder> implements
      HSAWifiSyncStatusOrBuilder {
    private HSAWifiSyncStatus() {
    }

    public enum Status
        implements Internal.EnumLite {
      STARTED(0),
      NO_DATA(1),
      NO_INTERNET(2),
      FAILED(4),
      SUCCESS(5),
      ;

      public static final int STARTED_VALUE = 0;
      public static final int NO_DATA_VALUE = 1;
      public static final int NO_INTERNET_VALUE = 2;
      public static final int FAILED_VALUE = 4;
      public static final int SUCCESS_VALUE = 5;


      @java.lang.Override
      public final int getNumber() { return value; }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static Status valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static Status forNumber(int value) {
        switch (value) {
          case 0: return STARTED;
          case 1: return NO_DATA;
          case 2: return NO_INTERNET;
          case 4: return FAILED;
          case 5: return SUCCESS;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Status>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          Status> internalValueMap =
            new Internal.EnumLiteMap<Status>() {
              @java.lang.Override
              public Status findValueByNumber(int number) {
                return Status.forNumber(number);
              }
            };

      public static Internal.EnumVerifier
          internalGetVerifier() {
        return StatusVerifier.INSTANCE;
      }

      private static final class StatusVerifier implements
           Internal.EnumVerifier {
              static final Internal.EnumVerifier INSTANCE = new StatusVerifier();
              @java.lang.Override
              public boolean isInRange(int number) {
                return Status.forNumber(number) != null;
              }
            }

      private final int value;

      private Status(int value) {
        this.value = value;
      }
    }

    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    @java.lang.Override
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public Status getStatus() {
      Status result = Status.forNumber(status_);
      return result == null ? Status.STARTED : result;
    }
    private void setStatus(Status value) {
      status_ = value.getNumber();
      bitField0_ |= 0x00000001;
    }
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000001);
      status_ = 0;
    }

    public static final int FILES_REMAINING_FIELD_NUMBER = 2;
    private int filesRemaining_;
    @java.lang.Override
    public boolean hasFilesRemaining() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public int getFilesRemaining() {
      return filesRemaining_;
    }
    private void setFilesRemaining(int value) {
      bitField0_ |= 0x00000002;
      filesRemaining_ = value;
    }
    private void clearFilesRemaining() {
      bitField0_ = (bitField0_ & ~0x00000002);
      filesRemaining_ = 0;
    }

    public static final int HTTP_STATUS_FIELD_NUMBER = 3;
    private int httpStatus_;
    @java.lang.Override
    public boolean hasHttpStatus() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public int getHttpStatus() {
      return httpStatus_;
    }
    private void setHttpStatus(int value) {
      bitField0_ |= 0x00000004;
      httpStatus_ = value;
    }
    private void clearHttpStatus() {
      bitField0_ = (bitField0_ & ~0x00000004);
      httpStatus_ = 0;
    }

    public static final int CURL_ERROR_FIELD_NUMBER = 4;
    private int curlError_;
    @java.lang.Override
    public boolean hasCurlError() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @java.lang.Override
    public int getCurlError() {
      return curlError_;
    }
    private void setCurlError(int value) {
      bitField0_ |= 0x00000008;
      curlError_ = value;
    }
    private void clearCurlError() {
      bitField0_ = (bitField0_ & ~0x00000008);
      curlError_ = 0;
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void clearCurlErrorOn(HSAWifiSyncStatus message) {
      message.clearCurlError();
    }
    static void clearFilesRemainingOn(HSAWifiSyncStatus message) {
      message.clearFilesRemaining();
    }
    static void clearHttpStatusOn(HSAWifiSyncStatus message) {
      message.clearHttpStatus();
    }
    static void clearStatusOn(HSAWifiSyncStatus message) {
      message.clearStatus();
    }
    static void setCurlErrorTo(HSAWifiSyncStatus message, int value) {
      message.setCurlError(value);
    }
    static void setFilesRemainingTo(HSAWifiSyncStatus message, int value) {
      message.setFilesRemaining(value);
    }
    static void setHttpStatusTo(HSAWifiSyncStatus message, int value) {
      message.setHttpStatus(value);
    }
    static void setStatusTo(HSAWifiSyncStatus message, Status value) {
      message.setStatus(value);
    }

    public static HSAWifiSyncStatus parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncStatus parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncStatus parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncStatus parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncStatus parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncStatus parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncStatus parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAWifiSyncStatus prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAWifiSyncStatus, Builder> implements
        HSAWifiSyncStatusOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @java.lang.Override
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      @java.lang.Override
      public Status getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(Status value) {
        copyOnWrite();
        HSAWifiSyncStatus.setStatusTo(instance, value);
        return this;
      }
      public Builder clearStatus() {
        copyOnWrite();
        HSAWifiSyncStatus.clearStatusOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasFilesRemaining() {
        return instance.hasFilesRemaining();
      }
      @java.lang.Override
      public int getFilesRemaining() {
        return instance.getFilesRemaining();
      }
      public Builder setFilesRemaining(int value) {
        copyOnWrite();
        HSAWifiSyncStatus.setFilesRemainingTo(instance, value);
        return this;
      }
      public Builder clearFilesRemaining() {
        copyOnWrite();
        HSAWifiSyncStatus.clearFilesRemainingOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasHttpStatus() {
        return instance.hasHttpStatus();
      }
      @java.lang.Override
      public int getHttpStatus() {
        return instance.getHttpStatus();
      }
      public Builder setHttpStatus(int value) {
        copyOnWrite();
        HSAWifiSyncStatus.setHttpStatusTo(instance, value);
        return this;
      }
      public Builder clearHttpStatus() {
        copyOnWrite();
        HSAWifiSyncStatus.clearHttpStatusOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasCurlError() {
        return instance.hasCurlError();
      }
      @java.lang.Override
      public int getCurlError() {
        return instance.getCurlError();
      }
      public Builder setCurlError(int value) {
        copyOnWrite();
        HSAWifiSyncStatus.setCurlErrorTo(instance, value);
        return this;
      }
      public Builder clearCurlError() {
        copyOnWrite();
        HSAWifiSyncStatus.clearCurlErrorOn(instance);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAWifiSyncStatus();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "status_",
            Status.internalGetVerifier(),
            "filesRemaining_",
            "httpStatus_",
            "curlError_",
          };
          java.lang.String info =
              "\u0001\u0004\0\u0001\u0001\u0004\u0004\0\0\u0001\u0001\u150c\0\u0002\u100b\u0001\u0003\u100b\u0002\u0004\u100b\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAWifiSyncStatus> parser = PARSER;
          if (parser == null) {
            synchronized (HSAWifiSyncStatus.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAWifiSyncStatus>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAWifiSyncStatus DEFAULT_INSTANCE;
    static {
      HSAWifiSyncStatus defaultInstance = new HSAWifiSyncStatus();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAWifiSyncStatus.class, defaultInstance);
    }

    public static HSAWifiSyncStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAWifiSyncStatus> PARSER;

    public static Parser<HSAWifiSyncStatus> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAWifiSyncConfigOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasEnable();
    boolean getEnable();

    boolean hasSyncPeriodMinutes();
    int getSyncPeriodMinutes();

    boolean hasUsername();
    String getUsername();
    ByteString getUsernameBytes();

    boolean hasPassword();
    String getPassword();
    ByteString getPasswordBytes();

    boolean hasUrl();
    String getUrl();
    ByteString getUrlBytes();

    boolean hasEnableInfoLogging();
    boolean getEnableInfoLogging();
  }
  public static final class HSAWifiSyncConfig extends
      GeneratedMessageLite<
          HSAWifiSyncConfig, HSAWifiSyncConfig.Builder> implements
      HSAWifiSyncConfigOrBuilder {
    private HSAWifiSyncConfig() {
    }
    private int bitField0_;
    public static final int ENABLE_FIELD_NUMBER = 1;
    private boolean enable_;
    @java.lang.Override
    public boolean hasEnable() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public boolean getEnable() {
      return enable_;
    }
    private void setEnable(boolean value) {
      bitField0_ |= 0x00000001;
      enable_ = value;
    }
    private void clearEnable() {
      bitField0_ = (bitField0_ & ~0x00000001);
      enable_ = false;
    }

    public static final int SYNC_PERIOD_MINUTES_FIELD_NUMBER = 2;
    private int syncPeriodMinutes_ = 60;
    @java.lang.Override
    public boolean hasSyncPeriodMinutes() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public int getSyncPeriodMinutes() {
      return syncPeriodMinutes_;
    }
    private void setSyncPeriodMinutes(int value) {
      bitField0_ |= 0x00000002;
      syncPeriodMinutes_ = value;
    }
    private void clearSyncPeriodMinutes() {
      bitField0_ = (bitField0_ & ~0x00000002);
      syncPeriodMinutes_ = 60;
    }

    public static final int USERNAME_FIELD_NUMBER = 3;
    private String username_ = "";
    @java.lang.Override
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public String getUsername() {
      return username_;
    }
    @java.lang.Override
    public ByteString getUsernameBytes() {
      return ByteString.copyFromUtf8(username_);
    }
    private void setUsername(String value) {
      value.getClass();
      bitField0_ |= 0x00000004;
      username_ = value;
    }
    private void setUsernameBytes(ByteString value) {
      username_ = value.toStringUtf8();
      bitField0_ |= 0x00000004;
    }
    private void clearUsername() {
      bitField0_ = (bitField0_ & ~0x00000004);
      username_ = getDefaultInstance().getUsername();
    }

    public static final int PASSWORD_FIELD_NUMBER = 4;
    private String password_ = "";
    @java.lang.Override
    public boolean hasPassword() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @java.lang.Override
    public String getPassword() {
      return password_;
    }
    @java.lang.Override
    public ByteString getPasswordBytes() {
      return ByteString.copyFromUtf8(password_);
    }
    private void setPassword(String value) {
      value.getClass();
      bitField0_ |= 0x00000008;
      password_ = value;
    }
    private void setPasswordBytes(ByteString value) {
      password_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }
    private void clearPassword() {
      bitField0_ = (bitField0_ & ~0x00000008);
      password_ = getDefaultInstance().getPassword();
    }

    public static final int URL_FIELD_NUMBER = 5;
    private String url_ = "";
    @java.lang.Override
    public boolean hasUrl() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @java.lang.Override
    public String getUrl() {
      return url_;
    }
    @java.lang.Override
    public ByteString getUrlBytes() {
      return ByteString.copyFromUtf8(url_);
    }
    private void setUrl(String value) {
      value.getClass();
      bitField0_ |= 0x00000010;
      url_ = value;
    }
    private void setUrlBytes(ByteString value) {
      url_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }
    private void clearUrl() {
      bitField0_ = (bitField0_ & ~0x00000010);
      url_ = getDefaultInstance().getUrl();
    }

    public static final int ENABLE_INFO_LOGGING_FIELD_NUMBER = 6;
    private boolean enableInfoLogging_;
    @java.lang.Override
    public boolean hasEnableInfoLogging() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    @java.lang.Override
    public boolean getEnableInfoLogging() {
      return enableInfoLogging_;
    }
    private void setEnableInfoLogging(boolean value) {
      bitField0_ |= 0x00000020;
      enableInfoLogging_ = value;
    }
    private void clearEnableInfoLogging() {
      bitField0_ = (bitField0_ & ~0x00000020);
      enableInfoLogging_ = false;
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void clearEnableOn(HSAWifiSyncConfig message) {
      message.clearEnable();
    }
    static void clearEnableInfoLoggingOn(HSAWifiSyncConfig message) {
      message.clearEnableInfoLogging();
    }
    static void clearPasswordOn(HSAWifiSyncConfig message) {
      message.clearPassword();
    }
    static void clearSyncPeriodMinutesOn(HSAWifiSyncConfig message) {
      message.clearSyncPeriodMinutes();
    }
    static void clearUrlOn(HSAWifiSyncConfig message) {
      message.clearUrl();
    }
    static void clearUsernameOn(HSAWifiSyncConfig message) {
      message.clearUsername();
    }
    static void setEnableTo(HSAWifiSyncConfig message, boolean value) {
      message.setEnable(value);
    }
    static void setEnableInfoLoggingTo(HSAWifiSyncConfig message, boolean value) {
      message.setEnableInfoLogging(value);
    }
    static void setPasswordTo(HSAWifiSyncConfig message, String value) {
      message.setPassword(value);
    }
    static void setPasswordBytesTo(HSAWifiSyncConfig message, ByteString value) {
      message.setPasswordBytes(value);
    }
    static void setSyncPeriodMinutesTo(HSAWifiSyncConfig message, int value) {
      message.setSyncPeriodMinutes(value);
    }
    static void setUrlTo(HSAWifiSyncConfig message, String value) {
      message.setUrl(value);
    }
    static void setUrlBytesTo(HSAWifiSyncConfig message, ByteString value) {
      message.setUrlBytes(value);
    }
    static void setUsernameTo(HSAWifiSyncConfig message, String value) {
      message.setUsername(value);
    }
    static void setUsernameBytesTo(HSAWifiSyncConfig message, ByteString value) {
      message.setUsernameBytes(value);
    }

    public static HSAWifiSyncConfig parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncConfig parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncConfig parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HSAWifiSyncConfig parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncConfig parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncConfig parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HSAWifiSyncConfig parseFrom(
        CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HSAWifiSyncConfig parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(HSAWifiSyncConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HSAWifiSyncConfig, Builder> implements
        HSAWifiSyncConfigOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @java.lang.Override
      public boolean hasEnable() {
        return instance.hasEnable();
      }
      @java.lang.Override
      public boolean getEnable() {
        return instance.getEnable();
      }
      public Builder setEnable(boolean value) {
        copyOnWrite();
        HSAWifiSyncConfig.setEnableTo(instance, value);
        return this;
      }
      public Builder clearEnable() {
        copyOnWrite();
        HSAWifiSyncConfig.clearEnableOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasSyncPeriodMinutes() {
        return instance.hasSyncPeriodMinutes();
      }
      @java.lang.Override
      public int getSyncPeriodMinutes() {
        return instance.getSyncPeriodMinutes();
      }
      public Builder setSyncPeriodMinutes(int value) {
        copyOnWrite();
        HSAWifiSyncConfig.setSyncPeriodMinutesTo(instance, value);
        return this;
      }
      public Builder clearSyncPeriodMinutes() {
        copyOnWrite();
        HSAWifiSyncConfig.clearSyncPeriodMinutesOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasUsername() {
        return instance.hasUsername();
      }
      @java.lang.Override
      public String getUsername() {
        return instance.getUsername();
      }
      @java.lang.Override
      public ByteString getUsernameBytes() {
        return instance.getUsernameBytes();
      }
      public Builder setUsername(String value) {
        copyOnWrite();
        HSAWifiSyncConfig.setUsernameTo(instance, value);
        return this;
      }
      public Builder setUsernameBytes(ByteString value) {
        copyOnWrite();
        HSAWifiSyncConfig.setUsernameBytesTo(instance, value);
        return this;
      }
      public Builder clearUsername() {
        copyOnWrite();
        HSAWifiSyncConfig.clearUsernameOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasPassword() {
        return instance.hasPassword();
      }
      @java.lang.Override
      public String getPassword() {
        return instance.getPassword();
      }
      @java.lang.Override
      public ByteString getPasswordBytes() {
        return instance.getPasswordBytes();
      }
      public Builder setPassword(String value) {
        copyOnWrite();
        HSAWifiSyncConfig.setPasswordTo(instance, value);
        return this;
      }
      public Builder setPasswordBytes(ByteString value) {
        copyOnWrite();
        HSAWifiSyncConfig.setPasswordBytesTo(instance, value);
        return this;
      }
      public Builder clearPassword() {
        copyOnWrite();
        HSAWifiSyncConfig.clearPasswordOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasUrl() {
        return instance.hasUrl();
      }
      @java.lang.Override
      public String getUrl() {
        return instance.getUrl();
      }
      @java.lang.Override
      public ByteString getUrlBytes() {
        return instance.getUrlBytes();
      }
      public Builder setUrl(String value) {
        copyOnWrite();
        HSAWifiSyncConfig.setUrlTo(instance, value);
        return this;
      }
      public Builder setUrlBytes(ByteString value) {
        copyOnWrite();
        HSAWifiSyncConfig.setUrlBytesTo(instance, value);
        return this;
      }
      public Builder clearUrl() {
        copyOnWrite();
        HSAWifiSyncConfig.clearUrlOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasEnableInfoLogging() {
        return instance.hasEnableInfoLogging();
      }
      @java.lang.Override
      public boolean getEnableInfoLogging() {
        return instance.getEnableInfoLogging();
      }
      public Builder setEnableInfoLogging(boolean value) {
        copyOnWrite();
        HSAWifiSyncConfig.setEnableInfoLoggingTo(instance, value);
        return this;
      }
      public Builder clearEnableInfoLogging() {
        copyOnWrite();
        HSAWifiSyncConfig.clearEnableInfoLoggingOn(instance);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HSAWifiSyncConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "enable_",
            "syncPeriodMinutes_",
            "username_",
            "password_",
            "url_",
            "enableInfoLogging_",
          };
          java.lang.String info =
              "\u0001\u0006\0\u0001\u0001\u0006\u0006\0\0\0\u0001\u1007\0\u0002\u100b\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1007\u0005";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<HSAWifiSyncConfig> parser = PARSER;
          if (parser == null) {
            synchronized (HSAWifiSyncConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HSAWifiSyncConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final HSAWifiSyncConfig DEFAULT_INSTANCE;
    static {
      HSAWifiSyncConfig defaultInstance = new HSAWifiSyncConfig();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        HSAWifiSyncConfig.class, defaultInstance);
    }

    public static HSAWifiSyncConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HSAWifiSyncConfig> PARSER;

    public static Parser<HSAWifiSyncConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAMetadataOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasHsaVersion();
    int getHsaVersion();

    List<Integer> getSupportedIdsList();
    int getSupportedIdsCount();
    int getSupportedIds(int index);
  }
  public static final class HSAMetadata extends
      GeneratedMessageLite<
          HSAMetadata, HSAMetadata.Builder> implements
      HSAMetadataOrBuilder {
    private HSAMetadata() {
      supportedIds_ = emptyIntList();
    }
    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int HSA_VERSION_FIELD_NUMBER = 1;
    private int hsaVersion_;
    @java.lang.Override
    public boolean hasHsaVersion() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public int getHsaVersion() {
      return hsaVersion_;
    }
    private void setHsaVersion(int value) {
      bitField0_ |= 0x00000001;
      hsaVersion_ = value;
    }
    private void clearHsaVersion() {
      bitField0_ = (bitField0_ & ~0x00000001);
      hsaVersion_ = 0;
    }

    public static final int SUPPORTED_IDS_FIELD_NUMBER = 2;
    private repack.com.google.protobuf.Internal.IntList supportedIds_;
    @java.lang.Override
    public java.util.List<java.lang.Integer> getSupportedIdsList() {
      return supportedIds_;
    }
    @java.lang.Override
    public int getSupportedIdsCount() {
      return supportedIds_.size();
    }
    @java.lang.Override
    public int getSupportedIds(int index) {
      return supportedIds_.getInt(index);
    }
    private void ensureSupportedIdsIsMutable() {
      repack.com.google.protobuf.Internal.IntList tmp = supportedIds_;
      if (!tmp.isModifiable()) {
        supportedIds_ =
            repack.com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setSupportedIds(
        int index, int value) {
      ensureSupportedIdsIsMutable();
      supportedIds_.setInt(index, value);
    }
    private void addSupportedIds(int value) {
      ensureSupportedIdsIsMutable();
      supportedIds_.addInt(value);
    }
    private void addAllSupportedIds(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureSupportedIdsIsMutable();
      repack.com.google.protobuf.AbstractMessageLite.addAll(
          values, supportedIds_);
    }
    @SuppressWarnings("ConstantConditions")
    private void clearSupportedIds() {
      supportedIds_ = emptyIntList();
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void addAllSupportedIdsTo(HSAMetadata message, Iterable<? extends Integer> values) {
      message.addAllSupportedIds(values);
    }
    static void addSupportedIdTo(HSAMetadata message, int value) {
      message.addSupportedIds(value);
    }
    static void clearHsaVersionOn(HSAMetadata message) {
      message.clearHsaVersion();
    }
    static void clearSupportedIdsOn(HSAMetadata message) {
      message.clearSupportedIds();
    }
    static void setHsaVersionTo(HSAMetadata message, int value) {
      message.setHsaVersion(value);
    }
    static void setSupportedIdAt(HSAMetadata message, int index, int value) {
      message.setSupportedIds(index, value);
    }

    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        java.nio.ByteBuffer data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        java.nio.ByteBuffer data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        repack.com.google.protobuf.ByteString data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        repack.com.google.protobuf.ByteString data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(byte[] data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        byte[] data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseDelimitedFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        repack.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAMetadata parseFrom(
        repack.com.google.protobuf.CodedInputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garmin.health.proto.HSAProto.HSAMetadata prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        repack.com.google.protobuf.GeneratedMessageLite.Builder<
          com.garmin.health.proto.HSAProto.HSAMetadata, Builder> implements
        com.garmin.health.proto.HSAProto.HSAMetadataOrBuilder {
      // Construct using com.garmin.health.proto.HSAProto.HSAMetadata.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasHsaVersion() {
        return instance.hasHsaVersion();
      }
      @java.lang.Override
      public int getHsaVersion() {
        return instance.getHsaVersion();
      }
      public Builder setHsaVersion(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAMetadata.setHsaVersionTo(instance, value);
        return this;
      }
      public Builder clearHsaVersion() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAMetadata.clearHsaVersionOn(instance);
        return this;
      }

      @java.lang.Override
      public java.util.List<java.lang.Integer> getSupportedIdsList() {
        return java.util.Collections.unmodifiableList(
            instance.getSupportedIdsList());
      }
      @java.lang.Override
      public int getSupportedIdsCount() {
        return instance.getSupportedIdsCount();
      }
      @java.lang.Override
      public int getSupportedIds(int index) {
        return instance.getSupportedIds(index);
      }
      public Builder setSupportedIds(
          int index, int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAMetadata.setSupportedIdAt(instance, index, value);
        return this;
      }
      public Builder addSupportedIds(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAMetadata.addSupportedIdTo(instance, value);
        return this;
      }
      public Builder addAllSupportedIds(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAMetadata.addAllSupportedIdsTo(instance, values);
        return this;
      }
      public Builder clearSupportedIds() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAMetadata.clearSupportedIdsOn(instance);
        return this;
      }

    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        repack.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garmin.health.proto.HSAProto.HSAMetadata();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "hsaVersion_",
            "supportedIds_",
          };
          java.lang.String info =
              "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\u0001\u0001\u0001\u150b\0\u0002\u001d";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          repack.com.google.protobuf.Parser<com.garmin.health.proto.HSAProto.HSAMetadata> parser = PARSER;
          if (parser == null) {
            synchronized (com.garmin.health.proto.HSAProto.HSAMetadata.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garmin.health.proto.HSAProto.HSAMetadata>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.garmin.health.proto.HSAProto.HSAMetadata DEFAULT_INSTANCE;
    static {
      HSAMetadata defaultInstance = new HSAMetadata();
      DEFAULT_INSTANCE = defaultInstance;
      repack.com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HSAMetadata.class, defaultInstance);
    }

    public static com.garmin.health.proto.HSAProto.HSAMetadata getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile repack.com.google.protobuf.Parser<HSAMetadata> PARSER;

    public static Parser<HSAMetadata> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAFitLogConfigOrBuilder extends
      repack.com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the zcrossDeadbandEnable field is set.
     */
    boolean hasZcrossDeadbandEnable();
    /**
     * @return The zcrossDeadbandEnable.
     */
    boolean getZcrossDeadbandEnable();

    /**
     * @return Whether the zcrossDeadbandMg field is set.
     */
    boolean hasZcrossDeadbandMg();
    /**
     * @return The zcrossDeadbandMg.
     */
    int getZcrossDeadbandMg();

    /**
     * @return Whether the accelAllowSleep field is set.
     */
    boolean hasAccelAllowSleep();
    /**
     * @return The accelAllowSleep.
     */
    boolean getAccelAllowSleep();

    java.util.List<com.garmin.health.proto.HSAProto.HSAActigraphyConfig>
        getActigraphyConfigList();
    com.garmin.health.proto.HSAProto.HSAActigraphyConfig getActigraphyConfig(int index);
    int getActigraphyConfigCount();
  }
  public  static final class HSAFitLogConfig extends
      repack.com.google.protobuf.GeneratedMessageLite<
          HSAFitLogConfig, HSAFitLogConfig.Builder> implements
      HSAFitLogConfigOrBuilder {
    private HSAFitLogConfig() {
      actigraphyConfig_ = emptyProtobufList();
    }
    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int ZCROSS__DEADBAND_ENABLE_FIELD_NUMBER = 1;
    private boolean zcrossDeadbandEnable_;
    @java.lang.Override
    public boolean hasZcrossDeadbandEnable() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public boolean getZcrossDeadbandEnable() {
      return zcrossDeadbandEnable_;
    }
    private void setZcrossDeadbandEnable(boolean value) {
      bitField0_ |= 0x00000001;
      zcrossDeadbandEnable_ = value;
    }
    private void clearZcrossDeadbandEnable() {
      bitField0_ = (bitField0_ & ~0x00000001);
      zcrossDeadbandEnable_ = false;
    }

    public static final int ZCROSS__DEADBAND_MG_FIELD_NUMBER = 2;
    private int zcrossDeadbandMg_ = 50;
    @java.lang.Override
    public boolean hasZcrossDeadbandMg() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public int getZcrossDeadbandMg() {
      return zcrossDeadbandMg_;
    }
    private void setZcrossDeadbandMg(int value) {
      bitField0_ |= 0x00000002;
      zcrossDeadbandMg_ = value;
    }
    private void clearZcrossDeadbandMg() {
      bitField0_ = (bitField0_ & ~0x00000002);
      zcrossDeadbandMg_ = 50;
    }

    public static final int ACCEL__ALLOW_SLEEP_FIELD_NUMBER = 3;
    private boolean accelAllowSleep_ = true;
    @java.lang.Override
    public boolean hasAccelAllowSleep() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public boolean getAccelAllowSleep() {
      return accelAllowSleep_;
    }
    private void setAccelAllowSleep(boolean value) {
      bitField0_ |= 0x00000004;
      accelAllowSleep_ = value;
    }
    private void clearAccelAllowSleep() {
      bitField0_ = (bitField0_ & ~0x00000004);
      accelAllowSleep_ = true;
    }

    public static final int ACTIGRAPHY_CONFIG_FIELD_NUMBER = 4;
    private repack.com.google.protobuf.Internal.ProtobufList<com.garmin.health.proto.HSAProto.HSAActigraphyConfig> actigraphyConfig_;
    @java.lang.Override
    public java.util.List<com.garmin.health.proto.HSAProto.HSAActigraphyConfig> getActigraphyConfigList() {
      return actigraphyConfig_;
    }
    public java.util.List<? extends com.garmin.health.proto.HSAProto.HSAActigraphyConfigOrBuilder>
        getActigraphyConfigOrBuilderList() {
      return actigraphyConfig_;
    }
    @java.lang.Override
    public int getActigraphyConfigCount() {
      return actigraphyConfig_.size();
    }
    @java.lang.Override
    public com.garmin.health.proto.HSAProto.HSAActigraphyConfig getActigraphyConfig(int index) {
      return actigraphyConfig_.get(index);
    }
    public com.garmin.health.proto.HSAProto.HSAActigraphyConfigOrBuilder getActigraphyConfigOrBuilder(
        int index) {
      return actigraphyConfig_.get(index);
    }
    private void ensureActigraphyConfigIsMutable() {
      repack.com.google.protobuf.Internal.ProtobufList<com.garmin.health.proto.HSAProto.HSAActigraphyConfig> tmp = actigraphyConfig_;
      if (!tmp.isModifiable()) {
        actigraphyConfig_ =
            repack.com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setActigraphyConfig(
        int index, com.garmin.health.proto.HSAProto.HSAActigraphyConfig value) {
      value.getClass();
  ensureActigraphyConfigIsMutable();
      actigraphyConfig_.set(index, value);
    }
    private void addActigraphyConfig(com.garmin.health.proto.HSAProto.HSAActigraphyConfig value) {
      value.getClass();
  ensureActigraphyConfigIsMutable();
      actigraphyConfig_.add(value);
    }
    private void addActigraphyConfig(
        int index, com.garmin.health.proto.HSAProto.HSAActigraphyConfig value) {
      value.getClass();
  ensureActigraphyConfigIsMutable();
      actigraphyConfig_.add(index, value);
    }
    private void addAllActigraphyConfig(
        java.lang.Iterable<? extends com.garmin.health.proto.HSAProto.HSAActigraphyConfig> values) {
      ensureActigraphyConfigIsMutable();
      repack.com.google.protobuf.AbstractMessageLite.addAll(
          values, actigraphyConfig_);
    }
    private void clearActigraphyConfig() {
      actigraphyConfig_ = emptyProtobufList();
    }
    private void removeActigraphyConfig(int index) {
      ensureActigraphyConfigIsMutable();
      actigraphyConfig_.remove(index);
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void addActigraphyConfigAt(HSAFitLogConfig message, int index, HSAActigraphyConfig value) {
      message.addActigraphyConfig(index, value);
    }
    static void addActigraphyConfigTo(HSAFitLogConfig message, HSAActigraphyConfig value) {
      message.addActigraphyConfig(value);
    }
    static void addAllActigraphyConfigTo(HSAFitLogConfig message, Iterable<? extends HSAActigraphyConfig> values) {
      message.addAllActigraphyConfig(values);
    }
    static void clearAccelAllowSleepOn(HSAFitLogConfig message) {
      message.clearAccelAllowSleep();
    }
    static void clearActigraphyConfigOn(HSAFitLogConfig message) {
      message.clearActigraphyConfig();
    }
    static void clearZcrossDeadbandEnableOn(HSAFitLogConfig message) {
      message.clearZcrossDeadbandEnable();
    }
    static void clearZcrossDeadbandMgOn(HSAFitLogConfig message) {
      message.clearZcrossDeadbandMg();
    }
    static void removeActigraphyConfigFrom(HSAFitLogConfig message, int index) {
      message.removeActigraphyConfig(index);
    }
    static void setAccelAllowSleepTo(HSAFitLogConfig message, boolean value) {
      message.setAccelAllowSleep(value);
    }
    static void setActigraphyConfigAt(HSAFitLogConfig message, int index, HSAActigraphyConfig value) {
      message.setActigraphyConfig(index, value);
    }
    static void setZcrossDeadbandEnableTo(HSAFitLogConfig message, boolean value) {
      message.setZcrossDeadbandEnable(value);
    }
    static void setZcrossDeadbandMgTo(HSAFitLogConfig message, int value) {
      message.setZcrossDeadbandMg(value);
    }

    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        java.nio.ByteBuffer data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        java.nio.ByteBuffer data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        repack.com.google.protobuf.ByteString data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        repack.com.google.protobuf.ByteString data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(byte[] data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        byte[] data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseDelimitedFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garmin.health.proto.HSAProto.HSAFitLogConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        repack.com.google.protobuf.GeneratedMessageLite.Builder<
          com.garmin.health.proto.HSAProto.HSAFitLogConfig, Builder> implements
        com.garmin.health.proto.HSAProto.HSAFitLogConfigOrBuilder {
      // Construct using com.garmin.health.proto.HSAProto.HSAFitLogConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasZcrossDeadbandEnable() {
        return instance.hasZcrossDeadbandEnable();
      }
      @java.lang.Override
      public boolean getZcrossDeadbandEnable() {
        return instance.getZcrossDeadbandEnable();
      }
      public Builder setZcrossDeadbandEnable(boolean value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.setZcrossDeadbandEnableTo(instance, value);
        return this;
      }
      public Builder clearZcrossDeadbandEnable() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.clearZcrossDeadbandEnableOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasZcrossDeadbandMg() {
        return instance.hasZcrossDeadbandMg();
      }
      @java.lang.Override
      public int getZcrossDeadbandMg() {
        return instance.getZcrossDeadbandMg();
      }
      public Builder setZcrossDeadbandMg(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.setZcrossDeadbandMgTo(instance, value);
        return this;
      }
      public Builder clearZcrossDeadbandMg() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.clearZcrossDeadbandMgOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasAccelAllowSleep() {
        return instance.hasAccelAllowSleep();
      }
      @java.lang.Override
      public boolean getAccelAllowSleep() {
        return instance.getAccelAllowSleep();
      }
      public Builder setAccelAllowSleep(boolean value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.setAccelAllowSleepTo(instance, value);
        return this;
      }
      public Builder clearAccelAllowSleep() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.clearAccelAllowSleepOn(instance);
        return this;
      }

      @java.lang.Override
      public java.util.List<com.garmin.health.proto.HSAProto.HSAActigraphyConfig> getActigraphyConfigList() {
        return java.util.Collections.unmodifiableList(
            instance.getActigraphyConfigList());
      }
      @java.lang.Override
      public int getActigraphyConfigCount() {
        return instance.getActigraphyConfigCount();
      }
      @java.lang.Override
      public com.garmin.health.proto.HSAProto.HSAActigraphyConfig getActigraphyConfig(int index) {
        return instance.getActigraphyConfig(index);
      }
      public Builder setActigraphyConfig(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyConfig value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.setActigraphyConfigAt(instance, index, value);
        return this;
      }
      public Builder setActigraphyConfig(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyConfig.Builder builderForValue) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.setActigraphyConfigAt(
            instance, index, builderForValue.build());
        return this;
      }
      public Builder addActigraphyConfig(com.garmin.health.proto.HSAProto.HSAActigraphyConfig value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.addActigraphyConfigTo(instance, value);
        return this;
      }
      public Builder addActigraphyConfig(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyConfig value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.addActigraphyConfigAt(instance, index, value);
        return this;
      }
      public Builder addActigraphyConfig(
          com.garmin.health.proto.HSAProto.HSAActigraphyConfig.Builder builderForValue) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.addActigraphyConfigTo(instance, builderForValue.build());
        return this;
      }
      public Builder addActigraphyConfig(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyConfig.Builder builderForValue) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.addActigraphyConfigAt(
            instance, index, builderForValue.build());
        return this;
      }
      public Builder addAllActigraphyConfig(
          java.lang.Iterable<? extends com.garmin.health.proto.HSAProto.HSAActigraphyConfig> values) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.addAllActigraphyConfigTo(
            instance, values);
        return this;
      }
      public Builder clearActigraphyConfig() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.clearActigraphyConfigOn(instance);
        return this;
      }
      public Builder removeActigraphyConfig(int index) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogConfig.removeActigraphyConfigFrom(instance, index);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        repack.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garmin.health.proto.HSAProto.HSAFitLogConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "zcrossDeadbandEnable_",
            "zcrossDeadbandMg_",
            "accelAllowSleep_",
            "actigraphyConfig_",
            com.garmin.health.proto.HSAProto.HSAActigraphyConfig.class,
          };
          java.lang.String info =
              "\u0001\u0004\0\u0001\u0001\u0004\u0004\0\u0001\u0001\u0001\u1007\0\u0002\u100b\u0001\u0003\u1007\u0002\u0004\u041b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          repack.com.google.protobuf.Parser<com.garmin.health.proto.HSAProto.HSAFitLogConfig> parser = PARSER;
          if (parser == null) {
            synchronized (com.garmin.health.proto.HSAProto.HSAFitLogConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garmin.health.proto.HSAProto.HSAFitLogConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.garmin.health.proto.HSAProto.HSAFitLogConfig DEFAULT_INSTANCE;
    static {
      HSAFitLogConfig defaultInstance = new HSAFitLogConfig();
      DEFAULT_INSTANCE = defaultInstance;
      repack.com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HSAFitLogConfig.class, defaultInstance);
    }

    public static com.garmin.health.proto.HSAProto.HSAFitLogConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile repack.com.google.protobuf.Parser<HSAFitLogConfig> PARSER;

    public static Parser<HSAFitLogConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAActigraphyConfigOrBuilder extends
      repack.com.google.protobuf.MessageLiteOrBuilder {

    java.util.List<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> 
        getFilterList();
    com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig getFilter(int index);
    int getFilterCount();

    /**
     * @return Whether the filterBeforeMag field is set.
     */
    boolean hasFilterBeforeMag();
    /**
     * @return The filterBeforeMag.
     */
    boolean getFilterBeforeMag();

    /**
     * @return Whether the zcrossThresholdMg field is set.
     */
    boolean hasZcrossThresholdMg();
    /**
     * @return The zcrossThresholdMg.
     */
    int getZcrossThresholdMg();

    /**
     * @return Whether the energyThresholdMg field is set.
     */
    boolean hasEnergyThresholdMg();
    /**
     * @return The energyThresholdMg.
     */
    int getEnergyThresholdMg();

    /**
     * @return Whether the tatThresholdMg field is set.
     */
    boolean hasTatThresholdMg();
    /**
     * @return The tatThresholdMg.
     */
    int getTatThresholdMg();
  }
  public  static final class HSAActigraphyConfig extends
      repack.com.google.protobuf.GeneratedMessageLite<
          HSAActigraphyConfig, HSAActigraphyConfig.Builder> implements
      HSAActigraphyConfigOrBuilder {
    private HSAActigraphyConfig() {
      filter_ = emptyProtobufList();
    }
    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int FILTER_FIELD_NUMBER = 1;
    private repack.com.google.protobuf.Internal.ProtobufList<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> filter_;
    @java.lang.Override
    public java.util.List<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> getFilterList() {
      return filter_;
    }
    public java.util.List<? extends com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfigOrBuilder> 
        getFilterOrBuilderList() {
      return filter_;
    }
    @java.lang.Override
    public int getFilterCount() {
      return filter_.size();
    }
    @java.lang.Override
    public com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig getFilter(int index) {
      return filter_.get(index);
    }
    public com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfigOrBuilder getFilterOrBuilder(
        int index) {
      return filter_.get(index);
    }
    private void ensureFilterIsMutable() {
      repack.com.google.protobuf.Internal.ProtobufList<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> tmp = filter_;
      if (!tmp.isModifiable()) {
        filter_ =
            repack.com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setFilter(
        int index, com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig value) {
      value.getClass();
  ensureFilterIsMutable();
      filter_.set(index, value);
    }
    private void addFilter(com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig value) {
      value.getClass();
  ensureFilterIsMutable();
      filter_.add(value);
    }
    private void addFilter(
        int index, com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig value) {
      value.getClass();
  ensureFilterIsMutable();
      filter_.add(index, value);
    }
    private void addAllFilter(
        java.lang.Iterable<? extends com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> values) {
      ensureFilterIsMutable();
      repack.com.google.protobuf.AbstractMessageLite.addAll(
          values, filter_);
    }
    private void clearFilter() {
      filter_ = emptyProtobufList();
    }
    private void removeFilter(int index) {
      ensureFilterIsMutable();
      filter_.remove(index);
    }

    public static final int FILTER_BEFORE_MAG_FIELD_NUMBER = 2;
    private boolean filterBeforeMag_;
    @java.lang.Override
    public boolean hasFilterBeforeMag() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public boolean getFilterBeforeMag() {
      return filterBeforeMag_;
    }
    private void setFilterBeforeMag(boolean value) {
      bitField0_ |= 0x00000001;
      filterBeforeMag_ = value;
    }
    private void clearFilterBeforeMag() {
      bitField0_ = (bitField0_ & ~0x00000001);
      filterBeforeMag_ = false;
    }

    public static final int ZCROSS_THRESHOLD_MG_FIELD_NUMBER = 3;
    private int zcrossThresholdMg_;
    @java.lang.Override
    public boolean hasZcrossThresholdMg() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public int getZcrossThresholdMg() {
      return zcrossThresholdMg_;
    }
    private void setZcrossThresholdMg(int value) {
      bitField0_ |= 0x00000002;
      zcrossThresholdMg_ = value;
    }
    private void clearZcrossThresholdMg() {
      bitField0_ = (bitField0_ & ~0x00000002);
      zcrossThresholdMg_ = 0;
    }

    public static final int ENERGY_THRESHOLD_MG_FIELD_NUMBER = 4;
    private int energyThresholdMg_;
    @java.lang.Override
    public boolean hasEnergyThresholdMg() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public int getEnergyThresholdMg() {
      return energyThresholdMg_;
    }
    private void setEnergyThresholdMg(int value) {
      bitField0_ |= 0x00000004;
      energyThresholdMg_ = value;
    }
    private void clearEnergyThresholdMg() {
      bitField0_ = (bitField0_ & ~0x00000004);
      energyThresholdMg_ = 0;
    }

    public static final int TAT_THRESHOLD_MG_FIELD_NUMBER = 5;
    private int tatThresholdMg_;
    @java.lang.Override
    public boolean hasTatThresholdMg() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @java.lang.Override
    public int getTatThresholdMg() {
      return tatThresholdMg_;
    }
    private void setTatThresholdMg(int value) {
      bitField0_ |= 0x00000008;
      tatThresholdMg_ = value;
    }
    private void clearTatThresholdMg() {
      bitField0_ = (bitField0_ & ~0x00000008);
      tatThresholdMg_ = 0;
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void addAllFilterTo(HSAActigraphyConfig message, Iterable<? extends HSAActigraphyFilterConfig> values) {
      message.addAllFilter(values);
    }
    static void addFilterAt(HSAActigraphyConfig message, int index, HSAActigraphyFilterConfig value) {
      message.addFilter(index, value);
    }
    static void addFilterTo(HSAActigraphyConfig message, HSAActigraphyFilterConfig value) {
      message.addFilter(value);
    }
    static void clearEnergyThresholdMgOn(HSAActigraphyConfig message) {
      message.clearEnergyThresholdMg();
    }
    static void clearFilterOn(HSAActigraphyConfig message) {
      message.clearFilter();
    }
    static void clearFilterBeforeMagOn(HSAActigraphyConfig message) {
      message.clearFilterBeforeMag();
    }
    static void clearTatThresholdMgOn(HSAActigraphyConfig message) {
      message.clearTatThresholdMg();
    }
    static void clearZcrossThresholdMgOn(HSAActigraphyConfig message) {
      message.clearZcrossThresholdMg();
    }
    static void removeFilterFrom(HSAActigraphyConfig message, int index) {
      message.removeFilter(index);
    }
    static void setEnergyThresholdMgTo(HSAActigraphyConfig message, int value) {
      message.setEnergyThresholdMg(value);
    }
    static void setFilterAt(HSAActigraphyConfig message, int index, HSAActigraphyFilterConfig value) {
      message.setFilter(index, value);
    }
    static void setFilterBeforeMagTo(HSAActigraphyConfig message, boolean value) {
      message.setFilterBeforeMag(value);
    }
    static void setTatThresholdMgTo(HSAActigraphyConfig message, int value) {
      message.setTatThresholdMg(value);
    }
    static void setZcrossThresholdMgTo(HSAActigraphyConfig message, int value) {
      message.setZcrossThresholdMg(value);
    }

    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        java.nio.ByteBuffer data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        java.nio.ByteBuffer data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        repack.com.google.protobuf.ByteString data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        repack.com.google.protobuf.ByteString data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(byte[] data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        byte[] data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseDelimitedFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garmin.health.proto.HSAProto.HSAActigraphyConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        repack.com.google.protobuf.GeneratedMessageLite.Builder<
          com.garmin.health.proto.HSAProto.HSAActigraphyConfig, Builder> implements
        com.garmin.health.proto.HSAProto.HSAActigraphyConfigOrBuilder {
      // Construct using com.garmin.health.proto.HSAProto.HSAActigraphyConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public java.util.List<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> getFilterList() {
        return java.util.Collections.unmodifiableList(
            instance.getFilterList());
      }
      @java.lang.Override
      public int getFilterCount() {
        return instance.getFilterCount();
      }
      @java.lang.Override
      public com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig getFilter(int index) {
        return instance.getFilter(index);
      }
      public Builder setFilter(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.setFilterAt(instance, index, value);
        return this;
      }
      public Builder setFilter(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.Builder builderForValue) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.setFilterAt(
            instance, index, builderForValue.build());
        return this;
      }
      public Builder addFilter(com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.addFilterTo(instance, value);
        return this;
      }
      public Builder addFilter(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.addFilterAt(instance, index, value);
        return this;
      }
      public Builder addFilter(
          com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.Builder builderForValue) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.addFilterTo(instance, builderForValue.build());
        return this;
      }
      public Builder addFilter(
          int index, com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.Builder builderForValue) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.addFilterAt(
            instance, index, builderForValue.build());
        return this;
      }
      public Builder addAllFilter(
          java.lang.Iterable<? extends com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> values) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.addAllFilterTo(
            instance, values);
        return this;
      }
      public Builder clearFilter() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.clearFilterOn(instance);
        return this;
      }
      public Builder removeFilter(int index) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.removeFilterFrom(instance, index);
        return this;
      }

      @java.lang.Override
      public boolean hasFilterBeforeMag() {
        return instance.hasFilterBeforeMag();
      }
      @java.lang.Override
      public boolean getFilterBeforeMag() {
        return instance.getFilterBeforeMag();
      }
      public Builder setFilterBeforeMag(boolean value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.setFilterBeforeMagTo(instance, value);
        return this;
      }
      public Builder clearFilterBeforeMag() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.clearFilterBeforeMagOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasZcrossThresholdMg() {
        return instance.hasZcrossThresholdMg();
      }
      @java.lang.Override
      public int getZcrossThresholdMg() {
        return instance.getZcrossThresholdMg();
      }
      public Builder setZcrossThresholdMg(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.setZcrossThresholdMgTo(instance, value);
        return this;
      }
      public Builder clearZcrossThresholdMg() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.clearZcrossThresholdMgOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasEnergyThresholdMg() {
        return instance.hasEnergyThresholdMg();
      }
      @java.lang.Override
      public int getEnergyThresholdMg() {
        return instance.getEnergyThresholdMg();
      }
      public Builder setEnergyThresholdMg(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.setEnergyThresholdMgTo(instance, value);
        return this;
      }
      public Builder clearEnergyThresholdMg() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.clearEnergyThresholdMgOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasTatThresholdMg() {
        return instance.hasTatThresholdMg();
      }
      @java.lang.Override
      public int getTatThresholdMg() {
        return instance.getTatThresholdMg();
      }
      public Builder setTatThresholdMg(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.setTatThresholdMgTo(instance, value);
        return this;
      }
      public Builder clearTatThresholdMg() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyConfig.clearTatThresholdMgOn(instance);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        repack.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garmin.health.proto.HSAProto.HSAActigraphyConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "filter_",
            com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.class,
            "filterBeforeMag_",
            "zcrossThresholdMg_",
            "energyThresholdMg_",
            "tatThresholdMg_",
          };
          java.lang.String info =
              "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\u0001\u0001\u0001\u041b\u0002\u1007\0\u0003\u100b\u0001\u0004\u100b\u0002\u0005\u100b\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          repack.com.google.protobuf.Parser<com.garmin.health.proto.HSAProto.HSAActigraphyConfig> parser = PARSER;
          if (parser == null) {
            synchronized (com.garmin.health.proto.HSAProto.HSAActigraphyConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garmin.health.proto.HSAProto.HSAActigraphyConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.garmin.health.proto.HSAProto.HSAActigraphyConfig DEFAULT_INSTANCE;
    static {
      HSAActigraphyConfig defaultInstance = new HSAActigraphyConfig();
      DEFAULT_INSTANCE = defaultInstance;
      repack.com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HSAActigraphyConfig.class, defaultInstance);
    }

    public static com.garmin.health.proto.HSAProto.HSAActigraphyConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile repack.com.google.protobuf.Parser<HSAActigraphyConfig> PARSER;

    public static Parser<HSAActigraphyConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAActigraphyFilterConfigOrBuilder extends
      repack.com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the b0 field is set.
     */
    boolean hasB0();
    /**
     * @return The b0.
     */
    float getB0();

    /**
     * @return Whether the b1 field is set.
     */
    boolean hasB1();
    /**
     * @return The b1.
     */
    float getB1();

    /**
     * @return Whether the b2 field is set.
     */
    boolean hasB2();
    /**
     * @return The b2.
     */
    float getB2();

    /**
     * @return Whether the a1 field is set.
     */
    boolean hasA1();
    /**
     * @return The a1.
     */
    float getA1();

    /**
     * @return Whether the a2 field is set.
     */
    boolean hasA2();
    /**
     * @return The a2.
     */
    float getA2();
  }
  public  static final class HSAActigraphyFilterConfig extends
      repack.com.google.protobuf.GeneratedMessageLite<
          HSAActigraphyFilterConfig, HSAActigraphyFilterConfig.Builder> implements
      HSAActigraphyFilterConfigOrBuilder {
    private HSAActigraphyFilterConfig() {
    }
    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int B0_FIELD_NUMBER = 3;
    private float b0_ = 1.0F;
    @java.lang.Override
    public boolean hasB0() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public float getB0() {
      return b0_;
    }
    private void setB0(float value) {
      bitField0_ |= 0x00000004;
      b0_ = value;
    }
    private void clearB0() {
      bitField0_ = (bitField0_ & ~0x00000004);
      b0_ = 1.0F;
    }

    public static final int B1_FIELD_NUMBER = 4;
    private float b1_;
    @java.lang.Override
    public boolean hasB1() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    @java.lang.Override
    public float getB1() {
      return b1_;
    }
    private void setB1(float value) {
      bitField0_ |= 0x00000008;
      b1_ = value;
    }
    private void clearB1() {
      bitField0_ = (bitField0_ & ~0x00000008);
      b1_ = 0F;
    }

    public static final int B2_FIELD_NUMBER = 5;
    private float b2_;
    @java.lang.Override
    public boolean hasB2() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @java.lang.Override
    public float getB2() {
      return b2_;
    }
    private void setB2(float value) {
      bitField0_ |= 0x00000010;
      b2_ = value;
    }
    private void clearB2() {
      bitField0_ = (bitField0_ & ~0x00000010);
      b2_ = 0F;
    }

    public static final int A1_FIELD_NUMBER = 1;
    private float a1_;
    @java.lang.Override
    public boolean hasA1() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public float getA1() {
      return a1_;
    }
    private void setA1(float value) {
      bitField0_ |= 0x00000001;
      a1_ = value;
    }
    private void clearA1() {
      bitField0_ = (bitField0_ & ~0x00000001);
      a1_ = 0F;
    }

    public static final int A2_FIELD_NUMBER = 2;
    private float a2_;
    @java.lang.Override
    public boolean hasA2() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public float getA2() {
      return a2_;
    }
    private void setA2(float value) {
      bitField0_ |= 0x00000002;
      a2_ = value;
    }
    private void clearA2() {
      bitField0_ = (bitField0_ & ~0x00000002);
      a2_ = 0F;
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void clearA1On(HSAActigraphyFilterConfig message) {
      message.clearA1();
    }
    static void clearA2On(HSAActigraphyFilterConfig message) {
      message.clearA2();
    }
    static void clearB0On(HSAActigraphyFilterConfig message) {
      message.clearB0();
    }
    static void clearB1On(HSAActigraphyFilterConfig message) {
      message.clearB1();
    }
    static void clearB2On(HSAActigraphyFilterConfig message) {
      message.clearB2();
    }
    static void setA1To(HSAActigraphyFilterConfig message, float value) {
      message.setA1(value);
    }
    static void setA2To(HSAActigraphyFilterConfig message, float value) {
      message.setA2(value);
    }
    static void setB0To(HSAActigraphyFilterConfig message, float value) {
      message.setB0(value);
    }
    static void setB1To(HSAActigraphyFilterConfig message, float value) {
      message.setB1(value);
    }
    static void setB2To(HSAActigraphyFilterConfig message, float value) {
      message.setB2(value);
    }

    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        java.nio.ByteBuffer data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        java.nio.ByteBuffer data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        repack.com.google.protobuf.ByteString data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        repack.com.google.protobuf.ByteString data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(byte[] data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        byte[] data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseDelimitedFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        repack.com.google.protobuf.GeneratedMessageLite.Builder<
          com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig, Builder> implements
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfigOrBuilder {
      // Construct using com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasB0() {
        return instance.hasB0();
      }
      @java.lang.Override
      public float getB0() {
        return instance.getB0();
      }
      public Builder setB0(float value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.setB0To(instance, value);
        return this;
      }
      public Builder clearB0() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.clearB0On(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasB1() {
        return instance.hasB1();
      }
      @java.lang.Override
      public float getB1() {
        return instance.getB1();
      }
      public Builder setB1(float value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.setB1To(instance, value);
        return this;
      }
      public Builder clearB1() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.clearB1On(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasB2() {
        return instance.hasB2();
      }
      @java.lang.Override
      public float getB2() {
        return instance.getB2();
      }
      public Builder setB2(float value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.setB2To(instance, value);
        return this;
      }
      public Builder clearB2() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.clearB2On(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasA1() {
        return instance.hasA1();
      }
      @java.lang.Override
      public float getA1() {
        return instance.getA1();
      }
      public Builder setA1(float value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.setA1To(instance, value);
        return this;
      }
      public Builder clearA1() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.clearA1On(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasA2() {
        return instance.hasA2();
      }
      @java.lang.Override
      public float getA2() {
        return instance.getA2();
      }
      public Builder setA2(float value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.setA2To(instance, value);
        return this;
      }
      public Builder clearA2() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.clearA2On(instance);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        repack.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "a1_",
            "a2_",
            "b0_",
            "b1_",
            "b2_",
          };
          java.lang.String info =
              "\u0001\u0005\0\u0001\u0001\u0005\u0005\0\0\u0005\u0001\u1501\0\u0002\u1501\u0001\u0003\u1501\u0002\u0004\u1501\u0003\u0005\u1501\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          repack.com.google.protobuf.Parser<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig> parser = PARSER;
          if (parser == null) {
            synchronized (com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig DEFAULT_INSTANCE;
    static {
      HSAActigraphyFilterConfig defaultInstance = new HSAActigraphyFilterConfig();
      DEFAULT_INSTANCE = defaultInstance;
      repack.com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HSAActigraphyFilterConfig.class, defaultInstance);
    }

    public static com.garmin.health.proto.HSAProto.HSAActigraphyFilterConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile repack.com.google.protobuf.Parser<HSAActigraphyFilterConfig> PARSER;

    public static Parser<HSAActigraphyFilterConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAFitLogCapabilitiesResponseOrBuilder extends
      repack.com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the capabilitiesBf field is set.
     */
    boolean hasCapabilitiesBf();
    /**
     * @return The capabilitiesBf.
     */
    int getCapabilitiesBf();
  }
  public  static final class HSAFitLogCapabilitiesResponse extends
      repack.com.google.protobuf.GeneratedMessageLite<
          HSAFitLogCapabilitiesResponse, HSAFitLogCapabilitiesResponse.Builder> implements
      HSAFitLogCapabilitiesResponseOrBuilder {
    private HSAFitLogCapabilitiesResponse() {
    }
    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int CAPABILITIES_BF_FIELD_NUMBER = 1;
    private int capabilitiesBf_;
    @java.lang.Override
    public boolean hasCapabilitiesBf() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public int getCapabilitiesBf() {
      return capabilitiesBf_;
    }
    private void setCapabilitiesBf(int value) {
      bitField0_ |= 0x00000001;
      capabilitiesBf_ = value;
    }
    private void clearCapabilitiesBf() {
      bitField0_ = (bitField0_ & ~0x00000001);
      capabilitiesBf_ = 0;
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void clearCapabilitiesBfOn(HSAFitLogCapabilitiesResponse message) {
      message.clearCapabilitiesBf();
    }
    static void setCapabilitiesBfTo(HSAFitLogCapabilitiesResponse message, int value) {
      message.setCapabilitiesBf(value);
    }

    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        java.nio.ByteBuffer data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        java.nio.ByteBuffer data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        repack.com.google.protobuf.ByteString data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        repack.com.google.protobuf.ByteString data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(byte[] data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        byte[] data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseDelimitedFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        repack.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse parseFrom(
        repack.com.google.protobuf.CodedInputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        repack.com.google.protobuf.GeneratedMessageLite.Builder<
          com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse, Builder> implements
        com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponseOrBuilder {
      // Construct using com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasCapabilitiesBf() {
        return instance.hasCapabilitiesBf();
      }
      @java.lang.Override
      public int getCapabilitiesBf() {
        return instance.getCapabilitiesBf();
      }
      public Builder setCapabilitiesBf(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse.setCapabilitiesBfTo(instance, value);
        return this;
      }
      public Builder clearCapabilitiesBf() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse.clearCapabilitiesBfOn(instance);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        repack.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "capabilitiesBf_",
          };
          java.lang.String info =
              "\u0001\u0001\0\u0001\u0001\u0001\u0001\0\0\u0001\u0001\u150b\0";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          repack.com.google.protobuf.Parser<com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse> parser = PARSER;
          if (parser == null) {
            synchronized (com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse DEFAULT_INSTANCE;
    static {
      HSAFitLogCapabilitiesResponse defaultInstance = new HSAFitLogCapabilitiesResponse();
      DEFAULT_INSTANCE = defaultInstance;
      repack.com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HSAFitLogCapabilitiesResponse.class, defaultInstance);
    }

    public static com.garmin.health.proto.HSAProto.HSAFitLogCapabilitiesResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile repack.com.google.protobuf.Parser<HSAFitLogCapabilitiesResponse> PARSER;

    public static Parser<HSAFitLogCapabilitiesResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HSAFitLogSourceConfigOrBuilder extends
      repack.com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the source field is set.
     */
    boolean hasSource();
    /**
     * @return The source.
     */
    com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType getSource();

    /**
     * @return Whether the state field is set.
     */
    boolean hasState();
    /**
     * @return The state.
     */
    boolean getState();

    /**
     * @return Whether the processingInterval field is set.
     */
    boolean hasProcessingInterval();
    /**
     * @return The processingInterval.
     */
    int getProcessingInterval();
  }
  public  static final class HSAFitLogSourceConfig extends
      repack.com.google.protobuf.GeneratedMessageLite<
          HSAFitLogSourceConfig, HSAFitLogSourceConfig.Builder> implements
      HSAFitLogSourceConfigOrBuilder {
    private HSAFitLogSourceConfig() {
      source_ = 0;
    }
    public enum SourceType
        implements repack.com.google.protobuf.Internal.EnumLite {
      HRV(0),
      ZERO_CROSSING(1),
      HEART_RATE(2),
      RAW_ACCEL(3),
      RAW_PPG(4),
      RESPIRATION(5),
      SPO2(6),
      STEPS(7),
      STRESS(8),
      HYDRATION(9),
      BODY_BATTERY(10),
      RAW_GYRO(11),
      ACTIGRAPHY_1(12),
      ACTIGRAPHY_2(13),
      ACTIGRAPHY_3(14),
      EVENTS(15),
      BBI(16),
      WRIST_TEMP(17),
      ;

      public static final int HRV_VALUE = 0;
      public static final int ZERO_CROSSING_VALUE = 1;
      public static final int HEART_RATE_VALUE = 2;
      public static final int RAW_ACCEL_VALUE = 3;
      public static final int RAW_PPG_VALUE = 4;
      public static final int RESPIRATION_VALUE = 5;
      public static final int SPO2_VALUE = 6;
      public static final int STEPS_VALUE = 7;
      public static final int STRESS_VALUE = 8;
      public static final int HYDRATION_VALUE = 9;
      public static final int BODY_BATTERY_VALUE = 10;
      public static final int RAW_GYRO_VALUE = 11;
      public static final int ACTIGRAPHY_1_VALUE = 12;
      public static final int ACTIGRAPHY_2_VALUE = 13;
      public static final int ACTIGRAPHY_3_VALUE = 14;
      public static final int EVENTS_VALUE = 15;
      public static final int BBI_VALUE = 16;
      public static final int WRIST_TEMP_VALUE = 17;


      public final int getNumber() { return value; }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static SourceType valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static SourceType forNumber(int value) {
        switch (value) {
          case 0: return HRV;
          case 1: return ZERO_CROSSING;
          case 2: return HEART_RATE;
          case 3: return RAW_ACCEL;
          case 4: return RAW_PPG;
          case 5: return RESPIRATION;
          case 6: return SPO2;
          case 7: return STEPS;
          case 8: return STRESS;
          case 9: return HYDRATION;
          case 10: return BODY_BATTERY;
          case 11: return RAW_GYRO;
          case 12: return ACTIGRAPHY_1;
          case 13: return ACTIGRAPHY_2;
          case 14: return ACTIGRAPHY_3;
          case 15: return EVENTS;
          case 16: return BBI;
          case 17: return WRIST_TEMP;
          default: return null;
        }
      }

      public static repack.com.google.protobuf.Internal.EnumLiteMap<SourceType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final repack.com.google.protobuf.Internal.EnumLiteMap<
          SourceType> internalValueMap =
            new repack.com.google.protobuf.Internal.EnumLiteMap<SourceType>() {
              public SourceType findValueByNumber(int number) {
                return SourceType.forNumber(number);
              }
            };

      public static repack.com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return SourceTypeVerifier.INSTANCE;
      }

      private static final class SourceTypeVerifier implements 
           repack.com.google.protobuf.Internal.EnumVerifier { 
              static final repack.com.google.protobuf.Internal.EnumVerifier           INSTANCE = new SourceTypeVerifier();
              @java.lang.Override
              public boolean isInRange(int number) {
                return SourceType.forNumber(number) != null;
              }
            };

      private final int value;

      private SourceType(int value) {
        this.value = value;
      }
    }

    private int bitField0_;
    // 2 means the initialization check has not been memoized yet.
    private byte memoizedIsInitialized = 2;
    public static final int SOURCE_FIELD_NUMBER = 2;
    private int source_;
    @java.lang.Override
    public boolean hasSource() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    @java.lang.Override
    public com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType getSource() {
      com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType result = com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType.forNumber(source_);
      return result == null ? com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType.HRV : result;
    }
    private void setSource(com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType value) {
      source_ = value.getNumber();
      bitField0_ |= 0x00000002;
    }
    private void clearSource() {
      bitField0_ = (bitField0_ & ~0x00000002);
      source_ = 0;
    }

    public static final int STATE_FIELD_NUMBER = 1;
    private boolean state_;
    @java.lang.Override
    public boolean hasState() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @java.lang.Override
    public boolean getState() {
      return state_;
    }
    private void setState(boolean value) {
      bitField0_ |= 0x00000001;
      state_ = value;
    }
    private void clearState() {
      bitField0_ = (bitField0_ & ~0x00000001);
      state_ = false;
    }

    public static final int PROCESSING_INTERVAL_FIELD_NUMBER = 3;
    private int processingInterval_;
    @java.lang.Override
    public boolean hasProcessingInterval() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    @java.lang.Override
    public int getProcessingInterval() {
      return processingInterval_;
    }
    private void setProcessingInterval(int value) {
      bitField0_ |= 0x00000004;
      processingInterval_ = value;
    }
    private void clearProcessingInterval() {
      bitField0_ = (bitField0_ & ~0x00000004);
      processingInterval_ = 0;
    }

    // Accessors through which the Builder mutates its wrapped instance.
    static void clearProcessingIntervalOn(HSAFitLogSourceConfig message) {
      message.clearProcessingInterval();
    }
    static void clearSourceOn(HSAFitLogSourceConfig message) {
      message.clearSource();
    }
    static void clearStateOn(HSAFitLogSourceConfig message) {
      message.clearState();
    }
    static void setProcessingIntervalTo(HSAFitLogSourceConfig message, int value) {
      message.setProcessingInterval(value);
    }
    static void setSourceTo(HSAFitLogSourceConfig message, SourceType value) {
      message.setSource(value);
    }
    static void setStateTo(HSAFitLogSourceConfig message, boolean value) {
      message.setState(value);
    }

    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        java.nio.ByteBuffer data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        java.nio.ByteBuffer data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        repack.com.google.protobuf.ByteString data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        repack.com.google.protobuf.ByteString data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(byte[] data)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        byte[] data,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws repack.com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseDelimitedFrom(
        java.io.InputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig parseFrom(
        repack.com.google.protobuf.CodedInputStream input,
        repack.com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        repack.com.google.protobuf.GeneratedMessageLite.Builder<
          com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig, Builder> implements
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfigOrBuilder {
      // Construct using com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasSource() {
        return instance.hasSource();
      }
      @java.lang.Override
      public com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType getSource() {
        return instance.getSource();
      }
      public Builder setSource(com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.setSourceTo(instance, value);
        return this;
      }
      public Builder clearSource() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.clearSourceOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasState() {
        return instance.hasState();
      }
      @java.lang.Override
      public boolean getState() {
        return instance.getState();
      }
      public Builder setState(boolean value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.setStateTo(instance, value);
        return this;
      }
      public Builder clearState() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.clearStateOn(instance);
        return this;
      }

      @java.lang.Override
      public boolean hasProcessingInterval() {
        return instance.hasProcessingInterval();
      }
      @java.lang.Override
      public int getProcessingInterval() {
        return instance.getProcessingInterval();
      }
      public Builder setProcessingInterval(int value) {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.setProcessingIntervalTo(instance, value);
        return this;
      }
      public Builder clearProcessingInterval() {
        copyOnWrite();
        com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.clearProcessingIntervalOn(instance);
        return this;
      }
    }

    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        repack.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "state_",
            "source_",
            com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.SourceType.internalGetVerifier(),
            "processingInterval_",
          };
          java.lang.String info =
              "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\0\u0001\u0001\u1007\0\u0002\u150c\u0001\u0003\u100b\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          repack.com.google.protobuf.Parser<com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig> parser = PARSER;
          if (parser == null) {
            synchronized (com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return memoizedIsInitialized;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
      }
      throw new UnsupportedOperationException();
    }


    private static final com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig DEFAULT_INSTANCE;
    static {
      HSAFitLogSourceConfig defaultInstance = new HSAFitLogSourceConfig();
      DEFAULT_INSTANCE = defaultInstance;
      repack.com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HSAFitLogSourceConfig.class, defaultInstance);
    }

    public static com.garmin.health.proto.HSAProto.HSAFitLogSourceConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile repack.com.google.protobuf.Parser<HSAFitLogSourceConfig> PARSER;

    public static Parser<HSAFitLogSourceConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public enum HSAGenericRequest_ID
      implements repack.com.google.protobuf.Internal.EnumLite {
    GET_METADATA(1),
    GET_FIT_LOG_CONFIG(2),
    SET_FIT_LOG_CONFIG(3),
    GET_FIT_LOG_CAPABILITIES(4),
    GET_FIT_LOG_SOURCE_CONFIG(5),
    SET_FIT_LOG_SOURCE_CONFIG(6),
    GET_WIFI_SYNC_CONFIG(7),
    SET_WIFI_SYNC_CONFIG(8),
    WIFI_SYNC(9),
    ;

    public static final int GET_METADATA_VALUE = 1;
    public static final int GET_FIT_LOG_CONFIG_VALUE = 2;
    public static final int SET_FIT_LOG_CONFIG_VALUE = 3;
    public static final int GET_FIT_LOG_CAPABILITIES_VALUE = 4;
    public static final int GET_FIT_LOG_SOURCE_CONFIG_VALUE = 5;
    public static final int SET_FIT_LOG_SOURCE_CONFIG_VALUE = 6;
    public static final int GET_WIFI_SYNC_CONFIG_VALUE = 7;
    public static final int SET_WIFI_SYNC_CONFIG_VALUE = 8;
    public static final int WIFI_SYNC_VALUE = 9;


    public final int getNumber() { return value; }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static HSAGenericRequest_ID valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static HSAGenericRequest_ID forNumber(int value) {
      switch (value) {
        case 1: return GET_METADATA;
        case 2: return GET_FIT_LOG_CONFIG;
        case 3: return SET_FIT_LOG_CONFIG;
        case 4: return GET_FIT_LOG_CAPABILITIES;
        case 5: return GET_FIT_LOG_SOURCE_CONFIG;
        case 6: return SET_FIT_LOG_SOURCE_CONFIG;
        case 7: return GET_WIFI_SYNC_CONFIG;
        case 8: return SET_WIFI_SYNC_CONFIG;
        case 9: return WIFI_SYNC;
        default: return null;
      }
    }

    public static repack.com.google.protobuf.Internal.EnumLiteMap<HSAGenericRequest_ID>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final repack.com.google.protobuf.Internal.EnumLiteMap<
        HSAGenericRequest_ID> internalValueMap =
          new repack.com.google.protobuf.Internal.EnumLiteMap<HSAGenericRequest_ID>() {
            public HSAGenericRequest_ID findValueByNumber(int number) {
              return HSAGenericRequest_ID.forNumber(number);
            }
          };

    public static repack.com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return HSAGenericRequest_IDVerifier.INSTANCE;
    }

    private static final class HSAGenericRequest_IDVerifier implements 
         repack.com.google.protobuf.Internal.EnumVerifier { 
            static final repack.com.google.protobuf.Internal.EnumVerifier           INSTANCE = new HSAGenericRequest_IDVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              return HSAGenericRequest_ID.forNumber(number) != null;
            }
          };

    private final int value;

    private HSAGenericRequest_ID(int value) {
      this.value = value;
    }
  }

  public enum HSAFitLogCapabilities
      implements repack.com.google.protobuf.Internal.EnumLite {
    HRV(1),
    ZERO_CROSSING(2),
    HEART_RATE(4),
    RAW_ACCEL(8),
    RAW_PPG(16),
    RESPIRATION(32),
    SPO2(64),
    STEPS(128),
    STRESS(256),
    HYDRATION(512),
    BODY_BATTERY(1024),
    RAW_GYRO(2048),
    ACTIGRAPHY(4096),
    WRIST_EVENTS(8192),
    BBI(16384),
    WRIST_TEMP(32768),
    ;

    public static final int HRV_VALUE = 1;
    public static final int ZERO_CROSSING_VALUE = 2;
    public static final int HEART_RATE_VALUE = 4;
    public static final int RAW_ACCEL_VALUE = 8;
    public static final int RAW_PPG_VALUE = 16;
    public static final int RESPIRATION_VALUE = 32;
    public static final int SPO2_VALUE = 64;
    public static final int STEPS_VALUE = 128;
    public static final int STRESS_VALUE = 256;
    public static final int HYDRATION_VALUE = 512;
    public static final int BODY_BATTERY_VALUE = 1024;
    public static final int RAW_GYRO_VALUE = 2048;
    public static final int ACTIGRAPHY_VALUE = 4096;
    public static final int WRIST_EVENTS_VALUE = 8192;
    public static final int BBI_VALUE = 16384;
    public static final int WRIST_TEMP_VALUE = 32768;


    public final int getNumber() { return value; }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static HSAFitLogCapabilities valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static HSAFitLogCapabilities forNumber(int value) {
      switch (value) {
        case 1: return HRV;
        case 2: return ZERO_CROSSING;
        case 4: return HEART_RATE;
        case 8: return RAW_ACCEL;
        case 16: return RAW_PPG;
        case 32: return RESPIRATION;
        case 64: return SPO2;
        case 128: return STEPS;
        case 256: return STRESS;
        case 512: return HYDRATION;
        case 1024: return BODY_BATTERY;
        case 2048: return RAW_GYRO;
        case 4096: return ACTIGRAPHY;
        case 8192: return WRIST_EVENTS;
        case 16384: return BBI;
        case 32768: return WRIST_TEMP;
        default: return null;
      }
    }

    public static repack.com.google.protobuf.Internal.EnumLiteMap<HSAFitLogCapabilities>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final repack.com.google.protobuf.Internal.EnumLiteMap<
        HSAFitLogCapabilities> internalValueMap =
          new repack.com.google.protobuf.Internal.EnumLiteMap<HSAFitLogCapabilities>() {
            public HSAFitLogCapabilities findValueByNumber(int number) {
              return HSAFitLogCapabilities.forNumber(number);
            }
          };

    public static repack.com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return HSAFitLogCapabilitiesVerifier.INSTANCE;
    }

    private static final class HSAFitLogCapabilitiesVerifier implements 
         repack.com.google.protobuf.Internal.EnumVerifier { 
            static final repack.com.google.protobuf.Internal.EnumVerifier           INSTANCE = new HSAFitLogCapabilitiesVerifier();
            @java.lang.Override
            public boolean isInRange(int number) {
              return HSAFitLogCapabilities.forNumber(number) != null;
            }
          };

    private final int value;

    private HSAFitLogCapabilities(int value) {
      this.value = value;
    }
  }

}
