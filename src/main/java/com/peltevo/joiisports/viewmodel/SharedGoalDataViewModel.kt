/*
 * Holds one SharedGoalData in LiveData so that screens sharing this ViewModel see the same goal
 * figures.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.peltevo.healthcenter.enums.GoalType

class SharedGoalDataViewModel : ViewModel() {

    /**
     * Starts empty, so observers are called only after a value is first set.
     */
    var sharedGoalData = MutableLiveData<SharedGoalData>()

    @Keep
    data class SharedGoalData constructor(
        val goalType: GoalType,
        val mainCode: Int,
        val goalValue: Number,
        val mainValue: Number,
        val leftValue: Number,
        val rightValue: Number,
        val progressValue: Number,
    )
}
