/*
 * Keeps UserFloorLifeDto's type at runtime so Gson can deserialize into it.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.Users.model.UserFloorLifeDto

class LifeFloorsDataType : TypeToken<UserFloorLifeDto>() {

}
