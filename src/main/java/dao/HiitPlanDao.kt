/*
 * The user's HIIT plans of JoiiPlanDatabase (table user_hiit_plan), with their daily and weekly
 * progress in the row, as the plan store (com.peltevo.joiiplan.data.ServiceMediator) keeps them.
 */
package dao

import com.peltevo.joiiplan.data.UserHIITPlan

interface HiitPlanDao {
    fun queryAll(): List<UserHIITPlan>
    fun insert(plan: UserHIITPlan)
    fun delete(hiitUserPlanId: Long)
    fun deleteAll()
}
