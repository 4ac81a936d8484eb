/*
 * Shares one game-mode URL with observers through LiveData.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedTeamDataViewModel : ViewModel() {

    var sharedData = MutableLiveData<SharedTeam>()

    /**
     * gameModeUrl is a var, and changing it in place does not notify observers.
     */
    @Keep
    data class SharedTeam constructor(
        var gameModeUrl: String
    )
}
