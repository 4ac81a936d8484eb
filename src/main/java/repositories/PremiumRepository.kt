/*
 * The premium data behind PremiumViewModel: a premium token is redeemed on the app server
 * (appStore/ExchangePremium), and the answer arrives as one Resource on the returned LiveData.
 * The premium end time the server answers is kept where the gates read it (BleDeviceHelper).
 */
package repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import helper.BleDeviceHelper
import java.util.concurrent.Executors

class PremiumRepository(context: Context) {
    private val context = context.applicationContext
    private val executor = Executors.newSingleThreadExecutor()

    fun getPremiumStatus(token: String): LiveData<Resource<APIResponseWithData?>> {
        val apiName = "ExchangePremium"
        val result = MutableLiveData<Resource<APIResponseWithData?>>()
        executor.execute {
            val handler = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
            val response = handler.callApi(context, "appStore/$apiName", mapOf("tokenUuid" to token))
            if (response.isSuccess) {
                Constants.GSON.fromJson(response.dataMap["endTimeLong"], Long::class.java)?.let {
                    BleDeviceHelper.getInstance().keepSubscriptionEndTime(context, it)
                }
            }
            result.postValue(when {
                response.isSuccess -> Resource.success(apiName, response)
                // No answer from the server: ApiRequestHandler's client-side error code.
                response.errorCode == ErrorCode.UNKNOWN_CLIENT_ERR -> Resource.offline(apiName, response)
                else -> Resource.error(apiName, response.errorMessage ?: "", response)
            })
        }
        return result
    }
}
