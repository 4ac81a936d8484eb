/*
 * Lets the user choose a body-measurement device and enter or view readings for the data group
 * type passed in the launching intent. bindViews reads that group type, finds the views and wires
 * every listener, so it must run before any handler that dereferences a view with !!. Checking a
 * device radio switches the ViewFlipper page, while tapping a device icon records measureType and
 * then goes through a subscription gate. The date and time pickers form a chain that builds
 * selectedDate and refuses future times. The scheduler and pollCount are shared polling state, and
 * checkRetryLimit stops polling once pollCount goes past three.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ViewFlipper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextWrapper
import bodyinfo.BodyInfoType
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel
import com.peltevo.joiisports.bodydashboard.fora.ForaViewModel
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoDataResp
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import com.peltevo.workmanager.body_dashboard.BodyGoDataDownloadWorker
import constants.IntentKeys
import dagger.hilt.android.AndroidEntryPoint
import device.BleDeviceHelper
import manual.ManualDataBuilder
import measure.MeasureInputHelper
import task.AsyncActionCallback
import task.AsyncTaskRunner
import toast.ToastHelper
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ScheduledExecutorService

/**
 * Most view fields stay null until bindViews assigns them, and dataGroupType decides which
 * layouts, pages and buttons are used.
 */
@AndroidEntryPoint
class CollectionBodyInfoActivity : BaseActionTableActivity() {

    /**
     * Used as the log tag by the device click handlers.
     */
    private val logTag: String
    private val dataResolver: PhysiologicalInfoResolver
    /**
     * Each device click handler sets this before the subscription check, so it is recorded even
     * when the check fails.
     */
    private var measureType: MeasureType? = null
    lateinit var accuniqViewModel: AccuniqViewModel
    /**
     * Nullable, yet onForaResetClick dereferences it with !!, so it must be assigned before that
     * handler can run.
     */
    private var foraViewModel: ForaViewModel? = null
    lateinit var tanitaViewModel: TanitaViewModel
    private lateinit var leadTekViewModel: LeadTekViewModel

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var firstRadio: RadioButton? = null
    private var firstRadio2: RadioButton? = null
    private var checkedButton: RadioButton? = null
    private var accuniqRadio: RadioButton? = null
    private var hintText: TextView? = null
    private var contentContainer: LinearLayout? = null
    private var chartContainer: LinearLayout? = null
    private var bodyGoFrame: FrameLayout? = null
    private var frameContainer: FrameLayout? = null
    private var actionButton: Button? = null
    private var firstButton: Button? = null
    private var actionButton2: Button? = null
    private var pageAnimator: ViewFlipper? = null
    private var recyclerView: FreshSelfRecyclerView? = null
    private var deviceIcon: ImageView? = null
    private var foraIcon: ImageView? = null
    private var infoIcon: ImageView? = null
    private var backIcon: ImageView? = null
    private var bodyGoIcon: ImageView? = null
    private var accuniqIcon: ImageView? = null
    private var fourthImage: ImageView? = null
    private var dateTimeButton: Button? = null

    private var dialog: Dialog? = null
    private var dataLoader: MeasureInputHelper? = null
    private var scheduler: ScheduledExecutorService? = null
    private var pollCount: Int = 0
    private var progressDialog: Dialog? = null
    private var timePickerDialog: TimePickerDialog? = null
    private var datePickerDialog: DatePickerDialog? = null
    private var selectedDate: Date? = null

    /**
     * Read from IntentKeys.EXTRA_DATA_GROUP_TYPE in bindViews and defaults to 0. Values 1 and 2
     * show the FAQ button, 7 and 8 select flipper pages 3 and 4, 11 selects the low-power hint and
     * continuous start button, and 16 opens ECG history.
     */
    private var dataGroupType: Int = 0
    /**
     * Together with pageLimit, forms the Pair(first, second) sent to getBodyGoData by
     * downloadBodyGoData.
     */
    private var lastPageType: Int = 0
    private val pageLimit: Int
    private var hasPermission: Boolean = false

