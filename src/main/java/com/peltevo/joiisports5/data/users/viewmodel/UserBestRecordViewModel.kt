/*
 * Turns repository LiveData responses into LiveData for the UI. Fetching parses the response's
 * "result" JSON string into a UserBestRecord with Gson, and posts an empty record on failure.
 * Deleting serializes the item name through ApiHandler, sends it, and then echoes back the list
 * position it was given. Both outgoing LiveData fields belong to the ViewModel and are shared
 * across calls. Each call adds one more observer to a fresh repository LiveData, so callers always
 * see the latest value from any call.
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
import com.peltevo.joiisports5.data.users.model.UserBestRecord
import com.peltevo.joiisports5.data.users.repository.UserBestRecordRepository
import org.json.JSONObject

class UserBestRecordViewModel : ViewModel() {
    private val TAG: String = UserBestRecordViewModel::class.java.simpleName

    /**
     * Every call to getUserBestRecord returns this same instance.
     */
    private val result = MutableLiveData<UserBestRecord>()

    fun getUserBestRecord(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userBestRecordRepository: UserBestRecordRepository
    ): LiveData<UserBestRecord> {
        val data = userBestRecordRepository.getUserBestRecord(context, lifecycleOwner)
        data.observe(lifecycleOwner, Observer { apiResponse ->
            if (apiResponse != null && apiResponse.isSuccess()) {
                // The "result" entry must be a String holding a JSON object. A missing or
                // non-String entry throws on the cast, and malformed JSON throws JSONException.
                // The object is then turned back into a string for Gson.
                try {
                    val resultObject = JSONObject(apiResponse.getDataMap()["result"] as String)
                    val t = object : TypeToken<UserBestRecord?>() {}.type
                    val userBestRecord: UserBestRecord =
                        Gson().fromJson<UserBestRecord>(resultObject.toString(), t)
                    // Observer callbacks run on the main thread, which is what the setValue assignment
                    // requires.
                    result.value = userBestRecord
                } catch (e: Exception) {
                    Log.e(TAG, "getUserBestRecord parse failed", e)
                    result.value = UserBestRecord()
                }
            } else
                result.value = UserBestRecord()
        })
        return result
    }

    private val resultPosition = MutableLiveData<Int>()

    fun deleteUserBestRecord(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        userBestRecordRepository: UserBestRecordRepository,
        item: String,
        position: Int
    ): LiveData<Int> {
        Log.d(TAG, "deleteUserBestRecord item:$item")
        // Parameters are serialized in two levels: first each value becomes a string, then the
        // whole map of strings is serialized again.
        val serializationData: MutableMap<String, Any?> = HashMap()
        serializationData["item"] = item

        val serializedStringData: MutableMap<String, String?> = HashMap()
        for ((key, value) in serializationData) {
            serializedStringData[key] = ApiHandler.serialize(value)
        }
        val combinedSerializedData = ApiHandler.serialize(serializedStringData)


        // The !! throws if ApiHandler.serialize returns null for the combined map.
        val data = userBestRecordRepository.deleteUserBestRecord(
            context,
            lifecycleOwner,
            combinedSerializedData!!
        )
        data.observe(lifecycleOwner, Observer { apiResponse ->
            if (apiResponse != null && apiResponse.isSuccess()) {
                Log.d(TAG, "deleteUserBestRecord success:$apiResponse")
                // Both branches post the same position, so observers learn only that a response
                // arrived; success shows only in the log.
                resultPosition.value = position
            } else
                resultPosition.value = position
        })
        return resultPosition
    }
}
