/*
 * Keeps List<UserFloorMonthly> at runtime so Gson can parse a JSON array into it.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.Users.model.UserFloorMonthly

class MonthlyFloorsDataType : TypeToken<List<UserFloorMonthly>>() {

}
