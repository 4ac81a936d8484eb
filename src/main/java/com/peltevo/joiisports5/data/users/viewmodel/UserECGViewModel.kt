/*
 * Keeps ECG records in step between the server and local storage through UserECGRepository.
 * getLocalEasyDoctorECG wraps the stored list in LiveData. The remote fetch and the load-more
 * fetch each observe that LiveData, and every emission builds a date-bounded request from the last
 * local record's time. Both fetches parse "dataList" → "records" with Gson, save the records
 * locally, and then emit them. Remote deletion removes the record locally only after the server
 * reports success. Request parameters always go through ApiHandler twice: once per value, then
 * once for the whole map.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG
import com.peltevo.joiisports5.data.users.repository.UserECGRepository
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class UserECGViewModel : ViewModel() {
    protected var TAG: String = UserECGViewModel::class.java.simpleName

    fun clear(userECGRepository: UserECGRepository) {
        // Clears only local storage; nothing is sent to the server.
        userECGRepository.deleteAllData()
    }

    /*从serve服务器获取新的易医心电数据，比上一次远程获取的时间晚*/
    fun getRemoteEasyDoctorECG(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userECGRepository: UserECGRepository
    ): LiveData<List<UserEasyDoctorECG>?> {
        // A new LiveData is made for each call, so separate calls do not share results.
        val result = MutableLiveData<List<UserEasyDoctorECG>?>()

        // The local LiveData already holds its value before observe is called, so the observer
        // fires once the owner is at least STARTED.
        val data = getLocalEasyDoctorECG(userECGRepository)
        data.observe(lifecycleOwner, Observer {
            /*获取当前最后心电记录的时间*/
            val serializationData: MutableMap<String, Any?> = HashMap()
            // With no local records, the window starts at the fixed literal below and ends at the
            // current time.
            if (it.isEmpty()) {
                val dateString = "2021-01-01"
                // SimpleDateFormat uses the default time zone here, so the start is local midnight
                // of that day.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val date = simpleDateFormat.parse(dateString)
                serializationData["startDate"] = PhysiologicalDateFormatter.format(date)
                serializationData["endDate"] =
                    PhysiologicalDateFormatter.format(Date())
                Log.d(
                    TAG,
                    "startDate:${PhysiologicalDateFormatter.format(date)}" +
                            "endDate:${PhysiologicalDateFormatter.format(Date())}"
                )

            } else {
                // Uses the last element's recordTime as the start. Which record that is depends on
                // the order in which getUserEasyDoctorECGList returns them. The !! throws if that
                // recordTime is null.
                val currentTime = it.last().recordTime //获取当前最后心电记录的时间
                serializationData["startDate"] =
                    PhysiologicalDateFormatter.format(Date(currentTime!!))
                serializationData["endDate"] =
                    PhysiologicalDateFormatter.format(Date(System.currentTimeMillis()))
            }

            val serializedStringData: MutableMap<String, String?> = HashMap()
            for ((key, value) in serializationData) {
                serializedStringData[key] = ApiHandler.serialize(value)
            }
            val combinedSerializedData = ApiHandler.serialize(serializedStringData)

            /*获取易医心电数据*/
            val data = userECGRepository.getUserEasyDoctorECG(
                context,
                lifecycleOwner,
                combinedSerializedData!!
            )

            // A successful response carries "dataList" as a JSON string whose "records" field is
            // the array of records.
            data.observe(lifecycleOwner, Observer { apiResponse ->
                if (apiResponse != null && apiResponse.isSuccess()) {
                    val dataList = JSONObject(apiResponse.getDataMap()["dataList"] as String)
                    val records = dataList.get("records")
                    val t = object : TypeToken<ArrayList<UserEasyDoctorECG?>?>() {}.type
                    val userECGList: ArrayList<UserEasyDoctorECG> =
                        Gson().fromJson(records.toString(), t)
                    // An empty result posts null, exactly as a failure does, so observers cannot
                    // tell "nothing new" from an error.
                    if (userECGList.isNotEmpty()) {
                        // The records are saved locally before observers are notified.
                        userECGRepository.saveUserEasyDoctorECGList(userECGList)
                        result.value = userECGList
                    } else
                        result.value = null
                } else {
                    result.value = null
                }
            })
        })
        return result
    }

    /*从本地调取数据*/
    fun getLocalEasyDoctorECG(userECGRepository: UserECGRepository): LiveData<List<UserEasyDoctorECG>> {
        // Reads synchronously from the repository and sets the value at once, with no background
        // work.
        val data = MutableLiveData<List<UserEasyDoctorECG>>()
        val userECGList = userECGRepository.getUserEasyDoctorECGList()
        val userRecords: List<UserEasyDoctorECG> = userECGList
        data.value = userRecords

        return data
    }

    /*删除本地易医心电数据*/
    fun deleteLocalEasyDoctorECG(
        data: UserEasyDoctorECG,
        userECGRepository: UserECGRepository
    ) {
        // Removes the record from local storage only; the server keeps its copy.
        userECGRepository.deleteUserEasyDoctorECG(data)
    }

    /*删除远程易医心电数据*/
    fun deleteEasyDoctorECG(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userEasyDoctorECG: UserEasyDoctorECG,
        userECGRepository: UserECGRepository
    ): LiveData<*> {

        val serializationData: MutableMap<String, Any?> = HashMap()
        // The server identifies which record to delete by its recordTime alone.
        serializationData["recordTime"] = userEasyDoctorECG.recordTime

        val serializedStringData: MutableMap<String, String?> = HashMap()
        for ((key, value) in serializationData) {
            serializedStringData[key] = ApiHandler.serialize(value)
        }
        val combinedSerializedData = ApiHandler.serialize(serializedStringData)

        val result = userECGRepository.deleteUserEasyDoctorECG(
            context, lifecycleOwner,
            combinedSerializedData!!
        )

        // The local copy is deleted only after the server confirms success, so a failed request
        // leaves both copies in place.
        result.observe(lifecycleOwner, Observer { apiResponse ->
            if (apiResponse != null && apiResponse.isSuccess()) {
                userECGRepository.deleteUserEasyDoctorECG(userEasyDoctorECG)
            }

        })
        // Returns the repository's raw response LiveData, so callers get the API response itself
        // rather than a parsed result.
        return result
    }

    /*加载更多易医心电数据*/
    fun getMoreEasyDoctorECG(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userECGRepository: UserECGRepository
    ): LiveData<List<UserEasyDoctorECG>?> {
        val result = MutableLiveData<List<UserEasyDoctorECG>?>()

        /**
         * 先获取本地数据库最早一条数据的存储时间，然后获取此时间之前的更多数据
         *
         */
        getLocalEasyDoctorECG(userECGRepository).observe(
            lifecycleOwner,
            Observer {
                val serializationData: MutableMap<String, Any?> = HashMap()
                // With no local records, the map stays empty and the request is sent with no date
                // bounds.
                if (it.size > 0) {
                    // Moves the end bound one millisecond before the first (oldest) local record's time, for
                    // example 5000 becomes 4999. How much of that shift survives depends on the
                    // precision of PhysiologicalDateFormatter.
                    serializationData["endDate"] =
                        PhysiologicalDateFormatter.format(Date(it.first().recordTime!! - 1L))
                }

                val serializedStringData: MutableMap<String, String?> = HashMap()
                for ((key, value) in serializationData) {
                    serializedStringData[key] = ApiHandler.serialize(value)
                }
                val combinedSerializedData = ApiHandler.serialize(serializedStringData)

                userECGRepository.getUserEasyDoctorECG(
                    context, lifecycleOwner, combinedSerializedData!!
                ).observe(lifecycleOwner, Observer { apiResponse ->
                    if (apiResponse != null && apiResponse.isSuccess()) {
                        val dataList = JSONObject(apiResponse.getDataMap()["dataList"] as String)    //返回的接口数据
                        val records = dataList.get("records")
                        val t = object : TypeToken<ArrayList<UserEasyDoctorECG?>?>() {}.type
                        val userECGList: ArrayList<UserEasyDoctorECG> =
                            Gson().fromJson(records.toString(), t)
                        // An empty page posts an empty list, not null, whereas a failed response
                        // posts nothing at all.
                        if (userECGList.size > 0) {
                            userECGRepository.saveUserEasyDoctorECGList(userECGList)
                            result.value = userECGList
                        } else
                            result.value = ArrayList()
                    }
                })
            }
        )
        return result
    }

}
