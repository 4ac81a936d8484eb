/*
 * The user's HIIT plans behind UserHIITPlanViewModel (which names this store ServiceMediator; it is
 * not com.peltevo.joiisports.serviceMediator.ServiceMediator, the server-address helper), kept in
 * JoiiPlanDatabase's user_hiit_plan table; clearRecords drops a plan's per-period details.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import androidx.lifecycle.MutableLiveData

class ServiceMediator(context: Context) {
    private val database = JoiiPlanDatabase.getInstance(context)!!

    fun save(plan: UserHIITPlan) = runOnPlanDatabase(null) { database.actionScoreDao().insert(plan) }

    fun deleteAll() = runOnPlanDatabase(null) { database.actionScoreDao().deleteAll() }

    fun delete(hiitUserPlanId: Long, onComplete: () -> Unit) =
        runOnPlanDatabase(onComplete) { database.actionScoreDao().delete(hiitUserPlanId) }

    /** Posts the stored plans, newest start first. */
    fun load(liveData: MutableLiveData<Any>) =
        runOnPlanDatabase(null) { liveData.postValue(database.actionScoreDao().queryAll()) }

    fun clearRecords(hiitUserPlanId: Long, onComplete: () -> Unit) =
        runOnPlanDatabase(onComplete) { database.dailyDataDao().deleteByPlan(hiitUserPlanId) }
}
