/*
 * Forwards each call unchanged to the repository it is given, so the view model holds no data of
 * its own and the caller chooses which repository each call reaches.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo
import repository.AppContextWrapper

class UserBodyGoViewModel : ViewModel() {
    private val TAG = UserBodyGoViewModel::class.java.simpleName

    fun clearAll(repository: AppContextWrapper) {
        repository.clearAll()
    }

    fun deleteById(repository: AppContextWrapper, id: Long) {
        repository.deleteById(id)
    }

    fun saveData(repository: AppContextWrapper, data: UserBodyGo) {
        repository.saveData(data)
    }

    fun insertData(repository: AppContextWrapper, data: UserBodyGo) {
        repository.insertData(data)
    }

    fun updateData(repository: AppContextWrapper, data: MutableLiveData<List<UserBodyGo>>) {
        repository.updateData(data)
    }

    /**
     * Both arguments may be null: a null list skips the call entirely, and a null repository turns
     * the call into a no-op.
     */
    fun saveAll(repository: AppContextWrapper?, data: List<UserBodyGo>?) {
        data?.let {
            repository?.saveAll(it)
        }
    }

}
