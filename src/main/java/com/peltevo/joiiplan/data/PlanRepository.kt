/*
 * The exercise plans behind JoiiPlanViewModel, kept in JoiiPlanDatabase's joii_plan table. Reads
 * and writes run one at a time off the main thread (planDatabaseExecutor, shared by the plan
 * stores, so a clear is done before a later save of another store); observe posts what is stored.
 */
package com.peltevo.joiiplan.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The one thread the plan stores read and write JoiiPlanDatabase on. */
internal val planDatabaseExecutor: Executor = Executors.newSingleThreadExecutor()

private val mainHandler = Handler(Looper.getMainLooper())

/** Runs the work on the plan database's thread, then onComplete (if any) on the main thread. */
internal fun runOnPlanDatabase(onComplete: (() -> Unit)?, work: () -> Unit) = planDatabaseExecutor.execute {
    work()
    onComplete?.let { mainHandler.post(it) }
}

class PlanRepository(context: Context) {
    private val dao = JoiiPlanDatabase.getInstance(context)!!.pageDao()

    fun observe(liveData: MutableLiveData<List<UserExercisePlanInfo>>) =
        runOnPlanDatabase(null) { liveData.postValue(dao.queryAll()) }

    fun clear() = runOnPlanDatabase(null) { dao.deleteAll() }

    fun savePlans(plans: List<UserExercisePlanInfo>, onComplete: (() -> Unit)?) =
        runOnPlanDatabase(onComplete) { dao.insertAll(plans) }

    fun savePlan(plan: UserExercisePlanInfo) = runOnPlanDatabase(null) { dao.insertAll(listOf(plan)) }
}
