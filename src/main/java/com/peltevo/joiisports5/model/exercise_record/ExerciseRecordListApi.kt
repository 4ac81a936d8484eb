/*
 * The photos of exercise records on the server (exercise/GetUserExercisePhotoList), by the
 * records' server ids, for UserHIITPlanViewModel; run through a RequestExecutor.
 */
package com.peltevo.joiisports5.model.exercise_record

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.pojo.RecordPhotoInfo
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import request.RequestExecutor

/**
 * The class keeps no per-request state: send uses only its Params and read only the response, so
 * one instance can serve repeated requests.
 */
class ExerciseRecordListApi(context: Context) : RequestExecutor.Request<ExerciseRecordListApi.Params, ExerciseRecordListApi.Result> {
    /**
     * The application context is kept, so holding this request does not keep the calling Activity
     * alive.
     */
    private val context = context.applicationContext
    /**
     * The server URL, session and culture are read once, at construction, so a later change to
     * them is not seen by an existing instance.
     */
    private val handler = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
        UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)

    /**
     * serverIdList may be null or may hold null entries.
     */
    class Params(val serverIdList: Array<Long?>?, val withPhoto: Boolean)

    class Result(private val recordList: ArrayList<RecordPhotoInfo>) {
        fun getRecordList(): ArrayList<RecordPhotoInfo> = recordList
    }

    /**
     * Nulls are dropped before sending. For example, [12, null, 40] sends userExerciseIds [12,
     * 40], and a null list sends an empty list.
     */
    override fun send(params: Params): APIResponseWithData =
        handler.callApi(context, "exercise/GetUserExercisePhotoList",
            mapOf("userExerciseIds" to (params.serverIdList?.filterNotNull() ?: emptyList())))

    /**
     * When getFieldByType yields null, Result gets an empty list, so getRecordList never returns
     * null.
     */
    override fun read(response: APIResponseWithData): Result =
        Result(handler.getFieldByType(response, "photoList", object : TypeToken<ArrayList<RecordPhotoInfo>>() {}) ?: arrayListOf())
}
