/*
 * Builds and shows the body-data history screen, turning stored measurement records into
 * line-chart cards and hosting the related dialogs. Each loader fills the shared measureList, or
 * the list behind getMeasureRecords for diabetes, then walks it once to make date labels and chart
 * entries. It passes those to createChartView, which inflates one card per PhysiologicalInfoType
 * and tags it with that type. Tapping a card's history button reads the tag back in the companion
 * helpers, which call openHistory. The hint, date-picker and purchase dialogs and the ticket fetch
 * keep their state in the activity's nullable fields.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.adapter.CanvasDashboardWithBackgroundViewNew
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.joiisportEnum.PhysiologicalInfoType
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.uielement.CustomizeTextView
import com.peltevo.joiisports.viewmodel.UserDiabetesViewState
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.AnalysisViewModel
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp
import com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import dagger.hilt.android.AndroidEntryPoint
import task.AsyncActionCallback
import task.AsyncTaskRunner
import java.util.Calendar
import java.util.Date

/**
 * Hilt entry point, so fields marked for injection are filled during creation. The companion
 * functions take the activity as an explicit argument and write its private fields directly.
 */
@AndroidEntryPoint
class CollectionBodyInfoActivity : BaseActivity() {

    /**
     * Held here so the dialog stays reachable after it is shown; it is nullable until a picker is
     * created.
     */
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * Written only through the companion setBodyGoTicket.
     */
    private var bodyGoTicket: GetBodyGoNewTicketResp? = null


    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var accuniqViewModel: AccuniqViewModel
    private lateinit var leadTekViewModel: LeadTekViewModel
    /**
     * Source of both HRR and resting-heart-rate record lists read by loadHeartRateData and
     * loadHrvData.
     */
    private val changeHandler = RestHeartRateResolver()

    /**
     * Records currently charted. Each loader replaces it before building cards, and
     * createChartView reads it as its default history list.
     */
    private var measureList: ArrayList<MeasureManualDataToStore<*>>? = null

    /**
     * Parent for HRR and HRV cards. It must be set before either loader runs, because both
     * dereference it with !!.
     */
    private var chartContainer: LinearLayout? = null

    /**
     * Inflates one chart card and fills its unit title, description and line chart, returning it
     * unattached so the caller decides where it goes. The historyDataList default is evaluated at
     * each call, so it is whatever measureList holds at that moment.
     */
    private fun createChartView(
        context: Context, parent: ViewGroup?,
        infoType: PhysiologicalInfoType,
        xAsisForDateText: Array<String?>,
        lineChartDataEntries: ArrayList<Entry>,
        historyDataList: ArrayList<MeasureManualDataToStore<*>>? = measureList,
        unit: String = ""
    ): View {
        val chartView = LayoutInflater.from(context).inflate(R.layout.chart_card_new, parent, false)
        val lineChart = chartView.findViewById<LineChart>(R.id.line_chart)
        val barChart = chartView.findViewById<BarChart>(R.id.bar_chart)
        val chartDescription = chartView.findViewById<TextView>(R.id.tv_chart_name)
        val unitTitleTextView = chartView.findViewById<TextView>(R.id.tv_unit)
        val diseaseRuleTextView = chartView.findViewById<CustomizeTextView>(R.id.tv_disease_rule)
        val diseaseRuleTextView2 = chartView.findViewById<CustomizeTextView>(R.id.tv_disease_rule_2)
        // With unit "bpm" the title becomes the type's name string followed by "(bpm)"; with an
        // empty unit only the name string is shown.
        if (unit.isNotEmpty())
            unitTitleTextView.text = getString(infoType.nameWithUnitStringId) + "($unit)"
        else
            unitTitleTextView.text = getString(infoType.nameWithUnitStringId)
        // Every card shows the line chart and hides the bar chart from the same layout.
        lineChart.visibility = View.VISIBLE
        barChart.visibility = View.GONE

        showInfoDescription(chartDescription!!, infoType, diseaseRuleTextView, diseaseRuleTextView2)
        // Both the card and its chart carry the info type, which onInfoTypeClick reads back to
        // choose which history to open.
        chartView.setTag(R.id.key_info_type, infoType)
        lineChart.setTag(R.id.key_info_type, infoType)
        chartView.findViewById<Button>(R.id.btn_history).setOnClickListener {
            onInfoTypeClick(chartView, this@CollectionBodyInfoActivity, it)
        }
        // A card with no entries is not clickable; with one or more entries it is.
        chartView.isClickable = !(lineChartDataEntries.size == 0)
        // Only HRV_SDNN gets a reference value: element 1 of the standards array for the user's
        // age and gender is passed as the extra float. No history list is given in this branch.
        if (infoType == PhysiologicalInfoType.HRV_SDNN) {
            val hrrThreshold = HeartRateManager.getHeartRateZoneValue(this)
            val hrvThresholdArray =
                CanvasDashboardWithBackgroundViewNew.getAgeGenderStandards(hrrThreshold.age.toInt(), hrrThreshold.gender)

            setupLineChart(
                lineChart,
                xAsisForDateText,
                if (infoType.nameWithUnitStringId == 0) "" else getString(infoType.nameWithUnitStringId),
                lineChartDataEntries,
                hrvThresholdArray[1].toFloat()
            )


        } else {
            // Every other type passes null for the reference value and hands over the history list
            // instead.
            setupLineChart(
                lineChart,
                xAsisForDateText,
                if (infoType.nameWithUnitStringId == 0) "" else getString(infoType.nameWithUnitStringId),
                lineChartDataEntries,
                null,
                historyDataList
            )

        }

        // The legend is turned off after setup, so setupLineChart's legend settings do not show.
        val legend = lineChart.legend
        legend.isEnabled = false
        return chartView
    }

