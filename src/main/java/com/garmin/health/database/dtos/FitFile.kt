/*
 * Holds one stored FIT file: its raw bytes, the source device, its time span, local calendar dates
 * and several integer flags. Flags are kept as private Int fields with explicit getters and
 * setters, plus Boolean helpers for the compression and encryption checks. Shorter constructors
 * fill the defaults, and one derives the local dates from a Timestamp through toLocalDateInt.
 * Parcelling writes uid first and then the constructor fields, and the Parcel constructors read
 * them back in that same order. The SerializedName annotations give each field's serialized key.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.sync.Timestamp
import java.io.Serializable
import java.time.Instant
import java.time.ZoneId
import com.google.gson.annotations.SerializedName

/**
 * This is a DTO for the database.
 */
public class FitFile public constructor(
    @field:SerializedName("content")
    public val content: ByteArray?,
    @field:SerializedName("device_id")
    public val deviceId: Long,
    @field:SerializedName("start_timestamp")
    public val startTimestamp: Long,
    @field:SerializedName("end_timestamp")
    public val endTimestamp: Long,
    isProcessed: Int,
    @field:SerializedName("local_date_begin")
    public val localDateBegin: Int,
    @field:SerializedName("local_date_end")
    public val localDateEnd: Int,
    isEncrypted: Int,
    isLoggingFile: Int,
    isCompressed: Int
) : Parcelable, Serializable {
    /**
     * Not a constructor parameter, so it starts at 0 unless it is assigned afterwards or restored
     * from a parcel.
     */
    @SerializedName("uid")
    public var uid: Long = 0

    /**
     * Flags are stored as Int rather than Boolean, and each is set from the matching
     * primary-constructor argument in init.
     */
    @SerializedName("processed")
    private var isProcessed: Int

    @SerializedName("is_encrypted")
    private val isEncrypted: Int

    @SerializedName("is_logging_file")
    private var isLoggingFile: Int

    @SerializedName("is_compressed")
    private var isCompressed: Int

    /**
     * Copies the plain constructor arguments into the annotated private fields.
     */
    init {
        this.isProcessed = isProcessed
        this.isEncrypted = isEncrypted
        this.isLoggingFile = isLoggingFile
        this.isCompressed = isCompressed
    }

    /**
     * Will set localDateBegin and localDateEnd based on startTimestamp and endTimestamp.
     */
    public constructor(
        content: ByteArray,
        deviceId: Long,
        timestamp: Timestamp
    ) : this(
        content,
        deviceId,
        timestamp.beginTimestamp,
        timestamp.endTimestamp,
        toLocalDateInt(timestamp.beginTimestamp),
        toLocalDateInt(timestamp.endTimestamp),
        0
    )

    /**
     * Excludes isProcessed, isLoggingFile, and isCompressed fields.
     */
    public constructor(
        content: ByteArray?,
        deviceId: Long,
        startTimestamp: Long,
        endTimestamp: Long,
        localDateBegin: Int,
        localDateEnd: Int,
        isEncrypted: Int
    ) : this(
        content,
        deviceId,
        startTimestamp,
        endTimestamp,
        0, // Default to unprocessed
        localDateBegin,
        localDateEnd,
        isEncrypted,
        0, // Default to normal file,
        0 // Default to uncompressed
    )

    /**
     * The uid is read here, as an argument, before the private constructor reads anything else,
     * which matches writeToParcel putting uid first.
     */
    protected constructor(parcel: Parcel) : this(parcel.readLong(), parcel)

    // The uid comes first in the parcel, ahead of the constructor fields
    private constructor(uid: Long, parcel: Parcel) : this(
        parcel.createByteArray(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        // The primary constructor always sets uid to 0, so the parcelled value has to be assigned
        // after delegation.
        this.uid = uid
    }

    /**
     * Determines if the file is Compressed or not.
     *
     * @return the file Compression status
     */
    public fun isCompressed(): Boolean {
        // Only a value of exactly 1 counts as compressed; 2 would report false.
        return isCompressed == 1
    }

    /**
     * Determines if the file is encrypted or not.
     *
     * @return the file encryption status.
     */
    public fun isEncrypted(): Boolean {
        // Any positive value counts as encrypted, unlike the exact match in isCompressed.
        return isEncrypted > 0
    }

    override fun describeContents(): Int {
        return 0
    }

    public fun getIsCompressed(): Int {
        return isCompressed
    }

    public fun getIsEncrypted(): Int {
        return isEncrypted
    }

    public fun getIsLoggingFile(): Int {
        return isLoggingFile
    }

    public fun getIsProcessed(): Int {
        return isProcessed
    }

    public fun setIsCompressed(value: Int) {
        isCompressed = value
    }

    public fun setIsLoggingFile(value: Int) {
        isLoggingFile = value
    }

    public fun setIsProcessed(value: Int) {
        isProcessed = value
    }

    public override fun toString(): String {
        return "FitFile{" +
                "uid=" + uid +
                ", deviceId=" + deviceId +
                ", startTimestamp=" + startTimestamp +
                ", endTimestamp=" + endTimestamp +
                ", isProcessed=" + isProcessed +
                ", localDateBegin=" + localDateBegin +
                ", localDateEnd=" + localDateEnd +
                ", isEncrypted=" + isEncrypted +
                ", isLoggingFile=" + isLoggingFile +
                ", isCompressed=" + isCompressed +
                '}'
    }

    /**
     * Order: uid, content, deviceId, start, end, isProcessed, localDateBegin, localDateEnd,
     * isEncrypted, isLoggingFile, isCompressed; this matches the private constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeByteArray(content)
        parcel.writeLong(deviceId)
        parcel.writeLong(startTimestamp)
        parcel.writeLong(endTimestamp)
        parcel.writeInt(isProcessed)
        parcel.writeInt(localDateBegin)
        parcel.writeInt(localDateEnd)
        parcel.writeInt(isEncrypted)
        parcel.writeInt(isLoggingFile)
        parcel.writeInt(isCompressed)
    }

    public companion object CREATOR : Parcelable.Creator<FitFile> {
        /**
         * Negative timestamps return -1. Otherwise the epoch seconds are turned into a date in the
         * device's default zone and packed as yyyymmdd. For example, 0 in UTC gives 1970*10000 +
         * 1*100 + 1 = 19700101, but in a zone behind UTC it gives 19691231.
         */
        public fun toLocalDateInt(timestamp: Long): Int {
            if (timestamp < 0) {
                return -1
            }

            val localDateTime = Instant.ofEpochSecond(timestamp).atZone(ZoneId.systemDefault())
            return localDateTime.year * 10_000 + localDateTime.monthValue * 100 + localDateTime.dayOfMonth
        }

        override fun createFromParcel(parcel: Parcel): FitFile {
            return FitFile(parcel)
        }

        override fun newArray(size: Int): Array<FitFile?> {
            return arrayOfNulls(size)
        }
    }
}
