/*
 * Submits a verification code for the target through AccountManager, then updates the fragment's
 * UI. On success it hides the loading indicator, shows a saved toast and closes the dialog. On
 * failure it reads the stored profile. If that profile has an email, it requests a verification
 * email in a separate main-thread coroutine and reports the outcome in a dialog or a toast before
 * hiding loading. Either way, the passed dialog is closed at once.
 */
package com.peltevo.joiisports5.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import com.peltevo.joiisports.manager.AccountManager
import com.peltevo.joiisports.pojo.GlobalPojoFunction
import com.peltevo.joiisports.util.AppUtils
import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.R
import helper.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VerifyResultCoroutine(
    private val fragment: UserProfileActivityFragment,
    private val dialog: Dialog,
    private val context: Context,
    private val code: String,
    private val target: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The blocking request runs on the IO dispatcher, and the result is read back on the
        // caller's context.
        val response = withContext(Dispatchers.IO) {
            AccountManager.getInstance().submitRequest(context, code, target, true)
        }
        if (response.isSuccess) {
            fragment.dismissLoading()
            ToastHelper.showToast(fragment.requireActivity(), fragment.resources.getString(R.string.save_and_exit_sucess))
            dialog.dismiss()
        } else {
            val profile = GlobalPojoFunction.getProfile(context)
            if (profile != null && profile.email != null) {
                // This scope is separate from the caller's, so dialog.dismiss below runs before
                // the email request finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    val sendResponse = withContext(Dispatchers.IO) {
                        AccountManager.getInstance().sendEmail(context, profile.email)
                    }
                    if (sendResponse.isSuccess) {
                        AppUtils.showMessageDialog(context, fragment.resources.getString(R.string.verify_email_sent), fragment.resources.getString(R.string.text_ask), fragment.resources.getString(R.string.text_cancel), object : DialogCallback {
                            override fun finish(responsor: View) {
                                // No operation needed.
                            }
                    })
                    } else {
                        ToastHelper.showToast(fragment.requireActivity(), fragment.resources.getString(R.string.saved_failed))
                    }
                    // Loading is hidden only after the email attempt ends, whatever its result.
                    fragment.dismissLoading()
                }
            } else {
                fragment.dismissLoading()
            }
            dialog.dismiss()
        }
    }
}
