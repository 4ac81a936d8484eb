/*
 * The scoring features of each HIIT action (table hiit_action_score), one row a JoiiGym action.
 */
package dao

import com.peltevo.joiiplan.data.HiitActionScore

interface HiitActionScoreDao {
    fun queryAll(): List<HiitActionScore>
    fun insertAll(list: List<HiitActionScore>)
    fun deleteAll()
}
