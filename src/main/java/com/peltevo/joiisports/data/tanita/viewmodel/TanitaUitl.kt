/*
 * Derives body-composition reference values and categories from readings held in a TanitaPayload,
 * together with gender, age, height and weight. Most functions are independent table lookups or
 * formulas. getIdealBoneMuscleRange builds on getIdealMuscleMassRange, and
 * getIdealBodyFatMassRange turns the percentage bands from MaleBodyFatClassifier into kilograms.
 * Rounded results use round(x * 10) / 10, which keeps one decimal; kotlin.math.round sends exact
 * halves to the even integer. A gender other than M or F throws IllegalArgumentException wherever
 * gender is checked, and so do ages below the table minimums.
 */
package com.peltevo.joiisports.data.tanita.viewmodel

import com.peltevo.healthcenter.enums.api.Gender
import payload.TanitaPayload
import kotlin.math.round

/**
 * Stateless singleton, so every function can be called directly on TanitaUitl with no setup and no
 * required call order.
 */
object TanitaUitl {
    // 1. 肌肉量標準範圍（基於身高）
    data class IdealMuscleMassRange(val lowBoundary: Float, val highBoundary: Float)

    /**
     * Scales the square of the given height by fixed per-gender coefficients, so both bounds grow
     * with height squared; the height unit is whatever the caller passes, and nothing here
     * converts it.
     */
    fun getIdealMuscleMassRange(
        gender: Gender,
        height: Float
    ): IdealMuscleMassRange {
        /**
         * Computed once and shared by both boundaries; for height 170 it is 28900.
         */
        val heightSquared = height * height // 身高平方

        return when (gender) {

            // Example for M at height 170: 28900 * 0.001626 * 10 = 469.9, which rounds to 470 and
            // gives 47.0; the high bound is 28900 * 0.001907 * 10 = 551.1, giving 55.1.
            Gender.M -> IdealMuscleMassRange(
                lowBoundary = round(heightSquared * 0.001626f * 10) / 10,
                highBoundary = round(heightSquared * 0.001907f * 10) / 10
            )

            // Example for F at height 160: 25600 * 0.001381 gives 35.4 after rounding, and 25600 *
            // 0.001571 gives 40.2.
            Gender.F -> IdealMuscleMassRange(
                lowBoundary = round(heightSquared * 0.001381f * 10) / 10,
                highBoundary = round(heightSquared * 0.001571f * 10) / 10
            )

            else -> throw IllegalArgumentException("性別參數無效")
        }
    }


    /**
     * Result type of getIdealBoneMuscleRange; depending on the reading, its two bounds can be
     * equal.
     */
    data class IdealBoneMuscleRange(val lowBoundary: Float, val highBoundary: Float)

    /**
     * Returns null only when neither source in the payload has an smi value; otherwise it divides
     * that value by height squared and keeps one decimal.
     */
    fun getSMI(data: TanitaPayload, height: Float): Float? {
        /**
         * The pika value takes precedence, and the tanita value is used only when pika or its smi
         * is null.
         */
        val muscleMass =
            data.body?.pika?.smi
                ?: data.body?.tanita?.smi

        /**
         * Example: smi 24 and height 1.7 give 24 / 2.89 = 8.304, which becomes 83 after *10 and
         * rounding, so 8.3.
         */
        return muscleMass?.let { round(it / (height * height) * 10) / 10 }
    }

    /**
     *  SMI＝全身骨骼肌肉量(kg)/身高的平方（m²）
     */
    fun getIdealBoneMuscleRange(
        gender: Gender,
        height: Float,
        data: TanitaPayload,
    ): IdealBoneMuscleRange {

        // The bounds come from the height-based muscle mass range, not from an SMI formula, so
        // height must be in the same unit getIdealMuscleMassRange expects.
        val idealRange = getIdealMuscleMassRange(gender, height)

        // Reads only the tanita smi, with no pika fallback as in getSMI, and throws
        // NullPointerException when it is absent.
        val current = data.body?.tanita?.smi ?: throw NullPointerException()

        // The comparison is strict, so a reading exactly equal to the low boundary takes the else
        // branch.
        return if (current>idealRange.lowBoundary) {
            // Both bounds are set to the low boundary; for M at height 170 this yields 47.0..47.0.
            IdealBoneMuscleRange(
                lowBoundary = idealRange.lowBoundary,
                highBoundary = idealRange.lowBoundary
            )
        } else {
            // Returns the full muscle mass range unchanged, for example 47.0..55.1 for M at height
            // 170.
            IdealBoneMuscleRange(
                lowBoundary = idealRange.lowBoundary,
                highBoundary = idealRange.highBoundary
            )
        }
    }

