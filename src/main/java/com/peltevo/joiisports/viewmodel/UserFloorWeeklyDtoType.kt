/*
 * Gson type token that carries the full UserFloorWeeklyDto type at runtime.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken

import com.peltevo.joiisports.data.Users.model.UserFloorWeeklyDto

class UserFloorWeeklyDtoType : TypeToken<UserFloorWeeklyDto>()
