/*
 * Bridges HIIT plan screens to two kinds of backend: repositories passed in by the caller for
 * saving, loading, deleting and clearing plans and records, and remote requests. Every HiitPlanApi
 * request follows the same sequence: build a fresh api, call one of its prepare methods, execute
 * it with the BaseViewModel callback keyed by the api name, then return an ApiData that pairs that
 * name with the api. The photo methods instead go through ExerciseRequestExecutor and return a MutableLiveData
 * right away, and the request callback hands it a value later.
 */
package com.peltevo.joiiplan.viewmodels

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.api.user.GetUserExerciseTypeDailyApi
import com.peltevo.joiiplan.data.BasePresenter
import com.peltevo.joiiplan.data.ServiceMediator
import com.peltevo.joiiplan.data.UserHIITPlan
import com.peltevo.joiiplan.data.UserPlanDetail
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import com.peltevo.joiisports.retrofit.api.HiitPlanApi
import com.peltevo.joiisports.viewmodel.ApiData
import com.peltevo.joiisports.viewmodel.BaseViewModel
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordListApi
import com.peltevo.joiisports5.model.exercise_record.PhotoInfoApi
import executor.ExerciseRequestExecutor
import kotlin.jvm.internal.Ref
import request.RequestExecutor
import java.util.Date

class UserHIITPlanViewModel : BaseViewModel() {

    fun saveUserHiitPlan(userHIITPlan: UserHIITPlan, repository: ServiceMediator) {
        repository.save(userHIITPlan)
    }

    fun saveUserPlanDetail(userPlanDetail: UserPlanDetail, repository: BasePresenter) {
        repository.save(userPlanDetail)
    }

    /**
     * Both stores are cleared one after the other, and no completion callback is taken, so the
     * caller cannot learn from this method when either one finishes.
     */
    fun clearCachedPlans(repository: ServiceMediator, repository2: BasePresenter) {
        repository.deleteAll()
        repository2.deleteAll()
    }

