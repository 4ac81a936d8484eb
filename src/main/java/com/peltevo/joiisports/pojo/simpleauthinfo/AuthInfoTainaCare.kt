/*
 * Drives the TainaCare partner authorization screen: it provides the title, icon and description
 * texts and runs two partner API calls through AsyncTaskRunner, with threadAction fetching and
 * uiAction passing the result to the view. startAuthCheck reports whether the user is already
 * authorized. startAuthAction fetches a start URL, stores it with setAuthUrl and asks the view to
 * show the auth page.
 */
package com.peltevo.joiisports.pojo.simpleauthinfo

import android.content.Context
import async.AsyncActionCallback
import async.AsyncTaskRunner
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.PartnerApiManager
import com.peltevo.joiisports.pojo.partner.AuthData

class AuthInfoTainaCare(context: Context, view: AuthPageInterface.View) : AuthInfoBase(context, view) {
    override fun getAuthName(): String {
        return context.getString(R.string.authentication_title_tainacare)
    }

    override fun getAuthIconId(): Int {
        return R.drawable.tainacare_logo
    }

    override fun getHasAuthDescription(): String {
        return context.getString(R.string.title_tainacare_no_auth_description)
    }

    override fun getNoAuthDescription(): String {
        return context.getString(R.string.title_tainacare_has_no_auth_description)
    }

    override fun getStartAuthButtonHasAuthedName(): String {
        return context.getString(R.string.title_tainacare_ask_for_auth_page)
    }

    override fun startAuthCheck() {
        // A failed response goes to internetError with its errorUuid, and a successful one calls
        // hasAuthDone when isUserAuth is true and notAuthYet otherwise; no connection calls
        // noInternet, ignoring the status code.
        AsyncTaskRunner.getInstance().execute(context, object : AsyncActionCallback<Void?, AuthData> {
            override fun threadAction(variableToUse: Void?): AuthData{
                return PartnerApiManager.getInstance().isTainaCareUserAndAuthed(context)
            }

            override fun uiAction(infoWithAPIResponse: AuthData) {
                if(infoWithAPIResponse.isSuccess) {
                    if (infoWithAPIResponse.isUserAuth) {
                        view.hasAuthDone()
                    } else {
                        view.notAuthYet()
                    }
                } else {
                    view.internetError(infoWithAPIResponse.errorUuid)
                }

            }

            override fun noInternet(internetStatus: Int) {
                view.noInternet()
            }
        }, null)
    }

    override fun startAuthAction() {
        // The URL comes from startAuthUrl and is stored before showAuthPage is called; a failed
        // call instead reports its errorUuid and shows no page.
        AsyncTaskRunner.getInstance().execute(context, object : AsyncActionCallback<Void?, AuthData> {
            override fun threadAction(variableToUse: Void?): AuthData{
                return PartnerApiManager.getInstance().startTainaCareUserAuth(context)
            }

            override fun uiAction(infoWithAPIResponse: AuthData) {
                if(infoWithAPIResponse.isSuccess) {
                    setAuthUrl(infoWithAPIResponse.startAuthUrl)
                    view.showAuthPage()
                } else {
                    view.internetError(infoWithAPIResponse.errorUuid)
                }
            }

            override fun noInternet(internetStatus: Int) {
                view.noInternet()
            }
        }, null)
    }


}