    // 由細胞內液量 (ICW) 估算骨骼肌肉量，取小數一位
    fun getBoneMuscle(icw: Float): Float? {
        // Example: icw 20 gives 26.8.
        val calculated = icw * 1.34f
        // The declared return type is nullable, but this expression always yields a Float.
        return round(calculated * 10) / 10
    }


    // 2. 骨重標準範圍（性別與體重）
    fun getBoneMassAverage(gender: Gender, weight: Float): Float {
        // Returns one representative bone mass for a weight band rather than a range.
        return when (gender) {
            // The three weight conditions cover every number, so the else branch is reached only
            // for NaN; for example, weight 70 returns 2.9.
            Gender.M -> when {
                weight < 60 -> 2.5f
                weight >= 60 && weight <= 75 -> 2.9f
                // A weight of exactly 75 falls in the middle band because that upper comparison is
                // inclusive.
                weight > 75 -> 3.2f
                else -> 2.5f
            }

            // The female bands are 45 and 60 instead of 60 and 75; as with males, only NaN reaches
            // the else branch.
            Gender.F -> when {
                weight < 45 -> 1.8f
                weight >= 45 && weight <= 60 -> 2.2f
                // A weight of exactly 60 returns 2.2, since the middle band includes 60.
                weight > 60 -> 2.5f
                else -> 1.8f
            }

            else -> throw IllegalArgumentException("性別參數無效")
        }
    }



    // 3. BMI標準範圍
    data class BMIRange(
        val underweight: Float,
        val normalLower: Float,
        val normalUpper: Float,
        val overweightLower: Float,
        val overweightUpper: Float,
        val mildObesityLower: Float,
        val mildObesityUpper: Float,
        val moderateObesityLower: Float,
        val moderateObesityUpper: Float,
        val severeObesityLower: Float,
    )

    /**
     * Provides a single fixed set of BMI cut-offs; it performs no classification itself.
     */
    class BMIClassifier {
        /**
         * Holding the range in the companion means every caller shares one immutable instance,
         * with no need to construct a BMIClassifier.
         */
        companion object {
            /**
             * Adjacent bands share their boundary values, so which band a value exactly on a
             * boundary belongs to is decided by the comparisons in the comments beside each field.
             */
            private val bmiRange = BMIRange(
                underweight = 18.5f, //  underweight: BMI < 18.5
                normalLower = 18.5f, //  normal: 18.5 <= BMI <= 24
                normalUpper = 24.0f,
                overweightLower = 24.0f, // overweight: 24 < BMI <= 27
                overweightUpper = 27.0f,
                mildObesityLower = 27.0f, //  mildObesity: 27 < BMI <= 30
                mildObesityUpper = 30.0f,
                moderateObesityLower = 30.0f, //  moderateObesity: 30 < BMI <= 35
                moderateObesityUpper = 35.0f,
                severeObesityLower = 35.0f  //  severeObesity: BMI >= 35.0
            )

            /**
             * Always returns the same instance; since BMIRange has only val fields, callers cannot
             * alter it.
             */
            fun getBMIRange(): BMIRange {
                return bmiRange
            }
        }
    }

    /**
     * Expects height in centimetres and returns the weights that correspond to BMI 18.5 and 24.0,
     * the normal bounds of the BMI table.
     */
    fun getIdealWeightRange(
        height: Float
    ): IdealWeightRange {
        // Example: 170 becomes 1.7, so heightMeters squared is 2.89.
        val heightMeters = height / 100 // 身高轉公尺
        // For 1.7 m: 18.5 * 2.89 = 53.465, which becomes 53.5, and 24 * 2.89 = 69.36, which
        // becomes 69.4.
        return IdealWeightRange(
            lowBoundary = round(18.5f * heightMeters * heightMeters * 10) / 10,
            highBoundary = round(24.0f * heightMeters * heightMeters * 10) / 10
        )
    }

    /**
     * Pair of rounded weights in kilograms produced by getIdealWeightRange.
     */
    data class IdealWeightRange(val lowBoundary: Float, val highBoundary: Float)

    /**
     * Combines the per-kilogram standard from getBMRStandardValue with the fixed daily value from
     * getBasalMetabolism.
     */
    data class BMRData(
        val standardValue: Float,
        val basalMetabolism: Int
    )

