/*
 * Turns each emitted list of stored body-composition records into chart views inside the
 * activity's detail layout. The collector is passed to a Flow's collect, and every emit rebuilds
 * the activity's record list from the incoming records. Each rebuilt entry takes its time from the
 * record and its age and height from the ExerciseHeartRate given at construction. The collector
 * shares state with CollectionBodyInfoActivity only through that class's static accessors for the
 * record list and the detail layout. Both must be non-null when an emission arrives, or the `!!`
 * reads throw. Every emission produces one chart per metric, with one point per record (an
 * empty list gives empty charts).
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.util.AppUtils
import com.github.mikephil.charting.data.Entry
import kotlinx.coroutines.flow.FlowCollector
import measure.MeasureType2
import payload.TanitaPayload
import java.text.DateFormat
import java.util.Date

/**
 * Keeps the activity and the heart-rate object for the collector's lifetime. rate.age and
 * rate.height are read on each emission rather than copied here, so every emit uses whatever
 * values rate holds at that moment.
 */
internal class BodyRecordCollector(
    private val activity: CollectionBodyInfoActivity,
    private val rate: ExerciseHeartRate
) : FlowCollector<List<TanitaBodyCompositionRecord>> {

    /**
     * The Flow calls this once per emitted list, in the collecting coroutine. Each call hands the
     * whole list to collectMeasures, so every emission redoes all the work from scratch instead of
     * merging with the previous one.
     */
    override suspend fun emit(value: List<TanitaBodyCompositionRecord>) {
        collectMeasures(value)
    }

    /**
     * Works in two phases: it first copies the records into the activity's list, then it reads
     * that list back to decide between the empty-chart path and the formatting path. Because both
     * phases go through the activity's accessors, anything else that writes that list between the
     * two phases changes what the second phase sees.
     */
    private suspend fun collectMeasures(list: List<TanitaBodyCompositionRecord>) {
        // Replaces the activity's list with a fresh empty one before the loop. Without this, a
        // second emission of the same three records would leave six entries and produce duplicate
        // dates.
        CollectionBodyInfoActivity.setMeasureDataList(activity, ArrayList<MeasureManualDataToStore<*>>())
        // Builds one entry per record, in the order the flow delivered them. An empty input list
        // skips the loop and leaves the list empty, which selects the empty-chart branch below.
        for (record in list) {
            val payload = record.payload
            // Parses the record's JSON payload with the shared Gson instance into a TanitaPayload.
            // Malformed JSON makes fromJson throw, which aborts this emission before the record is
            // added.
            val tanitaPayload = Constants.GSON.fromJson(payload, TanitaPayload::class.java)
            // Reads back the list that was set a few lines above; the `!!` throws if the accessor
            // returns null.
            val measureList = CollectionBodyInfoActivity.getMeasureRecords(activity)!!
            // java.util.Date takes milliseconds since the epoch, so measureTime is treated as
            // epoch milliseconds; a value of 1000 would give one second past the epoch.
            val date = Date(record.measureTime)
            // The entry's age and height come from rate rather than from the record, so every
            // entry in one emission shares the same age and height. The type code is TANITA's code
            // converted to Int.
            measureList.add(
                MeasureManualDataToStore(
                    tanitaPayload,
                    date,
                    22,
                    rate.age.toInt(),
                    rate.height.toFloat(),
                    MeasureType.TANITA.code.toInt()
                )
            )
        }
        // After the loop this list has exactly as many entries as the input list. For two input
        // records, size is 2 and dateArray below gets two null slots.
        val measureRecordList = CollectionBodyInfoActivity.getMeasureRecords(activity)!!
        // Sized to the record count, so it is a zero-length array on the empty path and all charts
        // there receive no dates.
        val dateArray = arrayOfNulls<String>(measureRecordList.size)
        // Each metric gets its own list, and each list is handed to one createMeasureView call. On
        // the empty path all of them are still empty when passed.
        val weightValues = ArrayList<Entry>()
        val bmiValues = ArrayList<Entry>()
        val bodyFatPercentValues = ArrayList<Entry>()
        val muscleMassValues = ArrayList<Entry>()
        val fatMassValues = ArrayList<Entry>()
        val fatFreeMassValues = ArrayList<Entry>()
        val boneMassValues = ArrayList<Entry>()
        val tbwValues = ArrayList<Entry>()
        val tbwPercentValues = ArrayList<Entry>()
        val visceralFatRatingValues = ArrayList<Entry>()
        val bmrKcalValues = ArrayList<Entry>()
        val metabolicAgeValues = ArrayList<Entry>()
        ArrayList<Entry>()
        ArrayList<Entry>()
        val rightLegFatPercentValues = ArrayList<Entry>()
        val rightLegFatMassValues = ArrayList<Entry>()
        val rightLegFatFreeMassValues = ArrayList<Entry>()
        val rightLegMuscleMassValues = ArrayList<Entry>()
        val leftLegFatPercentValues = ArrayList<Entry>()
        val leftLegFatMassValues = ArrayList<Entry>()
        val leftLegFatFreeMassValues = ArrayList<Entry>()
        val leftLegMuscleMassValues = ArrayList<Entry>()
        val rightArmFatPercentValues = ArrayList<Entry>()
        val rightArmFatMassValues = ArrayList<Entry>()
        val rightArmFatFreeMassValues = ArrayList<Entry>()
        val rightArmMuscleMassValues = ArrayList<Entry>()
        val leftArmFatPercentValues = ArrayList<Entry>()
        val leftArmFatMassValues = ArrayList<Entry>()
        val leftArmFatFreeMassValues = ArrayList<Entry>()
        val leftArmMuscleMassValues = ArrayList<Entry>()
        val trunkFatPercentValues = ArrayList<Entry>()
        val trunkFatMassValues = ArrayList<Entry>()
        val trunkFatFreeMassValues = ArrayList<Entry>()
        val trunkMuscleMassValues = ArrayList<Entry>()
        val smiValues = ArrayList<Entry>()

        // The date format comes from AppUtils and is fetched once per emission. Each record gets
        // its date label and one point per metric at x = its index; a metric the payload lacks
        // leaves a gap at that index.
        val dateFormat: DateFormat = AppUtils.getDateFormat()
        val measureList = CollectionBodyInfoActivity.getMeasureRecords(activity)!!
        for (i in measureList.indices) {
            dateArray[i] = dateFormat.format(measureList[i].measureDate)
            // An `as` cast throws a ClassCastException when measureDataValue holds any type other
            // than the TanitaPayload stored above.
            val measureData = measureList[i].measureDataValue as TanitaPayload
            val x = i.toFloat()
            measureData.weight?.let { weightValues.add(Entry(x, it)) }
            // BMI from the weight and the entry's height in centimetres
            measureData.weight?.let { bmiValues.add(Entry(x, it / (measureList[i].currentHeight / 100f * (measureList[i].currentHeight / 100f)))) }
            measureData.bodyFat?.let { bodyFatPercentValues.add(Entry(x, it)) }
            measureData.skeletalMuscle?.let { muscleMassValues.add(Entry(x, it)) }
            fatMassValues.add(Entry(x, measureData.fatMass))
            fatFreeMassValues.add(Entry(x, measureData.fatFreeMass))
            boneMassValues.add(Entry(x, measureData.boneMass))
            tbwValues.add(Entry(x, measureData.totalBodyWaterWeight))
            tbwPercentValues.add(Entry(x, measureData.totalBodyWaterPercent))
            visceralFatRatingValues.add(Entry(x, measureData.visceralFatRating))
            bmrKcalValues.add(Entry(x, measureData.bmrKcal))
            metabolicAgeValues.add(Entry(x, measureData.metabolicAge))
            rightLegFatPercentValues.add(Entry(x, measureData.rlfatp))
            rightLegFatMassValues.add(Entry(x, measureData.rlFatMass))
            rightLegFatFreeMassValues.add(Entry(x, measureData.rlFatFreeMass))
            rightLegMuscleMassValues.add(Entry(x, measureData.rlMuscleMass))
            leftLegFatPercentValues.add(Entry(x, measureData.llFatPercent))
            leftLegFatMassValues.add(Entry(x, measureData.llFatMass))
            leftLegFatFreeMassValues.add(Entry(x, measureData.llFatFreeMass))
            leftLegMuscleMassValues.add(Entry(x, measureData.llMuscleMass))
            rightArmFatPercentValues.add(Entry(x, measureData.raFatPercent))
            rightArmFatMassValues.add(Entry(x, measureData.raFatMass))
            rightArmFatFreeMassValues.add(Entry(x, measureData.raFatFreeMass))
            rightArmMuscleMassValues.add(Entry(x, measureData.raMuscleMass))
            leftArmFatPercentValues.add(Entry(x, measureData.laFatPercent))
            leftArmFatMassValues.add(Entry(x, measureData.laFatMass))
            leftArmFatFreeMassValues.add(Entry(x, measureData.laFatFreeMass))
            leftArmMuscleMassValues.add(Entry(x, measureData.laMuscleMass))
            trunkFatPercentValues.add(Entry(x, measureData.tfatp))
            trunkFatMassValues.add(Entry(x, measureData.tFatMass))
            trunkFatFreeMassValues.add(Entry(x, measureData.tFatFreeMass))
            trunkMuscleMassValues.add(Entry(x, measureData.tMuscleMass))
            smiValues.add(Entry(x, measureData.smi))
        }
        // One chart per metric, empty ones included (no records: an empty chart for every metric).
        run {
            // Clears the charts from any earlier emission first. Without this, every empty
            // emission would append another full set of charts below the old ones.
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.removeAllViews()
            // Each chart is built by the activity from the detail layout as parent, a metric type,
            // the shared dates and that metric's values. The chart is then added to the same
            // layout, so the order of these calls is the order of the charts.
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_WEIGHT, dateArray, weightValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_BMI, dateArray, bmiValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_BODY_FAT_PERCENT, dateArray, bodyFatPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_MUSCLEMASS, dateArray, muscleMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_FATMASS, dateArray, fatMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_FATFREEMASS, dateArray, fatFreeMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_BONEMASS, dateArray, boneMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_TBW, dateArray, tbwValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_TBWP, dateArray, tbwPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_VISCERALFATRATING, dateArray, visceralFatRatingValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_BMRKCAL, dateArray, bmrKcalValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_METABOLICAGE, dateArray, metabolicAgeValues)
            )
            // From here the charts cover the segmental metrics in a fixed order: right leg, left
            // leg, right arm, left arm, then trunk. Each segment has fat percent, fat mass,
            // fat-free mass and muscle mass charts.
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RLFATP, dateArray, rightLegFatPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RLFATMASS, dateArray, rightLegFatMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RLFATFREEMASS, dateArray, rightLegFatFreeMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RLMUSCLEMASS, dateArray, rightLegMuscleMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LLFATP, dateArray, leftLegFatPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LLFATMASS, dateArray, leftLegFatMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LLFATFREEMASS, dateArray, leftLegFatFreeMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LLMUSCLEMASS, dateArray, leftLegMuscleMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RAFATP, dateArray, rightArmFatPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RAFATMASS, dateArray, rightArmFatMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RAFATFREEMASS, dateArray, rightArmFatFreeMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_RAMUSCLEMASS, dateArray, rightArmMuscleMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LAFATP, dateArray, leftArmFatPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LAFATMASS, dateArray, leftArmFatMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LAFATFREEMASS, dateArray, leftArmFatFreeMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_LAMUSCLEMASS, dateArray, leftArmMuscleMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_TFATP, dateArray, trunkFatPercentValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_TFATMASS, dateArray, trunkFatMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_TFATFREEMASS, dateArray, trunkFatFreeMassValues)
            )
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_TMUSCLEMASS, dateArray, trunkMuscleMassValues)
            )
            // SMI is the last chart added, after the trunk metrics.
            CollectionBodyInfoActivity.getDetailLayout(activity)!!.addView(
                activity.createChartView(activity, CollectionBodyInfoActivity.getDetailLayout(activity), MeasureType2.TANITA_SMI, dateArray, smiValues)
            )
        }
    }
}
