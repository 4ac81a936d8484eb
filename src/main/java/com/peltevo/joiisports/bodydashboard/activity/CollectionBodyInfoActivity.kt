package com.peltevo.joiisports.bodydashboard.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ViewFlipper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import repository.AppContextWrapper
import bledevice.BleConnectionStatus
import helper.BleDeviceHelper
import bledevice.BleDeviceInfo2
import chart.ChartXAxisRenderer
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.healthcenter.api.user.UserHrrRawDataApi
import com.peltevo.healthcenter.api.user.UserRestHrRawDataApi
import com.peltevo.healthcenter.enums.api.DayParts
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.healthcenter.enums.api.inbody.TicketStatus
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.AccuniqActivity
import com.peltevo.joiisports.activity.BleConnect30Activity
import com.peltevo.joiisports.activity.DataSyncSettingActivity
import com.peltevo.joiisports.activity.SimpleAuthActivity
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.adapter.CanvasDashboardWithBackgroundViewNew
import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import com.peltevo.joiisports.bodydashboard.bodygo.viewmodel.UserBodyGoViewModel
import com.peltevo.joiisports.bodydashboard.fora.ForaViewModel
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.bodydashboard.pojo.BloodPressure
import com.peltevo.joiisports.bodydashboard.pojo.BloodLipids
import com.peltevo.joiisports.bodydashboard.pojo.BloodSugar
import com.peltevo.joiisports.bodydashboard.pojo.BodyFat
import com.peltevo.joiisports.bodydashboard.pojo.BodyShape
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualInfo
import com.peltevo.joiisports.bodydashboard.pojo.UricAcid
import com.peltevo.joiisports.bodydashboard.vo2max.viewmodel.UserVo2MaxViewModel
import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import measure.MeasureType2
import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.BoundDeviceManager
import com.peltevo.joiisports.manager.DeviceManager
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.manager.HeartRateManager
import com.peltevo.joiisports.manager.MeasureData1Manager
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.pojo.BleDeviceInfo
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.resolver.RestHeartRateResolver
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.services.EasyDoctorDataBroadcastReceiver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.util.uielement.CustomizeTextView
import com.peltevo.joiisports.viewmodel.UserDiabetesViewModel
import com.peltevo.joiisports.viewmodel.UserDiabetesViewState
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewState
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewState
import com.peltevo.joiisports5.activity.BodyDashBoardCollectionActivity
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import com.peltevo.joiisports5.data.bodyDashBoard.viewmodel.AnalysisViewModel
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoDataResp
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoNewTicketResp
import com.peltevo.joiisports5.pojo.bodygo.GetBodyGoTicketStatusResp
import com.peltevo.joiisports5.pojo.inbody.GetInbodyDataResp
import com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp
import com.peltevo.joiisports5.pojo.inbody.GetInbodyTicketStatusResp
import com.peltevo.joiisports5.pojo.inbody.InbodyDataFrom270
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity
import com.peltevo.workmanager.body_dashboard.BodyGoDataDownloadWorker
import com.peltevo.workmanager.body_dashboard.InbodyDataDownloadWorker
import connection.BleConnectionListener
import constants.IntentKeys
import dagger.hilt.android.AndroidEntryPoint
import dashboard.DataGroupAdapter
import databinding.LoadingDialogBinding
import repository.ViewModelFactory
import service.GarminDeviceManager
import manualdata.ManualDataBuilder
import measure.DataLoader
import measure.DataSender
import measure.DeviceSession
import measure.DeviceSyncSender
import measure.MeasureInputHelper
import async.AsyncActionCallback
import async.AsyncTaskRunner
import helper.ToastHelper
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity() {

    private var recyclerView: FreshSelfRecyclerView? = null
    private var imgDevice: ImageView? = null
    private var imgAccuniq: ImageView? = null
    private var dataGroups: ArrayList<Any>? = null
    private var adapter: DataGroupAdapter? = null
    private var dataLoader: MeasureInputHelper? = null
    private var bodyDataRequester: DataSender? = null
    private var easyDoctorSender: DeviceSyncSender? = null
    private var easyDoctorReceiver: BroadcastReceiver? = null
    private var inbodyTicketResp: GetInbodyNewTicketResp? = null
    private var dataGroupType: Int = 0
    internal var foraViewModel: ForaViewModel? = null
    internal var dialog: Dialog? = null
    internal var binding: LoadingDialogBinding? = null
    lateinit var tanitaViewModel: TanitaViewModel
    private lateinit var leadTekViewModel: LeadTekViewModel
    private var isFromDataSync: Boolean = false
    private var titleView: TextView? = null
    private val txtHintText: TextView? get() = hintText
    // The first and second radios as bindViews finds them (device_omron, device_fora)
    private val radioButton1: RadioButton? get() = firstRadio
    private val radioButton2: RadioButton? get() = firstRadio2
    private var btnFaq: Button? = null
    private val LOG_TAG = ""
    private val deviceSetupRequestCode: Int = 516
    var pendingText: String = ""
    private var foraResultList: ArrayList<BleDeviceInfo2> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(LOG_TAG, "onActivityResult requestCode:$requestCode resultCode:$resultCode")
        when (requestCode) {
            515 -> if (BleDeviceHelper.getInstance().isSubscribed(this)) {
                txtHintText?.visibility = View.VISIBLE
                radioButton2?.isChecked = true
            }

            514 -> {
                showPage(this.dataGroupType)
            }

            513 -> if (resultCode == RESULT_OK) {
                binding?.tvDeviceStateTitle?.text = getString(2131954085)
                binding?.tvDeviceState?.text = getString(2131952939)
                binding?.btnDeviceState?.text = getString(2131952940)
                binding?.btnDeviceState?.visibility = View.VISIBLE
                binding?.btnDeviceState?.setOnClickListener { view: View ->
                    onCancelScan(this, view)
                }
                dialog?.show()
                foraResultList.clear()
                foraViewModel!!.resetDeviceInfo()
                foraViewModel!!.startScan()
            }

            511 -> if (resultCode == RESULT_OK) {
                radioButton1!!.isChecked = true
                setResult(RESULT_OK)
            }

            512 -> if (resultCode == RESULT_OK) {
                radioButton1!!.isChecked = true
                setResult(RESULT_OK)
            }

            deviceSetupRequestCode -> if (resultCode == RESULT_OK) {
                radioButton1?.isChecked = true
                setResult(RESULT_OK)
            }

            777 -> if (resultCode == RESULT_OK) {
                if (radioButton1!!.isChecked) {
                    Log.d(LOG_TAG, " 7777 shownDataGroupType:" + this.dataGroupType)
                    showPage(this.dataGroupType)
                } else {
                    refreshPage()
                }
                setResult(RESULT_OK)
            }

            0 ->
                if (this.dataGroupType == 1) {
                    dispatchMeasure()
                } else if (titleView!!.text != getString(R.string.ee_body_ability_measure_en_title) && titleView!!.text == getString(
                        R.string.ee_body_ability_measure_jp_title
                    )
                ) {
                    var bStartMeasure = checkPowerSaveMode()
                    if (bStartMeasure) {
                        bStartMeasure = checkGpsMode()
                    }
                    if (bStartMeasure) {
                        bStartMeasure = checkHeartRateDevice()
                    }
                    if (bStartMeasure) {
                        startExercise()
                    }
                }

            1 ->
                if (this.dataGroupType == 1) {
                    dispatchMeasure()
                } else if (titleView!!.text != getString(R.string.ee_body_ability_measure_en_title) && titleView!!.text == getString(
                        R.string.ee_body_ability_measure_jp_title
                    )
                ) {
                    var bStartMeasure = checkGpsMode()
                    if (bStartMeasure) {
                        bStartMeasure = checkHeartRateDevice()
                    }
                    if (bStartMeasure) {
                        startExercise()
                    }
                }

            2 ->
                if (this.dataGroupType == 1 || this.dataGroupType == 2) {
                    dispatchMeasure()
                } else if (titleView!!.text != getString(R.string.ee_body_ability_measure_en_title) && titleView!!.text == getString(
                        R.string.ee_body_ability_measure_jp_title
                    )
                ) {
                    if (checkHeartRateDevice()) {
                        startExercise()
                    }
                }

            1011 -> if (resultCode == RESULT_OK) {
                val i = Intent()
                i.putExtra("accuniq", true)
                setResult(RESULT_OK, i)
                finish()
            } else {
                if (this.dataGroupType == 21) {
                    radioButton1?.performClick()
                }
            }

            1009 -> if (resultCode == RESULT_OK) {
                val i = Intent()
                i.putExtra("tanita", true)
                setResult(RESULT_OK, i)
                finish()
            } else {
                if (this.dataGroupType == 22) {
                    radioButton1?.performClick()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collectionbodyinfo)
        setupForaAndObservers()

        findViewById<View>(R.id.imageView1)!!.setVisibility(View.VISIBLE)
        findViewById<View>(R.id.imageView1)!!.setOnClickListener { view: View ->
            goBack(
                this,
                view
            )
        }

        bodyDataRequester = DataSender(this)
        deviceSession = DeviceSession(this)

        if (easyDoctorSender == null && easyDoctorReceiver == null) {
            val handler: Handler = object : Handler() {
                override
                fun handleMessage(msg: Message) {
                    super.handleMessage(msg)

                    setResult(RESULT_OK)
                    radioButton1!!.performClick()
                }
            }
            easyDoctorSender = DeviceSyncSender()
            easyDoctorSender!!.bindActivity(this)
            val receiver = EasyDoctorDataBroadcastReceiver()
            receiver.setHandler(handler)
            easyDoctorReceiver = receiver
            val myIntentFilter = IntentFilter()
            myIntentFilter.addAction("MjHcMessage")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(easyDoctorReceiver, myIntentFilter, RECEIVER_EXPORTED)
            } else {
                registerReceiver(easyDoctorReceiver, myIntentFilter)
            }
        }

        this.bindViews()
        updateViewVisibility()
        initDataLoader(this.dataGroupType)
        setupRecyclerView()
        showFaqButton()
        selectDefaultRadio()

        isFromDataSync = intent.getBooleanExtra("isFromDataSync", false)
        if (isFromDataSync) {
            (findViewById<View>(2131364083) as RadioGroup).visibility = View.GONE
        }

        leadTekViewModel = ViewModelProvider(this)[LeadTekViewModel::class.java]
        leadTekViewModel.dataSuccess.observe(this, androidx.lifecycle.Observer {
            onLeadTekResult(this, it)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (easyDoctorReceiver != null) {
            unregisterReceiver(easyDoctorReceiver)
            easyDoctorReceiver = null
        }
        if (foraViewModel != null) {
            // Send command 0x50 to the Fora device
            foraViewModel!!.sendCommand(BigInteger("50", 16).toByte(), null)
        }
        CrashApplication.onActivityDestroyed(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppUtils.logInfo(LOG_TAG, "onNewIntent")
        val oAuthResultPage = intent.data
        if (oAuthResultPage != null) {
            setIntent(intent)
            dataLoader!!.handleIntentData(oAuthResultPage)
        }
    }

    override fun onPause() {
        super.onPause()
        stopScheduler()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            0 -> if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val showText = this.getString(2131954742, getString(2131951869))
                ToastHelper.show(this, showText)
            } else if (this.dataGroupType == 1 || this.dataGroupType == 2) {
                dispatchMeasure()
            } else {
                var b = checkPowerSaveMode()
                if (b) {
                    b = checkGpsMode()
                }
                if (b) {
                    b = checkHeartRateDevice()
                }
                if (b) {
                    startExercise()
                }
            }

            1 -> if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val showText = this.getString(2131952196)
                ToastHelper.show(this, showText)
            } else if (this.dataGroupType == 1 || this.dataGroupType == 2) {
                dispatchMeasure()
            } else {
                var b = checkGpsMode()
                if (b) {
                    b = checkHeartRateDevice()
                }
                if (b) {
                    startExercise()
                }
            }

            2 -> if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val showText = this.getString(2131952065)
                ToastHelper.show(this, showText)
            } else if (this.dataGroupType == 1 || this.dataGroupType == 2) {
                dispatchMeasure()
            } else if (checkHeartRateDevice()) {
                startExercise()
            }

            6 -> if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val showText = this.getString(2131953922)
                ToastHelper.show(this, showText)
            } else if (this.dataGroupType == 1 || this.dataGroupType == 2) {
                dispatchMeasure()
            } else if (checkHeartRateDevice()) {
                startExercise()
            }

            16 -> {
                val fm = FileManager.getInstance()
                fm.getCacheDirPath(this)
                if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    val showText = this.getString(2131952189)
                    ToastHelper.show(this, showText)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (dataLoader!!.hasReturnedFromOmron()) {
            AppUtils.logInfo(LOG_TAG, "back from OMRON")

            if (this.dataGroupType == 1) {
                dataLoader!!.startSingleMeasure(true, false)
            } else if (this.dataGroupType == 2) {
                dataLoader!!.startOtherMeasure(true, false)
            }

            dataLoader!!.clearPending()
        }

        if (this.dataGroupType == 11) {
            if (inbodyTicketResp == null || inbodyTicketResp!!.ticket == null || inbodyTicketResp!!.expireTime == null || inbodyTicketResp!!.expireTime!!.time <= Date().time) {
                fetchInbodyTicket()
            }
        } else if (this.dataGroupType == 18 || this.dataGroupType == 19) {
            if (inbodyTicketResp == null || inbodyTicketResp!!.ticket == null || inbodyTicketResp!!.expireTime == null || inbodyTicketResp!!.expireTime!!.time <= Date().time) {
                loadTicket()
            }
        }
    }

    fun resetMeasureData() {
        for (`object`: Any in dataGroups!!) {
            val manualInfo = `object` as MeasureManualInfo
            manualInfo.setDataValue(0.0f)
            manualInfo.setMenuSelectIndex(-1)
        }

        adapter!!.notifyDataSetChanged()

        updateDateText()
    }

    companion object {
        // The record list and chart column of the shown group, as the flow collectors read them.
        fun getMeasureRecords(activity: CollectionBodyInfoActivity) = activity.measureList

        fun getDetailLayout(activity: CollectionBodyInfoActivity) = activity.chartContainer

        fun getHintText(activity: CollectionBodyInfoActivity) = activity.hintText

        fun getChartLabel(activity: CollectionBodyInfoActivity) = activity.logTag

        fun getRadioOne(activity: CollectionBodyInfoActivity) = activity.firstRadio

        // The chart card as the group loaders build it for an activity.
        fun createChartView(
            activity: CollectionBodyInfoActivity, context: Context, parent: ViewGroup?,
            infoType: MeasureType2, xAsisForDateText: Array<String?>, entries: ArrayList<Entry>
        ): View = activity.createChartView(context, parent, infoType, xAsisForDateText, entries)

        /**
         * Reads the MeasureType2 tag set in createChartView, so it only works for cards
         * built there, and opens history using the type's code as an Int.
         */
        private fun onInfoTypeClick(
            chartView: View,
            activity: CollectionBodyInfoActivity,
            view: View
        ) {
            val infoType = chartView.getTag(R.id.key_info_type) as MeasureType2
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





        /**
         * Stores the BodyGo ticket response in the activity's private field.
         */
        fun setBodyGoTicket(
            activity: CollectionBodyInfoActivity,
            bodyGoTicket: GetBodyGoNewTicketResp
        ) {
            activity.bodyGoTicket = bodyGoTicket
        }

        //圖表 info type icon
        private fun onInfoClick(infoBtn: View, instance:CollectionBodyInfoActivity, view: View) {
            // Reads the type that createBarChartView stored under R.id.tag_info on the item view,
            // so the cast depends on that tag having been set first.
            val infoType = infoBtn.getTag(R.id.tag_info) as MeasureType2
            instance.openHistory(infoType.code)
        }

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
            dataBind: MutableLiveData<*>,
            context: CollectionBodyInfoActivity,
            infoType: Int,
            mBody: ExerciseHeartRate,
            userBodyGoList: List<UserBodyGo>,
        ) {
            dataBind.removeObservers(context)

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
                        listOf(arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>())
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
                        listOf(arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>(), arrayListOf<MeasureManualDataToStore<*>>())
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

        private fun handleForaScanResult(activity: CollectionBodyInfoActivity, result: ForaViewModel.BleDeviceInfoResult) {
            // Destructures the result into scan status and device, so the result type must provide
            // component1 and component2.
            val (status, device) = result

            when (status) {
                ForaViewModel.ScanStatus.NEW_DEVICE -> {
                    if (device != null) {
                        val name = device.deviceName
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
                showConnectionStatus(activity, status)
            }
        }

        private fun showVo2MaxRecords(activity: CollectionBodyInfoActivity, ref: Ref.BooleanRef, list: ArrayList<Any>) {
            // Labels and entries are indexed by list position, so a record without vO2Max leaves a
            // gap: with 3 records and the middle one null, there are 3 labels but entries only at
            // x=0 and x=2.
            val strArr = arrayOfNulls<String>(list.size)
            val arrayList: ArrayList<Entry> = ArrayList<Entry>()

            activity.measureList = ArrayList()

            for (index in 0..<list.size) {
                activity.measureList!!.add((list[index] as MeasureManualDataToStore<*>))
                strArr[index] = AppUtils.getDateFormat()
                    .format((list[index] as MeasureManualDataToStore<*>).getMeasureDate())
                // Hard casts: an element that is not MeasureManualDataToStore, or a value that is
                // not a Record, throws ClassCastException.
                val measureDataValue = (list[index] as MeasureManualDataToStore<*>).getMeasureDataValue() as GetUserDailyVO2MaxApi.Record
                if (measureDataValue.vO2Max != null) {
                    arrayList.add(
                        Entry(
                            index.toFloat(), AppUtils.getDecimalFormat()
                                .format(measureDataValue.vO2Max).toFloat()
                        )
                    )
                }
            }

            // The chart container is cleared first so repeated calls replace the chart instead of
            // stacking copies.
            activity.chartContainer!!.removeAllViews()
            activity.chartContainer!!.addView(
                activity.createChartView(
                    activity,
                    activity.chartContainer,
                    MeasureType2.VO2MAX,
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
            val rate = HeartRateManager.getExerciseHeartRate(activity)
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
                    activity.checkTicketStatus2(activity.subtitleView!!.text.toString())
                }
                18, 19 -> {
                    activity.checkTicketStatus(activity.subtitleView!!.text.toString())
                }
            }
        }
    }

/*
 * Shows the user's stored manual measurements as charts and fetches a ticket from the server in
 * the background. Each show method loads one kind of record from the resolver into measureList and
 * labels x position i with record i's formatted date. It then casts each record's value to the
 * matching pojo, splits its fields into chart series and adds chart views to chartContainer.
 * createLineData and createBarData style MPAndroidChart data sets. chartContainer must be assigned
 * before any show method runs, because every one of them dereferences it with !!.
 */
    /**
     * One resolver instance serves every show method; each call asks it for a fresh list of one
     * measurement kind.
     */
    internal val dataResolver = PhysiologicalInfoResolver()
    private var button: Button? = null
    private var datePickerDialog: DatePickerDialog? = null
    lateinit var accuniqViewModel: AccuniqViewModel
    private var textView: TextView? = null
    private var radioButtonFirst: RadioButton? = null
    private var radioButtonSecond: RadioButton? = null
    /**
     * Every chart view is added here; a null value makes the show methods throw
     * NullPointerException at their first !!.
     */
    internal var chartContainer: LinearLayout? = null
    private val tag: String = CollectionBodyInfoActivity::class.java.simpleName




    /**
     * Builds a two-series bar chart, systolic in the first series and diastolic in the second,
     * both at the record's list index. For example, record 3 with systolic 120.6 becomes
     * BarEntry(3f, 120f). A value whose integer part is zero or less gets no bar, but its date
     * label stays, so the chart shows a gap at that position. Like the other show methods, this
     * one clears the container first, so its chart replaces any views already there.
     */
    /** The stored values of the data group as charts in the chart column (the history page of the screen). */
    private fun showPage(shownDataGroupType: Int) {
        when (shownDataGroupType) {
            2 -> showBloodPressure()
            5 -> showBloodSugar()
            4 -> showBloodLipids()
            1 -> showBodyFat()
            3 -> showWaistHip()
            6 -> loadHeartRateData()
            7 -> loadHrvData()
            10 -> loadUricAcidChart()
            11 -> loadInbodyCharts()
            15 -> observeVo2Max()
            18, 19 -> loadBodyGoData(shownDataGroupType)
            21 -> collectAccuniqData()
            22 -> loadTanitaData()
            23 -> loadDiabetesDataAndShow()
            24 -> observeLiverFunctionIndex()
            25 -> observeKidneyFunctions()
        }
    }

    private fun refreshPage() = showPage(dataGroupType)

    private fun showBloodPressure(){
        measureList = dataResolver.getBloodPressureRecords(this)

        val barEntryList = ArrayList<BarEntry>()
        val barEntryList2 = ArrayList<BarEntry>()
        // The label array has exactly one slot per record, so the entry x value i and label i
        // always refer to the same record.
        val xVal = arrayOfNulls<String>(measureList!!.size)

        for (i in measureList!!.indices) {
            // A format instance is fetched on each pass; the resulting string is only used as the
            // axis label for index i.
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            // The cast assumes the resolver returned only blood pressure records; any other value
            // type throws ClassCastException here.
            val infoDataContainer = measureList!![i].measureDataValue as BloodPressure

            val td = infoDataContainer.systolicBloodPressure
            if (td != null) {
                // toInt truncates before the test, so 0.7 becomes 0 and is dropped, while 1.9 is
                // plotted as 1.
                if (td.toInt() > 0) {
                    barEntryList.add(
                        BarEntry(i.toFloat(), td.toInt().toFloat())
                    )
                }
            }
            // The diastolic value is filtered the same way, independently of systolic, so one
            // record can produce a bar in only one series.
            val btp = infoDataContainer.diastolicBloodPressure
            if (btp != null) {
                if (btp.toInt() > 0) {
                    barEntryList2.add(
                        BarEntry(i.toFloat(), btp.toInt().toFloat())
                    )
                }
            }
        }
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(
            createBarChartView(
                this,
                chartContainer,
                MeasureType2.BLOOD_PRESSURE_ALL,
                xVal,
                getString(R.string.blood_pressure_systolic),
                barEntryList,
                getString(R.string.blood_pressure_pressure),
                barEntryList2
            )
        )


    }

    /**
     * Wraps the entries in a single line data set with a 2.5 width line, radius 5 point circles
     * and a fill under the line at alpha 127 of 255, about half opacity. The set is plotted
     * against the left axis, and point labels use LineValueFormatter.
     */
    private fun createLineData(lineChartDataEntries: ArrayList<Entry>, chartName:String): LineData {
        val lineChartSet = LineDataSet(lineChartDataEntries, chartName)


        lineChartSet.setColor(resources.getColor(R.color.PelteVoRed))
        lineChartSet.setLineWidth(2.5f)
        lineChartSet.setCircleColor(resources.getColor(R.color.PelteVoRed));
        lineChartSet.setCircleRadius(5f);
        lineChartSet.setFillColor(resources.getColor(R.color.PelteVoRed));
        lineChartSet.setDrawValues(true)
        lineChartSet.setValueTextSize(10f);
        lineChartSet.setValueTextColor(resources.getColor(R.color.PelteVoRed));

        lineChartSet.setDrawFilled(true);
        lineChartSet.setFillColor(resources.getColor(R.color.PelteVoRed));
        lineChartSet.setFillAlpha(127);

        lineChartSet.axisDependency = YAxis.AxisDependency.LEFT
        lineChartSet.valueFormatter = NumberValueFormatter3()
        // This runs after the earlier red value text color, so point labels end up grey; swapping
        // the order would make them red.
        lineChartSet.valueTextColor = resources.getColor(R.color.PelteVoGrey2)

        return  LineData(lineChartSet)


    }

    /**
     * Sorts each blood sugar reading into one of five series by its measure time period, then adds
     * one line chart per period. For example, a reading of 98.7 at index 2 taken after meals
     * becomes Entry(2f, 98f) in the third list, and the other four lists get no point at x 2. All
     * five charts still share the full label array, so their x positions line up. Readings without
     * a value are skipped entirely.
     */
    private fun showBloodSugar() {
        measureList = dataResolver.getBloodSugarRecords(this)


        val barEntryList = ArrayList<Entry>()
        val barEntryList2 = ArrayList<Entry>()
        val barEntryList3 = ArrayList<Entry>()
        val barEntryList4 = ArrayList<Entry>()
        val barEntryList5 = ArrayList<Entry>()

        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            val infoDataContainer = measureList!![i].measureDataValue as BloodSugar

            val td = infoDataContainer.bloodSugar
            if (td != null) {
                val measureTimePeriod = infoDataContainer.measureTimePeriod


                // The when has no else branch, so a period outside these five, or a null period,
                // adds the reading to no series.
                when (measureTimePeriod) {
                    DayParts.EMPTY_STOMACH ->
                        barEntryList.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.BEFORE_MEAL ->
                        barEntryList2.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.AFTER_MEAL ->
                        barEntryList3.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.BEFORE_EXERCISE ->
                        barEntryList4.add(Entry(i.toFloat(), td.toInt().toFloat()))
                    DayParts.AFTER_EXERCISE ->
                        barEntryList5.add(Entry(i.toFloat(), td.toInt().toFloat()))
                }
            }

        }

        //empty the view
        chartContainer!!.removeAllViews()

        // one chart per measuring period
        chartContainer!!.addView(createChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_LIMOSIS,xVal, barEntryList))
        // Charts are added in call order, so the order of these calls sets the order in which the
        // periods appear in the container.
        chartContainer!!.addView(createChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_BEFORE_MEAL,xVal, barEntryList2))
        chartContainer!!.addView(createChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_AFTER_MEAL,xVal, barEntryList3))
        chartContainer!!.addView(createChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_BEFORE_EXERCISE,xVal, barEntryList4))
        chartContainer!!.addView(createChartView(this, chartContainer, MeasureType2.BLOOD_SUGAR_AFTER_EXERCISE,xVal, barEntryList5))

    }

    /**
     * One line chart per lipid kind (total cholesterol, triglycerides, HDL, LDL), each reading's
     * value at its record's index; a reading without that kind adds no point to its chart.
     */
    private fun showBloodLipids() {
        measureList = dataResolver.getBloodLipidsRecords(this)
        val kinds = arrayOf(MeasureType2.TOTAL_CHOLESTEROL, MeasureType2.TRIGLYCERIDES,
            MeasureType2.HIGH_DENSITY_LIPOPROTEIN_CHOLESTEROL, MeasureType2.LOW_DENSITY_LIPOPROTEIN_CHOLESTEROL)
        val entryLists = kinds.map { ArrayList<Entry>() }
        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            xVal[i] = AppUtils.getAxisDateFormat().format(measureList!![i].measureDate)
            val lipids = measureList!![i].measureDataValue as BloodLipids
            val values = arrayOf(lipids.totalCholesterol, lipids.triglycerides,
                lipids.highDensityLipoproteinCholesterol, lipids.lowDensityLipoproteinCholesterol)
            for (k in kinds.indices) values[k]?.let { entryLists[k].add(Entry(i.toFloat(), it.toFloat())) }
        }
        chartContainer!!.removeAllViews()
        for (k in kinds.indices) chartContainer!!.addView(createChartView(this, chartContainer, kinds[k], xVal, entryLists[k]))
    }

    /**
     * Builds bar data from two styled sets. The first set uses BarValueFormatter and the second
     * uses BarValueFormatterTwo, and each bar takes 0.4 of one x unit. The chart color parameters
     * stay in effect.
     */
    private fun createBarData(barChartDataEntries1: ArrayList<BarEntry>, barName1: String?, chartColor1: Int, textColor1: Int, barChartDataEntries2: ArrayList<BarEntry>?, barName2: String?, chartColor2: Int, textColor2: Int): BarData {


        val barDataSetA = BarDataSet(barChartDataEntries1, barName1)
        barDataSetA.color = chartColor1
        barDataSetA.valueTextColor = textColor1
        barDataSetA.valueTextSize = 10f
        barDataSetA.valueFormatter = NumberValueFormatter()


        val barDataSetB = BarDataSet(barChartDataEntries2, barName2)
        barDataSetB.color = chartColor2
        barDataSetB.valueTextColor = textColor2
        barDataSetB.valueTextSize = 10f
        barDataSetB.valueFormatter = NumberValueFormatter2()


        // Both sets go into one BarData object in this order, so the first set is the one listed
        // first in the chart data.
        val barData = BarData(barDataSetA, barDataSetB)
        barData.barWidth = 0.4f
        // These assignments run after the ones from the text color parameters, so the value text
        // of both sets ends up grey.
        barDataSetA.valueTextColor = resources.getColor(R.color.PelteVoGrey2)
        barDataSetB.valueTextColor = resources.getColor(R.color.PelteVoGrey2)

        return barData
    }

    /**
     * Builds ten series, one per body composition field, and adds one line chart for each. Each
     * field is skipped on its own when null, so one record can add points to some charts and not
     * to others. Body age and BMR are truncated through toInt, so a BMR of 1432.8 plots as 1432.
     * Weight, body fat, skeletal muscle and BMI keep their fraction through toFloat.
     */
    private fun showBodyFat() {
        measureList = dataResolver.getBodyFatRecords(this)
        val width = ArrayList<Entry>()
        val bmi = ArrayList<Entry>()
        val bodyFat = ArrayList<Entry>()
        val muscle = ArrayList<Entry>()
        val bmr = ArrayList<Entry>()
        val vatRate = ArrayList<Entry>()
        val bodyAge = ArrayList<Entry>()
        val bodyMuscle = ArrayList<Entry>()
        val bodyBone = ArrayList<Entry>()
        val bodyWater = ArrayList<Entry>()

        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            val infoDataContainer = measureList!![i].measureDataValue as BodyFat

            val widthTemp = infoDataContainer.weight
            if (widthTemp != null) {
                width.add(Entry(i.toFloat(), widthTemp.toFloat()))

            }
            val bodyAgeTemp = infoDataContainer.bodyAge
            if (bodyAgeTemp != null) {
                bodyAge.add(Entry(i.toFloat(), bodyAgeTemp.toInt().toFloat()))

            }
            val bodyFatTemp = infoDataContainer.bodyFat
            if (bodyFatTemp != null) {
                bodyFat.add(Entry(i.toFloat(), bodyFatTemp.toFloat()))

            }
            val muscleTemp = infoDataContainer.skeletalMuscle
            if (muscleTemp != null) {
                muscle.add(Entry(i.toFloat(), muscleTemp.toFloat()))

            }
            val bmiTemp = infoDataContainer.bmi
            if (bmiTemp != null) {
                bmi.add(Entry(i.toFloat(), bmiTemp.toFloat()))

            }
            val vatRateTemp = infoDataContainer.visceralFat
            if (vatRateTemp != null) {
                // Visceral fat, body muscle, body bone and body water are passed to Entry without
                // conversion, so they must already be Float values.
                vatRate.add(Entry(i.toFloat(), vatRateTemp))

            }
            val bmrTemp = infoDataContainer.bmr
            if (bmrTemp != null) {
                bmr.add(Entry(i.toFloat(), bmrTemp.toInt().toFloat()))

            }
            val bodyMuscleTemp = infoDataContainer.bodyMuscle
            if (bodyMuscleTemp != null) {
                bodyMuscle.add(Entry(i.toFloat(), bodyMuscleTemp))

            }
            val bodyBoneTemp = infoDataContainer.bodyBone
            if (bodyBoneTemp != null) {
                bodyBone.add(Entry(i.toFloat(), bodyBoneTemp))

            }
            val bodyWaterTemp = infoDataContainer.bodyWater
            if (bodyWaterTemp != null) {
                bodyWater.add(Entry(i.toFloat(), bodyWaterTemp))

            }


        }
        //empty the view
        chartContainer!!.removeAllViews()

        // one chart per body measure

        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.WEIGHT, xVal, width))
        // Every chart receives the same label array, so index i names the same record's date in
        // all ten charts, even where a series has no point at i.
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BMI, xVal, bmi))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BODY_FAT, xVal, bodyFat))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.SKELETAL_MUSCLE, xVal, muscle))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BMR, xVal, bmr))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.VISCERAL_FAT, xVal, vatRate))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BODY_AGE, xVal, bodyAge))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BODY_MUSCLE, xVal, bodyMuscle))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BODY_BONE, xVal, bodyBone))
        chartContainer!!.addView(createChartView(this,chartContainer, MeasureType2.BODY_WATER, xVal, bodyWater))



    }




    /**
     * Puts waist and hip into one two-series bar chart and the waist to hip ratio into a separate
     * line chart, all indexed by record position. A null field is skipped without touching the
     * other two series. Unlike blood pressure, zero values are not filtered out here.
     */
    private fun showWaistHip() {
        measureList = dataResolver.getBodyShapeRecords(this)


        val barChartDataEntries = ArrayList<BarEntry>()
        val barChartDataEntries2 = ArrayList<BarEntry>()
        val lineChartDataEntries2 = ArrayList<Entry>()

        val xVal = arrayOfNulls<String>(measureList!!.size)
        for (i in measureList!!.indices) {
            val sdf = AppUtils.getAxisDateFormat()
            xVal[i] = sdf.format(measureList!![i].measureDate)

            val infoDataContainer = measureList!![i].measureDataValue as BodyShape

            val td = infoDataContainer.waist
            if (td != null) {
                barChartDataEntries.add(
                    BarEntry(i.toFloat(), td.toFloat())
                )
            }
            val btp = infoDataContainer.hip
            if (btp != null) {
                barChartDataEntries2.add(
                    BarEntry(i.toFloat(), btp.toFloat())
                )
            }
            val whRate = infoDataContainer.waistHipRatio
            if (whRate != null) {
                lineChartDataEntries2.add(
                    Entry(i.toFloat(), whRate.toFloat())
                )
            }
        }
        //empty the view
        chartContainer!!.removeAllViews()

        // waist and hip as bars, their ratio as a line
        chartContainer!!.addView(createBarChartView(this, chartContainer, MeasureType2.WAIST_HIP_ALL,xVal, getString(R.string.waist),barChartDataEntries,  getString(R.string.hip), barChartDataEntries2))
        // The ratio chart is added after the bar chart, so it appears below or after it in the
        // container.
        chartContainer!!.addView(createChartView(this, chartContainer, MeasureType2.WAIST_HIP_RATIO, xVal, lineChartDataEntries2))

    }

    /**
     * Runs getBodyGoNewTicket in threadAction off the UI thread, and the runner hands its return
     * value to uiAction as result. handleTicket applies the ticket and shows its text only when
     * the response reports success and the ticket is not the string -1. When there is no
     * connection, noInternet writes a failure message into the hint text and shows a network error
     * for the given code.
     */
    private fun loadTicket() {
        AsyncTaskRunner.getInstance().execute(this@CollectionBodyInfoActivity, object :
            AsyncActionCallback<Any?, Any?> {
            override fun threadAction(result: Any?): GetBodyGoNewTicketResp? {
                return BodyDataSyncManager.getInstance().getBodyGoNewTicket(this@CollectionBodyInfoActivity)
            }

            override fun uiAction(result: Any?) {
                // The result is cast back to the response type that threadAction returned; a null
                // result passes through as null.
                val resp = result as GetBodyGoNewTicketResp?
                handleTicket(resp)
            }

            fun handleTicket(resp: GetBodyGoNewTicketResp?) {
                val activity: CollectionBodyInfoActivity = this@CollectionBodyInfoActivity
                // Kotlin != compares string contents here, so any ticket equal to "-1" counts as
                // no ticket even when the call succeeded.
                if (resp!!.isSuccess() && "-1" != resp.getTicket()) {
                    setBodyGoTicket(activity, resp)
                    val txtHintText = getHintText(activity)
                    // The hint text changes only on this path, so an unsuccessful response leaves
                    // whatever text was already shown.
                    txtHintText?.text = resp.ticket
                }
            }



            override fun noInternet(errorCode: Int) {
                val activity: CollectionBodyInfoActivity = this@CollectionBodyInfoActivity
                val txtHintText = getHintText(activity)
                // Here the hint view is dereferenced with !!, whereas the success path uses a safe
                // call, so a missing hint view only throws on this path.
                txtHintText!!.text = getString(R.string.network_failed_fetch_data)
                AppUtils.handleNetworkStatus(this@CollectionBodyInfoActivity, errorCode)
            }
        }, null)
    }

    /**
     * Returns a new yyyy-MM-dd formatter on every call with the default locale, so callers never
     * share one SimpleDateFormat instance.
     */
    private fun createDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd")

