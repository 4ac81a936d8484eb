/*
 * Shows body-measurement data for one data-group type and starts measurements or device syncs for
 * it. The numeric dataGroupType from the host screen sets the title, the default radio button, the
 * device type code that is sent, and which status check each 5-second poll tick runs. For FORA,
 * ForaViewModel scan results gather in foraResultList; on scan timeout the device with the
 * strongest RSSI is connected, otherwise a confirm dialog appears. BLE callbacks and scheduler
 * ticks are moved onto the main thread before they touch views. The companion helpers take the
 * activity as an explicit parameter and read or write its private state directly.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ble.BleConnectionStatus
import ble.BleDeviceInfo2
import chart.BodyViewType
import com.github.mikephil.charting.data.Entry
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.activity.DataSyncSettingActivity
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.fora.ForaViewModel
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.DeviceManager
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.manager.UserManager
import com.peltevo.joiisports.resolver.MeasureDataResolver
import com.peltevo.joiisports.resolver.MeasureRecordResolver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.viewmodel.UserDiabetesViewState
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewState
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewState
import com.peltevo.joiisports5.activity.BodyDashBoardCollectionActivity
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.AnalysisViewModel
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import connection.BleConnectionListener
import dagger.hilt.android.AndroidEntryPoint
import dashboard.DataGroupAdapter
import dashboard.DataGroupNames
import databinding.LoadingDialogBinding
import extras.ExtraKeys
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import measure.BodyDataRequester
import measure.DataLoader
import measure.DeviceSession
import subscription.BleDeviceHelper
import task.AsyncTaskRunner
import toast.ToastHelper
import vo2max.ViewModelFactory

/**
 * Hilt entry point: annotated so Hilt can inject dependencies before the activity code runs.
 */
