/*
 * The food diary's data: the foods, nutrients, diary entries and daily calorie
 * summaries kept in FoodDatabase, and the food calls of the app server through JoiiFoodApi.
 * Local reads that JoiiFoodViewModel observes are Room LiveData; local writes run on an IO
 * coroutine. Server calls that JoiiFoodViewModel observes answer with one Resource, parsed as every
 * API call's envelope (ResponseMapper); the suspend calls hand back the response with its body as
 * raw text for ResponseDecoder.
 */
package food

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiifood.room.database.FoodDatabase
import com.peltevo.joiifood.room.entity.Food
import com.peltevo.joiifood.room.entity.Nutrient
import com.peltevo.joiifood.room.entity.UserFood
import com.peltevo.joiifood.room.entity.UserFoodCalorieSummary
import com.peltevo.joiifood.viewmodel.FoodRecord
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.retrofit.api.ApiResult
import com.peltevo.joiisports.retrofit.api.JoiiFoodApi
import com.peltevo.joiisports.retrofit.util.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ResponseMapper
import java.io.File
import java.util.Date

class FoodRepository(context: Context) {
    private val database: FoodDatabase = FoodDatabase.getDatabase(context)!!

    private fun inBackground(block: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch { block() }
    }

    // Diary entries
    fun saveUserFood(userFood: UserFood): MutableLiveData<FoodRecord?> {
        val result = MutableLiveData<FoodRecord?>()
        inBackground {
            userFood.id = database.getUserFoodDao().insert(userFood)
            result.postValue(FoodRecord().also { it.food = userFood })
        }
        return result
    }

    fun saveUserFoods(userFoods: List<UserFood>) = inBackground { database.getUserFoodDao().insertAll(userFoods) }

    fun getUserFoodsInRange(start: Date, end: Date): List<UserFood> = database.getUserFoodDao().queryRange(start.time, end.time)

    fun getUserFoodsInRangeLive(start: Date, end: Date): LiveData<List<UserFood>> =
        database.getUserFoodDao().queryRangeLive(start.time, end.time)

    /** The entries the server has not taken yet (no userFoodId): each is uploaded with its photo. */
    fun getFoodsWithImages(): List<UserFood> = database.getUserFoodDao().queryNotUploaded()

    fun getFoodDetailByLocalId(localId: Long): UserFood? = database.getUserFoodDao().findById(localId)

    fun fetchFoodDetailByUserFoodId(userFoodId: Long): UserFood? = database.getUserFoodDao().findByUserFoodId(userFoodId)

    fun deleteUserFood(userFoodId: Long) = inBackground { database.getUserFoodDao().deleteByUserFoodId(userFoodId) }

    fun deleteById(id: Long) = inBackground { database.getUserFoodDao().deleteById(id) }

    /** Removes the entries of date's day. */
    fun deleteByDate(date: Date) {
        val start = com.peltevo.joiisports.util.AppUtils.getStartOfDay(date).time
        val end = com.peltevo.joiisports.util.AppUtils.getEndOfDay(date).time + 1
        inBackground { database.getUserFoodDao().deleteRange(start, end) }
    }

    // Calorie summaries
    fun saveDailyCalorieSummaries(summaries: List<UserFoodCalorieSummary>) =
        inBackground { database.getCalorieSummaryDao().insertAll(summaries) }

    fun getCalorieSummaries(start: Date, end: Date): List<UserFoodCalorieSummary> =
        database.getCalorieSummaryDao().queryRange(start.time, end.time)

    fun fetchUserFoodsLive(start: Date, end: Date): LiveData<List<UserFoodCalorieSummary>> =
        database.getCalorieSummaryDao().queryRangeLive(start.time, end.time)

    // Catalogues
    fun saveFoods(foods: List<Food>) = inBackground { database.getFoodDao().insertAll(foods) }

    fun saveNutrients(nutrients: List<Nutrient>) = inBackground { database.getNutrientDao().insertAll(nutrients) }

    fun fetchFoodListLive(result: MutableLiveData<List<Food>>) = inBackground { result.postValue(database.getFoodDao().queryAll()) }

    fun fetchNutrientListLive(result: MutableLiveData<List<Nutrient>>) =
        inBackground { result.postValue(database.getNutrientDao().queryAll()) }

    /** The server's food catalogue, dictionary key "11". */
    fun getFoodListLive(): LiveData<Resource<*>> = dictionary("11")

    /** The server's nutrient catalogue, dictionary key "12". */
    fun getNutrientListLive(): LiveData<Resource<*>> = dictionary("12")

    private fun dictionary(key: String): LiveData<Resource<*>> {
        val api = JoiiFoodApi()
        api.getDictionary(arrayOf(key))
        val result = MutableLiveData<Resource<*>>()
        api.execute(resourceCallback(api, result))
        return result
    }

    // Server calls answered with a Resource
    /** Deletes the entry on the server. */
    fun getUserFoodResource(userFoodId: Long): LiveData<Resource<*>> = enqueue(JoiiFoodApi().also { it.deleteUserFood(userFoodId) })

    fun fetchUserFoodsRemote(start: Date, end: Date): LiveData<Resource<*>> = enqueue(JoiiFoodApi().also { it.queryRange(start, end) })

    fun fetchDaySummary(date: Date): LiveData<Resource<*>> = enqueue(JoiiFoodApi().also { it.querySummaryDaily(date) })

    fun fetchWeekSummary(date: Date): LiveData<Resource<*>> = enqueue(JoiiFoodApi().also { it.querySummaryWeekly(date) })

    fun fetchMonthSummary(date: Date): LiveData<Resource<*>> = enqueue(JoiiFoodApi().also { it.querySummaryMonthly(date) })

    private fun enqueue(api: JoiiFoodApi): LiveData<Resource<*>> {
        val result = MutableLiveData<Resource<*>>()
        api.enqueueCallback(resourceCallback(api, result))
        return result
    }

    private fun resourceCallback(api: JoiiFoodApi, result: MutableLiveData<Resource<*>>) = object : Callback<Any> {
        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            result.postValue(ResponseMapper.parse(ApiResult(api.apiName, response)))
        }

        override fun onFailure(call: Call<Any>, t: Throwable) {
            result.postValue(ResponseMapper.parse(ApiResult(api.apiName, null, t)))
        }
    }

    // Server calls answered with the raw response
    suspend fun uploadFoodImage(context: Context, food: UserFood, foodImage: File?): Response<ResponseBody> =
        asText(JoiiFoodApi().uploadFood(context, food, foodImage))

    suspend fun analyzeFoodImage(context: Context, imageFile: File?): Response<ResponseBody> =
        asText(JoiiFoodApi().analyzeImage(context, imageFile))

    suspend fun analyzeFoodName(context: Context, foodName: String): Response<ResponseBody> =
        asText(JoiiFoodApi().analyzeText(context, foodName))

    suspend fun downloadFoodImage(userFoodId: Long): Response<ResponseBody> = asText(JoiiFoodApi().getImage(userFoodId))

    /** The converter has read the body already: it is written back as the JSON text it was. */
    private fun asText(response: Response<Any>): Response<ResponseBody> {
        if (!response.isSuccessful) {
            return Response.error(response.errorBody() ?: "".toResponseBody(), response.raw())
        }
        val body = response.body()
        val text = if (body is ResponseBody) body.string() else ApiHandler.jsonSerializer.toJson(body)
        return Response.success(text.toResponseBody("application/json".toMediaType()), response.raw())
    }
}
