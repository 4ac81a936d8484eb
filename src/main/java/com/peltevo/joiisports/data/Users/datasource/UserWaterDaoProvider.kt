/*
 * Implementers supply the UserWaterDao through a single accessor method.
 */
package com.peltevo.joiisports.data.Users.datasource

import com.peltevo.joiisports.data.Users.dao.UserWaterDao

interface UserWaterDaoProvider {
    val userWaterDao: UserWaterDao
}