/*
 * Builds and shows the body-data history screen, turning stored measurement records into
 * line-chart cards and hosting the related dialogs. Each loader fills the shared measureList, or
 * the list behind getMeasureRecords for diabetes, then walks it once to make date labels and chart
 * entries. It passes those to createChartView, which inflates one card per MeasureType2
 * and tags it with that type. Tapping a card's history button reads the tag back in the companion
 * helpers, which call openHistory. The hint, date-picker and purchase dialogs and the ticket fetch
 * keep their state in the activity's nullable fields.
 */
    /**
     * Written only through the companion setBodyGoTicket.
     */
    private var bodyGoTicket: GetBodyGoNewTicketResp? = null


    /**
     * Source of both HRR and resting-heart-rate record lists read by loadHeartRateData and
     * loadHrvData.
     */
    private val changeHandler = RestHeartRateResolver()

    /**
     * Records currently charted. Each loader replaces it before building cards, and
     * createChartView reads it as its default history list.
     */
    internal var measureList: ArrayList<MeasureManualDataToStore<*>>? = null


    /**
     * Inflates one chart card and fills its unit title, description and line chart, returning it
     * unattached so the caller decides where it goes. The historyDataList default is evaluated at
     * each call, so it is whatever measureList holds at that moment.
     */
    internal fun createChartView(
        context: Context, parent: ViewGroup?,
        infoType: MeasureType2,
        xAsisForDateText: Array<String?>,
        lineChartDataEntries: ArrayList<Entry>,
        historyDataList: ArrayList<MeasureManualDataToStore<*>>? = measureList,
        unit: String = ""
    ): View {
        val chartView = LayoutInflater.from(context).inflate(R.layout.chart_card_new, parent, false)
        val lineChart = chartView.findViewById<LineChart>(R.id.line_chart)!!
        val barChart = chartView.findViewById<BarChart>(R.id.bar_chart)!!
        val chartDescription = chartView.findViewById<TextView>(R.id.tv_chart_name)!!
        val unitTitleTextView = chartView.findViewById<TextView>(R.id.tv_unit)!!
        val diseaseRuleTextView = chartView.findViewById<CustomizeTextView>(R.id.tv_disease_rule)!!
        val diseaseRuleTextView2 = chartView.findViewById<CustomizeTextView>(R.id.tv_disease_rule_2)!!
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
        chartView.findViewById<Button>(R.id.btn_history)!!.setOnClickListener {
            onInfoTypeClick(chartView, this@CollectionBodyInfoActivity, it)
        }
        // A card with no entries is not clickable; with one or more entries it is.
        chartView.isClickable = !(lineChartDataEntries.size == 0)
        // Only HRV_SDNN gets a reference value: element 1 of the standards array for the user's
        // age and gender is passed as the extra float. No history list is given in this branch.
        if (infoType == MeasureType2.HRV_SDNN) {
            val hrrThreshold = HeartRateManager.getExerciseHeartRate(this)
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

        measureList = changeHandler.getHRRDataForOne(this, MeasureType2.HRR_DROP_DOWN_2_MINS)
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
                MeasureType2.HRR_DROP_DOWN_2_MINS,
                xAsisForDateText,
                hrrDropDown2MinsLineChartDataEntries
            )
        )
        chartContainer!!.addView(
            createChartView(
                this,
                chartContainer,
                MeasureType2.HRR_HALF_LIFE,
                xAsisForDateText,
                hrrDropDown1MinLineChartDataEntries
            )
        )

        // The analysis takes the heart-rate zone profile and is added through addAnalysisView,
        // after both charts so it appears below them.
        val analysisViewModel = AnalysisViewModel()
        val personalProfile = HeartRateManager.getExerciseHeartRate(this)
        val hrrAnalysis = analysisViewModel.hrrDropDown2MinsAnalysis(this, personalProfile)
        addAnalysisView(hrrAnalysis)

    }

    /**
     * Charts resting-heart-rate records as one SDNN card, using HRV_SDNN's age and gender
     * reference value.
     */
    private fun loadHrvData() {
        measureList = changeHandler.getHRVDataForOne(this, MeasureType2.HRV_SDNN)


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
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(
            createChartView(
                this,
                chartContainer, MeasureType2.HRV_SDNN,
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
        val contentTextView = hintDialog!!.findViewById<TextView>(R.id.tv_content)!!
        val imageView = hintDialog!!.findViewById<ImageView>(R.id.imageView)!!
        // The close button goes through the companion helper, which dismisses whatever dialog
        // hintDialog points to.
        hintDialog!!.findViewById<ImageView>(R.id.btn_close)!!.setOnClickListener {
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
            object : AsyncActionCallback<Any?, GetInbodyNewTicketResp?> {
                override fun threadAction(variableToUse: Any?): GetInbodyNewTicketResp? {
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
                    AppUtils.handleNetworkStatus(this@CollectionBodyInfoActivity, status)
                }
            },
            null
        )
    }




    /**
     * Requests local diabetes records and charts insulin, HbA1c and HOMA-IR whenever the view
     * state emits Success. Other states are ignored.
     */
    private fun loadDiabetesDataAndShow() {


        userDiabetesViewModel.getLocal()
        // The observer is bound to this activity's lifecycle and rebuilds all three cards on each
        // Success.
        userDiabetesViewModel.viewState.observe(this, object : Observer<UserDiabetesViewState> {
            override fun onChanged(t: UserDiabetesViewState) {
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
                            MeasureType2.DIABETES_INSULIN,
                            xAsisForDateText,
                            diabetesInsulinLineChartDataEntries
                        )
                    )
                    getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                        createChartView(
                            this@CollectionBodyInfoActivity,
                            getDetailLayout(this@CollectionBodyInfoActivity),
                            MeasureType2.DIABETES_HBA1C,
                            xAsisForDateText,
                            diabetesHba1cLineChartDataEntries
                        )
                    )
                    getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                        createChartView(
                            this@CollectionBodyInfoActivity,
                            getDetailLayout(this@CollectionBodyInfoActivity),
                            MeasureType2.DIABETES_HOMAIR,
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
     * Set to now by updateDateText, then to the date and time the pickers accept.
     */
    private var selectedDate: Date? = null

/*
 * Builds the body-info dashboard screen: kidney-function records from a view model are turned into
 * chart rows, and Accuniq data is collected into charts by a collector object. The observer
 * converts each record into a store wrapper and keeps them in the activity's measure list, and
 * that list's indices become the shared x positions for both charts. The chart builders inflate
 * one item layout per metric and tag it with its MeasureType2, so the info button can
 * open the history screen for that type. Other helpers close an input sheet and gate starting a
 * workout behind device and permission checks.
 */
    /**
     * Reuses the shared chart item layout, which holds both a LineChart and a BarChart, and shows
     * only the bar chart so one layout serves both chart kinds.
     */
    private fun createBarChartView(
        context: Context, parent: ViewGroup?, infoType: MeasureType2,xAsisForDateText:Array<String?>,
        barDataString1: String, barChartDataEntries1: java.util.ArrayList<BarEntry>,
        barDataString2: String, barChartDataEntries2: java.util.ArrayList<BarEntry>
    ): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_dashboard_chart_item_view, parent, false)!!
        val chart = view.findViewById<LineChart>(R.id.LineChart)!!
        val barchart = view.findViewById<BarChart>(R.id.barchart)!!
        chart.visibility = View.GONE
        barchart.visibility = View.VISIBLE


        // The tag goes on the whole item view and the chart, and the info button handler passes
        // the item view, which is where onInfoClick reads it from.
        view.setTag(R.id.tag_info, infoType)
        barchart.setTag(R.id.tag_info, infoType)

        view.findViewById<Button>(R.id.BtnInfo)!!.setOnClickListener { infoBtn: View ->
            onInfoClick(
                infoBtn=view,
                this,
                infoBtn
            )
        }




        //如果有資料回傳true可以點擊到歷史紀錄else false不開放點選
        view.isClickable = barChartDataEntries1.size != 0 || barChartDataEntries2.size != 0



        // Fills the chart with two data series that share the same date labels for the x axis.
        setupBarChart(barchart,xAsisForDateText,barDataString1, barChartDataEntries1,barDataString2, barChartDataEntries2)
        return view
    }





    /**
     * Passes the metric's type code to the history screen under "KEY_HISTORY_INFO_TYPE" and starts
     * it for a result with request code 777.
     */
    private fun openHistory(infoTypeId: Int) {
        val intent = Intent()
        intent.setClass(this, PhysiologicalInfoHistoryActivity::class.java)
        intent.putExtra("KEY_HISTORY_INFO_TYPE", infoTypeId)

        startActivityForResult(intent, 777)
    }
    private fun observeKidneyFunctions() {

        // Requests the locally stored records; results arrive through viewState below, and only
        // the Success state is handled, so other states leave the charts unchanged.
        userKidneyFunctionViewModel.getLocal()
        userKidneyFunctionViewModel.viewState.observe(this, object : Observer<UserKidneyFunctionViewState> {

            override fun onChanged(state: UserKidneyFunctionViewState) {

                when(state) {
                    is UserKidneyFunctionViewState.Success -> {
                        val userKidneyFunctions = state.dataList

                        val rawDataToStore = ArrayList<MeasureManualDataToStore<UserKidneyFunction>>()

                        userKidneyFunctions.forEach {
                            val measureDataToStore = MeasureManualDataToStore<UserKidneyFunction>()
                            measureDataToStore.measureDate = it.measureTime
                            measureDataToStore.whereDataFrom = it.measureType!!

                            measureDataToStore.measureDataValue = it

                            // Marks the record as uploaded only when it has an upload time;
                            // otherwise the wrapper's default is kept.
                            if(it.uploadTime!=null) {
                                measureDataToStore.setUpload(true)
                            }

                            rawDataToStore.add(measureDataToStore)
                        }

                        // A fresh empty list is passed to setMeasureDataList before records are
                        // added through getMeasureRecords, so each Success rebuilds the list
                        // instead of appending to the previous one.
                        setMeasureDataList(this@CollectionBodyInfoActivity, ArrayList<MeasureManualDataToStore<*>>())

                        for (i in rawDataToStore.indices) {
                            val temp = rawDataToStore[i]
                            getMeasureRecords(this@CollectionBodyInfoActivity)!!.add(temp)
                        }

                        // Collect line chart data entries
                        val barChartDataEntries2Gfr = ArrayList<Entry>()
                        val barChartDataEntries2Cr = ArrayList<Entry>()

                        // One date label per stored record, so label index i matches the record at
                        // index i.
                        val xAxisForDateText = arrayOfNulls<String>(getMeasureRecords(this@CollectionBodyInfoActivity)!!.size)

                        for(i in 0 until getMeasureRecords(this@CollectionBodyInfoActivity)!!.size) {

                            xAxisForDateText[i] = AppUtils.getDateFormat().format(getMeasureRecords(this@CollectionBodyInfoActivity)!![i].measureDate)

                            val temp = getMeasureRecords(this@CollectionBodyInfoActivity)!![i].measureDataValue as UserKidneyFunction

                            if(temp.creatinine!=null) {
                                // The x value is the record index, not a running count of non-null
                                // values, so creatinine and eGFR points stay aligned with the same
                                // date label. A record missing a value just leaves a gap at its
                                // index. The value is rounded through the app's decimal format
                                // before being charted.
                                barChartDataEntries2Cr.add(Entry(i.toFloat(), AppUtils.getDecimalFormat().format(temp.creatinine).toFloat()))
                            }

                            if (temp.eGFR != null) {
                                barChartDataEntries2Gfr.add(Entry(i.toFloat(), AppUtils.getDecimalFormat().format(temp.eGFR).toFloat()))
                            }
                        }


                        // Clearing first keeps repeated Success emissions from stacking duplicate
                        // chart rows; creatinine is then added above eGFR.
                        getDetailLayout(this@CollectionBodyInfoActivity)!!.removeAllViews()


                        // Cr
                        getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                            createChartView(
                                this@CollectionBodyInfoActivity,
                                getDetailLayout(this@CollectionBodyInfoActivity),
                                MeasureType2.KIDNEY_FUNCTION_CREATININE,
                                xAxisForDateText,
                                barChartDataEntries2Cr

                            )
                        )

                        // Gfr
                        getDetailLayout(this@CollectionBodyInfoActivity)!!.addView(
                            createChartView(
                                this@CollectionBodyInfoActivity,
                                getDetailLayout(this@CollectionBodyInfoActivity),
                                MeasureType2.KIDNEY_FUNCTION_EGFR,
                                xAxisForDateText,
                                barChartDataEntries2Gfr

                            )
                        )




                    }
                    else -> {}
                }
            }
        })
    }

    private fun collectAccuniqData() {
        // Gets the value that is handed to the collector together with the activity.
        val user = HeartRateManager.getExerciseHeartRate(this)

        // The query covers a fixed range from the start of 2022 up to the current time.
        val startTime = AppUtils.toDate(AppUtils.parseDate("2022-01-01"))
        val endTime = Date()
        accuniqViewModel.getAccuniqList(startTime!!, endTime)

        // Collection runs only while the activity is at least STARTED and pauses when it drops
        // below that, so the chart collector never updates a stopped screen.
        lifecycleScope.launchWhenStarted {
            accuniqViewModel.accuniqDataList.collect(
                BodyInfoChartCollector(this@CollectionBodyInfoActivity, user)
            )
        }
    }




    private fun dismissSheet() {
        // Requires dataLoader to have been set, since the !! throws otherwise; nothing is closed
        // when the sheet is not showing.
        if (dataLoader!!.isShowing()) {
            if (dataGroupType == 1) {
                dataLoader!!.closeFirstGroup(false, false)
            } else if (dataGroupType == 2) {
                dataLoader!!.closeSecondGroup(false, false)
            }
        }


    }

    /** The two series of a bar card side by side over the records' date labels (blood pressure's systolic and diastolic); a tap opens the card's history. */
    private fun setupBarChart(
        chartView: BarChart, xAsisForDateText: Array<String?>,
        barDataString1: String, barChartDataEntries1: ArrayList<BarEntry>,
        barDataString2: String, barChartDataEntries2: ArrayList<BarEntry>
    ) {
        if (barChartDataEntries1.isEmpty() && barChartDataEntries2.isEmpty()) {
            chartView.setNoDataText(String.format(resources.getString(R.string.empty_message), barDataString1))
            return
        }
        chartView.onChartGestureListener = BarChartGestureListener(chartView, this)
        chartView.description.isEnabled = false
        chartView.isScaleYEnabled = false
        // Each record's two bars stand side by side, 0.2 (half of createBarData's 0.4 bar width)
        // either side of its label.
        barChartDataEntries1.forEach { it.x -= 0.2f }
        barChartDataEntries2.forEach { it.x += 0.2f }
        val red = resources.getColor(R.color.PelteVoRed)
        val grey = resources.getColor(R.color.PelteVoGrey2)
        chartView.data = createBarData(barChartDataEntries1, barDataString1, red, grey, barChartDataEntries2, barDataString2, grey, grey)
        val xAxis: XAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.valueFormatter = AxisLabelFormatter(ArrayList(xAsisForDateText.map { it ?: "" }))
        chartView.invalidate()
    }

    private fun setupLineChart(
        chartView: LineChart,xAsisForDateText:Array<String?>,
        lineDataString: String,
        lineChartDataEntries: ArrayList<Entry>, limitValue: Float?,
        historyDataList: ArrayList<MeasureManualDataToStore<*>>? = measureList
    ) {
        // With no entries, the chart gets a formatted "no data" message in white and returns
        // before any data, axes or zoom are set.
        if (lineChartDataEntries.size == 0) {
            val emptyMessage = resources.getString(R.string.empty_message)
            chartView.setNoDataText(String.format(emptyMessage, lineDataString))
            val noDataPaint: Paint = chartView.getPaint(Chart.PAINT_INFO)
            noDataPaint.color = resources.getColor(R.color.colorWhite)
            chartView.setPaint(noDataPaint, Chart.PAINT_INFO)
            return
        }

        // Pinch-zoom on the y axis and tap highlighting are turned off, so the user can only scale
        // and scroll horizontally.
        chartView.onChartGestureListener = LineChartGestureListener(chartView, this)
        chartView.description.isEnabled = false
        chartView.isScaleYEnabled = false
        chartView.isHighlightPerTapEnabled = false // 取消顯示資訊
        val lineData = createLineData(lineChartDataEntries, lineDataString)
        chartView.data = lineData

        val leftAxis: AxisBase = chartView.axisLeft
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(false)
        leftAxis.labelCount = 3
        // Pads the axis by a fixed amount scaled to the magnitude of the data, for example yMax
        // 120 gives a top of 123 and yMax 1500 gives 1800.
        if (lineData.yMax < 1000) {
            leftAxis.axisMaximum = lineData.yMax + 3f
        } else {
            leftAxis.axisMaximum = lineData.yMax + 300f
        }
        // For example yMin 60 gives a bottom of 59 and yMin 1200 gives 1100. When yMin is below 1
        // (such as 0.5), subtracting 1 would go negative, so the bottom stays at yMin.
        if (lineData.yMin < 1000) {
            if (lineData.yMin - 1 < 0) {
                leftAxis.axisMinimum = lineData.yMin
            } else {
                leftAxis.axisMinimum = lineData.yMin - 1f
            }
        } else {
            leftAxis.axisMinimum = lineData.yMin - 100f
        }

        val rightAxis: AxisBase = chartView.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setDrawAxisLine(false)
        // The right axis repeats the left axis range so both map values to the same height; its
        // labels are hidden.
        rightAxis.axisMaximum = if (lineData.yMax < 1000) lineData.yMax + 3 else lineData.yMax + 300
        rightAxis.axisMinimum =
            if (lineData.yMin < 1000) if (lineData.yMin - 1 < 0) lineData.yMin else lineData.yMin - 1 else lineData.yMin - 100
        rightAxis.setDrawLabels(false)

        val xAxis: XAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Step 1 matches the record-index x values, and the ±0.25 margin keeps the first and last
        // points off the chart edges.
        xAxis.granularity = 1f
        xAxis.axisMinimum = lineData.xMin -0.25f
        xAxis.axisMaximum = lineData.xMax + 0.25f
        // The labels are taken from the history records passed in, which are indexed the same way
        // as the entries' x values.
        xAxis.valueFormatter = DateAxisValueFormatter(historyDataList)

        /** 說明：更改X軸字元標籤位置 */
        chartView.xAxisRenderer = ChartXAxisRenderer(
            chartView.viewPortHandler,  chartView.xAxis,
            chartView.getTransformer(YAxis.AxisDependency.LEFT) , false)

        // x軸的放大
        var startMovePos = 0
        val maxDataNum = 6
        var zoomScaleX = 1f
        // At most six points fit in the initial view. For example, 12 dates give zoomScaleX 2 and
        // startMovePos 6, so the chart opens showing the last six dates. With six or fewer dates,
        // there is no zoom and the view starts at 0.
        if (xAsisForDateText.size > maxDataNum) {
            startMovePos = xAsisForDateText.size - maxDataNum
            zoomScaleX = xAsisForDateText.size / (maxDataNum.toFloat())
        }
        chartView.zoom(zoomScaleX, 1f, 0f, 0f)
        chartView.moveViewToX(startMovePos.toFloat())

        chartView.legend.textColor = resources.getColor(R.color.colorWhite)
        chartView.axisLeft.textColor = resources.getColor(R.color.colorWhite)
        chartView.axisRight.textColor = resources.getColor(R.color.colorWhite)
        chartView.xAxis.textColor = resources.getColor(R.color.colorWhite)
        chartView.axisRight.textColor = resources.getColor(R.color.colorWhite)
        chartView.description.textColor = resources.getColor(R.color.colorWhite)
        lineData.setValueTextColor(resources.getColor(R.color.colorWhite))
        chartView.extraBottomOffset = 16f

        // An optional reference line on the left axis, labelled with its own value and drawn in
        // yellow.
        if (limitValue != null) {
            val upperLimit = LimitLine(limitValue, limitValue.toString())
            upperLimit.lineColor = resources.getColor(R.color.colorYellow)
            upperLimit.textColor = resources.getColor(R.color.colorYellow)
            chartView.axisLeft.addLimitLine(upperLimit)
        }
        chartView.invalidate()

    }



    private fun startWorkout() {
        val preferences = UserPreferences.getInstance(this)
        // Fit-device mode shows an unsupported alert and stops before any event is logged.
        if (preferences.isFitDeviceMode()) {
            AppUtils.showMessageDialog(
                this,
                getString(R.string.fitdevice),
                getString(R.string.unsupport),
                null
            )
            return
        }
        val attr = java.util.HashMap<String, Any?>()
        // The event carries both the goal and sport attributes.
        attr["goal"] = UserPreferences.getInstance(this).getGoalItemCode(UserPreferences.getInstance(this).getSportsId())
        attr["sport"] = UserPreferences.getInstance(this).getSportsId()
        AppUtils.logEvent("Start Workout", attr)

        // The checks run in order and stop at the first one that fails: GPS is checked only after
        // power-save mode passes, and the heart-rate device only after GPS passes. startExercise
        // runs only if all three pass.
        var status = checkPowerSaveMode()
        if (status) {
            status = checkGpsMode()
        }

        if (status) {
            status = checkHeartRateDevice()
        }
        if (status) startExercise()
    }

/*
 * Activity that reads a data-group type from its intent, shows or hides icons, icon containers and
 * radio buttons to match it, and for some types starts a type-specific load. It then builds
 * `dataGroups` for that type. `loadBodyGoData` feeds BodyGo records through a per-call LiveData
 * into `handleBodyGoData`. `observeLiverFunctionIndex` turns liver-function records into GOT and
 * GPT line charts that share one date axis. The view fields must be bound and `hasPermission` set
 * before `updateViewVisibility` runs, because it dereferences the views with `!!` and branches on
 * the flag.
 */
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
     * Picks between the container-hiding branch and the icon-showing branch for types 1, 2 and 5.
     * It defaults to false.
     */
    private var hasPermission = false

    private var firstRadio: RadioButton? = null
    private var firstRadio2: RadioButton? = null
    private var checkedButton: RadioButton? = null
    private var accuniqRadio: RadioButton? = null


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

        val liveData = MutableLiveData<List<UserBodyGo>>()
        liveData.observe(this) { dataList ->
            loadEvalCharts(liveData, this, shownDataGroupType, maxHeartRate, dataList)
        }

        // The view model receives the application context, wrapped, rather than this activity.
        viewModel.updateData(AppContextWrapper(CrashApplication.instance), liveData)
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
                        MeasureManualDataToStore<Any>().also { data ->
                            data.measureDate = it.measureTime
                            // `!!` throws if a record has no measureType. `upload` is set to true
                            // only when uploadTime is non-null.
                            data.whereDataFrom = it.measureType!!
                            data.measureDataValue = it
                            if(it.uploadTime != null) {
                                data.setUpload(true)
                            }
                        }
                    }

                    // Rebuilt on every Success emission, so older records do not pile up.
                    measureList = ArrayList()
                    for (data in measureDataList) {
                        measureList!!.add(data)
                    }
                    // Both series use the record index as x, and every record gets a date label.
                    // For example, 3 records with got null at index 1 give GOT points at x=0 and
                    // x=2 and GPT points at x=0, 1 and 2.
                    var gotEntries: ArrayList<Entry> = ArrayList()
                    var gptEntries: ArrayList<Entry> = ArrayList()
                    var xAsisForDateText = arrayOfNulls<String>(measureList!!.size)
                    for (i in measureList!!.indices) {
                        val mDate = AppUtils.getDateFormat().format(measureList!![i].measureDate)
                        var data = measureList!![i].measureDataValue as UserLiverFunctionIndex
                        xAsisForDateText[i] = mDate

                        if(data.GOT != null) {
                            // Formatting and then parsing back to Float rounds the value to the
                            // decimal format's precision.
                            val gotEntry = AppUtils.getDecimalFormat().format(data.GOT).toFloat()
                            gotEntries.add(
                                Entry(i.toFloat(), gotEntry)
                            )
                        }
                        if(data.GPT != null) {
                            val gptEntry = AppUtils.getDecimalFormat().format(data.GPT).toFloat()
                            gptEntries.add(
                                Entry(i.toFloat(), gptEntry)
                            )
                        }
                    }
                    // Old views are cleared first so that each emission replaces the charts
                    // instead of appending to them. The GOT chart is always added above the GPT
                    // chart.
                    chartContainer!!.removeAllViews()
                    chartContainer!!.addView(createChartView(this@CollectionBodyInfoActivity, chartContainer, MeasureType2.LIVER_FUNCTION_INDEX_GOT, xAsisForDateText, gotEntries))
                    chartContainer!!.addView(createChartView(this@CollectionBodyInfoActivity, chartContainer, MeasureType2.LIVER_FUNCTION_INDEX_GPT, xAsisForDateText, gptEntries))
                }
                else -> {}
            }

        }
    }