    /**
     * Charts heart-rate-recovery records: the two-minute drop and the decay half-life each get a
     * card, then an analysis view is added below them.
     */
    private fun loadHeartRateData() {

        measureList = changeHandler.getHrrRecords(this)
        // One label per record, indexed the same as the records, so entry x values line up with
        // labels.
        val xAsisForDateText =
            arrayOfNulls<String>(measureList!!.size)
        val hrrDropDown1MinLineChartDataEntries = ArrayList<Entry>()
        val hrrDropDown2MinsLineChartDataEntries = ArrayList<Entry>()
        for (i in measureList!!.indices) {

            // Each label formats the record's measure date with the shared date format.
            xAsisForDateText[i] = AppUtils.getDateFormat()
                .format((measureList!![i]).measureDate)
            val hrrData =
                (measureList!![i]).measureDataValue as UserHrrRawDataApi

            // A null value adds no entry but keeps its label. With three records where the middle
            // drop is null, entries sit at x=0 and x=2 while three labels remain.
            if (hrrData.hrDropInTwoMin != null) {
                // The value goes through the shared number format and is parsed back to Float, so
                // the plotted point carries that format's rounding.
                val numberFormat = AppUtils.getNumberFormat()
                val hrDropInTwoMinString =
                    numberFormat.format(hrrData.hrDropInTwoMin)
                val hrrDropDown2MinsEntry = Entry(
                    i.toFloat(), hrDropInTwoMinString.toFloat()
                )
                hrrDropDown2MinsLineChartDataEntries.add(hrrDropDown2MinsEntry)
            }
            if (hrrData.decayHalfLife != null) {
                val numberFormat = AppUtils.getNumberFormat()
                val halfLifeString =
                    numberFormat.format(hrrData.decayHalfLife)
                val heartRateRecoveryHalfLifeEntry = Entry(
                    i.toFloat(), halfLifeString.toFloat()
                )
                // Half-life values are collected in hrrDropDown1MinLineChartDataEntries and
                // charted as HRR_HALF_LIFE.
                hrrDropDown1MinLineChartDataEntries.add(heartRateRecoveryHalfLifeEntry)
            }
        }
        // Old cards are removed first, so repeated loads do not stack charts.
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(
            createChartView(
                this,
                chartContainer,
                PhysiologicalInfoType.HRR_DROP_DOWN_2_MINS,
                xAsisForDateText,
                hrrDropDown2MinsLineChartDataEntries
            )
        )
        chartContainer!!.addView(
            createChartView(
                this,
                chartContainer,
                PhysiologicalInfoType.HRR_HALF_LIFE,
                xAsisForDateText,
                hrrDropDown1MinLineChartDataEntries
            )
        )

        // The analysis takes the heart-rate zone profile and is added through addAnalysisView,
        // after both charts so it appears below them.
        val analysisViewModel = AnalysisViewModel()
        val personalProfile = HeartRateManager.getHeartRateZoneValue(this)
        val hrrAnalysis = analysisViewModel.hrrDropDown2MinsAnalysis(this, personalProfile)
        addAnalysisView(hrrAnalysis)

    }

