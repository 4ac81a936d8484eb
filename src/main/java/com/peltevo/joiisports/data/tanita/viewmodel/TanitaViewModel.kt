/*
 * Backs a body composition screen. It fetches a QR code id, downloaded measurement records and
 * report image bytes from the repository, mirrors locally stored records, and turns one measured
 * value into an angle and a status label. Each fetch launches in viewModelScope, collects a
 * Resource flow with collectLatest, and passes every emission to a handler. The handler maps
 * SUCCESS, LOADING, RETRY, ERROR and LOGOUT onto the shared LiveData fields. The companion helpers
 * all start from getBoundaryValue, whose ordered BoundaryValue list per MeasureType2 is read by
 * index in getDegrees, getPointerBoundaryList and getBodyStatus, so that order is a contract
 * between them.
 */
package com.peltevo.joiisports.data.tanita.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BoundaryValue
import com.peltevo.joiisports.data.tanita.entity.TanitaBodyCompositionRecord
import com.peltevo.joiisports.data.tanita.repository.ITanitaRepository
import com.peltevo.joiisports.pojo.BodyDashboardValue
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.util.AppUtils
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import measure.MeasureType2
import payload.TanitaPayload
import status.ResourceStatus

/**
 * The injected repository is the only data source. The LiveData fields are written with setValue
 * from viewModelScope coroutines, which run on the main dispatcher. The one exception is
 * clearLocalData, which runs on Dispatchers.IO and therefore uses postValue.
 */
class TanitaViewModel @Inject constructor(private val repository: ITanitaRepository) : ViewModel() {
    /**
     * Receives dataString from a successful QR code response. ERROR, LOGOUT and RETRY emissions
     * leave the previous value in place.
     */
    val qrCodeId = MutableLiveData<String>()
    /**
     * Written by three paths: a download sets the first parsed record, or null for an empty list;
     * loadLatestDataFromLocal sets each local emission; clearLocalData sets null. Whichever path
     * writes last decides what the screen shows.
     */
    val measurementData = MutableLiveData<TanitaBodyCompositionRecord?>()
    /**
     * Holds a repository message, a fallback text, or "Exception: " followed by the caught
     * message. Nothing in this class resets it, so an observer only sees a change when a new error
     * arrives.
     */
    val errorCode = MutableLiveData<String>()
    /**
     * Set to true on LOADING emissions and back to false by the completion, error, logout and
     * exception paths of the download and report image calls.
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Only ever assigned non-null bytes from a successful report image response. Empty responses
     * go to errorCode instead.
     */
    val reportImageBytes = MutableLiveData<ByteArray?>()

    /**
     * Starts as an empty list and is replaced as a whole by loadAllDataFromLocal. A collector
     * holding the earlier StateFlow keeps seeing that earlier flow, so read the property again
     * after loading.
     */
    var tanitaDataList: StateFlow<List<TanitaBodyCompositionRecord>> = MutableStateFlow(emptyList())

    // establish a flowable to receive the latest data
    var tanitaData: StateFlow<TanitaBodyCompositionRecord?> = MutableStateFlow(null)

    init {
        Log.d(TAG, "TanitaViewModel initialized")
    }


    /**
     * Wraps the repository's latest-record flow with stateIn, starting from null.
     * WhileSubscribed(1000) keeps the upstream running for one second after the last subscriber
     * leaves, so a quick resubscribe does not restart the query.
     */
    fun getLatestTanitaData() {
        viewModelScope.launch {
            tanitaData = (repository.getLatestLocalData() as Flow<TanitaBodyCompositionRecord?>).stateIn(
                viewModelScope, SharingStarted.WhileSubscribed(1000), null
            )
        }
    }

    /**
     * Each emission goes to handleQRCodeResponse. On RETRY, the lambda calls this method again,
     * which launches a fresh coroutine while the current collection keeps running. Exceptions
     * thrown by the flow land in the catch, which clears isLoading and reports the message.
     */
    fun getQRCodeId() {
        viewModelScope.launch {
            try {
                (repository.getQRCodeId() as Flow<Resource<APIResponseWithData?>>).collectLatest { resource: Resource<APIResponseWithData?> ->
                    handleQRCodeResponse({ getQRCodeId() }, resource)
                }
            } catch (e: Exception) {
                isLoading.setValue(false)
                Log.e(TAG, "Exception in getQRCodeId", e)
                errorCode.setValue("Exception: " + e.message)
            }
        }
    }

