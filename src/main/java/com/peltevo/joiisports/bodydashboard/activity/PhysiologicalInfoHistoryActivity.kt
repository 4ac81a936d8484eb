/*
 * Screen that lists a user's physiological measurement history. onCreate sets the layout, shows
 * loading, registers an update listener, wires the back button and starts loading by group type.
 * markYearHeaders then walks the shared measureDataList in order, marks the last entry before each
 * change of year as a year header and, on request, rebuilds the chart labels and entries.
 * measureType chooses how each entry is charted, and dateLabels keeps one label for each dated
 * entry.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.content.BroadcastReceiver
import android.os.Bundle
import android.view.View
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.BroadcastNotifier
import com.peltevo.joiisports.viewmodel.UserDiabetesViewModel
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel
import com.peltevo.joiisports.viewmodel.UserRespirationViewModel
import dagger.hilt.android.AndroidEntryPoint
import measure.MeasureType2
import presenter.ActivityBinding

@AndroidEntryPoint
class PhysiologicalInfoHistoryActivity :
    BaseActivity<ActivityBinding>() {

    // -------------------------------------------------------------------------
    // ViewModels
    // -------------------------------------------------------------------------
    lateinit var userRespirationViewModel: UserRespirationViewModel
    lateinit var userDiabetesViewModel: UserDiabetesViewModel
    lateinit var userLiverFunctionIndexViewModel: UserLiverFunctionIndexViewModel
    lateinit var userKidneyFunctionViewModel: UserKidneyFunctionViewModel
    lateinit var accuniqViewModel: AccuniqViewModel
    lateinit var tanitaViewModel: TanitaViewModel

    /**
     * onDestroy dereferences this with !! whenever receiver is set, so it must be assigned before
     * receiver is.
     */
    private var broadcastManager: BroadcastNotifier? = null
    private var receiver: BroadcastReceiver? = null

    // -------------------------------------------------------------------------
    // Measure data
    // -------------------------------------------------------------------------
    private var measureType: MeasureType2? = MeasureType2.WEIGHT
    /**
     * Entries are handled in list order, and header flags are set on these objects themselves.
     */
    private var measureDataList: ArrayList<MeasureManualDataToStore> = ArrayList()
    /**
     * Replaced by a new list on each chart rebuild, so old labels never carry over.
     */
    private var dateLabels = ArrayList<String>()

    companion object

    /**
     * Returns null, so this screen has no presenter binding.
     */
    override fun getPresenter(): ActivityBinding? {
        return null
    }

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they return null and the
        // visibility call throws.
        setContentView(R.layout.activity_all_list_new)
        showLoading()
        registerUpdateListener()
        findViewById<View>(R.id.actionbar_back_btn).visibility = View.VISIBLE
        findViewById<View>(R.id.actionbar_back_btn).setOnClickListener { view ->
            onBackButtonClicked(
                this,
                view
            )
        }
        loadByGroupType()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            val receivers: ArrayList<BroadcastReceiver?> = ArrayList()
            receivers.add(receiver!!)
            // The single receiver is wrapped in a list because unregisterReceivers takes a
            // collection.
            broadcastManager!!.unregisterReceivers(receivers)
        }
    }

    // Flags the last entry of each year with that year's header; optionally rebuilds the chart labels and entries.
    private fun markYearHeaders(updateChart: Boolean) {
        // An empty list is skipped, since the year lookups below index the first and last entries.
        if (measureDataList.size > 0) {
            if (updateChart) dateLabels = ArrayList()
            // The year is the text before the first hyphen of the formatted date, so the format
            // must begin with the year or toInt throws.
            var yearNumPrev = PhysiologicalInfoResolver.dateFormat().format(measureDataList[0].measureDate).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
            for (i in measureDataList.indices) {
                // Entries without a date get no label, no chart entry and no year check.
                if (measureDataList[i].measureDate != null) {
                    if (updateChart) {
                        if (measureType == MeasureType2.BLOOD_PRESSURE_ALL) {
                            dateLabels.add(AppUtils.measureDateFormat().format(measureDataList[i].measureDate))
                        } else {
                            dateLabels.add(AppUtils.measureDateFormat().format(measureDataList[i].measureDate))
                        }
                        addEntryForMeasure(i, measureType!!, measureDataList[i])
                    }
                    val yearNumCurrent = PhysiologicalInfoResolver.dateFormat().format(measureDataList[i].measureDate).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                    // For years 2021, 2021, 2022, the change at i=2 flags entry 1 as the 2021
                    // header, and yearNumPrev becomes 2022.
                    if (yearNumCurrent != yearNumPrev) {
                        measureDataList[i - 1].setYearNum(yearNumPrev)
                        measureDataList[i - 1].setHasYearHeader(true)
                        yearNumPrev = yearNumCurrent
                    }
                }
            }
            // The loop only flags an entry when the year changes after it, so the last entry
            // always gets its own header here, for example 2022.
            measureDataList[measureDataList.size - 1].setYearNum(PhysiologicalInfoResolver.dateFormat().format(measureDataList[measureDataList.size - 1].measureDate).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt())
            measureDataList[measureDataList.size - 1].setHasYearHeader(true)
        }
    }
}
