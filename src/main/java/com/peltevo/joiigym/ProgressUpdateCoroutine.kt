/*
 * Scales progress by 100 and truncates it, so 0.456 shows as 45.
 */
package com.peltevo.joiigym

class ProgressUpdateCoroutine(val parentActivity: LivePreviewXActivity, val progress: Float) {
    fun run() {
        parentActivity.showProgressFor((progress * 100).toInt())
    }
}
