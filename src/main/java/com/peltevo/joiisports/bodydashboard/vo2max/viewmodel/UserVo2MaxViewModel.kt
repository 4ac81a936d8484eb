/*
 * Moves VO2 max data between a repository object, the API and the screen through LiveData. A plain
 * fetch fills vo2MaxLiveData from the repository. A download also observes the API reply, saves
 * the parsed records and reloads into the same LiveData, so observers can receive two values.
 * observeMeasureData watches that stream and republishes each list as measure entries, while
 * uploadVo2Max wraps records into a JSON body.
 */
package com.peltevo.joiisports.bodydashboard.vo2max.viewmodel

import repository.ViewModelFactory
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.user.GetUserDailyVO2MaxApi
import com.peltevo.healthcenter.enums.api.MeasureType
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.bodydashboard.pojo.MeasureManualDataToStore
import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import java.util.Date

class UserVo2MaxViewModel() : ViewModel() {
    private val tag: String = UserVo2MaxViewModel::class.java.simpleName

    @Keep
    data class VO2MaxDto(
        val fitnessAgeval: Int?,
        val vO2Max: Float?,
        val o2Saturation: Float?,
        val measureType: MeasureType,
        val recordTime: String
    )

    /**
     * Every fetch writes into this one LiveData, so each load or download replaces the value that
     * observers of earlier calls see.
     */
    private val vo2MaxLiveData: MutableLiveData<Any?> = MutableLiveData<Any?>()
    private val statusLiveData: MutableLiveData<Any?> = MutableLiveData<Any?>()
    private val measureDataLiveData: MutableLiveData<Any?> = MutableLiveData<Any?>()

    fun release(userVo2MaxRepository: ViewModelFactory) {
        userVo2MaxRepository.release()
    }

    fun downloadVo2Max(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        userVo2MaxRepository: ViewModelFactory
    ): LiveData<Any?> {
        return fetchVo2Max(context, viewLifecycleOwner, userVo2MaxRepository, isDownload = true)
    }

    fun observeMeasureData(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        userVo2MaxRepository: ViewModelFactory
    ): LiveData<Any?> {
        // This observer lives until viewLifecycleOwner is destroyed, so every later value of
        // vo2MaxLiveData is converted again.
        fetchVo2Max(context, viewLifecycleOwner, userVo2MaxRepository).observe(viewLifecycleOwner) {
            // The repository must post a List<UserVo2Max>; a null or non-list value fails this
            // cast.
            val vo2MaxList: List<UserVo2Max> = it as List<UserVo2Max>
            convertToMeasureData(this, vo2MaxList)

        }
        return measureDataLiveData
    }

    private fun fetchVo2Max(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        userVo2MaxRepository: ViewModelFactory,
        isDownload: Boolean = false
    ): LiveData<Any?> {
        if (!isDownload) {
            userVo2MaxRepository.loadVo2Max(vo2MaxLiveData)
        } else {
            // Cached rows are loaded before the request, so observers get local data without
            // waiting for the reply.
            userVo2MaxRepository.loadVo2Max(vo2MaxLiveData)
            userVo2MaxRepository.downloadVo2Max(
                context,
                viewLifecycleOwner
            ).observe(viewLifecycleOwner) {
                val response = it as APIResponseWithData
                handleDailyResponse(context, userVo2MaxRepository, this, response)
            }
        }
        return vo2MaxLiveData
    }

    fun uploadVo2Max(
        context: Context,
        viewLifecycleOwner: LifecycleOwner,
        userVo2MaxRepository: ViewModelFactory,
        vo2Max: List<*>
    ): LiveData<Any?> {
        val userParameters = hashMapOf<String, Any?>("vO2MaxDto" to vo2Max)
        // Each value goes through toJson before the whole map does, so the list is serialized on
        // its own and that result becomes the value under vO2MaxDto.
        val nameValuePairs = userParameters.mapValues { ApiHandler.JsonSerializer.toJson(it.value) }
        val dataJson: String = nameValuePairs.let {
            ApiHandler.JsonSerializer.toJson(it)
        }
        return userVo2MaxRepository.uploadVo2Max(context, viewLifecycleOwner, dataJson)
    }

    private fun handleDailyResponse(
        context: Context,
        userVo2MaxRepository: ViewModelFactory,
        model: UserVo2MaxViewModel,
        it: APIResponseWithData
    ) {
        // On failure it only logs, and vo2MaxLiveData keeps the cached rows loaded before the
        // request.
        if (it.isSuccess) {
            val getUserDailyVO2MaxApi = GlobalPojoFunction.getRequestHandler(context).getDataByClass(
                it,
                "dataList", GetUserDailyVO2MaxApi::class.java
            ) as GetUserDailyVO2MaxApi
            // An empty record list skips both the save and the reload, so the cached value stays.
            if (getUserDailyVO2MaxApi.records.isNotEmpty()) {
                // fitnessAge and vO2Max are copied unchanged, while recordTime and measureType are
                // converted to Long and Int for storage.
                val vo2MaxList = getUserDailyVO2MaxApi.records.map { record ->
                    UserVo2Max(
                        recordTime = record.recordTime.toLong(),
                        measureType = record.measureType.toInt(),
                        fitnessAge = record.fitnessAge,
                        vO2Max = record.vO2Max
                    )
                }
                // The save comes before the reload so that the reload can read the new rows.
                userVo2MaxRepository.saveVo2Max(vo2MaxList)
                userVo2MaxRepository.loadVo2Max(model.vo2MaxLiveData)
            }
        } else {
            Log.d(model.tag, "failed data")
        }
    }

    /**
     * Copies each stored row back into an API Record, and that Record becomes the value of one
     * measure entry.
     */
    private fun convertToMeasureData(model: UserVo2MaxViewModel, vo2MaxList: List<UserVo2Max>) {
        val measureDataList = vo2MaxList.map { vo2Max ->
            val dailyVO2MaxApi = GetUserDailyVO2MaxApi.Record()
            dailyVO2MaxApi.fitnessAge = vo2Max.fitnessAge
            dailyVO2MaxApi.measureType = vo2Max.measureType
            dailyVO2MaxApi.recordTime = vo2Max.recordTime
            dailyVO2MaxApi.vO2Max = vo2Max.vO2Max
            val measureData = MeasureManualDataToStore<Any>()
            measureData.measureDataType = 15
            // Date takes recordTime as milliseconds since the epoch. For example, 86,400,000 is
            // one day after it.
            measureData.measureDate = Date(dailyVO2MaxApi.recordTime.toLong())
            measureData.measureDataValue = dailyVO2MaxApi
            // The entry's source is the record's measureType as an Int.
            measureData.whereDataFrom = dailyVO2MaxApi.measureType.toInt()
            return@map measureData
        }
        model.measureDataLiveData.value = measureDataList
    }
}
