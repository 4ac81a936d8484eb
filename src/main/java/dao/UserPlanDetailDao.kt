/*
 * The per-period details of the user's HIIT plans (table user_hiit_plan_detail), one row a plan
 * and period.
 */
package dao

import com.peltevo.joiiplan.data.UserPlanDetail

interface UserPlanDetailDao {
    fun insert(detail: UserPlanDetail)
    fun deleteByPlan(hiitUserPlanId: Long)
    fun deleteAll()
}
