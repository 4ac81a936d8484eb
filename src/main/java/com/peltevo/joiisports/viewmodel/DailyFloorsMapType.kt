/*
 * Gson TypeToken for a HashMap with String keys and Number values.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken

import java.util.HashMap

class DailyFloorsMapType: TypeToken<HashMap<String, Number>>()
