/*
 * Shows the history of one kind of stored body measurement in a chart and a scrolling list, with
 * the kind held in measureType. observeHistory subscribes to the stored manual measurements
 * through a view model. On every emission it replaces measureDataList, then refreshes the chart,
 * the display and the details in that order, and finally hides the loading indicator.
 * getShownValue picks the number to show from a uric-acid record, based on the measure type passed
 * in. The views and the binding are late-initialised, so they must be assigned before any refresh
 * code reads them.
 */
package com.peltevo.joiisports.bodydashboard.activity

import com.github.mikephil.charting.charts.LineChart
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.bodydashboard.vo2max.viewmodel.UserVo2MaxViewModel
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import binding.ActivityBinding
import databinding.ActivityPhysiologicalInfoHistoryBinding
import factory.ViewModelFactory
import measure.MeasureType
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_PhysiologicalInfoHistoryActivity base class from this annotation and
 * injects dependencies through it, which is why the activity extends that generated type and not
 * the binding base directly.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityPhysiologicalInfoHistoryBinding>() {
	
	/**
	 * Late-initialised, so reading it before it is assigned throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: ActivityBinding
	/**
	 * Created eagerly once per activity instance, at construction time rather than in a lifecycle
	 * callback.
	 */
	private val heartDataReader = RestHeartRateResolver()
	/**
	 * Starts as WEIGHT and keeps that value until something reassigns it.
	 */
	private var measureType = MeasureType.WEIGHT
	/**
	 * Late-initialised like binding: any chart refresh that runs before this is assigned throws.
	 */
	private lateinit var lineChart: LineChart
	/**
	 * Late-initialised like lineChart, so the list refresh must not run before this is assigned.
	 */
	private lateinit var recyclerView: FreshSelfRecyclerView
	
	/**
	 * Holds the latest emitted measurements. observeHistory swaps in a new ArrayList on each
	 * emission instead of clearing this one, so any code holding the old list keeps the old
	 * contents.
	 */
	private var measureDataList = ArrayList<MeasureManualDataToStore>()

	companion object {
	}

	/**
	 * Returns the number to show for currentShownType, taken from allInfo, or null when there is
	 * no value to show. For URIC_ACID the record's uricAcid is passed through the app's number
	 * format as text and parsed back to a Float. The result therefore carries whatever digits that
	 * format keeps, so the chart and the text agree.
	 */
	private fun getShownValue(
		currentShownType: MeasureType,
		allInfo: UricAcid
	): Float? {
		// The when is an expression over the enum, so its value is returned directly. Any type
		// without its own branch falls to the final else and gives null.
		return when (currentShownType) {
			MeasureType.UNKNOWN -> TODO()
			MeasureType.WEIGHT -> TODO()
			MeasureType.BODY_FAT -> TODO()
			MeasureType.VISCERAL_FAT -> TODO()
			MeasureType.SKELETAL_MUSCLE -> TODO()
			MeasureType.BODY_AGE -> TODO()
			MeasureType.BMI -> TODO()
			MeasureType.TANITA_WEIGHT -> TODO()
			MeasureType.TANITA_BMI -> TODO()
			MeasureType.TANITA_BODY_FAT_PERCENT -> TODO()
			MeasureType.TANITA_MUSCLEMASS -> TODO()
			MeasureType.TANITA_SKELETAL_MUSCLE_MASS -> TODO()
			MeasureType.TANITA_FFM_ARM_RIGHT -> TODO()
			MeasureType.TANITA_FFM_ARM_LEFT -> TODO()
			MeasureType.TANITA_FFM_TRUNK -> TODO()
			MeasureType.TANITA_FFM_LEG_RIGHT -> TODO()
			MeasureType.TANITA_FFM_LEG_LEFT -> TODO()
			MeasureType.TANITA_BFM_ARM_RIGHT -> TODO()
			MeasureType.TANITA_BFM_ARM_LEFT -> TODO()
			MeasureType.TANITA_BFM_TRUNK -> TODO()
			MeasureType.TANITA_BFM_LEG_RIGHT -> TODO()
			MeasureType.TANITA_BFM_LEG_LEFT -> TODO()
			MeasureType.TANITA_FATMASS -> TODO()
			MeasureType.TANITA_FATFREEMASS -> TODO()
			MeasureType.TANITA_MUSCLESCORE -> TODO()
			MeasureType.TANITA_LEGMUSCLESCORE -> TODO()
			MeasureType.TANITA_BMRKCAL -> TODO()
			MeasureType.TANITA_BMRKJ -> TODO()
			MeasureType.TANITA_BMRSCORE -> TODO()
			MeasureType.TANITA_BONEMASS -> TODO()
			MeasureType.TANITA_TBW -> TODO()
			MeasureType.TANITA_TBWP -> TODO()
			MeasureType.TANITA_ICW -> TODO()
			MeasureType.TANITA_ECW -> TODO()
			MeasureType.TANITA_ECWP -> TODO()
			MeasureType.TANITA_METABOLICAGE -> TODO()
			MeasureType.TANITA_STANDARDBODYWEIGHT -> TODO()
			MeasureType.TANITA_DEGREE_OF_OBESITY -> TODO()
			MeasureType.TANITA_STANDARDFATP -> TODO()
			MeasureType.TANITA_STANDARDMUSCLEMASS -> TODO()
			MeasureType.TANITA_VISCERALFATRATING -> TODO()
			MeasureType.TANITA_SMI -> TODO()
			MeasureType.TANITA_MUSCLEMASSBALANCEARM -> TODO()
			MeasureType.TANITA_MUSCLEMASSBALANCELER -> TODO()
			MeasureType.TANITA_TARGETBODYFATP -> TODO()
			MeasureType.TANITA_PREDICTEDWEIGHT -> TODO()
			MeasureType.TANITA_PREDITEDFATMASS -> TODO()
			MeasureType.TANITA_FATTOLOSEORGAIN -> TODO()
			MeasureType.TANITA_RLFATP -> TODO()
			MeasureType.TANITA_RLFATMASS -> TODO()
			MeasureType.TANITA_RLFATFREEMASS -> TODO()
			MeasureType.TANITA_RLMUSCLEMASS -> TODO()
			MeasureType.TANITA_RLFATPSCORE -> TODO()
			MeasureType.TANITA_RLMUSCLEMASSSCORE -> TODO()
			MeasureType.TANITA_LLFATP -> TODO()
			MeasureType.TANITA_LLFATMASS -> TODO()
			MeasureType.TANITA_LLFATFREEMASS -> TODO()
			MeasureType.TANITA_LLMUSCLEMASS -> TODO()
			MeasureType.TANITA_LLFATPSCORE -> TODO()
			MeasureType.TANITA_LLMUSCLEMASSSCORE -> TODO()
			MeasureType.TANITA_RAFATP -> TODO()
			MeasureType.TANITA_RAFATMASS -> TODO()
			MeasureType.TANITA_RAFATFREEMASS -> TODO()
			MeasureType.TANITA_RAMUSCLEMASS -> TODO()
			MeasureType.TANITA_RAFATPSCORE -> TODO()
			MeasureType.TANITA_RAMUSCLEMASSSCORE -> TODO()
			MeasureType.TANITA_LAFATP -> TODO()
			MeasureType.TANITA_LAFATMASS -> TODO()
			MeasureType.TANITA_LAFATFREEMASS -> TODO()
			MeasureType.TANITA_LAMUSCLEMASS -> TODO()
			MeasureType.TANITA_LAFATPSCORE -> TODO()
			MeasureType.TANITA_LAMUSCLEMASSSCORE -> TODO()
			MeasureType.TANITA_TFATP -> TODO()
			MeasureType.TANITA_TFATMASS -> TODO()
			MeasureType.TANITA_TFATFREEMASS -> TODO()
			MeasureType.TANITA_TMUSCLEMASS -> TODO()
			MeasureType.TANITA_TFATPSCORE -> TODO()
			MeasureType.TANITA_TMUSCLEMASSSCORE -> TODO()
			MeasureType.BMR -> TODO()
			MeasureType.BODY_MUSCLE -> TODO()
			MeasureType.BODY_BONE -> TODO()
			MeasureType.BODY_WATER -> TODO()
			MeasureType.BLOOD_PRESSURE_SYSTOLIC -> TODO()
			MeasureType.BLOOD_PRESSURE_DIASTOLIC -> TODO()
			MeasureType.BLOOD_PRESSURE_ALL -> TODO()
			MeasureType.HEART_BEAT -> TODO()
			MeasureType.RESTING_HEART_RATE -> TODO()
			MeasureType.SLEEP -> TODO()
			MeasureType.CURRENT_AGE -> TODO()
			MeasureType.CURRENT_HEIGHT -> TODO()
			MeasureType.CURRENT_GENDER -> TODO()
			MeasureType.WAIST_HIP_ALL -> TODO()
			MeasureType.WAIST_CIRCUMFERENCE -> TODO()
			MeasureType.HIP_CIRCUMFERENCE -> TODO()
			MeasureType.WAIST_HIP_RATIO -> TODO()
			MeasureType.TRIGLYCERIDES -> TODO()
			MeasureType.TOTAL_CHOLESTEROL -> TODO()
			MeasureType.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
			MeasureType.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> TODO()
			MeasureType.BLOOD_SUGAR -> TODO()
			MeasureType.BLOOD_SUGAR_LIMOSIS -> TODO()
			MeasureType.BLOOD_SUGAR_BEFORE_MEAL -> TODO()
			MeasureType.BLOOD_SUGAR_AFTER_MEAL -> TODO()
			MeasureType.BLOOD_SUGAR_BEFORE_EXERCISE -> TODO()
			MeasureType.BLOOD_SUGAR_AFTER_EXERCISE -> TODO()
			MeasureType.DIABETES_INSULIN -> TODO()
			MeasureType.DIABETES_HBA1C -> TODO()
			MeasureType.DIABETES_HOMAIR -> TODO()
			MeasureType.LIVER_FUNCTION_INDEX_GOT -> TODO()
			MeasureType.LIVER_FUNCTION_INDEX_GPT -> TODO()
			MeasureType.KIDNEY_FUNCTION_CREATININE -> TODO()
			MeasureType.KIDNEY_FUNCTION_EGFR -> TODO()
			MeasureType.HRV_SDNN -> TODO()
			MeasureType.HRV_F_RATIO -> TODO()
			MeasureType.HRR_DROP_DOWN_2_MINS -> TODO()
			MeasureType.HRR_HALF_LIFE -> TODO()
			// A null uricAcid short-circuits through the safe call and yields null, so a record
			// without this reading shows nothing instead of zero.
			MeasureType.URIC_ACID -> {
				allInfo.uricAcid?.let { AppUtils.getNumberFormat().format(it).toFloat() }
			}
			MeasureType.INBODY_SCORE -> TODO()
			MeasureType.INBODY_WEIGHT -> TODO()
			MeasureType.INBODY_BMI -> TODO()
			MeasureType.INBODY_TOTAL_BODY_WATER -> TODO()
			MeasureType.INBODY_PROTEIN -> TODO()
			MeasureType.INBODY_MINERALS -> TODO()
			MeasureType.INBODY_BODY_FAT_MASS -> TODO()
			MeasureType.INBODY_BODY_FAT_PERCENT -> TODO()
			MeasureType.INBODY_SKELETAL_MUSCLE_MASS -> TODO()
			MeasureType.INBODY_OBESITY_DEGREE -> TODO()
			MeasureType.INBODY_BMR -> TODO()
			MeasureType.INBODY_VISCERAL_FAT_LEVEL -> TODO()
			MeasureType.INBODY_FFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType.INBODY_FFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType.INBODY_FFM_PERCENT_TRUNK -> TODO()
			MeasureType.INBODY_FFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType.INBODY_FFM_PERCENT_LEG_LEFT -> TODO()
			MeasureType.INBODY_BFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType.INBODY_BFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType.INBODY_BFM_PERCENT_TRUNK -> TODO()
			MeasureType.INBODY_BFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType.INBODY_BFM_PERCENT_LEG_LEFT -> TODO()
			MeasureType.STRESS_ALL_DAY -> TODO()
			MeasureType.STRESS_AWAKE_TIME -> TODO()
			MeasureType.SLEEP_ADVICE -> TODO()
			MeasureType.OXIMETRY -> TODO()
			MeasureType.RESPIRATION -> TODO()
			MeasureType.VO2MAX -> TODO()
			MeasureType.EASY_DOCTOR_ECG -> TODO()
			MeasureType.BODYGO_Ag_2 -> TODO()
			MeasureType.BODYGO_Ag_3 -> TODO()
			MeasureType.BODYGO_Ag_4 -> TODO()
			MeasureType.BODYGO_Ag_5 -> TODO()
			MeasureType.BODYGO_Ag_6 -> TODO()
			MeasureType.BODYGO_Ag_7 -> TODO()
			MeasureType.BODYGO_Aof_1 -> TODO()
			MeasureType.BODYGO_Aof_2 -> TODO()
			MeasureType.BODYGO_Aof_3 -> TODO()
			MeasureType.BODYGO_Aof_4 -> TODO()
			MeasureType.BODYGO_Aof_5 -> TODO()
			MeasureType.BODYGO_Aof_6 -> TODO()
			MeasureType.BODYGO_Aof_7 -> TODO()
			MeasureType.ACCUNIQ_SCORE -> TODO()
			MeasureType.ACCUNIQ_WEIGHT -> TODO()
			MeasureType.ACCUNIQ_BMI -> TODO()
			MeasureType.ACCUNIQ_TOTAL_BODY_WATER -> TODO()
			MeasureType.ACCUNIQ_PROTEIN -> TODO()
			MeasureType.ACCUNIQ_MINERALS -> TODO()
			MeasureType.ACCUNIQ_BODY_FAT_MASS -> TODO()
			MeasureType.ACCUNIQ_BODY_FAT_PERCENT -> TODO()
			MeasureType.ACCUNIQ_SKELETAL_MUSCLE_MASS -> TODO()
			MeasureType.ACCUNIQ_OBESITY_DEGREE -> TODO()
			MeasureType.ACCUNIQ_BMR -> TODO()
			MeasureType.ACCUNIQ_VISCERAL_FAT_LEVEL -> TODO()
			MeasureType.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType.ACCUNIQ_FFM_PERCENT_TRUNK -> TODO()
			MeasureType.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> TODO()
			MeasureType.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> TODO()
			MeasureType.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> TODO()
			MeasureType.ACCUNIQ_BFM_PERCENT_TRUNK -> TODO()
			MeasureType.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> TODO()
			MeasureType.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> TODO()
			else -> null
		}
	}
	
	// Loads the stored manual measurements, then refreshes the chart and the list.
	private fun observeHistory() {
		// Constructed directly here rather than obtained from a provider. Each call to
		// observeHistory therefore works with its own instance.
		val model = UserVo2MaxViewModel()
		// Observing with the activity as lifecycle owner means the callback only runs while the
		// activity is at least started, and the observer is removed when it is destroyed. Each
		// further call to observeHistory adds another observer, so every emission would be handled
		// once per call.
		model.observeMeasureData(this, this, ViewModelFactory(application)).observe(this) { list ->
			measureDataList = ArrayList()

			// Copies each element in emission order. For example, an emission of three records
			// leaves measureDataList with exactly those three, and an empty emission leaves it
			// empty.
			list.forEach {
				measureDataList.add(it)
			}

			// The list is rebuilt before this point so that the chart, display and details
			// refreshes all read the same new data. They run in a fixed order: chart first, then
			// display, then details.
			refreshChartValues(true)
			refreshDisplay()
			refreshDetails()

			// Runs after all three refreshes, so the loading indicator stays up until the views
			// have been updated. It runs on every emission, including an empty one, so loading is
			// always dismissed once data arrives.
			dismissLoading()
		}
	}
}
