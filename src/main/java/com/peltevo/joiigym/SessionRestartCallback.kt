/*
 * Restarts the activity's session coroutine when the dialog finishes, ignoring the responding
 * view.
 */
package com.peltevo.joiigym

import android.view.View
import com.peltevo.joiisports.util.DialogCallback

class SessionRestartCallback(val parentActivity: LivePreviewXActivity) : DialogCallback {
    override fun finish(responsor: View) {
        parentActivity.startSessionCoroutine()
    }
}
