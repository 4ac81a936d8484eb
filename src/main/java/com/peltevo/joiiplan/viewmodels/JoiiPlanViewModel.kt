/*
 * Thin plan view model. fetchPlan builds a PlanApi, prepares its request, executes it with the
 * base class callback keyed by its apiName, and returns that name with the request object. All
 * other methods forward directly to a PlanRepository supplied by the caller.
 */
package com.peltevo.joiiplan.viewmodels

import androidx.lifecycle.MutableLiveData
import com.peltevo.joiiplan.data.PlanRepository
import com.peltevo.joiiplan.data.UserExercisePlanInfo
import com.peltevo.joiisports.retrofit.api.PlanApi
import com.peltevo.joiisports.viewmodel.ApiData
import com.peltevo.joiisports.viewmodel.BaseViewModel

class JoiiPlanViewModel : BaseViewModel() {

    /**
     * Each call creates a new LiveData and registers it with the repository's observe, so callers
     * should keep the instance they receive.
     */
    fun observePlans(repository: PlanRepository): MutableLiveData<List<UserExercisePlanInfo>> {
        return MutableLiveData<List<UserExercisePlanInfo>>()
            .also(repository::observe)
    }

    fun fetchPlan(): ApiData {
        val plan = PlanApi()
        plan.request()
        plan.execute(callback(plan.apiName))
        return ApiData(plan.apiName, plan)
    }

    fun clearPlans(repository: PlanRepository) {
        repository.clear()
    }

    /**
     * onComplete may be null and is passed unchanged to the repository.
     */
    fun savePlans(userExercisePlanInfo: List<UserExercisePlanInfo>, repository: PlanRepository, onComplete: (() -> Unit)?) {
        repository.savePlans(userExercisePlanInfo, onComplete)
    }

    fun savePlan(userExercisePlanInfo: UserExercisePlanInfo, repository: PlanRepository) {
        repository.savePlan(userExercisePlanInfo)
    }
}
