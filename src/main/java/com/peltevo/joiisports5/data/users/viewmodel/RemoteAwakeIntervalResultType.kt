/*
 * Gson TypeToken that lets the awake-interval reply's "result" field be parsed into
 * GetUserAwakeIntervalApi.
 */
package com.peltevo.joiisports5.data.users.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.user.GetUserAwakeIntervalApi

internal class RemoteAwakeIntervalResultType : TypeToken<GetUserAwakeIntervalApi>()
