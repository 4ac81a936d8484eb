/*
 * Holds the five coefficients of one IIR filter section, two feedback and three feedforward, and
 * parcels them as five floats in a fixed order.
 */
package com.garmin.health.customlog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Stores a pair of IIR filter coefficient arrays.
 *
 * A - the pair of denominator (filter feedback) coefficients.
 * B - the trio of numerator (filter feedforward) coefficients.
 */
class IIRFilterSpecification(
    @SerializedName("a1") val a1: Float, @SerializedName("a2") val a2: Float,
    @SerializedName("b0") val b0: Float, @SerializedName("b1") val b1: Float, @SerializedName("b2") val b2: Float
) : Parcelable {
    /**
     * The five positional reads fill a1, a2, b0, b1 and b2 in that order. This works only because
     * writeToParcel writes the floats in the same order as the constructor parameters.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(),
        parcel.readFloat()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay a1, a2, b0, b1, b2 to match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(a1)
        parcel.writeFloat(a2)
        parcel.writeFloat(b0)
        parcel.writeFloat(b1)
        parcel.writeFloat(b2)
    }

    companion object CREATOR : Parcelable.Creator<IIRFilterSpecification> {
        override fun createFromParcel(parcel: Parcel): IIRFilterSpecification {
            return IIRFilterSpecification(parcel)
        }

        override fun newArray(size: Int): Array<IIRFilterSpecification?> {
            return arrayOfNulls(size)
        }
    }
}