    /**
     * Charts resting-heart-rate records as one SDNN card, using HRV_SDNN's age and gender
     * reference value.
     */
    private fun loadHrvData() {
        measureList = changeHandler.getRestHrRecords(this)


        val xAsisForDateText =
            arrayOfNulls<String>(measureList!!.size)

        val hrvSdnnLineChartDataEntries = ArrayList<Entry>()
        val hrvFRatioLineChartDataEntries = ArrayList<Entry>()
        for (i in measureList!!.indices) {
            xAsisForDateText[i] =
                AppUtils.getDateFormat().format((measureList!![i]).measureDate)
            val hrrData =
                (measureList!![i]).measureDataValue as UserRestHrRawDataApi

            if (hrrData.sdnn != null) {
                val numberFormat = AppUtils.getNumberFormat()
                val hrSdnnString =
                    numberFormat.format(hrrData.sdnn)
                // SDNN points use the record index as x, matching the date labels built above.
                val hrSdnnEntry = Entry(
                    i.toFloat(),
                    hrSdnnString.toFloat()
                )
                hrvSdnnLineChartDataEntries.add(hrSdnnEntry)
            }
            if (hrrData.fratio != null) {
                val numberFormat = AppUtils.getNumberFormat()
                val hrvFRatioString =
                    numberFormat.format(hrrData.fratio)
                val hrvFRatioEntry = Entry(
                    i.toFloat(),
                    hrvFRatioString.toFloat()
                )
                hrvFRatioLineChartDataEntries.add(hrvFRatioEntry)
            }
        }



        // Only the SDNN series is turned into a card here.
        chartContainer!!.addView(
            createChartView(
                this,
                chartContainer, PhysiologicalInfoType.HRV_SDNN,
                xAsisForDateText, hrvSdnnLineChartDataEntries
            )
        )


    }


