/*
 * Holds the per-type lists of logged sensor records from a custom logging session, each nullable
 * and tagged with its JSON field name. Instances come either from LoggingResultBuilder, whose
 * lists are handed over as they are, or from a Parcel through CREATOR, which calls the Parcel
 * constructor. Parceling writes the fourteen lists in a fixed order followed by the base class
 * state, and reading consumes them in that same order, so both sides must change together.
 * Equality, hashing, hasData and estimateSize all walk the same fourteen lists, so a new data type
 * has to be added to every one of them.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import dto.DtoParcelable
import com.google.gson.annotations.SerializedName

class LoggingResult : DtoParcelable, Parcelable {

    private val version = 1.0

    /**
     * A null list means the type is absent and an empty list means it is present with no entries;
     * hasData and estimateSize treat both as nothing, but equals tells them apart because
     * listsEqual returns false for null against empty.
     */
    @SerializedName("logged_bbi_data")
    val bbiData: List<LoggedBBIData>?

    @SerializedName("logged_heart_rate_data")
    val heartRateData: List<LoggedHeartRateData>?

    @SerializedName("logged_zero_crossing_data")
    val zeroCrossingData: List<LoggedZeroCrossingData>?

    @SerializedName("logged_stress_data")
    val stressData: List<LoggedStressData>?

    @SerializedName("logged_step_data")
    val stepData: List<LoggedStepData>?

    @SerializedName("logged_spo2_data")
    val spo2Data: List<LoggedSpo2Data>?

    @SerializedName("logged_respiration_data")
    val respirationData: List<LoggedRespirationData>?

    @SerializedName("logged_accelerometer_data")
    val accelerometerData: List<LoggedAccelerometerData>?

    @SerializedName("logged_gyroscope_data")
    val gyroscopeData: List<LoggedGyroscopeData>?

    @SerializedName("logged_actigraphy_data")
    val actigraphyData: List<LoggedActigraphyData>?

    @SerializedName("logged_enhanced_bbi")
    val enhancedBbiData: List<LoggedEnhancedBBIData>?

    @SerializedName("logged_skin_temperature")
    val skinTemperatureData: List<LoggedSkinTemperatureData>?

    @SerializedName("logged_wrist_status_data")
    val wristStatusData: List<LoggedWristStatusData>?

    @SerializedName("logging_event_data")
    val loggingEventData: List<LoggingEventData>?

    constructor(parcel: Parcel) : super() {
        // Reads in exactly the order writeToParcel writes; createTypedArrayList returns null for a
        // list that was written as null, so absent types come back as null rather than empty.
        bbiData = parcel.createTypedArrayList(LoggedBBIData.CREATOR)
        heartRateData = parcel.createTypedArrayList(LoggedHeartRateData.CREATOR)
        zeroCrossingData = parcel.createTypedArrayList(LoggedZeroCrossingData.CREATOR)
        stressData = parcel.createTypedArrayList(LoggedStressData.CREATOR)
        stepData = parcel.createTypedArrayList(LoggedStepData.CREATOR)
        spo2Data = parcel.createTypedArrayList(LoggedSpo2Data.CREATOR)
        respirationData = parcel.createTypedArrayList(LoggedRespirationData.CREATOR)
        accelerometerData = parcel.createTypedArrayList(LoggedAccelerometerData.CREATOR)
        gyroscopeData = parcel.createTypedArrayList(LoggedGyroscopeData.CREATOR)
        actigraphyData = parcel.createTypedArrayList(LoggedActigraphyData.CREATOR)
        enhancedBbiData = parcel.createTypedArrayList(LoggedEnhancedBBIData.CREATOR)
        skinTemperatureData = parcel.createTypedArrayList(LoggedSkinTemperatureData.CREATOR)
        wristStatusData = parcel.createTypedArrayList(LoggedWristStatusData.CREATOR)
        loggingEventData = parcel.createTypedArrayList(LoggingEventData.CREATOR)
        // Base class state is read last because writeToParcel writes it after all fourteen lists.
        super.readBaseFromParcel(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each writeTypedList call records a length, or a null marker, followed by the elements;
        // adding, removing or reordering a line here needs the same change in the Parcel
        // constructor.
        dest.writeTypedList(bbiData)
        dest.writeTypedList(heartRateData)
        dest.writeTypedList(zeroCrossingData)
        dest.writeTypedList(stressData)
        dest.writeTypedList(stepData)
        dest.writeTypedList(spo2Data)
        dest.writeTypedList(respirationData)
        dest.writeTypedList(accelerometerData)
        dest.writeTypedList(gyroscopeData)
        dest.writeTypedList(actigraphyData)
        dest.writeTypedList(enhancedBbiData)
        dest.writeTypedList(skinTemperatureData)
        dest.writeTypedList(wristStatusData)
        dest.writeTypedList(loggingEventData)
        super.writeBaseToParcel(dest)
    }

    // Null-safe comparison of two lists, element by element.
    private fun <T> listsEqual(firstList: List<T>?, secondList: List<T>?): Boolean {
        // Two nulls are equal and a single null is not; otherwise sizes must match and each index
        // must hold equal elements, so [a, b] against [a, c] fails at index 1.
        return if (firstList == null && secondList == null) {
            true
        } else if (firstList == null || secondList == null) {
            false
        } else if (firstList == secondList) {
            true
        } else {
            firstList.size == secondList.size &&
                firstList.asSequence().mapIndexed { i, value -> value == secondList[i] }.all { it }
        }
    }

    /**
     * Checks the fourteen lists one at a time and stops at the first mismatch; only the lists take
     * part, so base class state never affects the result.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LoggingResult -> false
            !listsEqual(bbiData, other.bbiData) -> false
            !listsEqual(zeroCrossingData, other.zeroCrossingData) -> false
            !listsEqual(heartRateData, other.heartRateData) -> false
            !listsEqual(stressData, other.stressData) -> false
            !listsEqual(stepData, other.stepData) -> false
            !listsEqual(spo2Data, other.spo2Data) -> false
            !listsEqual(respirationData, other.respirationData) -> false
            !listsEqual(accelerometerData, other.accelerometerData) -> false
            !listsEqual(gyroscopeData, other.gyroscopeData) -> false
            !listsEqual(actigraphyData, other.actigraphyData) -> false
            !listsEqual(enhancedBbiData, other.enhancedBbiData) -> false
            !listsEqual(skinTemperatureData, other.skinTemperatureData) -> false
            !listsEqual(wristStatusData, other.wristStatusData) -> false
            !listsEqual(loggingEventData, other.loggingEventData) -> false
            else -> true
        }
    }

    /**
     * Folds each list's hash with the multiply-by-31 step, and a null list adds 0; if only bbiData
     * is set, with hash h, the result is h times 31 to the thirteenth power, wrapping on Int
     * overflow.
     */
    override fun hashCode(): Int {
        var result = bbiData?.hashCode() ?: 0
        result = 31 * result + (zeroCrossingData?.hashCode() ?: 0)
        result = 31 * result + (heartRateData?.hashCode() ?: 0)
        result = 31 * result + (stressData?.hashCode() ?: 0)
        result = 31 * result + (stepData?.hashCode() ?: 0)
        result = 31 * result + (spo2Data?.hashCode() ?: 0)
        result = 31 * result + (respirationData?.hashCode() ?: 0)
        result = 31 * result + (accelerometerData?.hashCode() ?: 0)
        result = 31 * result + (gyroscopeData?.hashCode() ?: 0)
        result = 31 * result + (actigraphyData?.hashCode() ?: 0)
        result = 31 * result + (enhancedBbiData?.hashCode() ?: 0)
        result = 31 * result + (skinTemperatureData?.hashCode() ?: 0)
        result = 31 * result + (wristStatusData?.hashCode() ?: 0)
        result = 31 * result + (loggingEventData?.hashCode() ?: 0)
        return result
    }

    // Every term is evaluated, including the base class check.
    override fun hasData(): Boolean {
        // Returns true when any list holds at least one entry or the base class reports data; null
        // and empty lists both count as holding nothing.
        return !heartRateData.isNullOrEmpty() or
            !bbiData.isNullOrEmpty() or
            !spo2Data.isNullOrEmpty() or
            !stepData.isNullOrEmpty() or
            !stressData.isNullOrEmpty() or
            !zeroCrossingData.isNullOrEmpty() or
            !respirationData.isNullOrEmpty() or
            !accelerometerData.isNullOrEmpty() or
            !gyroscopeData.isNullOrEmpty() or
            !actigraphyData.isNullOrEmpty() or
            !enhancedBbiData.isNullOrEmpty() or
            !wristStatusData.isNullOrEmpty() or
            !skinTemperatureData.isNullOrEmpty() or
            !loggingEventData.isNullOrEmpty() or
            super.hasData()
    }

    /**
     * Provides a rough measure of the size of the data stored within a logged result object,
     * using a fixed weight per entry for each type of data.
     */
    fun estimateSize() =
        ((bbiData?.size ?: 0) * 200) +
            ((heartRateData?.size ?: 0) * 200) +
            ((spo2Data?.size ?: 0) * 200) +
            ((accelerometerData?.size ?: 0) * 400) +
            ((respirationData?.size ?: 0) * 200) +
            ((stepData?.size ?: 0) * 200) +
            ((stressData?.size ?: 0) * 200) +
            ((zeroCrossingData?.size ?: 0) * 200) +
            ((gyroscopeData?.size ?: 0) * 600) +
            ((actigraphyData?.size ?: 0) * 200) +
            ((enhancedBbiData?.size ?: 0) * 200) +
            ((skinTemperatureData?.size ?: 0) * 200) +
            ((wristStatusData?.size ?: 0) * 200) +
            ((loggingEventData?.size ?: 0) * 200)

    /**
     * Takes each list reference from the builder as it stands, so the result holds the builder's
     * own list objects, and builder fields that were never set stay null.
     */
    constructor(builder: LoggingResultBuilder) : super() {
        bbiData = builder.bbiData
        heartRateData = builder.heartRateData
        zeroCrossingData = builder.zeroCrossingData
        stressData = builder.stressData
        stepData = builder.stepData
        spo2Data = builder.spo2Data
        respirationData = builder.respirationData
        accelerometerData = builder.accelerometerData
        gyroscopeData = builder.gyroscopeData
        actigraphyData = builder.actigraphyData
        enhancedBbiData = builder.enhancedBbiData
        skinTemperatureData = builder.skinTemperatureData
        wristStatusData = builder.wristStatusData
        loggingEventData = builder.loggingEventData
    }

    /**
     * Every field starts null and is assigned directly; each build call wraps the builder's
     * current lists in a new LoggingResult.
     */
    class LoggingResultBuilder {
        var bbiData: MutableList<LoggedBBIData>? = null
        var heartRateData: MutableList<LoggedHeartRateData>? = null
        var zeroCrossingData: MutableList<LoggedZeroCrossingData>? = null
        var stressData: MutableList<LoggedStressData>? = null
        var stepData: MutableList<LoggedStepData>? = null
        var spo2Data: MutableList<LoggedSpo2Data>? = null
        var respirationData: MutableList<LoggedRespirationData>? = null
        var accelerometerData: MutableList<LoggedAccelerometerData>? = null
        var gyroscopeData: MutableList<LoggedGyroscopeData>? = null
        var actigraphyData: MutableList<LoggedActigraphyData>? = null
        var enhancedBbiData: MutableList<LoggedEnhancedBBIData>? = null
        var skinTemperatureData: MutableList<LoggedSkinTemperatureData>? = null
        var wristStatusData: MutableList<LoggedWristStatusData>? = null
        var loggingEventData: MutableList<LoggingEventData>? = null

        fun build(): LoggingResult {
            return LoggingResult(this)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = LoggingResultCreator()
    }

    class LoggingResultCreator : Parcelable.Creator<LoggingResult> {

        override fun createFromParcel(parcel: Parcel): LoggingResult {
            return LoggingResult(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<LoggingResult?> {
            return arrayOfNulls(size)
        }
    }
}
