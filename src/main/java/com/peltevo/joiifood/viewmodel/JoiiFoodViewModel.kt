/*
 * Bridges a FoodRepository to UI screens for a food diary. It exposes LiveData results for the
 * food and nutrient catalogues, calorie summaries for a day, week or month, food records for a
 * date range, nutrient totals and image or name analysis. Most load paths first observe local
 * repository LiveData through lifecycleOwner and build a local summary. They then either post that
 * summary or hand it to a remote fetch that falls back to it when the fetch does not succeed.
 * Remote fetches are throttled by the companion map queryTimestamps, and week and month results
 * also rebuild the BarChartData posted to barChartData.
 */
package com.peltevo.joiifood.viewmodel

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.api.Constants
import com.peltevo.joiifood.room.data.FoodAnalysis
import com.peltevo.joiifood.room.data.UserFoodDailySummary
import com.peltevo.joiifood.room.entity.Food
import com.peltevo.joiifood.room.entity.Nutrient
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiifood.room.entity.UserFoodCalorieSummary
import com.peltevo.joiisports.manager.FileManager
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.retrofit.util.ResponseDecoder
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.workmanager.FoodWorker
import dateformat.DateFormats
import daterange.DateRangeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import org.json.JSONObject
import food.FoodRepository
import status.ResourceStatus
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Every method that observes repository LiveData goes through lifecycleOwner, so with a null owner
 * those methods return their result LiveData without ever posting to it, and the fetch chain they
 * start never runs.
 */