    /**
     * Returns true at once for a logged-in user. Otherwise it shows a two-button dialog whose
     * handlers do nothing and returns false, so the caller should stop.
     */
    private fun checkLogin(): Boolean {
        if (BleDeviceHelper.BleDeviceHolder.getInstance().isLogin(this)) {
            return true
        }
        AppUtils.showTwoButtonDialog(this, getString(R.string.easy_quick_actions), getString(R.string.customer_log_warning), getString(R.string.easy_vip_pay_now), getString(R.string.not_now), EmptyClickHandlerTwo(), EmptyClickHandlerThree())
        return false
    }

    /**
     * Safe to call when no progress dialog exists or it is already hidden, because it dismisses
     * only a showing dialog.
     */
    private fun dismissNoticeDialog() {
        progressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * Returns true for subscribers. Otherwise it hides the hint, offers the purchase screen
     * (request code 515) and returns false.
     */
    private fun checkSubscriptionPurchase(): Boolean {
        if (BleDeviceHelper.BleDeviceHolder.getInstance().isSubscribed(this)) {
            return true
        }
        hintText?.visibility = View.INVISIBLE
        AppUtils.showTwoButtonDialog(this, getString(R.string.easy_quick_actions), getString(R.string.customer_log_warning), getString(R.string.easy_vip_pay_now), getString(R.string.easy_vip_later), object : DialogCallback {
            override fun finish(responsor: View) {
                val intent = Intent()
                intent.setClass(this@CollectionBodyInfoActivity, PurchaseSubscriptionActivity::class.java)
                startActivityForResult(intent, 515)
                // Both dialog buttons check firstRadio again. That fires onOmronChecked through
                // the listener set in bindViews, which moves the flipper back to the default page
                // for the group.
                firstRadio!!.isChecked = true
            }
        }, object : DialogCallback {
            override fun finish(responsor: View) {
                firstRadio!!.isChecked = true
            }
        })
        return false
    }

    // ========== Activity 工具方法 ==========

    private fun stopScheduler() {
        // shutdownNow interrupts running tasks and drops queued ones. Nulling the field makes a
        // repeated call a no-op and lets polling start a new executor later.
        scheduler?.let {
            it.shutdownNow()
            scheduler = null
        }
    }

    private fun showFaqButton() {
        // Only data group types 1 and 2 have an FAQ page
        if (dataGroupType == 1 || dataGroupType == 2) {
            // The cast needs R.id.button_faq to be a Button in this layout.
            val faqButton = findViewById<View>(R.id.button_faq) as Button
            faqButton.visibility = View.VISIBLE
            faqButton.setOnClickListener { openFaq(this, it) }
        }
    }

    private fun checkRetryLimit() {
        // Counts 0 through 3 pass, and 4 is the first value that stops polling, cancels pending
        // runner tasks and shows the loading dialog.
        if (pollCount > 3) {
            stopScheduler()
            AsyncTaskRunner.getCurrentRunner().cancelAll()
            showLoadingDialog()
        }
    }

    private fun openFaq(activity: CollectionBodyInfoActivity, view: View) {
        // The page title comes from ManualDataBuilder.getTitle for the current dataGroupType.
        AccountManager2.getInstance().openWebPage(activity, ManualDataBuilder.getTitle(activity, activity.dataGroupType), "https://www.sports-app.example/faq?c=29")
    }

    /**
     * i1, i2 and i3 are the year, zero-based month and day from the DatePicker. selectedDate must
     * be non-null here because Calendar.setTime rejects null.
     */
    private fun onDatePicked(activity: CollectionBodyInfoActivity, picker: DatePicker, i1: Int, i2: Int, i3: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = activity.selectedDate
        calendar.set(i1, i2, i3)
        calendar.set(Calendar.MILLISECOND, 0)
        // The time is cleared to midnight before the future check. Picking today gives 00:00
        // today, which is not in the future and passes. Picking tomorrow gives 00:00 tomorrow,
        // which fails.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        if (calendar.time.time > System.currentTimeMillis()) {
            ToastHelper.showToast(activity, "無法新增未來時間的資料")
            // On rejection the picker closes and selectedDate keeps its old value.
            activity.datePickerDialog!!.dismiss()
            return
        }
        activity.selectedDate = calendar.time
        // Opens the time picker only after a valid date, so onTimePicked always builds on that day
        // at midnight.
        activity.showTimePicker()
    }

