/*
 * Sends food-log requests through a Retrofit FoodService: uploading a meal with an optional photo,
 * analysing a photo or a food name, deleting, querying a date range, requesting daily, weekly or
 * monthly summaries, and fetching a stored image. Each method sets apiName, builds a multipart
 * form or JSON body, gets headers from HeaderUtil and passes CrashApplication.currentUserId with
 * them. Every request is stored in the shared call field. The suspend methods await their response
 * at once. The delete, query and summary methods only prepare call, so enqueueCallback must follow
 * them, while getDictionary fills paramMap for execute. cancel acts on whichever call was stored
 * last.
 */
package com.peltevo.joiisports.retrofit.api

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiisports.data.Base.api.HeaderUtil
import com.peltevo.joiisports.util.CrashApplication

import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import services.FoodService

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import format.ChartNumberFormats

import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

class JoiiFoodApi : BaseApi() {
    private val service: FoodService = getRetrofit().create(FoodService::class.java)
    /**
     * Holds the most recent request, so each new method call replaces it. Calling cancel or
     * enqueueCallback before any method has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var call: Call<Any>

    /**
     * Sends nothing itself; execute later posts apiName together with paramMapStr.
     */
    fun getDictionary(keys:Array<String>) {
        apiName = "GetDictionary"

        paramMap["keys"] = keys
    }

