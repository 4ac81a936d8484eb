package com.garmin.health.licensing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import repack.com.google.protobuf.AbstractMessage;
import repack.com.google.protobuf.AbstractParser;
import repack.com.google.protobuf.ByteString;
import repack.com.google.protobuf.CodedInputStream;
import repack.com.google.protobuf.CodedOutputStream;
import repack.com.google.protobuf.Descriptors;
import repack.com.google.protobuf.ExtensionRegistry;
import repack.com.google.protobuf.ExtensionRegistryLite;
import repack.com.google.protobuf.GeneratedMessageV3;
import repack.com.google.protobuf.Internal;
import repack.com.google.protobuf.InvalidProtocolBufferException;
import repack.com.google.protobuf.Message;
import repack.com.google.protobuf.MessageOrBuilder;
import repack.com.google.protobuf.Parser;
import repack.com.google.protobuf.ProtocolMessageEnum;
import repack.com.google.protobuf.UninitializedMessageException;
import repack.com.google.protobuf.UnknownFieldSet;

public final class LicenseProto {
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    private LicenseProto() {
    }

    static Descriptors.Descriptor getLicenseDescriptor() {
        return internal_static_License_descriptor;
    }

    static GeneratedMessageV3.FieldAccessorTable getFieldAccessorTable() {
        return internal_static_License_fieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static final Descriptors.Descriptor internal_static_License_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_License_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
            "\n\rLicense.proto\"\u00d0\u0001\n\u0007License\u0012\"\n\u0010enabled_features\u0018\u0001 \u0003(\u000e2\b.Feature\u0012\u0011\n\tsignature\u0018\u0002 \u0001(\f\u0012\u0012\n\nexpiration\u0018\u0003 \u0001(\u0003\u00124\n\u001aenabled_real_time_features\u0018\u0004 \u0003(\u000e2\u0010.RealTimeFeature\u00121\n\u0018enabled_logging_features\u0018\u0005 \u0003(\u000e2\u000f.LoggingFeature\u0012\u0011\n\twifi_sync\u0018\u0006 \u0001(\b*\u008a\u0002\n\u0007Feature\u0012\b\n\u0004NONE\u0010\0\u0012\u0007\n\u0003RAW\u0010\u0001\u0012\t\n\u0005STEPS\u0010\u0002\u0012\f\n\bCALORIES\u0010\u0003\u0012\f\n\bDISTANCE\u0010\u0004\u0012\u000e\n\nHEART_RATE\u0010\u0005\u0012\u0012\n\u000eFLOORS_CLIMBED\u0010\u0006\u0012\u0015\n\u0011INTENSITY_MINUTES\u0010\u0007\u0012\u000e\n\nACTIVITIES\u0010\b\u0012\u000b\n\u0007MOVE_IQ\u0010\t\u0012\u0014\n\u0010MOTION_INTENSITY\u0010\n\u0012\n\n\u0006STRESS\u0010\u000b\u0012\t\n\u0005SLEEP\u0010\f\u0012\u0011\n\rACCELEROMETER\u0010\r\u0012\f\n\bPULSE_OX\u0010\u000e\u0012\u000f\n\u000bRESPIRATION\u0010\u000f\u0012\u000e\n\nBIOMETRICS\u0010\u0010*\u00d3\u0002\n\u000fRealTimeFeature\u0012\u0012\n\u000eREAL_TIME_NONE\u0010\0\u0012$\n REAL_TIME_HEART_RATE_VARIABILITY\u0010\u0001\u0012\u0013\n\u000fREAL_TIME_STEPS\u0010\u0002\u0012\u0016\n\u0012REAL_TIME_CALORIES\u0010\u0003\u0012\u001c\n\u0018REAL_TIME_FLOORS_CLIMBED\u0010\u0004\u0012\u001f\n\u001bREAL_TIME_INTENSITY_MINUTES\u0010\u0005\u0012\u0018\n\u0014REAL_TIME_HEART_RATE\u0010\u0006\u0012\u0014\n\u0010REAL_TIME_STRESS\u0010\u0007\u0012\u001b\n\u0017REAL_TIME_ACCELEROMETER\u0010\b\u0012\u0016\n\u0012REAL_TIME_PULSE_OX\u0010\t\u0012\u0019\n\u0015REAL_TIME_RESPIRATION\u0010\n\u0012\u001a\n\u0016REAL_TIME_BODY_BATTERY\u0010\u000b*\u00e2\u0002\n\u000eLoggingFeature\u0012\u0010\n\fLOGGING_NONE\u0010\0\u0012\"\n\u001eLOGGING_HEART_RATE_VARIABILITY\u0010\u0001\u0012\u0019\n\u0015LOGGING_ZERO_CROSSING\u0010\u0002\u0012\u0016\n\u0012LOGGING_HEART_RATE\u0010\u0003\u0012\u0011\n\rLOGGING_STEPS\u0010\u0004\u0012\u0014\n\u0010LOGGING_PULSE_OX\u0010\u0005\u0012\u000f\n\u000bLOGGING_PPG\u0010\u0006\u0012\u0017\n\u0013LOGGING_RESPIRATION\u0010\u0007\u0012\u0012\n\u000eLOGGING_STRESS\u0010\b\u0012\u0019\n\u0015LOGGING_ACCELEROMETER\u0010\t\u0012\u0015\n\u0011LOGGING_GYROSCOPE\u0010\n\u0012\u0016\n\u0012LOGGING_ACTIGRAPHY\u0010\u000b\u0012\u0018\n\u0014LOGGING_ENHANCED_BBI\u0010\f\u0012\u001c\n\u0018LOGGING_SKIN_TEMPERATURE\u0010\rBE\n\u001bcom.garmin.health.licensingB\fLicenseProto\u00aa\u0002\u0017Garmin.Health.Licensingb\u0006proto3"},
            new Descriptors.FileDescriptor[]{});

    static {
        internal_static_License_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_License_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_License_descriptor, new String[]{
                "EnabledFeatures", "Signature", "Expiration", "EnabledRealTimeFeatures", "EnabledLoggingFeatures", "WifiSync"});
    }

    public enum LoggingFeature implements ProtocolMessageEnum {
        LOGGING_NONE(0),
        LOGGING_HEART_RATE_VARIABILITY(1),
        LOGGING_ZERO_CROSSING(2),
        LOGGING_HEART_RATE(3),
        LOGGING_STEPS(4),
        LOGGING_PULSE_OX(5),
        LOGGING_PPG(6),
        LOGGING_RESPIRATION(7),
        LOGGING_STRESS(8),
        LOGGING_ACCELEROMETER(9),
        LOGGING_GYROSCOPE(10),
        LOGGING_ACTIGRAPHY(11),
        LOGGING_ENHANCED_BBI(12),
        LOGGING_SKIN_TEMPERATURE(13),
        UNRECOGNIZED(-1);

        public static final int LOGGING_NONE_VALUE = 0;
        public static final int LOGGING_HEART_RATE_VARIABILITY_VALUE = 1;
        public static final int LOGGING_ZERO_CROSSING_VALUE = 2;
        public static final int LOGGING_HEART_RATE_VALUE = 3;
        public static final int LOGGING_STEPS_VALUE = 4;
        public static final int LOGGING_PULSE_OX_VALUE = 5;
        public static final int LOGGING_PPG_VALUE = 6;
        public static final int LOGGING_RESPIRATION_VALUE = 7;
        public static final int LOGGING_STRESS_VALUE = 8;
        public static final int LOGGING_ACCELEROMETER_VALUE = 9;
        public static final int LOGGING_GYROSCOPE_VALUE = 10;
        public static final int LOGGING_ACTIGRAPHY_VALUE = 11;
        public static final int LOGGING_ENHANCED_BBI_VALUE = 12;
        public static final int LOGGING_SKIN_TEMPERATURE_VALUE = 13;
        private static final Internal.EnumLiteMap<LoggingFeature> internalValueMap = new Internal.EnumLiteMap<LoggingFeature>() {
            public LoggingFeature findValueByNumber(int number) {
                return LoggingFeature.forNumber(number);
            }
        };
        private static final LoggingFeature[] VALUES = values();
        private final int value;

        private LoggingFeature(int value) {
            this.value = value;
        }

        @Deprecated
        public static LoggingFeature getByNumber(int number) {
            return forNumber(number);
        }

        public static LoggingFeature forNumber(int value) {
            switch (value) {
                case 0:
                    return LOGGING_NONE;
                case 1:
                    return LOGGING_HEART_RATE_VARIABILITY;
                case 2:
                    return LOGGING_ZERO_CROSSING;
                case 3:
                    return LOGGING_HEART_RATE;
                case 4:
                    return LOGGING_STEPS;
                case 5:
                    return LOGGING_PULSE_OX;
                case 6:
                    return LOGGING_PPG;
                case 7:
                    return LOGGING_RESPIRATION;
                case 8:
                    return LOGGING_STRESS;
                case 9:
                    return LOGGING_ACCELEROMETER;
                case 10:
                    return LOGGING_GYROSCOPE;
                case 11:
                    return LOGGING_ACTIGRAPHY;
                case 12:
                    return LOGGING_ENHANCED_BBI;
                case 13:
                    return LOGGING_SKIN_TEMPERATURE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<LoggingFeature> getValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor getEnumDescriptor() {
            return LicenseProto.getDescriptor().getEnumTypes().get(2);
        }

        public static LoggingFeature valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getEnumDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return getEnumDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getEnumDescriptor();
        }
    }

    public enum RealTimeFeature implements ProtocolMessageEnum {
        REAL_TIME_NONE(0),
        REAL_TIME_HEART_RATE_VARIABILITY(1),
        REAL_TIME_STEPS(2),
        REAL_TIME_CALORIES(3),
        REAL_TIME_FLOORS_CLIMBED(4),
        REAL_TIME_INTENSITY_MINUTES(5),
        REAL_TIME_HEART_RATE(6),
        REAL_TIME_STRESS(7),
        REAL_TIME_ACCELEROMETER(8),
        REAL_TIME_PULSE_OX(9),
        REAL_TIME_RESPIRATION(10),
        REAL_TIME_BODY_BATTERY(11),
        UNRECOGNIZED(-1);

        public static final int REAL_TIME_NONE_VALUE = 0;
        public static final int REAL_TIME_HEART_RATE_VARIABILITY_VALUE = 1;
        public static final int REAL_TIME_STEPS_VALUE = 2;
        public static final int REAL_TIME_CALORIES_VALUE = 3;
        public static final int REAL_TIME_FLOORS_CLIMBED_VALUE = 4;
        public static final int REAL_TIME_INTENSITY_MINUTES_VALUE = 5;
        public static final int REAL_TIME_HEART_RATE_VALUE = 6;
        public static final int REAL_TIME_STRESS_VALUE = 7;
        public static final int REAL_TIME_ACCELEROMETER_VALUE = 8;
        public static final int REAL_TIME_PULSE_OX_VALUE = 9;
        public static final int REAL_TIME_RESPIRATION_VALUE = 10;
        public static final int REAL_TIME_BODY_BATTERY_VALUE = 11;
        private static final Internal.EnumLiteMap<RealTimeFeature> internalValueMap = new Internal.EnumLiteMap<RealTimeFeature>() {
            public RealTimeFeature findValueByNumber(int number) {
                return RealTimeFeature.forNumber(number);
            }
        };
        private static final RealTimeFeature[] VALUES = values();
        private final int value;

        private RealTimeFeature(int value) {
            this.value = value;
        }

        @Deprecated
        public static RealTimeFeature getByNumber(int number) {
            return forNumber(number);
        }

        public static RealTimeFeature forNumber(int value) {
            switch (value) {
                case 0:
                    return REAL_TIME_NONE;
                case 1:
                    return REAL_TIME_HEART_RATE_VARIABILITY;
                case 2:
                    return REAL_TIME_STEPS;
                case 3:
                    return REAL_TIME_CALORIES;
                case 4:
                    return REAL_TIME_FLOORS_CLIMBED;
                case 5:
                    return REAL_TIME_INTENSITY_MINUTES;
                case 6:
                    return REAL_TIME_HEART_RATE;
                case 7:
                    return REAL_TIME_STRESS;
                case 8:
                    return REAL_TIME_ACCELEROMETER;
                case 9:
                    return REAL_TIME_PULSE_OX;
                case 10:
                    return REAL_TIME_RESPIRATION;
                case 11:
                    return REAL_TIME_BODY_BATTERY;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<RealTimeFeature> getValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor getEnumDescriptor() {
            return LicenseProto.getDescriptor().getEnumTypes().get(1);
        }

        public static RealTimeFeature valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getEnumDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return getEnumDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getEnumDescriptor();
        }
    }

    public enum Feature implements ProtocolMessageEnum {
        NONE(0),
        RAW(1),
        STEPS(2),
        CALORIES(3),
        DISTANCE(4),
        HEART_RATE(5),
        FLOORS_CLIMBED(6),
        INTENSITY_MINUTES(7),
        ACTIVITIES(8),
        MOVE_IQ(9),
        MOTION_INTENSITY(10),
        STRESS(11),
        SLEEP(12),
        ACCELEROMETER(13),
        PULSE_OX(14),
        RESPIRATION(15),
        BIOMETRICS(16),
        UNRECOGNIZED(-1);

        public static final int NONE_VALUE = 0;
        public static final int RAW_VALUE = 1;
        public static final int STEPS_VALUE = 2;
        public static final int CALORIES_VALUE = 3;
        public static final int DISTANCE_VALUE = 4;
        public static final int HEART_RATE_VALUE = 5;
        public static final int FLOORS_CLIMBED_VALUE = 6;
        public static final int INTENSITY_MINUTES_VALUE = 7;
        public static final int ACTIVITIES_VALUE = 8;
        public static final int MOVE_IQ_VALUE = 9;
        public static final int MOTION_INTENSITY_VALUE = 10;
        public static final int STRESS_VALUE = 11;
        public static final int SLEEP_VALUE = 12;
        public static final int ACCELEROMETER_VALUE = 13;
        public static final int PULSE_OX_VALUE = 14;
        public static final int RESPIRATION_VALUE = 15;
        public static final int BIOMETRICS_VALUE = 16;
        private static final Internal.EnumLiteMap<Feature> internalValueMap = new Internal.EnumLiteMap<Feature>() {
            public Feature findValueByNumber(int number) {
                return Feature.forNumber(number);
            }
        };
        private static final Feature[] VALUES = values();
        private final int value;

        private Feature(int value) {
            this.value = value;
        }

        @Deprecated
        public static Feature getByNumber(int number) {
            return forNumber(number);
        }

        public static Feature forNumber(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return RAW;
                case 2:
                    return STEPS;
                case 3:
                    return CALORIES;
                case 4:
                    return DISTANCE;
                case 5:
                    return HEART_RATE;
                case 6:
                    return FLOORS_CLIMBED;
                case 7:
                    return INTENSITY_MINUTES;
                case 8:
                    return ACTIVITIES;
                case 9:
                    return MOVE_IQ;
                case 10:
                    return MOTION_INTENSITY;
                case 11:
                    return STRESS;
                case 12:
                    return SLEEP;
                case 13:
                    return ACCELEROMETER;
                case 14:
                    return PULSE_OX;
                case 15:
                    return RESPIRATION;
                case 16:
                    return BIOMETRICS;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Feature> getValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor getEnumDescriptor() {
            return LicenseProto.getDescriptor().getEnumTypes().get(0);
        }

        public static Feature valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getEnumDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            } else {
                return getEnumDescriptor().getValues().get(this.ordinal());
            }
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getEnumDescriptor();
        }
    }

    public static final class License extends GeneratedMessageV3 implements MessageOrBuilder {
        private final static License defaultInstance = new License();
        private static final Internal.ListAdapter.Converter<Integer, Feature> enabledFeaturesConverter = new Internal.ListAdapter.Converter<Integer, Feature>() {
            public Feature convert(Integer from) {
                Feature result = Feature.forNumber(from);
                return result == null ? Feature.UNRECOGNIZED : result;
            }
        };
        private static final Internal.ListAdapter.Converter<Integer, RealTimeFeature> enabledRealTimeFeaturesConverter = new Internal.ListAdapter.Converter<Integer, RealTimeFeature>() {
            public RealTimeFeature convert(Integer from) {
                RealTimeFeature result = RealTimeFeature.forNumber(from);
                return result == null ? RealTimeFeature.UNRECOGNIZED : result;
            }
        };
        private static final Internal.ListAdapter.Converter<Integer, LoggingFeature> enabledLoggingFeaturesConverter = new Internal.ListAdapter.Converter<Integer, LoggingFeature>() {
            public LoggingFeature convert(Integer from) {
                LoggingFeature result = LoggingFeature.forNumber(from);
                return result == null ? LoggingFeature.UNRECOGNIZED : result;
            }
        };
        private static final Parser<License> PARSER = new AbstractParser<License>() {
            public License parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = License.newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                }

                return builder.buildPartial();
            }
        };
        private List<Integer> enabledFeatures_;
        @SuppressWarnings("serial")
        private List<Integer> enabledRealTimeFeatures_;
        @SuppressWarnings("serial")
        private List<Integer> enabledLoggingFeatures_;
        @SuppressWarnings("serial")
        private ByteString signature_;
        @SuppressWarnings("serial")
        private long expiration_;
        @SuppressWarnings("serial")
        private boolean wifiSync_;
        private int enabledFeaturesMemoizedSerializedSize;
        private int enabledRealTimeFeaturesMemoizedSerializedSize;
        private int enabledLoggingFeaturesMemoizedSerializedSize;
        private byte initialized;

        private License(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            signature_ = ByteString.EMPTY;
            expiration_ = 0L;
            wifiSync_ = false;
            initialized = -1;
        }

        private License() {
            signature_ = ByteString.EMPTY;
            expiration_ = 0L;
            wifiSync_ = false;
            initialized = -1;
            enabledFeatures_ = Collections.emptyList();
            signature_ = ByteString.EMPTY;
            enabledRealTimeFeatures_ = Collections.emptyList();
            enabledLoggingFeatures_ = Collections.emptyList();
        }

        public final static Descriptors.Descriptor getDescriptor() {
            return LicenseProto.getLicenseDescriptor();
        }

        public static License getDefaultInstance() {
            return defaultInstance;
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static License parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof License)) {
                return super.equals(obj);
            } else {
                License other = (License) obj;
                if (!this.enabledFeatures_.equals(other.enabledFeatures_)) {
                    return false;
                } else if (!this.getSignature().equals(other.getSignature())) {
                    return false;
                } else if (this.getExpiration() != other.getExpiration()) {
                    return false;
                } else if (!this.enabledRealTimeFeatures_.equals(other.enabledRealTimeFeatures_)) {
                    return false;
                } else if (!this.enabledLoggingFeatures_.equals(other.enabledLoggingFeatures_)) {
                    return false;
                } else if (this.getWifiSync() != other.getWifiSync()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public Parser<License> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                int dataSize;
                int i = 0;
                for (dataSize = 0; i < this.enabledFeatures_.size(); ++i) {
                    dataSize += CodedOutputStream.computeEnumSizeNoTag(this.enabledFeatures_.get(i));
                }

                size += dataSize;
                if (!this.getEnabledFeaturesList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream.computeUInt32SizeNoTag(dataSize);
                }

                enabledFeaturesMemoizedSerializedSize = dataSize;
                if (!signature_.isEmpty()) {
                    size += CodedOutputStream.computeBytesSize(2, signature_);
                }

                if (expiration_ != 0L) {
                    size += CodedOutputStream.computeInt64Size(3, expiration_);
                }

                dataSize = 0;

                for (i = 0; i < this.enabledRealTimeFeatures_.size(); ++i) {
                    dataSize += CodedOutputStream.computeEnumSizeNoTag(this.enabledRealTimeFeatures_.get(i));
                }

                size += dataSize;
                if (!this.getEnabledRealTimeFeaturesList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream.computeUInt32SizeNoTag(dataSize);
                }

                this.enabledRealTimeFeaturesMemoizedSerializedSize = dataSize;
                dataSize = 0;

                for (i = 0; i < this.enabledLoggingFeatures_.size(); ++i) {
                    dataSize += CodedOutputStream.computeEnumSizeNoTag(this.enabledLoggingFeatures_.get(i));
                }

                size += dataSize;
                if (!this.getEnabledLoggingFeaturesList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream.computeUInt32SizeNoTag(dataSize);
                }

                this.enabledLoggingFeaturesMemoizedSerializedSize = dataSize;
                if (wifiSync_) {
                    size += CodedOutputStream.computeBoolSize(6, wifiSync_);
                }

                size += getUnknownFields().getSerializedSize();
                memoizedSize = size;
                return size;
            }
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (getEnabledFeaturesCount() > 0) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.enabledFeatures_.hashCode();
                }

                hash = 37 * hash + 2;
                hash = 53 * hash + getSignature().hashCode();
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(getExpiration());
                if (getEnabledRealTimeFeaturesCount() > 0) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.enabledRealTimeFeatures_.hashCode();
                }

                if (getEnabledLoggingFeaturesCount() > 0) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + this.enabledLoggingFeatures_.hashCode();
                }

                hash = 37 * hash + 6;
                hash = 53 * hash + Internal.hashBoolean(getWifiSync());
                hash = 29 * hash + getUnknownFields().hashCode();
                memoizedHashCode = hash;
                return hash;
            }
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return LicenseProto.getFieldAccessorTable().ensureFieldAccessorsInitialized(License.class, License.Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = initialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                initialized = 1;
                return true;
            }
        }

        @SuppressWarnings("serial")
        public List<Feature> getEnabledFeaturesList() {
            return new Internal.ListAdapter<>(this.enabledFeatures_, enabledFeaturesConverter);
        }

        public License getDefaultInstanceForType() {
            return defaultInstance;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new License();
        }

        public Builder toBuilder() {
            return this == defaultInstance ? new Builder() : (new Builder()).mergeLicense(this);
        }

        public int getEnabledFeaturesCount() {
            return this.enabledFeatures_.size();
        }

        @SuppressWarnings("serial")
        public List<RealTimeFeature> getEnabledRealTimeFeaturesList() {
            return new Internal.ListAdapter<>(this.enabledRealTimeFeatures_, enabledRealTimeFeaturesConverter);
        }

        public int getEnabledRealTimeFeaturesCount() {
            return this.enabledRealTimeFeatures_.size();
        }

        public ByteString getSignature() {
            return this.signature_;
        }

        public long getExpiration() {
            return this.expiration_;
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if (this.getEnabledFeaturesList().size() > 0) {
                output.writeUInt32NoTag(10);
                output.writeUInt32NoTag(this.enabledFeaturesMemoizedSerializedSize);
            }

            int i;
            for (i = 0; i < this.enabledFeatures_.size(); ++i) {
                output.writeEnumNoTag(this.enabledFeatures_.get(i));
            }

            if (!this.signature_.isEmpty()) {
                output.writeBytes(2, this.signature_);
            }

            if (this.expiration_ != 0L) {
                output.writeInt64(3, this.expiration_);
            }

            if (this.getEnabledRealTimeFeaturesList().size() > 0) {
                output.writeUInt32NoTag(34);
                output.writeUInt32NoTag(this.enabledRealTimeFeaturesMemoizedSerializedSize);
            }

            for (i = 0; i < this.enabledRealTimeFeatures_.size(); ++i) {
                output.writeEnumNoTag(this.enabledRealTimeFeatures_.get(i));
            }

            if (this.getEnabledLoggingFeaturesList().size() > 0) {
                output.writeUInt32NoTag(42);
                output.writeUInt32NoTag(this.enabledLoggingFeaturesMemoizedSerializedSize);
            }

            for (i = 0; i < this.enabledLoggingFeatures_.size(); ++i) {
                output.writeEnumNoTag(this.enabledLoggingFeatures_.get(i));
            }

            if (wifiSync_) {
                output.writeBool(6, wifiSync_);
            }

            getUnknownFields().writeTo(output);
        }

        public int getEnabledLoggingFeaturesCount() {
            return this.enabledLoggingFeatures_.size();
        }

        public List<LoggingFeature> getEnabledLoggingFeaturesList() {
            return new Internal.ListAdapter<>(this.enabledLoggingFeatures_, enabledLoggingFeaturesConverter);
        }

        public boolean getWifiSync() {
            return this.wifiSync_;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
            // Bits: 1 enabled features mutable, 2 signature set, 4 expiration set,
            // 8 real-time features mutable, 0x10 logging features mutable, 0x20 wifi sync set.
            private int bitField0;
            private List<Integer> enabledFeatures_ = Collections.emptyList();
            private ByteString signature_;
            private long expiration_;
            private List<Integer> enabledRealTimeFeatures_;
            private List<Integer> enabledLoggingFeatures_;
            private boolean wifiSync_;

            private Builder() {
                this.enabledFeatures_ = Collections.emptyList();
                this.signature_ = ByteString.EMPTY;
                this.enabledRealTimeFeatures_ = Collections.emptyList();
                this.enabledLoggingFeatures_ = Collections.emptyList();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.enabledFeatures_ = Collections.emptyList();
                this.signature_ = ByteString.EMPTY;
                this.enabledRealTimeFeatures_ = Collections.emptyList();
                this.enabledLoggingFeatures_ = Collections.emptyList();
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LicenseProto.getFieldAccessorTable().ensureFieldAccessorsInitialized(License.class, Builder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder clear() {
                super.clear();
                this.bitField0 = 0;
                this.enabledFeatures_ = Collections.emptyList();
                this.bitField0 = 0;
                this.signature_ = ByteString.EMPTY;
                this.expiration_ = 0L;
                this.enabledRealTimeFeatures_ = Collections.emptyList();
                this.enabledLoggingFeatures_ = Collections.emptyList();
                this.bitField0 = 0;
                this.wifiSync_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return LicenseProto.getLicenseDescriptor();
            }

            public License getDefaultInstanceForType() {
                return License.getDefaultInstance();
            }

            public License build() {
                License result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public License buildPartial() {
                License result = new License(this);
                this.buildPartialRepeatedFields(result);
                if (this.bitField0 != 0) {
                    this.buildPartialFields(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartialRepeatedFields(License result) {
                if ((this.bitField0 & 1) != 0) {
                    this.enabledFeatures_ = Collections.unmodifiableList(this.enabledFeatures_);
                    this.bitField0 &= -2;
                }

                result.enabledFeatures_ = this.enabledFeatures_;
                if ((this.bitField0 & 8) != 0) {
                    this.enabledRealTimeFeatures_ = Collections.unmodifiableList(this.enabledRealTimeFeatures_);
                    this.bitField0 &= -9;
                }

                result.enabledRealTimeFeatures_ = this.enabledRealTimeFeatures_;
                if ((this.bitField0 & 0x10) != 0) {
                    this.enabledLoggingFeatures_ = Collections.unmodifiableList(this.enabledLoggingFeatures_);
                    this.bitField0 &= -17;
                }

                result.enabledLoggingFeatures_ = this.enabledLoggingFeatures_;
            }

            private void buildPartialFields(License result) {
                int from_bitField0_ = this.bitField0;
                if ((from_bitField0_ & 2) != 0) {
                    result.signature_ = this.signature_;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.expiration_ = this.expiration_;
                }

                if ((from_bitField0_ & 0x20) != 0) {
                    result.wifiSync_ = this.wifiSync_;
                }

            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof License) {
                    return this.mergeLicense((License) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeLicense(License other) {
                if (other == License.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.enabledFeatures_.isEmpty()) {
                        if (this.enabledFeatures_.isEmpty()) {
                            this.enabledFeatures_ = other.enabledFeatures_;
                            this.bitField0 &= -2;
                        } else {
                            this.ensureEnabledFeaturesIsMutable();
                            this.enabledFeatures_.addAll(other.enabledFeatures_);
                        }

                        this.onChanged();
                    }

                    if (other.getSignature() != ByteString.EMPTY) {
                        this.setSignature(other.getSignature());
                    }

                    if (other.getExpiration() != 0L) {
                        this.setExpiration(other.getExpiration());
                    }

                    if (!other.enabledRealTimeFeatures_.isEmpty()) {
                        if (this.enabledRealTimeFeatures_.isEmpty()) {
                            this.enabledRealTimeFeatures_ = other.enabledRealTimeFeatures_;
                            this.bitField0 &= -9;
                        } else {
                            this.ensureEnabledRealTimeFeaturesIsMutable();
                            this.enabledRealTimeFeatures_.addAll(other.enabledRealTimeFeatures_);
                        }

                        this.onChanged();
                    }

                    if (!other.enabledLoggingFeatures_.isEmpty()) {
                        if (this.enabledLoggingFeatures_.isEmpty()) {
                            this.enabledLoggingFeatures_ = other.enabledLoggingFeatures_;
                            this.bitField0 &= -17;
                        } else {
                            this.ensureEnabledLoggingFeaturesIsMutable();
                            this.enabledLoggingFeatures_.addAll(other.enabledLoggingFeatures_);
                        }

                        this.onChanged();
                    }

                    if (other.getWifiSync()) {
                        this.setWifiSync(other.getWifiSync());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    boolean done = false;

                    try {
                        while (!done) {
                            int numVal;
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    numVal = input.readEnum();
                                    this.ensureEnabledFeaturesIsMutable();
                                    this.enabledFeatures_.add(numVal);
                                    break;
                                case 10:
                                    int length = input.pushLimit(input.readRawVarint32());

                                    while (input.getBytesUntilLimit() > 0) {
                                        numVal = input.readEnum();
                                        this.ensureEnabledFeaturesIsMutable();
                                        this.enabledFeatures_.add(numVal);
                                    }

                                    input.popLimit(length);
                                    break;
                                case 18:
                                    this.signature_ = input.readBytes();
                                    this.bitField0 |= 2;
                                    break;
                                case 24:
                                    this.expiration_ = input.readInt64();
                                    this.bitField0 |= 4;
                                    break;
                                case 32:
                                    numVal = input.readEnum();
                                    this.ensureEnabledRealTimeFeaturesIsMutable();
                                    this.enabledRealTimeFeatures_.add(numVal);
                                    break;
                                case 34:
                                    int length2 = input.pushLimit(input.readRawVarint32());

                                    while (input.getBytesUntilLimit() > 0) {
                                        numVal = input.readEnum();
                                        this.ensureEnabledRealTimeFeaturesIsMutable();
                                        this.enabledRealTimeFeatures_.add(numVal);
                                    }

                                    input.popLimit(length2);
                                    break;
                                case 40:
                                    numVal = input.readEnum();
                                    this.ensureEnabledLoggingFeaturesIsMutable();
                                    this.enabledLoggingFeatures_.add(numVal);
                                    break;
                                case 42:
                                    int length1 = input.pushLimit(input.readRawVarint32());

                                    while (input.getBytesUntilLimit() > 0) {
                                        numVal = input.readEnum();
                                        this.ensureEnabledLoggingFeaturesIsMutable();
                                        this.enabledLoggingFeatures_.add(numVal);
                                    }

                                    input.popLimit(length1);
                                    break;
                                case 48:
                                    this.wifiSync_ = input.readBool();
                                    this.bitField0 |= 0x20;
                                    break;
                                default:
                                    if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.unwrapIOException();
                    } finally {
                        this.onChanged();
                    }

                    return this;
                }
            }

            private void ensureEnabledFeaturesIsMutable() {
                if ((this.bitField0 & 1) == 0) {
                    this.enabledFeatures_ = new ArrayList<Integer>(this.enabledFeatures_);
                    this.bitField0 |= 1;
                }

            }

            private void ensureEnabledRealTimeFeaturesIsMutable() {
                if ((this.bitField0 & 8) == 0) {
                    this.enabledRealTimeFeatures_ = new ArrayList<Integer>(this.enabledRealTimeFeatures_);
                    this.bitField0 |= 8;
                }

            }

            private void ensureEnabledLoggingFeaturesIsMutable() {
                if ((this.bitField0 & 0x10) == 0) {
                    this.enabledLoggingFeatures_ = new ArrayList<Integer>(this.enabledLoggingFeatures_);
                    this.bitField0 |= 0x10;
                }

            }

            public Builder setSignature(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.signature_ = value;
                this.bitField0 |= 2;
                this.onChanged();
                return this;
            }

            public Builder setExpiration(long value) {

                this.expiration_ = value;
                this.bitField0 |= 4;
                this.onChanged();
                return this;
            }

            public Builder setWifiSync(boolean value) {

                this.wifiSync_ = value;
                this.bitField0 |= 0x20;
                this.onChanged();
                return this;
            }
        }
    }
}
