/*
 * The exercise plans of JoiiPlanDatabase (table joii_plan), one row a plan, as PlanRepository
 * stores and reads them.
 */
package com.peltevo.joiiplan.data

interface JoiiPlanDao {
    fun queryAll(): List<UserExercisePlanInfo>
    fun insertAll(list: List<UserExercisePlanInfo>)
    fun deleteAll()
}
