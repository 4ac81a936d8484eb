/*
 * Exchanges a login code, and optionally a push token, for a `Profile` through `LoginRepository`
 * on the IO dispatcher. The decoded response must carry `success` and a `data` object holding
 * `userInfo` as a JSON string plus `loginToken` and `jsessionid`. The user info is converted by
 * `AccountManager` into a profile, which then receives both session values. Failures post null.
 */
package com.peltevo.joiisports.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.peltevo.healthcenter.api.UserInfoApi
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.pojo.Profile
import com.peltevo.joiisports.retrofit.util.ResponseDecoder
import repository.LoginRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.util.Date

class GoogleLoginViewModel(
    var repository: LoginRepository,
) : ViewModel() {
    val TAG = GoogleLoginViewModel::class.java.simpleName

    /**
     * Returns a new `LiveData` right away; it receives the profile or null once the background
     * request ends.
     */
    fun login(code: String, pushToken: String? = null): MutableLiveData<Profile?> {
        val loginLiveData = MutableLiveData<Profile?>()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response: Response<ResponseBody> = repository.login(code, pushToken)
                // A null body throws here before the status check and is handled by the catch.
                val result = ResponseDecoder.decode(response.headers(), response.body()!!.byteStream())
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        // When `success` is true but `data` is absent or not an object, nothing is
                        // posted.
                        if (jsonObject.has("data") && jsonObject.get("data") is JSONObject) {
                            val dataObject = jsonObject.getJSONObject("data")
                            // Dates are read from a numeric JSON value
                            val userInfoApi: UserInfoApi = GsonBuilder()
                                .registerTypeAdapter(Date::class.java, JsonDeserializer() { json, typeOfT, context ->
                                    Date(json.c().n())
                                })
                                .create().fromJson(dataObject.getString("userInfo"), UserInfoApi::class.java)

                            val profile = AccountManager.getInstance().toProfile(userInfoApi)
                            // Both session values are set after conversion, so the profile from
                            // `toProfile` is completed here before it is posted.
                            profile.loginToken = dataObject.getString("loginToken")
                            profile.jsessionid = dataObject.getString("jsessionid")
                            loginLiveData.postValue(profile)
                        }
                    } else {
                        loginLiveData.postValue(null)
                    }
                } else {
                    loginLiveData.postValue(null)
                }
            } catch (ex: Exception) {
                // Logs the exception and then reports failure as null, like a rejected login.
                Log.e(TAG, "login: $ex")
                loginLiveData.postValue(null)
            }
        }

        return loginLiveData
    }
}
