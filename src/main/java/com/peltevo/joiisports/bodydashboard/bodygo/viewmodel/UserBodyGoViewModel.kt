/*
 * Forwards each call unchanged to the repository it is given, so the view model holds no data of
 * its own and the caller chooses which repository each call reaches.
 */
package com.peltevo.joiisports.bodydashboard.bodygo.viewmodel

import androidx.lifecycle.C_2
import androidx.lifecycle.ViewModel
import repository.AppContextWrapper

class UserBodyGoViewModel : ViewModel() {
    private val TAG = UserBodyGoViewModel::class.java.simpleName

    fun clearAll(repository: AppContextWrapper) {
        repository.clearAll()
    }

    fun deleteById(repository: AppContextWrapper, id: Long) {
        repository.deleteById(id)
    }

    fun saveData(repository: AppContextWrapper, data: C_2) {
        repository.saveData(data)
    }

    fun insertData(repository: AppContextWrapper, data: C_2) {
        repository.insertData(data)
    }

    fun updateData(repository: AppContextWrapper, data: C_2) {
        repository.updateData(data)
    }

    /**
     * Both arguments may be null: a null list skips the call entirely, and a null repository turns
     * the call into a no-op.
     */
    fun saveAll(repository: AppContextWrapper?, data: ArrayList<C_2>?) {
        data?.let {
            repository?.saveAll(it)
        }
    }

}