/*
 * Shows a user's body measurements as a vertical stack of line charts and runs the ticket and
 * account-link prompts around them. loadEvalCharts filters body-go records by the prefix of their
 * evaluation item ids. It spreads each record's values into per-item entry, label and unit lists,
 * then adds one chart per item to chartContainer. addHrvChart does the same for resting heart-rate
 * records. checkTicketStatus asks BodyDataSyncManager for a ticket's status through
 * AsyncTaskRunner and branches on it, while showBindPrompt chooses a dialog by link flag, stored
 * token and device manufacturer, with most choices ending in onBackPressed.
 */
    /**
     * A getter, not a stored value: every access builds a new SimpleDateFormat. Since
     * SimpleDateFormat keeps mutable parsing state, no instance is shared between callers.
     */
    private val timeFormat: SimpleDateFormat
        get() = SimpleDateFormat("HH:mm:ss")

    private var imageView: ImageView? = null
    private var timePickerDialog: TimePickerDialog? = null
    private var measureInputHelper: MeasureInputHelper? = null
    private val onTimeSetListener = TimePickerDialog.OnTimeSetListener { picker, hour, minute -> onTimePicked(this, picker, hour, minute) }
    private var subtitleView: TextView? = null
    private val garminRequestCode: Int = 517
    private fun showDatePicker() {
        // 显示日期选择器DiaLog
        val calendar = Calendar.getInstance()
        // Starts at today's date; onDatePicked receives the chosen date.
        datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { picker, year, month, day -> onDatePicked(this, picker, year, month, day) },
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
        AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback<Any?, Any?> {
            override fun threadAction(ticket: Any?): Any? {
                // The whole response object is returned so uiAction can read both the success flag
                // and the status map.
                return BodyDataSyncManager.getInstance().getBodyGoTicketStatus(this@CollectionBodyInfoActivity, ticket as String)
            }

            override fun uiAction(result: Any?) {
                // A null response, a failed one, or a missing map leaves the screen untouched;
                // only a successful response with a map leads to a branch.
                val resp = result as GetBodyGoTicketStatusResp?
                val statusCheck1 = if (resp == null || resp.ticketStatusMap == null) null else resp.ticketStatusMap["1"]
                // Read in the same way as statusCheck1 but never used by the branches below.
                val statusCheck2 = if (resp == null || resp.ticketStatusMap == null) null else resp.ticketStatusMap["2"]
                if (resp != null && resp.isSuccess) {
                    // While entry "1" reports IN_USE, the screen only refreshes and the current
                    // task is not cancelled.
                    if (statusCheck1 == TicketStatus.IN_USE.code) {
                        checkRetryLimit()
                        return
                    } else {
                        // Any other status ends the current task after reloadAnalysis. HAS_USED
                        // then goes to callShowBodyData, and every other status, null included,
                        // goes to reloadData.
                        dismissNoticeDialog()
                        stopScheduler()
                        if (statusCheck1 == TicketStatus.HAS_USED.code) {
                            downloadBodyGoData()
                        } else {
                            loadTicket()
                        }
                        return
                    }
                }
            }

            // Without a connection the same teardown as the finished-ticket branch runs, and then
            // the no-internet message for msgId is shown.
            override fun noInternet(msgId: Int) {
                dismissNoticeDialog()
                stopScheduler()
                AppUtils.handleNetworkStatus(this@CollectionBodyInfoActivity, msgId)
            }
        }, ticket)
    }

    private fun addHrvChart() {
        // Records are charted in the order this query returns them, and each index gives both an x
        // position and a label.
        val resultListData = changeHandler.getRMSSDData(this@CollectionBodyInfoActivity)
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
        if (UserPreferences.getInstance(this).loginToken.isNullOrEmpty()) {
            AppUtils.showConfirmDialog(
                this@CollectionBodyInfoActivity,
                this@CollectionBodyInfoActivity.getString(R.string.responsor_error),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_dialog_unusual_content),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_health_tip),
                this@CollectionBodyInfoActivity.getString(R.string.responsor_reacquire),
                object : DialogCallback {
                    override fun finish(responsor: View) {
                        AccountManager2.getInstance()
                            .startLogin(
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
            val info = BleConnectionManager().getConnectedDevice(this@CollectionBodyInfoActivity)
            if (info != null && info.manufacturerId == 135) {
                AppUtils.showConfirmDialog(
                    this@CollectionBodyInfoActivity,
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_error),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_no_sn),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_health_tip),
                    this@CollectionBodyInfoActivity.getString(R.string.responsor_yes),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            val authType = AppUtils.getLoginServiceType(this@CollectionBodyInfoActivity.baseContext)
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
                                .startLogin(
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

/*
 * Shows a user's body measurements as trend charts and handles a new measurement coming from the
 * Fora view model. Each Fora result is synced through BodyDataSyncManager in a coroutine. On
 * success the stored record is read back: a body-shape value goes to the resolver, and a missing
 * URL leads to checkTicketStatus2. A failed sync goes straight to checkTicketStatus2. The chart
 * loaders share measureList and chartContainer: each replaces the list, builds one x label per
 * record and one entry list per metric, then rebuilds the container. chartContainer must be set
 * before any loader runs, since every loader dereferences it with !!.
 */
    /**
     * Fixed to the constant defined on BodyDashboardActivity, so both activities share one value
     * for this screen.
     */
    private val activityRequestCode = BodyDashboardActivity.ACTIVITY_COLLECTION_BODY_INFO




    /**
     * Passes the confirm title, the connect-Fora message, the yes and no labels and two callbacks
     * to AppUtils.x1. The first callback starts a Fora scan and the second dismisses the current
     * dialog.
     */
    private fun showConfirmDialog() {
        AppUtils.showConfirmDialog(this,
            getString(R.string.title_confirm),
            resources.getString(R.string.confirm_text_connect_fora_device_msg),
            resources.getString(R.string.action_yes),
            resources.getString(R.string.action_no),
            object : DialogCallback {
                // Starts the scan only if foraViewModel has been set; otherwise the callback has
                // no effect.
                override fun finish(responsor: View) {
                    foraViewModel?.startScan()
                }
            },
            object : DialogCallback {
                override fun finish(responsor: View) {
                    // dialog comes from the base class and may be null, in which case nothing is
                    // dismissed.
                    dialog?.dismiss()
                }
            }
        )
    }

    /**
     * Observes foraViewModel.result with this activity as lifecycle owner, and launches a fresh
     * coroutine scope for every emitted value.
     */
    private fun observeResult() {
        foraViewModel?.result?.observe(this) { it ->
            // the Fora scale's replies (its readings) go to handleForaResult
            if (it !is InbodyDataFrom270) {
                handleForaResult(this, it)
                return@observe
            }
            CoroutineScope(Dispatchers.IO).launch {
                // Every emitted result must be an InbodyDataFrom270, since the sync call and the
                // later ticketId fallbacks both rely on this type.
                val data = it as InbodyDataFrom270

                // The sync response's isSuccess alone decides which branch follows. The original
                // data is kept so the failure paths can still use its ticketId.
                val response = BodyDataSyncManager.getInstance().data(
                    this@CollectionBodyInfoActivity,
                    data
                )
                // Dismissed before branching, so the dialog closes whether the sync succeeded or
                // failed.
                dialog?.dismiss()

                //根據同步BodyInfo API結果，判斷要重新取得清單資料(表示該筆資料已存在資料庫)或是解析出體圖照片URL(該筆資料新增成功)
                if (response.isSuccess){
                    // On success, threadAction's return value is handed to uiAction as Any?.
                    // noInternet replaces uiAction when there is no connection.
                    AsyncTaskRunner.getInstance().execute(this@CollectionBodyInfoActivity, object : AsyncActionCallback <InbodyDataFrom270, Any?>{
                        //根據BodyInfo的ID取得資料，確認資料中是否包含有體圖照片URL
                        override fun threadAction(param: InbodyDataFrom270?): Any? {
                            // Looks up the stored record by ticketId so uiAction can check whether a
                            // body-shape image URL is already present.
                            return BodyDataSyncManager.getInstance().getData(param?.ticketId as String,this@CollectionBodyInfoActivity)
                        }

                        override fun uiAction(param: Any?) {
                            // Cast back to the nullable record type. A null result skips both
                            // branches, leaving the screen unchanged and starting no ticket check.
                            val respData = param as InbodyDataFrom270?

                            if (respData != null){
                                // A null or empty URL leads to the ticket-status check; anything
                                // else goes to the resolver.
                                if(respData.bodyShapeUrl.isNullOrEmpty()){
                                    //若是體圖照片URL尚未取得，嘗試取得健康中心體圖單號有效狀態
                                    checkTicketStatus2(respData.ticketId)
                                }else{
                                    //體圖照片URL取得，進行解析體圖
                                    Log.d("體圖URL", respData.bodyShapeUrl?:"")
                                    // Passes bodyShapeUrl, or an empty string when it is null, with
                                    // this activity supplied for both trailing parameters.
                                    dataResolver.resolveInBodyShape(respData.bodyShapeUrl?:"", this@CollectionBodyInfoActivity,this@CollectionBodyInfoActivity)
                                }
                            }
                        }

                        // Without a connection it still falls back to the ticket check, using the
                        // ticketId of the originally observed data.
                        override fun noInternet(resId: Int) {
                            checkTicketStatus2(data.ticketId)
                        }
                    }, data)
                }else{
                    // A failed sync skips the read-back and checks the ticket directly.
                    checkTicketStatus2(data.ticketId)
                }
            }
        }

    }

    /**
     * Charts uric acid history. Every record's value must be a UricAcid. A record with no reading
     * still gets an x label but no point, and each point's x is the record index, so points stay
     * aligned with their labels. For example, three records with the middle one empty give labels
     * at 0, 1 and 2 and points only at x 0 and x 2.
     */
    private fun loadUricAcidChart() {
        measureList = dataResolver.getUricAcidRecords(this)

        // Sized to the record count, and the loop fills every slot, so each label index matches a
        // record index.
        val xTimeLabels = arrayOfNulls<String>(measureList!!.size)
        val lineEntries = ArrayList<Entry>()

        for (index in measureList!!.indices) {
            // X軸的值
            xTimeLabels[index] = AppUtils.getDateFormat().format(measureList!![index].measureDate)

            // 尿酸 Y軸的值
            run {
                val uricAcid = measureList!![index].measureDataValue as UricAcid
                if (uricAcid.uricAcid != null) {
                    // The value is passed through AppUtils.getDecimalFormat().format and the resulting string is
                    // parsed with toFloat, so that output must be parseable as a Float.
                    val dataValue = AppUtils.getDecimalFormat()
                        .format(uricAcid.uricAcid).toFloat()
                    lineEntries.add(Entry(index.toFloat(), dataValue))
                }
            }
        }

        // Clearing first keeps repeated loads from stacking old charts above the new one.
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(
            createChartView(
                this,
                this,
                chartContainer,
                MeasureType2.URIC_ACID,
                xTimeLabels,
                lineEntries
            )
        )
    }

    /**
     * Returns without any request for a null, empty or whitespace-only ticket; for example "  "
     * trims to "" and stops here.
     */
    private fun checkTicketStatus2(ticket: String?) {
        if (ticket == null || ticket.trim() == "") return

        AsyncTaskRunner.getInstance().execute(this@CollectionBodyInfoActivity, object :
            AsyncActionCallback<String?, GetInbodyTicketStatusResp> {
            // Sends the ticket to BodyDataSyncManager.getInstance().M; its response is what uiAction
            // receives.
            override fun threadAction(param: String?): GetInbodyTicketStatusResp? {
                return BodyDataSyncManager.getInstance().getInbodyTicketStatus(this@CollectionBodyInfoActivity, param)
            }

            override fun uiAction(param: GetInbodyTicketStatusResp?) {
                // When the response is not successful, nothing further happens: no refresh, no
                // reload and no stop.
                if (param!!.isSuccess) {
                    when (param.getTicketStatus()) {
                        // The only status that calls refresh() without reloadAnalysis or
                        // stopScheduler().
                        TicketStatus.IN_USE -> {
                            // 體圖單號還在使用中，重新取得體圖單號狀態
                            refresh()
                        }

                        // Runs reloadAnalysis, then stopScheduler(), and only then
                        // callShowBodyShape. This branch and the else branch share the first two
                        // steps and differ only in the final call.
                        TicketStatus.HAS_USED -> {
                            // 體圖單號已使用，停止重新打取得體圖單號狀態API並重新加載資料
                            dismissNoticeDialog()
                            stopScheduler()

                            loadInbodyData()
                        }

                        else -> {
                            // 體圖單號已過期、已註銷或不存在，停止檢查並重新加載資料
                            dismissNoticeDialog()
                            stopScheduler()

                            // A new ticket replaces loadInbodyData here, so no body-shape display
                            // is attempted for these statuses.
                            fetchInbodyTicket()
                        }
                    }
                }
            }

            // Takes the same two steps as the final statuses, then passes the error resource id to
            // AppUtils.m1 with this activity.
            override fun noInternet(resId: Int) {
                dismissNoticeDialog()
                stopScheduler()
                AppUtils.handleNetworkStatus(this@CollectionBodyInfoActivity, resId)
            }
        }, ticket)
    }

    /**
     * Reads the isGarminHealthBind extra, which defaults to false when the intent lacks it. The
     * value is captured once and reused for every later emission.
     */
    private fun observeVo2Max() {
        var isGarminHealthBind = intent.getBooleanExtra(
            "isGarminHealthBind",
            false
        )
        // Builds a new UserVo2MaxViewModel directly, with a factory over the application, and
        // observes its measure data with this activity as lifecycle owner.
        UserVo2MaxViewModel().observeMeasureData(
            context = this@CollectionBodyInfoActivity,
            viewLifecycleOwner = this@CollectionBodyInfoActivity,
            userVo2MaxRepository = ViewModelFactory(application)
        ).observe(this@CollectionBodyInfoActivity) {
            // Each emission must be an ArrayList of MeasureManualDataToStore. It is passed on
            // together with the captured Garmin flag.
            showVo2MaxRecords(this, Ref.BooleanRef().also { bind -> bind.element = isGarminHealthBind }, it as ArrayList<Any>)
        }
    }

    /**
     * Charts InBody history: one x label per record and 21 metric series. Every record's value
     * must be an InbodyDataFrom270. Each metric skips its null values independently, so series can
     * differ in length while sharing labels and index-based x values. For example, two records
     * with weight only in the second give one weight point at x 1, while a metric present in both
     * has points at x 0 and x 1.
     */
    private fun loadInbodyCharts() {
        measureList = dataResolver.getInbodyRecords(this)

        val xTimeLabels = arrayOfNulls<String>(measureList!!.size)
        val bmiEntries = ArrayList<Entry>()
        val weightEntries = ArrayList<Entry>()
        val inbodyScoreEntries = ArrayList<Entry>()

        val totalBodyWaterEntries = ArrayList<Entry>()
        val proteinEntries = ArrayList<Entry>()
        val mineralEntries = ArrayList<Entry>()
        val bodyFatMassEntries = ArrayList<Entry>()
        val percentBodyFatEntries = ArrayList<Entry>()
        val skeletalMuscleMassEntries = ArrayList<Entry>()
        val obesityDegreeEntries = ArrayList<Entry>()
        val bmrEntries = ArrayList<Entry>()

        val visceralFatLevelEntries = ArrayList<Entry>()
        val ffmPercentOfTrunkEntries = ArrayList<Entry>()
        val ffmPercentOfRightArmEntries = ArrayList<Entry>()
        val ffmPercentOfLeftArmEntries = ArrayList<Entry>()
        val ffmPercentOfRightLegEntries = ArrayList<Entry>()
        val ffmPercentOfLeftLegEntries = ArrayList<Entry>()

        val bfmPercentOfTrunkEntries = ArrayList<Entry>()
        val bfmPercentOfRightArmEntries = ArrayList<Entry>()
        val bfmPercentOfLeftArmEntries = ArrayList<Entry>()
        val bfmPercentOfRightLegEntries = ArrayList<Entry>()
        val bfmPercentOfLeftLegEntries = ArrayList<Entry>()


        for (index in measureList!!.indices) {
            // X軸的值
            xTimeLabels[index] = AppUtils.getDateFormat().format(measureList!![index].measureDate)

            // Cast once per record and shared by every metric block below, so a record of another
            // type breaks the whole loop.
            val inBodyDataFrom270 = measureList!![index].measureDataValue as InbodyDataFrom270

            // inbodyScore Y軸的值
            run {
                if (inBodyDataFrom270.inbodyScore != null) {
                    // Every InBody metric goes through AppUtils.getNumberFormat().format and back through
                    // toFloat, unlike the uric acid chart, which uses AppUtils.getDecimalFormat().
                    val inbodyScore = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.inbodyScore).toFloat()
                    inbodyScoreEntries.add(Entry(index.toFloat(), inbodyScore))
                }
            }

            // bmi Y軸的值
            run {
                if (inBodyDataFrom270.bmi != null) {
                    val bmr = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bmi).toFloat()
                    bmiEntries.add(Entry(index.toFloat(), bmr))
                }
            }

            //weightEntries Y軸的值
            run {
                if (inBodyDataFrom270.weight != null) {
                    val weight = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.weight).toFloat()
                    weightEntries.add(Entry(index.toFloat(), weight))
                }
            }

            // totalBodyWaterEntries Y軸的值
            run {
                if (inBodyDataFrom270.totalBodyWater != null) {
                    val totalBodyWater = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.totalBodyWater).toFloat()
                    totalBodyWaterEntries.add(Entry(index.toFloat(), totalBodyWater))
                }
            }

            // protein Y軸的值
            run {
                if (inBodyDataFrom270.protein != null) {
                    val protein = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.protein).toFloat()
                    proteinEntries.add(Entry(index.toFloat(), protein))
                }
            }

            // minerals Y軸的值
            run {
                if (inBodyDataFrom270.minerals != null) {
                    val minerals = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.minerals).toFloat()
                    mineralEntries.add(Entry(index.toFloat(), minerals))
                }
            }

            // bodyFatMass Y軸的值
            run {
                if (inBodyDataFrom270.bodyfatMass != null) {
                    val bodyFatMass = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bodyfatMass).toFloat()
                    bodyFatMassEntries.add(Entry(index.toFloat(), bodyFatMass))
                }
            }

            // percentBodyFat Y軸的值
            run {
                if (inBodyDataFrom270.percentBodyFat != null) {
                    val percentBodyFat = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.percentBodyFat).toFloat()
                    percentBodyFatEntries.add(Entry(index.toFloat(), percentBodyFat))
                }
            }

            // skeletalMuscleMass Y軸的值
            run {
                if (inBodyDataFrom270.skeletalMuscleMass != null) {
                    val skeletalMuscleMass = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.skeletalMuscleMass).toFloat()
                    skeletalMuscleMassEntries.add(Entry(index.toFloat(), skeletalMuscleMass))
                }
            }

            // obesityDegree Y軸的值
            run {
                if (inBodyDataFrom270.obesityDegree != null) {
                    val obesityDegree = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.obesityDegree).toFloat()
                    obesityDegreeEntries.add(Entry(index.toFloat(), obesityDegree))
                }
            }

            // bmr Y軸的值
            run {
                if (inBodyDataFrom270.bmr != null) {
                    val bmr = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bmr).toFloat()
                    bmrEntries.add(Entry(index.toFloat(), bmr))
                }
            }

            // visceralFatLevel Y軸的值
            run {
                if (inBodyDataFrom270.visceralFatLevel != null) {
                    val visceralFatLevel = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.visceralFatLevel).toFloat()
                    visceralFatLevelEntries.add(Entry(index.toFloat(), visceralFatLevel))
                }
            }

            // ffmPercentOfArmRight Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfArmRight != null) {
                    val ffmPercentOfLimbRight = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.ffmPercentOfArmRight).toFloat()
                    ffmPercentOfRightArmEntries.add(Entry(index.toFloat(), ffmPercentOfLimbRight))
                }
            }

            // ffmPercentOfArmLeft Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfArmLeft != null) {
                    val ffmPercentOfLimbLeft = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.ffmPercentOfArmLeft).toFloat()
                    ffmPercentOfLeftArmEntries.add(Entry(index.toFloat(), ffmPercentOfLimbLeft))
                }
            }

            // ffmPercentOfLegRight Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfLegRight != null) {
                    val ffmPercentOfLimbRight = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.ffmPercentOfLegRight).toFloat()
                    ffmPercentOfRightLegEntries.add(Entry(index.toFloat(), ffmPercentOfLimbRight))
                }
            }

            // ffmPercentOfLegLeft Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfLegLeft != null) {
                    val ffmPercentOfLimbLeft = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.ffmPercentOfLegLeft).toFloat()
                    ffmPercentOfLeftLegEntries.add(Entry(index.toFloat(), ffmPercentOfLimbLeft))
                }
            }

            // ffmPercentOfTrunk Y軸的值
            run {
                if (inBodyDataFrom270.ffmPercentOfTrunk != null) {
                    val ffmPercentOfTrunk = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.ffmPercentOfTrunk).toFloat()
                    ffmPercentOfTrunkEntries.add(Entry(index.toFloat(), ffmPercentOfTrunk))
                }
            }

            // bfmPercentOfArmRight Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfArmRight != null) {
                    val bfmPercentOfLimbRight = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bfmPercentOfArmRight).toFloat()
                    bfmPercentOfRightArmEntries.add(Entry(index.toFloat(), bfmPercentOfLimbRight))
                }
            }

            // bfmPercentOfArmLeft Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfArmLeft != null) {
                    val bfmPercentOfLimbLeft = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bfmPercentOfArmLeft).toFloat()
                    bfmPercentOfLeftArmEntries.add(Entry(index.toFloat(), bfmPercentOfLimbLeft))
                }
            }

            // bfmPercentOfLegRight Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfLegRight != null) {
                    val bfmPercentOfLimbRight = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bfmPercentOfLegRight).toFloat()
                    bfmPercentOfRightLegEntries.add(Entry(index.toFloat(), bfmPercentOfLimbRight))
                }
            }

            // bfmPercentOfLegLeft Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfLegLeft != null) {
                    val bfmPercentOfLimbLeft = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bfmPercentOfLegLeft).toFloat()
                    bfmPercentOfLeftLegEntries.add(Entry(index.toFloat(), bfmPercentOfLimbLeft))
                }
            }

            // bfmPercentOfTrunk Y軸的值
            run {
                if (inBodyDataFrom270.bfmPercentOfTrunk != null) {
                    val bfmPercentOfTrunk = AppUtils.getNumberFormat()
                        .format(inBodyDataFrom270.bfmPercentOfTrunk).toFloat()
                    bfmPercentOfTrunkEntries.add(Entry(index.toFloat(), bfmPercentOfTrunk))
                }
            }
        }

        // Clears the old charts, then adds one chart per metric. A LinearLayout lays out children
        // in the order they are added, so this call order is the on-screen order.
        chartContainer!!.removeAllViews()
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_SCORE, xTimeLabels, inbodyScoreEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BMI, xTimeLabels, bmiEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_WEIGHT, xTimeLabels, weightEntries))

        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_TOTAL_BODY_WATER, xTimeLabels, totalBodyWaterEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_PROTEIN, xTimeLabels, proteinEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_MINERALS, xTimeLabels, mineralEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BODY_FAT_MASS, xTimeLabels, bodyFatMassEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BODY_FAT_PERCENT, xTimeLabels, percentBodyFatEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_SKELETAL_MUSCLE_MASS, xTimeLabels, skeletalMuscleMassEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_OBESITY_DEGREE, xTimeLabels, obesityDegreeEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BMR, xTimeLabels, bmrEntries))

        // Visceral fat, followed by the fat-free-mass percentages in the order right arm, left
        // arm, right leg, left leg, trunk.
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_VISCERAL_FAT_LEVEL, xTimeLabels, visceralFatLevelEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_ARM_RIGHT, xTimeLabels, ffmPercentOfRightArmEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_ARM_LEFT, xTimeLabels, ffmPercentOfLeftArmEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_LEG_RIGHT, xTimeLabels, ffmPercentOfRightLegEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_LEG_LEFT, xTimeLabels, ffmPercentOfLeftLegEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_FFM_PERCENT_TRUNK, xTimeLabels, ffmPercentOfTrunkEntries))

        // Body-fat-mass percentages in the same limb order as the fat-free-mass group, ending with
        // the trunk.
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_ARM_RIGHT, xTimeLabels, bfmPercentOfRightArmEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_ARM_LEFT, xTimeLabels, bfmPercentOfLeftArmEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_LEG_RIGHT, xTimeLabels, bfmPercentOfRightLegEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_LEG_LEFT, xTimeLabels, bfmPercentOfLeftLegEntries))
        chartContainer!!.addView(createChartView(this, this, chartContainer, MeasureType2.INBODY_BFM_PERCENT_TRUNK, xTimeLabels, bfmPercentOfTrunkEntries))
    }

