/*
 * Starts the session coroutine and resets the tick count to zero. It then shows a dialog titled
 * with the app name, with an empty message and the restart label. The dialog's
 * SessionRestartCallback starts the session again when it finishes.
 */
package com.peltevo.joiigym

import android.content.Context
import com.peltevo.joiisports.util.AppUtils

class ShowDialogCoroutine(val parentActivity: LivePreviewXActivity) {
    fun run() {
        parentActivity.startSessionCoroutine()
        parentActivity.setTickCount(0)
        val context: Context = parentActivity
        AppUtils.showMessageDialog(
            context,
            context.getString(R.string.app_name),
            "",
            parentActivity.getString(R.string.restart),
            SessionRestartCallback(parentActivity)
        )
    }
}
