/*
 * Gson TypeToken for an ArrayList of UserFloorDaily, which keeps the generic element type
 * available at runtime.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.Users.model.UserFloorDaily

import java.util.ArrayList

class DailyFloorsListType : TypeToken<ArrayList<UserFloorDaily>>()