/*
 * Shows body-measurement data for one data-group type and starts measurements or device syncs for
 * it. The numeric dataGroupType from the host screen sets the title, the default radio button, the
 * device type code that is sent, and which status check each 5-second poll tick runs. For FORA,
 * ForaViewModel scan results gather in foraResultList; on scan timeout the device with the
 * strongest RSSI is connected, otherwise a confirm dialog appears. BLE callbacks and scheduler
 * ticks are moved onto the main thread before they touch views. The companion helpers take the
 * activity as an explicit parameter and read or write its private state directly.
 */
    private val secondRadio: RadioButton? get() = firstRadio2


    private var deviceManager: DeviceManager? = null


    private var progressDialog: Dialog? = null
    private var scheduler: ScheduledExecutorService? = null
    /**
     * Reset to 0 by startPeriodicUpdate and increased on each tick, after checkRetryLimit has run.
     */
    private var pollCount = 0



    private var deviceSession: DeviceSession? = null



    private val recordResolver = PhysiologicalInfoResolver()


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
            if (UserPreferences.getInstance(this).isLoggedIn()) {
                val userInfo = GlobalPojoFunction.getProfile(this)

                // Any exception here is caught below and shown in a toast with the exception text.
                deviceSession!!.sendSync(
                    typeCode,
                    userInfo.id.toInt(),
                    userInfo.name,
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
        titleView!!.setText(ManualDataBuilder.getTitle(this, dataGroupType))

        // The adapter is built over the current dataGroups list; a new list needs a new adapter or
        // a notify on this one.
        adapter = DataGroupAdapter(this, dataGroups)
        recyclerView!!.setAdapter(adapter)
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

        val maesureTitle = progressDialog!!.findViewById<TextView>(2131364824)!!
        val maesureMessage = progressDialog!!.findViewById<TextView>(2131364818)!!
        val btnReTry = progressDialog!!.findViewById<Button>(2131362075)!!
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
        if (!PermissionManager.getInstance().checkBluetoothPermission(this, true)) {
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
            intent.putExtra("viewType", MeasureType2.BODY_FAT.ordinal)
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
        foraViewModel?.deviceInfoResult?.observe(this) { result ->
            handleForaScanResult(
                this,
                result
            )
        }

        observeResult()

        // Each of the three health observers reacts only to SaveResult: once the data is saved
        // locally, it calls uploadData, so the upload always comes after the local save.
        userDiabetesViewModel.viewState.observe(this, object : Observer<UserDiabetesViewState?> {
            override fun onChanged(state: UserDiabetesViewState?) {
                when (state) {
                    is UserDiabetesViewState.SaveResult -> {
                        Log.d(getChartLabel(this@CollectionBodyInfoActivity), "userDiabetes save local succes, then uplaod data")
                        userDiabetesViewModel.uploadData()
                    }

                    else -> {

                    }
                }
            }
        })

        userLiverFunctionIndexViewModel.viewState.observe(
            this, object : Observer<UserLiverFunctionIndexViewState?> {
            override fun onChanged(state: UserLiverFunctionIndexViewState?) {
                when (state) {
                    is UserLiverFunctionIndexViewState.SaveResult -> {
                        Log.d(getChartLabel(this@CollectionBodyInfoActivity), "userLiverFunctionIndex save local succes, then uplaod data")
                        userLiverFunctionIndexViewModel.uploadData()
                    }

                    else -> {

                    }
                }
            }
        })

        userKidneyFunctionViewModel.viewState.observe(
            this, object : Observer<UserKidneyFunctionViewState?> {
            override fun onChanged(state: UserKidneyFunctionViewState?) {
                when (state) {
                    is UserKidneyFunctionViewState.SaveResult -> {
                        Log.d(getChartLabel(this@CollectionBodyInfoActivity), "UserKidneyFunction save local succes, then uplaod data")
                        userKidneyFunctionViewModel.uploadData()
                    }

                    else -> {

                    }
                }
            }
        })
    }

    private fun selectDefaultRadio() {
        val isFromDevice = intent.getBooleanExtra(IntentKeys.IS_FROM_DEVICE, true)
        val isFromGallery = intent.getBooleanExtra(IntentKeys.IS_FROM_GALLERY, false)

        // Type 26 always selects checkedButton; otherwise the gallery flag wins over the device
        // flag, and the device flag defaults to true when the extra is missing.
        if (dataGroupType == 26) {
            checkedButton!!.setChecked(true)
        } else {
            if (isFromGallery) {
                accuniqRadio!!.setChecked(true)
            } else if (isFromDevice) {
                // These group types default to the second radio button when the data comes from a
                // device; all other types use the first.
                if (dataGroupType == 11 || dataGroupType == 21 || dataGroupType == 22 || dataGroupType == 18 || dataGroupType == 19) {
                    secondRadio!!.setChecked(true)
                } else {
                    firstRadio!!.setChecked(true)
                }
            } else {
                checkedButton!!.setChecked(true)
            }
        }
    }

    private fun openDataSyncSettings() {
        DataSyncSettingActivity.start(this, true)
    }

    private fun addAnalysisView(content: String) {
        val inflatedView = LayoutInflater.from(this)
            .inflate(2131558507, chartContainer, false)

        chartContainer!!.addView(inflatedView)

        inflatedView.visibility = View.VISIBLE

        val analysisContent = inflatedView.rootView.findViewById<TextView>(2131364448)!!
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
            binding?.tvDeviceStateTitle?.text = getString(2131954085)
            binding?.tvDeviceState?.text = getString(2131952931)
            binding?.btnDeviceState?.text = getString(2131952932)

            val activity = this
            binding?.btnDeviceState?.setOnClickListener { view: View? ->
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
                                initBodyInfoViews(this@CollectionBodyInfoActivity)
                            }
                        }

                        override fun onDeviceConnected() {
                            CoroutineScope(Dispatchers.Main).launch {
                                detectDevice(this@CollectionBodyInfoActivity, strongestDevice)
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
        if (!BleDeviceHelper.getInstance().isSubscribed(this)) {
            AppUtils.showTwoButtonDialog(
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
        if (!UserPreferences.getInstance(this).isLoggedIn()) {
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

/*
 * Lets the user choose a body-measurement device and enter or view readings for the data group
 * type passed in the launching intent. bindViews reads that group type, finds the views and wires
 * every listener, so it must run before any handler that dereferences a view with !!. Checking a
 * device radio switches the ViewFlipper page, while tapping a device icon records measureType and
 * then goes through a subscription gate. The date and time pickers form a chain that builds
 * selectedDate and refuses future times. The scheduler and pollCount are shared polling state, and
 * checkRetryLimit stops polling once pollCount goes past three.
 */
    /**
     * Each device click handler sets this before the subscription check, so it is recorded even
     * when the check fails.
     */
    private var measureType: MeasureType? = null

    private var contentContainer: LinearLayout? = null
    private var bodyGoFrame: FrameLayout? = null
    private var frameContainer: FrameLayout? = null
    private var actionButton: Button? = null
    private var firstButton: Button? = null
    private var actionButton2: Button? = null
    private var pageAnimator: ViewFlipper? = null
    private var dateTimeButton: Button? = null


    /**
     * Together with pageLimit, forms the Pair(first, second) sent to getBodyGoData by
     * downloadBodyGoData.
     */
    private var lastPageType: Int = 0
    private val pageLimit: Int = 50

    /**
     * Returns true at once for a logged-in user. Otherwise it shows a two-button dialog whose
     * handlers do nothing and returns false, so the caller should stop.
     */
    private fun checkLogin(): Boolean {
        if (UserPreferences.getInstance(this).isLoggedIn()) {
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
        if (BleDeviceHelper.getInstance().isSubscribed(this)) {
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
     * month is zero-based, as the DatePicker gives it. selectedDate must be non-null here because
     * Calendar.setTime rejects null.
     */
    private fun onDatePicked(activity: CollectionBodyInfoActivity, picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = activity.selectedDate
        calendar.set(year, month, dayOfMonth)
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
        lifecycleScope.launch {
            tanitaViewModel.tanitaDataList.collect(BodyRecordCollector(this@CollectionBodyInfoActivity, heartRate))
        }
    }

    private fun bindViews() {
        // Read first, because the hintText and actionButton lookups below depend on it.
        dataGroupType = intent.getIntExtra(IntentKeys.EXTRA_DATA_GROUP_TYPE, 0)
        titleView = findViewById(R.id.title)
        dateTimeButton = findViewById(R.id.btn_done)
        dateTimeButton?.setOnClickListener { showDatePicker() }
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

        firstRadio?.setOnCheckedChangeListener { button, isChecked -> onOmronChecked(this, button, isChecked) }
        firstRadio2?.setOnCheckedChangeListener { button, isChecked -> onForaChecked(this, button, isChecked) }
        checkedButton?.setOnCheckedChangeListener { button, isChecked -> onTanitaChecked(this, button, isChecked) }

        // The icons' parent layouts are the click targets. A missing icon or a parent that is not
        // a RelativeLayout throws at this cast.
        val deviceParent = deviceIcon?.parent as RelativeLayout
        deviceParent.setOnClickListener { onOmronClick(this, it) }
        (foraIcon?.parent as RelativeLayout).setOnClickListener { onForaClick(this, it) }
        (infoIcon?.parent as RelativeLayout).setOnClickListener { onTanitaClick(this, it) }
        (backIcon?.parent as RelativeLayout).setOnClickListener { onEasyDoctorClick(this, it) }
        (bodyGoIcon?.parent as RelativeLayout).setOnClickListener { onInbodyClick(it) }
        (accuniqIcon?.parent as RelativeLayout).setOnClickListener { onAccuniqClick(it) }
        (fourthImage?.parent as RelativeLayout).setOnClickListener { onLeadTekClick(it) }

        firstButton?.setOnClickListener { onSaveClick2(it) }
        bodyGoFrame?.setOnClickListener { onDescriptionClick(it) }

        val heartRate = HeartRateManager.getExerciseHeartRate(this)
        // Fills the prepare_subtitle format with the user's zone 1 heart rate.
        subtitleView?.text = String.format(getString(R.string.prepare_subtitle), heartRate.getZone1Hr())
        actionButton2?.setOnClickListener { onStartExerciseClick(it) }
        frameContainer?.setOnClickListener { showHint(this, it) }
        accuniqRadio?.setOnCheckedChangeListener { button, isChecked -> onDeviceCheckedChange(this, button, isChecked) }
        actionButton?.setOnClickListener { onSaveClick2(it) }
        findViewById<Button>(R.id.connect_garmin)?.setOnClickListener { onGarminClick(this, it) }
    }

    /**
     * hourOfDay runs from 0 to 23. Seconds and milliseconds stay zero from
     * onDatePicked. For example, picking today at 23:00 when it is now 10:00 is rejected.
     */
    private fun onTimePicked(activity: CollectionBodyInfoActivity, picker: TimePicker, hourOfDay: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.time = activity.selectedDate
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        if (calendar.time.time > System.currentTimeMillis()) {
            ToastHelper.showToast(activity, "無法新增未來時間的資料")
            activity.timePickerDialog!!.dismiss()
            return
        }
        activity.selectedDate = calendar.time
        // The button shows the date and time of the accepted selectedDate, joined by a space.
        activity.dateTimeButton!!.text = activity.createDateFormat().format(activity.selectedDate) + " " + activity.timeFormat.format(activity.selectedDate)
    }

    /**
     * Only the true case acts, because unchecking the previously selected radio fires this
     * listener as well. Group 7 shows page 3, group 8 shows page 4, and every other group shows
     * page 0.
     */
    private fun onOmronChecked(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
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

    private fun onForaChecked(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) { activity.pageAnimator?.displayedChild = 1 }
    }

    // the Accuniq radio shows the history page as the Tanita one does
    private fun onDeviceCheckedChange(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, isChecked: Boolean) {
        onTanitaChecked(activity, buttonView, isChecked)
    }

    // the last frame shows the body data description as the BodyGo frame does
    private fun showHint(activity: CollectionBodyInfoActivity, view: View) {
        activity.onDescriptionClick(view)
    }

    // the Garmin button asks for the Garmin authorisation (service type 2), as showBindPrompt does
    private fun onGarminClick(activity: CollectionBodyInfoActivity, view: View) {
        val intent = Intent(activity, SimpleAuthActivity::class.java)
        intent.putExtra("KEY_AUTH_SERVICE_TYPE", 2)
        activity.startActivityForResult(intent, activity.garminRequestCode)
    }

    private fun goBack(activity: CollectionBodyInfoActivity, view: View) {
        activity.onBackPressed()
    }

    /**
     * Group 16 opens the EASY_DOCTOR_ECG history instead of switching pages. Other groups show
     * page 2 and then showPage for the group.
     */
    private fun onTanitaChecked(activity: CollectionBodyInfoActivity, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (activity.dataGroupType == 16) {
                activity.openHistory(MeasureType2.EASY_DOCTOR_ECG.getCode())
            } else {
                activity.pageAnimator?.displayedChild = 2
                activity.showPage(activity.dataGroupType)
            }
        }
    }

    /**
     * A non-null result passes null to dataSuccess and then checks the Tanita radio,
     * which runs onTanitaChecked.
     */
    private fun onLeadTekResult(activity: CollectionBodyInfoActivity, unit: Unit?) {
        if (unit != null) {
            activity.leadTekViewModel.dataSuccess.postValue(null)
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
        AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback<Pair<Int, Int>, GetBodyGoDataResp> {
            override fun threadAction(pageParam: Pair<Int, Int>): GetBodyGoDataResp {
                val response = BodyDataSyncManager.getInstance().getBodyGoData(this@CollectionBodyInfoActivity, pageParam.first, pageParam.second)
                val viewModel = UserBodyGoViewModel()
                val context = AppContextWrapper(CrashApplication.instance)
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
        worker.setValue(true)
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

/*
 * Collects body measurements in one screen, either typed in by hand or pulled from measuring
 * devices and services. A manual entry goes from the adapter's input values through
 * ManualDataBuilder, is checked for an error message, and is then stored either through one of
 * three user view models or through PhysiologicalInfoResolver, after which the form is reset and
 * RESULT_OK is set. Device buttons either return to the caller, open another screen for a result,
 * or start a view-model download. loadInbodyData runs a download and a two-day sync on a
 * background thread and then updates the UI. Starting an exercise runs a chain of checks (power
 * saving, then GPS, then heart-rate device) and opens the exercise screen only if every step
 * passes.
 */
    lateinit var userDiabetesViewModel:UserDiabetesViewModel

    lateinit var userLiverFunctionIndexViewModel:UserLiverFunctionIndexViewModel
    lateinit var userKidneyFunctionViewModel:UserKidneyFunctionViewModel
    private val logTag=CollectionBodyInfoActivity::class.java.simpleName

    private var dateButton: Button? = null




/**
 * Read-only view of pendingText with no backing field: the model of the scale found ("FORA W600"
 * or "FORA W310"), which detectDevice records.
 */
val selectedDevice:String?
    get() = pendingText

     /**
      * When true, a successful download in loadInbodyData still shows the dialog but skips the
      * radio reset and setResult.
      */
     var isSaved=false



    private var checkedRadio:RadioButton?=null

    private var bleDropdown:String?=null
    private val mPageSize=0

    /**
     * The current Date is passed in as the thread argument and reaches threadAction as o. The
     * download runs before the sync, and only the download response is handed to uiAction; the
     * sync result is discarded.
     */
    private fun loadInbodyData() {
        AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback<Any?, Any?> {
            override fun threadAction(o: Any?): Any? {
                val getInbodyDataResp = BodyDataSyncManager.getInstance().downloadInbodyData(this@CollectionBodyInfoActivity, o as Date)
                val currentCal = Calendar.getInstance()

                // sync the body data from two days ago until now
                currentCal.add(Calendar.DAY_OF_YEAR, -2)

                BodyDataSyncManager.getInstance()
                    .syncBodyData(this@CollectionBodyInfoActivity, currentCal.timeInMillis, Date().time)

                return getInbodyDataResp
            }

            // A response whose isSuccess is false produces no feedback at all.
            override fun uiAction(o: Any?) {
               val getInbodyDataResp = o as GetInbodyDataResp
                if (getInbodyDataResp.isSuccess) {
                    // Confirming this dialog finishes the activity through its callback.
                    AppUtils.showMessageDialog(
                        this@CollectionBodyInfoActivity,
                        getString(R.string.youarehealthy),
                        getString(R.string.str_value_inbody_connected),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                this@CollectionBodyInfoActivity.finish()
                            }
                        }
                    )
                    // Redraws the blood pressure view and checks the first radio button before
                    // reporting RESULT_OK to the caller.
                    if(!isSaved) {
                       refreshPage()
                       val radioButton= getRadioOne(this@CollectionBodyInfoActivity)
                       radioButton!!.isChecked=true

                        setResult(Activity.RESULT_OK)
                    }
                }
            }
           // The int argument is ignored; every no-internet case shows the same toast.
           override fun noInternet(i: Int) {
                ToastHelper.showToast(this@CollectionBodyInfoActivity,getString(R.string.failed_to_get_inbody_data))
            }
        }, Date())
    }

    private fun notifyInbodyDownload() {
      // The worker callback is told true before the charts reload, so listeners hear of the
      // download first.
      InbodyDataDownloadWorker.getCallback().setValue(true)
        loadInbodyCharts()
    }

    private fun refresh() {
       loadTanitaData()

    }

    /**
     * Always overwrites selectedDate with the current moment, discarding any earlier value, and
     * shows it as date and time joined by a single space.
     */
    private fun updateDateText() {
        selectedDate = Date()

        dateTimeButton!!.setText(
            createDateFormat().format(selectedDate) + " " + timeFormat.format(
                selectedDate
            )
        )

    }

    /**
     * Does not open a screen: when the subscription check passes, it returns RESULT_OK with the
     * extra "inbody" set to true and closes. measureType is set even when the check fails.
     */
    private fun onInbodyClick(v: View) {
        measureType=MeasureType.INBODY
        AppUtils.log(logTag, "inbody button click")
        if (checkSubscription()) {
            val intent = Intent()
            intent.putExtra("inbody", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Opens AccuniqActivity for a result under request code 1011, and only when checkSubscription
     * passes.
     */
    private fun onAccuniqClick(v: View) {
        measureType=MeasureType.Accuniq
        AppUtils.log(logTag, "Accuniq button click")
        if (checkSubscription()) {
            val intent = Intent()
            intent.setClass(this, AccuniqActivity::class.java)
            startActivityForResult(intent, 1011)
        }
    }

    /**
     * Needs a logged-in user; the toast appears before the load starts, and the load covers the
     * current month, passed as a formatted year-month string.
     */
    private fun onLeadTekClick(v: View) {
        measureType=MeasureType.LEAD_TEK
        AppUtils.log(logTag, "LeadTek button click")
        if (checkLogin()) {
            ToastHelper.showToast(this@CollectionBodyInfoActivity,getString(R.string.syncing_data))
            leadTekViewModel.loadHrvForMonth(this,PhysiologicalDateFormatter.formatYearMonth(Date()))
        }
    }
    /**
     * Used to save measured data into database.
     */

    private fun onSaveClick2(v: View) {
        // adapter must already be set, or the !! throws; selectedDate may still be null here.
        val o = ManualDataBuilder.build(this,dataGroupType, adapter!!.getInputValues(), selectedDate,

       MeasureData1Manager.getInstance(this) )
        // A message that is only whitespace (every character at or below space is trimmed) counts
        // as no error. Any other message is shown and the method returns before anything is stored
        // or reset.
        o.invalidValueShownMessage?.let {
            if(it.trim { c -> c <= ' ' } !=""){
                ToastHelper.showToast(this@CollectionBodyInfoActivity, o.invalidValueShownMessage)

                return
            }
        }
        Log.d(logTag,"shownDataGroupType:"+ dataGroupType+" dataToStore: "+o)

        // The success toast is shown before any of the save calls below run.
        ToastHelper.showToast(this@CollectionBodyInfoActivity,getString(R.string.save_success))

        // Groups 23, 24 and 25 cast the built value to a specific model type, so build must return
        // that type for these groups or the cast throws ClassCastException.
        if (dataGroupType == 23) {
            val userDiabetes  = o.getMeasureDataValue() as UserDiabetes
            // clear the milliseconds to keep the measure time consistent
            val cal = Calendar.getInstance()
            // measureTime must be non-null here. A time of 12:30:45.678 becomes 12:30:45.000, and
            // the model is changed in place before it is saved.
            cal.time=userDiabetes.measureTime!!
            cal.set(Calendar.MILLISECOND, 0)
            userDiabetes.measureTime=cal.time
            Log.d(logTag,"user input save userDiabetes:"+(o.getMeasureDataValue() as UserDiabetes).measureTime)
            userDiabetesViewModel.saveDataLocal(
                userDiabetes
            )
        }else if (dataGroupType == 24) {
            // clear the milliseconds to keep the measure time consistent
            val cal = Calendar.getInstance()
            // Same truncation as the diabetes branch, using a fresh Calendar whose time is
            // replaced from the model.
            val userLiverFunctionIndex  = o.getMeasureDataValue() as UserLiverFunctionIndex
            cal.time=userLiverFunctionIndex.measureTime!!
            cal.set(Calendar.MILLISECOND, 0)
            userLiverFunctionIndex.measureTime=cal.time

            Log.d(logTag,"user input save userLiverFunctionIndex:"+(o.getMeasureDataValue() as UserLiverFunctionIndex).measureTime)
            userLiverFunctionIndexViewModel.saveDataLocal(userLiverFunctionIndex
            )
        }else if (dataGroupType == 25) {
            // The kidney branch follows the same steps: cast, non-null time, milliseconds set to
            // zero, and a local save.
            val userKidneyFunction  = o.getMeasureDataValue() as UserKidneyFunction
            val cal = Calendar.getInstance()
            cal.time=userKidneyFunction.measureTime!!
            // clear the milliseconds to keep the measure time consistent
            cal.set(Calendar.MILLISECOND, 0)
            userKidneyFunction.measureTime=cal.time
            Log.d(logTag,"user input save userKidneyFunction:"+(o.getMeasureDataValue() as UserKidneyFunction).measureTime)
            userKidneyFunctionViewModel.saveDataLocal(
                userKidneyFunction
            )
        }else{
        // Every other group type is stored through the resolver, which is given the type so it can
        // choose how to persist the value.
        dataResolver.saveMeasureData(this, o, dataGroupType)
        }
        // Runs after any branch that got past the validation check: the inputs are cleared first,
        // then the dialog and keyboard are closed, the radio is rechecked and RESULT_OK is set.
        resetMeasureData()

        AppUtils.closeDialog()
        GlobalPojoFunction.closeKeyboard(this)

        checkedButton?.isChecked=true

        //update activity result
        setResult(Activity.RESULT_OK)
    }

    private fun onDescriptionClick(v: View) {
        // The format string gets one fixed string argument, and 0 is passed as the figure id.
        showHintDialog(
            this, String.format(
                getString(R.string.bodyDataDescriptionWithIndicatorsAndFormula),
                "#DB6A87"
            ), 0
        )
    }


    /**
     * Starts with the subtitle visible and the hint hidden, so only the two branches that set
     * visibility back to VISIBLE show a hint. Any measure type without its own branch also hides
     * the subtitle.
     */
    private fun showInfoDescription(
        subtitleView: TextView,
        measureType2: MeasureType2,
        hintText: CustomizeTextView,
        hintText2: CustomizeTextView
    ) {
        subtitleView.visibility = TextView.VISIBLE
        hintText.visibility = TextView.GONE
        when (measureType2) {
            MeasureType2.HRR_DROP_DOWN_2_MINS -> {
                subtitleView.text = getString(R.string.hrr_dropdown_2min)
                // The span's click handler flips hintText's extra content, so tapping the hint
                // link expands or collapses the instructions.
                val myClickableSpan = CustomizeTextView.ClickableLinkSpan(
                    resources.getColor(R.color.red_dark),
                    true,
                    CustomTextClickHandler(hintText)
                )
                val clickableSpanList = ArrayList<CustomizeTextView.ClickableTextItem>()
                val clickableText = CustomizeTextView.ClickableTextItem(
                    getString(R.string.hint),
                    myClickableSpan
                )
                clickableSpanList.add(clickableText)
                hintText.setLinkText(
                    getString(R.string.test_instructions),
                    clickableSpanList
                )
                hintText.setTextColor(
                    resources.getColor(R.color.darkTurquoise)
                )
                hintText.setExtraContent(getString(R.string.hrr_dropdown_2min_instruions))
                hintText.visibility = TextView.VISIBLE
            }

            MeasureType2.HRV_RMSSD -> subtitleView.text = getString(R.string.hrv_rmssd)
            MeasureType2.HRV_SDNN -> {
                subtitleView.text = getString(R.string.hrv_sdnn)
                // Built like the HRR_DROP_DOWN_2_MINS branch; only the link text and the extra
                // content differ, and the text color is set after the extra content instead of
                // before it.
                val myClickableSpan = CustomizeTextView.ClickableLinkSpan(
                    resources.getColor(R.color.red_dark),
                    true,
                    CustomTextClickHandlerTwo(hintText)
                )
                val clickableSpanList = ArrayList<CustomizeTextView.ClickableTextItem>()
                val clickableText = CustomizeTextView.ClickableTextItem(
                    getString(R.string.hint),
                    myClickableSpan
                )
                clickableSpanList.add(clickableText)
                hintText.setLinkText(
                    getString(R.string.automatically_download_inbody_data),
                    clickableSpanList
                )
                hintText.setExtraContent(getString(R.string.hrv_sdnn_test_instruction))
                hintText.setTextColor(
                    resources.getColor(R.color.darkTurquoise)
                )
                hintText.visibility = TextView.VISIBLE
            }
            MeasureType2.HRR_HALF_LIFE -> subtitleView.text =
                getString(R.string.heart_rate_recovery_half_life_subtitle)

            else -> subtitleView.visibility = TextView.GONE
        }
    }

private fun onStartExerciseClick(v: View) {
// startWorkout runs only when ensurePermission returns true.
if (ensurePermission()) {
startWorkout()
}
}
    /**
     * Shows the history page with the stored values: a tap on the Tanita radio (checkedButton) checks
     * it, which shows the page; while it is already checked, the page shown is built again.
     */
    fun triggerInbodyClick(){
        if (checkedButton!!.isChecked) refreshPage() else checkedButton!!.performClick()
    }

    /**
     * Returns true only when a usable heart-rate source exists and BLE permission passes. A device
     * ID bound through the first manager skips every other check. Otherwise a bound BLE device
     * with an address is required, and then data transmission must be enabled. Each failure shows
     * a dialog that opens BleConnect30Activity and returns false.
     */
    fun checkHeartRateDevice(): Boolean {
        AppUtils.log(logTag, "checkHeartRateDeviceForStartExercise")
        val garminDeviceId = GarminDeviceManager.getDeviceAddress()
        if (garminDeviceId != null) {
            AppUtils.log(logTag, "Garmin device bound: $garminDeviceId")
            return PermissionManager.getInstance().checkBluetoothPermission(this, false)
        }else {
            val bleDeviceInfo: BleDeviceInfo? = BoundDeviceManager().getBoundDevice(this)
            if (bleDeviceInfo == null || bleDeviceInfo.deviceAddress == null) {
                AppUtils.showMessageDialog(
                    this,
                    getString(R.string.heart_rate_device),
                    getString(R.string.no_bracelet_is_connected),
                    object : DialogCallback {
                        override fun finish(responsor: View) {
                            val intent = Intent(
                                this@CollectionBodyInfoActivity,
                                BleConnect30Activity::class.java
                            )
                            startActivity(intent)
                        }
                    })
                return false
            } else {
                if (!UserPreferences.getInstance(this).isDataTransmissionEnabled()) {
                    AppUtils.showMessageDialog(
                        this,
                        getString(R.string.heart_rate_device),
                        getString(R.string.relationship_is_established_with_watch_but_data_transmission_is_not_turned_on),
                        object : DialogCallback {
                            override fun finish(responsor: View) {
                                val intent = Intent(
                                    this@CollectionBodyInfoActivity,
                                    BleConnect30Activity::class.java
                                )
                                startActivity(intent)
                            }
                        })
                    return false
                } else {
                    return PermissionManager.getInstance().checkBluetoothPermission(this, false)
                }
            }
        }
    }

    /**
     * A null or blank stored mode defaults to 1 and is written back to preferences, so later calls
     * read "1". A stored value that is not an integer makes parseInt throw NumberFormatException.
     * Location permission is checked only when the mode is not treated as GPS-disabled.
     */
    fun checkGpsMode(): Boolean {
        AppUtils.log(logTag, "checkGpsModeForStartExercise")
        var gpsMode = UserPreferences.getInstance(this).getGpsMode()

        val gpsModeActual: Int
        if (gpsMode != null && gpsMode.trim { it <= ' ' } != "") {
            gpsModeActual = Integer.parseInt(gpsMode)
        } else {
            gpsModeActual = 1
            UserPreferences.getInstance(this).setGpsMode(gpsModeActual.toString())
        }
        if (!MapIconResolver.GpsStateChecker.isGpsDisabled(gpsModeActual)) {
            return PermissionManager.getInstance().requestLocation(this, this, true)
        }
        return true
    }

    /**
     * The return value is whatever checkPowerSaving returns. The callback runs the remaining
     * checks in order and stops at the first that returns false, so startExercise runs only when
     * the GPS and heart-rate checks both pass.
     */
    fun checkPowerSaveMode(): Boolean {
        AppUtils.log(logTag, "checkPowerSaveModeForStartExercise")
        return PermissionManager.getInstance().checkDisablePowerSaveMode(this, object : DialogCallback {
            override fun finish(responsor: View) {
                var ok: Boolean = checkGpsMode()
                if (ok) {
                    ok = checkHeartRateDevice()
                }
                if (ok) {
                    startExercise()
                }
            }
        })
    }

    fun startExercise() {
        // Exercise preparation runs before the heart-rate recovery screen is opened for a result
        // under request code 512, with the recovery flag set to true.
        AppUtils.prepareForExercise(this)
        AppUtils.log(logTag, "startExercise")
        val intent = Intent()
        intent.setClass(this, StartExerciseMeasureHeartRateActivity::class.java)
        intent.putExtra("KEY_IS_MEASURE_HEART_RATE_RECOVERY", true)
        startActivityForResult(intent, 512)
    }
}
