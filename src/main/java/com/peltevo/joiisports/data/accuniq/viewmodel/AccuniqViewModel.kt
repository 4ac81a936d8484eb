/*
 * Backs the body-composition screens for Accuniq measurements in two ways. It relays repository
 * flows that upload a scanned QR payload, download and store records, and read stored lists or the
 * latest record. It also turns a measured value and the reference standards carried in a Payload
 * into a gauge angle and a low, normal or high verdict. Network results arrive as Resource values
 * and pass through handleUploadResponse or handleDownloadResponse, which emit one-shot UiEvent
 * values, save records, or call a retry lambda that restarts the same request. getBoundaryValue is
 * the shared source of bounds: getDegrees, getPointerBoundaryList and getBodyStatus each rebuild
 * the list from it for the same MeasureType2, so the order and count of entries per type decide
 * which indices those callers read.
 */
package com.peltevo.joiisports.data.accuniq.viewmodel

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.enums.api.Gender
import com.peltevo.joiisports.R
import com.peltevo.joiisports.bodydashboard.pojo.BoundaryValue
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.data.accuniq.repository.IAccuniqRepository
import com.peltevo.joiisports.pojo.BodyDashboardValue
import com.peltevo.joiisports.pojo.ExerciseHeartRate
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.workmanager.body_dashboard.AccuniqDataDownloadWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import helper.ToastHelper
import measure.MeasureType2
import status.ResourceStatus
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Hilt builds this ViewModel and injects the IAccuniqRepository; all network and storage work goes
 * through that repository, and this class only launches the calls and routes their results.
 */