    fun requestUserHiitPlan(hiitUserPlanId: Long): ApiData {
        val api = HiitPlanApi()
        api.prepareUserHiitPlan(hiitUserPlanId)
        // The prepare call comes before execute so the api is configured when it runs. The
        // callback and the returned ApiData share the api name, which is what ties a response to
        // this request.
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun requestAllHiitPlans(): ApiData {
        val api = HiitPlanApi()
        api.prepareAllHiitPlans()
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun removeHiitPlan(repository: ServiceMediator, hiitUserPlanId: Long, onComplete: () -> Unit) {
        repository.delete(hiitUserPlanId, onComplete)
    }

    /**
     * The MutableLiveData is created empty and handed to load before it is returned, so any content comes from
     * the repository, not from this method.
     */
    fun observeUserHiitPlans(repository: ServiceMediator): MutableLiveData<Any> {
        val data = MutableLiveData<Any>()
        repository.load(data)
        return data
    }

    fun requestHiitPlanRecords(hiitUserPlanId: Long): ApiData {
        val api = HiitPlanApi()
        api.prepareHiitPlanRecords(hiitUserPlanId)
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun requestExerciseRecords(exercisePlanId: Long, hiitUserPlanId: Long, startDate: Date, endDate: Date): ApiData {
        val api = HiitPlanApi()
        api.prepareExerciseRecords(exercisePlanId, hiitUserPlanId, startDate, endDate)
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun clearHiitPlanRecords(
        repository: ServiceMediator,
        hiitUserPlanId: Long,
        onComplete: () -> Unit
    ) {
        repository.clearRecords(hiitUserPlanId, onComplete)
    }

    fun requestPopularDiet(): ApiData {
        val api = HiitPlanApi()
        api.preparePopularDiet()
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun requestPlanStatistics(exercisePlanId: Long, hiitUserPlanId: Long, startDate: Date, endDate: Date): ApiData {
        val api = HiitPlanApi()
        api.preparePlanStatistics(exercisePlanId, hiitUserPlanId, startDate, endDate)
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun requestHiitPlanProgress(hiitUserPlanId: Long): ApiData {
        val api = HiitPlanApi()
        api.prepareHiitPlanProgress(hiitUserPlanId)
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    fun requestDailySummary(startDate: Date, endDate: Date, exercisePlanId: Long): ApiData {
        val api = HiitPlanApi()
        api.prepareDailySummary(startDate, endDate, exercisePlanId)
        api.execute(callback(api.getApiName()))
        return ApiData(api.getApiName(), api)
    }

    /**
     * Result bundle for collectSocialInfo. callbackcount counts successful photo responses and
     * stays 0 when no request is made or none succeeds. serverIdList holds the server ids that
     * were queried, and both maps stay null unless a response sets them.
     */
    @Keep
    data class SocailInfoData(
            var callbackcount: Int = 0,
            var serverIdList: Array<Long?> = arrayOf(),
            var recordPhotoInfoWithUserExerciseIdMp: Map<String, ArrayList<RecordPhotoInfo>>? = null,
            var recordPhotoInfoWithLocalIdMap: Map<String, ArrayList<RecordPhotoInfo>>? = null
    )

    /**
     * Only onSuccess gives the container a value, and a null result becomes an empty list. A
     * failure or an error leaves the container without a value.
     */
    fun fetchRecordPhotoInfo(context: Context, serverIdList: Array<Long?>?): MutableLiveData<Any> {
        val recordPhotoInfoListData = MutableLiveData<Any>()
        val photoListApi = ExerciseRecordListApi(context)
        val photoRequestParams = ExerciseRecordListApi.Params(serverIdList, true)
        ExerciseRequestExecutor.getInstance().execute(photoListApi, photoRequestParams, object : RequestExecutor.RequestCallback<ExerciseRecordListApi.Result> {
            override fun onSuccess(response: ExerciseRecordListApi.Result?) {
                val result = response
                recordPhotoInfoListData.setValue(result?.getRecordList() ?: arrayListOf<RecordPhotoInfo>())
            }

            override fun onFailure(apiResponse: APIResponse) {
            }

            override fun onComplete() {
            }

            override fun onError(errorMsg: String) {
            }
        })
        return recordPhotoInfoListData
    }

    /**
     * Collects the server ids and local record ids of the given daily summaries and
     * loads their record photo info; the result is posted once the request completes.
     */
    fun collectSocialInfo(context: Context, dailySummaryList: ArrayList<GetUserExerciseTypeDailyApi>): MutableLiveData<Any> {
        val socailData = MutableLiveData<Any>()
        // A Ref.ObjectRef holds the bundle so the anonymous callback below and the branch without
        // a request share one instance.
        val data = Ref.ObjectRef<SocailInfoData>()
        data.element = SocailInfoData()
        // server ids of uploaded records
        var apiServerIdLis: ArrayList<Long?> = arrayListOf<Long?>()
        // local record ids
        var clientRecordIdLis: ArrayList<Long?> = arrayListOf<Long?>()
        // Example: details with userExerciseId 0, 12 and null and clientRecordId 5, null and 7
        // give server ids [12] and client ids [5, 7]. A zero userExerciseId marks a local record
        // and is left out, but that detail's client id is still kept.
        dailySummaryList.forEach {
            it.getDetail().forEach { detail ->
                detail.userExerciseId?.let {
                    if (it == 0L) {
                        //local record,skip
                    } else {
                        apiServerIdLis.add(detail.userExerciseId)
                    }
                }
                detail.clientRecordId?.let {
                    clientRecordIdLis.add(it.toLong())
                }
            }
        }

        var arrClientId: IntArray? = null

        // Only non-null ids were added above, so the !! cannot fail here. Each Long is converted
        // with toInt, and arrClientId stays null when there are no client ids.
        clientRecordIdLis?.let {
            if (it.size > 0) {
                arrClientId = IntArray(it.size) { i ->
                    it[i]!!.toInt()
                }
            }
        }
        val arrApiServerId = Ref.ObjectRef<Array<Long?>>()
        arrApiServerId.element = arrayOf()
        apiServerIdLis?.let {
            if (it.size > 0) {
                arrApiServerId.element = it.toTypedArray()
            }
        }
        val photoInfoListApi = PhotoInfoApi(context)
        // The photo request is sent only when at least one server id exists. Client ids alone
        // never trigger it, although they are passed along whenever it is sent.
        if (arrApiServerId.element!!.isNotEmpty()) {
            val params = PhotoInfoApi.Params(arrClientId, arrApiServerId.element, 1, true)
            ExerciseRequestExecutor.getInstance().execute(photoInfoListApi, params, object : RequestExecutor.RequestCallback<PhotoInfoApi.Result> {
                override fun onSuccess(response: PhotoInfoApi.Result?) {
                    val result = response
                    data.element?.let {
                        // The count goes up on each successful response. Both maps are replaced by
                        // the result's maps, or set to null when the result is null.
                        it.callbackcount++
                        it.recordPhotoInfoWithUserExerciseIdMp=result?.getPhotoInfoByUserExerciseId()
                        it.recordPhotoInfoWithLocalIdMap=result?.getPhotoInfoByLocalId()

                    }
                }

                override fun onFailure(apiResponse: APIResponse) {
                }

                // The bundle is handed on here rather than in onSuccess. Whether its maps are
                // filled therefore depends on onSuccess having run first; if it has not, they stay
                // null and callbackcount is 0.
                override fun onComplete() {

                    data.element?.let {
                        it.serverIdList = arrApiServerId.element!!
                        socailData.setValue(it)
                        }
                }

                override fun onError(errorMsg: String) {
                }
            })
        } else {
            // With no server ids there is no request, so the bundle goes to socailData.m at once
            // with an empty serverIdList, null maps and callbackcount 0.
            data.element?.let {
                it.serverIdList = arrApiServerId.element!!
                socailData.setValue(it)
            }
        }
        return socailData
    }

}
