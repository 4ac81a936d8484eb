/*
 * Stores a batch of raw accelerometer readings as a JSON string holding per-axis float arrays,
 * with a start time and an interval value. The samples property parses that JSON once and spreads
 * the readings evenly across the interval. A single shared Gson instance does the parsing for
 * every instance.
 */
package com.garmin.health.database.dtos

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.AccelerationSample
import com.google.gson.Gson

@Deprecated("")
public class RawAccelerometerLog public constructor(
    public val macAddress: String,
    public val timestampMs: Long,
    public val microFractional: Double,
    public val intervalValue: Int,
    accelArrayJson: String
) : Parcelable {
    public val accelArrayJson: String

    /**
     * Scale used to turn intervalValue into seconds; for example, an intervalValue of 16384 gives
     * 0.5 s.
     */
    private val fullScale = 32768.0

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString()!!
    )

    init {
        this.accelArrayJson = accelArrayJson
    }

    public fun getIntervalSeconds(): Double {
        return intervalValue.toDouble() / fullScale
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeLong(timestampMs)
        parcel.writeDouble(microFractional)
        parcel.writeInt(intervalValue)
        parcel.writeString(accelArrayJson)
    }

    /**
     * Parsed lazily, and only once per instance. Indices 0, 1 and 2 are the x, y and z arrays;
     * fewer than three arrays throws.
     */
    public val samples: List<AccelerationSample> by lazy {
        val accelerationArray =
            RawAccelerometerLog.gson.fromJson<Array<Array<Float>>>(
                accelArrayJson,
                Array<Array<Float>>::class.java
            )
        val samples: ArrayList<AccelerationSample> =
            ArrayList<AccelerationSample>()
        val xSize: Int = accelerationArray[0].size
        val ySize: Int = accelerationArray[1].size
        val zSize: Int = accelerationArray[2].size
        // The sample count is the longest axis, and shorter axes yield null for their missing
        // positions.
        val max: Int = Math.max(ySize, Math.max(xSize, zSize))
        for (i: Int in 0 until max) {
            // This is in milliseconds. With timestampMs 1000, microFractional 0, intervalValue
            // 32768 (1 s) and max 4, sample i=2 falls at 1000 + 2*0.25*1000 = 1500.
            val timestampWithMicroFractional: Double =
                timestampMs + microFractional + i * (getIntervalSeconds() / max) * 1000
            // The whole milliseconds and the leftover fraction are passed separately, so
            // sub-millisecond spacing is kept.
            val sample: AccelerationSample = AccelerationSample(
                timestampWithMicroFractional.toLong(),
                timestampWithMicroFractional - timestampWithMicroFractional.toLong(),
                if (xSize - 1 >= i) accelerationArray[0][i] else null,
                if (ySize - 1 >= i) accelerationArray[1][i] else null,
                if (zSize - 1 >= i) accelerationArray[2][i] else null
            )
            samples.add(sample)
        }
        samples
    }

    public companion object {
        /**
         * Shared by every instance for samples parsing.
         */
        private val gson: Gson = Gson()

        @JvmField
        public val CREATOR: Parcelable.Creator<RawAccelerometerLog> =
            object : Parcelable.Creator<RawAccelerometerLog> {
                override fun createFromParcel(parcel: Parcel): RawAccelerometerLog {
                    return RawAccelerometerLog(parcel)
                }

                override fun newArray(size: Int): Array<RawAccelerometerLog?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
