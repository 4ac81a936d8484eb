/*
 * The BodyGo records' repository that UserBodyGoViewModel forwards to: reads and writes the
 * UserBodyGo table of UserBodyGoDatabase for the given context. Reads post their list to the
 * caller's LiveData.
 */
package repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.bodydashboard.bodygo.db.UserBodyGoDatabase
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo

class AppContextWrapper(context: Context) {
    private val dao = UserBodyGoDatabase.getDatabase(context)!!.getUserBodyGoDao()

    fun clearAll() = dao.deleteAll()

    fun deleteById(id: Long) = dao.deleteById(id)

    fun saveData(data: UserBodyGo) = dao.insert(data)

    fun insertData(data: UserBodyGo) = dao.insert(data)

    fun updateData(data: MutableLiveData<List<UserBodyGo>>) = data.postValue(dao.getAll())

    fun saveAll(data: List<UserBodyGo>) = data.forEach { dao.insert(it) }
}
