/*
 * The BodyGo records' table (UserBodyGoDatabase): the calls that UserBodyGoViewModel's repository
 * makes, all blocking.
 */
package dao

import com.peltevo.joiisports.bodydashboard.bodygo.entity.UserBodyGo

interface UserBodyGoDao {
    fun getAll(): List<UserBodyGo>

    fun insert(item: UserBodyGo)

    fun deleteAll()

    fun deleteById(id: Long)
}
