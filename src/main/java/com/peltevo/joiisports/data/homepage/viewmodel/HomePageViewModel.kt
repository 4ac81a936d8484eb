/*
 * Homepage ViewModel that loads one day of the user's exercise records. The request runs
 * asynchronously on the shared ExerciseRequestExecutor, so each call returns a new LiveData at
 * once, and the success callback fills it later.
 */
package com.peltevo.joiisports.data.homepage.viewmodel

import request.RequestExecutor
import executor.ExerciseRequestExecutor
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.joiisports5.model.exercise_record.ExerciseRecordRequest
import java.util.ArrayList
import java.util.Date

/**
 * 首頁 ViewModel
 *
 */
class HomePageViewModel: ViewModel() {
    var refreshRadar: MutableLiveData<List<Any>> = MutableLiveData()


    fun loadUserExerciseRecord(context: Context, date: Date): MutableLiveData<List<Any>> {
        val liveData = MutableLiveData<List<Any>>()
        val request = ExerciseRecordRequest(context)
        // Start and end are the same date, so the query covers one day.
        val myParams = ExerciseRecordRequest.Params(-1, date, date)
        ExerciseRequestExecutor.getInstance().execute(request, myParams, object : RequestExecutor.RequestCallback<ExerciseRecordRequest.Result> {
            override fun onSuccess(data: ExerciseRecordRequest.Result?) {
                // A null result becomes an empty list, so a successful call always gives observers
                // a list.
                val errors: ArrayList<Any> = data?.getRecords() ?: ArrayList<Any>()
                liveData.value = errors
            }

            // Failure, error and completion set nothing, so in those cases observers of the
            // returned LiveData receive no value.
            override fun onFailure(response: APIResponse) {}
            override fun onError(errorMsg: String) {}
            override fun onComplete() {}
        })
        return liveData
    }
}
