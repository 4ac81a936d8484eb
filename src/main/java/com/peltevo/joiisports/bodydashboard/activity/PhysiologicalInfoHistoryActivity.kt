/*
 * Declares a Hilt-enabled activity that holds the state for a physiological-history screen: view
 * models for several health measures, chart and list widgets, data resolvers, and buffers of chart
 * entries keyed by date, all defaulting to the weight measure.
 */
package com.peltevo.joiisports.bodydashboard.activity

import binding.ActivityBinding
import android.content.BroadcastReceiver
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.resolver.HrInfoMapProvider
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.viewmodel.UserDiabetesViewModel
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel
import com.peltevo.joiisports.viewmodel.UserRespirationViewModel
import com.peltevo.joiisports5.dialog.UserOximetryDetailDialog
import dagger.hilt.android.AndroidEntryPoint
import measure.MeasureType
import viewbinding.PhysiologicalInfoHistoryBinding

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity : BaseActivity<PhysiologicalInfoHistoryBinding>() {
    /**
     * Reading any lateinit field here before it is assigned throws
     * UninitializedPropertyAccessException, so each must be set before first use.
     */
    private lateinit var binding: ActivityBinding
    /**
     * Starts false for every new activity instance.
     */
    private var isChartReady: Boolean = false
    /**
     * Nullable and null until a dialog is created; callers must null-check before use.
     */
    private var oximetryDetailDialog: UserOximetryDetailDialog? = null
    lateinit var userRespirationViewModel: UserRespirationViewModel
    lateinit var userDiabetesViewModel: UserDiabetesViewModel
    lateinit var userLiverFunctionIndexViewModel: UserLiverFunctionIndexViewModel
    lateinit var userKidneyFunctionViewModel: UserKidneyFunctionViewModel
    lateinit var accuniqViewModel: AccuniqViewModel
    lateinit var tanitaViewModel: TanitaViewModel
    private lateinit var broadcastManager: BroadcastNotifier
    private lateinit var receiver: BroadcastReceiver
    private lateinit var textView: TextView
    private lateinit var lineChart: LineChart
    private lateinit var barChart: BarChart
    private lateinit var recyclerView: FreshSelfRecyclerView

    /**
     * These resolvers and the provider are built once when the activity is constructed and live as
     * long as it does.
     */
    private val dataReader = PhysiologicalInfoResolver()
    private val heartDataReader = RestHeartRateResolver()

    private val historyData = HrInfoMapProvider()

    /**
     * The list references are fixed, but their contents can be cleared and refilled.
     */
    private val lineEntries = ArrayList<Entry>()
    private val barEntriesFirst = ArrayList<BarEntry>()
    private val barEntriesSecond = ArrayList<BarEntry>()
    /**
     * Until reassigned, the screen's measure is WEIGHT.
     */
    private var measureType = MeasureType.WEIGHT
    private var measureDataList = ArrayList<Any>()
    private var dateLabels = ArrayList<String>()
    /**
     * HashMap keeps no key order, so date order must come from elsewhere, such as dateLabels.
     */
    private var dataByDate: MutableMap<String, Any> = HashMap()

    companion object
}
