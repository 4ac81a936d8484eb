/*
 * Shares one radar-chart score set, made of five category scores and a total, through LiveData
 * with every observer of the same ViewModel instance.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedRadarScoreViewModel : ViewModel() {

    var sharedData = MutableLiveData<SharedRadarScore>()

    @Keep
    data class SharedRadarScore constructor(
        val shape: Float,
        val stamina: Float,
        val physiological: Float,
        val psychological: Float,
        val sleep: Float,
        val totalScore: Float,
    )
}
