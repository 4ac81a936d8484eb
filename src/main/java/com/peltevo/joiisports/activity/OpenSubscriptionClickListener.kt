/*
 * DialogCallback that, when finish is called, opens PurchaseSubscriptionActivity from the held
 * MainWithDynamicTabActivity and ignores the view it is given.
 */
package com.peltevo.joiisports.activity

import android.content.Intent
import android.view.View

import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity

class OpenSubscriptionClickListener internal constructor(private val activity: MainWithDynamicTabActivity) :
    DialogCallback {

    override fun finish(responsor: View) {
        val intent = Intent()
        // An explicit class target, with the activity serving as the Context that resolves it.
        intent.setClass(activity, PurchaseSubscriptionActivity::class.java)
        activity.startActivity(intent)
    }

}