    private fun loadTanitaData() {
        // The heart rate is read once and handed to the collector. The local load is started
        // before collection begins.
        val heartRate = HeartRateManager.getExerciseHeartRate(this)
        tanitaViewModel.loadAllDataFromLocal()
        // The flow is collected in lifecycleScope, so collection is tied to this activity's
        // lifecycle.
        lifecycleScope.c {
            tanitaViewModel.getTanitaDataList().collect(BodyRecordCollector(this@CollectionBodyInfoActivity, heartRate))
        }
    }

    private fun bindViews() {
        // Read first, because the hintText and actionButton lookups below depend on it.
        dataGroupType = intent.getIntExtra(IntentKeys.EXTRA_DATA_GROUP_TYPE, 0)
        titleView = findViewById(R.id.title)
        dateTimeButton = findViewById(R.id.btn_done)
        dateTimeButton?.setOnClickListener { onDoneClick(this, it) }
        firstRadio = findViewById(R.id.device_omron)
        firstRadio2 = findViewById(R.id.device_fora)
        checkedButton = findViewById(R.id.device_tanita)
        contentContainer = findViewById(R.id.layout_tanitaAll)
        chartContainer = findViewById(R.id.hint_body)
        firstButton = findViewById(R.id.connect_save)
        pageAnimator = findViewById(R.id.viewanimator)
        recyclerView = findViewById(R.id.recycler_view_allbody)
        deviceIcon = findViewById(R.id.iv_deivce)
        foraIcon = findViewById(R.id.iv_fora)
        infoIcon = findViewById(R.id.iv_showmore)
        backIcon = findViewById(R.id.iv_back)
        bodyGoIcon = findViewById(R.id.iv_bodygo)
        accuniqIcon = findViewById(R.id.iv_accuniq)
        fourthImage = findViewById(R.id.iv_last)
        bodyGoFrame = findViewById(R.id.fl_bogGo)
        frameContainer = findViewById(R.id.fl_last)
        subtitleView = findViewById(R.id.prepare_hr)
        actionButton2 = findViewById(R.id.connect_startexercise)
        accuniqRadio = findViewById(R.id.device_accuniq)
        // Group 11 uses a different hint view and start button, so later code that touches
        // hintText or actionButton affects the group-specific view.
        hintText = if (dataGroupType == 11) findViewById(R.id.tv_hintLowPower) else findViewById(R.id.hint_button)
        actionButton = if (dataGroupType == 11) findViewById(R.id.connect_startcontinuous) else findViewById(R.id.connect_start)
        // The records list scrolls vertically in normal (non-reversed) order.
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = manager

        firstRadio?.setOnCheckedChangeListener { button, z2 -> onOmronChecked(this, button, z2) }
        firstRadio2?.setOnCheckedChangeListener { button, z2 -> onForaChecked(this, button, z2) }
        checkedButton?.setOnCheckedChangeListener { button, z2 -> onTanitaChecked(this, button, z2) }

        // The icons' parent layouts are the click targets. A missing icon or a parent that is not
        // a RelativeLayout throws at this cast.
        val deviceParent = deviceIcon?.parent as RelativeLayout
        deviceParent.setOnClickListener { onOmronClick(this, it) }
        (foraIcon?.parent as RelativeLayout).setOnClickListener { onForaClick(this, it) }
        (infoIcon?.parent as RelativeLayout).setOnClickListener { onTanitaClick(this, it) }
        (backIcon?.parent as RelativeLayout).setOnClickListener { onEasyDoctorClick(this, it) }
        (bodyGoIcon?.parent as RelativeLayout).setOnClickListener { onInbodyClick(this, it) }
        (accuniqIcon?.parent as RelativeLayout).setOnClickListener { onAccuniqClick(this, it) }
        (fourthImage?.parent as RelativeLayout).setOnClickListener { onLeadTekClick(this, it) }

        firstButton?.setOnClickListener { onSaveClick2(this, it) }
        bodyGoFrame?.setOnClickListener { onDescriptionClick(this, it) }

        val heartRate = HeartRateManager.getExerciseHeartRate(this)
        // Fills the prepare_subtitle format with the user's zone 1 heart rate.
        subtitleView?.text = String.format(getString(R.string.prepare_subtitle), heartRate.getZone1Hr())
        actionButton2?.setOnClickListener { onStartExerciseClick(this, it) }
        frameContainer?.setOnClickListener { showHint(this, it) }
        accuniqRadio?.setOnCheckedChangeListener { button, z2 -> onDeviceCheckedChange(this, button, z2) }
        actionButton?.setOnClickListener { onSaveClick(this, it) }
        findViewById<Button>(R.id.connect_garmin)?.setOnClickListener { onGarminClick(this, it) }
    }

