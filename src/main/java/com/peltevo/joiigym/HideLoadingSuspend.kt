/*
 * Asks the activity to rebind its camera, passing false, when run.
 */
package com.peltevo.joiigym

class HideLoadingSuspend(val parentActivity: LivePreviewXActivity) {
    fun run() {
        parentActivity.rebindCameraFromActivity(false)
    }
}
