/*
 * Displays the history of one physiological measurement. loadByGroupType acts only when
 * readHistoryTypeFromIntent() returns true. It then records a dashboard click, calls initViews4()
 * and chooses one loading path from measureType's shown group number. Some paths call the
 * activity's other loaders or start view-model requests whose flows go to record collectors. The
 * two BodyGo paths observe a LiveData list, keep only the values whose code matches the shown
 * type, and refresh the chart, display and details. If the check fails, a toast is shown and the
 * screen closes after a one-second delay.
 */
package com.peltevo.joiisports.bodydashboard.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextWrapper
import binding.ActivityBinding
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import dagger.hilt.android.AndroidEntryPoint
import helper.ToastHelper
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import measure.MeasureType2

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : JoiiBaseActivity<ActivityBinding>() {
    companion object

    /**
     * Starts as WEIGHT. Every branch below dereferences it with !!, so it must still be non-null
     * when loadByGroupType runs, or the first comparison throws.
     */
    private var measureType: MeasureType2? = MeasureType2.WEIGHT

    //历史记录
    private val dataReader = PhysiologicalInfoResolver()


    /**
     * Calls getShownGroupType() again in each condition. The compared numbers are all different,
     * so exactly one branch runs, and any unlisted number falls through to the final else.
     */
    private fun loadByGroupType() {
        // A false result skips the whole dispatch, including tracking and view setup, and goes to
        // the toast-and-close path at the end.
        if (readHistoryTypeFromIntent()) {
            //统计
            trackDashboardItemClick()

            // Runs once, before any branch, so every loader below starts after it.
            initViews4()
            if (measureType!!.getShownGroupType() == 15) {
                observeHistory()
            }
            else if (measureType!!.getShownGroupType() == 16) {
                loadLocalEcgHistory()
            }
            else if (measureType!!.getShownGroupType() == 17) {
                loadOximetryHistory()
            }
            else if (measureType!!.getShownGroupType() == 20) {
                loadRespirationHistory()
            }
            else if (measureType!!.getShownGroupType() == 18) {
                // Each call builds a new view model and LiveData. The observer below is bound to
                // this activity's lifecycle, so it gets lists only while the screen is at least
                // started and is removed when the screen is destroyed.
                var viewModel = UserBodyGoViewModel()
                var usrBodyGoLiveData = MutableLiveData<List<UserBodyGo>>()
                val userBodyGoObserver = Observer<List<UserBodyGo>> { dataList ->
                    setMeasureDataList(arrayListOf())

                    // Only entries whose itemKey is "Ag" are read, and of their items only the one
                    // whose code matches getShownType() is added. Example: with BODYGO_Ag_3 shown,
                    // an entry with items Ag_2, Ag_3 and Ag_4 adds one point: Ag_3's five values
                    // at that entry's time. The codes checked run from Ag_2 to Ag_7. A null
                    // valueList or time throws.
                    dataList.filter { it.itemKey == "Ag" }.forEach { usrBodyGo ->
                        usrBodyGo.valueList!!.forEach { item ->
                            if (getShownType() == MeasureType2.BODYGO_Ag_2 && item.code == "Ag_2") {
                                // Passes the five values, the entry's time and the shown type's
                                // code as an Int. Because the list was emptied just above, each
                                // new emission replaces the points rather than adding to them.
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.time!!, MeasureType2.BODYGO_Ag_2.code.toInt())
                            } else if (getShownType() == MeasureType2.BODYGO_Ag_3 && item.code == "Ag_3") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.time!!, MeasureType2.BODYGO_Ag_3.code.toInt())
                            } else if (getShownType() == MeasureType2.BODYGO_Ag_4 && item.code == "Ag_4") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.time!!, MeasureType2.BODYGO_Ag_4.code.toInt())
                            } else if (getShownType() == MeasureType2.BODYGO_Ag_5 && item.code == "Ag_5") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.time!!, MeasureType2.BODYGO_Ag_5.code.toInt())
                            } else if (getShownType() == MeasureType2.BODYGO_Ag_6 && item.code == "Ag_6") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.time!!, MeasureType2.BODYGO_Ag_6.code.toInt())
                            } else if (getShownType() == MeasureType2.BODYGO_Ag_7 && item.code == "Ag_7") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4, item.value5),
                                    usrBodyGo.time!!, MeasureType2.BODYGO_Ag_7.code.toInt())
                            }
                        }

                    }

                    // Runs on every emission, even when nothing matched. An empty or unmatched
                    // list therefore redraws an empty chart and still hides the loading indicator.
                    refreshChartValues(true)
                    refreshDisplay()
                    refreshDetails()
                    dismissLoading()

                }
                // The observer is attached before updateData is called. Since it is bound to this
                // activity, whatever list updateData posts reaches the observer once the activity
                // is active.
                usrBodyGoLiveData.observe(this, userBodyGoObserver)
                viewModel.updateData(AppContextWrapper(CrashApplication.getActiveActivityCount()), usrBodyGoLiveData)
            }
            else if (measureType!!.getShownGroupType() == 19) {
                var viewModel = UserBodyGoViewModel()
                var usrBodyGoLiveData = MutableLiveData<List<UserBodyGo>>()
                val userBodyGoObserver = Observer<List<UserBodyGo>> { dataList ->
                    setMeasureDataList(arrayListOf())

                    // Same flow as the "Ag" path, but it keeps "Aof" entries and checks codes
                    // Aof_1 to Aof_7. Each emission also starts by clearing the shown list.
                    dataList.filter { it.itemKey == "Aof" }.forEach { usrBodyGo ->
                        usrBodyGo.valueList!!.forEach { item ->
                            if (getShownType() == MeasureType2.BODYGO_Aof_1 && item.code == "Aof_1") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_1.code.toInt())

                            } else if (getShownType() == MeasureType2.BODYGO_Aof_2 && item.code == "Aof_2") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_2.code.toInt())

                            } else if (getShownType() == MeasureType2.BODYGO_Aof_3 && item.code == "Aof_3") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_3.code.toInt())

                            } else if (getShownType() == MeasureType2.BODYGO_Aof_4 && item.code == "Aof_4") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_4.code.toInt())

                            } else if (getShownType() == MeasureType2.BODYGO_Aof_5 && item.code == "Aof_5") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_5.code.toInt())

                            } else if (getShownType() == MeasureType2.BODYGO_Aof_6 && item.code == "Aof_6") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_6.code.toInt())

                            } else if (getShownType() == MeasureType2.BODYGO_Aof_7 && item.code == "Aof_7") {
                                addMeasuredValues(
                                    doubleArrayOf(
                                        item.value1, item.value2, item.value3, item.value4,item.value5),
                                    usrBodyGo.time!!,  MeasureType2.BODYGO_Aof_7.code.toInt())
                            }
                        }
                    }

                    // As in the "Ag" path, all three refreshes and dismissLoading run after every
                    // emission, whether or not any point was added.
                    refreshChartValues(true)
                    refreshDisplay()
                    refreshDetails()
                    dismissLoading()

                }
                usrBodyGoLiveData.observe(this, userBodyGoObserver)
                viewModel.updateData(AppContextWrapper(CrashApplication.getActiveActivityCount()), usrBodyGoLiveData)
            }

            else if (measureType!!.getShownGroupType() == 6) {
                // The indicator is shown on the main thread before the history load starts on a
                // new plain thread. That thread gets this activity as its argument.
                showLoading()
                Thread(
                    Runnable {
                        loadRestingHeartRateHistory(
                            this@PhysiologicalInfoHistoryActivity
                        )
                    }).start()
            }
            //Accuniq
            else if (measureType!!.getShownGroupType() == 21) {
                showLoading()
                // The range runs from a fixed parsed start day up to the current moment. If
                // parsing or conversion gives null, the !! on formattedStartDate throws before the
                // request is made.
                val startDate = AppUtils.parseDate("2022-01-01")
                val formattedStartDate = AppUtils.toDate(startDate)
                val endDate = Date()
                // The request is issued first. Its results arrive through accuniqDataList, which
                // is collected below.
                getAccuniqViewModel().getAccuniqList(formattedStartDate!!, endDate)
                //获取数据
                lifecycleScope.c {
                    // Each value emitted by accuniqDataList goes to an AccuniqRecordCollector that
                    // holds this activity.
                    getAccuniqViewModel().accuniqDataList.collect(AccuniqRecordCollector(this@PhysiologicalInfoHistoryActivity))
                }
            }
            else if (measureType!!.getShownGroupType() == 22) {
                showLoading()
                // Unlike the previous path, this one asks for all locally stored data without a
                // date range. It then collects tanitaDataList into a TanitaRecordCollector.
                getTanitaViewModel().loadAllDataFromLocal()
                lifecycleScope.c {
                    getTanitaViewModel().tanitaDataList.collect(TanitaRecordCollector(this@PhysiologicalInfoHistoryActivity))
                }

            }
            else if (measureType!!.getShownGroupType() == 23) {
                observeDiabetesData()
            }
            else if (measureType!!.getShownGroupType() == 24) {
                observeLiverFunctionIndex()
            }
            else if (measureType!!.getShownGroupType() == 25) {
                observeKidneyFunctionData()
            }
            else if (measureType!!.getShownGroupType() == 26) {
                // Same four steps as the final else. Nothing is loaded here: the view, chart and
                // list are redrawn from whatever data the activity already holds, and then loading
                // is dismissed.
                refreshView()

                updateChartView()
                setupList()
                dismissLoading()
            }
            else {
                // Default for every group number not listed above.
                refreshView()
                updateChartView()
                setupList()

                dismissLoading()


            }

        } else {
            // Reached only when readHistoryTypeFromIntent() returns false. The close below uses
            // its own main-dispatcher scope rather than lifecycleScope, and finish() is called
            // after the one-second delay.
            val str = getString(R.string.printer_log_empty)
            ToastHelper.showToast(this, str)
            // Close the screen shortly after the message is shown
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                finish()
            }

        }
    }
}