    /**
     * i1 is the hour of day (0–23) and i2 the minute. Seconds and milliseconds stay zero from
     * onDatePicked. For example, picking today at 23:00 when it is now 10:00 is rejected.
     */
    private fun onTimePicked(activity: CollectionBodyInfoActivity, picker: TimePicker, i1: Int, i2: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = activity.selectedDate
        calendar.set(Calendar.HOUR_OF_DAY, i1)
        calendar.set(Calendar.MINUTE, i2)
        if (calendar.time.time > System.currentTimeMillis()) {
            ToastHelper.showToast(activity, "無法新增未來時間的資料")
            activity.timePickerDialog!!.dismiss()
            return
        }
        activity.selectedDate = calendar.time
        // The button shows the date and time of the accepted selectedDate, joined by a space.
        activity.dateTimeButton!!.text = activity.createDateFormat().format(activity.selectedDate) + " " + activity.getTimeFormat().format(activity.selectedDate)
    }

    /**
     * Only the true case acts, because unchecking the previously selected radio fires this
     * listener as well. Group 7 shows page 3, group 8 shows page 4, and every other group shows
     * page 0.
     */
    private fun onOmronChecked(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, z1: Boolean) {
        if (z1) {
            when (activity.dataGroupType) {
                7 -> { activity.pageAnimator?.displayedChild = 3 }
                8 -> { activity.pageAnimator?.displayedChild = 4 }
                else -> { activity.pageAnimator?.displayedChild = 0 }
            }
        }
    }

    private fun onForaResetClick(activity: CollectionBodyInfoActivity, view: View) {
        ToastHelper.showToast(activity, activity.getString(R.string.fora_try_now_content))
        // Stops the Fora scan and closes the current dialog after showing the retry hint.
        activity.foraViewModel!!.stopScan()
        activity.dialog?.dismiss()
    }

    private fun onForaChecked(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, z1: Boolean) {
        if (z1) { activity.pageAnimator?.displayedChild = 1 }
    }

    private fun goBack(activity: CollectionBodyInfoActivity, view: View) {
        activity.onBackPressed()
    }

    /**
     * Group 16 opens the EASY_DOCTOR_ECG history instead of switching pages. Other groups show
     * page 2 and then showPage for the group.
     */
    private fun onTanitaChecked(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, z1: Boolean) {
        if (z1) {
            if (activity.dataGroupType == 16) {
                activity.openHistory(BodyInfoType.EASY_DOCTOR_ECG.code)
            } else {
                activity.pageAnimator?.displayedChild = 2
                activity.showPage(activity.dataGroupType)
            }
        }
    }

