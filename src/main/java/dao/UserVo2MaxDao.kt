/*
 * The VO2max records' table (UserVo2MaxDatabase), one row a record time: the calls the VO2max
 * repository makes, all blocking.
 */
package dao

import com.peltevo.joiisports.bodydashboard.vo2max.vo.UserVo2Max

interface UserVo2MaxDao {
    fun getAll(): List<UserVo2Max>

    fun saveAll(records: List<UserVo2Max>)
}
