/*
 * The signed-in account's profile: merges what the server answers for a login into the stored
 * profile and keeps the result in the user preferences.
 */
package com.peltevo.joiisports.manager

import android.content.Context
import android.util.Base64
import com.google.gson.JsonObject
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.enums.api.UserAuthMethod
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.resolver.ProfileResolver
import com.peltevo.joiisports.util.AppConfig
import com.peltevo.joiisports.util.CrashApplication
import java.io.File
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

    // part signin: the sign-in and sign-up calls. Each runs on the caller's thread (the screens
    // call them from AsyncTaskRunner's threads) and answers the server's reply.

    private fun handler(context: Context) = ApiRequestHandler(
        UserPreferences.getInstance(context).serverUrl, UserPreferences.getSessionId(context),
        UserPreferences.getCulture(), AppConfig.APP_ID)

    private fun call(context: Context, apiName: String, params: Map<String, Any?>): APIResponseWithData =
        handler(context).callApi(context, apiName, params)

    /**
     * Keeps what a successful sign-in answers: the session (the cookie of every later call), the
     * login token, the account and its profile.
     */
    private fun signedIn(context: Context, response: APIResponseWithData, account: String?): APIResponseWithData {
        if (!response.isSuccess) return response
        val handler = handler(context)
        val prefs = UserPreferences.getInstance(context)
        val sessionId = handler.getDataByClass(response, "jsessionid", String::class.java)
        prefs.setJsessionId(sessionId)
        CrashApplication.currentUserId = sessionId ?: ""
        prefs.setLoginToken(handler.getDataByClass(response, "loginToken", String::class.java))
        val profile = mergeProfile(context, GlobalPojoFunction.getProfile(context), response, "login", handler) ?: Profile()
        handler.getDataByClass(response, "userInfo", JsonObject::class.java)?.let { info ->
            info.get("email")?.let { profile.email = it.asString }
            info.get("userName")?.let { profile.name = it.asString }
        }
        profile.loginToken = prefs.getLoginToken()
        saveProfile(context, profile)
        GlobalPojoFunction.setProfile(profile)
        prefs.setLoginEmail(account ?: profile.email)
        GlobalPojoFunction.resetRequestHandler(context)
        return response
    }

    fun loginEmail(context: Context, isRetry: Boolean, email: String?, password: String?): APIResponse =
        signedIn(context, call(context, "LoginJoiiSportByEmail", mapOf("email" to email, "password" to password,
            "pushToken" to UserPreferences.getInstance(context).getPushToken())), email)

    /** Signs in with a third-party access token that the server knows (bound to an account). */
    private fun loginThirdParty(context: Context, method: UserAuthMethod, accessToken: String?): APIResponse =
        signedIn(context, call(context, "LoginJoiiSportByThirdParty", mapOf("authMethod" to method.code,
            "accessToken" to accessToken, "pushToken" to UserPreferences.getInstance(context).getPushToken())), null)

    fun loginFacebook(context: Context, isRetry: Boolean, accessToken: String?) = loginThirdParty(context, UserAuthMethod.FB_LOGIN, accessToken)

    fun loginLine(context: Context, isRetry: Boolean, accessToken: String?) = loginThirdParty(context, UserAuthMethod.LINE_LOGIN, accessToken)

    /** After a bind: signs in with the Facebook access token now bound to the account. */
    fun loginByToken(context: Context, isRetry: Boolean, accessToken: String?) = loginFacebook(context, isRetry, accessToken)

    /** Signs in as the account just registered, with the e-mail and password on its profile. */
    fun loginAfterRegister(context: Context, profile: Profile) = loginEmail(context, false, profile.email, profile.password)

    /** True when the account can still be registered: the server knows no account of that name. */
    fun isAccountRegistered(context: Context, method: UserAuthMethod, account: String?): Boolean =
        call(context, "CheckAccountAvailable", mapOf("authMethod" to method.code, "account" to account)).isSuccess

    /** Registers the profile's account; a photo, when given, is sent with it and kept as the account's image. */
    fun registerEmail(context: Context, photo: File?, profile: Profile): APIResponse {
        val params = HashMap<String, Any?>()
        params["email"] = profile.email
        params["password"] = profile.password
        params["userName"] = profile.name
        params["phone"] = profile.phone
        if (photo != null && photo.exists()) params["photo"] = Base64.encodeToString(photo.readBytes(), Base64.NO_WRAP)
        if (profile.accessToken != null) params["accessToken"] = profile.accessToken
        params["authMethod"] = (if (profile.fbId != null) UserAuthMethod.FB_LOGIN else UserAuthMethod.EMAIL_PWD).code
        return call(context, "RegisterJoiiSportByEmail", params)
    }

    fun registerWithPhoto(context: Context, photo: File?, profile: Profile) = registerEmail(context, photo, profile)

    fun registerWithoutPhoto(context: Context, profile: Profile) = registerEmail(context, null, profile)

    /** Registers the account and binds the Facebook identity of the shared profile's token to it. */
    fun registerFacebook(context: Context, photo: File?, profile: Profile): APIResponse =
        registerThirdParty(context, UserAuthMethod.FB_LOGIN, photo, profile)

    fun registerLine(context: Context, profile: Profile): APIResponse = registerThirdParty(context, UserAuthMethod.LINE_LOGIN, null, profile)

    private fun registerThirdParty(context: Context, method: UserAuthMethod, photo: File?, profile: Profile): APIResponse {
        val registered = registerEmail(context, photo, profile)
        if (!registered.isSuccess) return registered
        return bindThirdPartyAccount(context, profile.email, profile.password,
            GlobalPojoFunction.getProfile(context).accessToken, if (method == UserAuthMethod.FB_LOGIN) 1 else 2)
    }

    /** Binds a third-party identity (its bind token) to the account of email and password; bindType 1 is Facebook, 2 LINE. */
    fun bindThirdPartyAccount(context: Context, email: String?, password: String?, bindToken: String?, bindType: Int): APIResponse =
        call(context, "BindThirdPartyAccount", mapOf("email" to email, "password" to password, "bindToken" to bindToken,
            "authMethod" to (if (bindType == 1) UserAuthMethod.FB_LOGIN else UserAuthMethod.LINE_LOGIN).code))

    /** Binds a LINE identity to an account that proved its e-mail with a verification code (this session). */
    fun bindLineAccount(context: Context, email: String?, accessToken: String?): APIResponse =
        call(context, "BindLineAccount", mapOf("email" to email, "accessToken" to accessToken))

    /**
     * Asks the server to mail a sign-in code to email; the mail's link opens redirectUri with the
     * code (peltevo://loginByVerifyCode/<source>?verifyCode=...).
     */
    fun loginByLine(context: Context, email: String?, redirectUri: String?, method: UserAuthMethod): APIResponse =
        call(context, "SendLoginVerifyCode", mapOf("email" to email, "redirectUri" to redirectUri, "authMethod" to method.code))

    /** Signs in with the code mailed by loginByLine. */
    fun verifyCode(context: Context, email: String?, verifyCode: String?): APIResponse =
        signedIn(context, call(context, "LoginJoiiSportByVerifyCode", mapOf("email" to email, "verifyCode" to verifyCode,
            "pushToken" to UserPreferences.getInstance(context).getPushToken())), email)

    /** Asks the server to mail a password-reset link to the account's e-mail. */
    fun resetPassword(context: Context, email: String?): APIResponse =
        call(context, "ForgetPassword", mapOf("email" to email))

    // part app-devices
    /**
     * Sets one of the user's settings (a UserPreferenceItem code) to value on the server
     * (user/setUserPreference); the heart-rate-reserve setting is kept locally too once the server
     * has it.
     */
    fun getPreference(context: Context, item: Int, value: Boolean): APIResponse {
        val prefs = UserPreferences.getInstance(context)
        val handler = ApiRequestHandler(prefs.serverUrl, UserPreferences.getSessionId(context),
            UserPreferences.getCulture(), AppConfig.APP_ID)
        val response = handler.callApi(context, "user/setUserPreference", mapOf("item" to item, "value" to value))
        if (response.isSuccess && item == com.peltevo.healthcenter.enums.api.UserPreferenceItem.IS_USE_RESERVE_HR.code) {
            prefs.setUseReserveHr(value)
        }
        return response
    }

    // part workers
    /** Tells the server how the resting heart rate of the record restHrId was measured. */
    fun updateHrMeasureWay(context: Context, restHrId: Int, measureWay: com.peltevo.healthcenter.enums.api.HRMeasureWay): APIResponse =
        call(context, "user/updateHrMeasureWay", mapOf("restHrId" to restHrId, "measureWay" to measureWay.code))
}