@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity() {

    /**
     * lateinit, so it must be assigned before dispatchMeasure reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var measureType: MeasureType

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var hintText: TextView

    private lateinit var firstRadio: RadioButton
    private lateinit var secondRadio: RadioButton
    /**
     * Chosen by selectDefaultRadio for type 26, or when the intent marks the data as coming from
     * neither a device nor the gallery.
     */
    private lateinit var checkedButton: RadioButton
    private lateinit var accuniqRadio: RadioButton

    private lateinit var contentContainer: LinearLayout
    private lateinit var chartContainer: LinearLayout
    private lateinit var accuniqIcon: ImageView
    private lateinit var frameContainer: FrameLayout

    private var adapter: DataGroupAdapter? = null
    private var dataLoader: DataLoader? = null
    private var deviceManager: DeviceManager? = null

    private lateinit var recyclerView: FreshSelfRecyclerView

    private var progressDialog: Dialog? = null
    private var scheduler: ScheduledExecutorService? = null
    /**
     * Reset to 0 by startPeriodicUpdate and increased on each tick, after checkRetryLimit has run.
     */
    private var pollCount = 0
    private var foraViewModel: ForaViewModel? = null
    private var leadTekViewModel: LeadTekViewModel? = null
    lateinit var tanitaViewModel: TanitaViewModel
    /**
     * Holds only scanned devices whose name contains "FORA" in any case; connectStrongestDevice
     * picks from this list.
     */
    private var foraResultList: MutableList<BleDeviceInfo2>? = ArrayList<BleDeviceInfo2>()

    private var bodyDataRequester: BodyDataRequester? = null

    /**
     * Bound to a view inside dialog so connectStrongestDevice can change that dialog's texts and
     * action button in place.
     */
    private var binding: LoadingDialogBinding? = null
    private var dialog: Dialog? = null

    private var deviceSession: DeviceSession? = null

    private var dataGroups: MutableList<Any>? = null
    /**
     * Numeric group code used across the activity: 1, 2 and 5 choose measure request types, 11 and
     * 18/19 choose poll checks, and 26 forces checkedButton.
     */
    private var dataGroupType = 0

    /**
     * Rebuilt from scratch by showVo2MaxRecords; when it is empty after a rebuild, the bind prompt
     * is shown.
     */
    var measureList: ArrayList<Any>? = null

    private val dataResolver: MeasureDataResolver
    private val recordResolver: MeasureRecordResolver
    private val dateSetListener: DatePickerDialog.OnDateSetListener

    companion object {
        private fun handleForaScanResult(activity: CollectionBodyInfoActivity, result: ForaViewModel.BleDeviceInfoResult) {
            // Destructures the result into scan status and device, so the result type must provide
            // component1 and component2.
            val (status, device) = result

            when (status) {
                ForaViewModel.ScanStatus.NEW_DEVICE -> {
                    if (device != null) {
                        val name = device.name
                        // The name is upper-cased first, so "Fora" and "fora" also pass; devices
                        // with a null name are skipped.
                        if (name != null && name.uppercase().contains("FORA")) {
                            activity.foraResultList!!.add(device)
                        }
                    }
                }

                ForaViewModel.ScanStatus.ERROR,
                ForaViewModel.ScanStatus.STOP_TIMEOUT_SCAN,
                    -> {
                    activity.foraViewModel?.stopScan()

                    // On timeout, connecting is tried first and the confirm dialog appears only
                    // when no FORA device was found; an ERROR status always shows the dialog.
                    if (status == ForaViewModel.ScanStatus.STOP_TIMEOUT_SCAN) {
                        if (!activity.connectStrongestDevice()) {
                            activity.showConfirmDialog()
                        }
                    } else {
                        activity.showConfirmDialog()
                    }
                }

                else -> {}
            }
        }

        private fun onForaDeviceFound(activity: CollectionBodyInfoActivity, status: BleConnectionStatus) {
            // Switches to the Main dispatcher so that onForaDeviceFoundAsync can update views
            // whatever thread the status callback arrived on.
            CoroutineScope(Dispatchers.Main).launch {
                onForaDeviceFoundAsync(activity, status)
            }
        }

        private fun showVo2MaxRecords(activity: CollectionBodyInfoActivity, ref: Ref.BooleanRef, list: ArrayList<Any>) {
            // Labels and entries are indexed by list position, so a record without vO2Max leaves a
            // gap: with 3 records and the middle one null, there are 3 labels but entries only at
            // x=0 and x=2.
            val strArr = arrayOfNulls<String>(list.size)
            val arrayList: ArrayList<Entry> = ArrayList<Entry>()

            activity.measureList = ArrayList<Any>()

            for (i1 in 0..<list.size) {
                activity.measureList!!.add((list[i1] as MeasureManualDataToStore))
                strArr[i1] = AppUtils.getDateFormat()
                    .format((list[i1] as MeasureManualDataToStore).getMeasureDate())
                // Hard casts: an element that is not MeasureManualDataToStore, or a value that is
                // not a Record, throws ClassCastException.
                val measureDataValue = (list[i1] as MeasureManualDataToStore).getMeasureDataValue() as GetUserDailyVO2MaxApi.Record
                if (measureDataValue.vO2Max != null) {
                    arrayList.add(
                        Entry(
                            i1.toFloat(), AppUtils.getDecimalFormat()
                                .format(measureDataValue.vO2Max).toFloat()
                        )
                    )
                }
            }

            // The chart container is cleared first so repeated calls replace the chart instead of
            // stacking copies.
            activity.chartContainer.removeAllViews()
            activity.chartContainer.addView(
                activity.createChartView(
                    activity,
                    activity.chartContainer,
                    BodyViewType.VO2MAX,
                    strArr,
                    arrayList
                )
            )

            // The chart is still added when there are no records; the bind prompt is shown in
            // addition and receives the caller's flag.
            if (activity.measureList!!.size == 0) {
                //add message of bind
                activity.showBindPrompt(ref.element)
            }

            // observeForever delivers values whatever the lifecycle state, and each emission
            // appends one more analysis view through analyzeVo2Max.
            val liveData = MutableLiveData<UserVo2Max>()
            ViewModelFactory(activity.application).attach(liveData)
            liveData.observeForever { userVo2Max ->
                analyzeVo2Max(activity, userVo2Max)
            }
        }

        private fun analyzeVo2Max(activity: CollectionBodyInfoActivity, userVo2Max: UserVo2Max?) {
            // A null result, or a null vO2Max inside it, is analysed as 0f.
            var vo2Max = 0f
            if (userVo2Max != null) {
                vo2Max = userVo2Max.vO2Max ?: 0f
            }

            val analysisViewModel = AnalysisViewModel()
            val rate = HeartRateManager.getHeartRateZoneValue(activity)
            // The analysis view is appended to chartContainer, so it appears below the chart that
            // showVo2MaxRecords just added.
            activity.addAnalysisView(analysisViewModel.Vo2MaxAnalysis(activity, vo2Max, rate))
        }

        // === 定时发送 ===
        private fun postTickToUi(activity: CollectionBodyInfoActivity) {
            // Scheduler ticks run on a background thread, so the work is posted to the UI thread
            // before it reads subtitleView.
            activity.runOnUiThread { onPeriodicTick(activity) }
        }

        private fun onRetryClick(activity: CollectionBodyInfoActivity, view: View) {
            activity.dismissNoticeDialog()
        }

        private fun onCancelScan(activity: CollectionBodyInfoActivity, view: View?) {
            ToastHelper.show(activity, activity.getString(2131952932))
            activity.foraViewModel?.stopScan()
            activity.dialog?.dismiss()
        }

        // === 定时发送 ===
        private fun onPeriodicTick(activity: CollectionBodyInfoActivity) {
            // checkRetryLimit runs before pollCount is increased, so it sees the count of ticks
            // already finished.
            activity.checkRetryLimit()
            activity.pollCount++
            when (activity.dataGroupType) {
                // Type 11 uses checkTicketStatus2 and types 18/19 use checkTicketStatus, both with
                // the subtitle's current text; other types only count the tick.
                11 -> {
                    activity.checkTicketStatus2(activity.subtitleView.getText().toString())
                }
                18, 19 -> {
                    activity.checkTicketStatus(activity.subtitleView.getText().toString())
                }
            }
        }
    }

    /**
     * Only FORA starts a measurement; every other measure type does nothing here.
     */
    private fun dispatchMeasure() {
        when (measureType) {
            MeasureType.FORA -> {
                startDeviceMeasure()
            }

            else -> {}
        }
    }

    /**
     * Replaces any earlier DataLoader; a data URI on the launching intent is handed to it, and
     * without one the sheet is dismissed.
     */
    private fun initDataLoader(shownDataGroupType: Int) {
        dataLoader = DataLoader()
        dataLoader!!.init(this, shownDataGroupType)

        val uri = getIntent().data
        if (uri != null) {
            dataLoader!!.handleUri(uri)
        } else {
            dismissSheet()
        }
    }

    private fun callFamilyDevices() {
        // Device type code expected by the family device session
        val typeCode = when (dataGroupType) {
            2 -> 0
            10 -> 3
            16 -> 4
            4 -> 2
            5 -> 1
            else -> 99
        }

        try {
            // Only login state 2 sends the sync; any other state shows a toast instead.
            if (AppUtils.getLoginState(this) == 2) {
                val userInfo = UserManager.getInstance().getUserInfo(this)

                // Any exception here, including a null deviceSession, is caught below and shown in
                // a toast with the exception text.
                deviceSession!!.sendSync(
                    typeCode,
                    userInfo.userId.toInt(),
                    userInfo.userAlias,
                )
            } else {
                ToastHelper.show(this, getString(2131954284))
            }
        } catch (e: Exception) {
            ToastHelper.show(this, "呼叫全家寶發生錯誤,error:" + e)
        }
    }

    /* RecyclerView */
    private fun setupRecyclerView() {
        titleView.setText(DataGroupNames.getTitle(this, dataGroupType))

        // The adapter is built over the current dataGroups list; a new list needs a new adapter or
        // a notify on this one.
        adapter = DataGroupAdapter(this, dataGroups)
        recyclerView.setAdapter(adapter)
        updateDateText()
    }

    private fun showLoadingDialog() {
        // An open notice dialog is dismissed first so it does not stay open under the new loading
        // dialog.
        dismissNoticeDialog()

        // Back press and outside touches cannot close it; the retry button calls onRetryClick,
        // which calls dismissNoticeDialog.
        progressDialog = Dialog(this, 2132018383)
        progressDialog!!.setContentView(2131558567)
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)

        val maesureTitle = progressDialog!!.findViewById<TextView>(2131364824)
        val maesureMessage = progressDialog!!.findViewById<TextView>(2131364818)
        val btnReTry = progressDialog!!.findViewById<Button>(2131362075)

        maesureTitle.setText(this.getString(2131952222))
        // Types other than 11 and 18/19 keep the layout's default message text.
        when (dataGroupType) {
            11 -> maesureMessage.setText(this.getString(2131952221))
            18, 19 -> maesureMessage.setText(this.getString(2131952215))
        }
        btnReTry.setText(getString(2131955737))

        val activity = this
        btnReTry.setOnClickListener { view: View -> onRetryClick(activity, view) }

        progressDialog!!.show()
    }

    private fun startDeviceMeasure() {
        // Returns without measuring when permissions are not granted; the true argument is passed
        // on to checkPermissions.
        if (!PermissionManager.getInstance().checkPermissions(this, true)) {
            return
        }

        if (deviceManager == null) {
            deviceManager = DeviceManager()
        }
        val devicesInfo = deviceManager!!.getDevicesInfo(this)
        val type: Int
        // Maps group type to request type 1→1, 2→2, 5→3; any other type returns before a request
        // is made.
        when (dataGroupType) {
            1 -> type = 1
            2 -> type = 2
            5 -> type = 3
            else -> return
        }

        // Type 1 never reaches sendData: it opens BodyDashBoardCollectionActivity for body fat
        // with request code 513.
        if (dataGroupType == 1) {
            val intent = Intent()
            intent.setClass(this, BodyDashBoardCollectionActivity::class.java)
            val type = BodyViewType.BODY_FAT.getCode()
            intent.putExtra("viewType", type.toInt())
            startActivityForResult(intent, 513)
            return
        }

        // bodyDataRequester must already be set, or the !! throws a NullPointerException.
        bodyDataRequester!!.sendData(type, devicesInfo)
    }

    private fun setupForaAndObservers() {
        // The dialog is only built and bound here; it is shown elsewhere, and
        // connectStrongestDevice later changes its texts through binding.
        dialog = Dialog(this, 2132018383)
        dialog!!.setContentView(2131558567)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        binding = LoadingDialogBinding.bind(dialog!!.findViewById<View>(2131364220))

        foraViewModel = ForaViewModel()
        // BLE is initialised before the scan-result observer is attached; the observer is tied to
        // this activity's lifecycle.
        foraViewModel!!.initBle(this)
        foraViewModel?.getDeviceInfoResult()?.observe(this) { result ->
            handleForaScanResult(
                this,
                result
            )
        }

        observeResult()

        // Each of the three health observers reacts only to SaveResult: once the data is saved
        // locally, it calls uploadData, so the upload always comes after the local save.
        getUserDiabetesViewModel().getViewState().observe(this, object : Observer<UserDiabetesViewState?> {
            override fun onChanged(state: UserDiabetesViewState?) {
                when (state) {
                    is UserDiabetesViewState.SaveResult -> {
                        Log.d(getChartLabel(this@CollectionBodyInfoActivity), "userDiabetes save local succes, then uplaod data")
                        getUserDiabetesViewModel().uploadData()
                    }

                    else -> {

                    }
                }
            }
        })

        getUserLiverFunctionIndexViewModel().getViewState().observe(
            this, object : Observer<UserLiverFunctionIndexViewState?> {
            override fun onChanged(state: UserLiverFunctionIndexViewState?) {
                when (state) {
                    is UserLiverFunctionIndexViewState.SaveResult -> {
                        Log.d(getChartLabel(this@CollectionBodyInfoActivity), "userLiverFunctionIndex save local succes, then uplaod data")
                        getUserLiverFunctionIndexViewModel().uploadData()
                    }

                    else -> {

                    }
                }
            }
        })

        getUserKidneyFunctionViewModel().getViewState().observe(
            this, object : Observer<UserKidneyFunctionViewState?> {
            override fun onChanged(state: UserKidneyFunctionViewState?) {
                when (state) {
                    is UserKidneyFunctionViewState.SaveResult -> {
                        Log.d(getChartLabel(this@CollectionBodyInfoActivity), "UserKidneyFunction save local succes, then uplaod data")
                        getUserKidneyFunctionViewModel().uploadData()
                    }

                    else -> {

                    }
                }
            }
        })
    }

    private fun selectDefaultRadio() {
        val isFromDevice = intent.getBooleanExtra(ExtraKeys.IS_FROM_DEVICE, true)
        val isFromGallery = intent.getBooleanExtra(ExtraKeys.IS_FROM_GALLERY, false)

        // Type 26 always selects checkedButton; otherwise the gallery flag wins over the device
        // flag, and the device flag defaults to true when the extra is missing.
        if (dataGroupType == 26) {
            checkedButton.setChecked(true)
        } else {
            if (isFromGallery) {
                accuniqRadio.setChecked(true)
            } else if (isFromDevice) {
                // These group types default to the second radio button when the data comes from a
                // device; all other types use the first.
                if (dataGroupType == 11 || dataGroupType == 21 || dataGroupType == 22 || dataGroupType == 18 || dataGroupType == 19) {
                    secondRadio.setChecked(true)
                } else {
                    firstRadio.setChecked(true)
                }
            } else {
                checkedButton.setChecked(true)
            }
        }
    }

    private fun openDataSyncSettings() {
        DataSyncSettingActivity.start(this, true)
    }

    private fun addAnalysisView(content: String) {
        val inflatedView = LayoutInflater.from(this)
            .inflate(2131558507, chartContainer, false)

        chartContainer.addView(inflatedView)

        inflatedView.visibility = View.VISIBLE

        val analysisContent = inflatedView.rootView.findViewById<TextView>(2131364448)
        analysisContent.text = content

        // Text equal to that specific resource string is centred; all other analysis text is
        // left-aligned.
        if (content == getString(2131954348)) {
            analysisContent.gravity = Gravity.CENTER
        } else {
            analysisContent.gravity = Gravity.LEFT
        }
    }

    private fun startPeriodicUpdate() {
        // Registers with AsyncTaskRunner and resets pollCount before the first tick, which fires
        // at once because the initial delay is 0, then every 5 seconds.
        AsyncTaskRunner.getInstance().register(this)

        pollCount = 0

        scheduler = Executors.newSingleThreadScheduledExecutor()
        val activity = this
        scheduler?.scheduleAtFixedRate({ postTickToUi(activity) }, 0, 5, TimeUnit.SECONDS)
    }

    /**
     *  連接訊號最強的裝置
     *
     */
    private fun connectStrongestDevice(): Boolean {
        // Returns false on an empty list so handleForaScanResult can show the confirm dialog
        // instead.
        if (!foraResultList!!.isEmpty()) {
            // The list is non-empty here, so the !! cannot fail; with equal RSSI values,
            // maxByOrNull keeps the first device found.
            val strongestDevice = foraResultList!!.maxByOrNull { d -> d.rssi }!!
            // Switches the existing loading dialog to its connecting state; its action button now
            // cancels the scan through onCancelScan.
            binding?.titleText?.text = getString(2131954085)
            binding?.messageText?.text = getString(2131952931)
            binding?.actionButton?.text = getString(2131952932)

            val activity = this
            binding?.actionButton?.setOnClickListener { view: View? ->
                onCancelScan(
                    activity,
                    view
                )
            }
            foraViewModel?.let {
                it.connect(true, strongestDevice.deviceAddress, 30000,
                    object : BleConnectionListener {
                        // Failure and success callbacks each start a Main-dispatcher coroutine so
                        // the async handlers can update the UI.
                        override fun onConnectFailed() {
                            CoroutineScope(Dispatchers.Main).launch {
                                onConnectFailedAsync(this@CollectionBodyInfoActivity)
                            }
                        }

                        override fun onDeviceConnected() {
                            CoroutineScope(Dispatchers.Main).launch {
                                onDeviceConnectedAsync(this@CollectionBodyInfoActivity, strongestDevice)
                            }
                        }

                        override fun onDeviceConnecting() {}

                        override fun onDeviceDisconnected() {}
                    },
                    { status ->
                        onForaDeviceFound(this, status)
                    }
                )
            }
            // True means a connection attempt was started, not that the device is connected; the
            // outcome arrives through the listener.
            return true
        } else {
            return false
        }
    }

    /**
     *  檢查訂閱
     *
     */
    private fun checkSubscription(): Boolean {
        // When no device is bound, a dialog offers the subscription screen (request code 514) and
        // the method returns false right away without waiting for the user's choice.
        if (!BleDeviceHelper.BleDeviceHolder.instance().isBound(this)) {
            AppUtils.showDialog(
                this,
                getString(2131953312),
                getString(2131953050),
                getString(2131954802),
                getString(2131954795),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        val intent = Intent()
                        intent.setClass(
                            this@CollectionBodyInfoActivity,
                            PurchaseSubscriptionActivity::class.java
                        )
                        startActivityForResult(intent, 514)
                    }
                },
                object : DialogCallback {
                    override fun finish(responsor: View) {
                    }
                }
            )

            return false
        }

        return true
    }

    private fun ensurePermission(): Boolean {
        // 檢查登入
        if (!BleDeviceHelper.BleDeviceHolder.instance().isLoggedIn(this)) {
            // If the user is not logged in, the sync/purchase dialog is shown and false is
            // returned, so the caller stops.
            showSyncPurchaseDialog(true)
            return false
        }

        return true
    }

    private fun stopDataLoading() {
        // Requires initDataLoader to have run first; otherwise dataLoader is null and the !!
        // throws.
        dataLoader!!.release()
    }

}
