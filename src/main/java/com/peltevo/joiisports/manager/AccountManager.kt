/*
 * The signed-in account's profile: merges what the server answers for a login into the stored
 * profile and keeps the result in the user preferences.
 */
package com.peltevo.joiisports.manager

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.google.gson.JsonObject
import com.peltevo.healthcenter.api.APIResponse
import com.peltevo.healthcenter.enums.api.UserAuthMethod
import com.peltevo.joiisports.data.Users.model.QRCodeLoginData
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
import com.peltevo.healthcenter.api.UserInfoApi
import com.peltevo.joiisports.util.AppUtils
import helper.BleDeviceHelper
import helper.ToastHelper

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

    // the sign-in and sign-up calls. Each runs on the caller's thread (the screens
    // call them from AsyncTaskRunner's threads) and answers the server's reply.

    private fun handler(context: Context) = ApiRequestHandler(
        UserPreferences.getInstance(context).serverUrl, UserPreferences.getSessionId(context),
        UserPreferences.getCulture(), AppConfig.APP_ID)

    private fun call(context: Context, apiName: String, params: Map<String, Any?>): APIResponseWithData =
        handler(context).callApi(context, apiName, params)

    /**
     * Keeps what a successful sign-in answers: the session (the cookie of every later call), the
     * login token, the account (its user id) and its profile (built on the stored one only while that
     * is this account's) with the privileges its user info gives, and the account's
     * premium end time (none: unpaid), so the gates follow the account signed in, not the one before.
     */
    private fun signedIn(context: Context, response: APIResponseWithData, account: String?): APIResponseWithData {
        if (!response.isSuccess) return response
        val handler = handler(context)
        val prefs = UserPreferences.getInstance(context)
        val sessionId = handler.getDataByClass(response, "jsessionid", String::class.java)
        prefs.setJsessionId(sessionId)
        CrashApplication.currentUserId = sessionId ?: ""
        prefs.setLoginToken(handler.getDataByClass(response, "loginToken", String::class.java))
        BleDeviceHelper.getInstance().keepSubscriptionEndTime(context, handler.getDataByClass(response, "premiumEndTimeLong", Long::class.java))
        val info = handler.getDataByClass(response, "userInfo", JsonObject::class.java)
        // The stored profile is built on only when it is this account's (or, as after sign-up, nobody's)
        val kept = if (prefs.userId == 0L || prefs.userId == info?.get("userId")?.asLong) GlobalPojoFunction.getProfile(context) else null
        val profile = mergeProfile(context, kept, response, "login", handler) ?: Profile()
        if (info != null) {
            info.get("email")?.let { profile.email = it.asString }
            info.get("userName")?.let { profile.name = it.asString }
            info.get("userId")?.let { prefs.setProfileId(it.asLong); profile.id = it.asString }
        }
        profile.rawPrivilege = handler.getDataByClass(response, "userInfo", UserInfoApi::class.java)?.privileges
        profile.loginToken = prefs.getLoginToken()
        saveProfile(context, profile)
        GlobalPojoFunction.setProfile(profile)
        prefs.setLoginEmail(account ?: profile.email)
        GlobalPojoFunction.resetRequestHandler(context)
        return response
    }

    /** Signs a web page's login (the ssoToken its QR code carries) in as this user, with this device's QRCodeLoginData. */
    fun loginWebSession(context: Context, ssoToken: String, data: QRCodeLoginData): APIResponse =
        call(context, "LoginWebBySsoToken", mapOf("ssoToken" to ssoToken, "jsessionid" to data.jsessionid,
            "loginToken" to data.loginToken, "clientDeviceId" to data.clientDeviceId, "deviceInfo" to data.deviceInfo))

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

    /** Sends the profile's name, city and favourite sports (as favorite_sports_db, "1,5") to the server. */
    fun updateProfile(context: Context, profile: Profile): APIResponse =
        call(context, "user/UpdateUserInfo", mapOf(
            "userName" to profile.name,
            "residenceCityId" to profile.location,
            "favoriteSports" to profile.favorite_sports_db,
            // the profile page's other fields
            "userIdName" to profile.userIdName,
            "phone" to profile.phone,
            "referralsName" to profile.referralsName,
            "referralsPhoneNum" to profile.referralsPhoneNum,
            // the bottom bar's tabs (menu item ids, "0,1,8,12,4")
            "userMainMenuItem" to profile.userMainMenuItem)).also { keptIfSaved(context, profile, it) }

    /** Tells the server how the resting heart rate of the record restHrId was measured. */
    fun updateHrMeasureWay(context: Context, restHrId: Int, measureWay: com.peltevo.healthcenter.enums.api.HRMeasureWay): APIResponse =
        call(context, "user/updateHrMeasureWay", mapOf("restHrId" to restHrId, "measureWay" to measureWay.code))

    // the profile page's calls. Each runs on the caller's thread; a change the
    // server took is kept in the stored profile too, so the page shows it when opened again.

    private fun keptIfSaved(context: Context, profile: Profile, response: APIResponse) {
        if (response.isSuccess) ProfileResolver().saveProfile(context, profile.email, profile)
    }

    /** Sends the body figures: gender, height, weight and birthday (yyyy-MM-dd). */
    fun updateUserPhysical(context: Context, profile: Profile): APIResponse =
        call(context, "user/UpdateUserPhysical", mapOf(
            "gender" to profile.gender?.code,
            "height" to profile.height,
            "weight" to profile.weight,
            "birthday" to profile.birthday)).also { keptIfSaved(context, profile, it) }

    /** Changes the account's e-mail to the profile's; with sendVerifyMail the server mails the new address a link to confirm it. */
    fun updateEmail(context: Context, profile: Profile, sendVerifyMail: Boolean): APIResponse =
        call(context, "user/UpdateEmail", mapOf("email" to profile.email, "sendVerifyMail" to sendVerifyMail)).also {
            if (it.isSuccess) {
                UserPreferences.getInstance(context).setLoginEmail(profile.email)
                keptIfSaved(context, profile, it)
            }
        }

    /** The account's figures as the server keeps them (userStatistics: the birthday's edits); null when the call fails. */
    fun getUserInfo(context: Context): UserInfoApi? {
        val handler = handler(context)
        val response = handler.callApi(context, "user/GetUserInfo", emptyMap<String, Any?>())
        return if (response.isSuccess) handler.getDataByClass(response, "userInfoApi", UserInfoApi::class.java) else null
    }

    /** Checks the account's password (hashed here); null asks whether the account has one at all. */
    fun checkPassword(context: Context, password: String?): APIResponse =
        call(context, "user/CheckPassword", mapOf("password" to password?.let { AppUtils.hashPassword(it) }))

    /**
     * Changes the password from oldPassword to newPassword; hashed tells that both are already
     * hashed (AppUtils.hashPassword), else they are hashed here.
     */
    fun submitRequest(context: Context, oldPassword: String, newPassword: String, hashed: Boolean): APIResponse =
        call(context, "user/ChangePassword", mapOf(
            "oldPassword" to if (hashed) oldPassword else AppUtils.hashPassword(oldPassword),
            "newPassword" to if (hashed) newPassword else AppUtils.hashPassword(newPassword)))

    /** Asks the server to mail a link that confirms the address. */
    fun sendEmail(context: Context, email: String?): APIResponse =
        call(context, "user/SendVerifyEmail", mapOf("email" to email))

    /** Uploads photo as the account's picture; the imagePath the server answers is kept in the profile. */
    fun uploadAvatar(context: Context, photo: File, profile: Profile): APIResponse {
        val handler = handler(context)
        val response = handler.callApi(context, "user/UploadUserImage",
            mapOf("photo" to Base64.encodeToString(photo.readBytes(), Base64.NO_WRAP)))
        if (response.isSuccess) {
            profile.imagePath = handler.getDataByClass(response, "imagePath", String::class.java)
            keptIfSaved(context, profile, response)
        }
        return response
    }

    /** Removes the account's picture. */
    fun deleteProfileImage(context: Context, profile: Profile): APIResponse =
        call(context, "user/DeleteUserImage", emptyMap<String, Any?>()).also {
            if (it.isSuccess) {
                profile.imagePath = null
                keptIfSaved(context, profile, it)
            }
        }

    /** Ends the session at the server and forgets the account here; then onDone runs. */
    fun logout(activity: Activity, onDone: () -> Unit) {
        call(activity, "user/Logout", emptyMap<String, Any?>())
        signedOut(activity)
        onDone()
    }

    /** Deletes the account at the server; once it is gone, forgets it here and runs onDone. */
    fun deleteAccount(activity: Activity, onDone: () -> Unit) {
        val response = call(activity, "user/DeleteAccount", emptyMap<String, Any?>())
        if (response.isSuccess) {
            signedOut(activity)
            onDone()
        } else {
            ToastHelper.showToast(activity, activity.getString(com.peltevo.joiisports.R.string.saved_failed))
        }
    }

    private fun signedOut(context: Context) {
        UserPreferences.getInstance(context).clearLoginData()
        BleDeviceHelper.getInstance().keepSubscriptionEndTime(context, null)
        CrashApplication.currentUserId = ""
    }
}