    // 依肌肉質分數判定肌肉質分級
    fun analyzeMuscleQuality(
        data: TanitaPayload,
        gender: Gender,
        age: Int
    ): MuscleQualityCategory {
        /**
         * Throws NullPointerException when the body, the tanita block or the score is missing,
         * before any gender or age check runs.
         */
        val muscleQualityScore = data.body?.tanita?.muscleQualityScore  ?: throw NullPointerException()
        /**
         * Any IllegalArgumentException for age or gender comes from this call.
         */
        return getMuscleQualityCategory(gender, age, muscleQualityScore)
    }

    /**
     * 肌肉質分數分級
     *
     *
     *年齡與分數對應的肌肉質分級表
     * 女性
     * 18-29歳
     * 高：88以上
     * 標準：60～87
     * 低：59以下
     * 30-39歳
     * 高：85以上
     * 標準：59～84
     * 低：58以下
     * 40-49歳
     * 高：80以上
     * 標準：56～79
     * 低：55以下
     * 50-59歳
     * 高：74以上
     * 標準：50～73
     * 低：49以下
     * 60-69歳
     * 高：66以上
     * 標準：43～65
     * 低：42以下
     * 70-79歳
     * 高：58以上
     * 標準：33～57
     * 低：32以下
     * 80-
     * 高：53以上
     * 標準：27～52
     * 低：26以下
     * 男性
     * 18-29歳
     * 高：82以上
     * 標準：55～81
     * 低：54以下
     * 30-39歳
     * 高：80以上
     * 標準：53～79
     * 低：52以下
     * 40-49歳
     * 高：77以上
     * 標準：49～76
     * 低：48以下
     * 50-59歳
     * 高：72以上
     * 標準：45～71
     * 低：44以下
     * 60-69歳
     * 高：65以上
     * 標準：38～64
     * 低：37以下
     * 70-79歳
     * 高：56以上
     * 標準：30～55
     * 低：29以下
     * 80-
     * 高：51以上
     * 標準：26～50
     * 低：25以下
     *
     */
    enum class MuscleQualityCategory { HIGH, STANDARD, LOW }

