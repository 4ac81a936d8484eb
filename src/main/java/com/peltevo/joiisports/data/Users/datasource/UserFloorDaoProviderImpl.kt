/*
 * Implements UserFloorDaoProvider by receiving all five floor DAOs through an injected constructor
 * and exposing each one as its overriding property, with no logic of its own. The injection graph
 * must be able to supply every one of the five DAOs before this class can be created.
 */
package com.peltevo.joiisports.data.Users.datasource

import com.peltevo.joiisports.data.Users.dao.UserFloorAnnualDao
import com.peltevo.joiisports.data.Users.dao.UserFloorDao
import com.peltevo.joiisports.data.Users.dao.UserFloorLifeDao
import com.peltevo.joiisports.data.Users.dao.UserFloorMonthlyDao
import com.peltevo.joiisports.data.Users.dao.UserFloorWeeklyDao
import javax.inject.Inject

class UserFloorDaoProviderImpl @Inject constructor(
    override val userFloorDao: UserFloorDao,
    override val userFloorWeeklyDao: UserFloorWeeklyDao,
    override val userFloorMonthlyDao: UserFloorMonthlyDao,
    override val userFloorAnnualDao: UserFloorAnnualDao,
    override val userFloorLifeDao: UserFloorLifeDao
) : UserFloorDaoProvider
