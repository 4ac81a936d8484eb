/*
 * Delegates to the activity's reload when run and holds no state of its own.
 */
package com.peltevo.joiigym

class ReloadCoroutine(val parentActivity: LivePreviewXActivity) {
    fun run() {
        parentActivity.reload()
    }
}