    suspend fun uploadFood(context: Context, food: UserFood, file: File?) :Response<Any> {
        apiName = "create"

        val multiPartBodyBuilder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // The image part is added only when a file is given, so a null file yields a form without
        // foodImage.
        file?.let {
            multiPartBodyBuilder.addFormDataPart("foodImage", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        }

        // Form parts carry only text, so each numeric field is sent as its toString value.
        multiPartBodyBuilder
            .addFormDataPart("foodName", food.foodName)
            .addFormDataPart("foodId", food.foodId.toString())
            .addFormDataPart("grain", food.grain.toString())
            .addFormDataPart("vegetable", food.vegetable.toString())
            .addFormDataPart("fat", food.fat.toString())
            .addFormDataPart("protein", food.protein.toString())
            .addFormDataPart("animalProtein", food.animalProtein.toString())
            .addFormDataPart("plantProtein", food.plantProtein.toString())
            .addFormDataPart("dairy", food.dairy.toString())
            .addFormDataPart("drink", food.drink.toString())
            .addFormDataPart("nut", food.nut.toString())
            .addFormDataPart("fruit", food.fruit.toString())
            .addFormDataPart("nutrientCalorie", food.nutrientCalorie.toString())
            .addFormDataPart("nutrientFat", food.nutrientFat.toString())
            .addFormDataPart("nutrientCarbohydrate", food.nutrientCarbohydrate.toString())
            .addFormDataPart("nutrientProtein", food.nutrientProtein.toString())

        val serverFormat: DateFormat = ChartNumberFormats.dateFormat()
        // eatDateLong is read as milliseconds since the epoch and formatted in ChartNumberFormats'
        // server pattern.
        val eatDateStr: String = serverFormat.format(Date(food.eatDateLong))
        multiPartBodyBuilder.addFormDataPart("eatDate",eatDateStr)

        val multiPartBody: MultipartBody = multiPartBodyBuilder.build()

        // The headers are computed from the finished parts, so this has to come after build; a
        // part added later would not be reflected in them.
        val headerMap: Map<String, String> = HeaderUtil.getMultiPartPostHeaders(context, multiPartBody.boundary)

        // call is stored before awaiting so that cancel, run from elsewhere, can abort this upload
        // while it is in flight.
        call = service.postUpload(multiPartBody, headerMap, CrashApplication.currentUserId)

        // Suspends until the server answers; HTTP error codes still return a Response, while
        // network failures are thrown as exceptions.
        return call.awaitResponse()
    }

    override fun cancel() {
        call.cancel()
    }

    suspend fun analyzeImage(context: Context, file: File?) :Response<Any> {
        apiName = "analysis"

        val multiPartBodyBuilder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // With a null file the builder has no parts, and OkHttp's build throws
        // IllegalStateException because a multipart body needs at least one part.
        file?.let {
            multiPartBodyBuilder.addFormDataPart("image", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        }

        val multiPartBody: MultipartBody = multiPartBodyBuilder.build()

        val headerMap: Map<String, String> = HeaderUtil.getMultiPartPostHeaders(context, multiPartBody.boundary)

        call = service.postAnalysisImage(multiPartBody, headerMap, CrashApplication.currentUserId)

        return call.awaitResponse()
    }

    suspend fun analyzeText(context: Context, foodName: String) :Response<Any> {
        apiName = "text"

        Log.d("JoiiFoodApi", "分析食物名稱: $foodName")

        val multiPartBodyBuilder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // foodName is the only part, so an empty name is still sent as an empty form field.
        multiPartBodyBuilder.addFormDataPart("foodName", foodName)

        val multiPartBody: MultipartBody = multiPartBodyBuilder.build()

        val headerMap: Map<String, String> = HeaderUtil.getMultiPartPostHeaders(context, multiPartBody.boundary)

        call = service.postAnalysisText(multiPartBody,headerMap, CrashApplication.currentUserId)
        return call.awaitResponse()
    }

    /**
     * Posts the generic endpoint named by apiName. Unlike the multipart methods, its headers come
     * from the active activity count, not a Context, and the callback is invoked asynchronously.
     */
    fun execute(callback: Callback<Any>) {
        val headerMap = HeaderUtil.getPostHeaders(CrashApplication.instance)
        call = service.postApi(apiName, CrashApplication.currentUserId, headerMap, paramMapStr)
        call.enqueue(callback)
    }

    @Keep
    data class AnalysisTextBodyData(val foodName: String)

    @Keep
    data class QueryBodyData(val startEatDate: Date, val endEatDate: Date)

    @Keep
    data class QueryDailySummaryBodyData(
        val yearNumber: Int,
        val monthNumber: Int,
        val dayNumber: Int
    )

    @Keep
    data class QueryWeeklySummaryBodyData(
        val yearNumber: Int,
        val weekNumber: Int
    )

    @Keep
    data class QueryMonthlySummaryBodyData(
        val yearNumber: Int,
        val monthNumber: Int
    )

    @Keep
    data class DeleteBodyData(val userFoodId: Long)

    /**
     * For userFoodId 42 the body is {"userFoodId":42}; no date pattern is needed because the body
     * has no Date fields. Only call is prepared, so enqueueCallback must follow.
     */
    fun deleteUserFood(userFoodId: Long) {
        apiName = "delete"

        val mediaType: MediaType? = "application/json".toMediaTypeOrNull()

        val deleteBodyData: DeleteBodyData = DeleteBodyData(userFoodId)
        val gson: Gson = GsonBuilder().create()
        val jsonStr: String = gson.toJson(deleteBodyData)

        val requestBody: RequestBody = RequestBody.create(mediaType, jsonStr.toString())

        val headerMap = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)

        call = service.postDelete(requestBody, headerMap, CrashApplication.currentUserId)
    }

    fun queryRange(startDate: Date, endDate: Date) {
        apiName = "query"
        val mediaType: MediaType? = "application/json".toMediaTypeOrNull()

        val queryBodyData: QueryBodyData = QueryBodyData(startDate, endDate)
        // Both dates are written as "yyyy-MM-dd HH:mm:ss" text in the device's default time zone,
        // so any time-of-day part is sent with them.
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val jsonStr: String = gson.toJson(queryBodyData)

        val requestBody: RequestBody = RequestBody.create(mediaType, jsonStr.toString())
        val headerMap = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)

        call = service.postQuery(requestBody, headerMap, CrashApplication.currentUserId)
    }

