package com.peltevo.joiisports.bodydashboard.activity

import adapter.DataAdapter
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ble.BleDeviceHelper
import com.peltevo.joiisports.R
import com.peltevo.joiisports.adapter.FreshSelfRecyclerView
import com.peltevo.joiisports.bodydashboard.fora.ForaViewModel
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualInfo
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.services.EasyDoctorDataBroadcastReceiver
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.pojo.inbody.GetInbodyNewTicketResp
import dagger.hilt.android.AndroidEntryPoint
import databinding.CollectionBodyInfoBinding
import measure.DataSender
import measure.DeviceSyncSender
import measure.MeasureInputHelper
import toast.ToastHelper
import java.math.BigInteger
import java.util.Date

@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity() {

    private var recyclerView: FreshSelfRecyclerView? = null
    private var imgDevice: ImageView? = null
    private var imgAccuniq: ImageView? = null
    private var dataGroups: ArrayList<Any>? = null
    private var adapter: DataAdapter? = null
    private var dataLoader: MeasureInputHelper? = null
    private var bodyDataRequester: DataSender? = null
    private var easyDoctorSender: DeviceSyncSender? = null
    private var easyDoctorReceiver: BroadcastReceiver? = null
    private var inbodyTicketResp: GetInbodyNewTicketResp? = null
    private var dataGroupType: Int = 0
    private var foraViewModel: ForaViewModel? = null
    private var dialog: Dialog? = null
    private var binding: CollectionBodyInfoBinding? = null
    lateinit var tanitaViewModel: TanitaViewModel
    private lateinit var leadTekViewModel: LeadTekViewModel
    private var isFromDataSync: Boolean = false
    private var titleView: TextView? = null
    private var txtHintText: TextView? = null
    private var radioButton1: RadioButton? = null
    private var radioButton2: RadioButton? = null
    private var btnFaq: Button? = null
    private val LOG_TAG = ""
    private val dateSetListener: DatePickerDialog.OnDateSetListener
    private val deviceSetupRequestCode: Int
    var pendingText: String = ""
    private var foraResultList: ArrayList<Any> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(LOG_TAG, "onActivityResult requestCode:$requestCode resultCode:$resultCode")
        when (requestCode) {
            515 -> if (BleDeviceHelper.getInstance().isAvailable(this)) {
                txtHintText?.visibility = View.VISIBLE
                radioButton2?.isChecked = true
            }

            514 -> {
                showPage(this.dataGroupType)
            }

            513 -> if (resultCode == RESULT_OK) {
                binding?.dialogTitle?.text = getString(2131954085)
                binding?.dialogMessage?.text = getString(2131952939)
                binding?.dialogButton?.text = getString(2131952940)
                binding?.dialogButton?.visibility = View.VISIBLE
                binding?.dialogButton?.setOnClickListener { view: View ->
                    onDialogButtonClick(this, view)
                }
                dialog?.show()
                foraResultList.clear()
                foraViewModel!!.reset()
                foraViewModel!!.connect()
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
        initializeViews()

        findViewById<View?>(R.id.imageView1).setVisibility(View.VISIBLE)
        findViewById<View?>(R.id.imageView1).setOnClickListener { view: View ->
            goBack(
                this,
                view
            )
        }

        bodyDataRequester = DataSender(this)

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
        CrashApplication.unregisterActivity(this)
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
                fm.refreshStorage(this)
                fm.checkStorage(this)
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

    companion object
}
