/*
 * Rebinds the activity's camera, passing false; CompressImageCoroutine calls it on the main
 * dispatcher.
 */
package com.peltevo.joiigym

class HideLoadingCoroutine(val parentActivity: LivePreviewXActivity) {
    fun run() {
        parentActivity.rebindCameraFromActivity(false)
    }
}
