/*
 * When the dialog finishes, it returns RESULT_OK and closes the activity, but only if the activity
 * reports its data as saved.
 */
package com.peltevo.joiisports.bodydashboard.activity

import android.app.Activity
import android.view.View

import com.peltevo.joiisports.util.DialogCallback

class CloseAfterSaveClickHandler(private val activity : CollectionBodyInfoActivity) : DialogCallback {
    override fun finish(view: View?) {
        if(activity.isSaved) {
            activity.setResult(Activity.RESULT_OK)
            activity.onBackPressed()
        }
    }

}
