/*
 * Each method builds a new ExerciseTypeMenuApi, configures it for a get or an update, runs it with
 * the base class callback keyed by its apiName, and returns that name with the request as ApiData.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.retrofit.api.ExerciseTypeMenuApi

/**
 * ViewModel for user exercise type menu
 */
class UserExerciseTypeMenuViewModel : BaseViewModel() {

    /**
     * Get user's exercise type menu
     */
    fun GetUserExerciseTypeMenu(): ApiData {
        val api = ExerciseTypeMenuApi()
        api.get()
        api.execute(callback(api.apiName))
        return ApiData(api.apiName, api)
    }

    /**
     * Update user's exercise type menu
     */
    fun UpdateUserExerciseTypeMenu(orderString: String): ApiData {
        val api = ExerciseTypeMenuApi()
        api.update(orderString)
        api.execute(callback(api.apiName))
        return ApiData(api.apiName, api)
    }
}