@HiltViewModel
class AccuniqViewModel @Inject constructor(
    private val repository: IAccuniqRepository
):ViewModel(){

    /**
     * Shared tag for every Log call in this class; it holds the simple class name.
     */
    val TAG = AccuniqViewModel::class.java.simpleName


    // 定义 UI 交互事件的密封类
    sealed class UiEvent {
        @Keep
        data class ShowError(val message: String = "") : UiEvent()
        /**
         * Emitted only from handleUploadResponse, and only when an upload reports SUCCESS with a
         * non-null body.
         */
        @Keep
        data class ShowSuccess(val message: String = "") : UiEvent()

    }

    // 事件流
    private val _eventFlow = MutableSharedFlow<UiEvent>()
    /**
     * Read-only view of the private event flow. A MutableSharedFlow created with no arguments has
     * no replay and no buffer, so an event emitted while nothing collects is dropped, and emit
     * suspends until every current collector has received it. The UI should therefore collect this
     * for as long as upload results can arrive.
     */
    val eventFlow: SharedFlow<UiEvent> = _eventFlow.asSharedFlow()


    /**
     * Starts as a flow holding an empty list. getAccuniqList replaces the whole property with a
     * new StateFlow instead of pushing values into this one, so a collector must read the property
     * again after that call to see the range query.
     */
    var accuniqDataList: StateFlow<List<AccuniqData>> = MutableStateFlow(emptyList())
    /**
     * Starts as a flow holding null; getAccuniqLatestData replaces the property with a new
     * StateFlow that also begins at null and then carries the newest stored record from the
     * repository.
     */
    var accuniqData: StateFlow<AccuniqData?> = MutableStateFlow(null)


    /**
     * 处理上传 API 的响应
     *
     * @param resource 响应数据
     */
    private suspend fun handleUploadResponse(
        retry: () -> Unit,
        resource: Resource<out APIResponseWithData>
    ) {
        // Runs once for every Resource the upload flow emits, so a LOADING value followed by
        // SUCCESS logs once and then emits one ShowSuccess. The function is suspend because
        // emitting to the event flow can wait for collectors.
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // A SUCCESS without a body emits nothing at all, so in that case the UI receives
                // neither a success nor an error event.
                if (resource.data != null) {
                    _eventFlow.emit(UiEvent.ShowSuccess())
                }
            }

            // The error event is emitted before the log call; because emit can suspend until
            // collectors take the event, the log line may appear after the UI has already reacted.
            ResourceStatus.ERROR -> {
                _eventFlow.emit(UiEvent.ShowError())
                Log.e(TAG, "Error: ${resource.message}")
            }
            // Calling retry runs the original upload method again, which launches a new coroutine
            // with its own collection of the repository flow, separate from the collection that
            // delivered this value.
            ResourceStatus.RETRY -> {
                // special for retry
                Log.d(TAG, "Retrying...")
                retry()
            }
            // LOGOUT and LOADING are only logged; no event is sent, so the UI cannot tell them
            // apart from an upload that has not answered yet.
            ResourceStatus.LOGOUT -> {
                Log.d(TAG, "Logout required")
            }
            ResourceStatus.LOADING -> {
                Log.d(TAG, "Loading...")
            }
            else -> {}
        }
    }
    /**
     *  处理下载 API 的响应, 保存下载的数据
     *
     * @param resource 响应数据
     */
    private fun handleDownloadResponse(
        retry:()->Unit,
        resource: Resource<out APIResponseWithData>
    ) {
        // Not a suspend function: each parsed record is saved in a coroutine launched here, so
        // this returns before any record has been stored.
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val data = resource.data
                // The anonymous TypeToken subclass captures the generic List<AccuniqData> type, so
                // Gson builds AccuniqData elements instead of generic maps.
                val type = object : TypeToken<List<AccuniqData>>() {}.type
                // The records come as one JSON array in the body's dataString; the body and the
                // parsed list are both read with a safe call.
                val accuniqDataList = Constants.GSON.fromJson<List<AccuniqData>>(data?.dataString, type)
                // Each record gets its own coroutine, so saves can run concurrently and finish in
                // any order. With three records the worker callback receives true three times,
                // once after each save.
                accuniqDataList?.forEach { accuniqData ->
                    // 处理 success
                    CoroutineScope(Dispatchers.IO).launch {
                        // The scope is created fresh on Dispatchers.IO and is not viewModelScope,
                        // so these saves keep running after the ViewModel is cleared and are not
                        // cancelled with it.
                        repository.saveAccuniqData(accuniqData)
                        // Published only after saveAccuniqData has returned for this record, so
                        // listeners on the worker callback hear about each record after its save
                        // call, not before.
                        AccuniqDataDownloadWorker.callback.postValue(true)
                    }
                }
            }
            // Download errors are only logged; unlike the upload path, no ShowError event is
            // emitted, so the UI is not told.
            ResourceStatus.ERROR -> {
                // 处理 error
                Log.e(TAG, "Error: ${resource.message}")
            }
            ResourceStatus.RETRY -> {
                // 处理 retry
                Log.d(TAG, "Retrying...")
                // Retrying re-enters downloadDataList, which checks the recently-downloaded gate
                // again, so a retry can return early without sending a new request.
                retry()
            }
            ResourceStatus.LOGOUT -> {
                // 处理 logout
                Log.d(TAG, "Logout required")
            }
            ResourceStatus.LOADING -> {
                // 处理 loading
                Log.d(TAG, "Loading...")
            }
            else -> {}
        }
    }
    /**
     * Sends the scanned QR text through the repository and maps each Resource it emits to UI
     * events. The same data string is captured in the retry lambda, so a RETRY resends identical
     * input.
     */
    fun uploadQRCodeData(data: String) {
        viewModelScope.launch {
            (repository.uploadQRCodeData(data) as Flow<Resource<APIResponseWithData>>).collect { resource ->
                handleUploadResponse(
                    retry = {uploadQRCodeData(data)},
                    resource = resource)
            }
        }
    }

    /**
     * Call this before observing accuniqDataList for a range, because the property only points at
     * the query for startDate and endDate once this has run.
     */
    fun getAccuniqList(startDate : Date, endDate : Date) {
        viewModelScope.launch {
            // stateIn with WhileSubscribed(1000) keeps the repository flow running for one second
            // after the last collector leaves, so a quick resubscription, as on a configuration
            // change, reuses it; until the first emission, collectors see the empty initial list.
            accuniqDataList = (repository.getAccuniqList(startDate, endDate) as Flow<List<AccuniqData>>).stateIn(
                scope = viewModelScope,
                started =  SharingStarted.WhileSubscribed(1000),
                initialValue = emptyList()
            )
        }
    }

    /**
     * 删除所有数据
     */
    fun deleteAll(){
        // Deletion runs on Dispatchers.IO inside viewModelScope, so it is tied to the ViewModel's
        // lifetime, unlike the per-record saves in handleDownloadResponse, and nothing is reported
        // back to the UI.
        viewModelScope.launch (Dispatchers.IO){
            repository.deleteAll()
        }
    }

    /**
     * 下载数据列表
     */
    fun downloadDataList() {
        // When the helper reports a recent download, the method returns before building dates or
        // launching anything, so no request is made and no event or log beyond this line appears.
        if (ToastHelper.isRecentlyDownloaded()) {
            Log.d(TAG, "downloadDataList: recently downloaded")
            return
        }
        // The start of the range is a fixed date parsed from a string and the end is the current
        // time, so every download asks for the whole history up to now and relies on the save path
        // to store what comes back.
        val sd = AppUtils.toDate(AppUtils.parseDate("2022-01-01"))
        val ed = Date()
        Log.d(TAG, "downloadDataList: $sd - $ed")
        viewModelScope.launch {
            // sd!! throws if the fixed string fails to parse, ending the coroutine before any
            // request; otherwise each Resource from the download flow goes to
            // handleDownloadResponse with a retry that restarts this whole method.
            (repository.downloadDataList(sd!! , ed) as Flow<Resource<APIResponseWithData>>).collect { resource ->
                handleDownloadResponse(
                    retry = {downloadDataList()},
                    resource = resource)

            }
        }
    }

    /**
     * Works like getAccuniqList for a single record: accuniqData is swapped for a new StateFlow
     * that holds null until the repository's flow first emits.
     */
    fun getAccuniqLatestData() {
        viewModelScope.launch {
            accuniqData = (repository.getAccuniqLatestData() as Flow<AccuniqData?>).stateIn(
                scope = viewModelScope,
                started =  SharingStarted.WhileSubscribed(1000),
                initialValue = null
            )
        }
    }


    /**
     * Calculates the angle for the slider between the given intervals for displaying values, and the
     * range for a given value.
     * 计算输入值在区间中所对于的角度.
     *
     * @param currentValue The current number that changes depending on which value the arrow points to.
     * 箭头指向的当前值
     * @param boundaryValue An array containing the minimum and maximum values for each horizontal interval.
     * 刻度上标记的水平区间，并且包含了最大值，最小值
     * @param degressInterval An array containing which degrees value are between boundary values. 刻度区间所对应的角度
     * Suppose that there are intervals (0,10,20,30) , then the size is 3.
     * @return 输入值对应的角度
     */
    fun calculateDegress(
        currentValue: Float,
        boundaryValue: java.util.ArrayList<Float>,
        degressInterval: FloatArray
    ): Float {

        // Walks the segments in order; the first segment whose upper boundary lies above
        // currentValue is the one the value falls in. withIndex over the indices yields pairs
        // whose two parts are equal, so only indexOuter is used.
        for ((indexOuter, itemOuter) in (degressInterval.indices).withIndex()) {
            // boundaryValue needs at least two entries, since boundaryValue[1] is read on the
            // first pass. A value below the first boundary also lands in segment 0, where the
            // offset below turns negative and the 7-degree clamp raises it.
            if (currentValue < boundaryValue[indexOuter + 1]) {

                // Degrees per unit inside this segment: the segment's angle spread over its width.
                // With bounds 10, 18.5, 25 and 40 and a value of 22, segments 0 fails and segment
                // 1 gives 75 / 6.5, about 11.54 degrees per unit.
                val perDegree =
                    degressInterval[indexOuter] / (boundaryValue[indexOuter + 1] - boundaryValue[indexOuter])
                var result = 0F
                // Position inside the segment; in the example, 11.54 × (22 − 18.5) is about 40.4
                // degrees.
                val middleDegree =
                    perDegree * (currentValue - boundaryValue[indexOuter])

                // Adds the full angles of every earlier segment, here just 52, so the example ends
                // at about 92.4 degrees.
                for (i in 0 until indexOuter) {
                    result += degressInterval[i]
                }
                result += middleDegree

                //左侧不足七度时按七度显示

                if (indexOuter == 0 && result < 7f) {
                    // Only the first segment is clamped up to 7 degrees. With the example bounds,
                    // a value of 5 gives 52 / 8.5 × (5 − 10), about −30.6, which becomes 7, and so
                    // does a value of 10 that would otherwise give 0.
                    result = 7f
                }
                return result
            } else if (currentValue >= boundaryValue[boundaryValue.size - 1]) {
                // Reached when the value is not below this segment's upper boundary but is at or
                // above the last boundary, so anything from the last boundary up returns 173 on
                // the first pass. With a two-entry list, values below the second bound map across
                // the first 52 degrees and every other value returns 173, so only
                // degressInterval[0] is ever read.
                return 173f
            }
        }
        // Reached only when no branch returned, such as with an empty degressInterval, or a NaN
        // value, for which every comparison is false.
        return 0f
    }


    /**
     * Turns a measurement into a gauge angle: it fetches the bounds for viewType, keeps the outer
     * ends and every bound marked for display, and passes them to calculateDegress with three
     * fixed segment angles.
     */
    fun getDegrees(
        currentValue: Number,
        viewType: MeasureType2,
        inbodyDataFrom270: Payload,
        personalValue: ExerciseHeartRate?
    ): Float {
        // 刻度上信息
        val boundaryList: java.util.ArrayList<BoundaryValue> = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)

        // 刻度上的边界值，箭头指向的值可通过这些边界值和间隔角度来计算
        val boundaryValue = ArrayList<Float>()
        for (i in boundaryList.indices) {
            // The first and last bounds are kept even when not shown, because they are the ends of
            // the scale. For weight all four survive: the two BMI-derived ends and the two
            // standards; for two-entry types both entries are kept.
            if (i == 0 || i == boundaryList.size - 1 || boundaryList[i].isShowValueOnBoard) {
                boundaryValue.add(boundaryList[i].value)
            }
        }
        // The three angles sum to 179 and fit a four-bound list; for two-bound types only the
        // first 52 degrees are used, as traced in calculateDegress.
        val degressInterval = floatArrayOf(52f, 75f, 52f)
        // currentValue can be any Number and is narrowed to Float here, so a Double or Long input
        // may lose precision before the angle is computed.
        return calculateDegress(currentValue.toFloat(), boundaryValue, degressInterval)
    }



    /**
     * Builds the reference bounds for one measurement type, each a value plus a flag telling
     * whether it is printed on the board. Four-entry types have hidden ends at indices 0 and 3
     * around the standards at 1 and 2; two-entry types hold only the visible low and high limits
     * at 0 and 1. A null or unhandled viewType returns an empty list, and callers index the result
     * without checking its size.
     */
    fun getBoundaryValue(
        viewType: MeasureType2?,
        inbodyDataFrom270: Payload,
        personalValue: ExerciseHeartRate?
    ): java.util.ArrayList<BoundaryValue> {
        val boundaryList = java.util.ArrayList<BoundaryValue>()
        when (viewType) {
            MeasureType2.ACCUNIQ_WEIGHT -> {
                // The payload height is divided by 100 before being squared, giving the height in
                // the unit named by the variable.
                val bodyHeightInM: Float = (inbodyDataFrom270.height).toFloat() / 100
                // Multiplying the squared height by 15 and 35 gives the weights at those BMI
                // values: for a height of 170, 1.7² × 15 = 43.35 and 1.7² × 35 = 101.15, which
                // become the hidden scale ends.
                val bmi1 = bodyHeightInM * bodyHeightInM * 15
                val bmi3 = bodyHeightInM * bodyHeightInM * 35

                // Entry order matters, because getBodyStatus reads indices 1 and 2 as the low and
                // high weight standards and would misread a reordered list.
                boundaryList.add(BoundaryValue(bmi1, false))
                boundaryList.add(BoundaryValue(inbodyDataFrom270.weightLowStandard.toFloat(), true)) //体重的下参考值
                boundaryList.add(BoundaryValue(inbodyDataFrom270.weightHighStandard.toFloat(), true))
                boundaryList.add(BoundaryValue(bmi3, false))
            }
            // The payload's BMI standards sit between fixed hidden ends of 10 and 40, so the BMI
            // gauge keeps the same span for every user.
            MeasureType2.ACCUNIQ_BMI -> {
                //bmi
                boundaryList.add(BoundaryValue(10f, false))
                boundaryList.add(BoundaryValue(inbodyDataFrom270.bmiLowStandard.toFloat(), true))
                boundaryList.add(BoundaryValue(inbodyDataFrom270.bmiHighStandard.toFloat(), true))
                boundaryList.add(BoundaryValue(40f, false))
            }

            // Only the two standards are added, so total body water has no hidden ends and every
            // caller reads its limits at indices 0 and 1.
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> {
                //total body water
                boundaryList.add(  //体总水的下参考值
                    BoundaryValue(
                        inbodyDataFrom270.bodyWaterLowStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.bodyWaterHighStandard.toFloat(),
                        true
                    )
                )
            }

            // Protein follows the same two-entry layout as total body water, with both standards
            // shown on the board.
            MeasureType2.ACCUNIQ_PROTEIN -> {

                //protein
                boundaryList.add(  //蛋白质的下参考值
                    BoundaryValue(
                        inbodyDataFrom270.proteinLowStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.proteinHighStandard.toFloat(),
                        true
                    )
                )
            }

            // Minerals also use only their two standards, at indices 0 and 1.
            MeasureType2.ACCUNIQ_MINERALS -> {

                //Minerals
                boundaryList.add(  //无机质的下参考值
                    BoundaryValue(
                        inbodyDataFrom270.mineralsLowStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.mineralsHighStandard.toFloat(),
                        true
                    )
                )
            }

            // The hidden ends sit 30% below the low standard and 30% above the high one: standards
            // of 10 and 20 give the list 7, 10, 20 and 26.
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> {
                //body fat mass
                boundaryList.add(  //体脂肪量的下参考值,需要减30%
                    BoundaryValue(
                        inbodyDataFrom270.fatWeightLowStandard.toFloat() * 0.7f,
                        false
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.fatWeightLowStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.fatWeightHighStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(  //体脂肪量的上参考值,需要加30%
                    BoundaryValue(
                        inbodyDataFrom270.fatWeightHighStandard.toFloat() * 1.3f,
                        false
                    )
                )
            }

            // Uses the same 0.7 and 1.3 scaling as body fat mass: standards of 18 and 28 give
            // 12.6, 18, 28 and 36.4.
            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> {

                //Body fat percent
                boundaryList.add(  //体脂肪百分比的下参考值,需要减30%
                    BoundaryValue(
                        inbodyDataFrom270.bfpLowStandard.toFloat() * 0.7f,
                        false
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.bfpLowStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.bfpHighStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(  //体脂肪百分比的上参考值,需要加30%
                    BoundaryValue(
                        inbodyDataFrom270.bfpHighStandard.toFloat() * 1.3f,
                        false
                    )
                )
            }

            // Same scaling again: skeletal muscle standards of 25 and 30 give 17.5, 25, 30 and 39.
            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> {

                //skeletal muscle mass
                boundaryList.add(  //骨骼肌的下参考值,需要减30%
                    BoundaryValue(
                        inbodyDataFrom270.skeletonWeightLowStandard.toFloat() * 0.7f,
                        false
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.skeletonWeightLowStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(
                    BoundaryValue(
                        inbodyDataFrom270.skeletonWeightHighStandard.toFloat(),
                        true
                    )
                )
                boundaryList.add(  //骨骼肌的上参考值,需要加30%
                    BoundaryValue(
                        inbodyDataFrom270.skeletonWeightHighStandard.toFloat() * 1.3f,
                        false
                    )
                )
            }

            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> {

                //臂的去脂体重百分比右，如果没有性别，显示默认值，如果有性别显示：
                //左边参考值如果是男：85，如果是女：80
                //右边参考值如果是男：115，如果是女：120
                if (personalValue == null || personalValue.gender != Gender.M) {
                    boundaryList.add(BoundaryValue(80f, true))
                    boundaryList.add(BoundaryValue(120f, true))
                } else {
                    boundaryList.add(BoundaryValue(85f, true))
                    boundaryList.add(BoundaryValue(115f, true))
                }
            }

            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> {

                //臂的去脂体重百分比左
                //左边参考值如果是男：85，如果是女：80
                //右边参考值如果是男：115，如果是女：120
                if (personalValue == null || personalValue.gender != Gender.M) {
                    boundaryList.add(BoundaryValue(80f, true))
                    boundaryList.add(BoundaryValue(120f, true))
                } else {
                    boundaryList.add(BoundaryValue(85f, true))
                    boundaryList.add(BoundaryValue(115f, true))
                }
            }

            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> {

                //躯干的去脂体重百分比
                //左边参考值：90
                //右边参考值：110
                boundaryList.add(BoundaryValue(90f, true))
                boundaryList.add(BoundaryValue(110f, true))
            }

            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> {

                //腿的去脂体重百分比右
                //左边参考值：90
                //右边参考值：110
                boundaryList.add(BoundaryValue(90f, true))
                boundaryList.add(BoundaryValue(110f, true))
            }

            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> {

                //腿的去脂体重百分比左
                //左边参考值：90
                //右边参考值：110
                boundaryList.add(BoundaryValue(90f, true))
                boundaryList.add(BoundaryValue(110f, true))
            }

            // All five fat-percentage segments share fixed bounds of 80 and 160, ignoring both the
            // payload and personalValue.
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> {
                //臂的脂肪百分比右
                boundaryList.add(BoundaryValue(80f, true))
                boundaryList.add(BoundaryValue(160f, true))
            }

            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> {
                //臂的脂肪百分比左
                boundaryList.add(BoundaryValue(80f, true))
                boundaryList.add(BoundaryValue(160f, true))
            }

            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> {
                //躯干的脂肪百分比
                boundaryList.add(BoundaryValue(80f, true))
                boundaryList.add(BoundaryValue(160f, true))
            }

            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> {
                //腿的脂肪百分比右
                boundaryList.add(BoundaryValue(80f, true))
                boundaryList.add(BoundaryValue(160f, true))
            }

            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> {
                //腿的脂肪百分比左
                boundaryList.add(BoundaryValue(80f, true))
                boundaryList.add(BoundaryValue(160f, true))
            }
            else -> {}
        }
        return boundaryList
    }


    /**
     * Returns the boundary values that are shown on the board.
     */
    fun getPointerBoundaryList(
        viewType: MeasureType2,
        inbodyDataFrom270: Payload,
        personalValue: ExerciseHeartRate
    ): java.util.ArrayList<Float> {
        val pointerBoundaryList = java.util.ArrayList<Float>()
        // Unlike getDegrees, hidden ends are dropped: for weight this returns only the low and
        // high standards, and for two-entry types it returns both. personalValue must be non-null
        // here, although getBoundaryValue would accept null.
        val boundaryList: java.util.ArrayList<BoundaryValue> = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)
        for (i in boundaryList.indices) {
            if (boundaryList[i].isShowValueOnBoard) {
                pointerBoundaryList.add(boundaryList[i].value)
            }
        }

        return pointerBoundaryList
    }


    /**
     * Fills one BodyDashboardValue for display: the value, its unit string, and for range-checked
     * types a status text, colour resource, alert icon and formatted out-of-range message.
     * Four-entry types compare against indices 1 and 2 and also set valueInWhichArea to 1, 2 or 3;
     * two-entry types compare against indices 0 and 1 and leave valueInWhichArea unset. The
     * message is built before the range test with both limits, so low and high results share the
     * same text.
     */
    fun getBodyStatus(
        context: Context,
        viewType: MeasureType2,
        currentValue: Float,
        inbodyDataFrom270: Payload,
        personalValue: ExerciseHeartRate?
    ): BodyDashboardValue {
        val bodyDashboard = BodyDashboardValue()
        val boundaryList: java.util.ArrayList<BoundaryValue> = getBoundaryValue(viewType, inbodyDataFrom270, personalValue)
        bodyDashboard.value = currentValue as Float
        // alertImageId starts at 0, so types without a range check, such as score, BMR and
        // visceral fat level, show no alert icon.
        bodyDashboard.alertImageId = 0
        when (viewType) {
            // Score gets only its unit; it has no status, colour, area or message.
            MeasureType2.ACCUNIQ_SCORE -> bodyDashboard.valueUnit = context.getString(R.string.count_unit)
            MeasureType2.ACCUNIQ_WEIGHT -> {
                bodyDashboard.valueUnit = context.getString(R.string.weight_unit)
                var outOfRangeInfo: String =
                    context.getString(R.string.inbody_alert_low_range)
                // Formats the low and high weight standards into the low-range string resource,
                // which the weight case uses for both directions.
                outOfRangeInfo = String.format(
                    outOfRangeInfo,
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(2).getValue())
                )
                // Strict less-than: a weight exactly at the low standard counts as normal, and one
                // exactly at the high standard counts as high. With standards 55 and 70, 54.9 is
                // area 1, 55 is area 2 and 70 is area 3.
                if (currentValue < boundaryList.get(1).getValue()) {   //50左边
                    bodyDashboard.valueInWhichArea = 1
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfo
                } else if (currentValue < boundaryList.get(2).getValue()) {   //50,66
                    bodyDashboard.valueInWhichArea = 2
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    // Normal clears the alert icon and sets no out-of-range message, so only low
                    // and high results carry one.
                    bodyDashboard.alertImageId = 0
                } else {   //66右边
                    bodyDashboard.valueInWhichArea = 3
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfo
                }
            }
            MeasureType2.ACCUNIQ_BMI -> {   //bmi
                // BMI has no unit, so an empty string is stored rather than a resource.
                bodyDashboard.valueUnit = ""
                var outOfRangeInfoBmi: String =
                    context.getString(R.string.inbody_alert_range_bmi)
                outOfRangeInfoBmi = String.format(
                    outOfRangeInfoBmi,
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(2).getValue())
                )
                // Same boundary rule as weight, reading the payload's BMI standards at indices 1
                // and 2 and ignoring the fixed ends of 10 and 40.
                if (currentValue < boundaryList.get(1).getValue()) {    //50左边
                    bodyDashboard.valueInWhichArea = 1
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoBmi
                } else if (currentValue < boundaryList.get(2).getValue()) {    //50,75
                    bodyDashboard.valueInWhichArea = 2
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {    //75右边
                    bodyDashboard.valueInWhichArea = 3
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoBmi
                }
            }

            // Two-entry type: the limits compared are the standards at indices 0 and 1, the same
            // values shown in the message, and valueInWhichArea is not set.
            MeasureType2.ACCUNIQ_TOTAL_BODY_WATER -> {     //体总水
                bodyDashboard.valueUnit = context.getString(R.string.total_body_water_unit)
                var outOfRangeInfoTotalBodyWater: String =
                    context.getString(R.string.inbody_alert_range_total_body_water)
                outOfRangeInfoTotalBodyWater = String.format(
                    outOfRangeInfoTotalBodyWater,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                // As with weight, a value equal to the low standard is normal and one equal to the
                // high standard is high.
                if (currentValue < boundaryList.get(0).getValue()) {  //50左边
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoTotalBodyWater
                } else if (currentValue < boundaryList.get(1).getValue()) {    //50,75
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {        //75右边
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoTotalBodyWater
                }
            }
            MeasureType2.ACCUNIQ_PROTEIN -> {

                //protein
                bodyDashboard.valueUnit = context.getString(R.string.weight_unit)
                var outOfRangeInfoProtein: String =
                    context.getString(R.string.inbody_alert_range_protein)
                outOfRangeInfoProtein = String.format(
                    outOfRangeInfoProtein,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                // Protein follows the same strict comparisons as total body water, with a weight
                // unit and its own message resource.
                if (currentValue < boundaryList.get(0).getValue()) {  //50左边
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoProtein
                } else if (currentValue < boundaryList.get(1).getValue()) {    //50,75
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {       //75右边
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoProtein
                }
            }
            MeasureType2.ACCUNIQ_MINERALS -> {     //无机质
                bodyDashboard.valueUnit = context.getString(R.string.weight_unit)
                var outOfRangeInfoMinerals: String =
                    context.getString(R.string.inbody_alert_range_minerals)
                outOfRangeInfoMinerals = String.format(
                    outOfRangeInfoMinerals,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                // Minerals use the same two-limit test; a value equal to the high mineral standard
                // is reported as high.
                if (currentValue < boundaryList.get(0).getValue()) {    //50左边
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMinerals
                } else if (currentValue < boundaryList.get(1).getValue()) {    //50,75
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {            //75右边
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMinerals
                }
            }
            MeasureType2.ACCUNIQ_BODY_FAT_MASS -> {
                //Body fat mass
                bodyDashboard.valueUnit = context.getString(R.string.weight_unit)
                var outOfRangeInfoBodyFatMass: String =
                    context.getString(R.string.inbody_alert_range_body_fat_mass)
                outOfRangeInfoBodyFatMass = String.format(
                    outOfRangeInfoBodyFatMass,
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(2).getValue())
                )
                // Compares against indices 1 and 2, skipping the 70% and 130% hidden ends, so the
                // status uses the real standards while the gauge spans all four values.
                if (currentValue < boundaryList.get(1).getValue()) {     //50左边
                    bodyDashboard.valueInWhichArea = 1
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoBodyFatMass
                } else if (currentValue < boundaryList.get(2).getValue()) {  //50，75
                    bodyDashboard.valueInWhichArea = 2
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {                      //75右边
                    bodyDashboard.valueInWhichArea = 3
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoBodyFatMass
                }
            }

            MeasureType2.ACCUNIQ_BODY_FAT_PERCENT -> {

                //Body fat percent
                bodyDashboard.valueUnit = context.getString(R.string.body_fat_percent_unit)
                var outOfRangeInfoBodyFatPercent: String =
                    context.getString(R.string.inbody_alert_range_body_fat_percent)
                // Both standards are formatted with their decimals, so a standard of 25.8 shows
                // as 25.8.
                outOfRangeInfoBodyFatPercent = String.format(
                    outOfRangeInfoBodyFatPercent,
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(2).getValue())
                )
                // Comparisons use the same standards: with a high standard of 25.8, a value of
                // 25.5 is normal.
                if (currentValue < boundaryList.get(1).getValue()) {  //bfpLowStandard,50左边
                    bodyDashboard.valueInWhichArea = 1
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoBodyFatPercent
                } else if (currentValue < boundaryList.get(2).getValue()) {  //50,75
                    bodyDashboard.valueInWhichArea = 2
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {         //75右边
                    bodyDashboard.valueInWhichArea = 3
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoBodyFatPercent
                }
            }

            MeasureType2.ACCUNIQ_SKELETAL_MUSCLE_MASS -> {

                //Skeletal muscle mass
                bodyDashboard.valueUnit = context.getString(R.string.weight_unit)
                var outOfRangeInfoSkeletalMuscleMass: String =
                    context.getString(R.string.inbody_alert_range_skeletal_muscle_mass)
                outOfRangeInfoSkeletalMuscleMass = String.format(
                    outOfRangeInfoSkeletalMuscleMass,
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(2).getValue())
                )
                // Skeletal muscle also reads indices 1 and 2, ignoring its 70% and 130% hidden
                // ends.
                if (currentValue < boundaryList.get(1).getValue()) {   //50左边，低
                    bodyDashboard.valueInWhichArea = 1
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage =
                        outOfRangeInfoSkeletalMuscleMass
                } else if (currentValue < boundaryList.get(2).getValue()) {  //50,75，中
                    bodyDashboard.valueInWhichArea = 2
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {            //75右边，高
                    bodyDashboard.valueInWhichArea = 3
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    // The high case uses a blue colour resource instead of the out-of-range colour
                    // used by the other types, while still showing the alert icon and message.
                    bodyDashboard.valueColor = R.color.blue_blue
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoSkeletalMuscleMass
                }
            }

            MeasureType2.ACCUNIQ_OBESITY_DEGREE -> {

                //obesity degree
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoObesityDegree: String =
                    context.getString(R.string.inbody_alert_range_obesity_degree)
                outOfRangeInfoObesityDegree = String.format(
                    outOfRangeInfoObesityDegree,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) { //50左边
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoObesityDegree
                } else if (currentValue < boundaryList.get(1).getValue()) {    //50,75
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {        //75右边
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoObesityDegree
                }
            }

            // BMR sets only its kcal unit; there is no range check, so status, colour and message
            // stay unset.
            MeasureType2.ACCUNIQ_BMR -> {
                bodyDashboard.valueUnit = context.getString(R.string.bmr_kcal_unit)
            }

            // Visceral fat level sets nothing beyond the value and the zeroed alert icon.
            MeasureType2.ACCUNIQ_VISCERAL_FAT_LEVEL -> {
                //Visceral fat level
            }

            // Limb and trunk percentage types differ from the rest: the normal range includes its
            // upper bound, so with the default bounds a right-arm value of exactly 120 is normal
            // and 120.1 is high.
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_RIGHT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoMuscleRight: String =
                    context.getString(R.string.inbody_alert_range_ffm_arm_right)
                outOfRangeInfoMuscleRight = String.format(
                    outOfRangeInfoMuscleRight,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                // With a male personalValue the limits are 85 and 115, otherwise 80 and 120, so a
                // value of 82 is low for a male but normal for anyone else.
                if (currentValue < boundaryList.get(0).getValue()) { //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleRight
                } else if (currentValue <= boundaryList.get(1).getValue()) { //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {        //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleRight
                }
            }

            // The left arm uses the same inclusive upper bound and the same gender-dependent
            // limits as the right arm, with its own message resource.
            MeasureType2.ACCUNIQ_FFM_PERCENT_ARM_LEFT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoMuscleLeft: String =
                    context.getString(R.string.inbody_alert_range_ffm_arm_left)
                outOfRangeInfoMuscleLeft = String.format(
                    outOfRangeInfoMuscleLeft,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) { //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleLeft
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {         //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleLeft
                }
            }

            // Fixed limits of 90 and 110: both of those values are normal, 89.9 is low and 110.1
            // is high.
            MeasureType2.ACCUNIQ_FFM_PERCENT_TRUNK -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoMuscleTrunk: String =
                    context.getString(R.string.inbody_alert_range_ffm_trunk)
                outOfRangeInfoMuscleTrunk = String.format(
                    outOfRangeInfoMuscleTrunk,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) { //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleTrunk
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {         //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleTrunk
                }
            }

            // The right leg uses the same fixed 90 and 110 limits and inclusive upper bound as the
            // trunk.
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_RIGHT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoMuscleLegRight: String =
                    context.getString(R.string.inbody_alert_range_ffm_leg_right)
                outOfRangeInfoMuscleLegRight = String.format(
                    outOfRangeInfoMuscleLegRight,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) { //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleLegRight
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {         //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleLegRight
                }
            }

            // The left leg repeats the right-leg rule with its own message resource.
            MeasureType2.ACCUNIQ_FFM_PERCENT_LEG_LEFT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoMuscleLegLeft: String =
                    context.getString(R.string.inbody_alert_range_ffm_leg_left)
                outOfRangeInfoMuscleLegLeft = String.format(
                    outOfRangeInfoMuscleLegLeft,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) { //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleLegLeft
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {         //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoMuscleLegLeft
                }
            }

            // Fat-percentage segments use fixed limits of 80 and 160 with the same inclusive upper
            // bound: 160 is normal and 160.5 is high.
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_RIGHT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoFatRight: String =
                    context.getString(R.string.inbody_alert_range_bfm_arm_right)
                outOfRangeInfoFatRight = String.format(
                    outOfRangeInfoFatRight,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) {  //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatRight
                } else if (currentValue <= boundaryList.get(1).getValue()) { //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {         //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatRight
                }
            }

            // The left arm follows the same 80 to 160 rule as the right arm.
            MeasureType2.ACCUNIQ_BFM_PERCENT_ARM_LEFT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoFatLeft: String =
                    context.getString(R.string.inbody_alert_range_bfm_arm_left)
                outOfRangeInfoFatLeft = String.format(
                    outOfRangeInfoFatLeft,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) {  //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatLeft
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {    //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatLeft
                }
            }

            // Trunk fat percentage uses the same fixed limits; a value of 79.9 is low.
            MeasureType2.ACCUNIQ_BFM_PERCENT_TRUNK -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoFatTrunk: String =
                    context.getString(R.string.inbody_alert_range_bfm_trunk)
                outOfRangeInfoFatTrunk = String.format(
                    outOfRangeInfoFatTrunk,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) {   //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatTrunk
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {        //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatTrunk
                }
            }

            // The right leg uses the same fixed limits and inclusive upper bound.
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_RIGHT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoFatLegRight: String =
                    context.getString(R.string.inbody_alert_range_bfm_leg_right)
                outOfRangeInfoFatLegRight = String.format(
                    outOfRangeInfoFatLegRight,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) {  //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatLegRight
                } else if (currentValue <= boundaryList.get(1).getValue()) { //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {        //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatLegRight
                }
            }

            // The left leg repeats the right-leg rule with its own message resource.
            MeasureType2.ACCUNIQ_BFM_PERCENT_LEG_LEFT -> {
                bodyDashboard.valueUnit = context.getString(R.string.percent_unit)
                var outOfRangeInfoFatLegLeft: String =
                    context.getString(R.string.inbody_alert_range_bfm_leg_left)
                outOfRangeInfoFatLegLeft = String.format(
                    outOfRangeInfoFatLegLeft,
                    AppUtils.getDecimalFormat().format(boundaryList.get(0).getValue()),
                    AppUtils.getDecimalFormat().format(boundaryList.get(1).getValue())
                )
                if (currentValue < boundaryList.get(0).getValue()) {   //low
                    bodyDashboard.valueStatus = context.getString(R.string.low)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatLegLeft
                } else if (currentValue <= boundaryList.get(1).getValue()) {  //normal
                    bodyDashboard.valueStatus = context.getString(R.string.normal)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_normal_value_color
                    bodyDashboard.alertImageId = 0
                } else {        //high
                    bodyDashboard.valueStatus = context.getString(R.string.high)
                    bodyDashboard.valueColor = R.color.inbody_dash_board_out_of_range_value_color
                    bodyDashboard.alertImageId =
                        R.drawable.lk_ic_inbody_dashboard_value_alert
                    bodyDashboard.valueOutOfRangeMessage = outOfRangeInfoFatLegLeft
                }
            }
            else -> {}
        }
        // Types with no branch return the object with only the value and the zero alert icon set.
        return bodyDashboard
    }
}