class JoiiFoodViewModel(
  private var repository: FoodRepository,
  private var lifecycleOwner: LifecycleOwner? = null
) : ViewModel() {
  private val tag = JoiiFoodViewModel::class.java.simpleName
  /**
   * Parses summary and user-food responses whose dates are strings in this pattern; the analysis
   * methods use a default Gson and the catalogue loaders use Constants.GSON instead.
   */
  private val gson = GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss a").create()
  /**
   * Receives each UserFood whose image downloadFoodImages fetched, one post per food; because
   * postValue coalesces, an observer may only see the last of several quick posts.
   */
  private var foodDetailLive = MutableLiveData<UserFood>()

  fun fetchFoodDetailLive(): MutableLiveData<UserFood> {
    return foodDetailLive
  }

  /**
   * Holds the latest chart built by fillMonthChart or fillWeekChart; the summary paths refill it
   * whenever a week or month result is posted, whether it comes from the server, the throttle or
   * the local fallback.
   */
  private val barChartData = MutableLiveData<BarChartData>()

  fun getBarChartLive(): MutableLiveData<BarChartData> {
    return barChartData
  }

  /**
   * Called for each WorkInfo update observed in scheduleFoodWorker; a null update is skipped and
   * every state branch takes no action.
   */
  private fun onWorkStateChanged(workInfo: WorkInfo?) {
    workInfo?.let {
      when (it.state) {
        WorkInfo.State.ENQUEUED -> {
        }
        WorkInfo.State.RUNNING -> {
        }

        WorkInfo.State.SUCCEEDED -> {
        }

        else -> {
        }
      }
    }
  }

  /**
   * Removes the local row for userFoodId only when the resource reports SUCCESS, but posts Unit
   * for every emission, so a caller is notified on any status and cannot tell success from failure
   * by the value.
   */
  private fun onFoodDeleted(
    userFoodId: Long,
    result: MutableLiveData<Unit>,
    resource: Resource<*>
  ) {
    // Any status other than SUCCESS leaves local data untouched.
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        getRepository().deleteUserFood(userFoodId)
      }

      else -> {
      }
    }
    result.postValue(Unit)
  }

  /**
   * On SUCCESS, parses the JSON string held in the response's dataMap into Food objects, saves
   * them, replaces the shared foodList and posts to result if one was given; other statuses post
   * nothing. The ArrayList cast holds because Gson builds an ArrayList for a List target.
   */
  private fun onFoodListLoaded(result: MutableLiveData<List<Food>>?, resource: Resource<*>) {
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        val listType = object : TypeToken<List<Food>>() {}.type
        val food = Constants.GSON.fromJson<List<Food>>(
          (resource.data as APIResponseWithData).dataMap["11"] as String,
          listType
        )
        getRepository().saveFoods(food)
        foodList = food as ArrayList<Food>
        result?.postValue(food)
      }

      else -> {
      }
    }
  }

  /**
   * Mirrors onFoodListLoaded for nutrients, but it stores the shared nutrientList before saving to
   * the repository.
   */
  private fun onNutrientsLoaded(result: MutableLiveData<List<Nutrient>>?, resource: Resource<*>) {
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        val resourceType = object : TypeToken<List<Nutrient>>() {}.type
        val nutrients = Constants.GSON.fromJson<List<Nutrient>>(
          (resource.data as APIResponseWithData).dataMap["12"] as String,
          resourceType
        )
        nutrientList = nutrients as ArrayList<Nutrient>
        getRepository().saveNutrients(nutrients)
        result?.postValue(nutrients)
      }

      else -> {
      }
    }
  }

  /**
   * Builds one bar per day of queryDate's month. Summaries are matched by shortDateFormat text
   * rather than by timestamp, so any time within a day lands on that day. Days without a summary
   * get zero-height entries, so index i is always the day of the month minus one. A 30-day month
   * yields 30 entries in each of the four lists, indexed 0 to 29.
   */
  fun fillMonthChart(
    queryDate: Date,
    userFoodDailySummary: UserFoodDailySummary?
  ) {
    val barChartData = BarChartData()
    val calendar = Calendar.getInstance()
    calendar.time = DateRangeUtils.endOfMonth(queryDate)
    // Month length read from the month's end date: a leap-year February gives 29, so the loop runs
    // i = 0..28.
    val actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    // The calendar is reset to the first day so that the loop walks forward one day at a time from
    // there.
    calendar.time = DateRangeUtils.startOfMonth(queryDate)
    for (i in 0..<actualMaximum) {
      // firstOrNull keeps only the first summary whose formatted date matches, so a second summary
      // for the same day is not drawn.
      val dailySummary = userFoodDailySummary?.dailyCalorieSummaryList?.firstOrNull { summary ->
        DateFormats.shortDateFormat()
          .format(summary.dateLong) == DateFormats.shortDateFormat().format(calendar.time)
      }
      if (dailySummary != null) {
        // Each calorie bar stacks four values in this order, breakfast, lunch, dinner and
        // midnight; chart code reading stack positions depends on that order.
        barChartData.calorieList.add(
          BarEntry(
            i.toFloat(), floatArrayOf(
              dailySummary.breakfast.toFloat(),
              dailySummary.lunch.toFloat(),
              dailySummary.dinner.toFloat(),
              dailySummary.midnight.toFloat()
            )
          )
        )
        barChartData.workoutList
          .add(BarEntry(i.toFloat(), dailySummary.exercise.toFloat()))
      } else {
        barChartData.calorieList.add(BarEntry(i.toFloat(), floatArrayOf(0f, 0f, 0f, 0f)))
        barChartData.workoutList.add(BarEntry(i.toFloat(), 0.0f))
      }
      barChartData.xAxisTextToShownList.add(DateFormats.shortDateFormat().format(calendar.time))
      barChartData.shownDateList.add(calendar.time)
      // Calendar.add rolls over month and year boundaries, so stepping by DAY_OF_YEAR also works
      // across December.
      calendar.add(Calendar.DAY_OF_YEAR, 1)
    }
    // postValue lets this run from a background observer or coroutine; observers receive the chart
    // on the main thread.
    this.barChartData.postValue(barChartData)
  }

  /**
   * Same construction as fillMonthChart over seven days starting at startOfWeek. Days are matched
   * by weekdayFormat text, which repeats every week, so the match assumes the list holds only this
   * week's summaries.
   */
  fun fillWeekChart(
    queryDate: Date,
    userFoodDailySummary: UserFoodDailySummary?
  ) {
    val barChartData = BarChartData()
    val calendar = Calendar.getInstance()
    calendar.time = DateRangeUtils.startOfWeek(queryDate)
    for (i in 0..6) {
      val dailySummary = userFoodDailySummary?.dailyCalorieSummaryList?.firstOrNull { summary ->
        DateFormats.weekdayFormat().format(summary.dateLong) == DateFormats.weekdayFormat().format(calendar.time)
      }
      if (dailySummary != null) {
        barChartData.calorieList.add(
          BarEntry(
            i.toFloat(), floatArrayOf(
              dailySummary.breakfast.toFloat(),
              dailySummary.lunch.toFloat(),
              dailySummary.dinner.toFloat(),
              dailySummary.midnight.toFloat()
            )
          )
        )
        barChartData.workoutList
          .add(BarEntry(i.toFloat(), dailySummary.exercise.toFloat()))
      } else {
        barChartData.calorieList.add(BarEntry(i.toFloat(), floatArrayOf(0f, 0f, 0f, 0f)))
        barChartData.workoutList.add(BarEntry(i.toFloat(), 0f))
      }
      // The x-axis labels are weekday text here, while the month chart uses short dates.
      barChartData.xAxisTextToShownList.add(DateFormats.weekdayFormat().format(calendar.time))
      barChartData.shownDateList.add(calendar.time)
      calendar.add(Calendar.DAY_OF_YEAR, 1)
    }
    this.barChartData.postValue(barChartData)
  }

  /**
   * Returns the repository's LiveData unchanged, so its timing and any null value come from the
   * repository.
   */
  fun saveUserFood(userFood: UserFood): MutableLiveData<FoodRecord?> {
    return getRepository().saveUserFood(userFood)
  }

  /**
   * Fetches each food's image one after another on an IO coroutine that is not tied to the
   * ViewModel's lifecycle. Each image is stored on the UserFood, posted to foodDetailLive and
   * saved via FileManager. A missing userFoodId or body makes the !! throw; the empty catch
   * swallows that and any network error, so a failing food is skipped and the loop goes on.
   */
  fun downloadFoodImages(userFoodList: List<UserFood>) {
    CoroutineScope(Dispatchers.IO).launch {
      for (userFood in userFoodList) {
        val foodRepository = getRepository()
        try {
          val response = foodRepository.downloadFoodImage(userFood.userFoodId!!)
          if (response.isSuccessful) {
            val imageData = response.body()!!.bytes()
            userFood.foodImage = imageData
            fetchFoodDetailLive().postValue(userFood)
            FileManager.getInstance().saveFoodImage(
              CrashApplication.instance,
              userFood.userFoodId,
              imageData
            )
          }
        } catch (_: Exception) {
        }
      }
    }
  }

  /**
   * Enqueues one FoodWorker run that waits for a connected network, made unique by the worker's
   * class name. KEEP leaves an already pending or running request in place, while isForceStart
   * uses REPLACE to cancel that request and start this one.
   */
  fun scheduleFoodWorker(
    context: Context,
    lifecycleOwner: LifecycleOwner?,
    isForceStart: Boolean
  ) {
    val workConstraints = Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build()
    val tag = FoodWorker::class.java.simpleName
    val workRequest = OneTimeWorkRequest.Builder(
      FoodWorker::class.java
    )
      .addTag(tag)
      .setConstraints(workConstraints)
      .build()
    WorkManager.getInstance(context).enqueueUniqueWork(
      FoodWorker::class.java.getSimpleName(),
      if (isForceStart) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
      workRequest
    )

    // Uses the lifecycleOwner argument, which shadows the constructor property; the observation
    // ends when that owner is destroyed.
    if (lifecycleOwner != null) {
      WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id)
        .observe(lifecycleOwner) { workInfo: WorkInfo? ->
          onWorkStateChanged(
            workInfo
          )
        }
    }
  }

  /**
   * For each local food with an image path, copies the file with "_d" before ".jpg" onto the plain
   * path, then uploads the food with that file; foods without a path are uploaded with a null
   * file. For example, "meal.jpg" is overwritten from "meal_d.jpg". Each upload starts its own
   * coroutine, so the uploads run concurrently.
   */
  fun cacheFoodImages(context: Context) {
    CoroutineScope(Dispatchers.IO).launch {
      // The repository query runs on this IO coroutine, and await suspends until the list is
      // ready.
      val foodWithImages = async { getRepository().getFoodsWithImages() }.await()
      for (food in foodWithImages) {
        val foodImagePath = food.foodImagePath
        var imageFile: File? = null
        if (foodImagePath != null) {
          val originalImagePath = File(foodImagePath.replace(".jpg", "_d.jpg"))
          imageFile = File(foodImagePath)
          FileManager.restoreFile(originalImagePath, imageFile)
        }
        uploadFoodImage(context, food, imageFile)
      }
    }
    // Runs right after the coroutine is launched, not after the uploads, so the next summary or
    // range fetch skips the throttle.
    queryTimestamps.clear()
  }

  /**
   * Uploads food and its image and decodes the body with ResponseDecoder using the response
   * headers. On success it copies a returned userFoodId onto food, saves food locally and deletes
   * the uploaded file. If data is missing or not an object, food is saved with its existing id. A
   * null body, JSON error or any exception ends the upload silently, with nothing saved or
   * deleted.
   */
  private fun uploadFoodImage(appContext: Context, food: UserFood, foodImage: File?) {
    CoroutineScope(Dispatchers.IO).launch {
      try {
        val response = repository.uploadFoodImage(appContext, food, foodImage)
        val inputStream = response.body()!!.byteStream()
        val responseBody = ResponseDecoder.decode(response.headers(), inputStream)
        if (response.isSuccessful) {
          // Parse the response to extract the userFoodId
          val responseJson = JSONObject(responseBody)
          if (responseJson.has("data") && responseJson.get("data") is JSONObject) {
            val dataJson = responseJson.getJSONObject("data")
            val userFoodId = dataJson.getLong("userFoodId")
            food.userFoodId = userFoodId
          }
          repository.saveUserFood(food)
          if (foodImage != null && foodImage.exists()) {
            // The file is deleted only after a successful save call; the "_d" copy it was made
            // from stays on disk.
            foodImage.delete()
          }
        }
      } catch (_: Exception) {
      }
    }
  }

  /**
   * Returns a LiveData at once and fills it from an IO coroutine. It posts the parsed FoodAnalysis
   * when the call succeeded, success is true and data is an object. It posts null on an
   * unsuccessful response, on a false or absent success flag, on absent or non-object data, or on
   * any exception.
   */
  fun analyzeFoodImage(
    context: Context,
    imageFile: File?
  ): MutableLiveData<FoodAnalysis?> {
    val result = MutableLiveData<FoodAnalysis?>()

    CoroutineScope(Dispatchers.IO).launch {
      try {
        val response = repository.analyzeFoodImage(context, imageFile)
        val inputStream = response.body()!!.byteStream()
        val responseBody = ResponseDecoder.decode(response.headers(), inputStream)
        if (response.isSuccessful) {
          val responseJson = JSONObject(responseBody)
          if (responseJson.has("success") && responseJson.getBoolean("success")) {
            if (responseJson.has("data") && responseJson.get("data") is JSONObject) {
              val dataJson = responseJson.getJSONObject("data")
              // Maps the data object with a fresh default Gson, so FoodAnalysis fields bind by
              // name with no custom date pattern.
              val analysis = Gson().fromJson(dataJson.toString(), FoodAnalysis::class.java)
              result.postValue(analysis)
            } else {
              result.postValue(null)
            }
          } else {
            result.postValue(null)
          }
        } else {
          result.postValue(null)
        }
      } catch (e: Exception) {
        result.postValue(null)
      }
    }

    return result
  }

  /**
   * Same flow and null rules as analyzeFoodImage, but the request carries the typed foodName
   * instead of an image file.
   */
  fun analyzeFoodName(
    context: Context,
    foodName: String
  ): MutableLiveData<FoodAnalysis?> {
    val result = MutableLiveData<FoodAnalysis?>()

    CoroutineScope(Dispatchers.IO).launch {
      try {
        val response = repository.analyzeFoodName(context, foodName)
        val inputStream = response.body()!!.byteStream()
        val responseBody = ResponseDecoder.decode(response.headers(), inputStream)
        if (response.isSuccessful) {
          val responseJson = JSONObject(responseBody)
          if (responseJson.has("success") && responseJson.getBoolean("success")) {
            if (responseJson.has("data") && responseJson.get("data") is JSONObject) {
              val dataJson = responseJson.getJSONObject("data")
              val analysis = Gson().fromJson(dataJson.toString(), FoodAnalysis::class.java)
              result.postValue(analysis)
            } else {
              result.postValue(null)
            }
          } else {
            result.postValue(null)
          }
        } else {
          result.postValue(null)
        }
      } catch (e: Exception) {
        result.postValue(null)
      }
    }

    return result
  }

  /**
   * Empties the shared throttle map so that the next fetchDailySummary or fetchFoodsCached call
   * goes remote; because the map lives in the companion object, this affects every instance.
   */
  fun clearCache() {
    queryTimestamps.clear()
  }

  fun deleteByDate(date: Date) {
    repository.deleteByDate(date)
  }

  /**
   * Clears the throttle, then passes each emission of the repository resource for userFoodId to
   * onFoodDeleted, which deletes the local row on SUCCESS and posts Unit. Without a
   * lifecycleOwner, the returned LiveData never gets a value.
   */
  fun loadFoodById(
    userFoodId: Long
  ): MutableLiveData<Unit> {
    clearCache()
    val result = MutableLiveData<Unit>()
    lifecycleOwner?.let {
      repository.getUserFoodResource(userFoodId)
        .observe(it) { resource: Resource<*> ->
          onFoodDeleted(
            userFoodId,
            result,
            resource
          )
        }
    }
    return result
  }

  /**
   * Clearing after the delete makes the next summary or range load query the server instead of
   * reusing a throttled result.
   */
  fun deleteFood(userFoodId: Long) {
    repository.deleteById(userFoodId)
    clearCache()
  }

  /**
   * Calls both catalogue getters without observing their results.
   */
  fun loadInitialData() {
    repository.getFoodListLive()
    repository.getNutrientListLive()
  }

  /**
   * Observes the repository's food list resource and routes each emission to onFoodListLoaded; a
   * null dataList still saves and updates the shared foodList.
   */
  fun loadFoodList(dataList: MutableLiveData<List<Food>>?) {
    lifecycleOwner?.let {
      repository.getFoodListLive()
        .observe(it) { resource: Resource<*> ->
          onFoodListLoaded(
            dataList,
            resource
          )
        }
    }
  }

  /**
   * Nutrient counterpart of loadFoodList, routing emissions to onNutrientsLoaded.
   */
  fun loadNutrients(dataList: MutableLiveData<List<Nutrient>>?) {
    lifecycleOwner?.let {
      repository.getNutrientListLive()
        .observe(it) { resource: Resource<*> ->
          onNutrientsLoaded(
            dataList,
            resource
          )
        }
    }
  }

  /**
   * Builds today's summary synchronously on the calling thread from repository queries spanning
   * the start of the day to 24 hours later. totalCalories adds all four meal slots of every
   * summary: rows of 300+500+0+0 and 200+0+400+100 give 1500. Any exception returns null.
   */
  fun getTodaySummary(): UserFoodDailySummary? {
    return try {
      val todayStart = AppUtils.getStartOfDay(Date())
      // 86,400,000 ms is 24 hours, so the range ends at the next midnight.
      val todayEnd = Date(todayStart.time + 86_400_000L)
      val dailyFoodCalorieSummaryList = repository.getCalorieSummaries(todayStart, todayEnd)
      val userFoodList = repository.getUserFoodsInRange(todayStart, todayEnd)
      var totalCalories = 0.0
      for (summary in dailyFoodCalorieSummaryList) {
        totalCalories += summary.breakfast + summary.lunch + summary.dinner + summary.midnight
      }
      var totalWorkout = 0.0
      for (summary in dailyFoodCalorieSummaryList) {
        totalWorkout += summary.exercise
      }
      UserFoodDailySummary(
        dailyFoodCalorieSummaryList,
        userFoodList,
        totalCalories,
        totalWorkout
      )
    } catch (e: Exception) {
      null
    }
  }

  /**
   * Has the repository read the local catalogue and observes that read forever, so the observer is
   * never removed. A non-empty list updates the shared foodList and is posted to ld; an empty one
   * makes loadFoodList fetch the catalogue into ld. The local read has its own LiveData, so a post
   * to ld does not come back to this observer.
   */
  fun getFoodListLiveData(): MutableLiveData<List<Food>> {
    val ld = MutableLiveData<List<Food>>()
    val local = MutableLiveData<List<Food>>()
    repository.fetchFoodListLive(local)
    local.observeForever { datas -> onFoodListFetched(ld, datas) }
    return ld
  }

  private fun onFoodListFetched(dataList: MutableLiveData<List<Food>>, datas: List<Food>) {
    if (datas.isNotEmpty()) {
      foodList = datas as ArrayList<Food>
      dataList.postValue(datas)
    } else {
      loadFoodList(dataList)
    }
  }

  /**
   * Nutrient counterpart of getFoodListLiveData, routing emissions to onNutrientListFetched.
   */
  fun getNutrientListLiveData(): MutableLiveData<List<Nutrient>> {
    val ld = MutableLiveData<List<Nutrient>>()
    val local = MutableLiveData<List<Nutrient>>()
    repository.fetchNutrientListLive(local)
    local.observeForever { datas -> onNutrientListFetched(ld, datas) }
    return ld
  }

  /**
   * doRemote defaults to true, so callers get a server attempt, subject to the throttle, unless
   * they ask for local data only.
   */
  fun getDailySummary(
    queryDate: Date,
    recordType: Int,
    doRemote: Boolean = true
  ): MutableLiveData<UserFoodDailySummary?> {
    val result = MutableLiveData<UserFoodDailySummary?>()
    loadSummary(result, queryDate, recordType, doRemote)
    return result
  }

  /**
   * Chooses the range from recordType: a day is queryDate plus 24 hours, and weeks and months use
   * DateRangeUtils bounds. Each emission of the local calorie summaries replaces the observer on
   * the local foods in range, and both lists go to the matching builder. A recordType matching
   * none of the three types posts nothing.
   */
  fun loadSummary(
    result: MutableLiveData<UserFoodDailySummary?>,
    queryDate: Date,
    recordType: Int,
    doRemote: Boolean
  ) {
    // Copies the mutable property into a local so that every branch uses the same owner.
    val lifecycleOwner = lifecycleOwner
    if (recordType == DateRangeUtils.dayType()) {
      val dateEnd = Calendar.getInstance().apply { time = queryDate; add(Calendar.DAY_OF_MONTH, 1) }.time
      lifecycleOwner?.let {
        var userFoodsLive: LiveData<*>? = null
        repository.fetchUserFoodsLive(queryDate, dateEnd)
          .observe(it) { calorieSummaryList: List<UserFoodCalorieSummary> ->
            userFoodsLive?.removeObservers(it)
            val userFoods = repository.getUserFoodsInRangeLive(queryDate, dateEnd)
            userFoodsLive = userFoods
            userFoods
              .observe(it) { userFoodList: List<UserFood> ->
                buildDailySummary(
                  calorieSummaryList,
                  doRemote,
                  this,
                  result,
                  queryDate,
                  recordType,
                  userFoodList
                )
              }
          }
      }
    } else if (recordType == DateRangeUtils.weekType()) {
      // The week builder receives weekStart as its query date and the original queryDate as the
      // date to chart.
      val weekStart = DateRangeUtils.startOfWeek(queryDate)
      val weekEnd = DateRangeUtils.endOfWeek(queryDate)
      lifecycleOwner?.let {
        var userFoodsLive: LiveData<*>? = null
        repository.fetchUserFoodsLive(weekStart, weekEnd)
          .observe(it) { calorieSummaryList: List<UserFoodCalorieSummary> ->
            userFoodsLive?.removeObservers(it)
            val userFoods = repository.getUserFoodsInRangeLive(weekStart, weekEnd)
            userFoodsLive = userFoods
            userFoods
              .observe(it) { userFoodList: List<UserFood> ->
                buildWeekSummary(
                  calorieSummaryList,
                  doRemote,
                  this,
                  result,
                  weekStart,
                  recordType,
                  queryDate,
                  userFoodList
                )
              }
          }
      }
    } else if (recordType == DateRangeUtils.monthType()) {
      // The month builder receives monthStart as its query date and the original queryDate as the
      // date to chart.
      val monthStart = DateRangeUtils.startOfMonth(queryDate)
      val monthEnd = DateRangeUtils.endOfMonth(queryDate)
      lifecycleOwner?.let {
        var userFoodsLive: LiveData<*>? = null
        repository.fetchUserFoodsLive(monthStart, monthEnd)
          .observe(it) { calorieSummaryList: List<UserFoodCalorieSummary> ->
            userFoodsLive?.removeObservers(it)
            val userFoods = repository.getUserFoodsInRangeLive(monthStart, monthEnd)
            userFoodsLive = userFoods
            userFoods
              .observe(it) { userFoodList: List<UserFood> ->
                buildRangeSummary(
                  calorieSummaryList,
                  doRemote,
                  this,
                  result,
                  monthStart,
                  recordType,
                  queryDate,
                  userFoodList
                )
              }
          }
      }
    }
  }

  /**
   * Totals meals and exercise over the local summaries into localSummary. It posts localSummary
   * directly only when both local lists are non-empty and doRemote is false. Otherwise
   * fetchDailySummary tries the server and keeps localSummary as the fallback.
   */
  private fun buildDailySummary(
    calorieSummaryList: List<UserFoodCalorieSummary>,
    doRemote: Boolean,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<UserFoodDailySummary?>,
    queryDate: Date,
    recordType: Int,
    userFoodList: List<UserFood>
  ) {
    var totalCalories = 0.0
    for (summary in calorieSummaryList) {
      totalCalories += summary.breakfast + summary.lunch + summary.dinner + summary.midnight
    }
    var totalWorkout = 0.0
    for (summary in calorieSummaryList) {
      totalWorkout += summary.exercise
    }
    val localSummary = UserFoodDailySummary(
      calorieSummaryList,
      userFoodList,
      totalCalories,
      totalWorkout
    )

    if (calorieSummaryList.isNotEmpty() && userFoodList.isNotEmpty() && !doRemote) {
      result.postValue(localSummary)
    } else {
      foodViewModel.fetchDailySummary(result, queryDate, recordType, localSummary)
    }
  }

  /**
   * Month builder. queryDate here is the month start, used for the remote request and the throttle
   * key. chartDate is the caller's original date and is used only to draw the local chart.
   */
  private fun buildRangeSummary(
    calorieSummaryList: List<UserFoodCalorieSummary>,
    doRemote: Boolean,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<UserFoodDailySummary?>,
    queryDate: Date,
    recordType: Int,
    chartDate: Date,
    userFoodList: List<UserFood>
  ) {
    var totalCalories = 0.0
    for (summary in calorieSummaryList) {
      totalCalories += summary.breakfast + summary.lunch + summary.dinner + summary.midnight
    }
    var totalWorkout = 0.0
    for (summary in calorieSummaryList) {
      totalWorkout += summary.exercise
    }
    val localSummary = UserFoodDailySummary(
      calorieSummaryList,
      userFoodList,
      totalCalories,
      totalWorkout
    )

    // The chart is filled before the result is posted, so a screen that reacts to the result finds
    // barChartData already updated.
    if (calorieSummaryList.isNotEmpty() && userFoodList.isNotEmpty() && !doRemote) {
      foodViewModel.fillMonthChart(chartDate, localSummary)
      result.postValue(localSummary)
    } else {
      foodViewModel.fetchDailySummary(result, queryDate, recordType, localSummary)
    }
  }

  /**
   * Week counterpart of buildRangeSummary: queryDate is the week start and chartDate the caller's
   * date, and the local path draws the week chart.
   */
  private fun buildWeekSummary(
    calorieSummaryList: List<UserFoodCalorieSummary>,
    doRemote: Boolean,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<UserFoodDailySummary?>,
    queryDate: Date,
    recordType: Int,
    chartDate: Date,
    userFoodList: List<UserFood>
  ) {
    var totalCalories = 0.0
    for (summary in calorieSummaryList) {
      totalCalories += summary.breakfast + summary.lunch + summary.dinner + summary.midnight
    }
    var totalWorkout = 0.0
    for (summary in calorieSummaryList) {
      totalWorkout += summary.exercise
    }
    val localSummary = UserFoodDailySummary(
      calorieSummaryList,
      userFoodList,
      totalCalories,
      totalWorkout
    )

    if (calorieSummaryList.isNotEmpty() && userFoodList.isNotEmpty() && !doRemote) {
      foodViewModel.fillWeekChart(chartDate, localSummary)
      result.postValue(localSummary)
    } else {
      foodViewModel.fetchDailySummary(result, queryDate, recordType, localSummary)
    }
  }

  /**
   * Throttles remote summary requests per type and date. The key joins recordType with
   * queryDate.toString(), and a repeat within 15 seconds is served from localSummary. For example,
   * a week fetched at 10:00:00 is not requested again before 10:00:15. Within the window, week and
   * month charts are redrawn from localSummary. The timestamp is written only on SUCCESS, so a
   * failed request is retried on the next call.
   */
  fun fetchDailySummary(
    result: MutableLiveData<UserFoodDailySummary?>,
    queryDate: Date,
    recordType: Int,
    localSummary: UserFoodDailySummary?
  ) {
    // Captured before the request, so the window is measured from when the request started rather
    // than from when it finished.
    val currentTimeMillis = System.currentTimeMillis()
    val lastFetchTime = queryTimestamps[recordType.toString() + queryDate.toString()]
    if (lastFetchTime != null && (currentTimeMillis - lastFetchTime) <= 15 * 1000L) {
      if (recordType == DateRangeUtils.weekType()) {
        fillWeekChart(queryDate, localSummary)
      } else if (recordType == DateRangeUtils.monthType()) {
        fillMonthChart(queryDate, localSummary)
      }
      result.postValue(localSummary)
      return
    }

    val lifecycleOwner = lifecycleOwner

    // Each branch observes its own remote request and passes this ViewModel, result and
    // localSummary to the matching handler.
    if (recordType == DateRangeUtils.dayType()) {
      lifecycleOwner?.let {
        repository.fetchDaySummary(queryDate)
          .observe(it) { resource: Resource<*> ->
            onDaySummaryFetched(
              recordType,
              queryDate,
              currentTimeMillis,
              this,
              result,
              localSummary,
              resource
            )
          }
      }
    } else if (recordType == DateRangeUtils.weekType()) {
      lifecycleOwner?.let {
        repository.fetchWeekSummary(queryDate)
          .observe(it) { resource: Resource<*> ->
            onWeekSummaryFetched(
              recordType,
              queryDate,
              currentTimeMillis,
              this,
              result,
              localSummary,
              resource
            )
          }
      }
    } else if (recordType == DateRangeUtils.monthType()) {
      lifecycleOwner?.let {
        repository.fetchMonthSummary(queryDate)
          .observe(it) { resource: Resource<*> ->
            onMonthSummaryFetched(
              recordType,
              queryDate,
              currentTimeMillis,
              this,
              result,
              localSummary,
              resource
            )
          }
      }
    }
  }

  /**
   * On SUCCESS, records the throttle time and parses dataString with the dated gson. It then saves
   * the daily summaries and foods, starts image downloads and posts the server summary. Any other
   * status posts localSummary, so a caller always gets a value for each emission.
   */
  private fun onDaySummaryFetched(
    recordType: Int,
    queryDate: Date,
    currentTimeMillis: Long,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<UserFoodDailySummary?>,
    localSummary: UserFoodDailySummary?,
    resource: Resource<*>
  ) {
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        val key = recordType.toString() + queryDate.toString()
        queryTimestamps[key] = currentTimeMillis
        val summaryType = object : TypeToken<UserFoodDailySummary>() {}.type
        val summary: UserFoodDailySummary = gson.fromJson(
          (resource.data as APIResponseWithData).dataString,
          summaryType
        )
        // The summaries and foods are saved before the result is posted, so later local loads
        // already include the server data.
        repository.saveDailyCalorieSummaries(summary.dailyCalorieSummaryList)
        repository.saveUserFoods(summary.userFoodList)
        foodViewModel.downloadFoodImages(summary.userFoodList)
        result.postValue(summary)
      }

      else -> {
        result.postValue(localSummary)
      }
    }
  }

  /**
   * Week handler with the same steps as onDaySummaryFetched, plus redrawing the week chart from
   * the server summary or, on any other status, from localSummary.
   */
  private fun onWeekSummaryFetched(
    recordType: Int,
    queryDate: Date,
    currentTimeMillis: Long,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<UserFoodDailySummary?>,
    localSummary: UserFoodDailySummary?,
    resource: Resource<*>
  ) {
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        val key = recordType.toString() + queryDate.toString()
        queryTimestamps[key] = currentTimeMillis
        val responseType = object : TypeToken<UserFoodDailySummary>() {}.type
        val summary: UserFoodDailySummary = gson.fromJson(
          (resource.data as APIResponseWithData).dataString,
          responseType
        )
        repository.saveDailyCalorieSummaries(summary.dailyCalorieSummaryList)
        repository.saveUserFoods(summary.userFoodList)
        foodViewModel.downloadFoodImages(summary.userFoodList)
        foodViewModel.fillWeekChart(queryDate, summary)
        result.postValue(summary)
      }

      else -> {
        foodViewModel.fillWeekChart(queryDate, localSummary)
        result.postValue(localSummary)
      }
    }
  }

  /**
   * Month handler with the same steps as onWeekSummaryFetched, but it redraws the month chart.
   */
  private fun onMonthSummaryFetched(
    recordType: Int,
    queryDate: Date,
    currentTimeMillis: Long,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<UserFoodDailySummary?>,
    localSummary: UserFoodDailySummary?,
    resource: Resource<*>
  ) {
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        queryTimestamps[recordType.toString() + queryDate.toString()] = currentTimeMillis
        val responseType = object : TypeToken<UserFoodDailySummary>() {}.type
        val summary: UserFoodDailySummary = gson.fromJson(
          (resource.data as APIResponseWithData).dataString,
          responseType
        )
        repository.saveDailyCalorieSummaries(summary.dailyCalorieSummaryList)
        repository.saveUserFoods(summary.userFoodList)
        foodViewModel.downloadFoodImages(summary.userFoodList)
        foodViewModel.fillMonthChart(queryDate, summary)
        result.postValue(summary)
      }

      else -> {
        foodViewModel.fillMonthChart(queryDate, localSummary)
        result.postValue(localSummary)
      }
    }
  }

  /**
   * A non-empty local list replaces the shared nutrientList and is posted; an empty one
   * falls back to the remote loadNutrients into the same LiveData.
   */
  private fun onNutrientListFetched(dataList: MutableLiveData<List<Nutrient>>, datas: List<Nutrient>) {
    if (datas.isNotEmpty()) {
      nutrientList = datas as ArrayList<Nutrient>
      dataList.postValue(datas)
    } else {
      loadNutrients(dataList)
    }
  }

  /**
   * Observes the local foods from the start of date's day to the start of the next and posts fresh
   * group totals on every emission of that range.
   */
  fun getNutrientTotals(date: Date = Date()): MutableLiveData<Map<Int, Float>> {
    val result = MutableLiveData<Map<Int, Float>>()
    val startOfDay = AppUtils.getStartOfDay(date)
    val adjustedDate = Date(startOfDay.time)
    val dateEnd = Date(AppUtils.getEndOfDay(date).time + 1)
    lifecycleOwner?.let {
      repository.getUserFoodsInRangeLive(adjustedDate, dateEnd)
        .observe(it) { userFoodList: List<UserFood>? ->
          computeNutrientTotals(
            result,
            userFoodList
          )
        }
    }
    return result
  }

  /**
   * Seeds every listed key with zero, so a null or empty list still posts a full six-key map, then
   * sums each food's group values as floats. For example, grains of 1.5 and 2.0 give key 1 the
   * value 3.5. The nut and drink fields are not added to any key.
   */
  private fun computeNutrientTotals(
    result: MutableLiveData<Map<Int, Float>>,
    userFoodList: List<UserFood>?
  ) {
    val nutrientTotals = HashMap<Int, Float>()

    // Keys: 1 grain, 2 protein, 3 vegetable, 4 fruit, 5 fat, 7 dairy
    nutrientTotals[1] = 0.0f
    nutrientTotals[2] = 0.0f
    nutrientTotals[3] = 0.0f
    nutrientTotals[4] = 0.0f
    nutrientTotals[5] = 0.0f
    nutrientTotals[7] = 0.0f

    if (userFoodList != null) {
      for (userFood in userFoodList) {
        // Add nutrient values to respective totals
        nutrientTotals[1] = nutrientTotals[1]!! + userFood.grain.toFloat()
        nutrientTotals[2] =
          nutrientTotals[2]!! + userFood.protein.toFloat()
        nutrientTotals[3] =
          nutrientTotals[3]!! + userFood.vegetable.toFloat()
        nutrientTotals[4] = nutrientTotals[4]!! + userFood.fruit.toFloat()
        nutrientTotals[5] = nutrientTotals[5]!! + userFood.fat.toFloat()
        nutrientTotals[7] = nutrientTotals[7]!! + userFood.dairy.toFloat()
      }
    }
    result.postValue(nutrientTotals)
  }

  /**
   * A positive userFoodId means the food is known to the server and is looked up by that id; zero
   * or a negative value falls back to the local id. The result is posted once from an IO coroutine
   * and may be null.
   */
  fun getFoodDetail(localId: Long, userFoodId: Long): MutableLiveData<UserFood?> {
    val result = MutableLiveData<UserFood?>()
    CoroutineScope(Dispatchers.IO).launch {
      val deferred =
        async {
          if (userFoodId > 0) getRepository().fetchFoodDetailByUserFoodId(userFoodId) else getRepository().getFoodDetailByLocalId(localId)
        }
      result.postValue(deferred.await())
    }
    return result
  }

  fun getRepository(): FoodRepository {
    return repository
  }

  /**
   * Load foods for any given date range.
   */
  fun loadFoodsForRange(
    starDate: Date,
    endDate: Date,
    doRemote: Boolean = true
  ): MutableLiveData<List<FoodRecord>> {
    // Each local emission is wrapped into FoodRecords and either posted or passed to the throttled
    // remote fetch; with no lifecycleOwner, nothing is posted.
    val result = MutableLiveData<List<FoodRecord>>()
    lifecycleOwner?.let {
      repository.getUserFoodsInRangeLive(starDate, endDate)
        .observe(it) { userFoodList: List<UserFood> ->
          mapUserFoods(
            doRemote,
            this,
            result,
            starDate,
            endDate,
            userFoodList
          )
        }
    }
    return result
  }

  /**
   * Wraps each local UserFood in a FoodRecord. The local records are posted only when there are
   * some and doRemote is false; otherwise fetchFoodsCached chooses between them and the server.
   */
  private fun mapUserFoods(
    doRemote: Boolean,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<List<FoodRecord>>,
    starDate: Date,
    endDate: Date,
    userFoodList: List<UserFood>
  ) {
    val localRecords = userFoodList.map { food: UserFood ->
      val fr = FoodRecord()
      fr.food = food
      fr
    }

    if (userFoodList.isNotEmpty() && !doRemote) {
      result.postValue(localRecords)
    } else {
      foodViewModel.fetchFoodsCached(result, starDate, endDate, localRecords)
    }
  }

  /**
   * Throttles remote range fetches for 30 seconds, keyed by the start and end date strings with no
   * recordType. A range fetched at 12:00:00 is answered from localRecords until 12:00:30.
   */
  private fun fetchFoodsCached(
    result: MutableLiveData<List<FoodRecord>>,
    starDate: Date,
    endDate: Date,
    localRecords: List<FoodRecord>
  ) {
    val currentTimeMillis = System.currentTimeMillis()
    val lastFetchTime = queryTimestamps[starDate.toString() + endDate.toString()]
    if (lastFetchTime != null && (currentTimeMillis - lastFetchTime) <= 30 * 1000L) {
      result.postValue(localRecords)
      return
    }

    lifecycleOwner?.let {
      repository.fetchUserFoodsRemote(starDate, endDate)
        .observe(it) { resource: Resource<*> ->
          onUserFoodsResponse(
            starDate,
            endDate,
            currentTimeMillis,
            this,
            result,
            localRecords,
            resource
          )
        }
    }
  }

  /**
   * On SUCCESS, parses dataString as UserFoodResponse items, turning null numbers into 0.0 and a
   * null name into an empty string, and converts eatDate with toMillis. The foods are posted as
   * FoodRecords and then saved in a separate IO coroutine, so the post does not wait for the
   * write. Any other status posts localRecords.
   */
  private fun onUserFoodsResponse(
    starDate: Date,
    endDate: Date,
    currentTimeMillis: Long,
    foodViewModel: JoiiFoodViewModel,
    result: MutableLiveData<List<FoodRecord>>,
    localRecords: List<FoodRecord>,
    resource: Resource<*>
  ) {
    when (resource.status) {
      ResourceStatus.SUCCESS -> {
        // The time is recorded before parsing, so a parse exception still opens the 30-second
        // window.
        queryTimestamps[starDate.toString() + endDate.toString()] = currentTimeMillis
        val responseType = object : TypeToken<List<UserFoodResponse>>() {}.type
        val foodsToSave = gson.fromJson<List<UserFoodResponse>>(
          (resource.data as APIResponseWithData).dataString,
          responseType
        ).map { response: UserFoodResponse ->
          UserFood(
            foodName = response.foodName ?: "",
            userFoodId = response.userFoodId,
            grain = response.grain ?: 0.0,
            protein = response.protein ?: 0.0,
            vegetable = response.vegetable ?: 0.0,
            fruit = response.fruit ?: 0.0,
            fat = response.fat ?: 0.0,
            nut = response.nut ?: 0.0,
            dairy = response.dairy ?: 0.0,
            drink = response.drink ?: 0.0,
            nutrientCalorie = response.nutrientCalorie ?: 0.0,
            nutrientProtein = response.nutrientProtein ?: 0.0,
            nutrientCarbohydrate = response.nutrientCarbohydrate ?: 0.0,
            nutrientFat = response.nutrientFat ?: 0.0,
            animalProtein = response.animalProtein,
            plantProtein = response.plantProtein,
            eatDateLong = toMillis(response.eatDate)
          )
        }
        result.postValue(foodsToSave.map { food: UserFood ->
          val fr = FoodRecord()
          fr.food = food
          fr
        })
        // Saving after posting means the local range LiveData may emit again once the write lands.
        CoroutineScope(Dispatchers.IO).launch {
          foodViewModel.getRepository().saveUserFoods(foodsToSave)
        }
      }

      else -> {
        result.postValue(localRecords)
      }
    }
  }

  @Keep
  data class BarChartData(
    val calorieList: ArrayList<BarEntry> = ArrayList(),
    val workoutList: ArrayList<BarEntry> = ArrayList(),
    val xAxisTextToShownList: ArrayList<String> = ArrayList(),
    val shownDateList: ArrayList<Date> = ArrayList()
  )

  /**
   * Shared by every instance in the process, so throttle times and catalogues outlive any single
   * ViewModel.
   */
  companion object {
    /**
     * Maps a query key to the time of its last successful remote fetch in milliseconds.
     * fetchDailySummary and fetchFoodsCached read it, the success handlers write it, and
     * clearCache and cacheFoodImages empty it.
     */
    private val queryTimestamps: HashMap<String, Long> = HashMap()
    /**
     * Holds the last non-empty nutrient catalogue loaded from the local store or the server; it
     * can only be set inside this class.
     */
    var nutrientList: ArrayList<Nutrient> = ArrayList()
      private set
    /**
     * Holds the last non-empty food catalogue loaded from the local store or the server; it can
     * only be set inside this class.
     */
    var foodList: ArrayList<Food> = ArrayList()
      private set

  }
}