    /**
     * Reads the date in the device's default time zone. Calendar.MONTH is zero-based, so January,
     * returned as 0, becomes 1.
     */
    private fun toDateTriple(date: Date): Triple<Int, Int, Int> {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date

        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH) + 1
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        return Triple(year, month, day)
    }

    /**
     * Only year, month and day of startDate are sent, so its time of day has no effect.
     */
    fun querySummaryDaily(startDate: Date) {
        apiName = "summaryDailyQuery"

        val dayTriple: Triple<Int, Int, Int> = toDateTriple(startDate)

        val mediaType: MediaType? = "application/json".toMediaTypeOrNull()

        val queryBodyData: QueryDailySummaryBodyData = QueryDailySummaryBodyData(dayTriple.first, dayTriple.second, dayTriple.third)
        // The date pattern is unused here because the body holds only integers.
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val jsonStr: String = gson.toJson(queryBodyData)

        val requestBody: RequestBody = RequestBody.create(mediaType, jsonStr.toString())

        val headerMap = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
        call = service.postSummary(requestBody, headerMap, CrashApplication.currentUserId)
    }

    // ISO-8601 week: weeks start on Monday, first week has at least 4 days
    private fun toYearWeek(date: Date): Pair<Int, Int> {
        // Calendar.getInstance gives a new calendar, so setting the week rules on it affects no
        // other code.
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.minimalDaysInFirstWeek = 4
        // "YYYY" is the week-based year, not the calendar year, so a day near the year boundary
        // can report the neighbouring year. For example, a Sunday early in January that belongs to
        // a week starting in December gives the previous year and week 52 or 53.
        val yearWeek: DateFormat = SimpleDateFormat("YYYYww", Locale.US)
        // Attaching the calendar carries the Monday and four-day rules into the formatter; without
        // it, the US locale's rules would number the weeks.
        yearWeek.calendar = calendar
        val yearWeekString = yearWeek.format(date)

        // Locale.US gives ASCII digits, and "ww" pads to two digits, so the first four characters
        // are the year. The rest parses as the week, with "01" becoming 1.
        val year:Int = yearWeekString.substring(0, 4).toInt()
        val week:Int = yearWeekString.substring(4).toInt()
        return Pair(year, week)
    }

    fun querySummaryWeekly(startDate: Date) {
        apiName = "summaryWeeklyQuery"

        val dayTriple: Triple<Int, Int, Int> = toDateTriple(startDate)
        val yearWeekTriple: Pair<Int, Int> = toYearWeek(startDate)

        val mediaType: MediaType? = "application/json".toMediaTypeOrNull()

        // The body carries the week-based year and the week number, so the same week is requested
        // for any day inside it.
        val queryBodyData: QueryWeeklySummaryBodyData = QueryWeeklySummaryBodyData(yearWeekTriple.first, yearWeekTriple.second)
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val jsonStr: String = gson.toJson(queryBodyData)

        val requestBody: RequestBody = RequestBody.create(mediaType, jsonStr.toString())

        val headerMap = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
        call = service.postSummary(requestBody, headerMap, CrashApplication.currentUserId)
    }

    fun querySummaryMonthly(startDate: Date) {
        apiName = "summaryMonthlyQuery"

        val dayTriple: Triple<Int, Int, Int> = toDateTriple(startDate)

        val mediaType: MediaType? = "application/json".toMediaTypeOrNull()

        // Only year and month are sent, so any day within a month requests the same summary.
        val queryBodyData: QueryMonthlySummaryBodyData = QueryMonthlySummaryBodyData(dayTriple.first, dayTriple.second)
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
        val jsonStr: String = gson.toJson(queryBodyData)

        val requestBody: RequestBody = RequestBody.create(mediaType, jsonStr.toString())

        val headerMap = HeaderUtil.getPostBodyHeaders(CrashApplication.instance)
        call = service.postSummary(requestBody, headerMap, CrashApplication.currentUserId)
    }

    /**
     * Sends whatever the last delete, query or summary method prepared. A Retrofit Call runs only
     * once, so enqueueing the same call twice throws IllegalStateException.
     */
    fun enqueueCallback(callback: Callback<Any>) {
        call.enqueue(callback)
    }

    /**
     * Fetches the image stored for one userFoodId using plain GET headers, and suspends until the
     * response arrives, as uploadFood does.
     */
    suspend fun getImage(userFoodId: Long): Response<Any> {
        apiName = "image"

        val headerMap = HeaderUtil.getHeaders(CrashApplication.instance)
        call = service.getImage(userFoodId, headerMap, CrashApplication.currentUserId)
        return call.awaitResponse()
    }
}
