/*
 * The per-period details of the user's HIIT plans behind UserHIITPlanViewModel (which names this
 * store BasePresenter; it is not mvp.BasePresenter), kept in JoiiPlanDatabase's
 * user_hiit_plan_detail table.
 */
package com.peltevo.joiiplan.data

import android.content.Context

class BasePresenter(context: Context) {
    private val dao = JoiiPlanDatabase.getInstance(context)!!.dailyDataDao()

    fun save(detail: UserPlanDetail) = runOnPlanDatabase(null) { dao.insert(detail) }

    fun deleteAll() = runOnPlanDatabase(null) { dao.deleteAll() }
}
