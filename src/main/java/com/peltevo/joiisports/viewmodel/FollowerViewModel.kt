/*
 * Fetches paged follower and following lists for the current user from `FollowerRepository` on the
 * IO dispatcher and hands each result back through a fresh `LiveData`. Both methods decode the raw
 * body with `ResponseDecoder` and expect a JSON envelope with `success` and a `data` object. They
 * parse the list under a different key in each method, and post null on any failure.
 */
package com.peltevo.joiisports.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.follower.SimpleUserInfo
import com.peltevo.joiisports.retrofit.util.ResponseDecoder
import repository.FollowerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class FollowerViewModel(
    var repository: FollowerRepository,
    var owner: LifecycleOwner? = null
) :
    ViewModel() {
    val TAG = FollowerViewModel::class.java.simpleName

    /**
     * Returns at once with an empty `LiveData` that is filled later from a background coroutine.
     * Each call makes a new `LiveData`, so observers must observe the returned instance.
     */
    fun getUserFollowerList(pageIdx: Int, pageSize: Int = 50): MutableLiveData<List<SimpleUserInfo>?> {
        val followerListLiveData = MutableLiveData<List<SimpleUserInfo>?>()
        // The scope is not tied to `viewModelScope`, so the request runs to completion even after
        // the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response: Response<ResponseBody> = repository.getFollowerList(pageIdx, pageSize)
                // Decoding runs before the status check, and a null body throws here; the catch
                // then posts null.
                val result = ResponseDecoder.decode(response.headers(), response.body()!!.byteStream())
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        // If `data` is missing or not an object, nothing is posted and the
                        // `LiveData` keeps no value.
                        if (jsonObject.has("data") && jsonObject.get("data") is JSONObject) {
                            val dataObject = jsonObject.getJSONObject("data")
                            val dataType = object : TypeToken<List<SimpleUserInfo>>() {}.type
                            // The list is stored as a JSON string under `followerList` and parsed
                            // with Gson using the `TypeToken` list type.
                            val followerList = Gson().fromJson<List<SimpleUserInfo>>(dataObject.getString("followerList"), dataType)
                            followerListLiveData.postValue(followerList)
                        }
                    } else {
                        followerListLiveData.postValue(null)
                    }
                } else {
                    followerListLiveData.postValue(null)
                }
            } catch (ex: Exception) {
                // Any network, decoding or JSON error is reported as null, the same as a
                // server-side failure.
                followerListLiveData.postValue(null)
            }
        }

        return followerListLiveData

    }

    /**
     * Mirrors `getUserFollowerList` step by step, with the same empty-value and null rules.
     */
    fun getUserFollowingList(pageIdx: Int, pageSize: Int = 50): MutableLiveData<List<SimpleUserInfo>?> {
        val followingListLiveData = MutableLiveData<List<SimpleUserInfo>?>()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response: Response<ResponseBody> = repository.getFollowingList(pageIdx, pageSize)
                val result = ResponseDecoder.decode(response.headers(), response.body()!!.byteStream())
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        if (jsonObject.has("data") && jsonObject.get("data") is JSONObject) {
                            val dataObject = jsonObject.getJSONObject("data")
                            val dataType = object : TypeToken<List<SimpleUserInfo>>() {}.type
                            // The following list is read from the `followedList` key, not
                            // `followingList`.
                            val followingList = Gson().fromJson<List<SimpleUserInfo>>(dataObject.getString("followedList"), dataType)
                            followingListLiveData.postValue(followingList)
                        }
                    } else {
                        followingListLiveData.postValue(null)
                    }
                } else {
                    followingListLiveData.postValue(null)
                }
            } catch (ex: Exception) {
                followingListLiveData.postValue(null)
            }
        }

        return followingListLiveData

    }
}
