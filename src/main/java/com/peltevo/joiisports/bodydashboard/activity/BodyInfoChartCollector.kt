/*
 * Turns a list of AccuniqData measurements into a stack of line charts inside
 * CollectionBodyInfoActivity. BodyInfoChartCollector receives the list through emit, which hands
 * it to updateChartData. That method first rebuilds the activity's measureList from each item's
 * payload string and measure time. It then walks those records to fill one date label per record
 * and one Entry list per body metric. Last, it clears the activity's chartContainer and adds one
 * chart view per metric, built by the activity's createChartView, in a fixed order. The activity's
 * measureList and chartContainer are shared state, overwritten on every emit.
 */
package com.peltevo.joiisports.bodydashboard.activity

import kotlinx.coroutines.flow.FlowCollector
import measure.MeasureType2
import com.github.mikephil.charting.data.Entry
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.util.AppUtils
import java.util.Date

/**
 * Keeps the activity whose measureList and chartContainer it overwrites, and an ExerciseHeartRate
 * whose age and height go into every record, whatever date that record has.
 */
class BodyInfoChartCollector(
    private val activity: CollectionBodyInfoActivity,
    private val rate: ExerciseHeartRate
) :
    FlowCollector<List<AccuniqData>> {
    /**
     * Each call replaces everything the previous call built, so only the latest list ends up on
     * screen; nothing is merged with earlier emissions.
     */
    override suspend fun emit(value: List<AccuniqData>) {
        updateChartData(value)
    }

    /**
     * Runs in two passes. The first converts data into MeasureManualDataToStore records kept on
     * the activity. The second reads those records back to build labels and entries. Records and
     * chart points therefore share the input list's index order, which is never sorted here.
     */
    private suspend fun updateChartData(data: List<AccuniqData>) {
        // A fresh list is assigned rather than the old one being cleared, so a reference to
        // measureList taken before this call keeps its old records.
        activity.measureList = ArrayList()
        for (accuniqData: AccuniqData in data) {
            val payloadString = accuniqData.payload
            // The payload string and the Payload class go to GSON.k; whatever it returns is stored
            // in the record and cast back to Payload in the second pass.
            val payload = Constants.GSON.fromJson(payloadString, Payload::class.java)
            // Every record gets the same constant 21, the code of MeasureType.Accuniq, and the age
            // and height from rate, so only the payload and date differ between records.
            activity.measureList!!.add(
                MeasureManualDataToStore(
                    payload,
                    Date(accuniqData.measureTime),
                    21,
                    rate.age.toInt(),
                    rate.height.toFloat(),
                    MeasureType.Accuniq.code.toInt()
                )
            )
        }
        // One label slot per record; slot i is the label for x = i in every chart, including
        // charts whose series skip some records.
        val dateValues = arrayOfNulls<String>(activity.measureList!!.size)
        // Each list feeds exactly one chart below. The twelve lists declared here get a point for
        // every record, so with n records each holds n entries at x = 0 to n - 1.
        val scoreEntries = ArrayList<Entry>()
        val bmiEntries = ArrayList<Entry>()
        val weightEntries = ArrayList<Entry>()
        val totalBodyWaterEntries = ArrayList<Entry>()
        val proteinEntries = ArrayList<Entry>()
        val mineralsEntries = ArrayList<Entry>()
        val bodyFatMassEntries = ArrayList<Entry>()
        val bodyFatPercentEntries = ArrayList<Entry>()
        val skeletalMuscleMassEntries = ArrayList<Entry>()
        val obesityDegreeEntries = ArrayList<Entry>()
        val bmrEntries = ArrayList<Entry>()
        val visceralFatLevelEntries = ArrayList<Entry>()

        // The five muscle-percentage lists for arms, legs and trunk only receive a point when the
        // matching payload field is not null, so they can be shorter than the record count.
        val ffmArmRightEntries = ArrayList<Entry>()
        val ffmArmLeftEntries = ArrayList<Entry>()
        val ffmLegRightEntries = ArrayList<Entry>()
        val ffmLegLeftEntries = ArrayList<Entry>()
        val ffmTrunkEntries = ArrayList<Entry>()

        // The same rule applies to the five fat-percentage lists: a null field leaves no point for
        // that record.
        val bfmArmRightEntries = ArrayList<Entry>()
        val bfmArmLeftEntries = ArrayList<Entry>()
        val bfmLegRightEntries = ArrayList<Entry>()
        val bfmLegLeftEntries = ArrayList<Entry>()
        val bfmTrunkEntries = ArrayList<Entry>()

        // Each value goes through AppUtils.getNumberFormat() as text and is parsed back with toFloat,
        // so the plotted number is the one that format prints, not the raw payload value. For
        // example, if the format printed 23.456 as 23.5, the chart point would be 23.5.
        for (i in 0 until activity.measureList!!.size) {
            // The label for record i is its measure date in AppUtils.getDateFormat(). Two records on
            // the same formatted date get identical labels but stay separate points.
            dateValues[i] = AppUtils.getDateFormat()
                .format(activity.measureList!![i].getMeasureDate())
            // The cast relies on getMeasureDataValue returning the Payload given to the
            // constructor in the first pass. Any other type makes it throw ClassCastException and
            // aborts the whole update before any view is touched.
            val payload = activity.measureList!![i]
                .getMeasureDataValue() as Payload

            //Body score
            scoreEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.bodyScore
                    ).toFloat()
                )
            )

            //BMI
            bmiEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.bmi
                    ).toFloat()
                )
            )

            //Weight / Súly
            weightEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.weight
                    ).toFloat()
                )
            )

            //Total body water / Teljes testvíz
            totalBodyWaterEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.bodyWater
                    ).toFloat()
                )
            )

            //Protein
            proteinEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.protein
                    ).toFloat()
                )
            )

            //Minerals
            mineralsEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.minerals
                    ).toFloat()
                )
            )

            //BodyFat Mass chart, filled from the fat weight
            bodyFatMassEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.fatWeight
                    ).toFloat()
                )
            )

            //BodyFat Percent / BFP
            bodyFatPercentEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.bfp
                    ).toFloat()
                )
            )

            //Skeletal muscle mass / Váz izomtömeg
            skeletalMuscleMassEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.skeletonWeight
                    ).toFloat()
                )
            )

            //Obesity degree / Elhízás foka
            obesityDegreeEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.obesity
                    ).toFloat()
                )
            )

            //BMR
            bmrEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.bmr
                    ).toFloat()
                )
            )

            //Visceral fat level / Visceralis zsír-szint
            visceralFatLevelEntries.add(
                Entry(
                    i.toFloat(),
                    AppUtils.getNumberFormat().format(
                        payload.visceralFatLevel
                    ).toFloat()
                )
            )

            // FFM
            if (null != payload.rightHandMusclePercentage) {
                // Null check first. With three records where only the second lacks this field, the
                // list holds points at x = 0 and x = 2. Those still line up with dateValues[0] and
                // dateValues[2], and the chart simply has no point for the middle date.
                ffmArmRightEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.rightHandMusclePercentage
                        ).toFloat()
                    )
                )
            }

            // FFM
            if (null != payload.leftHandMusclePercentage) {
                ffmArmLeftEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.leftHandMusclePercentage
                        ).toFloat()
                    )
                )
            }
            // FFM
            if (null != payload.rightLegMusclePercentage) {
                ffmLegRightEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.rightLegMusclePercentage
                        ).toFloat()
                    )
                )
            }

            // FFM
            if (null != payload.leftLegMusclePercentage) {
                ffmLegLeftEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.leftLegMusclePercentage
                        ).toFloat()
                    )
                )
            }
            // FFM
            if (null != payload.trunkMusclePercentage) {
                // Trunk is the last optional muscle field. Its x values are record indices, not
                // positions in this list, so gaps never shift later points.
                ffmTrunkEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.trunkMusclePercentage
                        ).toFloat()
                    )
                )
            }

            // BFM bodyFat
            if (null != payload.rightHandFatPercentage) {
                // The fat-percentage fields follow the same null rule as the muscle ones. They
                // feed the BFM lists, kept separate from the FFM lists so each body part gets its
                // own chart.
                bfmArmRightEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.rightHandFatPercentage
                        ).toFloat()
                    )
                )
            }

            // BFM bodyFat
            if (null != payload.leftHandFatPercentage) {
                bfmArmLeftEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.leftHandFatPercentage
                        ).toFloat()
                    )
                )
            }
            // BFM bodyFat
            if (null != payload.rightLegFatPercentage) {
                bfmLegRightEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.rightLegFatPercentage
                        ).toFloat()
                    )
                )
            }

            // BFM bodyFat
            if (null != payload.leftLegFatPercentage) {
                bfmLegLeftEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.leftLegFatPercentage
                        ).toFloat()
                    )
                )
            }
            // BFM bodyFat
            if (null != payload.trunkFatPercentage) {
                bfmTrunkEntries.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getNumberFormat().format(
                            payload.trunkFatPercentage
                        ).toFloat()
                    )
                )
            }


        }
        // Add all created chart views to the detail layout:

        //Score chart
        activity.chartContainer!!.removeAllViews()
        // removeAllViews just above drops the charts from the previous emit; without it each call
        // would append another 22 charts. Views are added in the order written, which is the order
        // of the charts in chartContainer. Every chart receives the same dateValues array.
        // chartContainer!! throws NullPointerException if the layout is null, after measureList
        // has already been replaced.
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_SCORE,
                dateValues,
                scoreEntries
            )
        )
        //Chart for BMI
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BMI,
                dateValues,
                bmiEntries
            )
        )
        //Chart for Weight / Súly
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_WEIGHT,
                dateValues,
                weightEntries
            )
        )
        //Chart for Total body water / Teljes testvíz
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_TOTAL_BODY_WATER,
                dateValues,
                totalBodyWaterEntries
            )
        )
        //Chart for Protein
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_PROTEIN,
                dateValues,
                proteinEntries
            )
        )
        //Chart for Minerals
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_MINERALS,
                dateValues,
                mineralsEntries
            )
        )
        //Chart for Body fat Mass / Testzsír tömeg
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BODY_FAT_MASS,
                dateValues,
                bodyFatMassEntries
            )
        )
        //Chart for BodyFat Percent / BFP
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BODY_FAT_PERCENT,
                dateValues,
                bodyFatPercentEntries
            )
        )
        //Chart for Skeletal muscle mass / Váz izomtömeg
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS,
                dateValues,
                skeletalMuscleMassEntries
            )
        )
        //Chart for Obesity degree / Elhízás foka
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_OBESITY_DEGREE,
                dateValues,
                obesityDegreeEntries
            )
        )
        //Chart for BMR
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BMR,
                dateValues,
                bmrEntries
            )
        )
        //Visceral fat level / Visceralis zsír-szint
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL,
                dateValues,
                visceralFatLevelEntries
            )
        )

        // The ten per-body-part charts start here: first the five muscle percentages, then the
        // five fat percentages. Each is added even when its list is empty, so records that all
        // lack these fields still produce ten charts with no points.
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT,
                dateValues,
                ffmArmRightEntries
            )
        )
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT,
                dateValues,
                ffmArmLeftEntries
            )
        )
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT,
                dateValues,
                ffmLegRightEntries
            )
        )

        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT,
                dateValues,
                ffmLegLeftEntries
            )
        )
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK,
                dateValues,
                ffmTrunkEntries
            )
        )
        // Fat-percentage charts come in the same right arm, left arm, right leg, left leg, trunk
        // order as the muscle charts above.
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT,
                dateValues,
                bfmArmRightEntries
            )
        )
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT,
                dateValues,
                bfmArmLeftEntries
            )
        )
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT,
                dateValues,
                bfmLegRightEntries
            )
        )
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT,
                dateValues,
                bfmLegLeftEntries
            )
        )
        // With an empty input list, every Entry list and dateValues are empty, and all 22 charts
        // are still added after the layout is cleared.
        activity.chartContainer!!.addView(
            activity.createChartView(
                activity,
                activity.chartContainer,
                MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK,
                dateValues,
                bfmTrunkEntries
            )
        )
    }
}
