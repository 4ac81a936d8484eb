/*
 * Holds actigraphy settings: three integer thresholds, a flag for filtering before the magnitude
 * step, and a list of IIR filter sections. An instance is built from an
 * HSAProto.HSAActigraphyConfig message, from a parcel, or empty through createEmpty. In the
 * parcel, a null value is stored as a special value in its own slot rather than behind a presence
 * marker: Int.MIN_VALUE for a missing threshold and -1 for a missing flag.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.proto.HSAProto

class ActigraphyConfiguration : Parcelable {
    @SerializedName("filter_before_mag") val filterBeforeMag: Boolean?
    @SerializedName("zero_crossing_threshold") val zeroCrossingThreshold: Int?
    @SerializedName("energy_threshold") val energyThreshold: Int?
    @SerializedName("time_above_threshold") val timeAboveThreshold: Int?
    @SerializedName("iir_filter_specification") val iirFilterSpecifications: List<IIRFilterSpecification>

    /**
     * Copies each filter from the message into an IIRFilterSpecification, keeping the message
     * order. The 10 only sets the list's starting capacity and does not limit the number of
     * filters.
     */
    constructor(config: HSAProto.HSAActigraphyConfig) {
        zeroCrossingThreshold = config.zcrossThresholdMg
        timeAboveThreshold = config.tatThresholdMg
        energyThreshold = config.energyThresholdMg
        val list = ArrayList<IIRFilterSpecification>(10)
        for (filter in config.filterList) {
            list.add(IIRFilterSpecification(filter.a1, filter.a2, filter.b0, filter.b1, filter.b2))
        }
        iirFilterSpecifications = list
        filterBeforeMag = config.filterBeforeMag
    }

    private constructor(parcel: Parcel) {
        // If a threshold's stored value is Int.MIN_VALUE, it reads back as null. A real threshold
        // equal to Int.MIN_VALUE would therefore also come back as null.
        zeroCrossingThreshold = parcel.readInt().let { if (it == 0x80000000.toInt()) null else it }
        timeAboveThreshold = parcel.readInt().let { if (it == 0x80000000.toInt()) null else it }
        energyThreshold = parcel.readInt().let { if (it == 0x80000000.toInt()) null else it }
        // If the parcel yields no list, an empty list is used instead.
        iirFilterSpecifications = parcel.createTypedArrayList(IIRFilterSpecification) ?: ArrayList()
        // 1 reads as true, 0 as false, and any other value, such as the -1 that writeToParcel
        // writes for null, reads as null.
        filterBeforeMag = when (parcel.readInt()) {
            0 -> false
            1 -> true
            else -> null
        }
    }

    /**
     * Instantiates [ActigraphyConfiguration] with default values.
     */
    private constructor() {
        zeroCrossingThreshold = null
        timeAboveThreshold = null
        energyThreshold = null
        iirFilterSpecifications = listOf()
        filterBeforeMag = null
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the three thresholds, then the filter list, then the flag, exactly as the
     * parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(zeroCrossingThreshold ?: 0x80000000.toInt())
        parcel.writeInt(timeAboveThreshold ?: 0x80000000.toInt())
        parcel.writeInt(energyThreshold ?: 0x80000000.toInt())
        parcel.writeTypedList(iirFilterSpecifications)
        parcel.writeInt(filterBeforeMag.let { if (it == null) -1 else if (it) 1 else 0 })
    }

    companion object CREATOR : Parcelable.Creator<ActigraphyConfiguration> {
        override fun createFromParcel(parcel: Parcel): ActigraphyConfiguration {
            return ActigraphyConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<ActigraphyConfiguration?> {
            return arrayOfNulls(size)
        }

        /**
         * This is the only way outside the class to get the default instance, which has null
         * thresholds, a null flag and no filters.
         */
        fun createEmpty(): ActigraphyConfiguration {
            return ActigraphyConfiguration()
        }
    }
}
