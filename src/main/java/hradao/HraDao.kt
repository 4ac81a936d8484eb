/*
 * The UserHRA table (UserHRADatabase): the calls that the HRA repository makes, all blocking.
 */
package hradao

import com.peltevo.joiisports.bodydashboard.hra.entity.UserHRA

interface HraDao {
    fun getAll(): List<UserHRA>

    fun insert(item: UserHRA)

    fun deleteAll()
}
