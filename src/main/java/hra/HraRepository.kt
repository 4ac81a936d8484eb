/*
 * The heart-disease risk records (UserHRA): kept on the device in UserHRADatabase and sent to the
 * app server as Framingham risk scores through BodyDataSyncManager. loadLocal and uploadRemote
 * block; saveLocalAsync sends one record on an IO coroutine and posts the outcome.
 */
package hra

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.api.user.UserFraminghamRiskScoreApi
import com.peltevo.joiisports.bodydashboard.hra.db.UserHRADatabase
import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA
import com.peltevo.joiisports.manager.BodyDataSyncManager
import com.peltevo.joiisports.retrofit.util.Resource
import hradao.HraDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HraRepository(private val application: Application) {

    private val dao: HraDao?
        get() = UserHRADatabase.getDatabase(application)?.getHraDao()

    /** Runs on an IO coroutine: the screens call it from the main thread, where Room refuses. */
    fun clearLocal() {
        CoroutineScope(Dispatchers.IO).launch { dao?.deleteAll() }
    }

    /** Runs on an IO coroutine, as clearLocal. */
    fun saveLocal(data: UserHRA) {
        CoroutineScope(Dispatchers.IO).launch { dao?.insert(data) }
    }

    /** The stored records the server doesn't hold yet. */
    fun loadLocal(): List<UserHRA>? = dao?.getAll()?.filter { it.isUpload == 0 }

    fun uploadRemote(record: UserHRA): APIResponse {
        val api = UserFraminghamRiskScoreApi()
        api.gender = record.gender
        api.age = record.age
        api.systolic = record.sbp
        api.diastolic = record.diastolic
        api.tc = record.cho
        api.hdl = record.hdlc
        api.diabetes = record.diabetes
        api.smoke = record.smoke
        api.score = record.score
        api.risk = record.risk
        api.occurAge = record.occurAge
        api.measureTime = record.measureTime
        api.education = record.education
        api.ap0e4 = record.ap0e4
        api.cancerFamilyHistory = record.cancerFamilyHistory
        api.diabetesFamilyHistory = record.diabetesFamilyHistory
        api.drink = record.drink
        return BodyDataSyncManager.getInstance().uploadFraminghamRiskScore(application, arrayListOf(api))
    }

    fun saveLocalAsync(data: UserHRA): MutableLiveData<Resource<UserHRA>> {
        val result = MutableLiveData<Resource<UserHRA>>()
        CoroutineScope(Dispatchers.IO).launch {
            val response = uploadRemote(data)
            result.postValue(if (response.isSuccess) Resource.success<UserHRA>(UPLOAD, data)
                             else Resource.error<UserHRA>(UPLOAD, response.errorMessage ?: "", data))
        }
        return result
    }

    private companion object {
        const val UPLOAD = "user/saveUserFraminghamRiskScore"
    }
}
