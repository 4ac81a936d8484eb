/*
 * Gson TypeToken for parsing the stress details reply's "result" field, declared with a nullable
 * type.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.user.GetUserDailyStressDetailApi

internal class RemoteStressDetailsResultType : TypeToken<GetUserDailyStressDetailApi?>()
