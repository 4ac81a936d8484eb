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
package com.peltevo.joiisports.bodydashboard.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import asynctask.AsyncActionCallback
import asynctask.AsyncTaskRunner
import bodyinfo.MeasureType2
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.AccuniqActivity
import com.peltevo.joiisports.activity.BleConnect30Activity
import com.peltevo.joiisports.bodydashboard.leadtek.LeadTekViewModel
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import com.peltevo.joiisports.data.tanita.viewmodel.TanitaViewModel
import com.peltevo.joiisports.manager.BleConnectionManager
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.manager.MeasureData1Manager
import com.peltevo.joiisports.manager.PermissionManager
import com.peltevo.joiisports.pojo.BleDeviceInfo
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.MapIconResolver
import com.peltevo.joiisports.resolver.PhysiologicalInfoResolver
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.util.uielement.CustomizeTextView
import com.peltevo.joiisports.viewmodel.UserDiabetesViewModel
import com.peltevo.joiisports.viewmodel.UserKidneyFunctionViewModel
import com.peltevo.joiisports.viewmodel.UserLiverFunctionIndexViewModel
import com.peltevo.joiisports5.activity.StartExerciseMeasureHeartRateActivity
import com.peltevo.joiisports5.data.users.model.UserDiabetes
import com.peltevo.joiisports5.data.users.model.UserKidneyFunction
import com.peltevo.joiisports5.data.users.model.UserLiverFunctionIndex
import com.peltevo.joiisports5.pojo.inbody.GetInbodyDataResp
import com.peltevo.workmanager.body_dashboard.InbodyDataDownloadWorker
import dagger.hilt.android.AndroidEntryPoint
import garmin.GarminDeviceManager
import input.MeasureInputHelper
import manualdata.DataAdapter
import manualdata.ManualDataBuilder
import toast.ToastHelper
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

// Members used below but declared elsewhere in this class:
//   fun getRadioOne(activity: CollectionBodyInfoActivity): RadioButton
//   fun callShowBloodPressureAll(activity: CollectionBodyInfoActivity)
//   private fun createDateFormat(): SimpleDateFormat
//   private fun showHintDialog(context: Context, hint: String, figureId: Int)
//   private fun startWorkout()
//   private fun getTimeFormat(): SimpleDateFormat
//   private fun loadInbodyCharts()
//   private fun checkSubscription(): Boolean
//   private fun ensurePermission(): Boolean
//   private fun checkLogin(): Boolean
//   private fun loadTanitaData()
//   fun resetMeasureData()
@AndroidEntryPoint
class CollectionBodyInfoActivity : Hilt_CollectionBodyInfoActivity(){
    companion object

    /**
     * These lateinit view models must be assigned before first use; onSaveClick2 reads the three
     * user view models, and reading one that is still unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tanitaViewModel: TanitaViewModel
    lateinit var accuniqViewModel: AccuniqViewModel
    private lateinit var leadTekViewModel: LeadTekViewModel
    lateinit var userDiabetesViewModel:UserDiabetesViewModel

    lateinit var userLiverFunctionIndexViewModel:UserLiverFunctionIndexViewModel
    lateinit var userKidneyFunctionViewModel:UserKidneyFunctionViewModel
    private val logTag=CollectionBodyInfoActivity::class.java.simpleName

    /**
     * Stays -1 until a group is chosen; onSaveClick2 treats 23, 24 and 25 specially and sends
     * every other value, including -1, to dataResolver.
     */
    private var dataGroupType = -1
    private var dateButton: Button? = null
    private var adapter: DataAdapter? = null
    private lateinit var firstRadio2: RadioButton

    private var dialog: Dialog? = null
    /**
     * Null until updateDateText runs; its value is passed unchanged to ManualDataBuilder.build as
     * the measurement time.
     */
    private var selectedDate:Date?=null
    private var accuniqRadio:RadioButton?=null
    private var chartContainer:LinearLayout?=null
    private val dataResolver = PhysiologicalInfoResolver()

    private var measureType: MeasureType?=null

    private var foraIcon: ImageView?=null

/**
 * Read-only view of bleDropdown with no backing field, so it changes only when bleDropdown is
 * reassigned.
 */
val selectedDevice:String?
    get() = bleDropdown
    private var subtitleView: TextView?=null
    private var hintText: TextView?=null

     /**
      * When true, a successful download in loadInbodyData still shows the dialog but skips the
      * radio reset and setResult.
      */
     var isSaved=false

    private var dataGroups:ArrayList<Any>? = null

    private var firstButton: Button?=null

    /**
     * Rechecked after every successful manual save and clicked by triggerInbodyClick, which throws
     * if it is still null.
     */
    private var checkedRadio:RadioButton?=null
    private var dataLoader : MeasureInputHelper?=null

    private var datePickerDialog : DatePickerDialog?= null
    private var bleDropdown:String?=null
    private val mPageSize=0

    /**
     * The current Date is passed in as the thread argument and reaches threadAction as o. The
     * download runs before the sync, and only the download response is handed to uiAction; the
     * sync result is discarded.
     */
    private fun loadInbodyData() {
        AsyncTaskRunner.getInstance().execute(this, object : AsyncActionCallback {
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
                    AppUtils.showDialog(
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
                       callShowBloodPressureAll(this@CollectionBodyInfoActivity)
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
      InbodyDataDownloadWorker.getCallback().update(true)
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

        dateButton!!.setText(
            createDateFormat().format(selectedDate) + " " + getTimeFormat().format(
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

        AppUtils.closeDialog(this)
        GlobalPojoFunction.closeKeyboard(this)

        checkedRadio?.isChecked=true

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
                    { hintText.toggleExtraContent() }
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
                    { hintText.toggleExtraContent() }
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
     * Simulates a user tap on checkedRadio, which fires its click listeners; it throws if
     * checkedRadio is null.
     */
    fun triggerInbodyClick(){
        checkedRadio!!.performClick()
    }

    /**
     * Returns true only when a usable heart-rate source exists and BLE permission passes. A device
     * ID bound through the first manager skips every other check. Otherwise a bound BLE device
     * with an address is required, and then data transmission must be enabled. Each failure shows
     * a dialog that opens BleConnect30Activity and returns false.
     */
    fun checkHeartRateDevice(): Boolean {
        AppUtils.log(logTag, "checkHeartRateDeviceForStartExercise")
        val garminDeviceId = GarminDeviceManager.getBoundDeviceId()
        if (garminDeviceId != null) {
            AppUtils.log(logTag, "Garmin device bound: $garminDeviceId")
            return PermissionManager.getInstance().checkBlePermission(this, false)
        }else {
            val bleDeviceInfo: BleDeviceInfo? = BleConnectionManager().getBoundDevice(this)
            if (bleDeviceInfo == null || bleDeviceInfo.deviceAddress == null) {
                AppUtils.showDialog(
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
                    AppUtils.showDialog(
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
                    return PermissionManager.getInstance().checkBlePermission(this, false)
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
            return PermissionManager.getInstance().checkLocationPermission(this)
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
        return PermissionManager.getInstance().checkPowerSaving(this, object : DialogCallback {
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
