/*
 * Binds the injected UserWaterDao to the UserWaterDaoProvider interface for dependency injection.
 */
package com.peltevo.joiisports.data.Users.datasource

import com.peltevo.joiisports.data.Users.dao.UserWaterDao

import javax.inject.Inject

class UserWaterDaoProviderImpl @Inject constructor(override val userWaterDao: UserWaterDao) :
    UserWaterDaoProvider
