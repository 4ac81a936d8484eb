/*
 * Holds the immutable start-up configuration for the health SDK: license, logging levels,
 * notification text and icon, service flags, licensed feature sets and storage path. Values are
 * gathered in the nested Builder, frozen by build(), and can be turned back into a Builder with
 * toBuilder() for small changes. The object crosses process boundaries as a Parcel, where
 * writeToParcel and the Parcel constructor must list the same fields in the same order. Static
 * helpers also read build constants by reflection from BuildConfig classes in a fixed list of
 * packages.
 */
package com.garmin.health.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.FeatureConfig;
import com.garmin.health.LogLevel;
import com.garmin.health.ParcelUtils;
import com.garmin.health.SdkType;
import com.garmin.health.licensing.LicenseProto;

import java.io.File;
import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Every field is final and set once, either from a Builder or from a Parcel; the package-private
 * static accessors below give Builder(InitArgs) one way to read every field, including those with
 * no public instance getter, such as isService and oAuthClient.
 */
public final class InitArgs implements Parcelable {

  /**
   * Searched in this order by getBuildConfigValue; the first package whose BuildConfig class has a
   * non-null value for the key wins, so an earlier entry hides the same key in a later one.
   */
  private static final String[] buildConfigPackages = new String[]{
      "com.garmin.health",
      "com.garmin.health.api",
  };

  private final long appId;
  /**
   * Two separate log levels: the Builder starts gloggerLoggingLevel at the glogger value of
   * LogLevel.NORMAL, while healthSdkLoggingLevel has no initializer and stays 0 unless set.
   */
  private final int gloggerLoggingLevel;
  private final int healthSdkLoggingLevel;
  private final String base64License;
  private final boolean isService;
  private final boolean usingSdkService;
  private final boolean usingForegroundService;
  private final boolean forceFileLogging;
  private final boolean usingNotificationService;
  private final boolean suppressSyncOnReconnect;
  private final boolean keepDataOnUnpair;
  private final boolean cancelOnOutOfMemory;
  private final String foregroundNotificationMessage;
  private final String notificationChannelName;
  private final String notificationChannelDescription;
  private final String foregroundNotificationTitle;
  /**
   * A negative value means no icon was configured; the Builder starts it at -1 and
   * getForegroundNotificationIconOr substitutes a caller default in that case.
   */
  private final int foregroundNotificationIcon;
  private final OAuthClient oAuthClient;
  private final SdkType sdkType;
  /**
   * These three sets are the same objects held by the Builder that built this instance, since the
   * constructor assigns references without copying; a Builder made by toBuilder also shares them
   * until setFeatures replaces them.
   */
  private final Set<LicenseProto.Feature> standardFeatures;
  private final Set<LicenseProto.RealTimeFeature> realTimeFeatures;
  private final Set<LicenseProto.LoggingFeature> loggingFeatures;
  private final boolean shouldOverrideSleepChecks;
  private final boolean syncFileLogger;
  /**
   * Boxed so that null can mean no level was set; it is parceled with the nullable-integer helpers
   * instead of writeInt.
   */
  private final Integer dumpOnTrimLevel;
  /**
   * Kept as a path string for parceling; getFilesDir wraps it in a new File on each call.
   */
  private final String filesDirPath;
  private final boolean isGcmInstalled;
  private final boolean shouldProbe;
  private final boolean defaultPersistentConnection;
  private final boolean partnerAppHandlePermissions;
  private final int notificationConfigurationLevel;
  private final boolean initFileLogger;
  private final boolean wifiSync;
  private final boolean shouldProcessData;
  private final boolean shouldPersistRawFiles;

  /**
   * Copies every Builder field one to one with no checks, so values left unset on the Builder,
   * such as appId 0 or a null sdkType, pass straight through.
   */
  private InitArgs(Builder builder) {
    gloggerLoggingLevel = builder.gloggerLoggingLevel;
    base64License = builder.base64License;
    isService = builder.isService;
    forceFileLogging = builder.forceFileLogging;
    usingForegroundService = builder.usingForegroundService;
    usingNotificationService = builder.usingNotificationService;
    suppressSyncOnReconnect = builder.suppressSyncOnReconnect;
    keepDataOnUnpair = builder.keepDataOnUnpair;
    notificationChannelName = builder.notificationChannelName;
    notificationChannelDescription = builder.notificationChannelDescription;
    foregroundNotificationTitle = builder.foregroundNotificationTitle;
    foregroundNotificationIcon = builder.foregroundNotificationIcon;
    usingSdkService = builder.usingSdkService;
    oAuthClient = builder.oAuthClient;
    sdkType = builder.sdkType;
    standardFeatures = builder.standardFeatures;
    realTimeFeatures = builder.realTimeFeatures;
    loggingFeatures = builder.loggingFeatures;
    appId = builder.appId;
    filesDirPath = builder.filesDirPath;
    isGcmInstalled = builder.gcmInstalled;
    shouldProbe = builder.shouldProbe;
    healthSdkLoggingLevel = builder.healthSdkLoggingLevel;
    cancelOnOutOfMemory = builder.cancelOnOutOfMemory;
    foregroundNotificationMessage = builder.foregroundNotificationMessage;
    shouldOverrideSleepChecks = builder.shouldOverrideSleepChecks;
    syncFileLogger = builder.syncFileLogger;
    defaultPersistentConnection = builder.defaultPersistentConnection;
    partnerAppHandlePermissions = builder.partnerAppHandlePermissions;
    notificationConfigurationLevel = builder.notificationConfigurationLevel;
    dumpOnTrimLevel = builder.dumpOnTrimLevel;
    initFileLogger = builder.initFileLogger;
    shouldProcessData = builder.shouldProcessData;
    shouldPersistRawFiles = builder.shouldPersistRawFiles;
    wifiSync = builder.wifiSync;
  }

