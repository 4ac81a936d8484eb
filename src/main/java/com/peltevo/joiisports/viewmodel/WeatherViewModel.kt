/*
 * Throttles weather requests and formats weather values for display. GetOpenWeatherData sends a
 * request only when a refresh is flagged or more than 30 minutes have passed since saveTmpWeather
 * stamped weatherRequestTime. It also never sends within 5 minutes of a failure stamped by
 * isOverRetryTimes. refreshWeather and checkNeedRefreshWeatherByCity set the refresh flag, while
 * the cached response text is kept in UserPreferences through the TmpWeather methods. The
 * remaining methods map codes and values to strings and drawables.
 */
package com.peltevo.joiisports.viewmodel

import android.content.Context
import com.peltevo.joiisports.R
import com.peltevo.joiisports.retrofit.api.OpenWeatherRequest
import com.peltevo.joiisports.util.UserPreferences

class WeatherViewModel : BaseViewModel() {
    override val TAG: String = WeatherViewModel::class.java.simpleName

    /**
     * Starts true so the first GetOpenWeatherData call is not held back by the 30 minute window;
     * no method in this class sets it back to false.
     */
    var needRefreshWeather = true
    /**
     * Stamped only by saveTmpWeather; while it is 0, the 30 minute check passes at once.
     */
    var weatherRequestTime = 0L
    var weatherFailedRequestTime = 0L
    /**
     * Incremented on every isOverRetryTimes call.
     */
    var retryTimes = 0
    var currentCityId = 0L
    val CHECK_REQUEST_TIME = 30 * 60 * 1000L // 30minutes
    val CHECK_FAILED_REQUEST_TIME = 5 * 60 * 1000L // 5minutes
    val CHECK_FAILED_REQUEST_COUNT = 3
    /*
    check if over the valid request time of 30 minutes
     */
    private fun isValidRequestTime(): Boolean {
        // The comparison is strict: exactly 30 minutes still counts as inside the window, while a
        // save 31 minutes ago gives true.
        return System.currentTimeMillis() - weatherRequestTime > CHECK_REQUEST_TIME
    }
    /*
    check if more than 5 minutes have passed since the last failed request
     */
    private fun isOverRequestFailedTime(): Boolean {
        val currentTMillis = System.currentTimeMillis()
        // While weatherFailedRequestTime is still 0 this is true, so no failure block applies
        // until one is recorded.
        return currentTMillis - weatherFailedRequestTime > CHECK_FAILED_REQUEST_TIME
    }

    fun isOverRetryTimes(): Boolean {
        // Each call counts one attempt. With a limit of 3, the first to third calls return false.
        // The fourth returns true and stamps the failure time, making GetOpenWeatherData return
        // null for the next 5 minutes.
        retryTimes++
        val overRetryTimes = retryTimes > CHECK_FAILED_REQUEST_COUNT
        if (overRetryTimes) weatherFailedRequestTime = System.currentTimeMillis()
        return overRetryTimes
    }



    fun getAQIString(context: Context, apiQuality: Int): String {
        // Codes 1 to 6 map to the strings below, 4 and 6 both to moderate pollution; any other
        // value, including 0 or negatives, falls to the severe pollution string.
        when (apiQuality) {
            1 -> return context.getString(R.string.air_quality_ranking_good)
            2 -> return context.getString(R.string.air_quality_ranking_lightly_polluted)
            3 -> return context.getString(R.string.air_quality_ranking_mild_pollution)
            4 -> return context.getString(R.string.air_quality_ranking_moderate_pollution)
            5 -> return context.getString(R.string.air_quality_ranking_heavily_polluted)
            6 -> return context.getString(R.string.air_quality_ranking_moderate_pollution)
            else -> return context.getString(R.string.air_quality_ranking_severe_pollution)
        }
    }

    fun refreshWeather(isNeedRefresh: Boolean) {
        needRefreshWeather = isNeedRefresh
    }

    fun checkNeedRefreshWeatherByCity(newCityId: Long) {
        // The same city id leaves the flag untouched, so whatever was set before still stands.
        if (currentCityId != newCityId) {
            currentCityId = newCityId
            needRefreshWeather = true
        }
    }

    fun getTmpWeather(context: Context): String? {
        return UserPreferences.getInstance(context).getTmpWeather()
    }

    fun clearTmpWeather(context: Context) {
        UserPreferences.getInstance(context).clearTmpWeather()
    }

    fun saveTmpWeather(context: Context, data: String?) {
        // Stamping here starts the 30 minute window that GetOpenWeatherData checks, so each save
        // counts as a fresh result.
        weatherRequestTime = System.currentTimeMillis()
        return UserPreferences.getInstance(context).saveTmpWeather(data)
    }

    fun GetOpenWeatherData(cityId: Int): ApiData? {
        isValidRequestTime()
        isOverRequestFailedTime()

        // Example: with needRefreshWeather false and a save 10 minutes ago, this returns null;
        // with the flag true, it goes on.
        if (!needRefreshWeather && !isValidRequestTime()) return null
        // This applies even when a refresh is flagged: a failure stamped 2 minutes ago blocks the
        // request.
        if (!isOverRequestFailedTime()) return null


        // When weather requests are disabled, nothing is sent and null is returned, as in the
        // throttled cases.
        if(!UserPreferences.weatherRequestDisabled) {
            val request = OpenWeatherRequest()
            request.setCityId(cityId)
            request.execute(callback(request.apiName))

            // A non-null result therefore always means a request was started.
            return ApiData(request.apiName, request)
        }

        return null
    }

    fun getTemperatureFormat(value: Double, noUnit: Boolean = false): String {
        // 25.0 becomes "25" or "25°C", while 25.5 keeps its decimal as "25.5°C".
        if (value.toString().endsWith(".0")) {
            if (noUnit)
                return value.toString().replace(".0", "")
            return value.toString().replace(".0", "")+"°C"
        } else {
            if (noUnit)
                return value.toString()
            return value.toString()+"°C"
        }
    }

    fun weatherImage(weatherCode: Int): Int {
        var path = 0
        // Codes 1 to 9 select a drawable; any other code returns 0, which is not a valid resource
        // id.
        when (weatherCode) {
            1 -> path = R.drawable.ic_weather_19
            2 -> path = R.drawable.ic_weather_13
            3 -> path = R.drawable.ic_weather_12
            4 -> path = R.drawable.ic_weather_18
            5 -> path = R.drawable.ic_weather_16
            6 -> path = R.drawable.ic_weather_22
            7 -> path = R.drawable.ic_weather_20
            8 -> path = R.drawable.ic_weather_17
            9 -> path = R.drawable.ic_weather_14
        }
        return path
    }
}
