/*
 * Builds the measurement history list for a physiological-info screen from locally stored oximetry
 * and respiration records. Each loader subscribes to a LiveData stream of records and wraps every
 * record in a MeasureManualDataToStore carrying its date, its source type and the record itself.
 * Each emission installs a fresh empty list in the inherited measure list, fills it from those
 * wrappers, then refreshes chart, display and details before dismissing the loading indicator.
 * getShownValue turns an oximetry record into the single Float plotted for the metric type
 * currently selected. The list and the refresh and loading helpers come from the superclass, so
 * both loaders share one list and one display.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.Users.model.UserRespiration
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import com.peltevo.joiisports5.data.users.viewmodel.UserOximetryViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityBinding
import measure.MeasureType2
import java.util.Date

/**
 * Hilt injects this activity's dependencies through this annotation, so injected members are only
 * ready once the superclass's onCreate has run.
 */
@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : Hilt_PhysiologicalInfoHistoryActivity<ActivityBinding>() {

    /**
     * Subscribes to locally stored oximetry records and rebuilds the inherited measure list on
     * every emission, so a later change in local storage redraws the screen without another call.
     */
    private fun loadOximetryHistory(){
        // The view model is built directly rather than obtained through a ViewModelProvider, so a
        // fresh instance is created on every call to this method.
        val userOximetryViewModel = UserOximetryViewModel()
        // The activity is passed twice to the view model, alongside a repository built on the
        // application context; the LiveData it returns is then observed with the activity as
        // lifecycle owner, so updates arrive on the main thread only while the activity is at
        // least started and the observer is removed on destroy.
        userOximetryViewModel.getLocalUserOximetry(
                this,
                this,
                UserOximetryRepository(application)
        ).observe(this@PhysiologicalInfoHistoryActivity, object: Observer<List<UserOximetry>> {
            // Runs once with the current records and again on each later change; an empty list
            // still clears the shown data, refreshes the views and dismisses loading.
            override fun onChanged(userOximetries: List<UserOximetry>) {
                // Converted entries are gathered in a local list first, so the shared list is
                // filled in one addAll after all wrappers are built.
                val allMeasureData =
                        java.util.ArrayList<MeasureManualDataToStore>()
                // One wrapper is made per record, in the order the repository returns them.
                for (oximetry in userOximetries) {
                    val userIBM = MeasureManualDataToStore()
                    // measureTime is copied as is into measureDate, unlike the respiration path,
                    // which builds a Date from a number.
                    userIBM.measureDate = oximetry.measureTime
                    // The record's measureType becomes the wrapper's source marker.
                    userIBM.whereDataFrom = oximetry.measureType
                    // The full record is kept as the value, so later code can read any oximetry
                    // field from the wrapper rather than a single number.
                    userIBM.measureDataValue = oximetry
                    allMeasureData.add(userIBM)
                }

                // A new empty list must be installed before adding; without this, each emission
                // would append to the previous entries and the history would show duplicates.
                setMeasureDataList( ArrayList())
                // Reads back the list just installed, so the entries land in the new list rather
                // than in the one replaced.
                getMeasureList().addAll(allMeasureData)

                // The chart is recalculated first, since display and details are refreshed after
                // it from the same list.
                refreshChartValues(true)
                refreshDisplay()
                refreshDetails()
                // Loading is dismissed only after the list and all three views are updated, so the
                // indicator covers the whole rebuild.
                dismissLoading()
            }
        })
    }

    // Only the oximetry value is available for this record type
    private fun getShownValue(currentShownType: MeasureType2, allInfo: UserOximetry): Float? {
        // Dispatches on the metric currently on screen; the record argument is read only in the
        // OXIMETRY branch.
        when (currentShownType) {
            MeasureType2.WEIGHT -> {
                TODO()
            }
            MeasureType2.BODY_FAT -> {
                TODO()
            }
            MeasureType2.VISCERAL_FAT -> {
                TODO()
            }
            MeasureType2.SKELETAL_MUSCLE -> {
                TODO()
            }
            MeasureType2.BODY_AGE -> {
                TODO()
            }
            MeasureType2.BMI -> {
                TODO()
            }
            MeasureType2.BMR -> {
                TODO()
            }
            MeasureType2.BODY_MUSCLE -> {
                TODO()
            }
            MeasureType2.BODY_BONE -> {
                TODO()
            }
            MeasureType2.BODY_WATER -> {
                TODO()
            }
            MeasureType2.UNKNOWN -> {
                TODO()
            }
            MeasureType2.BLOOD_PRESSURE_SYSTOLIC -> {
                TODO()
            }
            MeasureType2.BLOOD_PRESSURE_DIASTOLIC -> {
                TODO()
            }
            MeasureType2.BLOOD_PRESSURE_ALL -> {
                TODO()
            }
            MeasureType2.HEART_BEAT -> {
                TODO()
            }
            MeasureType2.RESTING_HEART_RATE -> {
                TODO()
            }
            MeasureType2.SLEEP -> {
                TODO()
            }
            MeasureType2.CURRENT_AGE -> {
                TODO()
            }
            MeasureType2.CURRENT_HEIGHT -> {
                TODO()
            }
            MeasureType2.WAIST_HIP_ALL -> {
                TODO()
            }
            MeasureType2.WAIST_CIRCUMFERENCE -> {
                TODO()
            }
            MeasureType2.HIP_CIRCUMFERENCE -> {
                TODO()
            }
            MeasureType2.WAIST_HIP_RATIO -> {
                TODO()
            }
            MeasureType2.TRIGLYCERIDES -> {
                TODO()
            }
            MeasureType2.TOTAL_CHOLESTEROL -> {
                TODO()
            }
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                TODO()
            }
            MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_LIMOSIS -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_BEFORE_MEAL -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_AFTER_MEAL -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE -> {
                TODO()
            }
            MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE -> {
                TODO()
            }
            MeasureType2.HRV_SDNN -> {
                TODO()
            }
            MeasureType2.HRV_F_RATIO -> {
                TODO()
            }
            MeasureType2.HRR_DROP_DOWN_2_MINS -> {
                TODO()
            }
            MeasureType2.HRR_HALF_LIFE -> {
                TODO()
            }
            MeasureType2.URIC_ACID -> {
                TODO()
            }
            MeasureType2.INBODY_SCORE -> {
                TODO()
            }
            MeasureType2.INBODY_WEIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_BMI -> {
                TODO()
            }
            MeasureType2.INBODY_TOTAL_BODY_WATER -> {
                TODO()
            }
            MeasureType2.INBODY_PROTEIN -> {
                TODO()
            }
            MeasureType2.INBODY_MINERALS -> {
                TODO()
            }
            MeasureType2.INBODY_BODY_FAT_MASS -> {
                TODO()
            }
            MeasureType2.INBODY_BODY_FAT_PERCENT -> {
                TODO()
            }
            MeasureType2.INBODY_SKELETAL_MUSCLE_MASS -> {
                TODO()
            }
            MeasureType2.INBODY_OBESITY_DEGREE -> {
                TODO()
            }
            MeasureType2.INBODY_BMR -> {
                TODO()
            }
            MeasureType2.INBODY_VISCERAL_FAT_LEVEL -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.STRESS_ALL_DAY -> {
                TODO()
            }
            MeasureType2.STRESS_AWAKE_TIME -> {
                TODO()
            }
            MeasureType2.SLEEP_ADVICE -> {
                TODO()
            }
            MeasureType2.VO2MAX -> {
                TODO()
            }
            MeasureType2.EASY_DOCTOR_ECG -> {
                TODO()
            }
            MeasureType2.OXIMETRY -> {
                // pulseOximetry is formatted with the shared decimal format from AppUtils and
                // parsed back, so the returned Float carries only the precision that format keeps.
                return AppUtils.getDecimalFormat().format(allInfo.pulseOximetry).toFloat()
            }
            MeasureType2.BODYGO_Ag_2 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_3 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_4 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_5 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_6 -> {
                TODO()
            }
            MeasureType2.BODYGO_Ag_7 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_1 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_2 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_3 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_4 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_5 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_6 -> {
                TODO()
            }
            MeasureType2.BODYGO_Aof_7 -> {
                TODO()
            }
            MeasureType2.CURRENT_GENDER -> {
                TODO()
            }
            MeasureType2.RESPIRATION -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_SCORE -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_WEIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BMI -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_PROTEIN -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_MINERALS -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BMR -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_WEIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_BMI -> {
                TODO()
            }
            MeasureType2.TANITA_BODY_FAT_PERCENT -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLEMASS -> {
                TODO()
            }
            MeasureType2.DIABETES_INSULIN -> {
                TODO()
            }
            MeasureType2.DIABETES_HBA1C -> {
                TODO()
            }
            MeasureType2.DIABETES_HOMAIR -> {
                TODO()
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GOT -> {
                TODO()
            }
            MeasureType2.LIVER_FUNCTION_INDEX_GPT -> {
                TODO()
            }
            MeasureType2.KIDNEY_FUNCTION_CREATININE -> {
                TODO()
            }
            MeasureType2.KIDNEY_FUNCTION_EGFR -> {
                TODO()
            }
            MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_TRUNK -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_FFM_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_ARM_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_ARM_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_TRUNK -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_LEG_RIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_BFM_LEG_LEFT -> {
                TODO()
            }
            MeasureType2.TANITA_FATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_FATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLESCORE -> {
                TODO()
            }
            MeasureType2.TANITA_BONEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TBW -> {
                TODO()
            }
            MeasureType2.TANITA_TBWP -> {
                TODO()
            }
            MeasureType2.TANITA_ICW -> {
                TODO()
            }
            MeasureType2.TANITA_ECW -> {
                TODO()
            }
            MeasureType2.TANITA_ECWP -> {
                TODO()
            }
            MeasureType2.TANITA_STANDARDBODYWEIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_DEGREE_OF_OBESITY -> {
                TODO()
            }
            MeasureType2.TANITA_STANDARDFATP -> {
                TODO()
            }
            MeasureType2.TANITA_STANDARDMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_VISCERALFATRATING -> {
                TODO()
            }
            MeasureType2.TANITA_LEGMUSCLESCORE -> {
                TODO()
            }
            MeasureType2.TANITA_BMRKCAL -> {
                TODO()
            }
            MeasureType2.TANITA_BMRKJ -> {
                TODO()
            }
            MeasureType2.TANITA_BMRSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_METABOLICAGE -> {
                TODO()
            }
            MeasureType2.TANITA_SMI -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLEMASSBALANCEARM -> {
                TODO()
            }
            MeasureType2.TANITA_MUSCLEMASSBALANCELER -> {
                TODO()
            }
            MeasureType2.TANITA_TARGETBODYFATP -> {
                TODO()
            }
            MeasureType2.TANITA_PREDICTEDWEIGHT -> {
                TODO()
            }
            MeasureType2.TANITA_PREDITEDFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_FATTOLOSEORGAIN -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATP -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RLMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RLFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_RLMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATP -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LLMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LLFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LLMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATP -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RAMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_RAFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_RAMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATP -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LAMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_LAFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_LAMUSCLEMASSSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_TFATP -> {
                TODO()
            }
            MeasureType2.TANITA_TFATMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TFATFREEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TMUSCLEMASS -> {
                TODO()
            }
            MeasureType2.TANITA_TFATPSCORE -> {
                TODO()
            }
            MeasureType2.TANITA_TMUSCLEMASSSCORE -> {
                TODO()
            }
        }
        // Null is the result when the when statement finishes without returning a value.
        return null
    }

    /**
     * Same rebuild as the oximetry loader, but for respiration records read through the
     * superclass's respiration view model, and each wrapper also gets an id.
     */
    private fun loadRespirationHistory() {
        // The !! makes this a precondition: getUserRespirationViewModel() must return non-null
        // before this runs, or a NullPointerException is thrown before any observer is attached.
        getUserRespirationViewModel()!!.downloadLocal().observe(
                this@PhysiologicalInfoHistoryActivity,
                object : Observer<List<UserRespiration>> {
                    // Each emission replaces the whole list; with zero records the screen is
                    // cleared and loading still dismissed.
                    override fun onChanged(
                            userRespirations: List<UserRespiration>
                    ) {
                        // Wrappers are built into this local list before the shared list is
                        // touched, as in the oximetry loader.
                        val allMeasureData =
                                java.util.ArrayList<MeasureManualDataToStore>()
                        for (respiration in userRespirations) {
                            val userIBM = MeasureManualDataToStore()
                            // startTime is treated as milliseconds since the epoch by the
                            // java.util.Date(long) constructor; for example 60000 gives one minute
                            // after the epoch.
                            userIBM.measureDate = Date(respiration.startTime)
                            // The record's measureType becomes the wrapper's source marker.
                            userIBM.whereDataFrom = respiration.measureType
                            // The whole respiration record is stored so its fields stay readable
                            // through the wrapper.
                            userIBM.measureDataValue = respiration
                            // respirationId is copied into the wrapper's id, which the oximetry
                            // wrappers never set.
                            userIBM.id = respiration.respirationId
                            allMeasureData.add(userIBM)
                        }

                        // The empty list goes in before adding, for the same reason as in the
                        // oximetry loader: without it, repeated emissions would pile up entries.
                        setMeasureDataList( ArrayList())
                        getMeasureList().addAll(allMeasureData)


                        // The refresh order matches the oximetry loader, chart first, then display
                        // and details, with loading dismissed last.
                        refreshChartValues(true)
                        refreshDisplay()
                        refreshDetails()
                        dismissLoading()
                    }
                })
    }

}
