/*
 * One Tanita body-composition measurement as the server keeps it in a record's payload (JSON):
 * the whole-body values, the segmental fat-free and fat masses (arms, legs, trunk), and the
 * device blocks under body (tanita: SMI and muscle quality score; pika: SMI). Values the device
 * did not measure read as null, or as 0 for the derived masses.
 */
package payload

import androidx.annotation.Keep

@Keep
data class TanitaPayload(
    val weight: Float? = null,
    val bodyFat: Float? = null,
    val skeletalMuscle: Float? = null,
    val skeletalMuscleMass: Double? = null,
    val ffmArmRight: Float? = null,
    val ffmArmLeft: Float? = null,
    val ffmTrunk: Float? = null,
    val ffmLegRight: Float? = null,
    val ffmLegLeft: Float? = null,
    val bfmArmRight: Float? = null,
    val bfmArmLeft: Float? = null,
    val bfmTrunk: Float? = null,
    val bfmLegRight: Float? = null,
    val bfmLegLeft: Float? = null,
    val fatMass: Float = 0f,
    val fatFreeMass: Float = 0f,
    val muscleScore: Float = 0f,
    val boneMass: Float = 0f,
    val totalBodyWaterWeight: Float = 0f,
    val totalBodyWaterPercent: Float = 0f,
    val intracellularFluid: Float = 0f,
    val extracellularFluid: Float = 0f,
    val extracellularFluidPercent: Float = 0f,
    val standardBodyWeight: Float = 0f,
    val degreeOfObesity: Float = 0f,
    val body: Body? = null,
) {
    @Keep
    data class Body(val tanita: Tanita? = null, val pika: Pika? = null)

    @Keep
    data class Tanita(val smi: Float? = null, val muscleQualityScore: Float? = null)

    @Keep
    data class Pika(val smi: Float? = null)
}
