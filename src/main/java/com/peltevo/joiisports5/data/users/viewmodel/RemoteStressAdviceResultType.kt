/*
 * Gson TypeToken that lets the stress advice reply's "result" field be parsed into
 * GetUserDailyStressAdviceApi.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.user.GetUserDailyStressAdviceApi

internal class RemoteStressAdviceResultType : TypeToken<GetUserDailyStressAdviceApi>()
