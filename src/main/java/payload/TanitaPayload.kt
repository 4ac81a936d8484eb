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
    // the standard and scored values and the segment blocks (rl/ll right and left leg,
    // ra/la right and left arm, t trunk) the history screen charts
    val standardFatPercent: Float = 0f,
    val standardMuscleMass: Float = 0f,
    val visceralFatRating: Float = 0f,
    val legMuscleScore: Float = 0f,
    val bmrKcal: Float = 0f,
    val bmrKj: Float = 0f,
    val bmrScore: Float = 0f,
    val metabolicAge: Float = 0f,
    val smi: Float = 0f,
    val muscleMassBalanceArm: Float = 0f,
    val muscleMassBalanceLeg: Float = 0f,
    val targetBodyFatPercent: Float = 0f,
    val predictedWeight: Float = 0f,
    val predictedFatMass: Float = 0f,
    val fatToLoseOrGain: Float = 0f,
    val rlfatp: Float = 0f,
    val rlFatMass: Float = 0f,
    val rlFatFreeMass: Float = 0f,
    val rlMuscleMass: Float = 0f,
    val rlFatPercentScore: Float = 0f,
    val rlMuscleMassScore: Float = 0f,
    val llFatPercent: Float = 0f,
    val llFatMass: Float = 0f,
    val llFatFreeMass: Float = 0f,
    val llMuscleMass: Float = 0f,
    val llFatPercentScore: Float = 0f,
    val llMuscleMassScore: Float = 0f,
    val raFatPercent: Float = 0f,
    val raFatMass: Float = 0f,
    val raFatFreeMass: Float = 0f,
    val raMuscleMass: Float = 0f,
    val raFatPercentScore: Float = 0f,
    val raMuscleMassScore: Float = 0f,
    val laFatPercent: Float = 0f,
    val laFatMass: Float = 0f,
    val laFatFreeMass: Float = 0f,
    val laMuscleMass: Float = 0f,
    val laFatPercentScore: Float = 0f,
    val laMuscleMassScore: Float = 0f,
    val tfatp: Float = 0f,
    val tFatMass: Float = 0f,
    val tFatFreeMass: Float = 0f,
    val tMuscleMass: Float = 0f,
    val tFatPercentScore: Float = 0f,
    val tMuscleMassScore: Float = 0f,
    val body: Body? = null,
) {
    @Keep
    data class Body(val tanita: Tanita? = null, val pika: Pika? = null)

    @Keep
    data class Tanita(val smi: Float? = null, val muscleQualityScore: Float? = null)

    @Keep
    data class Pika(val smi: Float? = null)
}
