/*
 * Fetches and stores workout settings and scores. The three fetch methods each build a
 * WorkoutSettingApi and prepare a different request: by id, by plan or default. Each then executes
 * with the base class callback keyed by apiName and returns the name together with the request
 * object. The remaining methods forward to caller-supplied repositories: observe methods create a
 * LiveData per call, and clearSettings always empties settings and scores together.
 */
package com.peltevo.joiiplan.viewmodels

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiiplan.data.ExerciseSet2
import com.peltevo.joiiplan.data.HiitActionScore
import com.peltevo.joiiplan.data.HiitActionScoreApi
import com.peltevo.joiiplan.data.ScoreRepository
import com.peltevo.joiiplan.data.WorkoutSettingRepository
import com.peltevo.joiisports.retrofit.api.WorkoutSettingApi
import com.peltevo.joiisports.viewmodel.ApiData
import com.peltevo.joiisports.viewmodel.BaseViewModel

class JoiiWorkoutSettingViewModel : BaseViewModel() {

    fun fetchWorkoutSetting(exercisePlanId: Long): ApiData {
        val workoutSetting = WorkoutSettingApi()
        workoutSetting.requestSetting(exercisePlanId)
        workoutSetting.execute(callback(workoutSetting.apiName))
        return ApiData(workoutSetting.apiName, workoutSetting)
    }

    fun fetchSettingByPlan(exercisePlanId: Long): ApiData {
        val workoutSettingByPlan = WorkoutSettingApi()
        workoutSettingByPlan.requestSettingByPlan(exercisePlanId)
        workoutSettingByPlan.execute(callback(workoutSettingByPlan.apiName))
        return ApiData(workoutSettingByPlan.apiName, workoutSettingByPlan)
    }

    fun fetchDefaultSetting(): ApiData {
        val defaultSetting = WorkoutSettingApi()
        defaultSetting.requestDefault()
        defaultSetting.execute(callback(defaultSetting.apiName))
        return ApiData(defaultSetting.apiName, defaultSetting)
    }

    fun clearSettings(repository: WorkoutSettingRepository, repository2: ScoreRepository) {
        repository.clear()
        repository2.clear()
    }

    /**
     * Each call returns a new LiveData registered through the repository's observe.
     */
    fun observeSettings(repository: WorkoutSettingRepository): MutableLiveData<List<ExerciseSet2>> {
        return MutableLiveData<List<ExerciseSet2>>()
            .also(repository::observe)
    }

    fun observeScores(repository: ScoreRepository): MutableLiveData<List<HiitActionScore>> {
        return MutableLiveData<List<HiitActionScore>>()
            .also(repository::observe)
    }

    fun saveExerciseSets(
        exerciseSets: ArrayList<ExerciseSet2>,
        repository: WorkoutSettingRepository
    ) {
        repository.save(exerciseSets)
    }

    /**
     * Turns each map entry into a HiitActionScore, so the entry "3" becomes an action of 3 with
     * its value. A non-numeric key makes toInt throw, and a null value makes the non-null
     * assertion throw. Either exception happens before the repository save, so nothing is saved.
     */
    fun saveScores(dataMap: Map<String, HiitActionScoreApi?>, repository: ScoreRepository) {
        val list = mutableListOf<HiitActionScore>()
        for ((key, value) in dataMap) {
            val act = key.toInt()
            list.add(HiitActionScore(act, value!!))
        }
        repository.save(list)
    }
}
