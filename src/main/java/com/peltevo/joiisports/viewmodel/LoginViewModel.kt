/*
 * Starts login requests: each method builds a fresh LoginApi, configures it, then dispatches it
 * with a callback keyed by that api's name. Nothing is returned, so results reach the caller only
 * through that callback.
 */
package com.peltevo.joiisports.viewmodel

import com.peltevo.joiisports.retrofit.api.LoginApi

class LoginViewModel : BaseViewModel()
{
    fun LoginJoiiSportByApp()
    {
        val loginApi = LoginApi()

        loginApi.loginByToken()
        loginApi.execute(callback(loginApi.apiName))
    }

    fun LoginJoiiSportByEmail(email:String, password:String)
    {
        val loginApi = LoginApi()

        loginApi.apiName = "LoginJoiiSportByEmail"
        loginApi.paramMap.put("email", email)
        loginApi.paramMap.put("password", password)
        loginApi.execute(callback(loginApi.apiName))
    }

    fun saveQRCode(data:String)
    {
        val loginApi = LoginApi()

        loginApi.saveQrCode(data)
        loginApi.enqueueLogin(callback(loginApi.apiName))
    }
}
