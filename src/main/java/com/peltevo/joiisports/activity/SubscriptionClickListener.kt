/*
 * DialogCallback whose finish ignores the view and calls launch on the AccountManager2 singleton
 * with the held activity.
 */
package com.peltevo.joiisports.activity

import android.view.View

import com.peltevo.joiisports.manager.AccountManager2
import com.peltevo.joiisports.util.DialogCallback

class SubscriptionClickListener internal constructor(private val activity: MainWithDynamicTabActivity) :
    DialogCallback() {

    override fun finish(responsor: View) {
        AccountManager2.getInstance().launch(activity)
    }

}