    /**
     * The same flow pattern as getQRCodeId, but emissions are parsed as a list of records by
     * handleDownloadResponse.
     */
    fun getRawData() {
        viewModelScope.launch {
            try {
                val resource = repository.getRawData() as Flow<Resource<APIResponseWithData?>>
                resource.collectLatest { resource: Resource<APIResponseWithData?> ->
                    handleDownloadResponse({ getRawData() }, resource)
                }
            } catch (e: Exception) {
                isLoading.setValue(false)
                Log.e(TAG, "Exception in getRawData", e)
                errorCode.setValue("Exception: " + e.message)
            }
        }
    }

    /**
     * The id is captured in the retry lambda, so a RETRY emission refetches the same report.
     */
    fun getReportImage(id: Long) {
        viewModelScope.launch {
            try {
                val resource = repository.getReportImage(id) as Flow<Resource<APIResponseWithData?>>
                resource.collectLatest { resource: Resource<APIResponseWithData?> ->
                    handleReportImageResponse({ getReportImage(id) }, resource)
                }
            } catch (e: Exception) {
                isLoading.setValue(false)
                Log.e(TAG, "Exception in getReportImage", e)
                errorCode.setValue("Exception: " + e.message)
            }
        }
    }

    /**
     * Routes one report image emission to the LiveData fields. Every status except RETRY and a
     * SUCCESS with null data ends by setting isLoading to false.
     */
    private fun handleReportImageResponse(
        retry: () -> Unit,
        resource: Resource<APIResponseWithData?>
    ) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val data = resource.data
                // A SUCCESS with null data updates nothing, not even isLoading, so loading stays
                // on until a later emission arrives.
                if (data != null) {
                    if (data.bytes != null) {
                        reportImageBytes.setValue(data.bytes)
                    } else {
                        Log.e(TAG, "Report image bytes is null")
                        errorCode.setValue("Report image data is empty")
                    }
                    isLoading.setValue(false)
                }
            }

            ResourceStatus.LOADING -> {
                Log.d(TAG, "Loading report image...")
                isLoading.setValue(true)
            }

            ResourceStatus.RETRY -> {
                Log.d(TAG, "Retrying download...")
                retry()
            }

            ResourceStatus.ERROR -> {
                Log.e(TAG, "Error downloading report image: " + resource.message)
                errorCode.setValue(resource.message ?: "Download failed")
                isLoading.setValue(false)
            }

            ResourceStatus.LOGOUT -> {
                Log.d(TAG, "Logout required")
                isLoading.setValue(false)
            }

            else -> isLoading.setValue(false)
        }
    }

    private fun handleDownloadResponse(
        retry: () -> Unit,
        resource: Resource<APIResponseWithData?>
    ) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val data = resource.data
                // TypeToken keeps the generic element type that erasure would otherwise drop.
                // Without it, Gson could not build a List of TanitaBodyCompositionRecord objects.
                val listType: Type = object : TypeToken<List<TanitaBodyCompositionRecord>>() {
                }.getType()
                val records: List<TanitaBodyCompositionRecord>? =
                    Constants.GSON.fromJson<List<TanitaBodyCompositionRecord>>(data?.dataString, listType)
                if (records != null) {
                    // Logs every parsed record with its id, user id, measure time and payload.
                    for (record in records) {
                        Log.d(
                            TAG,
                            "TANITA Record: ID=" + record.id + ", UserID=" + record.userId + ", MeasureTime=" + record.measureTime + ", Payload=" + record.payload
                        )
                    }
                }
                // save to database
                if (!records.isNullOrEmpty()) {
                    // The save runs in a new CoroutineScope on IO rather than in viewModelScope,
                    // so clearing the ViewModel does not cancel it. A failed save is only logged.
                    // The UI update below does not wait for the save to finish.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            repository.saveLocalData(records)
                        } catch (e: Exception) {
                            Log.e(TAG, "Failed to save TANITA record to database", e)
                        }
                    }

                    // update the UI
                    measurementData.setValue(records.first())
                } else {
                    // An empty list clears the shown record instead of keeping an older one.
                    measurementData.setValue(null)
                }
                // Reached after both the non-empty and the empty branch, ending the spinner for a
                // completed download.
                isLoading.setValue(false)
            }

            ResourceStatus.LOADING -> {
                Log.d(TAG, "Loading TANITA data...")
                isLoading.setValue(true)
            }

            // Calls the lambda passed in by getRawData, which starts a new download in a new
            // coroutine.
            ResourceStatus.RETRY -> {
                Log.d(TAG, "Retrying download...")
                retry()
            }

            ResourceStatus.ERROR -> {
                Log.e(TAG, "Error downloading TANITA data: " + resource.message)
                errorCode.setValue(resource.message ?: "Download failed")
                isLoading.setValue(false)
            }

            ResourceStatus.LOGOUT -> {
                Log.d(TAG, "Logout required")
                isLoading.setValue(false)
            }

            else -> isLoading.setValue(false)
        }
    }

    /**
     * Routes QR code emissions. LOADING sets isLoading, and SUCCESS, ERROR and LOGOUT set it back
     * to false.
     */
    private fun handleQRCodeResponse(
        retry: () -> Unit,
        resource: Resource<APIResponseWithData?>
    ) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val data = resource.data
                if (data != null) {
                    // Nothing is assigned when data is null, so observers keep the previous id.
                    qrCodeId.setValue(data.dataString)
                }
                isLoading.setValue(false)
            }

            ResourceStatus.ERROR -> {
                Log.e(TAG, "Error: " + resource.message)
                errorCode.setValue(resource.message ?: "Unknown error")
                isLoading.setValue(false)
            }

            ResourceStatus.RETRY -> {
                Log.d(TAG, "Retrying...")
                retry()
            }

            ResourceStatus.LOGOUT -> {
                Log.d(TAG, "Logout required")
                isLoading.setValue(false)
            }
            ResourceStatus.LOADING -> isLoading.setValue(true)
            else -> {}
        }
    }

    /**
     * Keeps collecting for as long as the repository flow emits and viewModelScope is alive,
     * copying every emission, including null, into measurementData. Calling this twice starts two
     * collectors that both write the field.
     */
    fun loadLatestDataFromLocal() {
        viewModelScope.launch {
            try {
                (repository.getLatestLocalData() as Flow<TanitaBodyCompositionRecord?>)
                    .collectLatest { latestData: TanitaBodyCompositionRecord? ->
                        Log.d(TAG, "Loaded latest data from local: " + latestData)
                        measurementData.setValue(latestData)
                    }
            } catch (e: Exception) {
                Log.e(TAG, "Exception in loadLatestDataFromLocal", e)
                errorCode.setValue("Exception: " + e.message)
            }
        }
    }

    /**
     * The try covers only building the flow and calling stateIn. Collection happens later in
     * viewModelScope, while subscribers are present.
     */
    fun loadAllDataFromLocal() {
        viewModelScope.launch {
            try {
                tanitaDataList = (repository.getAllLocalData() as Flow<List<TanitaBodyCompositionRecord>>).stateIn(
                    viewModelScope, SharingStarted.WhileSubscribed(1000), emptyList()
                )
            } catch (e: Exception) {
                Log.e(TAG, "Exception in loadAllDataFromLocal", e)
                errorCode.setValue("Exception: " + e.message)
            }
        }
    }

    /**
     * Deletes the stored records on Dispatchers.IO. Because of that it uses postValue, since
     * setValue may only be called on the main thread. measurementData is cleared only after the
     * delete returns without throwing.
     */
    fun clearLocalData() {
        Log.d(TAG, "Clearing all local TANITA data")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repository.deleteAllLocalData()
                Log.d(TAG, "Cleared all local TANITA data")

                // Clear UI data as well
                measurementData.postValue(null)
            } catch (e: Exception) {
                Log.e(TAG, "Exception in clearLocalData", e)
                errorCode.postValue("Exception: " + e.message)
            }
        }
    }

    /**
     * Returns only the boundary values flagged isShowValueOnBoard, in list order. For the
     * segmental types, the fixed list 0, 1, 3, 5 yields the two values 1 and 3.
     */
    fun getPointerBoundaryList(
        viewType: MeasureType2,
        tanitaData: TanitaBodyCompositionRecord,
        personalValue: ExerciseHeartRate
    ): ArrayList<Float> {
        val pointerList = ArrayList<Float>()
        val bounds = getBoundaryValue(viewType, tanitaData, personalValue)
        for (i in bounds.indices) {
            if (bounds[i].isShowValueOnBoard) {
                pointerList.add(bounds[i].value)
            }
        }
        return pointerList
    }
    /**
     * Builds the pointer list from the first entry, the last entry and every flagged entry in
     * between. For BMI's six entries, this keeps underweight, normalLower, normalUpper and
     * moderateObesityUpper. Every list built in getBoundaryValue reduces to four pointers this
     * way, which calculateDegress needs.
     */
    fun getDegrees(
        currentValue: Number,
        viewType: MeasureType2,
        tanitaData: TanitaBodyCompositionRecord,
        personalValue: ExerciseHeartRate?
    ): Float {
        val bounds = getBoundaryValue(viewType, tanitaData, personalValue)
        val pointers = ArrayList<Float>()
        for (i in bounds.indices) {
            if (i == 0 || i == bounds.size - 1 || bounds[i].isShowValueOnBoard) {
                pointers.add(bounds[i].value)
            }
        }
        // Three segment widths in degrees, adding up to 179. The count must be one less than the
        // number of pointers.
        val targetArray = floatArrayOf(52f, 75f, 52f)
        return calculateDegress(currentValue.toFloat(), pointers, targetArray)
    }

    /**
     * Finds the first segment whose upper pointer exceeds the value, then interpolates linearly
     * inside it and adds the widths of the earlier segments. Example with pointers 0, 1, 3, 5 and
     * value 2: segment 1 gives ratio 75 / (3 - 1) = 37.5 and offset 1, so the angle is 52 + 37.5 =
     * 89.5. Value 0.1 gives 5.2 in segment 0, which is raised to 7. Value 5 or 6 returns 173.
     */
    fun calculateDegress(
        currentValue: Float, boundaryValue: ArrayList<Float>, degressInterval: FloatArray
    ): Float {
        for (i in degressInterval.indices) {
            // This reads boundaryValue.get(i + 1) for i up to the last width index, so the list
            // needs at least widths + 1 entries, or get throws.
            if (currentValue < boundaryValue.get(i + 1)) {
                val ratio = degressInterval[i] / (boundaryValue.get(i + 1) - boundaryValue.get(i))
                val offset = currentValue - boundaryValue.get(i)
                var baseAngle = 0f
                // Sums the widths of all segments before i. For i = 2 this is 52 + 75 = 127.
                for (j in 0..<i) {
                    baseAngle += degressInterval[j]
                }

                val angle = baseAngle + offset * ratio
                // Only the first segment is clamped, so values below the lowest pointer produce a
                // negative offset that comes back as 7.
                if (i == 0) {
                    return if (angle < 7f) 7f else angle
                }
                return angle
            } else if (currentValue >= boundaryValue.get(boundaryValue.size - 1)) {
                return 173f
            }
        }
        // Reached only when both comparisons fail at every step, as happens for a NaN value.
        return 0f
    }

    /**
     * These helpers need no ViewModel state, so they live in the companion and can be called
     * without an instance.
     */
    companion object {
        const val TAG = "TanitaViewModel"

        /**
         * Fills a BodyDashboardValue with the value, unit, status text, color resource, alert
         * drawable and out-of-range message. The status is chosen by comparing currentValue with
         * boundary entries picked by index, so each branch depends on the list order built in
         * getBoundaryValue for the same type.
         */
        @SuppressLint("StringFormatInvalid")
        fun getBodyStatus(
            context: Context,
            viewType: MeasureType2,
            currentValue: Float,
            tanitaData: TanitaBodyCompositionRecord,
            personalValue: ExerciseHeartRate?
        ): BodyDashboardValue {
            val bodyStatus = BodyDashboardValue()
            val boundaryValues = getBoundaryValue(viewType, tanitaData, personalValue)

            bodyStatus.value = currentValue
            // Zero is the starting value. Branches that flag a value replace it with shape_alert,
            // and the others leave it at zero.
            bodyStatus.alertImageId = 0

            // set the color and status based on the view type and current value
            when (viewType) {
                MeasureType2.TANITA_WEIGHT -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                    // The status is only set when at least four boundaries exist. Index 1 and
                    // index 2 are the ideal weight range ends, so a value equal to index 1 counts
                    // as normal and a value equal to index 2 counts as heavy.
                    if (boundaryValues.size >= 4) {
                        // weight status based on BMI
                        if (currentValue < boundaryValues.get(1).value) {
                            // underweight
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                            bodyStatus.valueColor = R.color.alert
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        } else if (currentValue < boundaryValues.get(2).value) {
                            // normal
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                            bodyStatus.valueColor = R.color.background_color_white
                        } else {
                            // overweight
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_heavy)
                            bodyStatus.valueColor = R.color.alert
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        }
                    }
                    // set boundary message
                    bodyStatus.valueOutOfRangeMessage = String.format(
                        context.getString(R.string.res_weight_boundary_message),
                        AppUtils.getDecimalFormat().format(boundaryValues.get(1).value),
                        AppUtils.getDecimalFormat().format(boundaryValues.get(2).value)
                    )
                }

                // Index 0 is a fixed 0 and index 1 is the end of the underweight range, so the
                // normal band runs from index 2 (standard.first) up to, but not including, index 3
                // (standardPlus.last). Example: with 20 and 30 there, 19.5 is light, 25 is normal
                // and 30 is heavy.
                MeasureType2.TANITA_BODY_FAT_PERCENT -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_fat_rate_unit)
                    if (boundaryValues.size >= 4) {
                        // based on body fat percentage
                        if (currentValue < boundaryValues.get(2).value) {
                            // underweight
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                            bodyStatus.valueColor = R.color.alert
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        } else if (currentValue < boundaryValues.get(3).value) {
                            // normal
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                            bodyStatus.valueColor = R.color.background_color_white
                        } else {
                            // overweight
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_heavy)
                            bodyStatus.valueColor = R.color.alert
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        }
                    }
                    // set the message
                    bodyStatus.valueOutOfRangeMessage = context.getString(
                        R.string.res_fat_rate_boundary_message,
                        boundaryValues.get(2).value.toInt(),
                        boundaryValues.get(3).value.toInt()
                    )

                    Log.d(
                        TAG,
                        "getBodyStatus: " + viewType + ", currentValue: " + currentValue + ", bodyStatus: " + bodyStatus
                    )
                }

                MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                    val boundaryMessage = String.format(
                        context.getString(R.string.res_skeletal_muscle_mass_boundary_message),
                        AppUtils.getDecimalFormat().format(boundaryValues.get(1).value),
                        AppUtils.getDecimalFormat().format(boundaryValues.get(2).value)
                    )
                    if (currentValue < boundaryValues.get(1).value) {
                        bodyStatus.valueInWhichArea = 1
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                        bodyStatus.valueOutOfRangeMessage = boundaryMessage
                    } else if (currentValue < boundaryValues.get(2).value) {
                        bodyStatus.valueInWhichArea = 2
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                        bodyStatus.valueColor = R.color.background_color_white
                        bodyStatus.alertImageId = 0
                    } else {
                        bodyStatus.valueInWhichArea = 3
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_heavy)
                        bodyStatus.valueColor = R.color.main_dark_blue_title
                        bodyStatus.alertImageId = R.drawable.shape_alert
                        bodyStatus.valueOutOfRangeMessage = boundaryMessage
                    }
                }

                // No size check is made here; the muscle mass list always has four entries. A
                // value exactly equal to index 2 is neither below nor above it, so it falls
                // through to the unknown status, as does NaN.
                MeasureType2.TANITA_MUSCLEMASS -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                    if (currentValue < boundaryValues.get(1).value) {
                        // underweight
                        bodyStatus.valueStatus = "少"
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else if (currentValue < boundaryValues.get(2).value) {
                        // normal
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                        bodyStatus.valueColor = R.color.background_color_white
                    } else if (currentValue > boundaryValues.get(2).value) {
                        // overweight
                        bodyStatus.valueStatus = "多"
                        bodyStatus.valueColor = R.color.main_dark_blue_title
                    } else {
                        // unknown
                        bodyStatus.valueStatus = context.getString(R.string.res_unknown)
                    }
                    // The bounds are passed with toString, so the message shows raw float text
                    // such as 30.5 rather than the decimal format used for weight.
                    bodyStatus.valueOutOfRangeMessage = context.getString(
                        R.string.res_muscle_mass_boundary_message,
                        boundaryValues.get(1).value.toString(),
                        boundaryValues.get(2).value.toString()
                    )
                }

                // The unit stays empty. The upper comparisons use <=, so index 2 itself still
                // counts as normal and index 3 itself still falls into the third band. This
                // differs from BMI, whose upper bound is exclusive.
                MeasureType2.TANITA_VISCERALFATRATING -> {
                    bodyStatus.valueUnit = ""
                    if (currentValue < boundaryValues.get(1).value) {
                        // underweight
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else if (currentValue <= boundaryValues.get(2).value) {
                        // normal
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                        bodyStatus.valueColor = R.color.background_color_white
                    } else if (currentValue <= boundaryValues.get(3).value) {
                        // overweight
                        bodyStatus.valueStatus = context.getString(R.string.debug_stable)
                        bodyStatus.valueColor = R.color.blue
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else {
                        // overweight
                        bodyStatus.valueStatus = context.getString(R.string.res_visceral_fat_rating_4)
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    }
                    // The message shows the normal band, index 1 to index 2, truncated to whole
                    // numbers.
                    bodyStatus.valueOutOfRangeMessage = context.getString(
                        R.string.res_visceral_fat_rating_boundary_message,
                        boundaryValues.get(1).value.toInt().toString(),
                        boundaryValues.get(2).value.toInt().toString()
                    )
                }

                MeasureType2.TANITA_BONEMASS -> {
                    Log.d(
                        TAG,
                        "getBodyStatus: BONEMASS currentValue: " + currentValue + ", boundaryValue: " + boundaryValues.get(0).value
                    )
                    if (boundaryValues.size > 0) {
                        bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                        if (currentValue <= 0) {
                            bodyStatus.valueStatus = context.getString(R.string.res_unknown)
                            bodyStatus.valueColor = R.color.unknown
                        } else if (currentValue < boundaryValues.get(0).value) {
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                            bodyStatus.valueColor = R.color.gold_title
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        } else if (currentValue == boundaryValues.get(0).value) {
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                            bodyStatus.valueColor = R.color.main_dark_blue_title
                        } else {
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_heavy)
                            bodyStatus.valueColor = R.color.blue
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        }

                        bodyStatus.valueOutOfRangeMessage = context.getString(
                            R.string.res_bone_mass_boundary_message,
                            AppUtils.getDecimalFormat().format(boundaryValues.get(0).value)
                        )
                        Log.d(
                            TAG,
                            "getBodyStatus: BONEMASS currentValue: " + currentValue + ", bodyStatus: " + bodyStatus
                        )
                    } else {
                        bodyStatus.valueUnit = context.getString(R.string.res_unknown)
                        bodyStatus.valueStatus = context.getString(R.string.res_unknown)
                        bodyStatus.valueColor = R.color.unknown
                    }
                }

                MeasureType2.TANITA_FATMASS -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                    if (boundaryValues.size > 0) {
                        if (currentValue < boundaryValues.get(0).value) {
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                            bodyStatus.valueColor = R.color.alert
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        } else if (currentValue < boundaryValues.get(1).value) {
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                            bodyStatus.valueColor = R.color.background_color_white
                        } else {
                            bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_heavy)
                            bodyStatus.valueColor = R.color.alert
                            bodyStatus.alertImageId = R.drawable.shape_alert
                        }
                    } else {
                        bodyStatus.valueStatus = context.getString(R.string.res_unknown)
                        bodyStatus.valueColor = R.color.unknown
                    }
                    bodyStatus.valueOutOfRangeMessage = context.getString(
                        R.string.res_fat_mass_boundary_message,
                        boundaryValues.get(0).value.toInt(),
                        boundaryValues.get(1).value.toInt()
                    )

                    Log.d(
                        TAG,
                        "getBodyStatus: " + viewType + ", currentValue: " + currentValue + ", bodyStatus: " + bodyStatus
                    )
                }

                // This branch ignores boundaryValues and compares currentValue directly with -1
                // and 1, both of which count as normal. The final else is reached only for NaN. No
                // out-of-range message is set for these types.
                MeasureType2.TANITA_FFM_TRUNK, MeasureType2.TANITA_FFM_LEG_RIGHT, MeasureType2.TANITA_FFM_LEG_LEFT, MeasureType2.TANITA_FFM_ARM_RIGHT, MeasureType2.TANITA_FFM_ARM_LEFT -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                    if (currentValue < -1.0f) {
                        // less than standard deviation
                        bodyStatus.valueStatus = "少"
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else if (currentValue >= -1.0f && currentValue <= 1.0f) {
                        // normal
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                        bodyStatus.valueColor = R.color.background_color_white
                    } else if (currentValue > 1.0f) {
                        // overweight
                        bodyStatus.alertImageId = R.drawable.shape_alert
                        bodyStatus.valueStatus = "多"
                        bodyStatus.valueColor = R.color.main_dark_blue_title
                    } else {
                        bodyStatus.valueStatus = context.getString(R.string.res_unknown)
                    }
                }

                // Same thresholds as the branch above, with different colors: a low value keeps
                // the white color but still gets the alert image, a normal value uses the dark
                // blue title color, and a high value uses the alert color.
                MeasureType2.TANITA_BFM_TRUNK, MeasureType2.TANITA_BFM_LEG_RIGHT, MeasureType2.TANITA_BFM_LEG_LEFT, MeasureType2.TANITA_BFM_ARM_LEFT, MeasureType2.TANITA_BFM_ARM_RIGHT -> {
                    bodyStatus.valueUnit = context.getString(R.string.res_body_status_unit_weight)
                    if (currentValue < -1.0f) {
                        // standard deviation below
                        bodyStatus.valueStatus = "少"
                        bodyStatus.valueColor = R.color.background_color_white
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else if (currentValue >= -1.0f && currentValue <= 1.0f) {
                        // in standard deviation
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                        bodyStatus.valueColor = R.color.main_dark_blue_title
                    } else if (currentValue > 1.0f) {
                        bodyStatus.valueStatus = "多"
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else {
                        bodyStatus.valueStatus = context.getString(R.string.res_unknown)
                    }
                }

                // The BMI list always has six entries. Index 1 (normalLower) is inclusive and
                // index 2 (normalUpper) is exclusive, so a BMI equal to normalUpper shows as
                // heavy. The message resource takes no format arguments.
                MeasureType2.TANITA_BMI -> {
                    bodyStatus.valueUnit = ""
                    if (currentValue < boundaryValues.get(1).value) {
                        // underweight
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_light)
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    } else if (currentValue < boundaryValues.get(2).value) {
                        // normal
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_normal)
                        bodyStatus.valueColor = R.color.background_color_white
                    } else {
                        // overweight
                        bodyStatus.valueStatus = context.getString(R.string.res_bodystatus_heavy)
                        bodyStatus.valueColor = R.color.alert
                        bodyStatus.alertImageId = R.drawable.shape_alert
                    }
                    bodyStatus.valueOutOfRangeMessage = context.getString(R.string.res_bmi_boundary_message)
                }

                else -> {
                    // Unlisted types get a literal status text instead of a string resource, and
                    // no alert image.
                    bodyStatus.valueUnit = ""
                    bodyStatus.valueStatus = "Normal"
                    bodyStatus.valueColor = R.color.background_color_white
                }
            }

            // Logs the finished result once for every type, after any branch-specific logs.
            Log.d(
                TAG,
                "getBodyStatus: " + viewType + ", currentValue: " + currentValue + ", bodyStatus: " + bodyStatus
            )

            return bodyStatus
        }

        /**
         * Returns the ordered boundaries for one measure type. Each BoundaryValue carries a value
         * and a flag saying whether it is labelled on the board. A null or unlisted type returns
         * an empty list, so any index read on it by a caller throws.
         */
        fun getBoundaryValue(
            viewType: MeasureType2?,
            tanitaData: TanitaBodyCompositionRecord,
            personalValue: ExerciseHeartRate?
        ): ArrayList<BoundaryValue> {
            val list = ArrayList<BoundaryValue>()
            when (viewType) {
                MeasureType2.TANITA_BMI -> {
                    // get the bmi range from the BMIClassifier
                    val bmiRange = TanitaUitl.BMIClassifier.getBMIRange()

                    // construct the boundary values list
                    list.add(BoundaryValue(bmiRange.underweight, false))
                    // Only the two normal-range ends are flagged, which makes them the pointer
                    // labels.
                    list.add(BoundaryValue(bmiRange.normalLower, true))
                    list.add(BoundaryValue(bmiRange.normalUpper, true))
                    list.add(BoundaryValue(bmiRange.overweightUpper, false))
                    list.add(BoundaryValue(bmiRange.mildObesityUpper, false))
                    list.add(BoundaryValue(bmiRange.moderateObesityUpper, false))
                }

                MeasureType2.TANITA_WEIGHT -> {
                    val height = tanitaData.height
                    val heightM = height / 100f

                    // The square of the height in metres turns fixed BMI figures into weights.
                    // Example: height 170 gives 1.7, then 2.89, so the entries are 43.35, low,
                    // high, 78.03, 86.7 and 101.15.
                    val square = heightM * heightM

                    // get the weight range from the TanitaUitl
                    val weightRange = TanitaUitl.getIdealWeightRange(height.toFloat())

                    Log.d(
                        TAG,
                        "height:" + height + " Weight boundaries: low=" + weightRange + ".lowBoundary, high=" + weightRange + ".highBoundary"
                    )

                    // generate the boundary values list
                    // the first value is the lower bound of the Light range (BMI 15)
                    // these values are then converted to weight values using the height
                    // square
                    list.add(BoundaryValue(15 * square, false))
                    // the second value is the lower bound of the Normal range (from the
                    // ideal weight range)
                    list.add(BoundaryValue(weightRange.lowBoundary, true))
                    // the third value is the upper bound of the Normal range (from the
                    // ideal weight range)
                    list.add(BoundaryValue(weightRange.highBoundary, true))
                    // the fourth value is the BMI threshold for overweight (BMI 27)
                    list.add(BoundaryValue(27 * square, false))
                    // the fifth value is the BMI threshold for mild obesity (BMI 30)
                    list.add(BoundaryValue(30 * square, false))
                    // the sixth value is the BMI threshold for moderate obesity (BMI 35)
                    list.add(BoundaryValue(square * 35, false))
                }

                MeasureType2.TANITA_BODY_FAT_PERCENT -> {
                    // get the gender from the record
                    val gender = if (tanitaData.gender == "1") Gender.M else Gender.F

                    // A single classifier instance serves both genders; the gender is passed in
                    // the lookup call below.
                    val bodyFatClassifier = TanitaUitl.MaleBodyFatClassifier()

                    // get the body fat rate range from the classifier
                    val bodyFatRange: TanitaUitl.BodyFatRange =
                        bodyFatClassifier.getBodyFatRangeByAge(gender, tanitaData.age)

                    // generate the boundary values list
                    list.add(BoundaryValue(0f, false))
                    // Range ends are converted to Float. The leading fixed 0 shifts the normal
                    // band to indexes 2 and 3, which is why getBodyStatus reads those indexes for
                    // body fat.
                    list.add(BoundaryValue(bodyFatRange.underweight.last.toFloat(), false))
                    list.add(BoundaryValue(bodyFatRange.standard.first.toFloat(), true))
                    list.add(BoundaryValue(bodyFatRange.standardPlus.last.toFloat(), true))
                    list.add(BoundaryValue(bodyFatRange.slightlyOverweight.first.toFloat(), false))
                }

                MeasureType2.TANITA_BONEMASS -> {
                    Constants.GSON.fromJson(tanitaData.payload, TanitaPayload::class.java)
                    throw NullPointerException()
                }


                MeasureType2.TANITA_VISCERALFATRATING -> {
                    // The list starts at a fixed 1. Only the standard range ends are flagged, and
                    // veryHighLower is the last entry, which getDegrees uses as its top pointer.
                    val visceralfat = TanitaUitl.getVisceralFatRange()
                    // generate the boundary values list
                    list.add(BoundaryValue(1f, false))
                    list.add(BoundaryValue(visceralfat.standardLower, true))
                    list.add(BoundaryValue(visceralfat.standardUpper, true))
                    list.add(BoundaryValue(visceralfat.slightlyHighLower, false))
                    list.add(BoundaryValue(visceralfat.slightlyHighUpper, false))
                    list.add(BoundaryValue(visceralfat.veryHighLower, false))
                }

                MeasureType2.TANITA_MUSCLEMASS -> {
                    // Same gender mapping as for body fat: "1" means male, anything else female.
                    val gender = if (tanitaData.gender == "1") Gender.M else Gender.F

                    val muscleMassStandard = TanitaUitl.getIdealMuscleMassRange(gender, tanitaData.height.toFloat())

                    // generate the boundary values list
                    list.add(BoundaryValue(0.7f * muscleMassStandard.lowBoundary, false))
                    list.add(BoundaryValue(muscleMassStandard.lowBoundary, true))
                    list.add(BoundaryValue(muscleMassStandard.highBoundary, true))
                    list.add(BoundaryValue(1.3f * muscleMassStandard.highBoundary, false))
                }


                MeasureType2.TANITA_SKELETAL_MUSCLE_MASS -> {
                    // get the ideal bone muscle range from the TanitaUitl
                    val tanitaPayload = Constants.GSON.fromJson(tanitaData.payload, TanitaPayload::class.java)
                    val gender =  if (tanitaData.gender == "1") Gender.M else Gender.F
                        val height = tanitaData.height
                        val boneMuscleRange =
                            TanitaUitl.getIdealBoneMuscleRange(gender, height.toFloat(), tanitaPayload)

                        // generate the boundary values list
                        list.add(BoundaryValue((0.7f * boneMuscleRange?.lowBoundary!!), false))
                        list.add(BoundaryValue(boneMuscleRange?.lowBoundary, true))
                        list.add(BoundaryValue(boneMuscleRange?.highBoundary, true))
                        list.add(BoundaryValue((boneMuscleRange?.highBoundary!! * 1.3f), false))

                }


                MeasureType2.TANITA_FATMASS -> {
                    Constants.GSON.fromJson(tanitaData.payload, TanitaPayload::class.java)
                    throw NullPointerException()
                }

                // Every segmental measure shares the fixed list 0, 1, 3, 5, with 1 and 3 flagged.
                // getDegrees maps a value of 2 to 89.5 on this list.
                MeasureType2.TANITA_BFM_LEG_RIGHT, MeasureType2.TANITA_BFM_ARM_RIGHT, MeasureType2.TANITA_BFM_LEG_LEFT, MeasureType2.TANITA_BFM_ARM_LEFT, MeasureType2.TANITA_BFM_TRUNK, MeasureType2.TANITA_FFM_LEG_RIGHT, MeasureType2.TANITA_FFM_ARM_RIGHT, MeasureType2.TANITA_FFM_LEG_LEFT, MeasureType2.TANITA_FFM_ARM_LEFT, MeasureType2.TANITA_FFM_TRUNK -> {
                    list.add(BoundaryValue(0f, false))
                    list.add(BoundaryValue(1f, true))
                    list.add(BoundaryValue(3f, true))
                    list.add(BoundaryValue(5f, false))
                }

                else -> {}
            }
            return list
        }


    }
}
