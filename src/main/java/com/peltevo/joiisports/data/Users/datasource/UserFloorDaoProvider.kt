/*
 * Groups the floor-count DAOs for daily, weekly, monthly, annual and lifetime totals behind one
 * interface, so a consumer takes one dependency instead of five.
 */
package com.peltevo.joiisports.data.Users.datasource

import com.peltevo.joiisports.data.Users.dao.UserFloorAnnualDao
import com.peltevo.joiisports.data.Users.dao.UserFloorDao
import com.peltevo.joiisports.data.Users.dao.UserFloorLifeDao
import com.peltevo.joiisports.data.Users.dao.UserFloorMonthlyDao
import com.peltevo.joiisports.data.Users.dao.UserFloorWeeklyDao

interface UserFloorDaoProvider {
    val userFloorDao: UserFloorDao  //當日累計
    val userFloorWeeklyDao: UserFloorWeeklyDao //周累計
    val userFloorMonthlyDao: UserFloorMonthlyDao //月累計
    val userFloorAnnualDao: UserFloorAnnualDao //年累計
    val userFloorLifeDao: UserFloorLifeDao //生命累計
}
