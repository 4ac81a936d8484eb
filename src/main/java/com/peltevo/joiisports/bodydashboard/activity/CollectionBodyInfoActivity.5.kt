/*
 * Shows a user's body measurements as a vertical stack of line charts and runs the ticket and
 * account-link prompts around them. loadEvalCharts filters body-go records by the prefix of their
 * evaluation item ids. It spreads each record's values into per-item entry, label and unit lists,
 * then adds one chart per item to chartContainer. addHrvChart does the same for resting heart-rate
 * records. checkTicketStatus asks BodyDataSyncManager for a ticket's status through
 * AsyncTaskRunner and branches on it, while showBindPrompt chooses a dialog by link flag, stored
 * token and device manufacturer, with most choices ending in onBackPressed.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.C_2
import asynctask.AsyncActionCallback
import asynctask.AsyncTaskRunner
import com.github.mikephil.charting.data.Entry
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.healthcenter.enums.api.inbody.TicketStatus
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.SimpleAuthActivity
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoTicketStatusResp
import dagger.hilt.android.AndroidEntryPoint
import infotype.MeasureType2
import input.MeasureInputHelper
import toast.ToastHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Marked as a Hilt entry point so Hilt can supply dependencies to this activity; accuniqViewModel
 * and tanitaViewModel are lateinit and must be assigned before any read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity() {
    companion object {
        /**
         * infoType value that selects the Ag_ chart set in loadEvalCharts. It is also stored in
         * every MeasureManualDataToStore built for those charts.
         */
        private const val BODYGO_ID = 18
        /**
         * infoType value that selects the Aof_ chart set. It is likewise stored in each label
         * record of that branch.
         */
        private const val BODYGO_AOF_ID = 19

        // Builds one chart per body-go evaluation item from the observed records
        private fun loadEvalCharts(
            dataBind: C_2<*>,
            context: CollectionBodyInfoActivity,
            infoType: Int,
            mBody: ExerciseHeartRate,
            userBodyGoList: List<UserBodyGo>,
        ) {
            dataBind.o(context)

            // A record qualifies if at least one of its evaluation items has an id containing
            // "Ag_"; a null evalList excludes it. Once a record qualifies, all its items are
            // charted later, not only the matching ones.
            val validBodyGoList = mutableListOf<UserBodyGo>()
            userBodyGoList.forEach { userBodyGo ->
                val validItems = userBodyGo.evalList?.find { it.itemid.contains("Ag_") }
                if (validItems != null) {
                    validBodyGoList.add(userBodyGo)
                }
            }

            // Same filter for "Aof_". A record holding both kinds of ids lands in both lists, but
            // only the list chosen by infoType is used.
            val validBodyGoAofList = mutableListOf<UserBodyGo>()
            userBodyGoList.forEach { userBodyGo ->
                val validItems = userBodyGo.evalList?.find { it.itemid.contains("Aof_") }
                if (validItems != null) {
                    validBodyGoAofList.add(userBodyGo)
                }
            }


            // chartContainer must be set before this runs, or the !! throws. Clearing it first
            // means a repeated call replaces the charts instead of stacking a second set below
            // them.
            val llContainer = context.chartContainer!!
            llContainer.removeAllViews()

            // Any infoType other than the two constants leaves the container empty, because the
            // views were already removed above.
            when (infoType) {
                BODYGO_ID -> {
                    // Index i of these lists, of measureTypeList, xAsisForDateText and unitList
                    // all describe the same chart. The i-th item of a sorted evalList feeds chart
                    // i, so a record with more than six items throws IndexOutOfBoundsException at
                    // listEntries[i].
                    val listEntries = listOf(
                        ArrayList<Entry>(), ArrayList<Entry>(), ArrayList<Entry>(), ArrayList<Entry>(),
                        ArrayList<Entry>(), ArrayList<Entry>()
                    )
                    val measureTypeList = listOf(
                        MeasureType2.BODYGO_Ag_2, MeasureType2.BODYGO_Ag_3, MeasureType2.BODYGO_Ag_4,
                        MeasureType2.BODYGO_Ag_5, MeasureType2.BODYGO_Ag_6, MeasureType2.BODYGO_Ag_7
                    )

                    // 数据初始化
                    val xAsisForDateText =
                        listOf(arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>())
                    // Each slot keeps the unit of the last record that reached that index. A slot
                    // no record reaches stays empty and its chart gets no unit.
                    val unitList = mutableListOf("", "", "", "", "", "")

                    // Records are taken in the order of userBodyGoList, so that order fixes the x
                    // order of the points.
                    validBodyGoList.forEach { userBodyGo ->
                        userBodyGo.evalList?.sortedWith(BodyGoItemComparator())
                            ?.forEachIndexed { i, bodyGoItem ->
                                val chartEntries = listEntries[i]

                                // Each item adds five points, one per value field, all labelled
                                // with the same record and time.
                                val listData = listOf(bodyGoItem.value1, bodyGoItem.value2, bodyGoItem.value3, bodyGoItem.value4, bodyGoItem.value5)
                                // Overwritten on every record, so units are assumed equal across
                                // records for the same index.
                                unitList[i] =  bodyGoItem.unit

                                // The offset added to createdTime is zero, so each label time
                                // equals the record's creation time. A record with a null
                                // createdTime throws at the !!.
                                listData.forEach { value ->
                                    xAsisForDateText[i].add(
                                        MeasureManualDataToStore(
                                            userBodyGo, Date(userBodyGo.createdTime!!.time + 0*60*1000L), BODYGO_ID,
                                            mBody.age.toInt(), mBody.height.toFloat(), MeasureType.UNKNOWN.code.toInt())
                                    )

                                    // The x of each point is the index of the label just added.
                                    // For example, two records give x 0 to 4 for the first and 5
                                    // to 9 for the second, so a point's x finds its label record.
                                    // The y value is formatted with AppUtils.getValueFormat and
                                    // parsed back, so it carries that format's rounding.
                                    chartEntries.add(
                                        Entry(
                                            (xAsisForDateText[i].size -1).toFloat(),
                                            AppUtils.getValueFormat().format(value).toFloat()
                                        )
                                    )
                                }
                            }
                    }
                    // All six charts are added even when empty. arrayOfNulls gives a label array
                    // as long as the point count for that chart.
                    measureTypeList.forEachIndexed { index, infoItemType ->
                        llContainer.addView(
                            context.createChartView(
                                context,
                                llContainer,
                                infoItemType,
                                arrayOfNulls(xAsisForDateText[index].size),
                                listEntries.get(index),
                                xAsisForDateText.get(index),
                                unitList.get(index)
                            )
                        )
                    }
                }

                BODYGO_AOF_ID -> {
                    // Seven parallel slots this time, one per MeasureType2 Aof constant. As in the
                    // Ag branch, the position of an item after sorting picks the slot it fills.
                    val listEntries = listOf(
                        ArrayList<Entry>(), ArrayList<Entry>(), ArrayList<Entry>(), ArrayList<Entry>(),
                        ArrayList<Entry>(), ArrayList<Entry>(), ArrayList<Entry>()
                    )
                    val measureTypeList = listOf(
                        MeasureType2.BODYGO_Aof_1, MeasureType2.BODYGO_Aof_2, MeasureType2.BODYGO_Aof_3, MeasureType2.BODYGO_Aof_4,
                        MeasureType2.BODYGO_Aof_5, MeasureType2.BODYGO_Aof_6, MeasureType2.BODYGO_Aof_7
                    )

                    // 数据初始化
                    val xAsisForDateText =
                        listOf(arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>(), arrayListOf<MeasureManualDataToStore>())
                    val unitList = mutableListOf("", "", "", "", "", "", "")

                    // Sorting uses BodyGoItemComparatorAlt, so every item id in a qualifying
                    // record must be one of that comparator's keys or its !! throws.
                    validBodyGoAofList.forEach { userBodyGo ->
                        userBodyGo.evalList?.sortedWith(BodyGoItemComparatorAlt())
                            ?.forEachIndexed { i, bodyGoItem ->
                                val chartEntries = listEntries[i]
                                // Items Aof_2, Aof_3, Aof_6 and Aof_7 contribute only value1, one
                                // point and one label per record; every other item contributes
                                // five, as in the Ag branch.
                                val listData = if (bodyGoItem.itemid == "Aof_2" || bodyGoItem.itemid == "Aof_3" || bodyGoItem.itemid == "Aof_6" || bodyGoItem.itemid == "Aof_7"){
                                    listOf(bodyGoItem.value1)
                                } else {
                                    listOf(bodyGoItem.value1, bodyGoItem.value2, bodyGoItem.value3, bodyGoItem.value4, bodyGoItem.value5)
                                }

                                unitList[i] =  bodyGoItem.unit

                                listData.forEach { value ->
                                    xAsisForDateText[i].add(
                                        MeasureManualDataToStore(
                                            userBodyGo, Date(userBodyGo.createdTime!!.time + 0*60*1000L), BODYGO_AOF_ID,
                                            mBody.age.toInt(), mBody.height.toFloat(), MeasureType.UNKNOWN.code.toInt())
                                    )

                                    // x is again the running label index. A record adding one
                                    // value to a slot advances that slot's x by one, and one
                                    // adding five advances it by five.
                                    chartEntries.add(
                                        Entry(
                                            (xAsisForDateText[i].size -1).toFloat(),
                                            AppUtils.getValueFormat().format(value).toFloat()
                                        )
                                    )
                                }
                            }
                    }
                    // Builds the seven Aof charts in measureTypeList order, pairing each with the
                    // entries, labels and unit gathered at the same index.
                    measureTypeList.forEachIndexed { index, infoItemType ->
                        llContainer.addView(
                            context.createChartView(
                                context,
                                llContainer,
                                infoItemType,
                                arrayOfNulls(xAsisForDateText[index].size),
                                listEntries.get(index),
                                xAsisForDateText.get(index),
                                unitList.get(index)
                            )
                        )
                    }
                }
            }
        }
    }


    /**
     * A getter, not a stored value: every access builds a new SimpleDateFormat. Since
     * SimpleDateFormat keeps mutable parsing state, no instance is shared between callers.
     */
    private val timeFormat: SimpleDateFormat
        get() = SimpleDateFormat("HH:mm:ss")

    private var recyclerView: FreshSelfRecyclerView? = null
    private var imageView: ImageView? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var timePickerDialog: TimePickerDialog? = null
    private var measureInputHelper: MeasureInputHelper? = null
    private val dateSetListener: DatePickerDialog.OnDateSetListener
    private val onTimeSetListener: TimePickerDialog.OnTimeSetListener
    lateinit var accuniqViewModel: AccuniqViewModel
    lateinit var tanitaViewModel: TanitaViewModel
    private var subtitleView: TextView? = null
    /**
     * Parent that both loadEvalCharts and addHrvChart add chart views to; both dereference it with
     * !!.
     */
    private var chartContainer: LinearLayout? = null
    private val garminRequestCode: Int
    private val dataResolver: PhysiologicalInfoResolver
    /**
     * Source of the resting heart-rate records that addHrvChart plots.
     */
    private val changeHandler: RestHeartRateResolver
    private fun showDatePicker() {
        // 显示日期选择器DiaLog
        val calendar = Calendar.getInstance()
        // Starts at today's date; dateSetListener receives the chosen date.
        datePickerDialog = DatePickerDialog(
            this,
            dateSetListener,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // The dialog is stored in a field before these calls, so later code can reach the open
        // dialog.
        datePickerDialog!!.setTitle(getString(R.string.responsor_select_date))
        datePickerDialog!!.show()
        // Runs only after show(), when the picker's views exist. It clicks the first touchable
        // view inside the DatePicker, which assumes there is at least one, or index 0 throws.
        datePickerDialog!!.datePicker.touchables[0].performClick()
    }

    private fun showTimePicker() {
        // 显示时间选择器DiaLog
        val calendar = Calendar.getInstance()
        // Starts at the current hour and minute. The final true selects a 24-hour clock, and
        // onTimeSetListener gets the choice.
        timePickerDialog = TimePickerDialog(
            this,
            onTimeSetListener,
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            true
        )
        timePickerDialog!!.setTitle(getString(R.string.responsor_select_time))
        timePickerDialog!!.show()
    }

    private fun checkTicketStatus(ticket: String?) {
        // A null ticket or one made only of spaces and control characters starts no request.
        if (ticket == null || ticket.trim { it <= ' ' } == "") {
            return
        }
        // The ticket given as the last argument to execute is the object threadAction casts to
        // String.
        AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback {
            override fun threadAction(obj: Any?): Any? {
                // The whole response object is returned so uiAction can read both the success flag
                // and the status map.
                return BodyDataSyncManager.getInstance().getBodyGoTicketStatus(this@CollectionBodyInfoActivity, obj as String)
            }

            override fun uiAction(obj: Any?) {
                // A null response, a failed one, or a missing map leaves the screen untouched;
                // only a successful response with a map leads to a branch.
                val resp = obj as GetBodyGoTicketStatusResp?
                val statusCheck1 = if (resp == null || resp.ticketStatusMap == null) null else resp.ticketStatusMap["1"]
                // Read in the same way as statusCheck1 but never used by the branches below.
                val statusCheck2 = if (resp == null || resp.ticketStatusMap == null) null else resp.ticketStatusMap["2"]
                if (resp != null && resp.isSuccess) {
                    // While entry "1" reports IN_USE, the screen only refreshes and the current
                    // task is not cancelled.
                    if (statusCheck1 == TicketStatus.IN_USE.code) {
                        refresh(this@CollectionBodyInfoActivity)
                        return
                    } else {
                        // Any other status ends the current task after reloadAnalysis. HAS_USED
                        // then goes to callShowBodyData, and every other status, null included,
                        // goes to reloadData.
                        reloadAnalysis(this@CollectionBodyInfoActivity)
                        AsyncTaskRunner.getCurrent().cancel()
                        if (statusCheck1 == TicketStatus.HAS_USED.code) {
                            callShowBodyData(this@CollectionBodyInfoActivity)
                        } else {
                            reloadData(this@CollectionBodyInfoActivity)
                        }
                        return
                    }
                }
            }

            // Without a connection the same teardown as the finished-ticket branch runs, and then
            // the no-internet message for msgId is shown.
            override fun noInternet(msgId: Int) {
                reloadAnalysis(this@CollectionBodyInfoActivity)
                AsyncTaskRunner.getCurrent().cancel()
                AppUtils.showNoInternetMessage(this@CollectionBodyInfoActivity, msgId)
            }
        }, ticket)
    }

    private fun addHrvChart() {
        // Records are charted in the order this query returns them, and each index gives both an x
        // position and a label.
        val resultListData = changeHandler.queryRestHrData(this@CollectionBodyInfoActivity)
        // One date label per record, even for records that yield no point, so labels and x
        // positions stay aligned by index.
        val xAsisForDateText = arrayOfNulls<String>(resultListData.size)
        val lineChartDataEntryList = ArrayList<Entry>()

        for (i in resultListData.indices) {
            xAsisForDateText[i] = AppUtils.getDateFormat().format(resultListData[i].measureDate)

            // Every record's measureDataValue must be a UserRestHrRawDataApi, or the cast throws
            // ClassCastException.
            val response = resultListData[i].measureDataValue as UserRestHrRawDataApi
            val rmssd = response.rmssd
            // A null or non-positive rmssd leaves a gap: the date label is kept but no point is
            // added, so point x values may skip indices, such as 0, 2, 3.
            if (rmssd != null && rmssd > 0.0) {
                lineChartDataEntryList.add(
                    Entry(
                        i.toFloat(),
                        AppUtils.getDecimalFormat().format(rmssd).toFloat()
                    )
                )
            }
        }

        // Unlike loadEvalCharts, the container is not cleared here, so this chart is appended
        // after any charts already shown.
        chartContainer!!.addView(
            createChartView(
                this@CollectionBodyInfoActivity,
                chartContainer,
                MeasureType2.HRV_RMSSD,
                xAsisForDateText,
                lineChartDataEntryList,
                resultListData
            )
        )
    }

    /**
     * Checks run in order: the flag, then an empty stored access token, then the connected
     * device's manufacturer id. Only the first matching case shows its dialog.
     */
    private fun showBindPrompt(isGarminHealthBind: Boolean) {
        if (isGarminHealthBind) {
            AppUtils.showMessageDialog(
                this@CollectionBodyInfoActivity,
                this@CollectionBodyInfoActivity.getString(R.string.responsor_health_tip),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_incomplete_health_msg),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        // When the flag is set, the only choice in the message dialog leaves the
                        // screen.
                        this@CollectionBodyInfoActivity.onBackPressed()
                    }
                })
            return
        }

        // With no access token, both buttons leave the screen; the confirming one first calls
        // AccountManager2.open with a localized string.
        if (UserPreferences.getInstance(this).getAccessToken() == "") {
            AppUtils.showConfirmDialog(
                this@CollectionBodyInfoActivity,
                this@CollectionBodyInfoActivity.getString(R.string.responsor_error),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_dialog_unusual_content),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_health_tip),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_reacquire),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        AccountManager2.getInstance()
                            .open(
                                this@CollectionBodyInfoActivity,
                                this@CollectionBodyInfoActivity.getString(R.string.responsor_no)
                            )
                        this@CollectionBodyInfoActivity.onBackPressed()
                    }
                },
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        this@CollectionBodyInfoActivity.onBackPressed()
                    }
                })
            return
        } else {
            // Reached only when a token exists. Device info that is null, or whose manufacturerId
            // is not 135, falls through to the generic dialog below.
            val info = BleConnectionManager().getDeviceInfo(this@CollectionBodyInfoActivity)
            if (info != null && info.manufacturerId == 135) {
                AppUtils.showConfirmDialog(
                    this@CollectionBodyInfoActivity,
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_error),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_no_sn),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_health_tip),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_yes),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            val authType = AppUtils.getAuthType(this@CollectionBodyInfoActivity.baseContext)
                            // Only auth type 2 starts SimpleAuthActivity for a result, sending
                            // service type 2 and the stored request code. The screen stays open so
                            // the result can come back here.
                            if (authType == 2) {
                                val intent = Intent()
                                intent.setClass(
                                    this@CollectionBodyInfoActivity.baseContext,
                                    SimpleAuthActivity::class.java
                                )
                                intent.putExtra(
                                    "KEY_AUTH_SERVICE_TYPE",
                                    2
                                )
                                this@CollectionBodyInfoActivity.startActivityForResult(
                                    intent,
                                    this@CollectionBodyInfoActivity.garminRequestCode
                                )
                            } else {
                                // Any other auth type shows a toast and leaves the screen.
                                ToastHelper.showToast(
                                    this@CollectionBodyInfoActivity,
                                    this@CollectionBodyInfoActivity.getString(R.string.responsor_no_bound)
                                )
                                this@CollectionBodyInfoActivity.onBackPressed()
                            }
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            this@CollectionBodyInfoActivity.onBackPressed()
                        }
                    })
            } else {
                // Same actions as the empty-token dialog; only the positive button's label comes
                // from a resource id given as a plain number.
                AppUtils.showConfirmDialog(
                    this@CollectionBodyInfoActivity,
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_error),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_dialog_unusual_content),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_health_tip),
                    this@CollectionBodyInfoActivity.getString(2131954413),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            AccountManager2.getInstance()
                                .open(
                                    this@CollectionBodyInfoActivity,
                                    this@CollectionBodyInfoActivity.getString(R.string.responsor_no)
                                )
                            this@CollectionBodyInfoActivity.onBackPressed()
                        }
                    },
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            this@CollectionBodyInfoActivity.onBackPressed()
                        }
                    })
            }
        }
    }

    /**
     * Orders items by the number after the last underscore, compared as integers, so "Ag_3" sorts
     * before "Ag_10" (3 - 10 = -7). An id whose last segment is not an integer throws
     * NumberFormatException.
     */
    class BodyGoItemComparator : Comparator<BodyGoItem> {
        override fun compare(userBodyGoItem1: BodyGoItem, userBodyGoItem2: BodyGoItem): Int {
            return userBodyGoItem1.itemid.split("_").last().toInt() - userBodyGoItem2.itemid.split("_").last().toInt()
        }
    }

    /**
     * Orders Aof items by a fixed rank rather than by their number: Aof_9 first, then Aof_6,
     * Aof_2, Aof_3, Aof_1, Aof_5, Aof_7. This rank decides which chart slot each item fills in
     * loadEvalCharts.
     */
    class BodyGoItemComparatorAlt : Comparator<BodyGoItem> {
        override fun compare(userBodyGoItem1: BodyGoItem, userBodyGoItem2: BodyGoItem): Int {
            val orderMap = mapOf(
                "Aof_9" to 1,
                "Aof_6" to 2,
                "Aof_2" to 3,
                "Aof_3" to 4,
                "Aof_1" to 5,
                "Aof_5" to 6,
                "Aof_7" to 7
            )
            // Both ids must be keys of orderMap; any other id makes the !! throw
            // NullPointerException during the sort.
            return orderMap[userBodyGoItem1.itemid]!! - orderMap[userBodyGoItem2.itemid]!!
        }
    }
}