  /**
   * Compares the BUILD_TYPE constant found by getBuildConfigValue with debug; a missing constant
   * throws the RuntimeException from that lookup rather than returning false.
   */
  public static boolean isDebugBuild() {
    return getBuildConfigValue("BUILD_TYPE").equals("debug");
  }

  /**
   * Same lookup for the FLAVOR_partner constant, true only for the exact value INTERNAL, since
   * equals is case-sensitive.
   */
  public static boolean isInternalFlavor() {
    return getBuildConfigValue("FLAVOR_partner").equals("INTERNAL");
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Returns the SDK_VERSION constant as text, or throws if no listed package defines it.
   */
  public static String getSdkVersion() {
    return getBuildConfigValue("SDK_VERSION");
  }

  /**
   * Tries each package in buildConfigPackages in order and returns the first non-null string.
   * Example: if the first package's BuildConfig has no SDK_VERSION field, readBuildConfigField
   * returns null and the loop moves on to the second package; if that also yields null, the method
   * throws with the key in the message. It never returns null.
   */
  public static String getBuildConfigValue(String key) {
    for (String packageName : buildConfigPackages) {
      final String value = readBuildConfigField(packageName, "BuildConfig", key);
      if (value != null) {
        return value;
      }
    }

    throw new RuntimeException(
        String.format("Could not locate required property [%s] in any listed valid packages." +
            "", key)
    );
  }

  /**
   * Loads packageName.className by name, reads the named field with a null receiver, which works
   * for static fields, and returns the value's toString; setAccessible lets non-public fields be
   * read too.
   */
  public static String readBuildConfigField(String packageName, String className, String fieldKey) {
    try {
      Class<?> clazz = Class.forName(packageName + "." + className);
      Field declaredField = clazz.getDeclaredField(fieldKey);
      declaredField.setAccessible(true);
      // requireNonNull turns a null field value into a NullPointerException, which the catch below
      // handles, so a null value, a non-static field, a missing class, a missing field and an
      // access failure all come back as null.
      return Objects.requireNonNull(declaredField.get(null)).toString();
    } catch (NullPointerException | ClassNotFoundException | NoSuchFieldException |
             IllegalAccessException possibleException) {
      return null;
    }
  }

  /**
   * The static accessors from here down to isService(InitArgs) each return one field of the given
   * instance as stored; Builder(InitArgs) uses them to copy a whole configuration.
   */
  static long getAppId(InitArgs args) {
    return args.appId;
  }

  static boolean isForceFileLogging(InitArgs args) {
    return args.forceFileLogging;
  }

  static boolean isUsingForegroundService(InitArgs args) {
    return args.usingForegroundService;
  }

  static boolean isUsingNotificationService(InitArgs args) {
    return args.usingNotificationService;
  }

  static boolean isSuppressSyncOnReconnect(InitArgs args) {
    return args.suppressSyncOnReconnect;
  }

  static boolean isKeepDataOnUnpair(InitArgs args) {
    return args.keepDataOnUnpair;
  }

  static String getNotificationChannelName(InitArgs args) {
    return args.notificationChannelName;
  }

  static String getNotificationChannelDescription(InitArgs args) {
    return args.notificationChannelDescription;
  }

  static String getForegroundNotificationTitle(InitArgs args) {
    return args.foregroundNotificationTitle;
  }

  static int getForegroundNotificationIcon(InitArgs args) {
    return args.foregroundNotificationIcon;
  }

  static boolean isUsingSdkService(InitArgs args) {
    return args.usingSdkService;
  }

  static OAuthClient getOAuthClient(InitArgs args) {
    return args.oAuthClient;
  }

  static SdkType getSdkType(InitArgs args) {
    return args.sdkType;
  }

  static Set<LicenseProto.Feature> getStandardFeatures(InitArgs args) {
    return args.standardFeatures;
  }

  static Set<LicenseProto.RealTimeFeature> getRealTimeFeatures(InitArgs args) {
    return args.realTimeFeatures;
  }

  static Set<LicenseProto.LoggingFeature> getLoggingFeatures(InitArgs args) {
    return args.loggingFeatures;
  }

  static String getFilesDirPath(InitArgs args) {
    return args.filesDirPath;
  }

  static boolean isGcmInstalled(InitArgs args) {
    return args.isGcmInstalled;
  }

  static boolean getShouldProbe(InitArgs args) {
    return args.shouldProbe;
  }

  static int getHealthSdkLoggingLevel(InitArgs args) {
    return args.healthSdkLoggingLevel;
  }

  static boolean isCancelOnOutOfMemory(InitArgs args) {
    return args.cancelOnOutOfMemory;
  }

  static String getForegroundNotificationMessage(InitArgs args) {
    return args.foregroundNotificationMessage;
  }

  static boolean isShouldOverrideSleepChecks(InitArgs initArgs) {
    return initArgs.shouldOverrideSleepChecks;
  }

  static boolean isSyncFileLogger(InitArgs initArgs) {
    return initArgs.syncFileLogger;
  }

  static boolean isDefaultPersistentConnection(InitArgs initArgs) {
    return initArgs.defaultPersistentConnection;
  }

  static Integer getDumpOnTrimLevel(InitArgs initArgs) {
    return initArgs.dumpOnTrimLevel;
  }

  static boolean isPartnerAppHandlePermissions(InitArgs initArgs) {
    return initArgs.partnerAppHandlePermissions;
  }

  static int getNotificationConfigurationLevel(InitArgs initArgs) {
    return initArgs.notificationConfigurationLevel;
  }

  static boolean isInitFileLogger(InitArgs initargs) {
    return initargs.initFileLogger;
  }

  static boolean isWifiSync(InitArgs initargs) {
    return initargs.wifiSync;
  }

  static boolean isShouldProcessData(InitArgs initargs) {
    return initargs.shouldProcessData;
  }

  static boolean isShouldPersistRawFiles(InitArgs initargs) {
    return initargs.shouldPersistRawFiles;
  }

  static int getGloggerLoggingLevel(InitArgs initargs) {
    return initargs.gloggerLoggingLevel;
  }

  static String getBase64License(InitArgs initargs) {
    return initargs.base64License;
  }


  static boolean isService(InitArgs initargs) {
    return initargs.isService;
  }

  public String getNotificationChannelDescription() {
    return notificationChannelDescription;
  }

  public String getNotificationChannelName() {
    return notificationChannelName;
  }

  public int getNotificationConfigurationLevel() {
    return notificationConfigurationLevel;
  }

  public boolean isPartnerAppHandlePermissions() {
    return partnerAppHandlePermissions;
  }

  /**
   * Calls name() on sdkType, so sdkType must have been set on the Builder before this is used.
   */
  public String getSdkTypeName() {
    return sdkType.name();
  }

  public boolean isInitFileLogger() {
    return initFileLogger;
  }

  @Override public int describeContents() {
    return 0;
  }

  public boolean isUsingSdkService() {
    return usingSdkService;
  }

  public boolean isKeepDataOnUnpair() {
    return keepDataOnUnpair;
  }

  public boolean isShouldPersistRawFiles() {
    return shouldPersistRawFiles;
  }

  public boolean isShouldProbe() {
    return shouldProbe;
  }

  public boolean isShouldProcessData() {
    return shouldProcessData;
  }

  public boolean isSyncFileLogger() {
    return syncFileLogger;
  }

  public boolean isUsingForegroundService() {
    return usingForegroundService;
  }

  public boolean isUsingNotificationService() {
    return usingNotificationService;
  }

  /** Returns the configured foreground notification icon, or the given default when none is set. */
  public int getForegroundNotificationIconOr(int defaultIcon) {
    // Any negative value counts as unset, not just -1. Example: with a stored icon of -1 and
    // defaultIcon 42 the result is 42; with a stored 0 the result is 0, because 0 is not negative.
    return foregroundNotificationIcon < 0 ? defaultIcon : foregroundNotificationIcon;
  }

  public boolean isCancelOnOutOfMemory() {
    return cancelOnOutOfMemory;
  }

  public boolean isForceFileLogging() {
    return forceFileLogging;
  }

  public long getAppId() {
    return appId;
  }

  public String getBase64License() {
    return base64License;
  }

  /**
   * Builder(InitArgs) copies all fields, so calling build() on the returned Builder without
   * changes gives an instance with the same values and the same feature set objects.
   */
  public Builder toBuilder() {
    return new Builder(this);
  }

  public boolean isDefaultPersistentConnection() {
    return defaultPersistentConnection;
  }

  public Integer getDumpOnTrimLevel() {
    return dumpOnTrimLevel;
  }

  /**
   * Builds a new File from filesDirPath on every call; the path must have been set, since File
   * rejects a null pathname with NullPointerException.
   */
  public File getFilesDir() {
    return new File(filesDirPath);
  }

  public String getForegroundNotificationMessage() {
    return foregroundNotificationMessage;
  }

  public String getForegroundNotificationTitle() {
    return foregroundNotificationTitle;
  }

  public int getGloggerLoggingLevel() {
    return gloggerLoggingLevel;
  }

  public int getHealthSdkLoggingLevel() {
    return healthSdkLoggingLevel;
  }

  /**
   * Builds a new FeatureConfig on each call from the three feature sets and the wifiSync flag, the
   * four values that Builder.setFeatures sets together.
   */
  public FeatureConfig getFeatureConfig() {
    return new FeatureConfig(standardFeatures, realTimeFeatures, loggingFeatures, wifiSync);
  }

  /**
   * Returns the stored set itself rather than a copy, the same object the Builder holds.
   */
  public Set<LicenseProto.LoggingFeature> getLoggingFeatures() {
    return loggingFeatures;
  }

  /**
   * Calls isDebugBuild and isInternalFlavor, which read BuildConfig by reflection, so this can
   * throw RuntimeException when those constants cannot be found. The labels carry an m prefix that
   * the field names do not have.
   */
  @Override public String toString() {
    return "InitArgs{" +
        "mGloggerLoggingLevel=" + gloggerLoggingLevel +
        ", mHealthSdkLoggingLevel='" + healthSdkLoggingLevel + '\'' +
        ", mBase64License='" + base64License + '\'' +
        ", mIsDebug=" + isDebugBuild() +
        ", mIsInternal=" + isInternalFlavor() +
        ", mIsService=" + isService +
        ", mUsingSdkService=" + usingSdkService +
        ", mForceFileLogging=" + forceFileLogging +
        ", mUsingForegroundService=" + usingForegroundService +
        ", mUsingNotificationService=" + usingNotificationService +
        ", mSuppressSyncOnReconnect=" + suppressSyncOnReconnect +
        ", mKeepDataOnUnpair=" + keepDataOnUnpair +
        ", mNotificationChannelName='" + notificationChannelName + '\'' +
        ", mNotificationChannelDescription='" + notificationChannelDescription + '\'' +
        ", mForegroundNotificationTitle='" + foregroundNotificationTitle + '\'' +
        ", mForegroundNotificationIcon=" + foregroundNotificationIcon +
        ", mOAuthClient=" + oAuthClient +
        ", mSdkType=" + sdkType +
        ", mStandardFeatures=" + standardFeatures +
        ", mRealTimeFeatures=" + realTimeFeatures +
        ", mLoggingFeatures=" + loggingFeatures +
        ", mAppId=" + appId +
        ", mFilesDirPath=" + filesDirPath +
        ", mIsGcmInstalled=" + isGcmInstalled +
        ", mShouldProbe=" + shouldProbe +
        ", mCancelOnOutOfMemory=" + cancelOnOutOfMemory +
        ", mShouldOverrideSleepChecks=" + shouldOverrideSleepChecks +
        ", mSyncFileLogger=" + syncFileLogger +
        ", mForegroundNotificationMessage=" + foregroundNotificationMessage +
        ", mDefaultPersistentConnection=" + defaultPersistentConnection +
        ", mPartnerAppHandlePermissions=" + partnerAppHandlePermissions +
        ", mNotificationConfigurationLevel=" + notificationConfigurationLevel +
        ", mDumpOnTrimLevel=" + dumpOnTrimLevel +
        ", mInitFileLogger=" + initFileLogger +
        ", mWifiSync=" + wifiSync +
        ", mShouldProcessData=" + shouldProcessData +
        ", mShouldPersistRawFiles=" + shouldPersistRawFiles +
        '}';
  }

  /**
   * Writes fields in a fixed order that the Parcel constructor reads back one for one; a new field
   * must go at the same position in both, or every later value is read from the wrong place.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(appId);
    dest.writeInt(gloggerLoggingLevel);
    dest.writeString(base64License);
    // Booleans travel as one byte each, 1 for true and 0 for false.
    dest.writeByte((byte) (isService ? 1 : 0));
    dest.writeByte((byte) (usingSdkService ? 1 : 0));
    dest.writeByte((byte) (forceFileLogging ? 1 : 0));
    dest.writeByte((byte) (usingForegroundService ? 1 : 0));
    dest.writeByte((byte) (usingNotificationService ? 1 : 0));
    dest.writeByte((byte) (suppressSyncOnReconnect ? 1 : 0));
    dest.writeByte((byte) (keepDataOnUnpair ? 1 : 0));
    dest.writeString(notificationChannelName);
    dest.writeString(notificationChannelDescription);
    dest.writeString(foregroundNotificationTitle);
    dest.writeInt(foregroundNotificationIcon);
    // The OAuthClient is written as a nested Parcelable with the same flags; on read it is rebuilt
    // through its own class loader.
    dest.writeParcelable(oAuthClient, flags);
    // Only the enum constant name is written; sdkType must be non-null here, and the reader maps
    // the name back with valueOf.
    dest.writeString(sdkType.name());
    // The three feature sets go in standard, real-time, logging order, matching the readEnumSet
    // calls in the Parcel constructor.
    ParcelUtils.writeEnumSet(dest, standardFeatures);
    ParcelUtils.writeEnumSet(dest, realTimeFeatures);
    ParcelUtils.writeEnumSet(dest, loggingFeatures);
    dest.writeString(filesDirPath);
    dest.writeByte((byte) (isGcmInstalled ? 1 : 0));
    dest.writeByte((byte) (shouldProbe ? 1 : 0));
    dest.writeInt(healthSdkLoggingLevel);
    dest.writeByte((byte) (cancelOnOutOfMemory ? 1 : 0));
    dest.writeString(foregroundNotificationMessage);
    dest.writeByte((byte) (shouldOverrideSleepChecks ? 1 : 0));
    dest.writeByte((byte) (syncFileLogger ? 1 : 0));
    dest.writeByte((byte) (defaultPersistentConnection ? 1 : 0));
    dest.writeByte((byte) (partnerAppHandlePermissions ? 1 : 0));
    dest.writeInt(notificationConfigurationLevel);
    // dumpOnTrimLevel may be null, so it goes through the nullable helper that pairs with
    // readNullableInteger.
    ParcelUtils.writeNullableInteger(dest, dumpOnTrimLevel);
    dest.writeByte((byte) (initFileLogger ? 1 : 0));
    dest.writeByte((byte) (wifiSync ? 1 : 0));
    dest.writeByte((byte) (shouldProcessData ? 1 : 0));
    dest.writeByte((byte) (shouldPersistRawFiles ? 1 : 0));
  }

  /**
   * Mirror of writeToParcel: each read must match the type and position of the corresponding
   * write.
   */
  protected InitArgs(Parcel in) {
    appId = in.readLong();
    gloggerLoggingLevel = in.readInt();
    base64License = in.readString();
    // Any nonzero byte is read as true, matching the 1 or 0 written for each boolean.
    isService = in.readByte() != 0;
    usingSdkService = in.readByte() != 0;
    forceFileLogging = in.readByte() != 0;
    usingForegroundService = in.readByte() != 0;
    usingNotificationService = in.readByte() != 0;
    suppressSyncOnReconnect = in.readByte() != 0;
    keepDataOnUnpair = in.readByte() != 0;
    notificationChannelName = in.readString();
    notificationChannelDescription = in.readString();
    foregroundNotificationTitle = in.readString();
    foregroundNotificationIcon = in.readInt();
    // Passing OAuthClient's class loader lets the Parcel find that class when rebuilding the
    // nested object.
    oAuthClient = in.readParcelable(OAuthClient.class.getClassLoader());
    // valueOf throws IllegalArgumentException if the written name matches no SdkType constant, so
    // renaming a constant changes what can be read.
    sdkType = SdkType.valueOf(in.readString());
    standardFeatures = ParcelUtils.readEnumSet(in, LicenseProto.Feature.class);
    realTimeFeatures = ParcelUtils.readEnumSet(in, LicenseProto.RealTimeFeature.class);
    loggingFeatures = ParcelUtils.readEnumSet(in, LicenseProto.LoggingFeature.class);
    filesDirPath = in.readString();
    isGcmInstalled = in.readByte() != 0;
    shouldProbe = in.readByte() != 0;
    healthSdkLoggingLevel = in.readInt();
    cancelOnOutOfMemory = in.readByte() != 0;
    foregroundNotificationMessage = in.readString();
    shouldOverrideSleepChecks = in.readByte() != 0;
    syncFileLogger = in.readByte() != 0;
    defaultPersistentConnection = in.readByte() != 0;
    partnerAppHandlePermissions = in.readByte() != 0;
    notificationConfigurationLevel = in.readInt();
    dumpOnTrimLevel = ParcelUtils.readNullableInteger(in);
    initFileLogger = in.readByte() != 0;
    wifiSync = in.readByte() != 0;
    shouldProcessData = in.readByte() != 0;
    shouldPersistRawFiles = in.readByte() != 0;
  }

  /**
   * Lets Android rebuild InitArgs from a Parcel through the protected Parcel constructor.
   */
  public static final Creator<InitArgs> CREATOR = new Creator<InitArgs>() {
    @Override public InitArgs createFromParcel(Parcel in) {
      return new InitArgs(in);
    }

    @Override public InitArgs[] newArray(int size) {
      return new InitArgs[size];
    }
  };

  /**
   * Mutable collector for InitArgs values; fields start at the defaults below and each setter
   * returns this for chaining. A few fields are public and can be assigned directly as well as
   * through setters.
   */
  public static class Builder {

    private int gloggerLoggingLevel = LogLevel.NORMAL.getGloggerLevelInt();
    private String base64License = null;
    private boolean isService = false;
    public boolean usingSdkService = false;
    public boolean usingForegroundService = false;
    private boolean forceFileLogging = false;
    private boolean usingNotificationService = false;
    private boolean suppressSyncOnReconnect = false;
    private boolean keepDataOnUnpair = false;
    /**
     * Channel name, description and foreground title start with fixed English text, so
     * notifications have readable strings even when the caller sets none.
     */
    private String notificationChannelName = "Garmin Health Service";
    private String notificationChannelDescription =
        "Channel for notification related to the Garmin Health SDK on Behalf of Partner Applicat" +
            "ions";
    private String foregroundNotificationTitle = "Garmin Health Service";
    /**
     * -1 marks no icon; see getForegroundNotificationIconOr.
     */
    private int foregroundNotificationIcon = -1;
    private OAuthClient oAuthClient = null;
    /**
     * No default SdkType; it must be set before the built InitArgs is parceled or getSdkTypeName
     * is called.
     */
    private SdkType sdkType = null;
    /**
     * Feature sets start as empty EnumSets rather than null, so a Builder that never calls
     * setFeatures still yields non-null sets.
     */
    private Set<LicenseProto.Feature> standardFeatures = EnumSet.noneOf(LicenseProto.Feature.class);
    private Set<LicenseProto.RealTimeFeature> realTimeFeatures = EnumSet.noneOf(LicenseProto.RealTimeFeature.class);
    private Set<LicenseProto.LoggingFeature> loggingFeatures = EnumSet.noneOf(LicenseProto.LoggingFeature.class);
    /**
     * Fields from here down have no initializer and take Java defaults: 0, false or null.
     */
    private long appId;
    private String filesDirPath;
    public boolean gcmInstalled;
    public boolean shouldProbe;
    private int healthSdkLoggingLevel;
    private boolean cancelOnOutOfMemory;
    public String foregroundNotificationMessage;
    public boolean shouldOverrideSleepChecks;
    public boolean syncFileLogger;
    public boolean defaultPersistentConnection;
    private boolean partnerAppHandlePermissions;
    private int notificationConfigurationLevel;
    public Integer dumpOnTrimLevel;
    public boolean initFileLogger;
    private boolean wifiSync;
    private boolean shouldProcessData;
    private boolean shouldPersistRawFiles;

    /**
     * Private, so new builders come only from newBuilder() or toBuilder().
     */
    private Builder() {
    }

    /**
     * Copies each field of an existing InitArgs through its static accessors; the feature sets are
     * shared, not duplicated.
     */
    private Builder(InitArgs initArgs) {
      gloggerLoggingLevel = InitArgs.getGloggerLoggingLevel(initArgs);
      base64License = InitArgs.getBase64License(initArgs);
      isService = InitArgs.isService(initArgs);
      forceFileLogging = InitArgs.isForceFileLogging(initArgs);
      usingForegroundService = InitArgs.isUsingForegroundService(initArgs);
      usingNotificationService = InitArgs.isUsingNotificationService(initArgs);
      suppressSyncOnReconnect = InitArgs.isSuppressSyncOnReconnect(initArgs);
      keepDataOnUnpair = InitArgs.isKeepDataOnUnpair(initArgs);
      notificationChannelName = InitArgs.getNotificationChannelName(initArgs);
      notificationChannelDescription = InitArgs.getNotificationChannelDescription(initArgs);
      foregroundNotificationTitle = InitArgs.getForegroundNotificationTitle(initArgs);
      foregroundNotificationIcon = InitArgs.getForegroundNotificationIcon(initArgs);
      usingSdkService = InitArgs.isUsingSdkService(initArgs);
      oAuthClient = InitArgs.getOAuthClient(initArgs);
      sdkType = InitArgs.getSdkType(initArgs);
      standardFeatures = InitArgs.getStandardFeatures(initArgs);
      realTimeFeatures = InitArgs.getRealTimeFeatures(initArgs);
      loggingFeatures = InitArgs.getLoggingFeatures(initArgs);
      appId = InitArgs.getAppId(initArgs);
      filesDirPath = InitArgs.getFilesDirPath(initArgs);
      gcmInstalled = InitArgs.isGcmInstalled(initArgs);
      shouldProbe = InitArgs.getShouldProbe(initArgs);
      healthSdkLoggingLevel = InitArgs.getHealthSdkLoggingLevel(initArgs);
      cancelOnOutOfMemory = InitArgs.isCancelOnOutOfMemory(initArgs);
      foregroundNotificationMessage = InitArgs.getForegroundNotificationMessage(initArgs);
      shouldOverrideSleepChecks = InitArgs.isShouldOverrideSleepChecks(initArgs);
      syncFileLogger = InitArgs.isSyncFileLogger(initArgs);
      defaultPersistentConnection = InitArgs.isDefaultPersistentConnection(initArgs);
      partnerAppHandlePermissions = InitArgs.isPartnerAppHandlePermissions(initArgs);
      notificationConfigurationLevel = InitArgs.getNotificationConfigurationLevel(initArgs);
      dumpOnTrimLevel = InitArgs.getDumpOnTrimLevel(initArgs);
      initFileLogger = InitArgs.isInitFileLogger(initArgs);
      wifiSync = InitArgs.isWifiSync(initArgs);
      shouldProcessData = InitArgs.isShouldProcessData(initArgs);
      shouldPersistRawFiles = InitArgs.isShouldPersistRawFiles(initArgs);
    }

    /**
     * These static accessors mirror the ones on InitArgs and each return one field of the given
     * builder as stored.
     */
    static boolean isPartnerAppHandlePermissions(Builder builder) {
      return builder.partnerAppHandlePermissions;
    }

    static int getNotificationConfigurationLevel(Builder builder) {
      return builder.notificationConfigurationLevel;
    }

    static boolean isWifiSync(Builder builder) {
      return builder.wifiSync;
    }

    static boolean isShouldProcessData(Builder builder) {
      return builder.shouldProcessData;
    }

    static boolean isShouldPersistRawFiles(Builder builder) {
      return builder.shouldPersistRawFiles;
    }

    static int getGloggerLoggingLevel(Builder builder) {
      return builder.gloggerLoggingLevel;
    }

    static String getBase64License(Builder builder) {
      return builder.base64License;
    }

    static boolean isService(Builder builder) {
      return builder.isService;
    }

    static boolean isForceFileLogging(Builder builder) {
      return builder.forceFileLogging;
    }

    static boolean isUsingNotificationService(Builder builder) {
      return builder.usingNotificationService;
    }

    static boolean isSuppressSyncOnReconnect(Builder builder) {
      return builder.suppressSyncOnReconnect;
    }

    static boolean isKeepDataOnUnpair(Builder builder) {
      return builder.keepDataOnUnpair;
    }

    static String getNotificationChannelName(Builder builder) {
      return builder.notificationChannelName;
    }

    static String getNotificationChannelDescription(Builder builder) {
      return builder.notificationChannelDescription;
    }

    static String getForegroundNotificationTitle(Builder builder) {
      return builder.foregroundNotificationTitle;
    }

    static int getForegroundNotificationIcon(Builder builder) {
      return builder.foregroundNotificationIcon;
    }

    static OAuthClient getOAuthClient(Builder builder) {
      return builder.oAuthClient;
    }

    static SdkType getSdkType(Builder builder) {
      return builder.sdkType;
    }

    static Set<LicenseProto.Feature> getStandardFeatures(Builder builder) {
      return builder.standardFeatures;
    }

    static Set<LicenseProto.RealTimeFeature> getRealTimeFeatures(Builder builder) {
      return builder.realTimeFeatures;
    }

    static Set<LicenseProto.LoggingFeature> getLoggingFeatures(Builder builder) {
      return builder.loggingFeatures;
    }

    static long getAppId(Builder builder) {
      return builder.appId;
    }

    static String getFilesDirPath(Builder builder) {
      return builder.filesDirPath;
    }

    static int getHealthSdkLoggingLevel(Builder builder) {
      return builder.healthSdkLoggingLevel;
    }

    static boolean isCancelOnOutOfMemory(Builder builder) {
      return builder.cancelOnOutOfMemory;
    }

    /**
     * Setters assign one field with no validation and return this for chaining.
     */
    public Builder setAppId(long appId) {
      this.appId = appId;
      return this;
    }

    public Builder setUsingSdkService(boolean usingSdkService) {
      this.usingSdkService = usingSdkService;
      return this;
    }

    /**
     * Needed before the built InitArgs is parceled; a null argument is stored as given.
     */
    public Builder setSdkType(SdkType sdkType) {
      this.sdkType = sdkType;
      return this;
    }

    /**
     * null is accepted and means no level; it survives parceling as null through the
     * nullable-integer helpers.
     */
    public Builder setDumpOnTrimLevel(Integer level) {
      this.dumpOnTrimLevel = level;
      return this;
    }

    public Builder setBase64License(String base64License) {
      this.base64License = base64License;
      return this;
    }

    /**
     * Replaces all three feature sets and the wifi flag in one call. A null or empty list becomes
     * an empty EnumSet; the check is needed because EnumSet.copyOf throws IllegalArgumentException
     * on an empty collection that is not an EnumSet, as it cannot tell the enum type. Duplicates
     * collapse: a list of A, A, B becomes the set of A and B. Passing null for one list clears
     * that set, while a null element inside a list makes copyOf throw NullPointerException.
     */
    public Builder setFeatures(List<LicenseProto.Feature> standardFeatures,
                               List<LicenseProto.RealTimeFeature> realTimeFeatures,
                               List<LicenseProto.LoggingFeature> loggingFeatures,
                               boolean isWifiSync) {
      this.standardFeatures = (standardFeatures == null || standardFeatures.isEmpty()) ?
          EnumSet.noneOf(LicenseProto.Feature.class) : EnumSet.copyOf(standardFeatures);
      this.realTimeFeatures = (realTimeFeatures == null || realTimeFeatures.isEmpty()) ?
          EnumSet.noneOf(LicenseProto.RealTimeFeature.class) : EnumSet.copyOf(realTimeFeatures);
      this.loggingFeatures = (loggingFeatures == null || loggingFeatures.isEmpty()) ?
          EnumSet.noneOf(LicenseProto.LoggingFeature.class) : EnumSet.copyOf(loggingFeatures);
      this.wifiSync = isWifiSync;
      return this;
    }

    public Builder setCancelOnOutOfMemory(boolean cancel) {
      this.cancelOnOutOfMemory = cancel;
      return this;
    }

    /**
     * Freezes the current values into a new InitArgs without checking them; the builder stays
     * usable, and later setter calls reassign its fields without changing instances already built.
     */
    public InitArgs build() {
      return new InitArgs(this);
    }

    /**
     * Sets only the glogger level; the health SDK level is set separately by
     * setHealthSdkLoggingLevel.
     */
    public Builder setGloggerLoggingLevel(int glogLevelInt) {
      this.gloggerLoggingLevel = glogLevelInt;
      return this;
    }

    /**
     * getFilesDir on the built instance needs this set; the string is stored as given.
     */
    public Builder setFilesDirPath(String path) {
      this.filesDirPath = path;
      return this;
    }

    public Builder setDefaultPersistentConnection(boolean defaultPersistentConnection) {
      this.defaultPersistentConnection = defaultPersistentConnection;
      return this;
    }

    /**
     * Stores its argument as healthSdkLoggingLevel; without this call that level stays 0.
     */
    public Builder setHealthSdkLoggingLevel(int glogLevelInt) {
      this.healthSdkLoggingLevel = glogLevelInt;
      return this;
    }

    public Builder setForegroundNotificationMessage(String foregroundNotificationMessage) {
      this.foregroundNotificationMessage = foregroundNotificationMessage;
      return this;
    }

    public Builder setUsingForegroundService(boolean usingForegroundService) {
      this.usingForegroundService = usingForegroundService;
      return this;
    }

    /**
     * Without this call the level stays 0; it is parceled as a plain int.
     */
    public Builder setNotificationConfigurationLevel(int notificationConfigurationLevel) {
      this.notificationConfigurationLevel = notificationConfigurationLevel;
      return this;
    }

    public Builder setForegroundNotificationTitle(String foregroundNotificationTitle) {
      this.foregroundNotificationTitle = foregroundNotificationTitle;
      return this;
    }

    /**
     * Pass a negative value to leave the icon unset so callers of getForegroundNotificationIconOr
     * get their default.
     */
    public Builder setForegroundNotificationIcon(int foregroundNotificationIcon) {
      this.foregroundNotificationIcon = foregroundNotificationIcon;
      return this;
    }

    /**
     * Stored in gcmInstalled, which the InitArgs constructor copies to isGcmInstalled.
     */
    public Builder setGcmInstalled(boolean gcmInstalled) {
      this.gcmInstalled = gcmInstalled;
      return this;
    }

    public Builder setNotificationChannelDescription(String notificationChannelDescription) {
      this.notificationChannelDescription = notificationChannelDescription;
      return this;
    }

    public Builder setInitFileLogger(boolean initFileLogger) {
      this.initFileLogger = initFileLogger;
      return this;
    }

    public Builder setNotificationChannelName(String notificationChannelName) {
      this.notificationChannelName = notificationChannelName;
      return this;
    }

    public Builder setIsService(boolean isService) {
      this.isService = isService;
      return this;
    }

    public Builder setKeepDataOnUnpair(boolean keepDataOnUnpair) {
      this.keepDataOnUnpair = keepDataOnUnpair;
      return this;
    }

    public Builder setPartnerAppHandlePermissions(boolean partnerAppHandlePermissions) {
      this.partnerAppHandlePermissions = partnerAppHandlePermissions;
      return this;
    }

    public Builder setForceFileLogging(boolean forceFileLogging) {
      this.forceFileLogging = forceFileLogging;
      return this;
    }

    public Builder setShouldOverrideSleepChecks(boolean shouldOverrideSleepChecks) {
      this.shouldOverrideSleepChecks = shouldOverrideSleepChecks;
      return this;
    }

    public Builder setShouldPersistRawFiles(boolean shouldPersistRawFiles) {
      this.shouldPersistRawFiles = shouldPersistRawFiles;
      return this;
    }

    public Builder setShouldProbe(boolean shouldProbe) {
      this.shouldProbe = shouldProbe;
      return this;
    }

    public Builder setShouldProcessData(boolean shouldProcessData) {
      this.shouldProcessData = shouldProcessData;
      return this;
    }

    public Builder setSuppressSyncOnReconnect(boolean suppressSyncOnReconnect) {
      this.suppressSyncOnReconnect = suppressSyncOnReconnect;
      return this;
    }

    public Builder setSyncFileLogger(boolean syncFileLogger) {
      this.syncFileLogger = syncFileLogger;
      return this;
    }

    public Builder setUsingNotificationService(boolean usingNotificationService) {
      this.usingNotificationService = usingNotificationService;
      return this;
    }
  }
}
