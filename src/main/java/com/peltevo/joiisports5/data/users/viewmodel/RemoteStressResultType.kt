/*
 * Gson TypeToken for parsing the stress reply's "result" field as a list of records.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.user.GetUserDailyStressApi

internal class RemoteStressResultType : TypeToken<List<GetUserDailyStressApi>>()
