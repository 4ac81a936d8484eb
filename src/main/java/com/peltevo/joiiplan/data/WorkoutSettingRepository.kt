/*
 * The workout settings behind JoiiWorkoutSettingViewModel, kept in JoiiPlanDatabase's exercise_set
 * table: the columns of an ExerciseSet2 that the table holds are stored, and read back as
 * ExerciseSet2 with the other fields at their defaults.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import androidx.lifecycle.MutableLiveData

class WorkoutSettingRepository(context: Context) {
    private val dao = JoiiPlanDatabase.getInstance(context)!!.trainingReportDao()

    fun observe(liveData: MutableLiveData<List<ExerciseSet2>>) = runOnPlanDatabase(null) {
        liveData.postValue(dao.queryAll().map {
            ExerciseSet2(hiitExerciseId = it.hiitExerciseId, exercisePlanId = it.exercisePlanId, setId = it.setId,
                joiiGymItem = it.joiiGymItem, sort = it.sort, requiredCnt = it.requiredCnt,
                requiredDuration = it.requiredDuration, interval = it.interval)
        })
    }

    fun clear() = runOnPlanDatabase(null) { dao.deleteAll() }

    fun save(exerciseSets: List<ExerciseSet2>) = runOnPlanDatabase(null) {
        dao.insertAll(exerciseSets.map {
            ExerciseSet(it.hiitExerciseId, it.exercisePlanId, it.setId, it.joiiGymItem, it.sort,
                it.requiredCnt, it.requiredDuration, it.interval)
        })
    }
}
