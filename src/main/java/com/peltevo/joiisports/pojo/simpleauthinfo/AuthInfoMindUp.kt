/*
 * Drives the MindUp partner authorization screen: it supplies the title, icon and texts, and runs
 * partner API calls through AsyncTaskRunner, with threadAction fetching and uiAction reporting the
 * result to the view. startAuthCheck asks whether the user is already authorized, and
 * startAuthAction fetches a start URL and opens the auth page. getReturnSchemeAction handles the
 * redirect back, showing a toast and closing the page.
 */
package com.peltevo.joiisports.pojo.simpleauthinfo

import android.content.Context
import android.net.Uri
import android.widget.Toast
import async.AsyncActionCallback
import async.AsyncTaskRunner
import com.peltevo.joiisports.R
import com.peltevo.joiisports.manager.PartnerApiManager
import com.peltevo.joiisports.pojo.partner.AuthData

class AuthInfoMindUp(context: Context, view: AuthPageInterface.View) : AuthInfoBase(context, view) {
    override fun getAuthName(): String {
        return context.getString(R.string.authentication_title_mind_up)
    }

    override fun getAuthIconId(): Int {
        return R.drawable.mind_up_icon
    }

    override fun getHasAuthDescription(): String {
        return context.getString(R.string.title_mind_up_no_auth_description)
    }

    override fun getNoAuthDescription(): String {
        return context.getString(R.string.title_mind_up_has_no_auth_description)
    }

    override fun getStartAuthButtonHasAuthedName(): String {
        return context.getString(R.string.title_mind_up_ask_for_auth_page)
    }

    override fun startAuthCheck() {
        // A failed response goes to internetError with its errorUuid, and a successful one calls
        // hasAuthDone or notAuthYet depending on isUserAuth; no connection goes to
        // view.noInternet, ignoring the status code.
        AsyncTaskRunner.getInstance().execute(context, object : AsyncActionCallback<Void?, AuthData> {
            override fun threadAction(variableToUse: Void?): AuthData{
                return PartnerApiManager.getInstance().isMindUpUserAndAuthed(context)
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
        AsyncTaskRunner.getInstance().execute(context, object : AsyncActionCallback<Void?, AuthData> {
            override fun threadAction(variableToUse: Void?): AuthData{
                return PartnerApiManager.getInstance().startMindUpUserAuth(context)
            }

            override fun uiAction(infoWithAPIResponse: AuthData) {
                if(infoWithAPIResponse.isSuccess) {
                    // The start URL is stored through setAuthUrl before the view is asked to show
                    // the auth page.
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

    override fun getReturnSchemeAction(returnUri: Uri) {
        // The returned uri carries the "success" and "errorMsg" query parameters

        var isAuthSuccess: Boolean
        var errorMsg: String? = ""

        var successStr = returnUri.getQueryParameter("success")

        // Only the exact string "true" counts as success; a missing parameter leaves successStr
        // null, and the nullable equals then yields false.
        if(successStr.equals("true")) {
            isAuthSuccess = true
        } else {
            isAuthSuccess = false

            errorMsg = returnUri.getQueryParameter("errorMsg")

            // A missing errorMsg becomes empty, which keeps the non-null assertion below from
            // throwing; on success errorMsg keeps its initial empty value.
            if(errorMsg == null) {
                errorMsg = ""
            }
        }

        var hintMsg: String
        if(isAuthSuccess) {
            hintMsg = context.getString(R.string.statu_has_auth_mind_up)
        } else if(errorMsg!!.length > 0) {
            hintMsg = context.getString(R.string.statu_has_auth_error_mind_up)+ ":" + errorMsg
        } else {
            hintMsg = context.getString(R.string.statu_has_auth_error_mind_up)
        }

        Toast.makeText(context, hintMsg, Toast.LENGTH_SHORT).show()

        // The page closes after the toast whatever the outcome.
        view.closePage()
    }
}
