/*
 * Lists the data sources that can be logged, each with a mutable default interval, and checks
 * requested intervals per source. Values parcel through ParcelDateTimeIo's enum helpers, with
 * LoggingTypeCreator reading back what writeToParcel wrote, and toString turns constant names into
 * title-case labels.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.ParcelDateTimeIo
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import com.garmin.health.ParcelUtils

/**
 * defaultInterval is a var on a singleton constant, so assigning it changes the value seen
 * everywhere in the process.
 */
enum class LoggingType(var defaultInterval: Int) : Parcelable {

    BBI(defaultInterval = 1),
    ZERO_CROSSING(defaultInterval = 30),
    HEART_RATE(defaultInterval = 30),
    STEPS(defaultInterval = 1),
    STRESS(defaultInterval = 10),
    SPO2(defaultInterval = 30),
    RESPIRATION(defaultInterval = 10),
    ACCELEROMETER(defaultInterval = 1),
    GYROSCOPE(defaultInterval = 1),
    ACTIGRAPHY_1(defaultInterval = 30),
    ACTIGRAPHY_2(defaultInterval = 30),
    ACTIGRAPHY_3(defaultInterval = 30),
    ENHANCED_BBI(defaultInterval = 1),
    WRIST_EVENTS(defaultInterval = 1),
    SKIN_TEMPERATURE(defaultInterval = 30),
    PPG(defaultInterval = 1);

    companion object {
        private val intervalSources = EnumSet.of(ZERO_CROSSING, HEART_RATE, STRESS, SPO2, RESPIRATION, ACTIGRAPHY_1, ACTIGRAPHY_2, ACTIGRAPHY_3, SKIN_TEMPERATURE)

        /**
         * Holds every constant not in intervalSources: BBI, STEPS, ACCELEROMETER, GYROSCOPE,
         * ENHANCED_BBI, WRIST_EVENTS and PPG.
         */
        private val noIntervalSources = EnumSet.complementOf(intervalSources)

        @JvmField
        val CREATOR: LoggingTypeCreator = LoggingTypeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeEnum(dest, this)
    }

    // Checks whether the interval (in seconds) is allowed for the given source.
    open fun isValidInterval(source: LoggingType, interval: Int): Boolean {
        // Rejects negatives for every source and caps ZERO_CROSSING, the ACTIGRAPHY types,
        // HEART_RATE, SPO2, STRESS, RESPIRATION and SKIN_TEMPERATURE at 3600. ZERO_CROSSING must
        // be a multiple of 30, and so must ACTIGRAPHY values above 30. STEPS and BBI allow only 0
        // or 1, and the rest accept any non-negative value. For example, ZERO_CROSSING passes 90
        // but fails 45 and 3630, while ACTIGRAPHY_1 passes 15.
        return !(source == ZERO_CROSSING && interval % 30 != 0
            || (source == ZERO_CROSSING || source == ACTIGRAPHY_1 || source == ACTIGRAPHY_2 || source == ACTIGRAPHY_3) && interval > TimeUnit.HOURS.toSeconds(1) || source == HEART_RATE && interval > TimeUnit.HOURS.toSeconds(1) || source == SPO2 && interval > TimeUnit.HOURS.toSeconds(1) || source == STRESS && interval > TimeUnit.HOURS.toSeconds(1) || source == RESPIRATION && interval > TimeUnit.HOURS.toSeconds(1) || source == SKIN_TEMPERATURE && interval > TimeUnit.HOURS.toSeconds(1) || (source == ACTIGRAPHY_1 || source == ACTIGRAPHY_2 || source == ACTIGRAPHY_3) && interval > 30 && interval % 30 != 0 || interval < 0 || (interval != 0 && (source == STEPS || source == BBI) && interval != 1))
    }

    override fun toString(): String {
        var name = this.name
        name = name.replace('_', ' ')
        val chars = name.toCharArray()
        val size = chars.size
        // Lowercases every letter that does not follow a space, so HEART_RATE becomes Heart Rate
        // and SPO2 becomes Spo2.
        for (i in 1 until size) {
            if (chars[i - 1] != ' ') {
                chars[i] = Character.toLowerCase(chars[i])
            }
        }
        return String(chars)
    }

    class LoggingTypeCreator : Parcelable.Creator<LoggingType> {
        override fun createFromParcel(parcel: Parcel): LoggingType {
            return ParcelUtils.readEnum(parcel, LoggingType::class.java) as LoggingType
        }

        override fun newArray(size: Int): Array<LoggingType?> {
            return arrayOfNulls(size)
        }
    }
}
