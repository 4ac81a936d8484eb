/*
 * Holds one device's raw gyroscope record as a MAC address, start timestamp, interval value and a
 * JSON string of three per-axis float arrays, and round-trips those four fields through an Android
 * Parcel. The Parcel constructor must read the fields in the same order writeToParcel writes them.
 * Samples are parsed lazily from the JSON with one Gson instance shared by all logs, and each
 * index is spread evenly over the second after the start timestamp.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.GyroscopeSample
import com.google.gson.Gson
import kotlin.math.max

/** This is an entity for the raw gyroscope data log.  */
@Deprecated("")
class RawGyroscopeLog : Parcelable {
    /**
     * macAddress corresponds to the MAC address of the device.
     *
     * timestampMs is a timestamp(ms) associated with measurement.
     *
     * gyroArrayJson is a JSON array with 3D vector data.
     */
    val macAddress: String
    val timestampMs: Long
    val intervalValue: Int
    val gyroArrayJson: String

    /**
     * Computed on first access and then cached. It throws if the JSON parses to null or has fewer
     * than three inner arrays, because the axes are read as indices 0, 1 and 2.
     */
    val samples: List<GyroscopeSample> by lazy {
        val vectors: Array<Array<Float>> =
            gson.fromJson(gyroArrayJson, Array<Array<Float>>::class.java)!!

        val buffer = mutableListOf<GyroscopeSample>()

        val xBufferLength = vectors[0].size
        val yBufferLength = vectors[1].size
        val zBufferLength = vectors[2].size
        // The longest axis sets the sample count, so shorter axes are padded with null values
        // rather than truncated. With x=3, y=2 and z=3 entries, sample 2 gets a null y.
        val maxLength = max(max(xBufferLength, yBufferLength), zBufferLength)

        // Calculate the time between each sample
        val secondaryTimestampIncrement = 1000.0 / maxLength

        // When all axes are empty, maxLength is 0 and the increment becomes infinity. The loop
        // then runs zero times and the result is an empty list.
        for (i in 0 until maxLength) {
            // Whole milliseconds go to the primary timestamp, the fraction to the secondary one
            val currentTimestamp = timestampMs + i * secondaryTimestampIncrement
            // With three samples the step is 333.33 ms, so index 1 gives timestampMs + 333 as the
            // primary value and about 0.333 as the fractional remainder.
            val currentPrimaryTimestamp = currentTimestamp.toLong()
            buffer.add(
                GyroscopeSample(
                    currentPrimaryTimestamp,
                    currentTimestamp - currentPrimaryTimestamp,
                    if (i <= xBufferLength - 1) vectors[0][i] else null,
                    if (i <= yBufferLength - 1) vectors[1][i] else null,
                    if (i <= zBufferLength - 1) vectors[2][i] else null
                )
            )
        }

        buffer
    }

    constructor(macAddress: String, timestampMs: Long, intervalValue: Int, gyroArrayJson: String) {
        this.macAddress = macAddress
        this.timestampMs = timestampMs
        this.intervalValue = intervalValue
        this.gyroArrayJson = gyroArrayJson
    }

    /**
     * Converts this RawGyroscopeLog to a parcelable object.
     *
     * @param dest  A parcel to store the data.
     * @param flags   Additional flags specifying how the object should be written
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(macAddress)
        dest.writeLong(timestampMs)
        dest.writeInt(intervalValue)
        dest.writeString(gyroArrayJson)
    }

    /**
     * Converts a parcelable object to a RawGyroscopeLog.
     *
     * @param in  A parcel to read the data from.
     */
    private constructor(`in`: Parcel) {
        macAddress = `in`.readString()!!
        timestampMs = `in`.readLong()
        intervalValue = `in`.readInt()
        gyroArrayJson = `in`.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private val gson = Gson()

        @JvmField
        val CREATOR: Parcelable.Creator<RawGyroscopeLog> = object : Parcelable.Creator<RawGyroscopeLog> {
            override fun createFromParcel(`in`: Parcel): RawGyroscopeLog {
                return RawGyroscopeLog(`in`)
            }

            override fun newArray(size: Int): Array<RawGyroscopeLog?> {
                return arrayOfNulls(size)
            }
        }
    }
}
