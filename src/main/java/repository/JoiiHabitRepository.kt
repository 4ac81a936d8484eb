/*
 * The exercise-habit data behind JoiiHabitViewModel: the local store is ExerciseHabitDatabase,
 * read and written off the main thread, and the remote calls go to the app server's
 * exerciseHabit APIs, each answering a LiveData that receives one Resource.
 */
package repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.healthcenter.exception.ErrorCode
import com.peltevo.joiihabit.room.database.ExerciseHabitDatabase
import com.peltevo.joiihabit.room.entity.ExerciseHabitData
import com.peltevo.joiihabit.room.entity.ExerciseHabitUserGoal
import com.peltevo.joiihabit.room.entity.ExerciseHabitWeekProgress
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.retrofit.util.Resource
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Keeps the exercise-habit records in ExerciseHabitDatabase and fetches them from the server. All
 * database work and all server calls of one instance share a single-thread executor, so they run
 * one at a time, in the order they were submitted.
 */
class JoiiHabitRepository(context: Context) {
    /**
     * Only the application context is stored, so the queued tasks keep no reference to an activity
     * passed in.
     */
    private val context = context.applicationContext
    private val database = ExerciseHabitDatabase.getDatabase(this.context)!!
    /**
     * With one thread, a save queued before a load has finished before that load reads.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * postValue delivers on the main thread; if several posts land before it runs, observers see
     * only the last list.
     */
    fun loadExerciseData(liveData: MutableLiveData<Any>) =
        executor.execute { liveData.postValue(database.getHabitDataDao().queryAll()) }

    fun loadUserGoals(liveData: MutableLiveData<Any>) =
        executor.execute { liveData.postValue(database.getUserGoalDao().queryAll()) }

    /** Posts nothing when no progress is stored for the week. */
    fun loadWeekProgress(startDate: Date, liveData: MutableLiveData<Any>) =
        executor.execute { database.getWeekProgressDao().query(startDate.time)?.let { liveData.postValue(it) } }

    fun saveExerciseData(list: List<ExerciseHabitData>) =
        executor.execute { database.getHabitDataDao().insertAll(list) }

    fun saveUserGoals(list: List<ExerciseHabitUserGoal>) =
        executor.execute { database.getUserGoalDao().insertAll(list) }

    fun saveWeekProgress(progress: ExerciseHabitWeekProgress) =
        executor.execute { database.getWeekProgressDao().insert(progress) }

    /**
     * The three tables are cleared one after another in one task, so a load queued after this call
     * finds all three empty.
     */
    fun deleteAll() = executor.execute {
        database.getHabitDataDao().deleteAll()
        database.getUserGoalDao().deleteAll()
        database.getWeekProgressDao().deleteAll()
    }

    /**
     * Each fetch returns a new LiveData, and calls without dates send an empty parameter map.
     */
    fun fetchPartner() = fetch("getPartner", emptyMap())
    fun fetchUserGoal() = fetch("getUserGoal", emptyMap())
    fun fetchHomeInfo() = fetch("getHomeInfo", emptyMap())
    fun fetchPoint() = fetch("getPoint", emptyMap())
    fun fetchExerciseData(startDate: Date, endDate: Date) = fetch("getExerciseData", range(startDate, endDate))
    fun fetchWeeklyProgress(startDate: Date, endDate: Date) = fetch("getWeeklyProgress", range(startDate, endDate))

    private fun range(startDate: Date, endDate: Date): Map<String, String> {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. It formats in the
        // device's default time zone, and Locale.US keeps the digits ASCII.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return mapOf("startDate" to format.format(startDate), "endDate" to format.format(endDate))
    }

    /** Sends exerciseHabit/<apiName> off the main thread; the answer arrives as one Resource. */
    private fun fetch(apiName: String, params: Map<String, Any>): LiveData<Resource<APIResponseWithData>> {
        val result = MutableLiveData<Resource<APIResponseWithData>>()
        // The server call runs on the same thread as the database tasks, so a slow answer delays
        // saves and loads queued after it.
        executor.execute {
            val handler = ApiRequestHandler(UserPreferences.getInstance(context).serverUrl,
                UserPreferences.getSessionId(context), UserPreferences.getCulture(), AppConfig.APP_ID)
            val response = handler.callApi(context, "exerciseHabit/$apiName", params)
            // Success is checked first. FORCE_LOGOUT or INVALID_LOGIN_TOKEN gives a logout
            // Resource, and any other failure gives an error. A null message becomes an empty
            // string.
            result.postValue(when {
                response.isSuccess -> Resource.success(apiName, response)
                response.errorCode == ErrorCode.FORCE_LOGOUT || response.errorCode == ErrorCode.INVALID_LOGIN_TOKEN ->
                    Resource.logout(apiName, response.errorMessage ?: "", response)
                else -> Resource.error(apiName, response.errorMessage ?: "", response)
            })
        }
        // The LiveData is still empty here, and observers get a value only once the executor posts
        // it.
        return result
    }
}