    /**
     * A non-null result passes null to dataSuccess through p and then checks the Tanita radio,
     * which runs onTanitaChecked.
     */
    private fun onLeadTekResult(activity: CollectionBodyInfoActivity, unit: Unit?) {
        if (unit != null) {
            activity.leadTekViewModel.dataSuccess.p(null)
            activity.checkedButton?.isChecked = true
        }
    }

    /**
     * Only when checkSubscription returns true does it go on to stopDataLoading.
     */
    private fun onOmronClick(activity: CollectionBodyInfoActivity, view: View) {
        activity.measureType = MeasureType.OMRON
        AppUtils.log(activity.logTag, "omron button click")
        if (activity.checkSubscription()) {
            activity.stopDataLoading()
        }
    }

    private fun refreshData() {
        collectAccuniqData()
    }

    private fun onForaClick(activity: CollectionBodyInfoActivity, view: View) {
        activity.measureType = MeasureType.FORA
        AppUtils.log(activity.logTag, "fora button click")
        if (activity.checkSubscription()) {
            activity.startDeviceMeasure()
        }
    }

    /**
     * threadAction fetches BodyGo data for the Pair(lastPageType, pageLimit) and saves the list
     * through a new UserBodyGoViewModel using the application context, then returns the response.
     * uiAction shows the success dialog only when isSuccess is true, and other results show
     * nothing here. noInternet shows a network toast instead.
     */
    private fun downloadBodyGoData() {
        AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback<Pair<Int, Int>, GetBodyGoDataResp>() {
            override fun threadAction(pageParam: Pair<Int, Int>): GetBodyGoDataResp {
                val response = BodyDataSyncManager.getInstance().getBodyGoData(this@CollectionBodyInfoActivity, pageParam.first, pageParam.second)
                val viewModel = UserBodyGoViewModel()
                val context = AppContextWrapper(CrashApplication.getAppContext())
                viewModel.saveAll(context, response.getBodyGoDataList())
                return response
            }

            override fun uiAction(result: GetBodyGoDataResp?) {
                val response = result!!
                if (response.isSuccess()) {
                    AppUtils.showMessageDialog(this@CollectionBodyInfoActivity, this@CollectionBodyInfoActivity.getString(R.string.dialog_title_info), this@CollectionBodyInfoActivity.getString(R.string.success_created), ShowPageAfterSaveClickHandler(this@CollectionBodyInfoActivity))
                }
            }

            override fun noInternet(reasonResId: Int) {
                ToastHelper.showToast(this@CollectionBodyInfoActivity, this@CollectionBodyInfoActivity.getString(R.string.no_phone_network))
            }
        }, Pair(lastPageType, pageLimit))
    }

    /**
     * Like the other device clicks, it records TANITA before the subscription gate and opens sync
     * settings only when that gate passes.
     */
    private fun onTanitaClick(activity: CollectionBodyInfoActivity, view: View) {
        activity.measureType = MeasureType.TANITA
        AppUtils.log(activity.logTag, "tanita button click")
        if (activity.checkSubscription()) {
            activity.openDataSyncSettings()
        }
    }

    /**
     * Calls m(true) on the download worker's callback and then loads BodyGo data for the current
     * group type.
     */
    private fun triggerBodyGoDownload() {
        val worker = BodyGoDataDownloadWorker.getCallback()
        worker.m(true)
        loadBodyGoData(dataGroupType)
    }

    /**
     * Records EasyDoctor as measureType and calls callFamilyDevices only after checkSubscription
     * passes.
     */
    private fun onEasyDoctorClick(activity: CollectionBodyInfoActivity, view: View) {
        activity.measureType = MeasureType.EasyDoctor
        AppUtils.log(activity.logTag, "easy doctor button click")
        if (activity.checkSubscription()) {
            activity.callFamilyDevices()
        }
    }

    companion object
}
