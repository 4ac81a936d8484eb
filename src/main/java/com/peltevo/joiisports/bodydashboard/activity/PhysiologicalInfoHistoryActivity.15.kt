/*
 * Shows the saved history of one body measurement type, picking a data source from the type's
 * shown group number. Most groups are read synchronously from PhysiologicalInfoResolver or
 * RestHeartRateResolver into measureDataList. Kidney function instead comes from a view model
 * whose Success state is turned into stored entries, filtered for the shown metric, and put into
 * the measure list. After that, the chart, display and details are refreshed and the loading
 * indicator is dismissed.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.Observer
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewState
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityPhysiologicalInfoHistoryBinding
import measure.MeasureType2

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : BindingActivity<ActivityPhysiologicalInfoHistoryBinding>() {

    /**
     * Starts as WEIGHT. loadShownData dereferences it with !!, so it must be non-null before any
     * load.
     */
    private var measureType: MeasureType2? = MeasureType2.WEIGHT

    /**
     * Typed Any because each group's reader returns its own record type. Each load replaces the
     * whole list rather than appending to it.
     */
    private var measureDataList = ArrayList<Any>()
    private val dataReader = PhysiologicalInfoResolver()
    private val heartDataReader = RestHeartRateResolver()

    companion object

    // Loads the history list for the group of the currently shown measure type.
    private fun loadShownData() {
        // Groups not listed here leave measureDataList unchanged. Group 20 assigns nothing here
        // and delegates to loadRespirationHistory.
        when (measureType!!.shownGroupType) {
            1 -> {
                measureDataList = dataReader.getBodyFatDataForOne(this, measureType)
            }
            2 -> {
                // Within group 2, BLOOD_PRESSURE_ALL gets the combined history. Any other type in
                // the group gets only its own series.
                measureDataList = if (measureType == MeasureType2.BLOOD_PRESSURE_ALL)
                    dataReader.getBloodPressureAllData(this)
                else
                    dataReader.getBloodPressureDataForOne(this, measureType)
            }
            3 -> {
                measureDataList = if (measureType == MeasureType2.WAIST_HIP_ALL)
                    dataReader.getWaistHipAllData(this)
                else
                    dataReader.getWaistHipDataForOne(this, measureType)
            }
            4 -> {
                measureDataList = dataReader.getBloodLipidsDataForOne(this, measureType)
            }
            10 -> {
                measureDataList = dataReader.getUricAcidDataForOne(this, measureType)
            }
            5 -> {
                measureDataList = dataReader.getBloodSugarDataForOne(this, measureType)
            }
            7 -> {
                measureDataList = heartDataReader.getHRVDataForOne(this, measureType)
            }
            8 -> {
                measureDataList = heartDataReader.getHRRDataForOne(this, measureType)
            }
            11 -> {
                measureDataList = dataReader.getInbodyData(this)
            }
            20 ->{
                loadRespirationHistory()
            }
            26 -> {
                measureDataList = heartDataReader.getRMSSDData(this)
            }
        }
    }

    private fun observeKidneyFunctionData() {
        // The local load is requested first. The result then arrives through the observed
        // viewState, not as a return value.
        getUserKidneyFunctionViewModel().getLocal()
        getUserKidneyFunctionViewModel().viewState.observe(this,
            object : Observer<UserKidneyFunctionViewState> {
                override fun onChanged(viewState: UserKidneyFunctionViewState?) {
                    // Other states are ignored, so dismissLoading runs only after a Success.
                    if (viewState is UserKidneyFunctionViewState.Success) {
                        val kidneyList = ArrayList<MeasureManualDataToStore<UserKidneyFunction>>()
                        val dataList = viewState.dataList
                        dataList.forEach {
                            val store = MeasureManualDataToStore<UserKidneyFunction>()
                            store.apply {
                                measureDate = it.measureTime
                                // Throws if a record has no measureType.
                                whereDataFrom = it.measureType!!
                                measureDataValue = it

                                // upload is only ever set to true here. Records without an
                                // uploadTime keep the store's default.
                                if (it.uploadTime != null) {
                                    upload = true
                                }
                            }

                            kidneyList.add(store)
                        }

                        // The list is reset on every Success emission, so repeated emissions
                        // rebuild it instead of adding duplicates.
                        setMeasureDataList(ArrayList())

                        // Keep only entries that have a non-zero value for the shown kidney metric.
                        for (i in 0 until kidneyList.size) {
                            val store = kidneyList[i]

                            if (store.measureDataValue != null) {
                                // For example, with CREATININE shown, an entry whose creatinine is
                                // 0f or null is skipped whatever its egfr is. If the shown type is
                                // neither kidney metric, nothing is added.
                                if (getShownType() == MeasureType2.KIDNEY_FUNCTION_CREATININE) {
                                    if (store.measureDataValue!!.creatinine != null &&
                                        store.measureDataValue!!.creatinine != 0f
                                    ) {
                                        getMeasureList().add(store)
                                    }
                                } else if (getShownType() == MeasureType2.KIDNEY_FUNCTION_EGFR) {
                                    if (store.measureDataValue!!.egfr != null &&
                                        store.measureDataValue!!.egfr != 0f
                                    ) {
                                        getMeasureList().add(store)
                                    }
                                }
                            }
                        }

                        // These refreshes run only after the list is fully rebuilt, so they read
                        // the filtered entries.
                        refreshChartValues(true)
                        refreshDisplay()
                        refreshDetails()

                        dismissLoading()
                    }
                }
            })
    }
}
