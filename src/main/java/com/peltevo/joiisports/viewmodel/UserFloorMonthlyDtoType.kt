/*
 * Gson type token that carries the full UserFloorMonthlyDto type at runtime.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken

import com.peltevo.joiisports.data.Users.model.UserFloorMonthlyDto

class UserFloorMonthlyDtoType : TypeToken<UserFloorMonthlyDto>()