    /**
     * Stores the picked date as midnight local time in selectedDate. The month is zero-based in
     * both the callback and Calendar, so picking March 5 gives month 2.
     */
    private val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val calendar =
                Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = day
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            selectedDate = calendar.time

        }


    /**
     * Holds the most recent hint dialog so dismissHintDialog can close it.
     */
    private var hintDialog: Dialog? = null


    /**
     * Opens a fresh hint dialog each call, replacing the stored reference. Its text is rendered
     * from HTML at 14sp, and the image shows only when figureId is positive.
     */
    private fun showHintDialog(context: Context, contentString: String, figureId: Int) {
        hintDialog = Dialog(context, R.style.CustomizeDialog)
        hintDialog!!.setContentView(R.layout.hint_dialog)
        hintDialog!!.setCancelable(true)
        hintDialog!!.setCanceledOnTouchOutside(true)
        val contentTextView = hintDialog!!.findViewById<TextView>(R.id.tv_content)
        val imageView = hintDialog!!.findViewById<ImageView>(R.id.imageView)
        // The close button goes through the companion helper, which dismisses whatever dialog
        // hintDialog points to.
        hintDialog!!.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismissHintDialog(this@CollectionBodyInfoActivity, it)
        }
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        contentTextView.text = Html.fromHtml(contentString)
        if (figureId > 0) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(figureId)
        } else {
            imageView.visibility = View.GONE
        }
        hintDialog!!.show()
    }

    /**
     * Target for ticket text. It may be null on success, but noInternet requires it to be set.
     */
    private var hintText: TextView? = null


    /**
     * Requests a new InBody ticket through AsyncTaskRunner. threadAction performs the fetch and
     * uiAction handles the result.
     */
    private fun fetchInbodyTicket() {

        AsyncTaskRunner.getInstance().execute(
            this,
            object : AsyncActionCallback<GetInbodyNewTicketResp?> {
                override fun threadAction(obj: Any?): GetInbodyNewTicketResp? {
                    return BodyDataSyncManager.getInstance().getInbodyNewTicket(this@CollectionBodyInfoActivity)
                }

                override fun uiAction(result: GetInbodyNewTicketResp?) {

                    // The result is dereferenced with !!, so a null response throws here.
                    if (result!!.isSuccess) {
                        // A ticket of "-1" is dropped: it is neither stored nor shown.
                        if (result.ticket == "-1")
                            return
                        // A usable ticket is stored in inbodyTicketResp before its text is shown.
                        setInbodyTicketResp(this@CollectionBodyInfoActivity, result)

                        val infoTextView = hintText
                        infoTextView?.text = result.ticket
                    }
                }

                // On no connection, the hint text shows the failure string and AppUtils shows the
                // status message.
                override fun noInternet(status: Int) {
                    val infoTextView = hintText
                    infoTextView!!.text = getString(R.string.failed_to_get_ticket)
                    AppUtils.showNoInternetMessage(this@CollectionBodyInfoActivity, status)
                }
            },
            null
        )
    }


    lateinit var tanitaViewModel: TanitaViewModel


    /**
     * Requests local diabetes records and charts insulin, HbA1c and HOMA-IR whenever the view
     * state emits Success. Other states are ignored.
     */
    private fun loadDiabetesDataAndShow() {


        getUserDiabetesViewModel().getLocal()
        // The observer is bound to this activity's lifecycle and rebuilds all three cards on each
        // Success.
        getUserDiabetesViewModel().viewState.observe(this, object : Observer<UserDiabetesViewState> {
            override fun onChanged(t: UserDiabetesViewState?) {
                if (t is UserDiabetesViewState.Success) {
                    val userDiabetesDataList = t.dataList
                    val arrayList = ArrayList<MeasureManualDataToStore<*>>()
                    for (i in userDiabetesDataList) {
                        val userDiabetes = i
                        // Each UserDiabetes is wrapped with its measure time, its source taken
                        // from measureType, and an upload flag.
                        val measureRecord = MeasureManualDataToStore<UserDiabetes>()
                        measureRecord.setMeasureDate(userDiabetes.measureTime)
                        val measureType = userDiabetes.measureType
                        // measureType must be non-null, or !! throws while wrapping.
                        measureRecord.setWhereDataFrom(measureType!!)
                        measureRecord.setMeasureDataValue(userDiabetes)
                        // Only records with an upload time are marked uploaded; the others keep
                        // the wrapper's default.
                        if (userDiabetes.uploadTime != null) {
                            measureRecord.setUpload(true)
                        }
                        arrayList.add(measureRecord)
                    }

                    // measureList is reset before the wrapped records are appended through
                    // getMeasureRecords, and that same list is read back below for labels and
                    // values.
                    measureList = ArrayList()
                    for (i in arrayList) {
                        getMeasureRecords(this@CollectionBodyInfoActivity)!!.add(i)
                    }

                    val diabetesInsulinLineChartDataEntries = ArrayList<Entry>()
                    val diabetesHba1cLineChartDataEntries = ArrayList<Entry>()
                    val diabetesHomaIrLineChartDataEntries = ArrayList<Entry>()


                    // Labels are sized to the combined record list, and all three series index
                    // into it.
                    val xAsisForDateText =
                        arrayOfNulls<String>(getMeasureRecords(this@CollectionBodyInfoActivity)!!.size)


                    for (i in getMeasureRecords(this@CollectionBodyInfoActivity)!!.indices) {
                        xAsisForDateText[i] =
                            AppUtils.getDateFormat().format((getMeasureRecords(this@CollectionBodyInfoActivity)!![i]).measureDate)
                        val diabetesData =
                            (getMeasureRecords(this@CollectionBodyInfoActivity)!![i]).measureDataValue as UserDiabetes

                        // Each series skips its null values, so the three lines can have different
                        // point counts while sharing one set of x labels.
                        if (diabetesData.fastingInsulin != null) {

                            val fastingInsulinString =
                                AppUtils.getNumberFormat().format(diabetesData.fastingInsulin)
                            val fastingInsulinEntry = Entry(
                                i.toFloat(), fastingInsulinString.toFloat()
                            )

                            diabetesInsulinLineChartDataEntries.add(fastingInsulinEntry)

                        }
                        if (diabetesData.hbA1c != null) {

                            val hbA1cString =
                                AppUtils.getNumberFormat().format(diabetesData.hbA1c)
                            val hbA1cEntry = Entry(
                                i.toFloat(), hbA1cString.toFloat()
                            )

                            diabetesHba1cLineChartDataEntries.add(hbA1cEntry)
                        }
                        if (diabetesData.homaIr != null) {

                            val homaIrString = AppUtils.getNumberFormat().format(diabetesData.homaIr)
                            val diabetesEntry = Entry(
                                i.toFloat(), homaIrString.toFloat()
                            )
                            diabetesHomaIrLineChartDataEntries.add(diabetesEntry)
                        }
                    }
                    // The detail layout is cleared, then the three cards are added in the order
                    // insulin, HbA1c, HOMA-IR.
                    getDetailLayout(this@CollectionBodyInfoActivity)!!.removeAllViews()
                    getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                        createChartView(
                            this@CollectionBodyInfoActivity,
                            getDetailLayout(this@CollectionBodyInfoActivity),
                            PhysiologicalInfoType.DIABETES_INSULIN,
                            xAsisForDateText,
                            diabetesInsulinLineChartDataEntries
                        )
                    )
                    getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                        createChartView(
                            this@CollectionBodyInfoActivity,
                            getDetailLayout(this@CollectionBodyInfoActivity),
                            PhysiologicalInfoType.DIABETES_HBA1C,
                            xAsisForDateText,
                            diabetesHba1cLineChartDataEntries
                        )
                    )
                    getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                        createChartView(
                            this@CollectionBodyInfoActivity,
                            getDetailLayout(this@CollectionBodyInfoActivity),
                            PhysiologicalInfoType.DIABETES_HOMAIR,
                            xAsisForDateText,
                            diabetesHomaIrLineChartDataEntries
                        )
                    )



                }
                // load diabetes end
            }
        })
    }


    /**
     * Shows a dialog that leads the user to the subscription purchase page.
     * @param isDeviceSync selects which message body the dialog shows
     */
    private fun showSyncPurchaseDialog(isDeviceSync: Boolean) {
        // isDeviceSync true selects the non-wearable body string; false selects the wearable one.
        // The title and button texts stay the same either way.
        val message =
            if (isDeviceSync) getString(R.string.dialog_non_wearable_device_connection_sync_body) else getString(
                R.string.dialog_wearable_device_connection_sync_body
            )
        AppUtils.showConfirmDialog(this,
            getString(R.string.dialog_wearable_device_connection_sync_msg),
            getString(R.string.cancel), getString(R.string.sync_after_purchase),
            message,
            object : DialogCallback {
                // Confirming opens PurchaseSubscriptionActivity for a result with request code
                // 514, so any result handling must check that code.
                override fun finish(responsor: View) {
                    val i = Intent()
                    i.setClass(
                        this@CollectionBodyInfoActivity,
                        PurchaseSubscriptionActivity::class.java
                    )
                    startActivityForResult(i, 514)
                }
            }, EmptyClickHandlerFour()
        )
    }


    /**
     * Written only through setInbodyTicketResp after a successful, non "-1" ticket fetch.
     */
    private var inbodyTicketResp: GetInbodyNewTicketResp? = null

    /**
     * Set only by dateSetListener, and null until a date is picked.
     */
    private var selectedDate: Date? = null

    companion object {
        /**
         * Reads the PhysiologicalInfoType tag set in createChartView, so it only works for cards
         * built there, and opens history using the type's code as an Int.
         */
        private fun onInfoTypeClick(
            chartView: View,
            activity: CollectionBodyInfoActivity,
            view: View
        ) {
            val infoType = chartView.getTag(R.id.key_info_type) as PhysiologicalInfoType
            activity.openHistory(infoType.getCode().toInt())


        }

        /**
         * Dismisses only a dialog that exists and is showing; otherwise it does nothing.
         */
        private fun dismissHintDialog(activity: CollectionBodyInfoActivity, view: View) {
            if (activity.hintDialog != null) {
                if (activity.hintDialog!!.isShowing) activity.hintDialog!!.dismiss()
            }
        }


        fun setInbodyTicketResp(
            activity: CollectionBodyInfoActivity,
            inbodyTicketResp: GetInbodyNewTicketResp
        ) {
            activity.inbodyTicketResp = inbodyTicketResp
        }


        /**
         * Replaces measureList from outside, which changes the default history later cards
         * receive.
         */
        fun setMeasureDataList(
            activity: CollectionBodyInfoActivity,
            measureDataList: ArrayList<MeasureManualDataToStore<*>>
        ) {
            activity.measureList = measureDataList
        }


        /**
         * Opens history from a raw type code, the same call onInfoTypeClick makes after reading a
         * card's tag.
         */
        fun refreshInfoType(activity: CollectionBodyInfoActivity, infoType: Int) {
            activity.openHistory(infoType)
        }


        fun showLoadingDialog(activity: CollectionBodyInfoActivity) {
            activity.showLoadingDialog()
        }

        fun stopScheduler(activity: CollectionBodyInfoActivity) {
            activity.stopScheduler()
        }


        /**
         * Stores the BodyGo ticket response in the activity's private field.
         */
        fun setBodyGoTicket(
            activity: CollectionBodyInfoActivity,
            bodyGoTicket: GetBodyGoNewTicketResp
        ) {
            activity.bodyGoTicket = bodyGoTicket
        }


    }


}
