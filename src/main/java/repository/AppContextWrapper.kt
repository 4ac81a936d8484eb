/*
 * The BodyGo records' repository that UserBodyGoViewModel forwards to: reads and writes the
 * UserBodyGo table of UserBodyGoDatabase for the given context. The screens call it on the main
 * thread, so every call runs in turn on one background thread; reads post their list to the
 * caller's LiveData.
 */
package repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.peltevo.joiisports.bodydashboard.bodygo.db.UserBodyGoDatabase
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import java.util.concurrent.Executors

class AppContextWrapper(context: Context) {
    private val dao = UserBodyGoDatabase.getDatabase(context)!!.getUserBodyGoDao()

    fun clearAll() = inTurn { dao.deleteAll() }

    fun deleteById(id: Long) = inTurn { dao.deleteById(id) }

    fun saveData(data: UserBodyGo) = inTurn { dao.insert(data) }

    fun insertData(data: UserBodyGo) = inTurn { dao.insert(data) }

    fun updateData(data: MutableLiveData<List<UserBodyGo>>) = inTurn { data.postValue(dao.getAll()) }

    fun saveAll(data: List<UserBodyGo>) = inTurn { data.forEach { dao.insert(it) } }

    private fun inTurn(task: () -> Unit) {
        executor.execute(task)
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
