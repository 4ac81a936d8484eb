/*
 * Runs when the dialog finishes. If the activity's data is saved, it reports RESULT_OK and closes
 * the screen with a back press. It then opens SimpleFragmentActivity with the argument bundle and
 * a page-name extra.
 */
package com.peltevo.joiisports.bodydashboard.activity

import constants.IntentKeys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.peltevo.joiisports.util.DialogCallback
import com.peltevo.joiisports5.activity.base.SimpleFragmentActivity

class ShowPageAfterSaveClickHandler(private val activity : CollectionBodyInfoActivity) : DialogCallback {
    override fun finish(view: View?) {
        // An unsaved activity leaves everything unchanged.
        if(activity.isSaved) {
            activity.setResult(Activity.RESULT_OK)
            activity.onBackPressed()
            var bundle = Bundle()
            bundle.putInt(IntentKeys.ARG_KEY, IntentKeys.ARG_VALUE)
            val intent = Intent()
            intent.setClass(activity, SimpleFragmentActivity::class.java)
            // The page to show is named by the canonical class name of IntentKeys under
            // KEY_PAGE_NAME.
            intent.putExtra(
                    "KEY_PAGE_NAME",
                    IntentKeys::class.java.canonicalName
            )

            intent.putExtras(bundle)
            activity.startActivity(intent)

        }
    }

}
