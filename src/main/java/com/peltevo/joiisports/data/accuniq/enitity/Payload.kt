/*
 * Holds one body-composition reading as a flat, immutable value. Most whole-body measures come
 * with a matching high and low standard bound, and per-limb and trunk figures are kept alongside
 * them. The class has no behaviour beyond what a Kotlin data class generates, so instances
 * compare, hash, print and copy using every field.
 */
package com.peltevo.joiisports.data.accuniq.enitity

/**
 * Every non-null parameter must be supplied. The hand, leg and trunk fields default to null, so a
 * reading without segmental data can be built by leaving them out, and readers must null-check
 * them. Nothing enforces that a low standard is below its high one, or that recordTime and
 * recordTimeStr describe the same moment. Calling copy(weight = 70.5) returns a new instance with
 * only weight changed.
 */
data class Payload(
    val age: Int,
    val bfp: Double, // body fat percentage
    val bfpHighStandard: Double,
    val bfpLowStandard: Double,
    val bmi: Double,
    val bmiHighStandard: Double,
    val bmiLowStandard: Double,
    val bmr: Int,
    val bodyAge: Int,
    val bodyScore: Int,
    val bodyWater: Double,
    val bodyWaterHighStandard: Double,
    val bodyWaterLowStandard: Double,
    val cellWeight: Double,
    val edemaData: Double,
    val fatControl: Double,
    val fatFreeMass: Double,
    val fatFreeMassHighStandard: Double,
    val fatFreeMassLowStandard: Double,
    val fatWeight: Double,
    val fatWeightHighStandard: Double,
    val fatWeightLowStandard: Double,
    val gender: Int,
    val height: Double,
    val leftHandFat: Double? = null,
    val leftHandFatPercentage: Int? = null,
    val leftHandMusclePercentage: Int? = null,
    val leftHandMuscleWeight: Double? = null,
    val leftLegFat: Double? = null,
    val leftLegFatPercentage: Int? = null,
    val leftLegMusclePercentage: Int? = null,
    val leftLegMuscleWeight: Double? = null,
    val minerals: Double,
    val mineralsHighStandard: Double,
    val mineralsLowStandard: Double,
    val muscleControl: Double,
    val muscleMass: Double,
    val muscleMassHighStandard: Double,
    val muscleMassLowStandard: Double,
    val obesity: Double,
    val protein: Double,
    val proteinHighStandard: Double,
    val proteinLowStandard: Double,
    val recordTime: Long,
    val recordTimeStr: String,
    val rightHandFat: Double? = null,
    val rightHandFatPercentage: Int? = null,
    val rightHandMusclePercentage: Int? = null,
    val rightHandMuscleWeight: Double? = null,
    val rightLegFat: Double? = null,
    val rightLegFatPercentage: Int? = null,
    val rightLegMusclePercentage: Int? = null,
    val rightLegMuscleWeight: Double? = null,
    val skeletonWeight: Double,
    val skeletonWeightHighStandard: Double,
    val skeletonWeightLowStandard: Double,
    val tdee: Int,
    val trunkFat: Double? = null,
    val trunkFatPercentage: Int? = null,
    val trunkMusclePercentage: Int? = null,
    val trunkMuscleWeight: Double? = null,
    val visceralFatArea: Int,
    val visceralFatLevel: Int,
    val waistToHipRatio: Double,
    val waistToHipRatioHighStandard: Double,
    val waistToHipRatioLowStandard: Double,
    val waistline: Double,
    val weight: Double,
    val weightControl: Double,
    val weightHighStandard: Double,
    val weightLowStandard: Double,
    val weightStandard: Double,
    val weightTarget: Double
)
