/*
 * The scoring features of each HIIT action behind JoiiWorkoutSettingViewModel, kept in
 * JoiiPlanDatabase's hiit_action_score table.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import androidx.lifecycle.MutableLiveData

class ScoreRepository(context: Context) {
    private val dao = JoiiPlanDatabase.getInstance(context)!!.weeklyDataDao()

    fun observe(liveData: MutableLiveData<List<HiitActionScore>>) =
        runOnPlanDatabase(null) { liveData.postValue(dao.queryAll()) }

    fun clear() = runOnPlanDatabase(null) { dao.deleteAll() }

    fun save(scores: List<HiitActionScore>) = runOnPlanDatabase(null) { dao.insertAll(scores) }
}
