/*
 * Hands a friend or team invitation token from a link to the server, which joins the signed-in
 * user to the inviter (ProcessUserInvitationToken) and answers who invited and, for a team, the
 * invitation's id. The call runs on the caller's thread.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import com.peltevo.healthcenter.api.ProcessUserInvitationTokenApi
import com.peltevo.joiisports.apihandler.ApiRequestHandler
import com.peltevo.joiisports.pojo.apiresponse.SetInvitationTokenResp
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.UserPreferences

class InvitationManager private constructor() {

    fun setInvitationToken(context: Context, token: String): SetInvitationTokenResp {
        val handler = ApiRequestHandler(
            UserPreferences.getInstance(context).serverUrl, UserPreferences.getSessionId(context),
            UserPreferences.getCulture(), AppConfig.APP_ID)
        val response = handler.callApi(context, "ProcessUserInvitationToken", mapOf("token" to token))
        val resp = SetInvitationTokenResp(response)
        if (response.isSuccess) {
            resp.setProcessUserInvitationTokenApi(
                handler.getDataByClass(response, "processUserInvitationInfo", ProcessUserInvitationTokenApi::class.java))
        }
        return resp
    }

    companion object {
        private val instance = InvitationManager()

        @JvmStatic
        fun getInstance(): InvitationManager = instance
    }
}
