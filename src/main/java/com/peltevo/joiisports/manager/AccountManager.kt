/*
 * The signed-in account's profile: merges what the server answers for a login into the stored
 * profile and keeps the result in the user preferences.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import com.google.gson.JsonObject
import com.peltevo.healthcenter.api.APIResponseWithData
import com.peltevo.joiisports.apihandler.ApiHandler
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.pojo.Profile
import com.peltevo.joiisports.util.UserPreferences

object AccountManager {
    @JvmStatic
    fun getInstance(): AccountManager = this

    /**
     * The "profile" entry of the response overlays the stored profile field by field; fields the
     * server leaves out keep their stored values. Without that entry the stored profile is
     * returned unchanged.
     */
    fun mergeProfile(context: Context, profile: Profile?, response: APIResponseWithData,
                     apiName: String, handler: ApiRequestHandler): Profile? {
        val fromServer = handler.getDataByClass(response, "profile", Profile::class.java) ?: return profile
        if (profile == null) return fromServer
        val merged = ApiHandler.jsonSerializer.toJsonTree(profile).asJsonObject
        for ((key, value) in ApiHandler.jsonSerializer.toJsonTree(fromServer).asJsonObject.entrySet()) {
            if (!value.isJsonNull) merged.add(key, value)
        }
        return ApiHandler.jsonSerializer.fromJson(merged, Profile::class.java)
    }

    fun saveProfile(context: Context, profile: Profile) {
        UserPreferences.getInstance(context).saveProfile(profile)
    }
}
