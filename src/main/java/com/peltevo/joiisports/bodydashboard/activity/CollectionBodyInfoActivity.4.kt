/*
 * Activity that reads a data-group type from its intent, shows or hides icons, icon containers and
 * radio buttons to match it, and for some types starts a type-specific load. It then builds
 * `dataGroups` for that type. `loadBodyGoData` feeds BodyGo records through a per-call LiveData
 * into `handleBodyGoData`. `observeLiverFunctionIndex` turns liver-function records into GOT and
 * GPT line charts that share one date axis. The view fields must be bound and `hasPermission` set
 * before `updateViewVisibility` runs, because it dereferences the views with `!!` and branches on
 * the flag.
 */
package com.peltevo.joiisports.bodydashboard.activity

import constants.IntentKeys
import manualdata.ManualDataBuilder
import android.app.DatePickerDialog
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.data.Entry
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewState
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import dagger.hilt.android.AndroidEntryPoint
import params.AppContextWrapper
import measure.MeasureType2

@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity() {

    /**
     * These view references start as null. `updateViewVisibility` dereferences most of them with
     * `!!`, so they must be assigned before it is called.
     */
    private var deviceIcon: ImageView? = null
    private var backIcon: ImageView? = null
    private var foraIcon: ImageView? = null
    private var accuniqIcon: ImageView? = null
    private var bodyGoIcon: ImageView? = null
    private var infoIcon: ImageView? = null
    private var fourthImage: ImageView? = null

    /**
     * Taken from the intent in `updateViewVisibility`. The value 0 means no type was supplied.
     */
    private var dataGroupType = 0
    /**
     * `loadBodyGoData` replaces this with a fresh list on every call.
     */
    var measureList: ArrayList<Any> = ArrayList()
    lateinit var tanitaViewModel: TanitaViewModel
    /**
     * Assigned only at the end of `updateViewVisibility`. Reading it before then, or after the
     * early return for type 0, throws UninitializedPropertyAccessException.
     */
    private lateinit var dataGroups: ArrayList<Any>

    /**
     * Picks between the container-hiding branch and the icon-showing branch for types 1, 2 and 5.
     * It defaults to false.
     */
    private var hasPermission = false

    private var firstRadio: RadioButton? = null
    private var firstRadio2: RadioButton? = null
    private var checkedButton: RadioButton? = null
    private var accuniqRadio: RadioButton? = null
    private lateinit var dateSetListener: DatePickerDialog.OnDateSetListener

    companion object

    /**
     * Every branch edits the visibility of widgets or their RelativeLayout parents, and some
     * branches also start a load. Hiding a parent hides the whole row, not just the icon.
     */
    private fun updateViewVisibility() {
        // getIntExtra returns 0 when the extra is missing.
        dataGroupType = intent.getIntExtra(IntentKeys.DATA_GROUP_TYPE, 0)

        // If dataGroupType is not provided, close the activity and return
        if (dataGroupType == 0) {
            // The return is needed because finish() does not stop this method. Without it the
            // branches and `buildDataGroups` would still run for type 0.
            finish()
            return
        }

        // Set visibility of certain UI elements based on the data group type
        (fourthImage?.parent as RelativeLayout).visibility = if (dataGroupType == 7) View.VISIBLE else View.GONE
        // Types 1 and 3 make the two icons visible. Every other type hides both of their
        // containers.
        if (dataGroupType == 1 || dataGroupType == 3) {
            bodyGoIcon!!.visibility = View.VISIBLE
            accuniqIcon!!.visibility = View.VISIBLE
        } else {
            (bodyGoIcon!!.parent as RelativeLayout).visibility = View.GONE
            (accuniqIcon!!.parent as RelativeLayout).visibility = View.GONE
        }

        // With permission, the device container is hidden and the fora and info containers are
        // shown. Without it, the icons themselves are shown, and the back container appears only
        // for type 2, so type 1 hides it.
        if (dataGroupType == 1 || dataGroupType == 2) {
            firstRadio2!!.visibility = View.VISIBLE
            if (hasPermission) {
                (deviceIcon!!.parent as RelativeLayout).visibility = View.GONE
                (foraIcon!!.parent as RelativeLayout).visibility = View.VISIBLE
                (infoIcon!!.parent as RelativeLayout).visibility = View.VISIBLE
            } else {
                deviceIcon!!.visibility = View.VISIBLE
                foraIcon!!.visibility = View.VISIBLE
                infoIcon!!.visibility = View.VISIBLE
                if (dataGroupType == 2) {
                    (backIcon!!.parent as RelativeLayout).visibility = View.VISIBLE
                } else {
                    (backIcon!!.parent as RelativeLayout).visibility = View.GONE
                }
            }
        } else if (dataGroupType == 5) {
            // Whichever branch runs, the fora and info containers end up GONE, because the two
            // lines after the if/else always execute.
            firstRadio2!!.visibility = View.VISIBLE
            if (hasPermission) {
                (deviceIcon!!.parent as RelativeLayout).visibility = View.GONE
            } else {
                deviceIcon!!.visibility = View.GONE
                (deviceIcon!!.parent as RelativeLayout).visibility = View.GONE
                foraIcon!!.visibility = View.VISIBLE
                infoIcon!!.visibility = View.VISIBLE
            }

            (foraIcon!!.parent as RelativeLayout).visibility = View.GONE
            (infoIcon!!.parent as RelativeLayout).visibility = View.GONE
        } else if (dataGroupType == 21) {
            // Types 21, 22, 11 and 18/19 leave only accuniqRadio visible. Each then starts its own
            // load call after the visibility changes.
            accuniqRadio!!.visibility = View.VISIBLE
            firstRadio2!!.visibility = View.GONE
            firstRadio!!.visibility = View.GONE
            refreshData()
        } else if (dataGroupType == 22) {
            accuniqRadio!!.visibility = View.VISIBLE
            firstRadio2!!.visibility = View.GONE
            firstRadio!!.visibility = View.GONE
            refresh()
        } else if (dataGroupType == 11) {
            accuniqRadio!!.visibility = View.VISIBLE
            firstRadio2!!.visibility = View.GONE
            firstRadio!!.visibility = View.GONE
            notifyInbodyDownload()
        } else if (dataGroupType == 18 || dataGroupType == 19) {
            accuniqRadio!!.visibility = View.VISIBLE
            firstRadio2!!.visibility = View.GONE
            firstRadio!!.visibility = View.GONE
            triggerBodyGoDownload()
        } else if (dataGroupType == 15) {
            // Types 15 and 26 hide all three radios and give `checkedButton` the
            // Bluetooth-searching drawable.
            accuniqRadio!!.visibility = View.GONE
            firstRadio2!!.visibility = View.GONE
            firstRadio!!.visibility = View.GONE
            checkedButton!!.setBackgroundResource(R.drawable.baseline_bluetooth_searching_24)
        } else if (dataGroupType == 26) {
            accuniqRadio!!.visibility = View.GONE
            firstRadio2!!.visibility = View.GONE
            firstRadio!!.visibility = View.GONE
            checkedButton!!.setBackgroundResource(R.drawable.baseline_bluetooth_searching_24)
        } else if (dataGroupType == 7) {
            // Type 7 shows both radios and hides all six icon containers. Together with the
            // earlier line, this leaves only the fourth image's container among the rows handled
            // here.
            firstRadio!!.visibility = View.VISIBLE
            firstRadio2!!.visibility = View.VISIBLE
            (deviceIcon!!.parent as RelativeLayout).visibility = View.GONE
            (foraIcon!!.parent as RelativeLayout).visibility = View.GONE
            (infoIcon!!.parent as RelativeLayout).visibility = View.GONE
            (backIcon!!.parent as RelativeLayout).visibility = View.GONE
            (bodyGoIcon!!.parent as RelativeLayout).visibility = View.GONE
            (accuniqIcon!!.parent as RelativeLayout).visibility = View.GONE
        } else {
            // The `as RelativeLayout` cast throws ClassCastException if a parent is some other
            // layout type.
            val deviceLayout = deviceIcon!!.parent as RelativeLayout
            val foraLayout = foraIcon!!.parent as RelativeLayout
            val infoLayout = infoIcon!!.parent as RelativeLayout
            val backLayout = backIcon!!.parent as RelativeLayout

            if (dataGroupType == 4 || dataGroupType == 10 || dataGroupType == 16) {
                // Type 16 also hides firstRadio and swaps firstRadio2's background to the archive
                // drawable, then shares the 4/10 setup. For example, type 10 shows the back
                // container and firstRadio2, hides the device and fora containers, and leaves the
                // info container as it was.
                if (dataGroupType == 16) {
                    firstRadio!!.visibility = View.GONE
                    firstRadio2!!.setBackgroundResource(R.drawable.baseline_archive_24)
                }
                backLayout.visibility = View.VISIBLE
                firstRadio2!!.visibility = View.VISIBLE
                deviceLayout.visibility = View.GONE
                foraLayout.visibility = View.GONE
            } else {
                // Any other type, such as 6, hides the back container and firstRadio2.
                backLayout.visibility = View.GONE
                firstRadio2!!.visibility = View.GONE
            }
        }

        // Runs for every non-zero type, including those that already started a load above.
        dataGroups = ManualDataBuilder.buildDataGroups(this, dataGroupType)
    }


    /**
     * A new view model and a new LiveData are made on each call, and the observer is bound to this
     * activity's lifecycle. Each emission is cast to List<*>, which throws if a non-list value is
     * posted, and handed to `handleBodyGoData` together with the type and the exercise heart rate
     * read here.
     */
    private fun loadBodyGoData(shownDataGroupType: Int) {
        val maxHeartRate = HeartRateManager.getExerciseHeartRate(this)
        val viewModel = UserBodyGoViewModel()
        measureList = ArrayList()

        val liveData = MutableLiveData<Any>()
        liveData.observe(this) { dataList ->
            handleBodyGoData(liveData, this, shownDataGroupType, maxHeartRate, dataList as List<*>)
        }

        // The view model receives the application context, wrapped, rather than this activity.
        viewModel.updateData(AppContextWrapper(CrashApplication.appContext()), liveData)
    }
    /**
     * `getLocal()` is called before observing. Only the Success state is handled; any other state
     * is ignored.
     */
    private fun observeLiverFunctionIndex() {
        userLiverFunctionIndexViewModel.getLocal()
        userLiverFunctionIndexViewModel.viewState.observe(this) { viewState ->
            when (viewState) {
                is UserLiverFunctionIndexViewState.Success -> {
                    val measureDataList = viewState.dataList.map {
                        MeasureManualDataToStore().also { data ->
                            data.measureDate = it.measureTime
                            // `!!` throws if a record has no measureType. `upload` is set to true
                            // only when uploadTime is non-null.
                            data.whereDataFrom = it.measureType!!
                            data.measureDataValue = it
                            if(it.uploadTime != null) {
                                data.upload = true
                            }
                        }
                    }

                    // Rebuilt on every Success emission, so older records do not pile up.
                    measureRecords = ArrayList()
                    for (data in measureDataList) {
                        measureRecords!!.add(data)
                    }
                    // Both series use the record index as x, and every record gets a date label.
                    // For example, 3 records with got null at index 1 give GOT points at x=0 and
                    // x=2 and GPT points at x=0, 1 and 2.
                    var gotEntries: ArrayList<Entry> = ArrayList()
                    var gptEntries: ArrayList<Entry> = ArrayList()
                    var xAsisForDateText = arrayOfNulls<String>(measureRecords!!.size)
                    for (i in measureRecords!!.indices) {
                        val mDate = AppUtils.getDateFormat().format((measureRecords!![i] as MeasureManualDataToStore).measureDate)
                        var data = (measureRecords!![i] as MeasureManualDataToStore).measureDataValue as UserLiverFunctionIndex
                        xAsisForDateText[i] = mDate

                        if(data.got != null) {
                            // Formatting and then parsing back to Float rounds the value to the
                            // decimal format's precision.
                            val gotEntry = AppUtils.getDecimalFormat().format(data.got).toFloat()
                            gotEntries.add(
                                Entry(i.toFloat(), gotEntry)
                            )
                        }
                        if(data.gpt != null) {
                            val gptEntry = AppUtils.getDecimalFormat().format(data.gpt).toFloat()
                            gptEntries.add(
                                Entry(i.toFloat(), gptEntry)
                            )
                        }
                    }
                    // Old views are cleared first so that each emission replaces the charts
                    // instead of appending to them. The GOT chart is always added above the GPT
                    // chart.
                    detailLayout!!.removeAllViews()
                    detailLayout!!.addView(buildChartView(this@CollectionBodyInfoActivity, detailLayout, MeasureType2.LIVER_FUNCTION_INDEX_GOT, xAsisForDateText, gotEntries))
                    detailLayout!!.addView(buildChartView(this@CollectionBodyInfoActivity, detailLayout, MeasureType2.LIVER_FUNCTION_INDEX_GPT, xAsisForDateText, gptEntries))
                }
            }

        }
    }
}