    /**
     * Picks the age band first and then the score band; ages below 18 throw, and ages 80 and above
     * share one table.
     */
    fun getMuscleQualityCategory(
        gender: Gender,
        age: Int,
        muscleScore: Float,
    ): MuscleQualityCategory = when (gender) {
        // The closed float ranges leave gaps between whole-number bounds; for example, F age 25
        // with score 87.5 matches none of them and returns STANDARD through else, as does NaN.
        Gender.F -> when (age) {
            in 18..29 -> when (muscleScore) {
                in 88f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 60f..87f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..59f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 30..39 -> when (muscleScore) {
                in 85f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 59f..84f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..58f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 40..49 -> when (muscleScore) {
                in 80f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 56f..79f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..55f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 50..59 -> when (muscleScore) {
                in 74f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 50f..73f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..49f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 60..69 -> when (muscleScore) {
                in 66f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 43f..65f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..42f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 70..79 -> when (muscleScore) {
                in 58f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 33f..57f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..32f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 80..Int.MAX_VALUE -> when (muscleScore) {
                in 53f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 27f..52f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..26f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            else -> throw IllegalArgumentException("年齡必須大於等於18歲")
        }

        // The male tables follow the same structure as the female ones with lower thresholds; for
        // example, M age 45 with score 77 returns HIGH.
        Gender.M -> when (age) {
            in 18..29 -> when (muscleScore) {
                in 82f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 55f..81f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..54f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 30..39 -> when (muscleScore) {
                in 80f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 53f..79f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..52f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 40..49 -> when (muscleScore) {
                in 77f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 49f..76f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..48f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 50..59 -> when (muscleScore) {
                in 72f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 45f..71f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..44f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 60..69 -> when (muscleScore) {
                in 65f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 38f..64f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..37f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 70..79 -> when (muscleScore) {
                in 56f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 30f..55f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..29f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            in 80..Int.MAX_VALUE -> when (muscleScore) {
                in 51f..Float.POSITIVE_INFINITY -> MuscleQualityCategory.HIGH
                in 26f..50f -> MuscleQualityCategory.STANDARD
                in Float.NEGATIVE_INFINITY..25f -> MuscleQualityCategory.LOW
                else -> MuscleQualityCategory.STANDARD
            }

            else -> throw IllegalArgumentException("年齡必須大於等於18歲")
        }

        else -> throw IllegalArgumentException("性別參數無效")
    }



    /**
     * 計算基礎代謝率數據
     * @param gender 性別（M/F）
     * @param age 年齡（歲）
     * @return 基礎代謝率標準值（MET）與基礎代謝
     */
    fun getBMRData(
        gender: Gender,
        age: Int,
    ): BMRData {
        // Called first, so an invalid age or gender throws here before getBasalMetabolism runs.
        val standardValue = getBMRStandardValue(gender, age)
        // Uses the same age bands as the standard value, so both calls accept and reject the same
        // inputs.
        val basalMetabolism = getBasalMetabolism(gender, age)
        // Example: M aged 35 gives BMRData(22.3, 1500).
        return BMRData(standardValue, basalMetabolism)
    }

    /**
     * 取得基礎代謝率標準值（MET）：基於年齡和性別
     *
     *18－29歳
     * 女性１kg当たり23．6MET
     * 男性１kg当たり24．0MET
     * 30－49歳
     * 女性１kg当たり21．7MET
     * 男性１kg当たり22．3MET
     * 50－69歳
     * 女性１kg当たり20．7MET
     * 男性１kg当たり21．5MET
     * 70歳以上
     * 女性１kg当たり20．7MET
     * 男性１kg当たり21．5MET
     *
     */
    fun getBMRStandardValue(gender: Gender, age: Int): Float = when (gender) {
            // The bands for 50 to 69 and for 70 and above return the same value.
            Gender.M -> when (age) {
                in 18..29 -> 24.0f
                in 30..49 -> 22.3f
                in 50..69 -> 21.5f
                in 70..Int.MAX_VALUE -> 21.5f
                else -> throw IllegalArgumentException("年齡必須大於等於18歲")
            }
            // Female values follow the same bands; for example, age 25 gives 23.6.
            Gender.F -> when (age) {
                in 18..29 -> 23.6f
                in 30..49 -> 21.7f
                in 50..69 -> 20.7f
                in 70..Int.MAX_VALUE -> 20.7f
                else -> throw IllegalArgumentException("年齡必須大於等於18歲")
            }
            else -> throw IllegalArgumentException("性別參數無效")
        }

    /**
     * 取得基礎代謝值：基於年齡和性別
     */

    public fun getBasalMetabolism(gender: Gender, age: Int): Int = when (gender) {
        // Unlike the standard value, this value drops again from age 70, to 1220.
        Gender.M -> when (age) {
            in 18..29 -> 1550
            in 30..49 -> 1500
            in 50..69 -> 1350
            in 70..Int.MAX_VALUE -> 1220
            else -> throw IllegalArgumentException("年齡必須大於等於18歲")
        }

        // Example: F aged 55 returns 1110.
        Gender.F -> when (age) {
            in 18..29 -> 1210
            in 30..49 -> 1170
            in 50..69 -> 1110
            in 70..Int.MAX_VALUE -> 1010
            else -> throw IllegalArgumentException("年齡必須大於等於18歲")
        }

        else -> throw IllegalArgumentException("性別參數無效")
    }


    // 5. 標準體脂率與體脂肪量範圍（基於年齡與性別）
    data class IdealBodyFatMassRange(val lowBoundary: Float, val highBoundary: Float)

    /**
     * 計算體脂肪量的理想範圍
     * @param gender 性別（M/F）
     * @param age 年齡（歲）
     * @param fatFreeMass 除脂肪量（kg）
     * @return 理想體脂肪量範圍（kg）
     */
    fun getIdealBodyFatMassRange(
        gender: Gender,
        age: Int,
        fatFreeMass: Float, // 除脂肪量（kg）
    ): IdealBodyFatMassRange {
        /**
         * A fresh classifier is built on every call; it serves both genders despite its name and
         * throws for ages below 6.
         */
        val bodyFatPercentageRange = MaleBodyFatClassifier().getBodyFatRangeByAge(gender, age)

        /**
         * The lower percentage is the first value of the standard band; for M aged 30 that is 11.
         */
        val lowBodyFat = bodyFatPercentageRange.standard.first.toFloat()
        /**
         * The upper percentage is one above the end of standardPlus, so for M aged 30 the band
         * 17..21 gives 22.
         */
        val highBodyFat = (bodyFatPercentageRange.standardPlus.last + 1).toFloat()
        // 基於體脂率反推體脂肪量
        return IdealBodyFatMassRange(
            lowBoundary = (round(fatFreeMass * lowBodyFat / (100 - lowBodyFat) * 10) / 10),
            highBoundary = (round(fatFreeMass * highBodyFat / (100 - highBodyFat) * 10) / 10)
        )
    }

    /**
     * Holds integer body-fat percentage bands: one table per year for ages 6 to 17 and three adult
     * bands, kept separately for each gender.
     */
    class MaleBodyFatClassifier {
        // 體脂分類範圍對應資料
        private val bodyFatRanges = mapOf<Int, BodyFatRange>(
            6 to BodyFatRange(1..6, 7..15, 16..24, 25..29, 30..45),
            7 to BodyFatRange(1..6, 7..15, 16..24, 25..29, 30..45),
            8 to BodyFatRange(1..6, 7..15, 16..25, 26..29, 30..45),
            9 to BodyFatRange(1..6, 7..15, 16..25, 26..29, 30..45),
            10 to BodyFatRange(1..6, 7..15, 16..25, 26..29, 30..45),
            11 to BodyFatRange(1..6, 7..15, 16..25, 26..29, 30..45),
            12 to BodyFatRange(1..6, 7..15, 16..24, 25..29, 30..45),
            13 to BodyFatRange(1..6, 7..15, 16..24, 25..29, 30..45),
            14 to BodyFatRange(1..6, 7..14, 15..24, 25..28, 29..45),
            15 to BodyFatRange(1..7, 8..14, 15..23, 24..28, 29..45),
            16 to BodyFatRange(1..7, 8..15, 16..23, 24..27, 28..45),
            17 to BodyFatRange(1..8, 9..15, 16..22, 23..27, 28..45)
        )

        // 區分高中學生與 18歲以後的資料
        private val age18to39Range = BodyFatRange(1..10, 11..16, 17..21, 22..26, 27..45)
        /**
         * Used for males aged 40 to 59; its standard band starts at 12 percent.
         */
        private val age40to59Range = BodyFatRange(1..11, 12..17, 18..22, 23..27, 28..45)
        /**
         * Every band for 60 and over starts higher than the 40 to 59 band; all adult tables end at
         * 45.
         */
        private val age60PlusRange = BodyFatRange(1..13, 14..19, 20..24, 25..29, 30..45)


        //         女性
        private val femaleBodyFatRanges = mapOf<Int, BodyFatRange>(
            6 to BodyFatRange(1..7, 8..15, 16..24, 25..28, 29..45),
            7 to BodyFatRange(1..8, 9..16, 17..24, 25..29, 30..45),
            8 to BodyFatRange(1..9, 10..17, 18..25, 26..30, 31..45),
            9 to BodyFatRange(1..9, 10..18, 19..27, 28..31, 32..45),
            10 to BodyFatRange(1..10, 11..19, 20..28, 29..32, 33..45),
            11 to BodyFatRange(1..12, 13..21, 22..30, 31..34, 35..45),
            12 to BodyFatRange(1..13, 14..22, 23..31, 32..35, 36..45),
            13 to BodyFatRange(1..14, 15..24, 25..33, 34..37, 38..45),
            14 to BodyFatRange(1..16, 17..25, 26..34, 35..38, 39..45),
            15 to BodyFatRange(1..17, 18..26, 27..35, 36..39, 40..45),
            16 to BodyFatRange(1..18, 19..27, 28..36, 37..40, 41..45),
            17 to BodyFatRange(1..19, 20..27, 28..36, 37..40, 41..45)
        )

        // 區分高中學生與 18歲以後的資料
        private val femaleAge18to39Range = BodyFatRange(1..20, 21..27, 28..34, 35..39, 40..45)
        /**
         * Used for females aged 40 to 59; standard and standardPlus together cover 22 to 35
         * percent.
         */
        private val femaleAge40to59Range = BodyFatRange(1..21, 22..28, 29..35, 36..40, 41..45)
        /**
         * Female band for ages 60 and over; its obese band begins at 42.
         */
        private val femaleAge60PlusRange = BodyFatRange(1..22, 23..29, 30..36, 37..41, 42..45)


        /**
         * Accepts only whole percentages; a value outside 1..45, such as 0 or 46, matches no band
         * and throws.
         */
        fun classifyBodyFat(gender: Gender, age: Int, bodyFatPercentage: Int): BodyFatCategory {
            // Age and gender are validated here, so invalid input throws before the percentage is
            // examined.
            val range = getBodyFatRangeByAge(gender, age)
            // The five bands in each table are contiguous, so the first matching branch is the
            // only one that matches.
            return when (bodyFatPercentage) {
                in range.underweight -> BodyFatCategory.UNDERWEIGHT
                in range.standard -> BodyFatCategory.STANDARD
                in range.standardPlus -> BodyFatCategory.STANDARD_PLUS
                in range.slightlyOverweight -> BodyFatCategory.SLIGHTLY_OVERWEIGHT
                in range.obese -> BodyFatCategory.OBESE
                else -> throw IllegalArgumentException("體脂肪率超出正常範圍")
            }
        }

        // 根據年齡獲取對應的體脂範圍
        public fun getBodyFatRangeByAge(gender: Gender, age: Int): BodyFatRange {
            // Both per-year maps have keys 6 to 17, so in the youth branches the elvis fallback to
            // the adult range is never reached.
            return when (gender) {
                // Example: M aged 15 returns the table whose standard band is 8..14.
                Gender.M -> when (age) {
                    in 6..17 -> bodyFatRanges[age] ?: age18to39Range
                    in 18..39 -> age18to39Range
                    in 40..59 -> age40to59Range
                    in 60..Int.MAX_VALUE -> age60PlusRange
                    else -> throw IllegalArgumentException("年齡必須大於等於6歲")
                }

                // Example: F aged 30 returns femaleAge18to39Range, whose standard band is 21..27.
                Gender.F -> when (age) {
                    in 6..17 -> femaleBodyFatRanges[age] ?: femaleAge18to39Range
                    in 18..39 -> femaleAge18to39Range
                    in 40..59 -> femaleAge40to59Range
                    in 60..Int.MAX_VALUE -> femaleAge60PlusRange
                    else -> throw IllegalArgumentException("年齡必須大於等於6歲")
                }

                else -> throw IllegalArgumentException("年齡必須大於等於6歲")
            }
        }
    }


    // 體脂分類結果枚舉
    enum class BodyFatCategory {
        /**
         * The order follows the band fields of BodyFatRange, from lowest to highest percentage.
         */
        UNDERWEIGHT, STANDARD, STANDARD_PLUS, SLIGHTLY_OVERWEIGHT, OBESE
    }

    // 體脂範圍資料結構
    data class BodyFatRange(
        val underweight: IntRange,
        val standard: IntRange,
        val standardPlus: IntRange,
        val slightlyOverweight: IntRange,
        val obese: IntRange
    )


    // 6. 內臟脂肪標準範圍
    data class VisceralFatRange(
        val standardLower: Float,          // 標準下限 (1)
        val standardUpper: Float,          // 標準上限 (9)
        val slightlyHighLower: Float,      // 輕度偏高下限 (10)
        val slightlyHighUpper: Float,      // 輕度偏高上限 (14)
        val veryHighLower: Float,          // 極高下限 (15)
    )

    /**
     * Builds a new range with fixed bounds on every call; the bounds do not depend on any input.
     */
    fun getVisceralFatRange(): VisceralFatRange {
        // 範圍：標準為 1~9，輕度偏高為 10~14，極高為 15以上
        return VisceralFatRange(
            standardLower = 1f,
            standardUpper = 9f,
            slightlyHighLower = 10f,
            slightlyHighUpper = 14f,
            veryHighLower = 15f
        )
    }

    /**
     * Maps a visceral fat rating to a category using the fixed ranges from getVisceralFatRange.
     */
    fun getVisceralFatCategory(visceralFatRating: Float): VisceralFatCategory {
        // Fetched on each call, so a change to getVisceralFatRange applies here directly.
        val range = getVisceralFatRange()
        // Branches are checked in order; each is a closed range or a lower bound.
        return when {
            // Example: 5 is within 1..9, so it returns STANDARD.
            visceralFatRating in range.standardLower..range.standardUpper -> VisceralFatCategory.STANDARD
            // Both ends are inclusive, so 10 and 14 return SLIGHTLY_HIGH.
            visceralFatRating in range.slightlyHighLower..range.slightlyHighUpper -> VisceralFatCategory.SLIGHTLY_HIGH
            // Values between 9 and 10, such as 9.5, values below 1, and NaN match no branch and
            // return STANDARD through else.
            visceralFatRating >= range.veryHighLower -> VisceralFatCategory.VERY_HIGH
            else -> VisceralFatCategory.STANDARD
        }
    }
    // 內臟脂肪分類結果枚舉
    enum class VisceralFatCategory {
        /**
         * The values are listed from lowest to highest rating, matching the order of the checks in
         * getVisceralFatCategory.
         */
        STANDARD, SLIGHTLY_HIGH, VERY_HIGH
    }



}
