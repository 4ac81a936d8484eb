/*
 * A dialog callback that, when the dialog finishes, opens PurchaseSubscriptionActivity from the
 * StillImageActivity with an explicit intent and ignores the responding view.
 */
package com.peltevo.joiifood

import android.content.Intent
import android.view.View
import com.peltevo.joiisports5.subscriptions.views.PurchaseSubscriptionActivity

class SubscriptionNavigationHandler(
    private val activity: StillImageActivity
) : com.peltevo.joiisports.util.DialogCallback {
    override fun finish(responsor: View) {
        val subscriptionIntent = Intent()
        subscriptionIntent.setClass(activity, PurchaseSubscriptionActivity::class.java)
        activity.startActivity(subscriptionIntent)
    }
}
