/*
 * Connects oximetry screens to a repository that holds readings both on the device and on a
 * server. Local reads create an empty LiveData, hand it to the repository to fill, and return it
 * for the caller to observe. Server calls build a small parameter map and JSON-encode each value
 * on its own. The outer map is then encoded again. Observers registered on the given
 * LifecycleOwner react to the server reply, either by deleting the local copies or by saving the
 * fetched records, so they only run while that owner is active.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.serviceMediator.PhysiologicalDateFormatter
import com.peltevo.joiisports5.data.users.model.UserOximetry
import com.peltevo.joiisports5.data.users.model.UserOximetryDetail
import com.peltevo.joiisports5.data.users.repository.UserOximetryRepository
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class UserOximetryViewModel : ViewModel() {

    private val TAG = UserOximetryViewModel::class.java.simpleName

    /**
     * The repository fills the returned LiveData with the latest stored reading; callers must
     * observe it to get the value. Both overloads do the same thing.
     */
    fun getLastUserOximetry(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository): MutableLiveData<UserOximetry> {
        val response = MutableLiveData<UserOximetry>()
        userOximetryRepository.loadLastUserOximetry(response)

        return response
    }

    fun getLastUserOximetry(userOximetryRepository: UserOximetryRepository): MutableLiveData<UserOximetry> {
        val response = MutableLiveData<UserOximetry>()
        userOximetryRepository.loadLastUserOximetry(response)

        return response
    }

    fun clear(userOximetryRepository: UserOximetryRepository) {
        userOximetryRepository.deleteAllData()
    }

    /**
     * The reading is identified to the server by its formatted measure time and type. The local
     * reading and its detail are removed only after the server reports success, so a failed
     * request leaves local data unchanged.
     */
    fun deleteUserOximetry(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository, userOximetry: UserOximetry): LiveData<APIResponseWithData> {
        val user = HashMap<String, Any>()
        user["measureTime"] = PhysiologicalDateFormatter.format(userOximetry.measureTime)
        user["measureType"] = userOximetry.measureType

        // 将Map对象转换为JSON字符串
        val map: MutableMap<String, String> = HashMap()
        // Each value is serialized separately and stored as a string, so the outer JSON holds
        // encoded strings rather than nested values.
        for ((key, value1) in user) {
            val value: Any = value1
            map[key] = ApiHandler.jsonSerializer.toJson(value)
        }

        val json: String = ApiHandler.jsonSerializer.toJson(map)
        val response = userOximetryRepository.deleteUserOximetry(context, owner, json)

        // This observer stays attached for the owner's lifetime and runs on every emission of the
        // response.
        response.observe(owner, Observer { data ->
            if (data != null && data.isSuccess()) {
                userOximetryRepository.deleteUserOximetry(userOximetry)
                userOximetryRepository.deleteUserOximetryDetail(userOximetry)
            }
        })

        return response
    }


    fun getLocalUserOximetry(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository): MutableLiveData<List<UserOximetry?>> {
        val response = MutableLiveData<List<UserOximetry?>>()
        userOximetryRepository.loadUserOximetry(response)

        return response
    }

    /**
     * Checks the local store first and asks the server only when no detail is stored for this
     * reading's time and type.
     */
    fun getOximetryDetail(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository, userOximetry: UserOximetry): MutableLiveData<UserOximetryDetail?> {
        val response = MutableLiveData<UserOximetryDetail?>()
        val detailLiveData = getUserOximetryDetail(context, owner, userOximetryRepository, userOximetry)
        detailLiveData.observe(owner, Observer { data ->

            // 查询后取消观察
            detailLiveData.removeObservers(owner)

            if (data != null) {
                response.setValue(data)
                return@Observer
            }

            val user = HashMap<String, Any>()
            user["measureTime"] = PhysiologicalDateFormatter.format(userOximetry.measureTime)
            user["measureType"] = userOximetry.measureType

            // 将Map对象转换为JSON字符串
            val map: MutableMap<String, String> = HashMap()
            for ((key, value1) in user) {
                val value: Any = value1
                map[key] = ApiHandler.jsonSerializer.toJson(value)
            }

            val json: String = ApiHandler.jsonSerializer.toJson(map)
            userOximetryRepository.getUserOximetryDetail(context, owner, json).observe(owner) { data ->
                if (data.isSuccess()) {
                    val dataMap = data.getDataMap()

                    // Each key is a measurement time in seconds, for example "1600000000" becomes
                    // 1600000000000 ms. Every entry is saved and pushed to the response, so
                    // observers end up holding the last entry handled.
                    for (entry in dataMap) {
                        val metrics = JSONObject(data.dataMap.get(entry.key))

                        // 转换秒到long
                        val measureTime = entry.key.toLong()


                        val thisOxi = UserOximetryDetail()
                        thisOxi.measureTime = measureTime * 1000
                        thisOxi.measureType = userOximetry.measureType
                        // The raw value stored under this key is kept as the detail's offset
                        // string.
                        thisOxi.offset = data.dataMap.get(entry.key).toString()
                        userOximetryRepository.saveUserOximetryDetail(thisOxi)
                        response.setValue(thisOxi)
                    }
                }
            }
        })

        return response
    }

    /**
     * Asks the server for readings from a start date up to now and saves them locally; nothing is
     * returned, and callers see results only through local reads.
     */
    fun getRemoteUserOximetry(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository) {
        val localResponse = getLocalUserOximetry(context, owner, userOximetryRepository)
        localResponse.observe(owner, Observer { data ->
            // 查询后取消观察
            localResponse.removeObservers(owner)

            val user = HashMap<String, Any>()
            // With no local readings, the range starts at a fixed early date. Otherwise it starts
            // at the measure time of the last element in the local list, and a null last element
            // throws.
            if (data.isEmpty()) {
                user["startDate"] = PhysiologicalDateFormatter.format(SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01"))
                user["endDate"] = PhysiologicalDateFormatter.format(Date())
            } else {
                user["startDate"] = PhysiologicalDateFormatter.format(data.last()!!.measureTime)
                user["endDate"] = PhysiologicalDateFormatter.format(Date())
            }

            // 将Map对象转换为JSON字符串
            val map: MutableMap<String, String> = HashMap()
            for ((key, value1) in user) {
                val value: Any = value1
                map[key] = ApiHandler.jsonSerializer.toJson(value)
            }

            val json = ApiHandler.jsonSerializer.toJson(map)
            if (json == null || json.length == 0) {
                return@Observer
            }

            userOximetryRepository.getUserOximetry(context, owner, json).observe(owner) { data ->
                if (data != null) {
                    if (data.isSuccess()) {
                        // The "result" field is parsed as a JSON array and decoded with dates in
                        // yyyy-MM-dd HH:mm:ss form. An empty list skips the save, and a null
                        // decode throws at the !! check.
                        val array = JSONArray(data.getDataMap().get("result"))
                        val listtype: Type = object : TypeToken<ArrayList<UserOximetry?>?>() {}.type

                        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                        val list = gson.fromJson(array.toString(), listtype) as ArrayList<UserOximetry?>?
                        if (!list!!.isEmpty()) {
                            userOximetryRepository.saveUserOximetryList(list.filterNotNull())
                        }
                    }
                }
            }
        })
    }

    /**
     * The local lookup is keyed by measure time in milliseconds together with measure type.
     */
    private fun getUserOximetryDetail(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository, userOximetry: UserOximetry): MutableLiveData<UserOximetryDetail?> {
        val response = MutableLiveData<UserOximetryDetail?>()
        userOximetryRepository.getUserOximetryDetail(userOximetry.measureTime.time, userOximetry.measureType, response)

        return response
    }

    /**
     * Sends one reading wrapped in a single-element list under pulseOximetryApiList. On success
     * its local record and detail are deleted, so uploaded readings are not kept on the device.
     */
    fun uploadUserOximetry(context: Context, owner: LifecycleOwner, userOximetryRepository: UserOximetryRepository, userOximetry: UserOximetry): LiveData<APIResponseWithData> {
        val user = HashMap<String, Any>()
        val value = ArrayList<UserOximetry>()
        value.add(userOximetry)

        user["pulseOximetryApiList"] = value

        // Date fields are written with the yyyy-MM-dd pattern, so any time of day in them is not
        // sent.
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd").create()
        val map: MutableMap<String, String> = HashMap()
        for ((key, v) in user) {
            map[key] = gson.toJson(v)
        }

        val json: String = gson.toJson(map)
        val response = userOximetryRepository.uploadUserOximetry(context, owner, json)

        response.observe(owner, Observer { data ->
            if (data != null && data.isSuccess()) {
                userOximetryRepository.deleteUserOximetry(userOximetry)
                userOximetryRepository.deleteUserOximetryDetail(userOximetry)
            }
        })
        return response
    }

}
