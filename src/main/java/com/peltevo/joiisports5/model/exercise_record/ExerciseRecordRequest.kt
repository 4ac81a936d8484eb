/*
 * The user's exercise records on the server from one day to another, both included
 * (exercise/GetUserExerciseList), of one exercise class or, with -1, of every class; for
 * HomePageViewModel, run through a RequestExecutor.
 */
package com.peltevo.joiisports5.model.exercise_record

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.UserExerciseViewApi
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import request.RequestExecutor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * No state is kept between send and read; each uses only its own argument.
 */
class ExerciseRecordRequest(context: Context) : RequestExecutor.Request<ExerciseRecordRequest.Params, ExerciseRecordRequest.Result> {
    private val context = context.applicationContext
    private val handler = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
        UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)

    /**
     * Only the calendar day of startDate and endDate reaches the server; their time of day is
     * dropped by the formatter in send.
     */
    class Params(val exerciseClassId: Int, val startDate: Date, val endDate: Date)

    class Result(private val records: ArrayList<Any>) {
        fun getRecords(): ArrayList<Any> = records
    }

    override fun send(params: Params): APIResponseWithData {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps ASCII digits whatever the device language. The default time zone is
        // used, so a Date at 23:30 local time on the 5th is sent as the 5th.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return handler.callApi(context, "exercise/GetUserExerciseList", mapOf("exerciseClassId" to params.exerciseClassId,
            "startDate" to day.format(params.startDate), "endDate" to day.format(params.endDate)))
    }

    /**
     * The UserExerciseViewApi list is copied into an ArrayList<Any> to fit Result's element type.
     * A null field gives an empty list.
     */
    override fun read(response: APIResponseWithData): Result =
        Result(ArrayList(handler.getFieldByType(response, "dataList", object : TypeToken<ArrayList<UserExerciseViewApi>>() {}) ?: arrayListOf()))
}
