/*
 * The VO2max records' repository that UserVo2MaxViewModel works through: the stored records of
 * UserVo2MaxDatabase, read and written on one background thread in turn, and the server's
 * bodyDashboard calls GetUserDailyVO2Max (the user's records, under "dataList") and
 * SaveUserDailyVO2Max (paramMap: the records to store), which no screen calls yet.
 */
package repository

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.bodydashboard.vo2max.db.UserVo2MaxDatabase
import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max
import com.peltevo.joiisports.data.Base.api.BaseHelper
import com.peltevo.joiisports.util.CrashApplication
import com.peltevo.joiisports5.data.users.api.BodyBoardApi
import network.ApiResponse
import retrofit2.Call
import java.util.concurrent.Executors

class ViewModelFactory(application: Application) : BaseHelper(application) {
    private val dao = UserVo2MaxDatabase.getDatabase(application)!!.getUserVo2MaxDao()
    private var call: Call<ApiResponse>? = null

    /** Cancels the server call still running, so its answer reaches no screen. */
    fun release() {
        call?.cancel()
        call = null
    }

    fun loadVo2Max(data: MutableLiveData<Any?>) = executor.execute { data.postValue(dao.getAll()) }

    fun saveVo2Max(records: List<UserVo2Max>) = executor.execute { dao.saveAll(records) }

    // the body data screen's VO2max analysis
    /** The newest stored VO2max record (null when there is none) into data. */
    fun attach(data: MutableLiveData<UserVo2Max>) = executor.execute { data.postValue(dao.getAll().maxByOrNull { it.recordTime }) }

    fun downloadVo2Max(context: Context, owner: LifecycleOwner): LiveData<Any?> =
        send(context, owner, "GetUserDailyVO2Max", null)

    fun uploadVo2Max(context: Context, owner: LifecycleOwner, paramMap: String): LiveData<Any?> =
        send(context, owner, "SaveUserDailyVO2Max", paramMap)

    @Suppress("UNCHECKED_CAST")
    private fun send(context: Context, owner: LifecycleOwner, apiName: String, paramMap: String?): LiveData<Any?> {
        setContext(context)
        setLifecycleOwner(owner)
        release()
        call = newCall(apiName, paramMap)
        return request(apiName, paramMap, APIResponseWithData::class.java, call!!) as LiveData<Any?>
    }

    private fun newCall(apiName: String, paramMap: String?): Call<ApiResponse> =
        retrofit.create(BodyBoardApi::class.java).request(apiName, getHeaders(), paramMap, CrashApplication.currentUserId)

    override fun <T> retry(apiName: String, responseType: Class<T>): LiveData<T> =
        request(apiName, null as String?, responseType, newCall(apiName, null))

    override fun <T> retry(apiName: String, paramMap: Any?, responseType: Class<T>): LiveData<T> =
        request(apiName, paramMap as String?, responseType, newCall(apiName, paramMap))

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
